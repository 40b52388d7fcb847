// Stand-in for the offline face SDK's stored feature of one customer (native SDK, not served).
package model;

public class FaceFeature {
    public long customerUid;
    public byte[] feature;
}
