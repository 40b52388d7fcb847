/*
 * Builds the print lines for a promotion coupon slip. The lines are two title blocks (the coupon
 * name and a fixed caption), a dashed rule, a filled-in text template split into one entry per
 * line, and a closing rule. toPrintStrings sets the shared printer and printUtil fields before it
 * uses them. The coupon, promotionCode and expireDate fields must already be set before it is
 * called.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.vo.AlliancePromotionCode;
import cn.valririo.www.vo.AlliancePromotionCoupon;

import java.util.ArrayList;
import java.util.List;

import app.printer.BasePrinter;
import app.printer.PrintUtil;

public class AlliancePromotionPrinter extends PrintJob {
    private AlliancePromotionCoupon coupon;
    private AlliancePromotionCode promotionCode;
    private String expireDate;

    @Override
    public synchronized List<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);
        List<String> printStrings = new ArrayList<>();
        printStrings.addAll(printUtil.titleLines(coupon.getName() + printer.newline));
        printStrings.addAll(printUtil.titleLines("优惠券" + printer.newline));
        printStrings.add(printUtil.dashLine());
        // Fills the company, expiry and address placeholders. Every "\r" is then stripped so that
        // the split on "\n" below yields clean lines. "GSKDL" is appended after one more printer
        // newline.
        String content = ("商家名称：#{商家名称}\r\n有效日期：#{有效日期}\r\n商家地址：#{商家地址}\r\n#{优惠券条码}\r\n优惠券码：#{优惠券码}\r\n" +
                "如有任何问题请联系门店服务台\r\n优惠券使用规则：\r\n该券只能在有效期内购买商品时使用\r\n该券不可分次使用").replace("#{商家名称}", coupon.getCompany())
                .replace("#{有效日期}", expireDate).replace("#{商家地址}", coupon.getAddress()).replace("\r", "") + printer.newline + "GSKDL";
        // Only the first code in the list is used, both for the barcode placeholder (wrapped in
        // the "####ABCD" and "DCBA####" markers) and for the printed code text.
        content = content.replace("#{优惠券条码}", "####ABCD" + promotionCode.getPromotionCouponCodeList().get(0) + "DCBA####")
                .replace("#{优惠券码}", promotionCode.getPromotionCouponCodeList().get(0));
        String[] lines = content.split("\n");
        for (String line : lines) {
            printStrings.add(line + printer.newline);
        }
        // Drops the last entry the loop added, which holds the text after the final "\n" split.
        printStrings.remove(printStrings.size() - 1);
        printStrings.add(printUtil.dashLine());
        return printStrings;
    }
}
