package printjob

import cn.valririo.www.hardware.printer.oject.PrintJob

// Job classes that PrinterStartup's PrintHost names only as routing targets; nothing creates one.

abstract class CommissionJob : PrintJob()
abstract class CourseJob : PrintJob()
abstract class PackageCardJob : PrintJob()
abstract class RentalJob : PrintJob()
abstract class SettlementJob : PrintJob()
