package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One service of a service record with the content done.
 */
public class ServiceProjectItem implements Serializable {
    private String serviceProjectTypeName;
    private String serviceContent;

    public String getServiceProjectTypeName() {
        return serviceProjectTypeName;
    }

    public String getServiceContent() {
        return serviceContent;
    }
}
