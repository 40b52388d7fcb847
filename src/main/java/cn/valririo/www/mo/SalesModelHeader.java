package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A column header of the sales screen as the store set it up; kept as JSON in the settings.
 */
public class SalesModelHeader implements Serializable {
}
