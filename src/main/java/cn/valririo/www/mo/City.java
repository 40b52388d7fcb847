package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
