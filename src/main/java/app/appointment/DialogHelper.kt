/*
 * Shows either a message popup or a titled warning popup through PopupFactory, and routes clicks
 * on their cancel and confirm views to a Callback.
 */
package app.appointment

import android.content.Context
import android.view.View
import app.layer.MessageLayer
import app.layer.WarnDialogView
import app.popup.PopupFactory
import cn.valririo.www.android_pad_booking.valririo.R
import per.goweii.anylayer.d_2

object DialogHelper {

    interface Callback {
        fun onConfirm(content: String?)
        fun onCancel()
    }

    /**
     * Leaves onCancel empty, so a caller that only needs confirmation overrides onConfirm alone.
     */
    abstract class NoOpCallback : Callback {
        override fun onCancel() {
        }
    }


    private fun onInputButtonClick(
        listener: Callback?,
        layer: d_2,
        view: View,
    ) {
        // onConfirm always receives null content here, and the layer argument is unused; any other
        // view id, or a null listener, makes the click do nothing.
        when (view.id) {
            R.id.confirm -> {
                listener?.onConfirm(null)
            }
            R.id.cancel -> {
                listener?.onCancel()
            }
        }
    }

    private fun onMessageButtonClick(
        listener: Callback?,
        layer: d_2,
        view: View,
    ) {
        // Same branching as onInputButtonClick; showTitledDialog uses this handler and
        // showMessageDialog uses the other one.
        when (view.id) {
            R.id.confirm -> {
                listener?.onConfirm(null)
            }
            R.id.cancel -> {
                listener?.onCancel()
            }
        }
    }

    /**
     * Both popups are built with the same factory calls and register exactly the cancel and
     * confirm ids; only the content view differs.
     */
    fun showMessageDialog(
        context: Context,
        content: String,
        listener: Callback?,
    ) {
        val messageLayer = MessageLayer(context)
        messageLayer.setContent(content)
        PopupFactory.getInstance()
            .C0(messageLayer)
            .z0(0.66f)
            .F(
                { layer, view -> onInputButtonClick(listener, layer, view) },
                R.id.cancel,
                R.id.confirm,
            )
            .Z()
    }

    fun showTitledDialog(
        context: Context,
        title: String,
        content: String,
        listener: Callback?,
    ) {
        val warnDialogView = WarnDialogView(context)
        warnDialogView.setTitleAndContent(title, content)
        PopupFactory.getInstance()
            .C0(warnDialogView)
            .z0(0.66f)
            .F(
                { layer, view -> onMessageButtonClick(listener, layer, view) },
                R.id.cancel,
                R.id.confirm,
            )
            .Z()
    }
}
