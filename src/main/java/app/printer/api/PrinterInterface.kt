package app.printer.api

/**
 * A label printer reached over Bluetooth, known by its device's MAC address.
 */
interface PrinterInterface {
    fun getMacAddress(): String

    /**
     * Frees what the printer holds of the Bluetooth stack; printers that hold nothing keep this.
     */
    fun release() {
    }
}
