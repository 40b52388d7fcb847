/*
 * Wraps a single string text, set at construction and returned unchanged by getText.
 */
package app.event;

public class TextHolder {

    private String text;

    public TextHolder(String text){
        this.text=text;
    }

    public String getText(){
        return text;
    }
}
