package cn.valririo.www.vo.cloudPrint;

/**
 * Yly cloud reply: error "0" when the job was taken, the result in body.
 */
public class YlyResponse<T> {
    private String error;
    private String error_description;
    private T body;

    public String getError() {
        return error;
    }
}
