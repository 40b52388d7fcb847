package cn.valririo.www.vo

import java.io.Serializable

/**
 * 报废商品的批次 (DiscardItem.discardProductBatchs); DiscardItem.deepCopy() gives the copy its own
 * batches.
 */
class DiscardProductBatch : Serializable {
    fun copy(): DiscardProductBatch = DiscardProductBatch()
}
