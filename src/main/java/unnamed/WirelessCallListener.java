/*
 * Tracks the device's own cellular call by turning broadcasts, telephony call-state callbacks and
 * system call-log changes into one current Call2 with its CallLog2 record, and reports each
 * transition through CallDispatcher. The constructor registers a BroadcastReceiver and a call-log
 * ContentObserver, then checks once in the background whether a call is already ringing.
 * CallStateListener, attached when a PHONE_STATE broadcast arrives, and the observer both send the
 * idle action, so call ends run through the same receiver path as the other actions. The receiver,
 * the handler and the background tasks all share currentCall, callRecord, callPhase and the
 * pending number and contact, and resetCall clears them after each call ends.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.calllog.BlockedNumberHelper;
import app.calllog.CallLogUtils;
import log.AppLog;
import app.calllog.HookStateUtil;
import app.calllog.ServiceStateUtils;
import app.callui.CallUiManager;
import cn.cyrelio.callmodule.Call2;
import cn.cyrelio.callmodule.CallDispatcher;
import cn.cyrelio.callmodule.CallImpl;
import cn.cyrelio.callmodule.CallLog2;
import cn.cyrelio.callmodule.CallLogImpl;
import cn.cyrelio.callmodule.MultiCallService2;
import cn.cyrelio.callmodule.utils.AndroidObservable;
import app.contacts.ContactBean;
import dialer.RingtoneUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Meant to be reached through getInstance, though the public constructor can also be called
 * directly and would register a second receiver and observer.
 */
public class WirelessCallListener {

    /**
     * Null until the first PHONE_STATE broadcast, when the receiver fetches it and attaches
     * phoneListener to it.
     */
    public TelephonyManager telephonyManager;
    /**
     * Log entry for currentCall; handlers re-attach it with setCallLog after every change, and
     * resetCall leaves a fresh IDLE_TYPE record here while currentCall ends up null.
     */
    public CallLog2 callRecord;
    public Call2 currentCall;
    /**
     * Contact picked through updateContactInfo while no call exists yet; the outgoing and active
     * handlers copy it onto the call, and resetCall sets it back to null.
     */
    public ContactBean pendingContact;

    /**
     * Status that setCallState mirrors into callRecord; once it is BLOCKED_TYPE it stays there
     * until resetCall sets it to null.
     */
    public CallLog2.CallLogStatus callState;
    public CallStateListener phoneListener;

    /**
     * Number stored with pendingContact by updateContactInfo; resetCall sets it to an empty
     * string, not null.
     */
    public String pendingNumber;

    public WirelessCallListener.CallActionReceiver stateReceiver;

    public static WirelessCallListener instance;

    public ContentResolver contentResolver;
    public Context context;
    public CallLogObserver callLogObserver;
    /**
     * Runs on the main looper, so contact updates and speaker switching happen on the UI thread
     * whatever thread posted them.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A contact update that arrives before any call exists is re-posted every 300 ms until
            // currentCall is set, then applied to it.
            if (msg.what == 200001) {
                final ContactBean contact = (ContactBean) msg.obj;
                if (currentCall != null) {
                    Log.e("WirelessListener","updateRemoteUserInfo "+contact.getPhoneNumber());
                    currentCall.setRemoteNumber(contact.getPhoneNumber());
                    currentCall.setContactInfo(contact);
                }else{
                    // The looper recycles msg after handleMessage returns, so a copy is posted
                    // instead of the original.
                    Message message = new Message();
                    message.copyFrom(msg);
                    sendMessageDelayed(message,300);
                }
            } else {
                // Every other message, such as the 10001 posted on OFFHOOK, turns the speaker on
                // when the hook is not enabled and off when it is.
                try {
                    WirelessCallController.getInstance().setSpeaker(!HookStateUtil.isHookEnabled(context));
                } catch (CallException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Starts at -1 before any transition; the receiver sets 1 on the outgoing action, 3 on an
     * incoming ring, 4 when active follows 3, 2 when active follows anything else, 5 when a call
     * ends and 0 on reset, and these values guard the later branches.
     */
    public int callPhase = -1;

