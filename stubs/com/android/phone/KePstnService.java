// Stand-in for the landline (PSTN) board's service of the call pad (com.android.phone/.KePstnService,
// a vendor system service no registry serves). It keeps one analogue line in process: the line
// state 0 idle, 2 off hook, 3 ringing, 4 answered, 6 offline moves as the app goes off hook,
// answers and goes on hook; every change is called back to the registered IPstnListeners, the far
// end's answer / hang-up as a polarity reversal. ring(), remoteAnswer(), remoteHangup(),
// setOffline() stand for what the line does on its own.
package com.android.phone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.IPstnListener;
import unnamed.IPstnService;

public class KePstnService extends Service {
    private Line line;

    @Override
    public IBinder onBind(Intent intent) {
        if (line == null) line = new Line(this);
        return line;
    }

    public static class Line extends IPstnService.PstnServiceStub {
        private final Context context;
        private final List<IPstnListener> listeners = new CopyOnWriteArrayList<>();
        private int state = 0;
        private String caller = "";
        private int muteProperty = 1;
        /** Digits dialled on the line (dialDigit), board codes sent (sendKeyCode). */
        public final StringBuilder dialled = new StringBuilder();
        public final List<Integer> codes = new ArrayList<>();

        public Line(Context context) {
            this.context = context;
        }

        private void setState(int newState) {
            if (state == newState) return;
            state = newState;
            for (IPstnListener l : listeners) {
                try {
                    l.onCallStateChanged(newState);
                } catch (RemoteException ignored) {
                }
            }
        }

        private void reverse(boolean answered) {
            for (IPstnListener l : listeners) {
                try {
                    l.onPolarityReversed(0, answered);
                } catch (RemoteException ignored) {
                }
            }
        }

        // what the line does on its own

        public void ring(String number) {
            caller = number;
            setState(3);
        }

        public void remoteAnswer() {
            if (state == 2) reverse(true);
        }

        public void remoteHangup() {
            if (state == 2 || state == 4) reverse(false);
            else if (state == 3) {
                caller = "";
                setState(0);
            }
        }

        public void setOffline(boolean offline) {
            setState(offline ? 6 : 0);
            Intent intent = new Intent(offline ? "cn.cyrelio.pstn_offline" : "cn.cyrelio.pstn.online");
            if (!offline) intent.putExtra("online", 1);
            context.sendBroadcast(intent);
        }

        public int getState() {
            return state;
        }

        // IPstnService

        @Override
        public int sendKeyCode(int code) {
            codes.add(code);
            return 0;
        }

        @Override
        public int setLineOpen(int open) {
            return 0;
        }

        /** Going off hook waits while another thread holds the line (the board takes one command at a time). */
        @Override
        public synchronized int offHook() {
            if (state == 0) {
                dialled.setLength(0);
                setState(2);
            }
            return 0;
        }

        @Override
        public int answerCall() {
            if (state == 3) setState(4);
            return 0;
        }

        @Override
        public int onHook() {
            if (state != 6) {
                caller = "";
                setState(0);
            }
            return 0;
        }

        @Override
        public int setMuteProperty(int mute) {
            muteProperty = mute;
            return 0;
        }

        @Override
        public int getMuteProperty() {
            return muteProperty;
        }

        @Override
        public int getLineState() {
            return state;
        }

        @Override
        public String getCallerNumber() {
            return state == 3 ? caller : "";
        }

        @Override
        public int getRinging() {
            return state == 3 ? 1 : 0;
        }

        @Override
        public void sendDigits(String digits) {
            dialled.append(digits);
        }

        @Override
        public void dialDigit(String digit) {
            if (state == 2) dialled.append(digit);
        }

        @Override
        public void registerListener(IPstnListener listener) {
            listeners.add(listener);
        }
    }
}
