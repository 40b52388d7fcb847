/*
 * Hosts the call screen as two child panes: a left root page in record_fl and a right root page in
 * dial_fl, both handed to CallPageNavigator as its root pages. Back presses go to the navigator
 * first, and reach the base fragment only when the navigator does not consume them.
 */
package cn.valririo.www.android_pad_booking.activity.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.valririo.www.android_pad_booking.activity.call.root.CallRootLeftFragment
import cn.valririo.www.android_pad_booking.activity.call.root.CallRootRightFragment
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallBinding
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.fragmentation.FragmentFinder
import app.call.CallPageNavigator

class CallFragment : BaseViewBindingFragment<FragmentCallBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallBinding {
        return FragmentCallBinding.inflate(inflater, container, false)
    }

    override fun onBackPressed(): Boolean {
        if (CallPageNavigator.instance.handleBack()) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panes are created and registered only when the child fragment manager holds no
        // CallRecordFragment. When the lookup finds one, nothing is loaded and the navigator's
        // root pages are left as they were.
        if (FragmentFinder.findFragment(childFragmentManager, CallRecordFragment::class.java) == null) {
            val recordFragment = CallRootLeftFragment()
            val dialFragment = CallRootRightFragment()
            loadChildFragment(R.id.record_fl, recordFragment)
            loadChildFragment(R.id.dial_fl, dialFragment)
            CallPageNavigator.instance.setRootPages(recordFragment, dialFragment)
        }
    }
}
