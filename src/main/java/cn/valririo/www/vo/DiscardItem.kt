/*
 * Holds one discard line item as a serializable data class and offers deepCopy, which builds a new
 * item whose BigDecimal values, image and batch lists, and product are new objects rather than the
 * ones this item holds.
 */
package cn.valririo.www.vo

import cn.valririo.www.mo.Product
import java.io.Serializable
import java.math.BigDecimal

/**
 * Only the var fields, such as modified, quantity, reasonUid and product, can be reassigned after
 * construction; the rest are fixed when the item is built.
 */
data class DiscardItem(
    // region fields
    var modified: Boolean = false,
    var name: String?,
    var category: String?,
    var unit: String?,
    var barcode: String?,
    val id: Long,
    val userId: Long,
    val discardInventoryId: Long,
    val isCaseProduct: Int,
    val productUid: Long,
    var productUnitUid: Long,
    var quantity: BigDecimal,
    var diffQty: BigDecimal,
    val buyPrice: BigDecimal,
    val sellPrice: BigDecimal,
    var reasonUid: Long,
    var reason: String?,
    var baseUnitQuantity: BigDecimal,
    val productStockBeforeDiscard: BigDecimal?,
    val productStockAfterDiscard: BigDecimal?,
    val discardPriceType: Int,
    val amount: BigDecimal,
    val discardCaseProductUid: Long? = null,
    val discardCaseProductUnitUid: Long? = null,
    val discardCaseProductQuantity: BigDecimal? = null,

    val discardCaseItemProductUnitUid: Long? = null,
    val discardCaseItemProductQuantity: BigDecimal? = null,

    val releateItemId: Long? = null,

    val images: List<DiscardImage>? = null,
    val discardProductBatchs: List<DiscardProductBatch>? = null,

    var product: Product
    // endregion
) : Serializable {
    /**
     * Passes every constructor argument by position in declaration order, so adding, removing or
     * reordering a field requires changing this call to match; strings, ids and ints are passed
     * through as they are.
     */
    fun deepCopy(): DiscardItem {
        // Each BigDecimal is rebuilt from its toString form, which keeps both value and scale, and
        // nullable ones stay null; each list gets a copy() of every element, and a null list stays
        // null.
        return DiscardItem(modified, name, category, unit, barcode, id, userId, discardInventoryId, isCaseProduct
            , productUid, productUnitUid, BigDecimal(quantity.toString()), BigDecimal(diffQty.toString())
            , BigDecimal(buyPrice.toString()), BigDecimal(sellPrice.toString())
            , reasonUid, reason, BigDecimal(baseUnitQuantity.toString())
            , if (productStockBeforeDiscard != null) BigDecimal(productStockBeforeDiscard.toString()) else null
            , if (productStockAfterDiscard != null) BigDecimal(productStockAfterDiscard.toString()) else null
            , discardPriceType, BigDecimal(amount.toString()), discardCaseProductUid, discardCaseProductUnitUid
            , if (discardCaseProductQuantity != null) BigDecimal(discardCaseProductQuantity.toString()) else null
            , discardCaseItemProductUnitUid
            , if (discardCaseItemProductQuantity != null) BigDecimal(discardCaseItemProductQuantity.toString()) else null
            , releateItemId, images?.map { i -> i.copy() }, discardProductBatchs?.map { i -> i.copy() }, product.deepCopy())
    }
}
