// Stand-in for the offline face SDK's extracted feature with its face (native SDK, not served).
package model;

public class FeatureWithLocation {
    public byte[] feature;
    public FaceLocation location;
}
