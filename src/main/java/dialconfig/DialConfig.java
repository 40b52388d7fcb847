package dialconfig;

import areacode.AreaCodes;

/**
 * Landline dialling rules, stored as JSON under "pstn_config": the outside-line number dialled
 * before the call with its pause, the pause between digits, the length up to which a number is
 * dialled as an internal short number, and the pad's own province and city, which give the
 * local area code.
 */
public class DialConfig {
    public String outLineNumber = "";
    public int outLineInterval = 400;
    public int flashInterval = 400;
    public int shortNumberLength = 4;
    public int dialingNumberInterval = 180;
    public boolean interRegionalZero = false;
    public String province = "";
    public String city = "";

    public static class LocationInfoBuilder {
        public DialConfig build() {
            return new DialConfig();
        }
    }

    public String getOutLineNumber() {
        return outLineNumber;
    }

    public void setOutLineNumber(String outLineNumber) {
        this.outLineNumber = outLineNumber;
    }

    public int getOutLineInterval() {
        return outLineInterval;
    }

    public void setOutLineInterval(int outLineInterval) {
        this.outLineInterval = outLineInterval;
    }

    public int getFlashInterval() {
        return flashInterval;
    }

    public void setFlashInterval(int flashInterval) {
        this.flashInterval = flashInterval;
    }

    public int getShortNumberLength() {
        return shortNumberLength;
    }

    public void setShortNumberLength(int shortNumberLength) {
        this.shortNumberLength = shortNumberLength;
    }

    public int getDialingNumberInterval() {
        return dialingNumberInterval;
    }

    public void setDialingNumberInterval(int dialingNumberInterval) {
        this.dialingNumberInterval = dialingNumberInterval;
    }

    public boolean isInterRegionalZero() {
        return interRegionalZero;
    }

    public void setInterRegionalZero(boolean interRegionalZero) {
        this.interRegionalZero = interRegionalZero;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** Numbers up to this length are internal short numbers, dialled as they are. */
    public int getMinLength() {
        return shortNumberLength;
    }

    public String getPrefix() {
        return outLineNumber;
    }

    public boolean isAutoAreaCode() {
        return interRegionalZero;
    }

    /** The city's code from the AreaCodes table, e.g. "0755"; "" when the city is not listed. */
    public String getAreaCode() {
        if (city == null || city.isEmpty()) return "";
        int at = AreaCodes.areaCodeData.indexOf(city + " ");
        if (at < 0) return "";
        int start = at + city.length() + 1;
        int end = start;
        while (end < AreaCodes.areaCodeData.length() && Character.isDigit(AreaCodes.areaCodeData.charAt(end))) end++;
        return AreaCodes.areaCodeData.substring(start, end);
    }

    /** Every place in the AreaCodes table lies in China. */
    public String getCountryCode() {
        return "86";
    }

    public long getShortDelay() {
        return dialingNumberInterval;
    }

    public long getLongDelay() {
        return outLineInterval;
    }

    @Override
    public String toString() {
        return "DialConfig{outLineNumber='" + outLineNumber + "', outLineInterval=" + outLineInterval
                + ", flashInterval=" + flashInterval + ", shortNumberLength=" + shortNumberLength
                + ", dialingNumberInterval=" + dialingNumberInterval + ", interRegionalZero=" + interRegionalZero
                + ", province='" + province + "', city='" + city + "'}";
    }
}
