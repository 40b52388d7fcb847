/*
 * Declares print job types that add nothing of their own, so each inherits PrintJob's defaults
 * unchanged: a line width of 42, a count of 1, no uid and so no status tracing, and its simple
 * class name as both its name and its print abstract. The abstract ones cannot be instantiated.
 * PrinterQueryJob is concrete and can be. PrinterStatusJob only supplies an event factory through
 * its companion. PrinterRecord is an empty class that holds no state.
 */
package cn.valririo.www.hardware.printer.oject

import app.printer.BasePrinter
import cn.valririo.www.otto.PrintEvent

// Job classes that PrinterStartup's PrintHost names only as routing targets (PrinterTarget(X::class.java, uid)).
// Nothing in the program creates one of these jobs, so they have no body.

abstract class AppointmentJob : PrintJob()
abstract class AssetLabelJob : PrintJob()
abstract class BarcodeLabelJob : PrintJob()
abstract class BatchLabelJob : PrintJob()
abstract class BookingJob : PrintJob()
abstract class BroadcastReceiptJob : PrintJob()
abstract class CashDrawerJob : PrintJob()
abstract class CouponReceiptJob : PrintJob()
abstract class CupLabelJob : PrintJob()
abstract class CustomLabelJob : PrintJob()
abstract class CustomTextJob : PrintJob()
abstract class CustomerCopyJob : PrintJob()
abstract class DailyReportJob : PrintJob()
abstract class DeliveryLabelJob : PrintJob()
abstract class DeliveryOrderJob : PrintJob()
abstract class DepositJob : PrintJob()
abstract class DispatchTicketJob : PrintJob()
abstract class ExpenseJob : PrintJob()
abstract class ExpressLabelJob : PrintJob()
abstract class GiftCardJob : PrintJob()
abstract class GroupBuyJob : PrintJob()
abstract class HandoverReceiptJob : PrintJob()
abstract class HangOrderJob : PrintJob()
abstract class IncomeJob : PrintJob()
abstract class InventoryJob : PrintJob()
abstract class InvoiceJob : PrintJob()
abstract class KitchenBatchJob : PrintJob()
abstract class KitchenSummaryJob : PrintJob()
abstract class KitchenTicketJob : PrintJob()
abstract class LabelJob : PrintJob()
abstract class LotteryJob : PrintJob()
abstract class MarketingJob : PrintJob()
abstract class MemberCardJob : PrintJob()
abstract class MemberLabelJob : PrintJob()
abstract class OnlineOrderJob : PrintJob()
abstract class PassProductJob : PrintJob()
abstract class PaymentSlipJob : PrintJob()
abstract class PickupCodeJob : PrintJob()
abstract class PointsExchangeJob : PrintJob()
abstract class PreCheckoutJob : PrintJob()
abstract class PreorderJob : PrintJob()
abstract class PrepaidCardJob : PrintJob()
abstract class PriceLabelJob : PrintJob()
abstract class PriceListJob : PrintJob()
abstract class PriceTagLabelJob : PrintJob()
abstract class ProductLabelJob : PrintJob()
abstract class ProductListJob : PrintJob()
abstract class PromotionJob : PrintJob()
abstract class PurchaseOrderJob : PrintJob()
abstract class QueueTicketJob : PrintJob()
abstract class RechargeReceiptJob : PrintJob()
abstract class ReceivingJob : PrintJob()
abstract class RefundReceiptJob : PrintJob()
abstract class RequisitionJob : PrintJob()
abstract class ReturnGoodsJob : PrintJob()
abstract class ReturnVisitJob : PrintJob()
abstract class SaleReceiptJob : PrintJob()
abstract class ScrapJob : PrintJob()
abstract class ServiceCardJob : PrintJob()
abstract class ShelfLabelJob : PrintJob()
abstract class ShiftSummaryJob : PrintJob()
abstract class SignatureJob : PrintJob()
abstract class StockTakingJob : PrintJob()
abstract class TableOrderJob : PrintJob()
abstract class TagLabelJob : PrintJob()
abstract class TakeoutOrderJob : PrintJob()
abstract class TestPageJob : PrintJob()
abstract class TransferOrderJob : PrintJob()
abstract class VerificationJob : PrintJob()
abstract class WeighingJob : PrintJob()
abstract class WeightLabelJob : PrintJob()
abstract class WholesaleJob : PrintJob()
abstract class WithdrawalJob : PrintJob()
abstract class PlainLabelJob : PrintJob()

/** A printer's state as the print core records it (PrintHost.dataSource.savePrinterRecord). */
class PrinterRecord

/** Asks a printer for its state: no lines, the printer's status query does the work. */
class PrinterQueryJob : PrintJob() {
    /**
     * Ignores the printer it is passed and neither stores it nor builds a printUtil, unlike jobs
     * that lay out text; each call returns a new, empty, mutable list.
     */
    override fun toPrintStrings(printer: BasePrinter): List<String> = ArrayList()
}

/** The printers' status slip; its event tells the screens that show printer states to refresh. */
abstract class PrinterStatusJob : PrintJob() {
    /**
     * The factory lives in the companion, so callers need no PrinterStatusJob instance, which they
     * could not create anyway because the class is abstract.
     */
    companion object {
        /**
         * Exposes the method to Java as the static PrinterStatusJob.newStatusEvent() rather than
         * through Companion; each call returns a fresh PrintEvent whose clazz is
         * PrinterStatusJob's Class, so no event object is shared between posts.
         */
        @JvmStatic
        fun newStatusEvent(): PrintEvent = PrintEvent().apply { setClazz(PrinterStatusJob::class.java) }
    }
}
