package res;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Ids of the app's string arrays: the print speeds and the serial baud rates the settings offer.
 */
public final class ArrayResIds {
    public static final int printer_speeds = R.array.printer_speeds;
    public static final int baudrate_values = R.array.baudrate_values;
}
