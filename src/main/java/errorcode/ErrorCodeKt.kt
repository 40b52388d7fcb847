/*
 * Returns true only for the four negative codes listed below; any other code gives false.
 */
package errorcode

fun isTerminalErrorCode(code: Int): Boolean {
    return code == -3219 ||
            code == -3220 ||
            code == -3221 ||
            code == -3222
}
