package printer

/** A job class a printer takes, under the printer uid it is routed by (PrintHost.getPrinterTargets). */
class PrinterTarget(val jobClass: Class<*>, val uid: Long)
