/*
 * Shows a message in a popup placed at the top centre, using a ToastLayer for notices and a
 * ToastSuccessLayer for alerts. Each call builds a fresh layer, sets its text and hands it to
 * PopupFactory.
 */
package app.appointment

import android.content.Context
import android.view.Gravity

import app.layer.ToastLayer
import app.layer.ToastSuccessLayer

import app.popup.PopupFactory

object ToastHelper {
    fun showNotice(context: Context, content: String) {
        val toastLayer = ToastLayer(context)
        toastLayer.setContent(content)
        PopupFactory.create().setView(toastLayer).setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).Z()
    }

    fun showAlert(context: Context, content: String) {
        val toastSuccessLayer = ToastSuccessLayer(context)
        toastSuccessLayer.setContent(content)
        PopupFactory.create().setView(toastSuccessLayer).setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).Z()
    }
}
