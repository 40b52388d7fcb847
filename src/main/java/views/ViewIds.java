/*
 * Copies R.id values used by the login and dialog layouts into public static constants so code can
 * reach them through one class. The private constructor means only the fields are used.
 */
package views;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Ids of the views the quick login screen and the demo account dialog look up.
 */
public final class ViewIds {
    /**
     * Each field holds the value of the R.id of the same name, read once when this class loads.
     */
    public static final int loginLl = R.id.loginLl;
    public static final int accountTv = R.id.accountTv;
    public static final int accountClearIv = R.id.accountClearIv;
    public static final int cashierTv = R.id.cashierTv;
    public static final int cashierClearIv = R.id.cashierClearIv;
    public static final int cashierPasswordTv = R.id.cashierPasswordTv;
    public static final int cashierPasswordClearIv = R.id.cashierPasswordClearIv;
    public static final int loginBtn = R.id.loginBtn;
    public static final int accountLoginTv = R.id.accountLoginTv;
    public static final int contactCustomerServiceTv = R.id.contactCustomerServiceTv;
    public static final int versionTv = R.id.versionTv;
    public static final int close_btn = R.id.close_btn;
    public static final int listView = R.id.listView;

    private ViewIds() {
    }
}
