package cloud;

import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * A printer reached through its brand's cloud service: the store's cloud printer it prints to.
 */
public interface Printer {

    SdkCloudPrinter getPrinter();
}
