package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The store (user) the pad is signed in to.
 */
public class SdkUser implements Serializable {
    private String company;
    private String address;
    private String tel;

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }
}
