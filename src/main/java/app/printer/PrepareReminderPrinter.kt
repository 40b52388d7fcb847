/*
 * Builds the printed lines for a preparation reminder on a takeout preorder. toPrintStrings binds
 * the printer and a PrintUtil made from it, then joins three sections in print order: the title
 * with platform and daily serial, the estimated delivery time between dividers, and the order
 * number, suggested cooking start, rider arrival time and print time.
 */
package app.printer

import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.JsonUtil
import cn.valririo.www.vo.web_order.ProductOrderAndItems

/**
 * 外卖预订单 - 备餐提醒打印模板
 *
 * 打印内容：预计送达时间、建议备餐时间、骑手预计到店时间、订单号、打印时间等
 */
class PrepareReminderPrinter(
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

        // 预计送达时间
        printStrings.addAll(buildEstimatedTime())

        // 订单号、时间信息
        printStrings.addAll(buildCookingTimes())

        return printStrings
    }

    /**
     * 预计送达时间
     */
    private fun buildEstimatedTime(): Collection<String> {
        return ArrayList<String>().apply {
            add(printUtil.divider())
            // Only this time comes from the order itself and goes through DateUtil formatting. The
            // cooking and rider times below come from orderRecord.
            addAll(printUtil.wrap("预计送达时间：" + DateUtil.formatDateTime(order.deliveryTime)))
            add(printUtil.divider())
        }
    }

    /**
     * 头部: 标题、订单来源及流水号
     */
    private fun buildHeader(): Collection<String> {
        return ArrayList<String>().apply {
            addAll(printUtil.wrap("外卖预订单备餐提醒"))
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
     * 订单号、时间信息
     */
    private fun buildCookingTimes(): Collection<String> {
        return ArrayList<String>().apply {
            add("网单号：" + order.orderNo + printer.newline)
            // startCookingTime and knightArriveTime are read from the orderRecord JSON and printed
            // as returned, each on its own unwrapped line.
            val suggestedCookingTime = JsonUtil.getString(orderRecord, "startCookingTime")
            add("建议备餐时间：" + suggestedCookingTime + printer.newline)
            val riderArriveTime = JsonUtil.getString(orderRecord, "knightArriveTime")
            add("骑手预计到店时间：" + riderArriveTime + printer.newline)
            // The doubled newline leaves an empty line after the last field.
            add("打印时间：" + DateUtil.currentTime() + printer.newline + printer.newline)
        }
    }
}
