package cn.valririo.www.vo.cloudPrint;

/**
 * Chase cloud reply: code "0" when the job was taken.
 */
public class ChaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }
}
