package cn.valririo.www.otto;

/**
 * A setting reported by the print host: a code, the order it concerns and a value.
 */
public class SettingEvent {
    private int type;

    private long uid;

    private int valueInt;

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }
}
