/*
 * Binder interface with two callbacks on consecutive codes: FIRST_CALL_TRANSACTION for
 * onCallStateChanged, the next for onPolarityReversed. Stub receives them: a subclass implements
 * both and onTransact unpacks the parcel. asInterface returns the stub itself in the same process,
 * otherwise a Proxy. Unlike CallStateListener the calls are two-way: the proxy waits for the reply
 * and rethrows any exception it carries.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the landline board's service calls on each line change: the new line state (0 idle,
 * 1 dialling, 2 off hook, 3 ringing, 4 answered, 5 ended, 6 offline) and the line polarity
 * reversal (remote answered true / remote hung up false).
 */
public interface IPstnListener extends IInterface {
    /**
     * Must match the service's string; both the token and enforceInterface use it.
     */
    String DESCRIPTOR = "com.android.phone.IKePstnListener";

    void onCallStateChanged(int state) throws RemoteException;

    void onPolarityReversed(int mode, boolean answered) throws RemoteException;

    abstract class Stub extends Binder implements IPstnListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPstnListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPstnListener ? (IPstnListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == FIRST_CALL_TRANSACTION || code == FIRST_CALL_TRANSACTION + 1) {
                data.enforceInterface(DESCRIPTOR);
                if (code == FIRST_CALL_TRANSACTION) {
                    onCallStateChanged(data.readInt());
                } else {
                    // The boolean travels as an int; any nonzero value reads as true, and the
                    // proxy sends 1 or 0.
                    onPolarityReversed(data.readInt(), data.readInt() != 0);
                }
                // Marks success so the proxy's readException returns normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IPstnListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCallStateChanged(int state) throws RemoteException {
                send(FIRST_CALL_TRANSACTION, state, 0);
            }

            @Override
            public void onPolarityReversed(int mode, boolean answered) throws RemoteException {
                send(FIRST_CALL_TRANSACTION + 1, mode, answered ? 1 : 0);
            }

            private void send(int code, int a, int b) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(a);
                    // Only the second code carries b, so the receiver reads exactly the ints it
                    // expects: one for a state, two for a reversal.
                    if (code != FIRST_CALL_TRANSACTION) data.writeInt(b);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
