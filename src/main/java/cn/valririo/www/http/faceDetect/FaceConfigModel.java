/*
 * Holds three face-engine thresholds whose defaults are set where they are declared; the class has
 * getters but no setters.
 */
package cn.valririo.www.http.faceDetect;

/** Thresholds the face engine gets with each request. */
public class FaceConfigModel {
    private float prob_threshold = 0.5f;
    private int minfacesize = 50;
    private int qualityControl = 1;

    public float getProb_threshold() {
        return prob_threshold;
    }

    public int getMinfacesize() {
        return minfacesize;
    }

    public int getQualityControl() {
        return qualityControl;
    }
}
