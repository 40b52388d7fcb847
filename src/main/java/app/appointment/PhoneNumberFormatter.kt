/*
 * Removes spaces from phone numbers, or groups their characters with spaces.
 */
package app.appointment

import android.text.TextUtils

object PhoneNumberFormatter {

    fun stripSpaces(number: String): String {
        if (TextUtils.isEmpty(number)) {
            return ""
        }
        return number.replace(" ", "")
    }

    // 按 3-4-4 位分组，在第 4、9 位前插入空格
    fun formatWithSpaces(number: String): String {
        if (TextUtils.isEmpty(number)) {
            return ""
        }
        val sb = StringBuilder()
        for (i in number.toCharArray().indices) {
            // A space is kept only at input index 3 or 8, so "138 1234 5678" comes back unchanged,
            // while "13812345678" becomes "138 1234 5678" through the inserts at builder lengths 4
            // and 9.
            if (i == 3 || i == 8 || number.toCharArray()[i] != ' ') {
                sb.append(number.toCharArray()[i])
                if (sb.length == 4 || sb.length == 9) {
                    if (sb.get(sb.length - 1) != ' ') {
                        sb.insert(sb.length - 1, ' ')
                    }
                }
            }
        }
        return sb.toString()
    }
}
