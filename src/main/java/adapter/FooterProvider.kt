/*
 * Declares a way to build a FooterView for a given BaseQuickAdapter.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter

interface FooterProvider {
    fun provide(baseQuickAdapter: BaseQuickAdapter<*, *>): FooterView
}
