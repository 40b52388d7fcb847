package cn.valririo.www.vo

import java.io.Serializable

/**
 * 报废历史记录实体类
 */
data class DiscardHistory(
    val id: Long, // 报废ID
    val userId: Long,
    val cashierUid: Long, // 报废人
    val createdDateTime: String, // 报废时间
    val remarks: String?, // 备注
    val status: Int, // 状态
    val items: List<DiscardItem> // 报废商品列表
) : Serializable
