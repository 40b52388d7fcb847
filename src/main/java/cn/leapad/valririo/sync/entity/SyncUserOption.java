package cn.leapad.valririo.sync.entity;

import java.io.Serializable;

/**
 * The store's print options: the message printed at the foot of receipts and of labels (empty for
 * the default text).
 */
public class SyncUserOption implements Serializable {
    private String ticketReceiptMessage;
    private String labelMessage;

    public SyncUserOption(String ticketReceiptMessage, String labelMessage) {
        this.ticketReceiptMessage = ticketReceiptMessage;
        this.labelMessage = labelMessage;
    }

    public String getTicketReceiptMessage() {
        return ticketReceiptMessage;
    }

    public String getLabelMessage() {
        return labelMessage;
    }
}
