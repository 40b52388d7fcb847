package cn.valririo.www.vo.cloudPrint;

/**
 * The body of a Yly print reply: the cloud's id of the job and the id it was sent with.
 */
public class YlyPrintResponse {
    private String id;
    private String origin_id;
}
