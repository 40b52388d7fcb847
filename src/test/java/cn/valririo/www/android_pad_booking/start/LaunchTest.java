package cn.valririo.www.android_pad_booking.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.ApiConfig;
import backoffice.BackOfficeServer;
import cn.valririo.www.android_pad_booking.activity.loginout.AccountLoginActivity;
import cn.valririo.www.android_pad_booking.app.ValririoApp;

/**
 * Job 1: the app opened as the start opens it, with no saved account, goes from WelcomeActivity
 * (permissions granted) to the store sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ValririoApp.class)
public class LaunchTest {

    @Test
    public void launchRestsOnStoreSignIn() {
        ApiConfig.setBaseUrl(BackOfficeServer.start(0).baseUrl());
        AppStart start = new AppStart();
        Activity activity = start.open();
        assertEquals("open WelcomeActivity", start.getLog().get(0));
        assertEquals(AccountLoginActivity.class, activity.getClass());
    }
}
