/*
 * Describes a Binder interface for a remote call service and a Stub that serves it.
 * Stub.onTransact maps the transaction codes 1 to 13 to the interface methods. For each one it
 * checks the interface token, reads arguments in a fixed order, writes an empty exception header,
 * then writes any result. Subclasses supply the methods. A client must use the same descriptor,
 * the same codes and the same argument order, or calls will be refused or misread. One extra code
 * answers with the descriptor string alone.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeCallService2 extends IInterface {

    void stopCall() throws RemoteException;

    void setAudioMode(boolean isSpeaker, String macAddr) throws RemoteException;

    void setCallId(String callID) throws RemoteException;

    void registerCallback(CallStateListener callStateListener) throws RemoteException;

    void unregisterCallback(CallStateListener callStateListener) throws RemoteException;

    void release() throws RemoteException;

    int getState() throws RemoteException;

    String getStatus() throws RemoteException;

    String getInfo() throws RemoteException;

    String getValueAt(int index) throws RemoteException;

    String queryInfo(String key) throws RemoteException;

    void registerAccount(int idx, String account, String userId, String nickname, String password, String domain, String authDomain, int port, int transport, boolean enabled, boolean isDefault) throws RemoteException;

    void sendCommand(String command) throws RemoteException;

    public abstract class Stub extends Binder implements KeCallService2 {
        public Stub() {
            // Tying this object to the descriptor lets queryLocalInterface return it to callers in
            // the same process.
            attachInterface(this, "cn.cyrelio.callmodule.service.IKECallService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "cn.cyrelio.callmodule.service.IKECallService";
            // This code skips the token check and the exception header; every other code goes
            // through the switch.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface throws SecurityException unless the caller wrote this
                        // same descriptor token first.
                        data.enforceInterface(descriptor);
                        int state = getState();
                        // The exception header is written before the result because the client
                        // reads it first.
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        // Reading order: index, six strings, port, transport, then two ints as
                        // booleans where any nonzero value is true. For example, 1 and 0 give
                        // enabled true, isDefault false.
                        registerAccount(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        String status = getStatus();
                        reply.writeNoException();
                        reply.writeString(status);
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        // Speaker mode comes in as an int, nonzero meaning true, followed by the
                        // MAC address string.
                        setAudioMode(data.readInt() != 0, data.readString());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        String queryInfo = queryInfo(data.readString());
                        reply.writeNoException();
                        reply.writeString(queryInfo);
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        setCallId(data.readString());
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface(descriptor);
                        sendCommand(data.readString());
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface(descriptor);
                        String info = getInfo();
                        reply.writeNoException();
                        reply.writeString(info);
                        return true;
                    case 9:
                        data.enforceInterface(descriptor);
                        // The index is passed through as read; this method checks no range.
                        String value = getValueAt(data.readInt());
                        reply.writeNoException();
                        reply.writeString(value);
                        return true;
                    case 10:
                        data.enforceInterface(descriptor);
                        stopCall();
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface(descriptor);
                        release();
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface(descriptor);
                        // The received binder is wrapped through
                        // CallStateListener.Stub.asInterface before reaching the implementation.
                        registerCallback(CallStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface(descriptor);
                        unregisterCallback(CallStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's own handling, which serves the system
                        // transactions.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Only the descriptor string is written, with no exception header, so the client
                // reads just the string.
                reply.writeString(descriptor);
                return true;
            }
        }
    }
}
