// Stand-in for the linphone SDK (org.linphone.core, not served by Maven Central): only the
// members the call module calls, with no SIP network: accounts register locally, calls move
// through their states in memory and are reported to the core listeners.
package org.linphone.core;

import java.util.UUID;

public class Call {
    /** Numbered as the SDK numbers them (toInt). */
    public enum State {
        /**
         * Only some of the SDK's states are here; states such as Paused or OutgoingEarlyMedia have
         * no member in this stub.
         */
        Idle(0), IncomingReceived(1), OutgoingInit(3), OutgoingProgress(4), OutgoingRinging(5),
        Connected(7), StreamsRunning(8), Error(13), End(14), Released(19);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    private final Core core;
    private final Address remote;
    private CallParams params;
    private final CallLog log = new CallLog(UUID.randomUUID().toString());
    private State state = State.Idle;
    private boolean recording;
    private AudioDevice output;
    Reason reason = Reason.None;

    Call(Core core, Address remote, CallParams params) {
        this.core = core;
        this.remote = remote;
        this.params = params;
    }

    void setState(State newState, String message) {
        state = newState;
        core.fireCallState(this, newState, message);
    }

    public State getState() { return state; }

    public Address getRemoteAddress() { return remote; }

    public CallParams getParams() { return params; }

    public CallLog getCallLog() { return log; }

    public boolean isRecording() { return recording; }

    public void startRecording() { recording = params != null && params.getRecordFile() != null; }

    public void stopRecording() { recording = false; }

    public void setOutputAudioDevice(AudioDevice device) { output = device; }

    public AudioDevice getOutputAudioDevice() { return output; }

    public void acceptWithParams(CallParams callParams) {
        if (state != State.IncomingReceived) return;
        if (callParams != null) params = callParams;
        // Moves to Connected and StreamsRunning at once, unlike the SDK, which reports them later
        // as media is set up.
        setState(State.Connected, "Connected");
        setState(State.StreamsRunning, "Streams running");
    }

    public void decline(Reason declineReason) {
        reason = declineReason;
        terminate();
    }

    public void terminate() {
        if (state == State.End || state == State.Released) return;
        recording = false;
        setState(State.End, "Call terminated");
        core.removeCall(this);
        setState(State.Released, "Call released");
    }
}
