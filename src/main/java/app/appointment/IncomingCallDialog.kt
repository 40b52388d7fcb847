/*
 * Shows the calling number and caller details in a DialLayer hosted by a draggable DialFloatLayer,
 * and reports the layer's show and dismiss callbacks to one Listener. showCaller fills the view
 * and then shows the layer, while the update methods change the view in place. A drag in progress
 * freezes the duration display until the drag ends.
 */
package app.appointment

import android.content.Context
import android.view.View
import app.floating.DialFloatLayer
import app.layer.DialLayer
import cn.valririo.www.android_pad_booking.view.layer.widget.DialDragLayout
import per.goweii.anylayer.d_2

class IncomingCallDialog(private val context: Context) {

    interface Listener {
        fun onDismiss()
        fun onShown()
    }

    private val dialogView = DialLayer(context)

    private val layer: DialFloatLayer
    private var dragging = false

    private var listener: Listener? = null

    init {
        layer = DialFloatLayer(context)
        layer.floatView(dialogView)
            .defEdge(0)
            .outside(false)
            .defPercentX(1f)
            .defPercentY(0.6f)
            .defAlpha(0f)
            .defScale(0f)
            .normalAlpha(1f)
            .normalScale(1f)
            .lowProfileDelay(3000L)
            .lowProfileAlpha(1f)
            .lowProfileScale(1f)
            .lowProfileIndent(0.5f)
        // Only a of this callback forwards to onShown, and below only b of the second callback
        // forwards to onDismiss; the other callbacks are empty.
        layer.X(object : d_2.r_2 {
            override fun a(layer: d_2) {
                listener?.onShown()
            }

            override fun b(layer: d_2) {

            }
        })
        layer.R(object : d_2.o_2 {
            override fun a(layer: d_2) {

            }

            override fun b(layer: d_2) {
                listener?.onDismiss()
            }
        })
        layer.setOnDragListener(object : DialDragLayout.OnDragListener {
            // Starting a drag passes -1L as the duration and raises the flag that makes
            // updateDuration skip updates until onDragEnd clears it.
            override fun onDragStart(dragLayout: View) {
                dragging = true
                dialogView.setDuration(-1L)
            }

            override fun onDragEnd(dragLayout: View) {
                dragging = false
            }

            override fun onDragging(dragLayout: View) {

            }

            override fun onRelease(dragLayout: View) {

            }
        })
        dialogView.setCloseClickListener { view ->
            onCloseClicked(view)
        }
    }

    private fun onCloseClicked(view: View?) {
        dismiss()
    }

    fun showCaller(number: String, name: String, gender: Int) {
        dialogView.showCallState(number)
        dialogView.setCallerInfo(name, gender)
        // performCallClick runs before showLayer, so the view already holds the number and caller
        // info when the layer is shown.
        dialogView.performCallClick()
        showLayer()
    }

    fun refreshCallRecords(number: String) {
        dialogView.showNumber(number)
    }

    fun updateNumber(number: String) {
        dialogView.showCallState(number)
    }

    fun updateName(name: String, gender: Int) {
        dialogView.setCallerInfo(name, gender)
    }

    fun updateDuration(duration: Long) {
        if (!dragging) {
            dialogView.setDuration(duration)
        }
    }

    fun setNumber(number: String) {
        dialogView.setNumber(number)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showLayer() {
        // B() is the same check isShowing returns, so calling showLayer again while it is true
        // does nothing.
        if (!layer.B()) {
            layer.Z()
        }
    }

    fun dismiss() {
        layer.l()
    }

    val isShowing: Boolean
        get() {
            return layer.B()
        }

    /**
     * Only the view's state is reset; the layer, the listener and the dragging flag are left
     * untouched.
     */
    fun release() {
        dialogView.resetState()
    }
}
