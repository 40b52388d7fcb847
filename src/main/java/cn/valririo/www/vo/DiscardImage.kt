package cn.valririo.www.vo

import java.io.Serializable

/**
 * 报废商品的图片 (DiscardItem.images); DiscardItem.deepCopy() gives the copy its own images.
 */
class DiscardImage : Serializable {
    fun copy(): DiscardImage = DiscardImage()
}
