/*
 * Collects keypad input into one string and sends the whole string to a listener after every
 * change. The ten digit keys, appendText and setText all go through appendAndNotify. backspace
 * notifies only when a character was actually removed, and clear notifies nobody.
 */
package app.appointment

import android.view.View

import cn.valririo.www.android_pad_booking.valririo.R

import app.cashier.login.ViewHelper

class NumberKeypad(rootView: View) {

    interface ContentListener {
        fun onContentChanged(content: String)
    }

    private val viewHelper = ViewHelper(rootView)
    /**
     * Holds the current entry, which grows with each append and shrinks only through backspace or
     * clear.
     */
    private val content: StringBuilder = StringBuilder()
    private var listener: ContentListener? = null


    init {
        bindKeys()
    }

    private fun bindKeys() {
        viewHelper.setOnClick(R.id.num1) { appendAndNotify("1") }
        viewHelper.setOnClick(R.id.num2) { appendAndNotify("2") }
        viewHelper.setOnClick(R.id.num3) { appendAndNotify("3") }
        viewHelper.setOnClick(R.id.num4) { appendAndNotify("4") }
        viewHelper.setOnClick(R.id.num5) { appendAndNotify("5") }
        viewHelper.setOnClick(R.id.num6) { appendAndNotify("6") }
        viewHelper.setOnClick(R.id.num7) { appendAndNotify("7") }
        viewHelper.setOnClick(R.id.num8) { appendAndNotify("8") }
        viewHelper.setOnClick(R.id.num9) { appendAndNotify("9") }
        viewHelper.setOnClick(R.id.num0) { appendAndNotify("0") }
    }

    /**
     * Replaces the entry. For example, content "12" followed by setText("5") becomes "5", and the
     * listener receives "5" once.
     */
    fun setText(tx: String) {
        clear()
        appendAndNotify(tx)
    }

    fun clear() {
        content.clear()
    }

    fun setListener(listener: ContentListener) {
        this.listener = listener
    }

    /**
     * Accepts any string, not only digits.
     */
    fun appendText(tx: String) {
        appendAndNotify(tx)
    }

    fun backspace() {
        if (content.isNotEmpty()) {
            content.deleteCharAt(content.length - 1)
            listener?.onContentChanged(content.toString())
        }
    }

    /**
     * Affects only the ten digit views, so appendText, setText and backspace keep working while
     * the keys are disabled.
     */
    fun setKeysEnabled(enabled: Boolean) {
        viewHelper.getView<View>(R.id.num1).isEnabled = enabled
        viewHelper.getView<View>(R.id.num2).isEnabled = enabled
        viewHelper.getView<View>(R.id.num3).isEnabled = enabled
        viewHelper.getView<View>(R.id.num4).isEnabled = enabled
        viewHelper.getView<View>(R.id.num5).isEnabled = enabled
        viewHelper.getView<View>(R.id.num6).isEnabled = enabled
        viewHelper.getView<View>(R.id.num7).isEnabled = enabled
        viewHelper.getView<View>(R.id.num8).isEnabled = enabled
        viewHelper.getView<View>(R.id.num9).isEnabled = enabled
        viewHelper.getView<View>(R.id.num0).isEnabled = enabled
    }

    private fun appendAndNotify(num: String) {
        content.append(num)
        listener?.onContentChanged(content.toString())
    }
}
