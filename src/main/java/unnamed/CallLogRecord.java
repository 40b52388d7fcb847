/*
 * Carries one call log entry between components and is Serializable so it can be passed as a
 * whole. Only number, name and type are kept; the remaining setters accept a value and store
 * nothing, so that data is dropped.
 */
package unnamed;

import java.io.Serializable;

/**
 * 通话记录实体，部分字段没有保存
 *
 */
public class CallLogRecord implements Serializable {
    public String number;
    public String name;
    public int type;

    public CallLogRecord(){
    }

    public String getName() {
        return name;
    }

    public void setSlot(int slot) {
    }

    public void setTimestamp(long timestamp) {
    }

    public void setDuration(Long duration) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFeatures(String features) {
    }

    public int getType() {
        return type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLocation(String location) {
    }

    public void setId(int id) {
    }
}
