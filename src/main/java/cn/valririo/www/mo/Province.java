package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
