/*
 * Wraps a single string key, fixed at construction and exposed through a getter.
 */
package app.event;

public class KeyHolder {

    private String key;

    public KeyHolder(String key){
        this.key=key;
    }

    public String getKey(){
        return key;
    }
}
