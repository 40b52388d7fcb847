/*
 * Derives print sizes from a text's measured length, and type 2 doubles both results.
 */
package app.printer;

import cn.valririo.www.util.StringUtils;

public class PrintLengthInfo {
    private String text;
    private int type;

    public int getLines() {
        if (this.type == 2) {
            return measureText() * 2;
        }
        return measureText();
    }

    /**
     * A measured length of 5 gives 60, or 120 when type is 2, and every call measures the current
     * text again.
     */
    public int getPaperLength() {
        if (this.type == 2) {
            return measureText() * 24;
        }
        return measureText() * 12;
    }

    public String getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }

    public int measureText() {
        return StringUtils.getLength(this.text, null);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
