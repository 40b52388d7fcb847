package cn.valririo.www.android_pad_booking.activity.call

import app.appointment.AppointmentHelper
import app.session.ApiCallback
import cn.valririo.www.android_pad_booking.base.BaseSupportFragment
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Appointment
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch

/**
 * Callback for customer lookup in CallAppointmentFragment.
 * 来电预约页面客户查询回调。
 */
internal class CallCustomerLookupCallback(
    private val fragment: BaseSupportFragment,
    private val appointment: () -> Appointment
) : ApiCallback {

    override fun success(response: ApiRespondData<*>?) {
        fragment.hideLoading()
        val result = response!!.result as? SdkCustomerSearch
        if (result != null && CollectionUtil.isNotEmpty(result.sdkCustomers)) {
            // The page's appointment is read when the response arrives. If a refresh replaced
            // it during the lookup, the newer appointment is submitted.
            AppointmentHelper.submitAppointment(appointment(), result.sdkCustomers[0] as SdkCustomer)
        } else {
            AppointmentHelper.submitAppointment(appointment(), null)
        }
    }

    /**
     * A failed lookup still submits the appointment, just without a customer.
     */
    override fun error(response: ApiRespondData<*>?) {
        fragment.hideLoading()
        AppointmentHelper.submitAppointment(appointment(), null)
    }

}
