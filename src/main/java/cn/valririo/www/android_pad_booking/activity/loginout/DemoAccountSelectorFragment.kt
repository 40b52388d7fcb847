/*
 * Shows a dialog that lists demo accounts passed in through the arguments Bundle. Tapping a row
 * dismisses the dialog and reports the row's position to the listener in an Intent extra named
 * "position". Closing with the button or cancelling the dialog calls the listener's onConfirm
 * instead. Instances must be built with newInstance, because onCreateDialog reads the list from
 * arguments with a non-null assertion.
 */
package cn.valririo.www.android_pad_booking.activity.loginout

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.mo.DemoAccount
import views.ViewIds
import java.util.ArrayList

class DemoAccountSelectorFragment : BaseDialogFragment() {

    /**
     * Back presses and touches outside the dialog end up here. They report the same way as the
     * close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onConfirm()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Fails with an exception if the fragment was created without newInstance, or without the
        // "accounts" entry.
        val demoAccounts = arguments!!.getSerializable("accounts") as List<DemoAccount>
        val activity = activity!!
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = layoutInflater.inflate(R.layout.dialog_demo_account_selector, null, false)

        rootView.findViewById<ImageButton>(ViewIds.close_btn).setOnClickListener { v -> onCloseClicked(v) }
        rootView.findViewById<ListView>(ViewIds.listView).adapter = DemoAccountAdapter(demoAccounts)
        rootView.findViewById<ListView>(ViewIds.listView).setOnItemClickListener { parent, view, position, id -> onItemSelected(parent, view, position, id) }

        dialog.setContentView(rootView)

        return dialog
    }

    /**
     * dismiss() does not trigger onCancel, so onConfirm fires only once on this path.
     */
    private fun onCloseClicked(view: View?) {
        listener?.onConfirm()
        dismiss()
    }

    private fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The dialog is dismissed before the listener is called. The listener sees the selection
        // only after the dialog has closed.
        dismiss()
        val data = Intent()
        // Only the index into the list passed to newInstance is sent back, so the caller has to
        // look the account up in its own copy.
        data.putExtra("position", position)
        listener?.onResult(data)
    }

    override fun onResume() {
        super.onResume()

        // The window size has to be set after the dialog is showing. Its width comes from a
        // dimension resource and its height wraps the list.
        dialog!!.window!!.setLayout(getDimenPixelsDialog(R.dimen.dialog_width_experience), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(accounts: ArrayList<DemoAccount>): DemoAccountSelectorFragment {
            val fragment = DemoAccountSelectorFragment()
            val args = Bundle()
            args.putSerializable("accounts", accounts)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps the row's TextView lookup, so a recycled row is not searched again.
     */
    class ViewHolder(view: View) {
        private val accountTv: TextView = view.findViewById(R.id.account_tv)
        fun bind(account: DemoAccount) {
            accountTv.text = account.account
        }
    }

    class DemoAccountAdapter(private val demoAccounts: List<DemoAccount>) : BaseAdapter() {
        override fun getCount(): Int {
            return demoAccounts.size
        }

        override fun getItem(position: Int): Any {
            return demoAccounts[position]
        }

        override fun getItemId(position: Int): Long {
            // Ids are just positions, so they stay stable only while the list does not change.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val viewHolder: ViewHolder

            // New rows are inflated and tagged with their holder. Recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.item_demo_account_selector, parent, false)
                viewHolder = ViewHolder(view)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }

            viewHolder.bind(demoAccounts[position])
            return view
        }
    }
}
