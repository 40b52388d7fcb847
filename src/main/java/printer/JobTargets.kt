package printer

import cn.valririo.www.hardware.printer.oject.PrintJob

// Job classes that PrinterStartup's PrintHost names only as routing targets; nothing creates one.

abstract class BarcodeJob : PrintJob()
abstract class CloudReceiptJob : PrintJob()
abstract class HtmlJob : PrintJob()
abstract class ImageJob : PrintJob()
abstract class ImageLabelJob : PrintJob()
abstract class QrCodeJob : PrintJob()
abstract class RawCommandJob : PrintJob()
abstract class ReceiptTemplateJob : PrintJob()
abstract class RemoteReceiptJob : PrintJob()
abstract class SyncReceiptJob : PrintJob()
