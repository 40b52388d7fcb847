/*
 * Binder interface to the landline service, with one transaction code per method. PstnServiceStub
 * is the receiving side: onTransact checks the code range and descriptor, reads the argument if
 * any, calls the method and answers with a string for getCallerNumber and an int for everything
 * else. Proxy is the calling side: call writes the token and at most one argument, transacts
 * synchronously and hands back the reply, which callInt or getCallerNumber read and recycle. The
 * three void methods still receive an int, 0, which their proxy methods read and drop.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the landline board's service (com.android.phone/.KePstnService, action
 * com.android.phone.IKePstnService). What each call does on the board, as PstnController and
 * PstnListener use it:
 * sendKeyCode(code) sends a board key/audio code; setLineOpen(1|0) opens/closes the
 * dialling path; offHook() goes off hook; answerCall() answers the ringing line;
 * onHook() goes on hook; setMuteProperty(0|1) mutes/unmutes; getMuteProperty() gives the mute
 * state; getLineState() the line state (0-6, see IPstnListener); getCallerNumber() the caller's
 * number; getRinging() 1 while the line rings; dialDigit(digit) dials one digit;
 * sendDigits(digits) sends digits without dialling state; registerListener(l) asks for
 * line-change callbacks.
 */
public interface IPstnService extends IInterface {
    /**
     * Must equal the service's string; call writes it as the token and onTransact enforces it.
     */
    String DESCRIPTOR = "com.android.phone.IKePstnService";

    int sendKeyCode(int code) throws RemoteException;

    int setLineOpen(int open) throws RemoteException;

    int offHook() throws RemoteException;

    int answerCall() throws RemoteException;

    int onHook() throws RemoteException;

    int setMuteProperty(int mute) throws RemoteException;

    int getMuteProperty() throws RemoteException;

    int getLineState() throws RemoteException;

    String getCallerNumber() throws RemoteException;

    int getRinging() throws RemoteException;

    void sendDigits(String digits) throws RemoteException;

    void dialDigit(String digit) throws RemoteException;

    void registerListener(IPstnListener listener) throws RemoteException;

    /**
     * A subclass on the service side implements the thirteen methods, and the stub dispatches
     * incoming codes to them.
     */
    abstract class PstnServiceStub extends Binder implements IPstnService {
        // transaction codes, in declaration order
        static final int SEND_KEY = FIRST_CALL_TRANSACTION, LINE = SEND_KEY + 1, OFF_HOOK = SEND_KEY + 2,
                ANSWER = SEND_KEY + 3, ON_HOOK = SEND_KEY + 4, MUTE = SEND_KEY + 5, MUTE_STATE = SEND_KEY + 6,
                STATE = SEND_KEY + 7, CALLER = SEND_KEY + 8, RINGING = SEND_KEY + 9, RAW = SEND_KEY + 10,
                DIAL = SEND_KEY + 11, LISTEN = SEND_KEY + 12;

        public PstnServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a service object in this process is returned itself, and any
         * other binder is wrapped in a Proxy.
         */
        public static IPstnService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPstnService ? (IPstnService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside SEND_KEY..LISTEN go to Binder's default handling.
            if (code < SEND_KEY || code > LISTEN) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            // result stays 0 for the void methods, so every int answer has a value.
            int result = 0;
            String text = null;
            switch (code) {
                case SEND_KEY: result = sendKeyCode(data.readInt()); break;
                case LINE: result = setLineOpen(data.readInt()); break;
                case OFF_HOOK: result = offHook(); break;
                case ANSWER: result = answerCall(); break;
                case ON_HOOK: result = onHook(); break;
                case MUTE: result = setMuteProperty(data.readInt()); break;
                case MUTE_STATE: result = getMuteProperty(); break;
                case STATE: result = getLineState(); break;
                case CALLER: text = getCallerNumber(); break;
                case RINGING: result = getRinging(); break;
                case RAW: sendDigits(data.readString()); break;
                case DIAL: dialDigit(data.readString()); break;
                // Only LISTEN reaches default, since the range check leaves no other code; the
                // binder is wrapped by IPstnListener.Stub.asInterface, a Proxy when the listener
                // lives in another process.
                default: registerListener(IPstnListener.Stub.asInterface(data.readStrongBinder()));
            }
            reply.writeNoException();
            // The reply layout must match the Proxy: a string for CALLER, one int for every other
            // code.
            if (code == CALLER) reply.writeString(text); else reply.writeInt(result);
            return true;
        }

        static class Proxy implements IPstnService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the reply still unrecycled for the caller to read; data is recycled in
             * finally, the reply here only when the call fails.
             */
            private Parcel call(int code, Object arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Integer, String and IInterface are the only argument kinds handled; null
                    // writes nothing, as the parameterless methods need.
                    if (arg instanceof Integer) data.writeInt((Integer) arg);
                    else if (arg instanceof String) data.writeString((String) arg);
                    else if (arg instanceof IInterface) data.writeStrongBinder(((IInterface) arg).asBinder());
                    // Flag 0 makes the call synchronous: it blocks until the service has written
                    // its reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply instead of a result.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads one int answer; every method except getCallerNumber goes through here.
             */
            private int callInt(int code, Object arg) throws RemoteException {
                Parcel reply = call(code, arg);
                int result = reply.readInt();
                // Recycled here because call hands the reply's ownership to its caller.
                reply.recycle();
                return result;
            }

            @Override public int sendKeyCode(int code) throws RemoteException { return callInt(SEND_KEY, code); }
            @Override public int setLineOpen(int open) throws RemoteException { return callInt(LINE, open); }
            @Override public int offHook() throws RemoteException { return callInt(OFF_HOOK, null); }
            @Override public int answerCall() throws RemoteException { return callInt(ANSWER, null); }
            @Override public int onHook() throws RemoteException { return callInt(ON_HOOK, null); }
            @Override public int setMuteProperty(int mute) throws RemoteException { return callInt(MUTE, mute); }
            @Override public int getMuteProperty() throws RemoteException { return callInt(MUTE_STATE, null); }
            @Override public int getLineState() throws RemoteException { return callInt(STATE, null); }
            @Override public int getRinging() throws RemoteException { return callInt(RINGING, null); }
            /**
             * The int a void call receives is read and discarded.
             */
            @Override public void sendDigits(String digits) throws RemoteException { callInt(RAW, digits); }
            @Override public void dialDigit(String digit) throws RemoteException { callInt(DIAL, digit); }
            @Override public void registerListener(IPstnListener listener) throws RemoteException { callInt(LISTEN, listener); }

            @Override
            public String getCallerNumber() throws RemoteException {
                Parcel reply = call(CALLER, null);
                // readString gives null when the service answered with a null number.
                String number = reply.readString();
                reply.recycle();
                return number;
            }
        }
    }
}
