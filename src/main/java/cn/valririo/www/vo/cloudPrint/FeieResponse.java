package cn.valririo.www.vo.cloudPrint;

/**
 * Feie cloud reply: ret 0 and the print order id in data when the job was taken.
 */
public class FeieResponse<T> {
    private int ret;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
