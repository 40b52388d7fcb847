/*
 * Handles the reply to a customer search made for an appointment. Either reply hides the
 * fragment's loading state, then submits the appointment through AppointmentHelper. It passes the
 * first matching customer, or null when the search failed, returned no customers or returned a
 * result of another type.
 */
package cn.valririo.www.android_pad_booking.activity.appointment

import app.appointment.AppointmentHelper
import app.session.ApiCallback
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch

/**
 * Callback for customer lookup in AppointmentFragment.
 * 预约页面客户查询回调。
 */
internal class CustomerLookupCallback(
    private val fragment: AppointmentFragment,
    private val appointment: Appointment
) : ApiCallback {

    override fun success(response: ApiRespondData<*>?) {
        fragment.hideLoading()
        // response!! throws if success is called with a null response.
        val result = response!!.result as? SdkCustomerSearch
        if (result != null && CollectionUtil.isNotEmpty(result.sdkCustomers)) {
            // Only index 0 is used; any further matches are ignored.
            AppointmentHelper.submitAppointment(appointment, result.sdkCustomers[0] as SdkCustomer)
        } else {
            AppointmentHelper.submitAppointment(appointment, null)
        }
    }

    override fun error(response: ApiRespondData<*>?) {
        fragment.hideLoading()
        AppointmentHelper.submitAppointment(appointment, null)
    }
}
