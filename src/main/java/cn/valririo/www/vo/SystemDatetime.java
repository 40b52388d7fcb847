/*
 * Wraps the single time string systeTime, readable only through its getter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SystemDatetime implements Serializable {
    private String systeTime;

    public String getSysteTime() {
        return systeTime;
    }
}
