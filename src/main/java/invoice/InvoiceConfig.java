/*
 * Stores invoice settings as strings in PrefStore under fixed keys through static accessors. Book
 * invoice numbers, sequence number, rid and pname have setters only in this class. resetInvoice
 * overwrites every field that has a setter.
 */
package invoice;

import app.settings.PrefStore;

public class InvoiceConfig {


    public static void setBookInvoiceNumbers(String bookInvoiceNumbers) {
        PrefStore.putString("BookInvoiceNumbers", bookInvoiceNumbers);
    }


    public static String getBusinessId() {
        return PrefStore.getString("InvoiceBusinessId");
    }

    public static void setBusinessId(String BusinessId) {
        PrefStore.putString("InvoiceBusinessId", BusinessId);
    }

    public static String getBranchNo() {
        return PrefStore.getString("InvoiceBranchNo");
    }

    public static void setBranchNo(String branchNo) {
        PrefStore.putString("InvoiceBranchNo", branchNo);
    }

    public static String getPosNo() {
        return PrefStore.getString("InvoicePosNo");
    }

    public static void setPosNo(String posNo) {
        PrefStore.putString("InvoicePosNo", posNo);
    }

    public static String getPid() {
        return PrefStore.getString("InvoicePid");
    }

    public static void setPid(String pid) {
        PrefStore.putString("InvoicePid", pid);
    }

    public static void setSequenceNumber(String sequenceNumber) {
        PrefStore.putString("InvoiceSequenceNumber", sequenceNumber);
    }



    public static void setRid(String rId) {
        PrefStore.putString("InvoiceRid", rId);
    }

    public static void setPName(String pName) {
        PrefStore.putString("InvoicePName", pName);
    }

    /**
     * Clears the eight fields that have setters; the AES key entry is not touched.
     */
    public static void resetInvoice() {
        setRid("");
        setPName("");
        setBusinessId("");
        setBranchNo("");
        setPosNo("");
        setPid("");
        setBookInvoiceNumbers("");
        // The sequence number resets to the text "0", unlike the other fields, which become empty.
        setSequenceNumber("0");
    }

    /**
     * AES密鑰，未設定時使用預設值
     */
    public static String getAesKey() {
        // This class has no setter for this entry, and resetInvoice leaves it alone.
        return PrefStore.getStringOrDefault("MIRLE_AES_KEY", "AES_KEY_PLACEHOLDER");
    }
}
