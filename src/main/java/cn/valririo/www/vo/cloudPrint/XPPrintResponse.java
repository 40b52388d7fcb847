package cn.valririo.www.vo.cloudPrint;

/**
 * XP cloud reply: code 0 when the job was taken, the job id in data.
 */
public class XPPrintResponse {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }
}
