/*
 * Looks up a customer by phone number with three concurrent requests, for the customer record, the
 * customer's appointments and the appointment status counts. Whatever succeeds is merged into one
 * CustomerInfoModel for the listener. Each new number bumps a token, so callbacks from older
 * queries are dropped. A pending counter makes the listener fire once, after all three requests
 * have ended, whether they succeeded or failed. A query made while loading is ignored, and
 * repeating the last number re-sends the cached result without touching the network.
 */
package app.appointment

import android.text.TextUtils
import cn.valririo.www.android_pad_booking.model.AppointmentStatusCount
import cn.valririo.www.android_pad_booking.model.CustomerInfoModel
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.mo.AppointmentByPageRespond
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch
import com.android.volley.VolleyError
import api.ApiConfig
import api.ApiRequest
import cn.valririo.www.util.JsonUtil
import java.util.HashMap

class CustomerLookup {
  private var customer: SdkCustomer? = null
  private var appointment: Appointment? = null
  private var statusCount: AppointmentStatusCount? = null

  private var listener: CustomerInfoListener? = null

  /**
   * True from the start of a query until notifyListener runs for the current token. While it is
   * true, query ignores new numbers.
   */
  private var loading = false
  /**
   * Incremented once per new query. Callbacks carrying an older value are ignored.
   */
  private var requestToken = 0
  /**
   * Counts requests still outstanding for the current token. It is reset to zero, and each load
   * call then increments it once.
   */
  private var pendingRequests = 0
  private var lastNumber = ""

  fun setListener(listener: CustomerInfoListener) {
    this.listener = listener
  }

  fun query(number: String) {
    if (loading) {
      return
    }

    // A repeat of the previous number rebuilds the model from the fields already stored, without
    // new requests.
    if (TextUtils.equals(number, lastNumber)) {
      retry(number)
      return
    }

    loading = true
    lastNumber = number

    // Clears the previous results so that a failed request leaves its part empty rather than
    // stale.
    customer = null
    appointment = null
    statusCount = null

    val token = ++requestToken

    pendingRequests = 0
    loadCustomer(number, token)
    loadAppointment(number, token)
    loadStatusCount(number, token)
  }

  private fun retry(number: String?) {
    notifyListener(number, requestToken)
  }

  private fun loadCustomer(number: String, token: Int) {
    pendingRequests++

    val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryCustomerPage")
    val params = HashMap(ApiConfig.commonParams)
    params["number"] = number
    val request = ApiRequest(url, params, SdkCustomerSearch::class.java, "pos/v1/customer/queryCustomerPage")
    request.setRetryPolicy(ApiRequest.defaultRetryPolicy())
    ManagerApp.getRequestQueue().add(request)
    request.setSuccessListener { data -> onCustomerResponse(this, number, token, data) }
      .setErrorListener { error -> onCustomerError(this, number, token, error) }
  }

  private fun loadAppointment(number: String, token: Int) {
    pendingRequests++

    AppointmentApi.queryAppointmentByTel(number, 1, 1,
      { data -> onAppointmentResponse(this, number, token, data) },
      { error -> onAppointmentError(this, number, token, error) })
  }

  private fun loadStatusCount(number: String, token: Int) {
    pendingRequests++

    AppointmentApi.countByCustomerTel(number,
      { data -> onStatusCountResponse(this, number, token, data) },
      { error -> onStatusCountError(this, number, token, error) })
  }

  // 忽略过期查询的回调，三个请求都返回后再通知
  private fun finishRequest(number: String, token: Int) {
    // A callback from a superseded query must not touch the counter of the current one.
    if (token != requestToken) {
      return
    }

    pendingRequests--
    if (pendingRequests <= 0) {
      // Fires once all three requests have ended.
      notifyListener(number, token)
    }
  }

  private fun notifyListener(number: String?, token: Int) {
    // Guards against a stale token, because retry also enters here.
    if (token != requestToken) {
      return
    }

    loading = false

    val model = CustomerInfoModel()
    model.setTel(number)

    var name = ""
    var gender = 0
    val c = customer
    if (c != null) {
      model.setUid(c.uid)
      // The customer's name wins when it is non-empty. Otherwise the appointment's
      // appointmentCustomerName is used, and failing that "".
      if (!TextUtils.isEmpty(c.name) && !TextUtils.isEmpty(c.name)) {
        name = c.name
      }
      // Gender comes from the customer's sex when it is set. A value of 0 or less falls back to a
      // positive serviceObjectSex from the appointment.
      gender = if (c.sex != null) c.sex.toInt() else 0
    }

    val a = appointment
    if (a != null) {
      if (TextUtils.isEmpty(name)) {
        name = if (!TextUtils.isEmpty(a.appointmentCustomerName)) {
          a.appointmentCustomerName
        } else {
          ""
        }
      }
      if (gender <= 0) {
        gender = if (a.serviceObjectSex > 0) a.serviceObjectSex else 0
      }
    }

    model.setName(name)
    model.setGender(gender)

    val s = statusCount
    if (s != null) {
      model.setAppointmentTotalTimes(s.totalTimes)
      // For example, 2 cancellations and 1 overdue give 3. Without counts, neither count setter is
      // called.
      val cancelOverdue = s.cancelTimes + s.overdueTimes
      model.setAppointmentCancelOverdueTimes(cancelOverdue)
    }

    listener?.onCustomerInfo(model)
  }

  private fun onCustomerResponse(owner: CustomerLookup, number: String, token: Int, data: ApiRespondData<*>) {
    if (data.isSuccess) {
      val search = data.result as SdkCustomerSearch
      if (CollectionUtil.isNotEmpty(search.sdkCustomers)) {
        // Only the first customer in the search result is kept.
        owner.customer = search.sdkCustomers[0] as SdkCustomer
      }
    }
    owner.finishRequest(number, token)
  }

  private fun onCustomerError(owner: CustomerLookup, number: String, token: Int, error: VolleyError) {
    owner.finishRequest(number, token)
  }

  private fun onAppointmentResponse(owner: CustomerLookup, number: String, token: Int, data: ApiRespondData<*>) {
    if (data.isSuccess) {
      val result = data.result as AppointmentByPageRespond?
      val appointments = result?.appointments

      // Takes the first appointment whose appointmentType is 0. When none has that type, it falls
      // back to the first entry of the list.
      if (appointments != null) {
        for (a in appointments) {
          if (a.appointmentType == 0) {
            owner.appointment = a
            break
          }
        }
        if (owner.appointment == null && appointments.isNotEmpty()) {
          owner.appointment = appointments[0]
        }
      }
    }
    owner.finishRequest(number, token)
  }

  private fun onAppointmentError(owner: CustomerLookup, number: String, token: Int, error: VolleyError) {
    owner.finishRequest(number, token)
  }

  private fun onStatusCountResponse(owner: CustomerLookup, number: String, token: Int, data: ApiRespondData<*>) {
    if (data.isSuccess) {
      // Parsed from the "data" field of the raw response body rather than from data.result.
      owner.statusCount = JsonUtil.parseObject(data.raw, "data", AppointmentStatusCount::class.java)
    }
    owner.finishRequest(number, token)
  }

  /**
   * Every error handler only finishes the request, leaving that part of the result null.
   */
  private fun onStatusCountError(owner: CustomerLookup, number: String, token: Int, error: VolleyError) {
    owner.finishRequest(number, token)
  }

  interface CustomerInfoListener {
    fun onCustomerInfo(customerInfo: CustomerInfoModel)
  }
}
