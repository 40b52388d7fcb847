package adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A list item of one of several kinds; the multi-type adapters pick its layout by getItemType.
 */
interface MultiItem : MultiItemEntity
