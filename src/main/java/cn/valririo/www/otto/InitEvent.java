package cn.valririo.www.otto;

/**
 * Posted when a start-up step finishes. Type 0 is the printer set-up (MainActivity then runs the
 * start tasks), 6 the clearing of an account; status is the step's result.
 */
public class InitEvent {
    private int type;

    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
