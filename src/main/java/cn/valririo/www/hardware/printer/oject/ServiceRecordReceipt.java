/*
 * Builds the lines of a customer service record from one ServiceProject. It prints a headline and
 * the print time, then the next return visit time if present. After that come the project title,
 * an optional remark, and each item's type name and content. Null optional fields are skipped
 * rather than printed empty.
 */
package cn.valririo.www.hardware.printer.oject;

import app.printer.BasePrinter;
import app.printer.PrintUtil;
import res.StringResIds;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.LunarDateUtil;
import cn.valririo.www.vo.ServiceProject;
import cn.valririo.www.vo.ServiceProjectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceRecordReceipt extends PrintJob {
    private ServiceProject project;

    @Override
    public List<String> toPrintStrings(BasePrinter printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);

        List<String> list = new ArrayList<>();
        list.addAll(this.printUtil.printHeadline(this.getResourceString(StringResIds.customer_serve_record)));
        list.add(this.getResourceString(StringResIds.print_time) + ": " + LunarDateUtil.getNowDateTime() + printer.newline);

        String nextconsumptiontime = this.project.getNextconsumptiontime();
        String remark = this.project.getRemark();
        if (nextconsumptiontime != null) {
            list.add(this.getResourceString(StringResIds.time_of_next_return_visit) + ": " + nextconsumptiontime + printer.newline);
        }

        String serviceProjectTypeName = this.project.getTitle();
        // The label element carries no newline of its own; the title element that follows supplies
        // it.
        list.add(this.getResourceString(StringResIds.nursing_project) + ": ");
        list.add(serviceProjectTypeName + printer.newline);
        if (remark != null) {
            // The remark label and the remark text go on separate lines.
            list.add(this.getResourceString(StringResIds.remark) + ": " + printer.newline);
            list.add(remark + printer.newline);
        }

        List<ServiceProjectItem> items = this.project.getItems();
        if (CollectionUtil.isNotEmpty(items)) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                ServiceProjectItem projectItem = (ServiceProjectItem)iterator.next();
                // Items whose service content is null are skipped entirely, including their type
                // name.
                if (projectItem.getServiceContent() != null) {
                    list.add(projectItem.getServiceProjectTypeName() + ":" + printer.newline);
                    list.add(projectItem.getServiceContent() + printer.newline);
                }
            }
        }

        return list;
    }
}
