/*
 * Shows a quick login screen that takes an account, a cashier name and a cashier password, and
 * hands them to AccountLoadingFragment. Three text watchers keep each field's clear icon in sync
 * and enable the login button only when all three fields hold text. The enter-style keys on the
 * password field click that button. The first resume attaches a soft keyboard listener that
 * animates the top margin of the login block. When the keyboard opens, the block moves up so it
 * stays above the keyboard, and when the keyboard closes, the margin goes back to its resting
 * size.
 */
package cn.valririo.www.android_pad_booking.activity.loginout

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.valririo.www.android_pad_booking.activity.comm.NetWarningDialogFragment
import cn.valririo.www.android_pad_booking.base.BaseActivity
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.AppUtils
import cn.valririo.www.view.SoftKeyboardStateHelper
import com.andreabaccega.widget.FormEditText
import app.startup.AppConfig
import log.AppLog
import app.settings.NetworkSettingsNavigator
import views.ViewIds

class AccountLoginQuickActivity : BaseActivity(), View.OnClickListener {
    /**
     * Target top margin in pixels from the last keyboard-open event. The starting 20 is never
     * read, because onSoftKeyboardOpened overwrites it before using it.
     */
    private var loginTopMargin = 20
    /**
     * Set by onResume after the first registration. Each call to registerKeyboardListener builds a
     * new SoftKeyboardStateHelper, so without this flag every resume would add another listener.
     */
    private var keyboardListenerRegistered = false

