/*
 * Builds the printed lines for a slip announcing a changed remark on a takeout order.
 * toPrintStrings binds the printer and a PrintUtil made from it, then joins three sections in
 * print order: the title with platform and daily serial, the new and previous remarks between
 * dividers, and the order number, order time and print time.
 */
package app.printer

import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.JsonUtil
import cn.valririo.www.vo.web_order.ProductOrderAndItems

/**
 * 外卖订单 - 备注变更打印模板
 *
 * 打印内容：变更后备注、原备注、订单号、下单时间、打印时间等
 */
class RemarkChangePrinter(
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

        // 变更后备注
        printStrings.addAll(buildRemarkLines())

        // 订单号、下单时间、打印时间
        printStrings.addAll(buildOrderTimes())

        return printStrings
    }

    /**
     * 变更后备注
     */
    private fun buildRemarkLines(): Collection<String> {
        return ArrayList<String>().apply {
            add(printUtil.divider())
            // The new remark is order.comment and goes through wrap. The previous remark below is
            // added as one string ending in a newline.
            addAll(printUtil.wrap("修改备注：" + order.comment))
            // This newline separates the wrapped new remark from the previous-remark line.
            add(printer.newline)
            // The previous remark is the oldMemo value from the orderRecord JSON, printed as
            // returned.
            add("原备注：" + JsonUtil.getString(orderRecord, "oldMemo") + printer.newline)
            add(printUtil.divider())
        }
    }

    /**
     * 头部: 标题、订单来源及流水号
     */
    private fun buildHeader(): Collection<String> {
        return ArrayList<String>().apply {
            addAll(printUtil.wrap("外卖订单备注修改"))
            add(printer.newline)
            // Eleme is tested before Meituan. Any other order prints orderSource, followed by a
            // colon and daySeq.
            addAll(printUtil.wrap((if (order.isElemeWaimai) "饿了么外卖"
            else if (order.isMeituanWaimai) "美团外卖"
            else order.orderSource) + "：" + order.daySeq))
            add(printer.newline)
        }
    }

    /**
     * 订单号、下单时间、打印时间
     */
    private fun buildOrderTimes(): Collection<String> {
        return ArrayList<String>().apply {
            add("网单号：" + order.orderNo + printer.newline)
            JsonUtil.getString(orderRecord, "modifyTime")
            // The order time is taken from order.datetime and formatted through DateUtil, not read
            // from orderRecord.
            add("下单时间：" + DateUtil.formatDateTime(order.datetime) + printer.newline)
            add("打印时间：" + DateUtil.currentTime() + printer.newline + printer.newline)
        }
    }
}
