/*
 * Holds the sign-in credentials with the user id and token that sign-in yields; only isCorrect
 * does any work, and it looks at account and password alone.
 */
package cn.valririo.www.mo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The store account the pad signs in with, its user id and token.
 */
public class ValririoAccount implements Serializable {
    private String account;
    private String password;
    /**
     * A Boolean, so it is null after the no-argument constructor and getIsMaster can return null,
     * which throws if unboxed to boolean.
     */
    private Boolean isMaster;
    private int userId;
    private ValririoTocken valririoTocken;

    public ValririoAccount() {
    }

    public ValririoAccount(String account, String password, boolean isMaster) {
        this.account = account;
        this.password = password;
        this.isMaster = isMaster;
    }

    /** An account and a password are both there. */
    public boolean isCorrect() {
        // TextUtils.isEmpty counts null and "" as empty, so account "shop1" with password "" gives
        // false; a password of spaces still passes.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(Boolean isMaster) {
        this.isMaster = isMaster;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ValririoTocken getValririoTocken() {
        return valririoTocken;
    }

    public void setValririoTocken(ValririoTocken valririoTocken) {
        this.valririoTocken = valririoTocken;
    }
}
