package cn.valririo.www.mo;

import java.io.Serializable;

public class County implements Serializable {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
