package region;

import areacode.AreaCodes;

/**
 * Region text of a phone number from the AreaCodes table: a landline number with its area code
 * gives "<province> <city>固话"; any other number gives "".
 */
public class PhoneRegion {

    public static String getRegion(String number) {
        if (number == null || number.length() < 11 || !number.startsWith("0")) return "";
        // the table lookup reads only the code at the front, from an 11-character number
        String code = AreaCodes.getAreaCode(number.substring(0, 11));
        if (code.isEmpty()) return "";
        String city = AreaCodes.getCityName(code);
        return city.isEmpty() ? "" : city + "固话";
    }
}
