/*
 * Left-hand pane of the call screen: it inflates the shared call-root layout and, once its view
 * exists, places a CallRecordFragment as a child fragment into that layout's container_fl.
 */
package cn.valririo.www.android_pad_booking.activity.call.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.valririo.www.android_pad_booking.activity.call.CallRecordFragment
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallRootBinding
import cn.valririo.www.android_pad_booking.valririo.R

class CallRootLeftFragment : BaseViewBindingFragment<FragmentCallRootBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallRootBinding {
        return FragmentCallRootBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is loaded in onViewCreated because container_fl only exists after
        // inflateBinding has built the view; a fresh CallRecordFragment is created on each call.
        loadChildFragment(R.id.container_fl, CallRecordFragment())
    }
}
