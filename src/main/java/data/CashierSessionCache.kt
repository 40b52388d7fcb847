package data

/**
 * In-memory values of the signed-in cashier's session; emptied when the cashier signs out.
 */
object CashierSessionCache {
    val values = HashMap<String, Any?>()

    fun reset() {
        values.clear()
    }
}
