/*
 * Binder interface with one one-way call. Stub is the receiving side: a subclass implements
 * onCallStateChanged and onTransact unpacks each incoming parcel into it. asInterface gives
 * callers the stub itself when it lives in this process, otherwise an anonymous proxy that packs
 * the four arguments and sends them without waiting.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback a client of the remote call service (KeCallService2) registers: each call event with
 * the line type, the Call2 state value, the number and the remark.
 */
public interface CallStateListener extends IInterface {
    /**
     * Must equal the remote side's string; it heads every parcel and enforceInterface rejects a
     * mismatch.
     */
    String DESCRIPTOR = "cn.cyrelio.callmodule.service.ICallStateListener";

    void onCallStateChanged(int callType, int state, String number, String remark) throws RemoteException;

    abstract class Stub extends Binder implements CallStateListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CallStateListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallStateListener) return (CallStateListener) local;
            return new CallStateListener() {
                @Override
                public IBinder asBinder() {
                    return obj;
                }

                @Override
                public void onCallStateChanged(int callType, int state, String number, String remark) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeInt(callType);
                        data.writeInt(state);
                        data.writeString(number);
                        data.writeString(remark);
                        // FLAG_ONEWAY returns at once with no reply parcel, so nothing the
                        // receiver throws reaches the caller.
                        obj.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                    } finally {
                        // The parcel is recycled even if transact throws.
                        data.recycle();
                    }
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to Binder's default handling.
            if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            // Read order must match the proxy's write order: two ints, then two strings.
            onCallStateChanged(data.readInt(), data.readInt(), data.readString(), data.readString());
            return true;
        }
    }
}
