package cn.valririo.www.otto;

import wa.b;
import wa.i;

public class BusProvider {

    /**
     * One instance created at class load; every caller shares it.
     */
    private static final b BUS = new b(i.a);

    private BusProvider() {
    }

    public static b getInstance() {
        return BUS;
    }
}
