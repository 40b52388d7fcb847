/*
 * Holds an AI bakery detection response with its converted results, a deletion list and a picture
 * path; the file name is built from the current detection results.
 */
package cn.valririo.www.vo.ai

import com.pospalai.bean.response.FoodBakeAiResponse

import java.io.Serializable

import ai.AiFileNameUtil

/**
 * 食品烘焙AI识别结果
 *
 * @property foodBakeAiResponse                  原始返回结果
 * @property aiDetectResults 转化的结果List
 * @property deleteResults   删除列表
 * @property pictureSavePath 保存路径
 */
class FoodBakeAiResult : Serializable {
    var foodBakeAiResponse: FoodBakeAiResponse
    var aiDetectResults: List<AiDetectResult>
    var deleteResults: List<AiDetectResult> = ArrayList(1)
    var pictureSavePath: String = ""

    constructor(foodBakeAiResponse: FoodBakeAiResponse, aiDetectResults: List<AiDetectResult>) {
        this.foodBakeAiResponse = foodBakeAiResponse
        this.aiDetectResults = aiDetectResults
    }

    /**
     * New lists let the copy add or remove results on its own, but the response and result objects
     * are shared and pictureSavePath resets to empty.
     */
    fun deepCopy(): FoodBakeAiResult {
        val result = FoodBakeAiResult(foodBakeAiResponse,ArrayList(aiDetectResults))
        result.deleteResults = ArrayList(deleteResults)
        return result
    }

    fun getFileName(): String {
        return AiFileNameUtil.getFileNameNew(aiDetectResults)
    }
}
