/*
 * Keeps a binding to the voice call module's remote service and restores it without outside help.
 * Creation starts a background handler thread and then binds. Each bind also queues a message that
 * binds again on that thread five seconds later if no connection has been reported, so retries
 * repeat every five seconds until one succeeds. The connection callback stores the service proxy,
 * sets the connected flag and registers for binder death; death clears both and binds again, which
 * restarts the retry loop.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import log.AppLog;

/**
 * 语音通话模块aidl服务管理类
 */
public class PstnAidlManager {
    public Context context;

    public IPstnService service;

    //连接服务后置为true
    public boolean connected = false;

    public static PstnAidlManager instance;

    public HandlerThread handlerThread;

    public Handler handler;

    public ConnectionListener listener;

    public PstnAidlManager(Context context){
        this.context = context;
        // The handler must exist before bindService runs, since bindService posts the retry
        // message to it.
        initHandlerThread();
        bindService();
    }

    /**
     * Only the first call creates the instance; the context passed on later calls is ignored.
     */
    public static synchronized PstnAidlManager getInstance(Context context){
        if(instance==null){
            instance = new PstnAidlManager(context);
        }
        return instance;
    }

    /**
     * 初始化，绑定语音通话模块的aidl服务
     */
    public final synchronized void bindService(){
        // Each call sends a new bind request and queues another delayed message with what 0, so
        // several can be pending at once.
        AppLog.info("PSTNPhoneAidl", "connect");
        Intent intent = new Intent();
        intent.setAction("com.android.phone.IKePstnService");
        intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.KePstnService"));

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // 超时后仍未连接则重新绑定
        handler.sendEmptyMessageDelayed(0, 5000);

    }

    /**
     * Binding completes through the connection callback, so a call that triggers a bind still
     * returns the field, which stays null until onServiceConnected runs.
     */
    public IPstnService getService(){
        if(service==null){
            bindService();
        }
        return service;
    }


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serv) {
            // Wraps the raw binder in the service interface; every later remote call goes through
            // this proxy.
            service = IPstnService.PstnServiceStub.asInterface(serv);
            connected = true;
            AppLog.info("PSTNPhoneAidl", "connect suc");
            if (listener != null) {
                listener.onDisconnected();
            }
            try {
                // Death notification is what drives rebinding after the remote process dies.
                service.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                AppLog.error("PSTNPhoneAidl", e.getMessage(), e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
            AppLog.info("PSTNPhoneAidl", "connect false");
            if (listener != null) {
                listener.onConnected();
            }
        }
    };

    public final void initHandlerThread() {
        handlerThread = new HandlerThread("BvmAidl");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message whose delay ran out after a connection arrived does nothing, because
                // connected is already true.
                if (msg.what == 0 && !connected) {
                    bindService();
                }
            }
        };
    }

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Clears the proxy and flag before rebinding so getService and the retry message both
            // treat the service as gone.
            service.asBinder().unlinkToDeath(deathRecipient, 0);
            service = null;
            connected = false;
            bindService();
        }
    };

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public static abstract class ConnectionListener {
        public abstract void onConnected();
        public abstract void onDisconnected();
    }
}
