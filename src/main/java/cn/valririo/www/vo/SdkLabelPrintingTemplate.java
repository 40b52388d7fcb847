package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A label template of the back office: its paper size, its kind (specType 10001: a text template
 * with #{...} placeholders, otherwise a JSON list of items) and its content.
 */
public class SdkLabelPrintingTemplate implements Serializable {
    /** The paper size in mm, as "width*height" (e.g. "40*30"). */
    private String size;
    private int specType;
    private String templateJson;

    public String getSize() {
        return size;
    }

    public int getSpecType() {
        return specType;
    }

    public String getTemplateJson() {
        return templateJson;
    }
}
