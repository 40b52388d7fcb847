/*
 * Right-hand pane of the call screen: it inflates the same call-root layout as the left pane and,
 * once its view exists, places a CallDialFragment as a child fragment into container_fl.
 */
package cn.valririo.www.android_pad_booking.activity.call.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.valririo.www.android_pad_booking.activity.call.CallDialFragment
import cn.valririo.www.android_pad_booking.base.BaseViewBindingFragment
import cn.valririo.www.android_pad_booking.databinding.FragmentCallRootBinding
import cn.valririo.www.android_pad_booking.valririo.R

class CallRootRightFragment : BaseViewBindingFragment<FragmentCallRootBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCallRootBinding {
        return FragmentCallRootBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view is built, since the container id must already exist in the inflated
        // layout; each call creates a new CallDialFragment.
        loadChildFragment(R.id.container_fl, CallDialFragment())
    }
}
