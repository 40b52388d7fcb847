/*
 * Carries an enabled flag fixed at construction and an optionally assigned SyncUserBusinessTime
 * value.
 */
package app.event;

import cn.leapad.valririo.sync.entity.SyncUserBusinessTime;

public class BusinessTimeState {

    public SyncUserBusinessTime businessTime=null;
    public boolean businessTimeSet=false;
    public boolean enabled;

    public BusinessTimeState(){
        this.enabled=false;
    }

    public void setBusinessTime(SyncUserBusinessTime businessTime){
        // Marks the value as assigned even when null is passed, which the field's default null
        // alone cannot show.
        businessTimeSet = true;
        this.businessTime = businessTime;
    }

    public BusinessTimeState(boolean enabled) {
        this.enabled = enabled;
    }
}
