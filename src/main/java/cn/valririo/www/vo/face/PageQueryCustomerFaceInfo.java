/*
 * Holds one page of the face feature pull: its position (curPage, pageSize), the totalSize the
 * reply reports, and that page's CustomerFaceOfflineInfo records, each read through a plain
 * getter.
 */
package cn.valririo.www.vo.face;

import java.util.List;

/** One page of the face feature pull. */
public class PageQueryCustomerFaceInfo {
    private int curPage;
    private int pageSize;
    private int totalSize;
    private List<CustomerFaceOfflineInfo> result;

    public int getCurPage() {
        return curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public List<CustomerFaceOfflineInfo> getResult() {
        return result;
    }
}
