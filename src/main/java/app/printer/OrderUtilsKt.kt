/*
 * Shared printing helpers: a daily print counter kept in AppSettings as "millis-number", and two
 * functions that regroup products or ticket items by their category's categoryOrder. Each counter
 * call reads the stored pair, derives the next number, and writes it back with the current time.
 */
@file:JvmName("OrderUtilsKt")

package app.printer

import android.text.TextUtils
import app.settings.AppSettings
import cn.valririo.www.mo.Product
import cn.valririo.www.util.DateUtil
import cn.valririo.www.vo.SdkCategory
import cn.valririo.www.vo.SdkTicketItem

/**
 * 获取当日打印序号
 * 如果不是同一天或序号大于100，则从1重置
 */
fun getNextDaySeq(): Int {
    val nowTime = System.currentTimeMillis()
    val dayNoStr: String = AppSettings.getPrintDayNo()
    var orderNo = 1

    // With nothing stored, the counter starts at 1.
    if (TextUtils.isEmpty(dayNoStr)) {
        AppSettings.setPrintDayNo("$nowTime-$orderNo")
        return orderNo
    }

    // Trailing empty pieces are dropped, so "T-" gives one piece and resets to 1. Non-numeric
    // pieces make toLong or toInt throw NumberFormatException.
    val dayNoArr = dayNoStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (dayNoArr.size != 2) {
        AppSettings.setPrintDayNo("$nowTime-$orderNo")
        return orderNo
    }

    val lastTime = dayNoArr[0].toLong()
    orderNo = dayNoArr[1].toInt() + 1
    if (!DateUtil.isSameDay(lastTime) || orderNo > 100) {
        orderNo = 1
        AppSettings.setPrintDayNo("$nowTime-$orderNo")
    } else {
        AppSettings.setPrintDayNo("$nowTime-$orderNo")
    }
    return orderNo
}

/**
 * 按照分类顺序对商品进行排序
 */
fun sortProductsByCategory(products: List<Product>): ArrayList<Product> {
    // 先按分类分组
    val groupedProducts = products.groupBy { it.sdkProduct.sdkCategory }
    // 根据分类顺序排序
    val sortedCategories = groupedProducts.keys.sortedBy { it.categoryOrder }
    // 按排序后的分类顺序重新组织商品
    val sortedProducts = ArrayList<Product>()
    // groupBy keeps first-seen order and sortedBy is stable, so categories with equal
    // categoryOrder keep the order of their first product. Products inside a category keep their
    // input order, and empty input gives an empty list.
    for (category in sortedCategories) {
        groupedProducts[category]?.let { sortedProducts.addAll(it) }
    }
    return sortedProducts
}

/**
 * 按照分类顺序对订单商品进行排序
 */
fun sortTicketItemsByCategory(sdkTicketItems: List<SdkTicketItem>): ArrayList<SdkTicketItem> {
    // 先按分类分组
    val groupedItems = sdkTicketItems.groupBy { it.sdkProduct.sdkCategory }
    // 根据分类顺序排序
    val sortedCategories = groupedItems.keys.sortedBy { it.categoryOrder }
    // 按排序后的分类顺序重新组织商品
    val sortedItems = ArrayList<SdkTicketItem>()
    // Works like the product version: items stay in input order within their category, and ties on
    // categoryOrder keep first-seen category order.
    for (category in sortedCategories) {
        groupedItems[category]?.let { sortedItems.addAll(it) }
    }
    return sortedItems
}
