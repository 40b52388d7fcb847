package model;

/**
 * One piece of a cloud label printed as an image: its text.
 */
public class CloudPrintItem {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
