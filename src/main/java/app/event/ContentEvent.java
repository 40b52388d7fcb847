package app.event;

/**
 * The digits typed on the dial keypad, for the call record list to filter by.
 */
public class ContentEvent {

    private String content;

    public ContentEvent(String content){
        this.content=content;
    }

    public String getContent(){
        return content;
    }
}
