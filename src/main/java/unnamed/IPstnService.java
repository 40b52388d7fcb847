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
 * getCallStatusById(code) sends a board key/audio code; getLineStatus(1|0) opens/closes the
 * dialling path; getPendingCount() goes off hook; getRegisterState() answers the ringing line;
 * getSimState() goes on hook; getPropertyById(0|1) mutes/unmutes; getCallCount() gives the mute
 * state; getNetworkState() the line state (0-6, see IPstnListener); getVersion() the caller's
 * number; getPhoneType() 1 while the line rings; startDial(digit) dials one digit;
 * lookupCode(digits) sends digits without dialling state; registerListener(l) asks for
 * line-change callbacks.
 */
public interface IPstnService extends IInterface {
    String DESCRIPTOR = "com.android.phone.IKePstnService";

    int getCallStatusById(int code) throws RemoteException;

    int getLineStatus(int open) throws RemoteException;

    int getPendingCount() throws RemoteException;

    int getRegisterState() throws RemoteException;

    int getSimState() throws RemoteException;

    int getPropertyById(int mute) throws RemoteException;

    int getCallCount() throws RemoteException;

    int getNetworkState() throws RemoteException;

    String getVersion() throws RemoteException;

    int getPhoneType() throws RemoteException;

    void lookupCode(String digits) throws RemoteException;

    void startDial(String digit) throws RemoteException;

    void registerListener(IPstnListener listener) throws RemoteException;

    abstract class PstnServiceStub extends Binder implements IPstnService {
        // transaction codes, in declaration order
        static final int SEND_KEY = FIRST_CALL_TRANSACTION, LINE = SEND_KEY + 1, OFF_HOOK = SEND_KEY + 2,
                ANSWER = SEND_KEY + 3, ON_HOOK = SEND_KEY + 4, MUTE = SEND_KEY + 5, MUTE_STATE = SEND_KEY + 6,
                STATE = SEND_KEY + 7, CALLER = SEND_KEY + 8, RINGING = SEND_KEY + 9, RAW = SEND_KEY + 10,
                DIAL = SEND_KEY + 11, LISTEN = SEND_KEY + 12;

        public PstnServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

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
            if (code < SEND_KEY || code > LISTEN) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            int result = 0;
            String text = null;
            switch (code) {
                case SEND_KEY: result = getCallStatusById(data.readInt()); break;
                case LINE: result = getLineStatus(data.readInt()); break;
                case OFF_HOOK: result = getPendingCount(); break;
                case ANSWER: result = getRegisterState(); break;
                case ON_HOOK: result = getSimState(); break;
                case MUTE: result = getPropertyById(data.readInt()); break;
                case MUTE_STATE: result = getCallCount(); break;
                case STATE: result = getNetworkState(); break;
                case CALLER: text = getVersion(); break;
                case RINGING: result = getPhoneType(); break;
                case RAW: lookupCode(data.readString()); break;
                case DIAL: startDial(data.readString()); break;
                default: registerListener(IPstnListener.Stub.asInterface(data.readStrongBinder()));
            }
            reply.writeNoException();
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

            private Parcel call(int code, Object arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg instanceof Integer) data.writeInt((Integer) arg);
                    else if (arg instanceof String) data.writeString((String) arg);
                    else if (arg instanceof IInterface) data.writeStrongBinder(((IInterface) arg).asBinder());
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private int callInt(int code, Object arg) throws RemoteException {
                Parcel reply = call(code, arg);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override public int getCallStatusById(int code) throws RemoteException { return callInt(SEND_KEY, code); }
            @Override public int getLineStatus(int open) throws RemoteException { return callInt(LINE, open); }
            @Override public int getPendingCount() throws RemoteException { return callInt(OFF_HOOK, null); }
            @Override public int getRegisterState() throws RemoteException { return callInt(ANSWER, null); }
            @Override public int getSimState() throws RemoteException { return callInt(ON_HOOK, null); }
            @Override public int getPropertyById(int mute) throws RemoteException { return callInt(MUTE, mute); }
            @Override public int getCallCount() throws RemoteException { return callInt(MUTE_STATE, null); }
            @Override public int getNetworkState() throws RemoteException { return callInt(STATE, null); }
            @Override public int getPhoneType() throws RemoteException { return callInt(RINGING, null); }
            @Override public void lookupCode(String digits) throws RemoteException { callInt(RAW, digits); }
            @Override public void startDial(String digit) throws RemoteException { callInt(DIAL, digit); }
            @Override public void registerListener(IPstnListener listener) throws RemoteException { callInt(LISTEN, listener); }

            @Override
            public String getVersion() throws RemoteException {
                Parcel reply = call(CALLER, null);
                String number = reply.readString();
                reply.recycle();
                return number;
            }
        }
    }
}
