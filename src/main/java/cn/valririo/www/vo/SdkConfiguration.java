package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The store's configuration from the back office; kept as JSON in the settings.
 */
public class SdkConfiguration implements Serializable {
}
