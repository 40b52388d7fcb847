package res;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Ids of the app's bool resources: the label printers' defaults.
 */
public final class BoolResIds {
    public static final int default_label_bline = R.bool.default_label_bline;
    public static final int label_reverse_print = R.bool.label_reverse_print;
}
