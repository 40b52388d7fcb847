package areacode;

import android.content.Context;

/**
 * Area-code decisions for landline dialling.
 */
public class AreaCodeHelper {

    /**
     * True when the number already starts with the pad's country code or area code, so the
     * dialling rules leave it as it is.
     */
    public static boolean needsPrefix(Context context, String areaCode, String countryCode, String number) {
        if (number == null) return false;
        return (countryCode != null && !countryCode.isEmpty() && number.startsWith(countryCode))
                || (areaCode != null && !areaCode.isEmpty() && number.startsWith(areaCode));
    }
}
