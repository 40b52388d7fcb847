package cn.valririo.www.otto;

/**
 * Result of the store password change; type 1 is a changed password.
 */
public class UpdateStorePasswordEvent {
    private int type;

    public UpdateStorePasswordEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
