/*
 * An Area that also holds the list of cities within it.
 */
package cn.valririo.www.mo;

import java.util.List;

public class Province extends Area {
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
