/*
 * Builds the printed lines for a slip announcing a changed delivery time on a takeout preorder.
 * toPrintStrings binds the printer and a PrintUtil made from it, then joins three sections in
 * print order: the title with platform and daily serial, the new delivery time between dividers,
 * and the order number, previous delivery time and print time.
 */
package app.printer

import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.JsonUtil
import cn.valririo.www.vo.web_order.ProductOrderAndItems

/**
 * 外卖预订单 - 送达时间修改打印模板
 *
 * 打印内容：变更后送达时间、原送达时间、订单号、打印时间等
 */
class DeliveryTimeChangePrinter(
    private val order: ProductOrderAndItems,
    private val orderRecord: String,
) : PrintJob() {

    /**
     * 打印逻辑
     *
     */
    override fun toPrintStrings(printer: BasePrinter): List<String> {
        // The private builders read printer and printUtil, so both must be assigned before any
        // builder is called.
        this.printer = printer
        printUtil = PrintUtil(printer)
        val printStrings = ArrayList<String>()

        // 头部
        printStrings.addAll(buildHeader())

        // 变更后送达时间
        printStrings.addAll(buildDeliveryTime())

        // 订单号、原送达时间、打印时间
        printStrings.addAll(buildOrderTimes())

        return printStrings
    }

    /**
     * 变更后送达时间
     */
    private fun buildDeliveryTime(): Collection<String> {
        return ArrayList<String>().apply {
            add(printUtil.divider())
            // The new time comes from order.deliveryTime and is formatted through DateUtil before
            // wrapping.
            addAll(printUtil.wrap("变更后的送达时间：" + DateUtil.formatDateTime(order.deliveryTime)))
            add(printUtil.divider())
        }
    }

    /**
     * 头部: 标题、订单来源及流水号
     */
    private fun buildHeader(): Collection<String> {
        return ArrayList<String>().apply {
            addAll(printUtil.wrap("外卖预订单送达时间修改"))
            add(printer.newline)
            // Eleme is tested before Meituan and any other order falls back to orderSource, so a
            // Meituan order prints its label, a colon, then daySeq.
            addAll(printUtil.wrap((if (order.isElemeWaimai) "饿了么外卖"
            else if (order.isMeituanWaimai) "美团外卖"
            else order.orderSource) + "：" + order.daySeq))
            add(printer.newline)
        }
    }

    /**
     * 订单号、原送达时间、打印时间
     */
    private fun buildOrderTimes(): Collection<String> {
        return ArrayList<String>().apply {
            add("网单号：" + order.orderNo + printer.newline)
            // The previous time is read from the orderRecord JSON and printed exactly as returned,
            // without DateUtil formatting.
            val modifyTime = JsonUtil.getString(orderRecord, "historyEstimateDeliveryTime")
            add("原送达时间：" + modifyTime + printer.newline)
            // The doubled newline leaves an empty line after the last field.
            add("打印时间：" + DateUtil.currentTime() + printer.newline + printer.newline)
        }
    }
}
