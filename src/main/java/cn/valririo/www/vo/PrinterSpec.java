package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The paper spec of the label printer: 0 is 40mm paper, 1 is 30mm, 2 is 80mm.
 */
public class PrinterSpec implements Serializable {
    private int specType;

    public PrinterSpec(int specType) {
        this.specType = specType;
    }

    public int getSpecType() {
        return specType;
    }
}
