/*
 * Imports a two-column master through a converter built for convertDescSpe: $(1) goes to SpecNo
 * and $(2) to SpecValue. The inherited four-argument importMaster performs the import and supplies
 * the Boolean result.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertSpe(scaleContext: IScaleContext? = null)
    : ScalesConverter(convertDescSpe, scaleContext) {

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String,
                     csvFileData: String,
                     bVerifyScaleType: Boolean = true): Boolean {
        val template =
            "[" +
                    "{ \"source_expr\": \"${'$'}(1)\", \"target_field\": \"SpecNo\"}," +
                    "{ \"source_expr\": \"${'$'}(2)\", \"target_field\": \"SpecValue\"}" +
                    "]"
        return importMaster(scaleStringList, csvFileData, template, bVerifyScaleType)
    }
}
