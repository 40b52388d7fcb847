package resource;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Ids of the strings the printed slips use.
 */
public final class StringResIds {
    public static final int menu_appointment = R.string.menu_appointment;
    public static final int pin_print_customer_cashier = R.string.pin_print_customer_cashier;
    public static final int print_appointment_guide = R.string.print_appointment_guide;
    public static final int print_appointment_product = R.string.print_appointment_product;
    public static final int print_appointment_time = R.string.print_appointment_time;
    public static final int print_appointment_people = R.string.print_appointment_people;
    public static final int unit_table = R.string.unit_table;
    public static final int print_appointment_table = R.string.print_appointment_table;
    public static final int pin_print_customer_name = R.string.pin_print_customer_name;
    public static final int print_appointment_gentlemen = R.string.print_appointment_gentlemen;
    public static final int print_appointment_miss = R.string.print_appointment_miss;
    public static final int print_appointment_tel = R.string.print_appointment_tel;
    public static final int print_appointment_balance = R.string.print_appointment_balance;
    public static final int prepay_amount = R.string.prepay_amount;
    public static final int pin_print_pay_type = R.string.pin_print_pay_type;
    public static final int print_appointment_table_time = R.string.print_appointment_table_time;
    public static final int remark = R.string.remark;
    public static final int pay_face = R.string.pay_face;
    public static final int balance_pay = R.string.balance_pay;
    public static final int alipay = R.string.alipay;
    public static final int wxpay = R.string.wxpay;
    public static final int jdpay = R.string.jdpay;
    public static final int all_amount = R.string.all_amount;
    public static final int not_contain_return_amount = R.string.not_contain_return_amount;
    public static final int return_money = R.string.return_money;
    public static final int all_odd = R.string.all_odd;
    public static final int kichen_all = R.string.kichen_all;
    public static final int printer_name_kitchen = R.string.printer_name_kitchen;
}
