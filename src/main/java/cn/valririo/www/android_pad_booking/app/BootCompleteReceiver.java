/*
 * Receives the startup broadcast and opens WelcomeActivity when booting into the app is enabled in
 * settings or the device is in client mode; otherwise it only logs.
 */
package cn.valririo.www.android_pad_booking.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.valririo.www.android_pad_booking.activity.loginout.WelcomeActivity;
import cn.valririo.www.util.ClientModeUtil;

import app.settings.AppSettings;

import log.AppLog;

/**
 * 开机自动启动
 */

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {



        AppLog.i("接收启动广播...");

        //设置里是否开机自启
        boolean startBoot = AppSettings.isStartOnBooted() || ClientModeUtil.isClientMode();

        //主动开启了开机启动
        if (startBoot) {
            Intent startupIntent = new Intent(context, WelcomeActivity.class);
            // A receiver's context is not an activity, so a new task is needed to start one from
            // here.
            startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startupIntent);

            AppLog.i("开机自启动...");
        } else {
            AppLog.i("取消开机自启动");
        }
    }
}
