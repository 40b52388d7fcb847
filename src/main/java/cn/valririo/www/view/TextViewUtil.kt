package cn.valririo.www.view

import android.view.KeyEvent
import android.widget.TextView

import log.AppLog

fun appendPriceInput(v: TextView, c: Char, selectAll: Boolean){
    if(selectAll){
        v.text = c.toString()
    }else{
        // A second decimal point is dropped, but with selectAll a '.' still replaces the whole
        // text.
        if(v.text.toString().indexOf(".") > -1 && c == '.'){
            return
        }
        v.append(c.toString())
    }
}
fun deleteInput(v: TextView){
    if(v.length() > 0){
        val str = v.text.toString()
        val result = str.substring(0,str.length-1)
        v.text = result
    }
}
fun TextView.handlerKeyBoardInputListener(keyCode: Int, event: KeyEvent, selectAll: Boolean){
    AppLog.i("chlllll setKeyBoardInputListener")
    if (event.action == KeyEvent.ACTION_DOWN) {
        // Android key codes 7..16 are digits 0..9 and 144..153 the numpad digits; adding 48 minus
        // the range start gives the ASCII digit, so code 7 becomes '0'.
        if (keyCode in 7..16) {
            appendPriceInput(v = this,(keyCode + 48 - 7).toChar(),selectAll)
        }
        if (keyCode in 144..153) {
            appendPriceInput(v = this,(keyCode + 48 - 144).toChar(),selectAll)
        }
        if(keyCode == 56 || keyCode == 158){ // 标准键盘与小键盘的小数点
            appendPriceInput(v = this,'.',selectAll)
        }
        if(keyCode == 67){
            deleteInput(v = this)
        }
    }
}
