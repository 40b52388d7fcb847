package cn.valririo.www.otto;

/**
 * A message to show: either a text, or a typed notice (type 1: printer notice, data1 the printer
 * type, data2 the target uid).
 */
public class ToastEvent {
    private int type;

    private String msg;

    private String data1;

    private String data2;

    public ToastEvent(int type) {
        this.type = type;
    }

    public ToastEvent(String msg) {
        this.msg = msg;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }
}
