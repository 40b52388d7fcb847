/*
 * Decides, for one ticket and one printer uid, whether a kitchen slip is printed and which receipt
 * job builds it, then returns that job's lines. The constructors keep either deep copies of
 * products or the given ticket items. toPrintStrings resolves a template, derives a print type and
 * a print/skip decision from the printer's settings and order-source rules, and may reorder the
 * items. It then hands ticket, items, printIndex and queueNumber to one of four receipt classes,
 * with header and footer off. The setters must run before toPrintStrings for their values to reach
 * the delegate.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.OrderUtilsKt;
import report.ErrorReporter;
import app.startup.AppConfig;
import app.startup.AppConfig2;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.ClientModeUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.JsonUtil;
import cn.valririo.www.util.ResourceUtils;
import cn.valririo.www.util.StringUtils;
import cn.valririo.www.vo.OrderPrintTypeRule;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.web_order.Productorder;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.ProductOrderDao;
import app.database.RestaurantAreaDao;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PrintDispatcher extends PrintJob {

    private Ticket ticket;
    private List<Product> products;
    private List<SdkTicketItem> ticketItems;
    /**
     * 0 selects the main printer, 1 to 4 the other printers; any other value is looked up among
     * the configured printers in toPrintStrings.
     */
    private long userPrinterUid;

    /**
     * Nullable; passed unchanged to the delegate job.
     */
    private Integer queueNumber;

    private int printIndex = 0;

    /**
     * When set, the delegates are built from ticket items instead of products.
     */
    private boolean useSdkItems;

    public PrintDispatcher(Ticket ticket, List<Product> products, long userPrinterUid) {
        this.ticket = ticket;
        this.userPrinterUid = userPrinterUid;
        copyProducts(products);
    }

    public PrintDispatcher(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long userPrinterUid, boolean useSdkItems) {
        this.ticket = ticket;
        this.userPrinterUid = userPrinterUid;
        this.useSdkItems = useSdkItems;
        storeTicketItems(sdkTicketItems);
    }

    public void setQueueNumber(Integer queueNumber) {
        this.queueNumber = queueNumber;
    }

    public void setPrintIndex(int printIndex) {
        this.printIndex = printIndex;
    }

    private void copyProducts(List<Product> products) {
        // An empty or null list is reported and leaves products null; the dispatcher is still
        // created.
        if (CollectionUtil.isEmpty(products)) {
            ErrorReporter.getInstance().report("厨打小票商品列表（products）为空");
            return;
        }
        this.products = new ArrayList<>(products.size());
        for (Product product : products) {
            // Deep copies mean sorting or reversing here does not touch the caller's products.
            this.products.add(product.deepCopy());
        }
    }

    private void storeTicketItems(List<SdkTicketItem> sdkTicketItems) {
        if (CollectionUtil.isEmpty(sdkTicketItems)) {
            ErrorReporter.getInstance().report("厨打小票商品列表（sdkTicketItems）为空");
            return;
        }
        // Kept as given, not copied.
        this.ticketItems = sdkTicketItems;
    }

    @Override
    public String getPrintAbstract() {
        // Returns null when no tables are configured at all, and an empty string when tables exist
        // but the ticket has none.
        if (RestaurantAreaDao.getInstance().queryTables(null, null).size() > 0) {
            StringBuilder builder = new StringBuilder(32);
            List<SdkRestaurantTable> tables = ticket.getSdkRestaurantTables();
            if (tables != null && tables.size() > 0) {
                // The area name comes from the first table only: area Hall with tables A1 and A2
                // yields "Hall-A1,A2" once the last comma is removed.
                builder.append(tables.get(0).getRestaurantAreaName());
                builder.append("-");
                for (SdkRestaurantTable table : tables) {
                    builder.append(table.getName());
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } else {
            return null;
        }

    }

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        // Looks up a template for type 2; the callback ignores its argument.
        String printTemplate = Util.resolveTemplate(this, 2, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                return null;
            }
        });

        String template;
        boolean isPrint = true;
        int printType = 1;
        // A non-empty resolved template switches on advanced mode and is used as is; otherwise the
        // built-in template is picked by printer width, one for 32 characters and one for any
        // other width.
        if (printTemplate != null && !printTemplate.isEmpty()) {
            isAdvancedMode = true;
            template = printTemplate;
        } else {
            if (printer.getMaxLineLen() == 32) {
                template = AppConfig.template32;
            } else {
                template = AppConfig.defaultTemplate;
            }
        }
        String templateText = ResourceUtils.getText(template);
        // For uid 0 and uids 1 to 4, a config flag sets type 0 when on and 1 when off. Types 0 and
        // 2 select one pair of delegates below, and any other value the other pair.
        if (userPrinterUid == 0) {
            printType = AppConfig.mainPrintEnabled ? 0 : 1;
        } else if (userPrinterUid > 0 && userPrinterUid < 5) {
            printType = AppConfig.otherPrintEnabled ? 0 : 1;
        } else {
            // 按打印机 uid 查找配置，并根据订单来源规则决定打印类型与是否打印
            List<LocalUserPrinter> userPrinters = new ArrayList<>();
            LocalUserPrinter userPrinter = AppConfig2.defaultPrinter;
            if (userPrinter != null) {
                userPrinters.add(userPrinter);
            }
            // The default printer is checked before the local ones, and the first uid match ends
            // the loop. If none matches, printType stays 1 and no sorting happens.
            userPrinters.addAll(AppConfig2.localUserPrinters);
            for (LocalUserPrinter tmp : userPrinters) {
                if (tmp.getUserPrinter().getUid() == userPrinterUid) {
                    printType = tmp.getUserPrinter().getPrintType();
                    String rule = tmp.getUserPrinter().getOrderPrintTypeRule();
                    if(StringUtils.isNotBlank(rule)){
                        List<OrderPrintTypeRule> ruleList = null;
                        Type type = new TypeToken<List<OrderPrintTypeRule>>() {
                        }.getType();
                        // Malformed rule JSON is logged and treated as no rules, so the printer's
                        // own print type stays in force.
                        try {
                            ruleList = JsonUtil.getGson().fromJson(rule, type);
                        } catch (Exception e) {
                            ruleList = null;
                            e.printStackTrace();
                        }
                        if (CollectionUtil.isNotEmpty(ruleList)) {
                            int orderType = -1;
                            // Tickets without a web order number get type 8; a web order number
                            // with no stored order leaves -1.
                            if (StringUtils.isNotBlank(ticket.getSdkTicket().getWebOrderNo())) {
                                Productorder order = ProductOrderDao.getInstance().findByOrderNo(ticket.getSdkTicket().getWebOrderNo());
                                if (order != null) {
                                    // Each known order source maps to a fixed type. Other sources
                                    // fall back to delivery type: 1 gives 4, 2 gives 7, 3 gives 7
                                    // only with a reservation time (else -1), and anything else
                                    // gives 5.
                                    switch (order.getOrderSource()) {
                                        case "ELEME_WAIMAI":
                                            orderType = 1;
                                            break;
                                        case "MEITUAN_WAIMAI":
                                            orderType = 2;
                                            break;
                                        case "BAIDU_WAIMAI":
                                            orderType = 3;
                                            break;
                                        case "DOUYIN_HOUR":
                                            orderType = 9;
                                            break;
                                        case "JDDJ_MIAOSONG":
                                            orderType = 10;
                                            break;
                                        case "ZIYING_PLATFORM":
                                            orderType = 6;
                                            break;
                                        default:
                                            switch (order.getDeliveryType()) {
                                                default:
                                                    orderType = 5;
                                                    break;
                                                case 1:
                                                    orderType = 4;
                                                    break;
                                                case 2:
                                                    orderType = 7;
                                                    break;
                                                case 3:
                                                    if (order.getReservationTime() == null) {
                                                        orderType = -1;
                                                    } else {
                                                        orderType = 7;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            } else {
                                orderType = 8;
                            }
                            boolean isVisible = false;
                            // The first rule with the same order type decides, and a null visible
                            // flag counts as visible. If no rule matches, the slip is skipped, so
                            // a non-empty rule list acts as an allow-list.
                            for (OrderPrintTypeRule tmpRule : ruleList) {
                                if (orderType == tmpRule.getOrderType()) {
                                    // For the printer with uid 10000 the rule sets only
                                    // visibility, not the print type.
                                    if(tmp.getUserPrinter().getUid() != 10000L) {
                                        printType = tmpRule.getPrintType();
                                    }
                                    if(tmpRule.getVisible() == null || tmpRule.getVisible()){
                                        isVisible = true;
                                    }
                                    break;
                                }
                            }
                            if(!isVisible){
                                isPrint = false;
                            }
                        }
                    }


                    Integer printSort = tmp.getUserPrinter().getPrintSort();
                    // printSort 1 groups by category, with ticket items taking precedence over
                    // products; otherwise products are reversed in place in client mode when
                    // reverseOrder is on.
                    if (printSort != null && printSort == 1) {
                        if (CollectionUtil.isNotEmpty(ticketItems)) {
                            ticketItems = OrderUtilsKt.sortTicketItemsByCategory(ticketItems);
                        } else if (CollectionUtil.isNotEmpty(products)) {
                            products = OrderUtilsKt.sortProductsByCategory(products);
                        }
                    } else {
                        if (ClientModeUtil.isClientMode() && AppConfig.reverseOrder && CollectionUtil.isNotEmpty(products)) {
                            Collections.reverse(products);
                        }
                    }
                    break;
                }
            }
        }
        // Returns null, not an empty list, when this printer should not print the ticket.
        if (!isPrint) {
            return null;
        }
        // Blank template text chooses between SdkItemSlipPrinter and ProductReceiptPrinter;
        // otherwise the choice is between ReceiptPrinter and TicketPrinter. Example: uid 0 with
        // the main flag on gives type 0, so a blank template uses SdkItemSlipPrinter.
        if (StringUtils.blank(templateText)) {
            if (printType == 0 || printType == 2) {
                SdkItemSlipPrinter printer_sdkItem;
                if (useSdkItems) {
                    printer_sdkItem = new SdkItemSlipPrinter(ticket, ticketItems, userPrinterUid, useSdkItems);
                } else {
                    printer_sdkItem = new SdkItemSlipPrinter(ticket, products, userPrinterUid);
                }
                // Index, queue number, line length and the hidden header and footer are set on the
                // delegate before it builds its lines.
                printer_sdkItem.printIndex = this.printIndex;
                printer_sdkItem.queueNumber = queueNumber;
                printer_sdkItem.showHeader = false;
                printer_sdkItem.showFooter = false;
                printer_sdkItem.setMaxLineLen(printer.getMaxLineLen());
                // Only the type-0/2 delegates receive the print type; the other two build without
                // it.
                printer_sdkItem.setPrintType(printType);
                return printer_sdkItem.toPrintStrings(printer);
            } else {
                ProductReceiptPrinter printer_oldProduct;
                if (useSdkItems) {
                    printer_oldProduct = new ProductReceiptPrinter(ticket, ticketItems, userPrinterUid, useSdkItems);
                } else {
                    printer_oldProduct = new ProductReceiptPrinter(ticket, products, userPrinterUid);
                }
                printer_oldProduct.printIndex = this.printIndex;
                printer_oldProduct.queueNumber = queueNumber;
                printer_oldProduct.setMaxLineLen(printer.getMaxLineLen());
                printer_oldProduct.showHeader = false;
                printer_oldProduct.showFooter = false;
                return printer_oldProduct.toPrintStrings(printer);
            }
        } else {
            if (printType == 0 || printType == 2) {
                ReceiptPrinter printer_tem;
                if (useSdkItems) {
                    printer_tem = new ReceiptPrinter(ticket, ticketItems, userPrinterUid, useSdkItems);
                } else {
                    printer_tem = new ReceiptPrinter(ticket, products, userPrinterUid);
                }
                printer_tem.printIndex = this.printIndex;
                printer_tem.queueNumber = queueNumber;
                printer_tem.showHeader = false;
                printer_tem.showFooter = false;
                printer_tem.setMaxLineLen(printer.getMaxLineLen());
                printer_tem.setPrintType(printType);
                // This delegate also gets the print-all-items setting.
                printer_tem.setPrintAllItems(AppConfig.printAllItems);
                return printer_tem.toPrintStrings(printer);
            } else {
                TicketPrinter printer_tem;
                if (useSdkItems) {
                    printer_tem = new TicketPrinter(ticket, ticketItems, userPrinterUid, useSdkItems);
                } else {
                    printer_tem = new TicketPrinter(ticket, products, userPrinterUid);
                }
                printer_tem.printIndex = this.printIndex;
                printer_tem.queueNumber = queueNumber;
                printer_tem.showHeader = false;
                printer_tem.showFooter = false;
                printer_tem.setMaxLineLen(printer.getMaxLineLen());
                return printer_tem.toPrintStrings(printer);
            }
        }
    }
}
