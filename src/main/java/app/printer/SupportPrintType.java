/*
 * Pairs a print-job class with a version as a value whose equality and hash both use the two
 * fields, so equal pairs act as one set or map key.
 */
package app.printer;

import cn.valririo.www.hardware.printer.oject.PrintJob;

/**
 * 支持的小票打印类型
 */
public class SupportPrintType {
    public Class<? extends PrintJob> printType;
    public long version;

    public SupportPrintType() {

    }

    public SupportPrintType(Class<? extends PrintJob> printType, long version) {
        this.printType = printType;
        this.version = version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        // The class must match exactly, so a subclass instance never equals a SupportPrintType.
        if (obj != null && obj.getClass() == SupportPrintType.class) {
            SupportPrintType another = (SupportPrintType) obj;
            return printType == another.printType && version == another.version;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = printType == null ? 0 : printType.hashCode();
        // The 64-bit version is folded into 32 bits by XOR of its two halves before it is mixed
        // with the class hash.
        return 31 * result + (int) (version ^ (version >>> 32));
    }

    @Override
    public String toString() {
        return "SupportPrintType:" + printType + "-" + version;
    }
}