    /**
     * Creates the instance lazily under a class lock, checking again inside the lock so two first
     * callers cannot both construct one.
     */
    public static WirelessCallListener getInstance(){
        if(instance == null){
            synchronized(WirelessCallListener.class){
                if(instance == null){
                    instance = new WirelessCallListener();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public WirelessCallListener(){
        // The context must be set before registerListeners, which uses it for the receiver and the
        // content resolver, and both run before the ringing check in initCallState.
        context = MultiCallService2.getInstance().getContext();
        registerListeners();
        initCallState();
    }

    /**
     * Ignored while the current status is BLOCKED_TYPE, so a later INCOMING or REJECTED update
     * cannot overwrite a block; callRecord only follows the new status when one exists.
     */
    public void setCallState(CallLog2.CallLogStatus status){
        if(callState == CallLog2.CallLogStatus.BLOCKED_TYPE){
            return;
        }
        callState = status;
        if(callRecord != null){
            callRecord.setStatus(callState);
        }
    }


    /**
     * Receives the platform call states and turns the first IDLE after a ring or off-hook into the
     * idle broadcast handled by CallActionReceiver.
     */
    public class CallStateListener extends PhoneStateListener {

        //这里防止广播重复调用
        public int hangupCount = 0;

        /**
         * The platform may report IDLE several times in a row; hangupCount lets only the first of
         * them through.
         */
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            AppLog.debug("WirelessListener", "state = " + state + "\tnum = " + phoneNumber);
            // An empty number does not clear the last known number, so the value from an earlier
            // callback is kept.
            if(!TextUtils.isEmpty(phoneNumber)){
                AppConfig.lastNumber = phoneNumber;
            }
            switch(state){
                case TelephonyManager.CALL_STATE_RINGING:{
                    // Reset here and on OFFHOOK so the next IDLE counts as the first one again.
                    hangupCount=0;
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    // Drops any speaker update still waiting, so off-hook callbacks within 200 ms
                    // of each other cause one update only.
                    handler.removeMessages(10001);
                    Message message = new Message();
                    message.what = 10001;
                    message.obj = phoneNumber;
                    handler.sendMessageDelayed(message,200);
                    hangupCount=0;
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    // With IDLE, IDLE, IDLE the count goes 1, 2, 3 and only the first sends the
                    // broadcast; the count starts at 0, so the first IDLE after attaching also
                    // sends it.
                    ++hangupCount;
                    if(hangupCount>1){
                        return;
                    }
                    Intent intent = new Intent("cn.cyrelio.wireless.idle");
                    WirelessCallListener.this.context.sendBroadcast(intent);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Drives the call through its phases from the system and app broadcasts; each branch builds or
     * updates currentCall and callRecord, sets callPhase and notifies CallDispatcher.
     */
    public class CallActionReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("CheckResult")
        public void onReceive(Context context, Intent intent) {
            // Read once, before any branch runs, so the idle branch compares against the call that
            // was current when the broadcast arrived.
            final String action = intent.getAction();
            final Call2 activeCall= MultiCallService2.getInstance().getCurrentCallLegacy();

            AppLog.debug("WirelessListener","action = "+action+"\t"+callPhase);
            switch(action){
                case "com.android.incomingcall.wireless":
                    String number = intent.getStringExtra("incomingNumber");
                    // Spaces are stripped so the number compares equal to the stored remote
                    // numbers, e.g. "138 0000 0000" becomes "13800000000".
                    if(!TextUtils.isEmpty(number)){
                        number = number.replaceAll(" ", "");
                    }
                    AppLog.debug("WirelessListener", "incomingNum " + number);
                    AppConfig.lastNumber = number;

                    // If the controller throws, the state stays Idle and the broadcast is treated
                    // as arriving after the call ended.
                    Call2.CallState stateOfWireless= Call2.CallState.Idle;

                    try {
                        stateOfWireless = CallController.getInstance().getStateOf(Call2.CallType.WIRELESS);
                    } catch (CallException e) {
                        e.printStackTrace();
                    }
                    // Only a ringing line builds a call; otherwise control goes to the log line
                    // below and nothing changes.
                    if(stateOfWireless == Call2.CallState.Incoming){

                        // With a call already active, the number is either a duplicate of it or a
                        // second caller kept apart from currentCall.
                        if (activeCall != null) {
                            if(TextUtils.equals(number, activeCall.getRemoteNumber())){
                                //同一通电话
                                AppLog.warn("WirelessListener","同一通电话，过滤掉");
                                return;
                            }else{
                                // A second caller already cached under this number is not added
                                // twice.
                                if(MultiCallService2.getInstance().findCall(number, Call2.CallType.WIRELESS)!=null){
                                    AppLog.warn("WirelessListener","已缓存，过滤掉");
                                    return;
                                }
                                AppLog.warn("WirelessListener","通话中，缓存为OtherWirelessCall");
                                // The waiting call gets its own record and is handed to
                                // MultiCallService2, while currentCall and callPhase stay on the
                                // active call.
                                final Call2 otherCall = new CallImpl();
                                otherCall.setCallType(Call2.CallType.WIRELESS);
                                otherCall.setRemoteNumber(number);
                                final CallLog2 callLog2 = new CallLogImpl();
                                callLog2.setCallType(Call2.CallType.WIRELESS);
                                otherCall.setCtrl(MultiCallService2.getInstance().getWirelessService());

                                callLog2.setStartDate(System.currentTimeMillis());
                                callLog2.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                                callLog2.setCallId(UUID.randomUUID().toString());
                                otherCall.setCallLog(callLog2);

                                MultiCallService2.getInstance().addNewCall(otherCall);
                                return;
                            }

                        }else{
                            // An existing call that is not in the Out state is reused as it is,
                            // keeping its number and record.
                            if (currentCall == null) {
                                currentCall = new CallImpl();
                                currentCall.setCallType(Call2.CallType.WIRELESS);
                                currentCall.setRemoteNumber(number);
                                callRecord = new CallLogImpl();
                                callRecord.setCallType(Call2.CallType.WIRELESS);
                                currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
                                callRecord.setStartDate(System.currentTimeMillis());
                                callRecord.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                                callRecord.setCallId(UUID.randomUUID().toString());
                            }else if(currentCall.getState() == Call2.CallState.Out){
                                Log.d("WirelessListener","reset通话 ");
                                currentCall = new CallImpl();
                                currentCall.setCallType(Call2.CallType.WIRELESS);
                                currentCall.setRemoteNumber(number);
                                callRecord = new CallLogImpl();
                                callRecord.setCallType(Call2.CallType.WIRELESS);
                                callRecord.setStartDate(System.currentTimeMillis());
                                currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
                                // isEmptyOrNull skips the lookup for empty or "null" numbers,
                                // which then get INCOMING_TYPE.
                                if(!WirelessCallListener.this.isEmptyOrNull(number) && BlockedNumberHelper.getInstance().isBlocked(WirelessCallListener.this.context,number)){
                                    callRecord.setStatus(CallLog2.CallLogStatus.BLOCKED_TYPE);
                                }else{
                                    callRecord.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                                }
                                callRecord.setCallId(UUID.randomUUID().toString());
                            }
                            callPhase = 3;
                            // Repeated incoming broadcasts for a call already in this state do not
                            // notify again or start a second repeating task.
                            if(currentCall != null && currentCall.getState()!=Call2.CallState.fromInt(callPhase)){
                                currentCall.setState(Call2.CallState.fromInt(callPhase));
                                currentCall.setCallLog(callRecord);
                                CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(),currentCall,callPhase,"");
                                // Repeats the check on the scheduler, re-sending the incoming
                                // number while the call still rings and disposing the task once it
                                // no longer does.
                                final int threshold = CallUiManager.getInstance().getRingTimeout();
                                AndroidObservable.executePeriodically(new AndroidObservable.Task<Boolean>() {
                                    @Override
                                    public Boolean doInBackground() throws Throwable {
                                        return currentCall != null && currentCall.getState() == Call2.CallState.Incoming;
                                    }

                                    @Override
                                    public void onResult(Boolean aBoolean) {
                                        if(aBoolean){
                                            CallDispatcher.getInstance().notifyIncomingNumber(MultiCallService2.getInstance().getWirelessService(),currentCall, AppConfig.lastNumber,"");
                                        }else{
                                            AndroidObservable.dispose(this);
                                        }
                                    }
                                },500,threshold,TimeUnit.MILLISECONDS);
                            }
                        }
                        break;
                    }
                    // Reached only when the controller did not report the wireless line as
                    // Incoming, so nothing is built.
                    AppLog.debug("来电已挂断，广播存在延迟");
                    break;
                case "com.call.state.active": {
                    // An active broadcast while ringing means the incoming call was answered.
                    if(callPhase == 3){
                        if(currentCall == null){
                            currentCall = new CallImpl();
                            currentCall.setCallType(Call2.CallType.WIRELESS);
                            callRecord = new CallLogImpl();
                            callRecord.setCallType(Call2.CallType.WIRELESS);
                            callRecord.setCallId(UUID.randomUUID().toString());
                            currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
                            callRecord.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                        }
                        // recordDuration holds the answer time here, and the idle branch subtracts
                        // it to get the talk time.
                        callRecord.setRecordDuration(System.currentTimeMillis());
                        // Same speaker rule as the handler, but set through the wireless service
                        // directly rather than through WirelessCallController.
                        MultiCallService2.getInstance().getWirelessService().setSpeaker(!HookStateUtil.isHookEnabled(WirelessCallListener.this.context));
                        callPhase = 4;
                        if (currentCall != null) {
                            currentCall.setState(Call2.CallState.fromInt(callPhase));
                            currentCall.setCallLog(callRecord);
                            CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                        }
                        break;
                    }
                    // Already connected, so a repeated active broadcast changes nothing.
                    if(callPhase == 2 || callPhase == 4){
                        return;
                    }
                    // Any other phase is treated as an outgoing call being answered, creating the
                    // call if the outgoing broadcast never came.
                    if(currentCall == null){
                        currentCall = new CallImpl();
                        currentCall.setCallType(Call2.CallType.WIRELESS);
                        callRecord = new CallLogImpl();
                        callRecord.setCallType(Call2.CallType.WIRELESS);
                        callRecord.setCallId(UUID.randomUUID().toString());
                        currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
                        callRecord.setStatus(CallLog2.CallLogStatus.OUTGOING_TYPE);
                    }
                    // The number and contact saved by updateContactInfo are applied now, since the
                    // call may not have existed when they were chosen.
                    currentCall.setRemoteNumber(pendingNumber);
                    currentCall.setContactInfo(pendingContact);
                    callRecord.setRecordDuration(System.currentTimeMillis());
                    callRecord.setStatus(CallLog2.CallLogStatus.OUTGOING_TYPE);
                    currentCall.setCallLog(callRecord);
                    try {
                        WirelessCallController.getInstance().setSpeaker(!HookStateUtil.isHookEnabled(WirelessCallListener.this.context));
                    } catch (CallException e) {
                        e.printStackTrace();
                    }
                    // Phase 2 marks a connected outgoing call; the idle branch uses it to compute
                    // the duration from recordDuration.
                    callPhase = 2;
                    if (currentCall != null) {
                        currentCall.setState(Call2.CallState.fromInt(callPhase));
                        currentCall.setCallLog(callRecord);
                        CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                    }
                    break;
                }
                case "com.android.outgoingcall.wireless": {
                    // A call built earlier, e.g. by updateContactInfo timing or a ring, only
                    // starts dialing when it is still Idle; otherwise only the contact is
                    // refreshed.
                    if (currentCall != null) {
                        // The start date is set only on this transition, so repeated outgoing
                        // broadcasts keep the first dial time.
                        if (currentCall.getState() == Call2.CallState.Idle) {
                            callPhase = 1;
                            currentCall.setState(Call2.CallState.fromInt(callPhase));
                            callRecord.setStartDate(System.currentTimeMillis());
                            currentCall.setCallLog(callRecord);
                            CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                        }
                        currentCall.setRemoteNumber(pendingNumber);
                        currentCall.setContactInfo(pendingContact);
                    } else {
                        // No call yet: one is built directly in the Out state with phase 1 and
                        // reported at once.
                        callPhase = 1;
                        currentCall = new CallImpl();
                        currentCall.setCallType(Call2.CallType.WIRELESS);
                        callRecord = new CallLogImpl();
                        callRecord.setCallType(Call2.CallType.WIRELESS);
                        callRecord.setCallId(UUID.randomUUID().toString());
                        currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
                        currentCall.setState(Call2.CallState.Out);
                        callRecord.setStatus(CallLog2.CallLogStatus.OUTGOING_TYPE);
                        currentCall.setRemoteNumber(pendingNumber);
                        currentCall.setContactInfo(pendingContact);
                        callRecord.setStartDate(System.currentTimeMillis());
                        currentCall.setCallLog(callRecord);
                        CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                    }
                    break;
                }
                case "cn.cyrelio.wireless.idle": {
                    // A connected call gets its talk time rounded up to whole seconds.
                    if(callPhase == 2 || callPhase == 4){
                        if (currentCall != null) {
                            // From answer to end, e.g. 61,200 ms gives 61.2 and ceil gives 62
                            // seconds; a call cut 1 ms after answering still counts as 1 second.
                            int dialedDuration = (int) Math.ceil((System.currentTimeMillis() - callRecord.getRecordDuration() )/ 1000.0);
                            callRecord.setDuration(dialedDuration);
                            currentCall.setDuration(dialedDuration);
                        }
                        callPhase = 5;
                        if (currentCall != null) {
                            currentCall.setState(Call2.CallState.fromInt(callPhase));
                            currentCall.setCallLog(callRecord);
                            CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                        }
                    }else if(callPhase == 3){
                        AppLog.warn("WirelessListener", "prestate = 3");
                        try{
                            // The catch covers a null callRecord here, so the ringtone still
                            // stops.
                            if(callRecord.getStatus() == CallLog2.CallLogStatus.REJECTED_TYPE){
                                callPhase = 5;
                                if (currentCall != null) {
                                    currentCall.setState(Call2.CallState.fromInt(callPhase));
                                    currentCall.setCallLog(callRecord);
                                    CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        RingtoneUtil.stopRing(context);

                    } else if(callPhase == 1){
                        // Dialed but never connected, so the duration is 0.
                        if (currentCall != null) {
                            callRecord.setDuration(0);
                            currentCall.setDuration(0);
                        }
                        callPhase = 5;
                        if (currentCall != null) {
                            currentCall.setState(Call2.CallState.fromInt(callPhase));
                            currentCall.setCallLog(callRecord);
                            CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                        }
                    }else if(currentCall != null){
                        currentCall.setState(Call2.CallState.Idle);
                        currentCall.setCallLog(callRecord);
                        CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                    }
                    try {
                        // Blocks the receiving thread for 200 ms between the end notification and
                        // the reset steps below.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only a call reported by MultiCallService2 as current is cleared from it
                    // here.
                    if (activeCall != null) {
                        //如果当前通道是pstn则不重置当前通话
                        if(activeCall.getCallType() == Call2.CallType.PSTN){
                            resetCall();
                            return;
                        }
                        // Reported as phase 0 and Idle before the service's current call is set to
                        // null.
                        if (currentCall != null) {

                            callPhase = 0;
                            currentCall.setState(Call2.CallState.Idle);
                            currentCall.setCallLog(callRecord);
                            CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(), currentCall, callPhase, "");
                        }
                        MultiCallService2.getInstance().setCurrentCall(null);
                    }
                    // Cached waiting calls are dropped only once the controller reports the
                    // wireless line Idle, or when it cannot be asked.
                    try {
                        CallController controller = CallController.getInstance();
                        Call2.CallState stateof = controller.getStateOf(Call2.CallType.WIRELESS);
                        AppLog.warn("WirelessListener","Callstate "+stateof.toInt());
                        if(stateof == Call2.CallState.Idle){
                            MultiCallService2.getInstance().removeCallsOfType(Call2.CallType.WIRELESS);
                        }
                    } catch (CallException e) {
                        MultiCallService2.getInstance().removeCallsOfType(Call2.CallType.WIRELESS);
                        e.printStackTrace();
                    }

                    // Clears this listener's fields and then the wireless service's state, ready
                    // for the next call.
                    resetCall();
                    MultiCallService2.getInstance().getWirelessService().reset();
                    break;
                }
                case "android.intent.action.SIM_STATE_CHANGED": {
                    // The network must be in service before the SIM state counts; in service with
                    // a ready SIM reports online, and every other case reports offline.
                    if(intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")){
                        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        boolean isCardReady = ServiceStateUtils.isInService(tm.getServiceState());
                        if(isCardReady){
                            final int state = tm.getSimState();
                            AppLog.info("WirelessListener", "SIM_CHANGE:state{}", state);
                            if (state == TelephonyManager.SIM_STATE_READY){//此时是sim卡可用
                                CallDispatcher.getInstance().notifyOnlineChanged(true,"sim卡可用");
                            } else {
                                CallDispatcher.getInstance().notifyOnlineChanged(false,"sim卡不可用");
                            }
                        }else{
                            AppLog.info("WirelessListener", "SIM_CHANGE:inService{}", isCardReady);
                            CallDispatcher.getInstance().notifyOnlineChanged(false,"sim卡不可用");
                        }

                    }
                    break;
                }
                case "android.intent.action.PHONE_STATE":
                    // The telephony listener is created and attached lazily here rather than in
                    // the constructor, and is re-attached on each PHONE_STATE broadcast.
                    if (telephonyManager == null) {
                        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    if (phoneListener == null) {
                        phoneListener = new CallStateListener();
                    }
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                    return;
                // Registered and received, but no action is taken.
                case "cn.cyrelio.key.silence.ringer":
                    return;
                case "cn.cyrelio.missedcall.4g": {
                    String incomingNum = intent.getStringExtra("number");
                    if(!TextUtils.isEmpty(incomingNum)){
                        incomingNum = incomingNum.replaceAll(" ","");
                    }
                    AppConfig.lastNumber = incomingNum;
                    // A cached waiting call for this number is reused with its own log, so the
                    // missed report keeps its call id; otherwise a new call and id are made.
                    Call2 missCall = MultiCallService2.getInstance().findCall(incomingNum,Call2.CallType.WIRELESS);
                    CallLog2 callLog2 = null;
                    if(missCall == null){
                        missCall = new CallImpl();
                        callLog2 = new CallLogImpl();
                        callLog2.setCallId(UUID.randomUUID().toString());
                    }else{
                        callLog2 = missCall.getCallLog();
                    }
                    // The call is moved to Idle and its log to MISSED_TYPE before the missed call
                    // is reported.
                    missCall.setState(Call2.CallState.Idle);
                    missCall.setRemoteNumber(incomingNum);
                    callLog2.setStatus(CallLog2.CallLogStatus.MISSED_TYPE);
                    missCall.setCallType(Call2.CallType.WIRELESS);
                    missCall.setCallLog(callLog2);
                    CallDispatcher.getInstance().notifyMissedCall(MultiCallService2.getInstance().getWirelessService(), missCall, "");
                    break;
                }

                default:
                    break;
            }
        }
    }


    /**
     * Applies the contact to the current call, or stores it when no call exists yet so the
     * outgoing and active handlers can apply it later.
     */
    public void updateContactInfo(ContactBean contactBean){
        if(currentCall!=null){
            currentCall.setRemoteNumber(contactBean.getPhoneNumber());
            currentCall.setContactInfo(contactBean);
        }else{
            this.pendingNumber = contactBean.getPhoneNumber();
            this.pendingContact = contactBean;
            Log.d("WirelessListener","updateContactInfo "+" call is null");
        }
    }



    /**
     * Registers every action CallActionReceiver handles, plus the call-log observer that can
     * trigger the idle path.
     */
    public final void registerListeners(){
        stateReceiver = new WirelessCallListener.CallActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("com.call.state.active");
        filter.addAction("com.android.incomingcall.wireless");
        filter.addAction("com.android.outgoingcall.wireless");
        filter.addAction("cn.cyrelio.wireless.idle");
        filter.addAction("cn.cyrelio.missedcall.4g");
        filter.addAction("cn.cyrelio.wireless.hangup");
        filter.addAction("cn.cyrelio.key.silence.ringer");
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        context.registerReceiver(stateReceiver,filter);
        AppLog.info("WirelessListener","registerContentObserver ");
        // The observer's callbacks run on the main looper, the same thread as the handler.
        callLogObserver = new CallLogObserver(new Handler(Looper.getMainLooper()));
        contentResolver = context.getContentResolver();
        // Descendants are included, so a change to any call-log row notifies the observer.
        contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
    }

    /**
     * Makes CallActionReceiver run its idle branch; the number is put in an extra that the idle
     * branch does not read.
     */
    public void sendIdleBroadcast(String number) {
        Intent intent = new Intent("cn.cyrelio.wireless.idle");
        intent.putExtra("incomingNumber",number);
        context.sendBroadcast(intent);
    }

    /**
     * Watches the system call log so that a newly written entry can end the tracked call through
     * the idle broadcast.
     */
    public class CallLogObserver extends ContentObserver{

        public CallLogObserver(Handler handler) {
            super(handler);
        }

        @Override
        @SuppressLint("CheckResult")
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only the newest entry is read, and entries whose name is "online" or "video" are
            // skipped.
            final CallLogRecord lastCallLog = CallLogUtils.getLastCallLog(context);
            if(lastCallLog != null){
                Log.d("WirelessListener","dialog " + lastCallLog.getNumber() + "\t" + lastCallLog.getType());
                final String custom = lastCallLog.getName();
                if("online".equals(custom) || "video".equals(custom)){
                    return;
                }
                // Only incoming or outgoing entries, and only while a wireless call is tracked,
                // end the call; missed and other types are ignored.
                if(CallLog.Calls.INCOMING_TYPE == lastCallLog.getType() || CallLog.Calls.OUTGOING_TYPE == lastCallLog.getType()){
                    if(MultiCallService2.getInstance().findCallByType(Call2.CallType.WIRELESS)!=null){
                        sendIdleBroadcast(lastCallLog.getNumber());
                    }
                }

            }else{
                Log.d("WirelessListener","dialog is null");
            }
        }
    }



    /**
     * Leaves currentCall null, callPhase 0, callState null (so setCallState works again), the
     * pending number and last number empty and callRecord a new wireless record with IDLE_TYPE
     * status.
     */
    public final void resetCall() {
        currentCall = new CallImpl();
        currentCall.setCallType(Call2.CallType.WIRELESS);
        callRecord = new CallLogImpl();
        callRecord.setCallType(Call2.CallType.WIRELESS);
        currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
        callRecord.setStatus(CallLog2.CallLogStatus.IDLE_TYPE);
        pendingNumber = "";
        AppConfig.lastNumber = "";
        pendingContact = null;
        callPhase = 0;
        currentCall = null;
        callState = null;
    }

    /**
     * Replays the incoming broadcast so a cached number goes through the same incoming branch as a
     * system ring.
     */
    public void sendIncomingBroadcast(String number) {
        AppLog.info("WirelessListener", "缓存来电，模拟系统发送,sendIncomingBro");
        Intent intent = new Intent("com.android.incomingcall.wireless");
        intent.putExtra("incomingNumber", number);
        context.sendBroadcast(intent);
    }

    /**
     * On a background task at startup, picks up a call that was already ringing before this
     * listener existed.
     */
    public void initCallState() {
        AndroidObservable.execute(new AndroidObservable.Task<Integer>(){

            @Override
            public Integer doInBackground() throws Throwable {
                AppLog.debug("WirelessListener","add listener");
                // Only an Incoming state builds a call; any other state leaves the fields as they
                // are.
                Call2.CallState callState = MultiCallService2.getInstance().getWirelessService().getState();
                Log.e("WirelessListener","state "+callState.name());
                if (callState == Call2.CallState.Incoming) {
                    // The number is copied here so the delayed task uses the value seen now, even
                    // if lastNumber changes later.
                    final String lastNumber = AppConfig.lastNumber;
                    if (currentCall == null) {
                        currentCall = new CallImpl();
                        currentCall.setCallType(Call2.CallType.WIRELESS);
                        currentCall.setRemoteNumber(lastNumber);
                        callRecord = new CallLogImpl();
                        callRecord.setCallType(Call2.CallType.WIRELESS);
                        currentCall.setCtrl(MultiCallService2.getInstance().getWirelessService());
                        callRecord.setStatus(CallLog2.CallLogStatus.INCOMING_TYPE);
                        callRecord.setCallId(UUID.randomUUID().toString());
                        callRecord.setStartDate(System.currentTimeMillis());
                    }
                    callPhase = 3;
                    if(currentCall!=null){
                        currentCall.setState(Call2.CallState.fromInt(callPhase));
                        currentCall.setCallLog(callRecord);
                        CallDispatcher.getInstance().notifyCallStateChanged(MultiCallService2.getInstance().getWirelessService(),currentCall,callPhase,"");
                        final int threshold = CallUiManager.getInstance().getRingTimeout();
                        // Runs once, delayed by the ring timeout; if the call is still ringing,
                        // the number is checked against the block list and the incoming number is
                        // reported.
                        AndroidObservable.executeDelayed(new AndroidObservable.Task<Boolean>() {
                            @Override
                            public Boolean doInBackground() throws Throwable {
                                return currentCall != null && currentCall.getState() == Call2.CallState.Incoming;
                            }

                            @Override
                            public void onResult(Boolean aBoolean) {
                                if(aBoolean){
                                    // The block lookup is skipped for empty or "null" numbers.
                                    if(!isEmptyOrNull(lastNumber)){
                                        blockIfBlacklisted(lastNumber);
                                    }
                                    CallDispatcher.getInstance().notifyIncomingNumber(MultiCallService2.getInstance().getWirelessService(),currentCall, lastNumber,"");
                                }else{
                                    AndroidObservable.dispose(this);
                                }
                            }
                        },threshold,TimeUnit.MILLISECONDS);
                    }
                }
                return null;
            }

            @Override
            public void onResult(Integer integer) {
            }
        });
    }

    /**
     * Treats the literal text "null" as empty as well, e.g. "" and "null" both give true and
     * "10086" gives false.
     */
    public final boolean isEmptyOrNull(String str){
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * Checks the block list on a background task, so the result can arrive after the incoming
     * notification that follows the call.
     */
    public final void blockIfBlacklisted(final String wirelessNumber){
        AndroidObservable.execute(new AndroidObservable.Task<Integer>() {
            @Override
            public void onResult(Integer integer) {

            }

            @Override
            public Integer doInBackground() throws Throwable {
                if(BlockedNumberHelper.getInstance().isBlocked(context,wirelessNumber)){
                    // Assigned directly rather than through setCallState, so it takes effect even
                    // when another status is set, and the record is updated only when both the
                    // record and the call exist.
                    callState = CallLog2.CallLogStatus.BLOCKED_TYPE;
                    if(callRecord!=null && currentCall !=null){
                        callRecord.setStatus(callState);
                        currentCall.setCallLog(callRecord);
                    }
                }
                return 1;
            }
        });
    }

}
