package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The paper of package labels: width, height, gap and margin in mm, and whether it prints
 * reversed.
 */
public class PackageLabelMode implements Serializable {
    private int width;
    private int height;
    private int gap;
    private int margin;
    private boolean reverse;

    public PackageLabelMode(int width, int height, int gap, int margin, boolean reverse) {
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.margin = margin;
        this.reverse = reverse;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGap() {
        return gap;
    }

    public int getMargin() {
        return margin;
    }

    public boolean getReverse() {
        return reverse;
    }
}
