/*
 * Asks the user whether a connected USB device is a receipt printer or a label printer, and
 * reports the answer through the listener inherited from BaseDialogFragment. The device comes from
 * the "usbDevice" argument, read in onCreate before onCreateDialog builds the content from it. The
 * two checkboxes are linked so that exactly one stays selected, and the label option is
 * preselected when a device name contains "label". OK calls onConfirm for receipt or onNeutral for
 * label, and close calls onCancelled; each one dismisses the dialog first.
 */
package hardware.my_printer

import android.app.Dialog
import android.content.Context
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import app.cashier.login.AndroidUtils
import cn.valririo.www.android_pad_booking.base.BaseDialogFragment
import cn.valririo.www.android_pad_booking.valririo.R
import cn.valririo.www.android_pad_booking.view.ValririoCircleCheckBox

import java.util.LinkedHashMap
import java.util.Locale

class UsbPrinterFinderDialog : BaseDialogFragment() {

    /**
     * Set only in onCreate from the "usbDevice" argument. Without arguments it stays
     * uninitialized, and onCreateDialog throws on first access.
     */
    private lateinit var usbDevice: UsbDevice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // The !! throws if the bundle holds no UsbDevice under this key.
            usbDevice = args.getParcelable<UsbDevice>("usbDevice")!!
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val inflater = getActivity()!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.dialog_printer_insert_detect, null, false)

        val printerInfoTv = contentView.findViewById<AppCompatTextView>(R.id.printer_info_tv)
        // A null manufacturer or product name is passed as an empty string into the
        // find_printer_hint format.
        printerInfoTv.setText(
            getString(
                R.string.find_printer_hint,
                if (usbDevice.manufacturerName != null) usbDevice.manufacturerName else "",
                if (usbDevice.productName != null) usbDevice.productName else ""
            )
        )

        val receiptPrinterCb = contentView.findViewById<ValririoCircleCheckBox>(R.id.receipt_printer_cb)
        val labelPrinterCb = contentView.findViewById<ValririoCircleCheckBox>(R.id.label_printer_cb)
        // Each listener sets its own box to the new state and the other box to the opposite state,
        // so exactly one printer type stays selected for onOkClicked to read.
        receiptPrinterCb.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onReceiptCheckChanged(receiptPrinterCb, labelPrinterCb, buttonView, isChecked)
        })
        labelPrinterCb.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onLabelCheckChanged(labelPrinterCb, receiptPrinterCb, buttonView, isChecked)
        })

        contentView.findViewById<ImageView>(R.id.close_ib).setOnClickListener(View.OnClickListener { v ->
            onCloseClicked(v)
        })

        contentView.findViewById<Button>(R.id.ok_btn).setOnClickListener(View.OnClickListener { v ->
            onOkClicked(receiptPrinterCb, v)
        })

        // Preselect the label printer when the device names mention "label", otherwise the receipt printer
        if (usbDevice.manufacturerName != null && usbDevice.manufacturerName!!.lowercase(Locale.getDefault()).contains("label")) {
            labelPrinterCb.setActivated(true)
            labelPrinterCb.setIsChecked(true)
        } else {
            // The product name is checked only when the manufacturer name lacks "label". For
            // example, manufacturer "ABC" with product "Label 58" still preselects the label box,
            // while two names without "label" preselect receipt.
            if (usbDevice.productName != null && usbDevice.productName!!.lowercase(Locale.getDefault()).contains("label")) {
                labelPrinterCb.setActivated(true)
                labelPrinterCb.setIsChecked(true)
            } else {
                receiptPrinterCb.setActivated(true)
                receiptPrinterCb.setIsChecked(true)
            }
        }

        dialog.setContentView(contentView)
        return dialog
    }

    private fun onReceiptCheckChanged(receiptPrinterCb: ValririoCircleCheckBox, labelPrinterCb: ValririoCircleCheckBox, buttonView: CompoundButton, isChecked: Boolean) {
        receiptPrinterCb.setActivated(isChecked)
        labelPrinterCb.setActivated(!isChecked)
        receiptPrinterCb.setIsChecked(isChecked)
        labelPrinterCb.setIsChecked(!isChecked)
    }

    private fun onLabelCheckChanged(labelPrinterCb: ValririoCircleCheckBox, receiptPrinterCb: ValririoCircleCheckBox, buttonView: CompoundButton, isChecked: Boolean) {
        labelPrinterCb.setActivated(isChecked)
        receiptPrinterCb.setActivated(!isChecked)
        labelPrinterCb.setIsChecked(isChecked)
        receiptPrinterCb.setIsChecked(!isChecked)
    }

    /**
     * Dismisses before calling onCancelled. dismissAllowingStateLoss does not throw if the
     * fragment state has already been saved.
     */
    private fun onCloseClicked(v: View) {
        this@UsbPrinterFinderDialog.dismissAllowingStateLoss()
        this@UsbPrinterFinderDialog.listener.onCancelled()
    }

    /**
     * Receipt printer chosen calls onConfirm(). Label printer chosen calls onNeutral. In both
     * cases the dialog is dismissed first.
     */
    private fun onOkClicked(receiptPrinterCb: ValririoCircleCheckBox, v: View) {
        if (receiptPrinterCb.getIsChecked()) {
            this@UsbPrinterFinderDialog.dismissAllowingStateLoss()
            this@UsbPrinterFinderDialog.listener.onConfirm()
        } else {
            this@UsbPrinterFinderDialog.dismissAllowingStateLoss()
            this@UsbPrinterFinderDialog.listener.onNeutral()
        }
    }

    /**
     * Resizes the window on every resume, using two dimension resources converted to pixels.
     * getDialog and getWindow are asserted non-null here.
     */
    override fun onResume() {
        super.onResume()
        val dialog = getDialog()
        dialog!!.getWindow()!!.setLayout(
            AndroidUtils.getDimenPixels(getActivity(), R.dimen.usb_printer_finder_dialog_width),
            AndroidUtils.getDimenPixels(getActivity(), R.dimen.usb_printer_finder_dialog_height)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Emptied in onDestroyView through clearViewCache, so no cached view outlives the destroyed
     * hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object
}
