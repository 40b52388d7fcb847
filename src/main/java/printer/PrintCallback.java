package printer;

/**
 * The cloud's answer to one print request: the reply text, or the failure and what came back.
 */
public interface PrintCallback {

    void onSuccess(String response);

    void onError(Exception e, String response);
}
