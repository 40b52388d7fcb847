package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A label template of the back office: its text, or for spec type 10000 the designed (JSON) one.
 */
public class SdkLabelPrintingTemplate implements Serializable {
    private int specType;
    private String template;
    private String templateJson;

    public int getSpecType() {
        return specType;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateJson() {
        return templateJson;
    }
}
