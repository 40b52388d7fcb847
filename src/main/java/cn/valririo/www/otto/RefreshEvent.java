package cn.valririo.www.otto;

/**
 * Asks screens to refresh. Type 25 reloads the host's tables first, 54 refreshes the table
 * statuses, 45 carries a host-link message in content.
 */
public class RefreshEvent {
    private int type;

    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
