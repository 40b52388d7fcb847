/*
 * Carries an account name, its password and the industry it is offered for. All three are strings
 * read through getters.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A demo store account offered for an industry.
 */
public class DemoAccount implements Serializable {
    private String account;
    private String password;
    private String industry;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getIndustry() {
        return industry;
    }
}
