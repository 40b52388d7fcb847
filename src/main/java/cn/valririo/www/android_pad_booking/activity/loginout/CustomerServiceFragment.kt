package cn.valririo.www.android_pad_booking.activity.loginout

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.valririo.www.android_pad_booking.base.BaseActivity
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment
import cn.valririo.www.android_pad_booking.valririo.R

/**
 * Customer service contact: the help hint (the agent's phone when the store has an agent, else
 * the service line) with one button that closes it.
 */
class CustomerServiceFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): CustomerServiceFragment = CustomerServiceFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_warning_simple_with_title, null, false)
        rootView.findViewById<TextView>(R.id.msg_tv).text = BaseActivity.getHelpHint()
        rootView.findViewById<View>(R.id.double_btn_ll).visibility = View.GONE
        rootView.findViewById<View>(R.id.single_btn_ll).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.single_ok_btn).setOnClickListener { dismiss() }
        dialog.setContentView(rootView)
        return dialog
    }
}
