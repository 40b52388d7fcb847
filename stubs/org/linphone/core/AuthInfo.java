// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

public class AuthInfo implements Cloneable {
    String username, userid, ha1, password, algorithm, domain, realm;

    public void setUsername(String username) { this.username = username; }

    public void setUserid(String userid) { this.userid = userid; }

    public void setHa1(String ha1) { this.ha1 = ha1; }

    public void setPassword(String password) { this.password = password; }

    public void setAlgorithm(String algorithm) { this.algorithm = algorithm; }

    public void setDomain(String domain) { this.domain = domain; }

    @Override
    public AuthInfo clone() {
        try {
            return (AuthInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
