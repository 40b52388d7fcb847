package areacode;

import java.util.regex.Pattern;

/**
 * Which numbers the area-code dialling rules apply to: mainland mobile numbers (11 digits from
 * 13x to 19x), which a landline outside their home area reaches with a trunk prefix.
 */
public class AreaCodeRules {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean matches(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
