package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's service record: its title, remark, next visit time and the services done.
 */
public class ServiceProject implements Serializable {
    private String title;
    private String remark;
    private String nextconsumptiontime;
    private List<ServiceProjectItem> items;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getNextconsumptiontime() {
        return nextconsumptiontime;
    }

    public List<ServiceProjectItem> getItems() {
        return items;
    }
}
