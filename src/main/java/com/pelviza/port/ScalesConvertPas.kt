/*
 * Imports CSV text into password fields by passing a fixed expression mapping to the inherited
 * importMaster of a ScalesConverter built on convertDescPas.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertPas @JvmOverloads constructor(
    scaleContext: IScaleContext? = null
) : ScalesConverter(convertDescPas, scaleContext) {

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String,
                     csvFileData: String,
                     bVerifyScaleType: Boolean = true
    ): Boolean {

        // $(2) fills all four mode password fields; inside a raw string "$(" stays literal, since
        // "(" cannot start a Kotlin template.
        val exprData =
            """[{ "source_expr": "$(1)", "target_field": "PasswordCode"},""" +
            """{ "source_expr": "$(2)", "target_field": "XModePwd"},""" +
            """{ "source_expr": "$(2)", "target_field": "SModePwd"},""" +
            """{ "source_expr": "$(2)", "target_field": "ZModePwd"},""" +
            """{ "source_expr": "$(2)", "target_field": "PModePwd"}]"""

        return super.importMaster(scaleStringList, csvFileData, exprData, bVerifyScaleType)
    }
}
