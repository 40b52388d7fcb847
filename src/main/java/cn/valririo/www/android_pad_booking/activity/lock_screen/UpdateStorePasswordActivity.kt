/*
 * Screen that makes the user sign in again with the store password before going on. Every close
 * path leads to finishWithCancel, which here only shows a warning and does not finish. On OK, both
 * fields must pass their validators and the account must equal the logged-in account before signIn
 * posts a request signed with the entered password. Success stores the returned token and the
 * password, saves the account, clears the update flag and finishes with RESULT_OK. A failed
 * response shows its error text, and a network error opens a warning dialog.
 */
package cn.valririo.www.android_pad_booking.activity.lock_screen

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.settings.AppSettings
import app.startup.GlobalState2
import cn.valririo.www.android_pad_booking.activity.comm.NetWarningDialogFragment
import cn.valririo.www.android_pad_booking.base.BaseActivity
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.ValririoTocken
import cn.valririo.www.util.AppUtils
import cn.valririo.www.util.EncryptUtil
import cn.valririo.www.util.JsonUtil
import com.andreabaccega.widget.FormEditText
import com.android.volley.Response
import api.ApiConfig
import api.ApiRequest
import org.json.JSONException
import org.json.JSONObject

class UpdateStorePasswordActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_store_password)
        findViewById<ImageView>(R.id.close_ib).setOnClickListener(this)
        findViewById<Button>(R.id.cancel_btn).setOnClickListener(this)
        findViewById<Button>(R.id.ok_btn).setOnClickListener(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This goes to the overridden finishWithCancel, so pressing back only shows the
            // warning and the activity stays.
            finishWithCancel()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    // Leaving is not allowed until the store password has been updated
    override fun finishWithCancel() {
        showToastRes(R.string.update_store_password_warn)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both exits share the warning toast, so neither one closes the screen.
            R.id.close_ib, R.id.cancel_btn -> finishWithCancel()
            R.id.ok_btn -> {
                val accountTv: FormEditText = findViewById(R.id.account_tv)
                // The fields are checked one after the other, so the password validators only run
                // once the account passes.
                if (accountTv.testValidity()) {
                    val passwordTv: FormEditText = findViewById(R.id.password_tv)
                    if (passwordTv.testValidity()) {
                        val account = accountTv.text.toString()
                        // The typed account only gates the request; the body always sends the
                        // stored account rather than this text.
                        if (GlobalState2.loginAccount.getAccount() != account) {
                            showToastRes(R.string.enter_correct_account)
                        } else {
                            signIn(passwordTv.text.toString())
                        }
                    }
                }
            }
        }
    }

    private fun signIn(password: String) {
        showDefaultLoading()
        val url = ApiConfig.buildUrl("auth/user/signin/")
        // The body carries the account, terminal type 200 and the device uid; the password is not
        // put in the body.
        val body = HashMap<String, Any?>(3).apply {
            put("account", GlobalState2.loginAccount.getAccount())
            put("terminalType", 200)
            put("clientDeviceUid", AppUtils.getDeviceUid())
        }
        // The signature is computed from the Gson JSON of body together with the entered password,
        // which is how the password takes part in the request.
        val apiRequest = ApiRequest<Any>(
            url, body, null,
            "${logTag}auth/user/signin/",
            EncryptUtil.signRequest(JsonUtil.getGson().toJson(body), password))
        ManagerApp.getRequestQueue().add(apiRequest)
        apiRequest.setSuccessListener(Response.Listener { response: ApiRespondData<*> ->
            dismissLoading()
            // A false isSuccess means the server answered with an error, shown through
            // allErrorMessage; transport failures reach the error listener instead.
            if (response.isSuccess) {
                try {
                    // The token field holds a JSON string, which is parsed a second time into
                    // ValririoTocken.
                    val valririoTockenStr = JSONObject(response.raw).getString("token")
                    val tocken = JsonUtil.getGson().fromJson(valririoTockenStr, ValririoTocken::class.java)
                    // The token and password are set on the shared account object before
                    // saveSyncAccount, so the saved copy holds both; the update flag is cleared
                    // only after that.
                    GlobalState2.loginAccount.setValririoTocken(tocken)
                    GlobalState2.loginAccount.setPassword(password)
                    AppSettings.saveSyncAccount(GlobalState2.loginAccount)
                    AppSettings.setUpdateStorePassword(false)
                    showToastRes(R.string.login_success)
                    setResult(RESULT_OK)
                    finish()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                showToast(response.allErrorMessage)
            }
        }).setErrorListener(com.android.volley.Response.ErrorListener { e: com.android.volley.VolleyError ->
            dismissLoading()
            // Network failures show a warning dialog and leave the form as it was, so the user can
            // press OK again.
            NetWarningDialogFragment.newInstance().showOnActivity(this)
        })
    }

    companion object
}