    private fun registerKeyboardListener() {
        SoftKeyboardStateHelper(window.decorView)
                .addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
                    override fun onSoftKeyboardFoucusChanged(oldFocus: View?, newFocus: View?) {}

                    override
                    fun onSoftKeyboardClosed() {
                        AppLog.info("onSoftKeyboardClosed")

                        // These LayoutParams are captured once and changed in place on every
                        // animation frame.
                        val layoutParams = findViewById<LinearLayout>(ViewIds.loginLl).layoutParams as RelativeLayout.LayoutParams

                        // Animates from wherever the margin is now, which may be a raised value
                        // from onSoftKeyboardOpened, back to the login_img_top dimension over 100
                        // ms.
                        val valueAnimator = ValueAnimator.ofInt(layoutParams.topMargin, getDimenPixels(R.dimen.login_img_top))
                        AppLog.info("layoutParams.topMargin = " + layoutParams.topMargin)
                        valueAnimator.duration = 100

                        valueAnimator.addUpdateListener { animation ->
                            AppLog.info("animation.getAnimatedValue() = " + animation.animatedValue)
                            layoutParams.topMargin = animation.animatedValue as Int
                            (this@AccountLoginQuickActivity.findViewById<LinearLayout>(ViewIds.loginLl)).layoutParams = layoutParams
                        }
                        valueAnimator.start()
                    }

                    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                        AppLog.info("keyboardHeightInPx = $keyboardHeightInPx")

                        var rlHeight = findViewById<LinearLayout>(ViewIds.loginLl).height
                        AppLog.info("rlHeight = $rlHeight")

                        val windowHeight = AppUtils.getScreenSize(activeActivity).y
                        AppLog.info("windowHeight = $windowHeight")

                        // Places the block's bottom 25 px above the keyboard's top edge. For
                        // example, a window height of 1200, a keyboard of 500 and a block of 400
                        // give 1200 - 500 - 400 - 25 = 275.
                        loginTopMargin = windowHeight - keyboardHeightInPx - rlHeight - 25

                        // The block only moves up. With a resting margin of 300, the value 275
                        // animates 300 to 275. With a resting margin of 250 the block already
                        // clears the keyboard, so nothing runs.
                        if (loginTopMargin < getDimenPixels(R.dimen.login_img_top)) {
                            val layoutParams = findViewById<LinearLayout>(ViewIds.loginLl).layoutParams as RelativeLayout.LayoutParams

                            val valueAnimator = ValueAnimator.ofInt(getDimenPixels(R.dimen.login_img_top), loginTopMargin)
                            valueAnimator.duration = 100

                            valueAnimator.addUpdateListener { animation ->
                                AppLog.info("animation.getAnimatedValue() = " + animation.animatedValue)
                                layoutParams.topMargin = animation.animatedValue as Int
                                (this@AccountLoginQuickActivity.findViewById<LinearLayout>(ViewIds.loginLl)).layoutParams = layoutParams
                            }
                            valueAnimator.start()
                        }
                    }
                })
    }

    override fun onBackPressed() {
        // Back goes to the default handling only while a fragment is shown. With none,
        // ManagerApp.exitApp() is called instead.
        if (currentFragment == null) {
            ManagerApp.exitApp()
        } else {
            super.onBackPressed()
        }
    }

    //登录按钮
    override fun onClick(v: View?) {
        // Drops rapid repeat taps on every view, and drops all taps while a load is in progress.
        if (AppUtils.isFastClick() || isLoading)
            return

        when (v?.id) {
            R.id.loginBtn -> {
                if (AppUtils.isFastClick() && isLoading)
                    return
                // With no network, a warning dialog is shown instead of starting the login.
                if (!NetworkSettingsNavigator.isNetworkAvailable()) {
                    NetWarningDialogFragment.newInstance().showOnActivity(this)
                    return
                }
                // Only the account is trimmed. The cashier name and the password are passed
                // exactly as typed.
                val account = findViewById<FormEditText>(ViewIds.accountTv).text.toString().trim()
                val cashier = findViewById<FormEditText>(ViewIds.cashierTv).text.toString()
                val cashierPassword = findViewById<FormEditText>(ViewIds.cashierPasswordTv).text.toString()

                AppUtils.hideKeyboard(findViewById<FormEditText>(ViewIds.accountTv))

                // The login work itself is done by the loading fragment that gets these three
                // values. This activity only collects the input.
                addFragment(AccountLoadingFragment.newInstanceWithCashier(account, cashier, cashierPassword))
            }
            R.id.accountClearIv -> {
                // Clearing the text fires that field's afterTextChanged. This hides the clear icon
                // and disables the login button.
                findViewById<FormEditText>(ViewIds.accountTv).setText("")
                findViewById<FormEditText>(ViewIds.accountTv).requestFocus()
            }
            R.id.cashierClearIv -> {
                findViewById<FormEditText>(ViewIds.cashierTv).setText("")
                findViewById<FormEditText>(ViewIds.cashierTv).requestFocus()
            }
            R.id.cashierPasswordClearIv -> {
                findViewById<FormEditText>(ViewIds.cashierPasswordTv).setText("")
                findViewById<FormEditText>(ViewIds.cashierPasswordTv).requestFocus()
            }
            R.id.contactCustomerServiceTv -> CustomerServiceFragment.newInstance().showOnActivity(activeActivity)
            R.id.accountLoginTv -> {
                AppUtils.hideKeyboard(findViewById<FormEditText>(ViewIds.cashierPasswordTv))
                // Switches to the full account login screen and finishes this one, so back does
                // not return here.
                startActivity(Intent(activeActivity, AccountLoginActivity::class.java))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_quick_login)
        registerBus()

        // All six clickable views share this activity's onClick, which tells them apart by view
        // id.
        findViewById<ImageView>(ViewIds.accountClearIv).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.cashierClearIv).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.cashierPasswordClearIv).setOnClickListener(this)

        findViewById<Button>(ViewIds.loginBtn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.contactCustomerServiceTv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.accountLoginTv).setOnClickListener(this)

        findViewById<FormEditText>(ViewIds.accountTv).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty())
                    // INVISIBLE rather than GONE keeps the icon's space, so the field's layout
                    // does not shift as text comes and goes.
                    findViewById<ImageView>(ViewIds.accountClearIv).visibility = View.VISIBLE
                else
                    findViewById<ImageView>(ViewIds.accountClearIv).visibility = View.INVISIBLE

                // Each of the three watchers repeats this rule from its own field's point of view.
                // The result is that the button is enabled only when the account, the cashier and
                // the password are all non-empty.
                findViewById<Button>(ViewIds.loginBtn).isEnabled = s.isNotEmpty() &&
                        findViewById<FormEditText>(ViewIds.cashierTv).length() > 0 &&
                        findViewById<FormEditText>(ViewIds.cashierPasswordTv).length() > 0
            }
        })
        findViewById<FormEditText>(ViewIds.cashierTv).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty())
                    findViewById<ImageView>(ViewIds.cashierClearIv).visibility = View.VISIBLE
                else
                    findViewById<ImageView>(ViewIds.cashierClearIv).visibility = View.INVISIBLE

                findViewById<Button>(ViewIds.loginBtn).isEnabled = s.isNotEmpty() &&
                        findViewById<FormEditText>(ViewIds.accountTv).length() > 0 &&
                        findViewById<FormEditText>(ViewIds.cashierPasswordTv).length() > 0
            }
        })
        findViewById<FormEditText>(ViewIds.cashierPasswordTv).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty())
                    findViewById<ImageView>(ViewIds.cashierPasswordClearIv).visibility = View.VISIBLE
                else
                    findViewById<ImageView>(ViewIds.cashierPasswordClearIv).visibility = View.INVISIBLE

                findViewById<Button>(ViewIds.loginBtn).isEnabled = s.isNotEmpty() &&
                        findViewById<FormEditText>(ViewIds.accountTv).length() > 0 &&
                        findViewById<FormEditText>(ViewIds.cashierTv).length() > 0
            }
        })

        findViewById<FormEditText>(ViewIds.cashierPasswordTv).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // On key down of any of these key codes, the login button is clicked if it is
                    // enabled. The event is consumed even when the button is disabled, so the key
                    // does nothing else.
                    KeyEvent.KEYCODE_DPAD_CENTER, 66, 160 -> {
                        val loginBtn = findViewById<Button>(ViewIds.loginBtn)
                        if (loginBtn.isEnabled) loginBtn.performClick()
                        return@setOnKeyListener true
                    }
                }
            }
            // Key up events and all other keys are passed on to the field's normal handling.
            false
        }
        // The forgot-password link is wired only when AppConfig enables it. It opens a fixed web
        // page in whichever app handles ACTION_VIEW for the URI.
        if (AppConfig.isPasswordResetEnabled()) {
            //忘记密码监听
            findViewById<View>(R.id.getPasswordTv).setOnClickListener {
                val uri = Uri.parse("http://beta.shop.example/Account/ForgetPassword")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        // Shows the localized version label followed by the app's version name.
        findViewById<TextView>(ViewIds.versionTv).text = getString(R.string.cashier_login_version) + ": " + AppUtils.getVersionName()
    }

    override fun onResume() {
        super.onResume()
        println("AccountLoginActivity onResume")
        // The keyboard listener is registered once, on the first resume.
        if (!keyboardListenerRegistered) {
            registerKeyboardListener()
            keyboardListenerRegistered = true
        }
    }
}
