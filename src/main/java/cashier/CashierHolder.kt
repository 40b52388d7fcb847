/*
 * Keeps one nullable SdkCashier in a process-wide singleton, replaced on each set.
 */
package cashier

import cn.valririo.www.vo.SdkCashier

object CashierHolder {
    private var cashier: SdkCashier? = null

    fun setCashier(cashier: SdkCashier?) {
        this.cashier = cashier
    }
}
