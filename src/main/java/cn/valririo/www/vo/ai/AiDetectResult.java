package cn.valririo.www.vo.ai;

import java.io.Serializable;

/**
 * One product the AI recognition found in the picture.
 */
public class AiDetectResult implements Serializable {
    private long productUid;

    public long getProductUid() {
        return productUid;
    }
}
