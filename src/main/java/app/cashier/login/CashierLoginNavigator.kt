/*
 * Static helpers for cashier login. One helper queues a cashier-info request on the app's shared
 * request queue. The others open the login screen that suits the build: openCashierLogin sends
 * Walmart builds (AppConfig.isWalmart) to the Walmart mobile login and all others to the generic
 * cashier login. Both openers return quietly when the activity is null.
 */
package app.cashier.login

import android.content.Intent
import cn.valririo.www.android_pad_booking.activity.loginout.CashierLoginActivity
import cn.valririo.www.android_pad_booking.activity.loginout.WalmartMobileLoginActivity
import cn.valririo.www.android_pad_booking.base.BaseActivity
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.vo.SdkCashier
import app.startup.AppConfig
import api.ApiConfig
import api.ApiRequest
import java.util.HashMap

class CashierLoginNavigator {
  companion object {
    fun sendCashierInfoRequest(token: String, requestTag: String) {
      val url = ApiConfig.baseUrl + "shanmu/cashier/getCashierInfo"
      // Copies the shared default headers, so the token and app id added below never change
      // ApiConfig.headers for other requests.
      val headers: MutableMap<String, String> = HashMap(ApiConfig.headers)
      headers["token"] = token
      headers["shanMuAppId"] = "YOUR_SHANMU_APP_ID"
      // The response is parsed as SdkCashier, and the request carries the caller's requestTag.
      val request = ApiRequest(url, headers, SdkCashier::class.java, requestTag)
      request.setRetryPolicy(ApiRequest.defaultRetryPolicy())
      ManagerApp.getRequestQueue().add(request)
    }

    fun openCashierLogin(activity: BaseActivity?) {
      if (activity == null) return
      if (AppConfig.isWalmart) {
        openWalmartLogin(activity)
      } else {
        activity.startActivity(Intent(activity, CashierLoginActivity::class.java))
      }
    }

    fun openWalmartLogin(activity: BaseActivity?) {
      if (activity == null) return
      activity.startActivity(Intent(activity, WalmartMobileLoginActivity::class.java))
    }
  }
}
