/*
 * Cashier account that Gson can fill from the sync and Java serialization can copy whole. hasAuth
 * answers permission checks by walking the auth list, and it needs both a matching authority uid
 * and an enabled entry. deepCopy round-trips the object through an in-memory object stream, so the
 * copy, including its auth list and entries, is built from new objects rather than shared
 * references.
 */
package cn.valririo.www.vo;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * A cashier of the store: job number, name, password (checked on the pad at sign-in), whether the
 * account is enabled (1), and the authorities it holds.
 */
public class SdkCashier implements Serializable {
    private long uid;
    private String jobNumber;
    private String name;
    private String password;
    private int enable;
    /** The sync sends them as "auths". */
    @SerializedName(value = "sdkCashierAuths", alternate = "auths")
    private List<SdkCashierAuth> sdkCashierAuths;

    public SdkCashier() {
    }

    public SdkCashier(long uid) {
        this.uid = uid;
    }

    public SdkCashier(long uid, String jobNumber, String name, String password, int enable) {
        this.uid = uid;
        this.jobNumber = jobNumber;
        this.name = name;
        this.password = password;
        this.enable = enable;
    }

    /** Holds the authority of that uid, enabled. */
    public boolean hasAuth(long authUid) {
        // A null list means the cashier holds no authority. Any entry whose enable is not 1 is
        // skipped. If a uid appears more than once, one enabled entry among them is enough to
        // return true.
        if (sdkCashierAuths != null) {
            for (SdkCashierAuth auth : sdkCashierAuths) {
                if (auth.getAuthUid() == authUid && auth.getEnable() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public SdkCashier deepCopy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Every field, the list and each SdkCashierAuth in it must be serializable. If one is
            // not, a NotSerializableException, which is an IOException, is rethrown unchecked.
            new ObjectOutputStream(bytes).writeObject(this);
            return (SdkCashier) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getUid() {
        return uid;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public int getEnable() {
        return enable;
    }

    public List<SdkCashierAuth> getSdkCashierAuths() {
        return sdkCashierAuths;
    }

    public void setSdkCashierAuths(List<SdkCashierAuth> sdkCashierAuths) {
        this.sdkCashierAuths = sdkCashierAuths;
    }
}
