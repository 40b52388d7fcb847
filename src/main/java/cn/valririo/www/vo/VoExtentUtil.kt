/*
 * Stores a converted lunar birthday plus its year and month-day, trimming one leading month zero,
 * so "1990-05-12" yields year "1990" and "512".
 */
package cn.valririo.www.vo

import cn.valririo.www.util.LunarDateUtil

fun SdkCustomerExt.setLunar(lunarBirthday: String) {
    val lunarStr = LunarDateUtil.toLunarDate(lunarBirthday)
    setLunarBirthday(lunarStr)
    val dateArray = lunarStr.split("-".toRegex()).toTypedArray()
    setLunarYear(dateArray[0])
    var month = dateArray[1]
    if (month.startsWith("0")) {
        month = month.substring(1)
    }
    setLunarMonthDay(month + dateArray[2])
}
