package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * One entry of the dispatch's domain configuration for an account.
 */
public class AreaDomainConfig implements Serializable {

}
