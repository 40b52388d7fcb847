/*
 * Tells whether the store's owner is an agent user, and gives that agent's telephone. Both are
 * read through getters only.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * The agent the store belongs to.
 */
public class BelongerResponseModel implements Serializable {
    private boolean agentUser;
    private String agentTel;

    public boolean isAgentUser() {
        return agentUser;
    }

    public String getAgentTel() {
        return agentTel;
    }
}
