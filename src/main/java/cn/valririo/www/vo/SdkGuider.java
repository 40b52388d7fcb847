/*
 * Guider identity rests on uid alone. The one-argument constructor builds a uid-only key that
 * matches a fully filled instance in a HashSet or in a list's contains and remove.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A waiter (guider) who can be assigned to an appointment; equal by uid.
 */
public class SdkGuider implements Serializable {
    private long uid;
    private String jobNumber;
    private String name;
    private String tel;

    public SdkGuider(long uid) {
        this.uid = uid;
    }

    public SdkGuider(long uid, String jobNumber, String name, String tel) {
        this.uid = uid;
        this.jobNumber = jobNumber;
        this.name = name;
        this.tel = tel;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also admits subclasses, and a null argument yields false.
        return o instanceof SdkGuider && ((SdkGuider) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Hashes only uid, so it stays consistent with equals.
        return Long.hashCode(uid);
    }

    public long getUid() {
        return uid;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
