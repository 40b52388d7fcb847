package printerresources;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Ids of the app's integer resources: the default label size and gap.
 */
public final class IntegerIds {
    public static final int default_label_gap = R.integer.default_label_gap;
    public static final int default_label_height = R.integer.default_label_height;
    public static final int default_label_width = R.integer.default_label_width;
}
