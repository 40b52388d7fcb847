package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One item of a price label's JSON template: the product field it shows (key) and its text.
 */
public class PriceLabelPrintItem implements Serializable {
    private String key;
    private String text;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
