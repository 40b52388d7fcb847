package cn.valririo.www.otto;

/**
 * A store account was registered; the login screen fills in its account and, when given, password.
 */
public class RegisiterEvent {
    private String account;

    private String password;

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
}
