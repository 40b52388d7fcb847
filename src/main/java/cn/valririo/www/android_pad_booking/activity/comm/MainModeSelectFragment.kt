/*
 * Dialog that lets the user choose between menu mode and scan mode, with a preview image that
 * follows the checked choice. create stores a showHint flag in the arguments. onCreateDialog reads
 * that flag when it builds the view, preselects the radio button from AppConfig.isMenuMode and
 * wires the buttons. Confirming writes the choice to AppConfig and AppSettings before calling
 * onModeSelected and then onFinished, while closing or cancelling calls only onFinished. onResume
 * sets the window size from dimension resources.
 */
package cn.valririo.www.android_pad_booking.activity.comm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.cashier.login.AndroidUtils
import app.settings.AppSettings
import app.startup.AppConfig
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.util.AppUtils

class MainModeSelectFragment : BaseDialogFragment() {

    interface ModeSelectListener {
        fun onModeSelected(isMenuMode: Boolean)
        fun onFinished()
    }

    /**
     * A plain field, so a recreated dialog starts with no listener and the safe calls below then
     * skip every callback.
     */
    private var listener: ModeSelectListener? = null

    /**
     * Has the same effect as setModeSelectListener below but accepts only a non-null listener;
     * whichever setter runs last wins.
     */
    fun setModeListener(listener: ModeSelectListener) {
        this.listener = listener
    }

    companion object {
        fun create(showHint: Boolean): MainModeSelectFragment {
            return MainModeSelectFragment().apply {
                arguments = Bundle().apply { putBoolean("showHint", showHint) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Defaults to true if the key is absent; requireArguments throws when no Bundle was set,
        // as happens with the bare constructor instead of create.
        val showHint = requireArguments().getBoolean("showHint", true)
        // The cast applies to the nullable result, so this throws if the fragment has no activity
        // at this point.
        val view = (activity
            ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.fragment_main_mode_select, null, false)

        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when the
        // hint is hidden.
        view.findViewById<TextView>(R.id.hint_tv).visibility =
            if (showHint) View.VISIBLE else View.INVISIBLE

        AndroidUtils.applyRadioStyle(view.findViewById(R.id.menu_mode_rb))
        AndroidUtils.applyRadioStyle(view.findViewById(R.id.scan_mode_rb))

        // The preview image is set here directly because this runs before the group listener below
        // is attached, so checking a button now does not update it.
        if (AppConfig.isMenuMode) {
            view.findViewById<RadioButton>(R.id.menu_mode_rb).isChecked = true
            view.findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.img_main_menu_mode)
        } else {
            view.findViewById<RadioButton>(R.id.scan_mode_rb).isChecked = true
            view.findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.img_main_scan_mode)
        }

        // This only changes the preview; the mode itself is saved only when OK is pressed.
        view.findViewById<RadioGroup>(R.id.select_rg).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.menu_mode_rb -> view.findViewById<ImageView>(R.id.iv)
                    .setImageResource(R.drawable.img_main_menu_mode)
                R.id.scan_mode_rb -> view.findViewById<ImageView>(R.id.iv)
                    .setImageResource(R.drawable.img_main_scan_mode)
            }
        }

        view.findViewById<ImageView>(R.id.close_ib).setOnClickListener {
            // Taps that AppUtils.isFastClick flags are ignored, so a quick double tap does not
            // report onFinished twice.
            if (AppUtils.isFastClick()) return@setOnClickListener
            listener?.onFinished()
            // Dismissing with state loss allowed avoids an exception if the tap arrives after the
            // activity has saved its state.
            dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            listener?.onFinished()
            dismissAllowingStateLoss()
        }

        view.findViewById<Button>(R.id.ok_btn).setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            // The mode is read from the radio state and written to both AppConfig and AppSettings
            // before the listener runs, so onModeSelected already sees the new mode.
            val newIsMenuMode = view.findViewById<RadioButton>(R.id.menu_mode_rb).isChecked
            AppConfig.isMenuMode = newIsMenuMode
            AppSettings.setMaternalSupplyMenuMode(newIsMenuMode)
            listener?.onModeSelected(newIsMenuMode)
            listener?.onFinished()
            dismissAllowingStateLoss()
        }

        dialog.setContentView(view)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Width and height come from two dimension resources through the base class helper
        // getDimenPixelsDialog, and are applied again on every resume.
        dialog?.window?.setLayout(
            getDimenPixelsDialog(R.dimen.dialog_width_main_mode_select),
            getDimenPixelsDialog(R.dimen.dialog_height_main_mode_select)
        )
    }

    fun setModeSelectListener(listener: ModeSelectListener?) {
        this.listener = listener
    }
}
