package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The bakery kitchen display's settings as the back office returns them; kept as JSON in the settings.
 */
public class KdsBakeResult implements Serializable {
}
