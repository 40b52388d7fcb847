/*
 * Defines the control surface each call technology implements: hangup, answer and setSpeaker must
 * be provided, while dial and dialNumber default to doing nothing and getState defaults to Idle.
 */
package unnamed;

import cn.cyrelio.callmodule.Call2;

public abstract class AbstractCallController {
    public abstract void hangup() throws CallException;

    public abstract void answer() throws CallException;
    /**
     * 呼叫普通号码
     *
     * @param number
     */
    public void dial(String number) throws CallException {
    }

    public void dialNumber(String number, boolean autoCall) throws CallException {

    }

    public abstract void setSpeaker(boolean enabled) throws CallException;

    public Call2.CallState getState() throws CallException {
        return Call2.CallState.Idle;
    }
}
