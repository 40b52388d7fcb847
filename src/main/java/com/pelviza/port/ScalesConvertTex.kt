/*
 * Imports a three-column master through a converter built for convertDescTex by mapping $(1) to
 * TextCode, $(2) to TextFont and $(3) to Text. The inherited four-argument importMaster's result
 * is returned unchanged, and bVerifyScaleType defaults to true.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertTex(scaleContext: IScaleContext? = null)
    : ScalesConverter(convertDescTex, scaleContext) {

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String,
                     csvFileData: String,
                     bVerifyScaleType: Boolean = true): Boolean {
        val template =
            "[" +
                    "{ \"source_expr\": \"${'$'}(1)\", \"target_field\": \"TextCode\"}," +
                    "{ \"source_expr\": \"${'$'}(2)\", \"target_field\": \"TextFont\"}," +
                    "{ \"source_expr\": \"${'$'}(3)\", \"target_field\": \"Text\"}" +
                    "]"
        return importMaster(scaleStringList, csvFileData, template, bVerifyScaleType)
    }
}
