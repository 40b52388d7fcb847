/*
 * Helpers that check the pay methods in GlobalState2.sdkCustomerPayMethods by their isPaxPosLink,
 * isTyro and code fields. An empty list gives false before any element is examined.
 */
package paymethod

import app.startup.GlobalState2
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.vo.SdkCustomerPayMethod

fun hasPaxPosLink(): Boolean =
    if (CollectionUtil.isEmpty(GlobalState2.sdkCustomerPayMethods)
    ) false
    else GlobalState2.sdkCustomerPayMethods.any { it.isPaxPosLink }


/**
 * Checks only the given method and reads no global state; either flag being true is enough.
 */
fun isPaxPosOrTyro(payMethod: SdkCustomerPayMethod): Boolean {
    return payMethod.isPaxPosLink || payMethod.isTyro
}

/**
 * The code match and the isTyro flag must both hold on the same entry.
 */
fun hasTyroWithCode(payMethodCode: Int): Boolean =
    if (CollectionUtil.isEmpty(GlobalState2.sdkCustomerPayMethods)
    ) false
    else GlobalState2.sdkCustomerPayMethods.any { it.code == payMethodCode && it.isTyro}
