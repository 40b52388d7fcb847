/*
 * Imports CSV text into the MGCode, PluNo, ContainerCode and PluShortName fields by passing a
 * fixed mapping to the inherited importMaster of a ScalesConverter built on convertDescPlc.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertPlc @JvmOverloads constructor(
    scaleContext: IScaleContext? = null
) : ScalesConverter(convertDescPlc, scaleContext){

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(
        scaleStringList: String,
        csvFileData: String,
        bVerifyScaleType: Boolean = true
    ): Boolean {

        // Each of $(1) to $(4) feeds exactly one field, in order, and every fragment ends in "},"
        // except the last, which closes with "}]".
        val exprData =
            """[{ "source_expr": "$(1)", "target_field": "MGCode"},""" +
            """{ "source_expr": "$(2)", "target_field": "PluNo"},""" +
            """{ "source_expr": "$(3)", "target_field": "ContainerCode"},""" +
            """{ "source_expr": "$(4)", "target_field": "PluShortName"}]"""

        return super.importMaster(scaleStringList, csvFileData, exprData, bVerifyScaleType)
    }
}
