/*
 * Declares a way to build an EmptyView for a given BaseQuickAdapter.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter

interface EmptyViewProvider {
    fun provide(baseQuickAdapter: BaseQuickAdapter<*, *>): EmptyView
}
