/*
 * An Area that also holds the list of counties within it.
 */
package cn.valririo.www.mo;

import java.util.List;

public class City extends Area {
    private List<County> counties;

    public List<County> getCounties() {
        return counties;
    }
}
