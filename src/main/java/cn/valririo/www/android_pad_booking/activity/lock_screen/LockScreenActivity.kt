/*
 * Lock screen that only the logged-in cashier's password can dismiss. onCreate shows the cashier's
 * job number read-only, focuses the password field and keeps the unlock button disabled until
 * something is typed. The keyboard's done action goes through the same onClick as the button. A
 * matching password restarts the app's lock-screen timer, hides the keyboard and closes through
 * finishWithCancel. A mismatch only shows an error toast.
 */
package cn.valririo.www.android_pad_booking.activity.lock_screen

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import app.startup.GlobalState2
import cn.valririo.www.android_pad_booking.app.ValririoApp
import cn.valririo.www.android_pad_booking.base.BaseActivity
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.ValririoDialogTitleBar
import cn.valririo.www.util.AppUtils

class LockScreenActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        findViewById<ValririoDialogTitleBar>(R.id.title_rl).run {
            setTitleName(R.string.input_cashier_password)
            refresh()
        }

        findViewById<EditText>(R.id.job_number_tv).run {
            // Prefilled from the session and disabled, so only the password can be typed.
            setText(GlobalState2.session.getLoginCashier().jobNumber)
            isEnabled = false
        }

        findViewById<EditText>(R.id.password_tv).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // At least one character enables unlocking, and clearing the field disables it
                    // again.
                    this@LockScreenActivity.findViewById<Button>(R.id.ok_btn).isEnabled = s != null && s.isNotEmpty()
                }
            })
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Only the done action is handled and returns true; other actions return false and are
            // left to the default handling.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick(this@LockScreenActivity.findViewById(R.id.ok_btn))
                    true
                } else {
                    false
                }
            }
            requestFocus()
        }

        // Cancel is hidden but keeps its space, so a correct password is the only way out; back is
        // blocked below.
        findViewById<Button>(R.id.cancel_btn).visibility = View.INVISIBLE
        findViewById<Button>(R.id.ok_btn).run {
            setText(R.string.unlock)
            setOnClickListener(this@LockScreenActivity)
            isEnabled = false
        }
    }

    override fun onClick(v: View?) {
        val passwordTv: EditText = findViewById(R.id.password_tv)
        // Empty input always goes to the error toast; otherwise the text must equal the session
        // cashier's password exactly, case included.
        if (passwordTv.length() != 0
            && passwordTv.text.toString() == GlobalState2.session.getLoginCashier().password) {
            (application as ValririoApp).restartLockScreenTimer()
            AppUtils.hideKeyboard(passwordTv)
            // The keyboard is hidden first so it does not stay up over the screen this activity
            // returns to.
            finishWithCancel()
        } else {
            showToastRes(R.string.cashier_password_error)
        }
    }

    // The back key is swallowed while the screen is locked
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
