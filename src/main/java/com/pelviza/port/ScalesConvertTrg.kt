/*
 * Imports a two-column master through a converter built for convertDescTrg by mapping $(1) to
 * TraceabilityNo and $(2) to TraceReferenceCode. Parsing and the Boolean result are left to the
 * inherited four-argument importMaster.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertTrg(scaleContext: IScaleContext? = null)
    : ScalesConverter(convertDescTrg, scaleContext) {

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String,
                     csvFileData: String,
                     bVerifyScaleType: Boolean = true): Boolean {
        val template =
            "[" +
                    "{ \"source_expr\": \"${'$'}(1)\", \"target_field\": \"TraceabilityNo\"}," +
                    "{ \"source_expr\": \"${'$'}(2)\", \"target_field\": \"TraceReferenceCode\"}" +
                    "]"
        return importMaster(scaleStringList, csvFileData, template, bVerifyScaleType)
    }

}
