package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/**
 * An order pending at a table, as the host sends it: when it was created and for how many people.
 */
public class PendingOrder implements Serializable {
    private String createdDateTime;
    private int peopleCount;

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public int getPeopleCount() {
        return peopleCount;
    }
}
