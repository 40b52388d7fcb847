/*
 * Declares a way to build a HeaderView for a given BaseQuickAdapter.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter

interface HeaderProvider {
    fun provide(baseQuickAdapter: BaseQuickAdapter<*, *>): HeaderView
}
