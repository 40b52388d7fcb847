package printer

// Kinds of printer that PrintHost's routing tells apart (printer is ReceiptPrinter, ...).

/** Prints receipts: takes the receipt jobs. */
interface ReceiptPrinter

/** Label printer for price tags. */
interface PriceTagPrinter

/** Label printer for product tags. */
interface TagPrinter

/** A printer that lays out text for the host's header and footer lines. */
interface TextPrinter {
    fun wrapLines(text: String): ArrayList<String>

    fun centerLines(text: String): ArrayList<String>

    fun getDivider(): String
}
