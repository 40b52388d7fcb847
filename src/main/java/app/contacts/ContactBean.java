/*
 * Serializable holder for one phone number's looked-up contact details (name, number, type text,
 * region text, source flag, contact id and photo). The lookup code fills it through the setters,
 * and callers read it back through the getters or toString.
 */
package app.contacts;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ContactBean implements Serializable {
    /**
     * Source flag: the lookup sets 0 for a match in the system contacts and 1 for a match in the
     * second contacts provider.
     */
    public int cFrom = 0;
    public Bitmap cImg = null;
    public String cName = "";
    public String cPhoneNumber = "";
    /**
     * Holds either a localized type label or a numeric type code as text, depending on which
     * provider matched, and keeps "0" when neither did.
     */
    public String cPhoneType = "0";
    public String cRegion = "";
    public int contactID;

    public int getSource() {
        return this.cFrom;
    }

    public String getName() {
        return this.cName;
    }

    public String getRegion() {
        return this.cRegion;
    }

    public String getPhoneNumber() {
        return this.cPhoneNumber;
    }

    public void setContactId(int contactId) {
        this.contactID = contactId;
    }

    public void setRegion(String region) {
        this.cRegion = region;
    }

    public void setSource(int source) {
        this.cFrom = source;
    }

    public void setImage(Bitmap bitmap) {
        this.cImg = bitmap;
    }

    public void setName(String name) {
        this.cName = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.cPhoneNumber = phoneNumber;
    }

    public void setPhoneType(String phoneType) {
        this.cPhoneType = phoneType;
    }

    @Override
    public String toString() {
        return "ContactBean{cName='" + this.cName + "', cPhoneNumber='" + this.cPhoneNumber + "', cPhoneType='" + this.cPhoneType + "', cFrom=" + this.cFrom + ", cImg=" + this.cImg + ", contactID=" + this.contactID + ", region='" + this.cRegion + "'}";
    }
}
