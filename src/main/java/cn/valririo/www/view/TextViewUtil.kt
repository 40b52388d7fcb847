/*
 * Edits a TextView's price text from hardware key-down events: number-row and numpad digits and
 * both period keys go through appendPriceInput, which replaces the whole text when selectAll is
 * set, and the delete key drops the last character.
 */
package cn.valririo.www.view

import android.view.KeyEvent
import android.widget.TextView

import log.AppLog

fun appendPriceInput(v: TextView, c: Char, selectAll: Boolean){
    if(selectAll){
        v.text = c.toString()
    }else{
        // Blocks a second decimal point, but only when appending.
        if(v.text.toString().indexOf(".") > -1 && c == '.'){
            return
        }
        v.append(c.toString())
    }
}
fun deleteInput(v: TextView){
    // Empty text is left alone.
    if(v.length() > 0){
        val str = v.text.toString()
        val result = str.substring(0,str.length-1)
        v.text = result
    }
}
fun TextView.handlerKeyBoardInputListener(keyCode: Int, event: KeyEvent, selectAll: Boolean){
    AppLog.i("chlllll setKeyBoardInputListener")
    if (event.action == KeyEvent.ACTION_DOWN) {
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            // Turns the key code into its ASCII digit: KEYCODE_7 gives 48 + 7 = 55, which is '7'.
            appendPriceInput(v = this,(keyCode + 48 - KeyEvent.KEYCODE_0).toChar(),selectAll)
        }
        if (keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9) {
            appendPriceInput(v = this,(keyCode + 48 - KeyEvent.KEYCODE_NUMPAD_0).toChar(),selectAll)
        }
        if(keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT){ // 标准键盘与小键盘的小数点
            appendPriceInput(v = this,'.',selectAll)
        }
        if(keyCode == KeyEvent.KEYCODE_DEL){
            deleteInput(v = this)
        }
    }
}
