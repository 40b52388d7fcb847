/*
 * Converts PLU master records from CSV into the AW format by adding a fixed field mapping on top
 * of AwConverter. The constructor hands the base class awConvertDescPlu and an optional scale
 * context that defaults to null. importMaster builds a JSON array of mapping rules and passes it,
 * with the scale string list, the CSV text and the verify flag, to the base class's importMaster
 * overload. Because of JvmOverloads, Java callers also get versions without the optional
 * arguments.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

import kotlin.jvm.JvmOverloads

/**
 * Class to convert PLU data from external format (CSV) to internal format (AW).
 *
 */
class AwConvertPlu @JvmOverloads constructor(scaleContext: IScaleContext? = null): AwConverter(awConvertDescPlu, scaleContext) {

    /**
     * Import records from CSV data to internal format.
     *
     * @param csvFileData  Input strings in CSV format.
     * @param bVerifyScaleType Flag indicating if scale type shall be verified by library before parsing or not.
     * @return             true if import succeeded, false if not.
     * @throws InterruptedException Thrown if worker thread was interrupted while blocking on other thread.
     */
    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String, csvFileData: String, bVerifyScaleType: Boolean = true): Boolean {
        // Each object maps a source_expr to an AW target_field, where $(n) names CSV field n and a
        // bare number is a constant, so MubCode1 and MubCode2 are always 1000 and 1001. Some
        // fields feed several targets: field 1 fills PLUNo, SpmCode, IngCode and TbtCode, and
        // fields 30, 31 and 32 set every commodity, special message and ingredient font. The mul
        // and add rules scale values, so a field 7 price of 3 gives UnitPrice 300 and a field 14
        // value of 2 gives LabelFormat1 32. The last entry has no trailing comma, so appending a
        // rule needs one added.
        val descExpr = ("[" +

            "{ \"source_expr\": \"$(1)\",           \"target_field\": \"PLUNo\" }," +
            "{ \"source_expr\": \"$(1)\",           \"target_field\": \"SpmCode\" }," +
            "{ \"source_expr\": \"$(1)\",           \"target_field\": \"IngCode\" }," +
            "{ \"source_expr\": \"$(1)\",           \"target_field\": \"TbtCode\" }," +
            "{ \"source_expr\": \"1000\",            \"target_field\": \"MubCode1\" }," +
            "{ \"source_expr\": \"1001\",            \"target_field\": \"MubCode2\" }," +
            "{ \"source_expr\": \"$(2)\",           \"target_field\": \"ItemCode\" }," +
            "{ \"source_expr\": \"$(3)\",           \"target_field\": \"Commodity1\" }," +
            "{ \"source_expr\": \"$(4)\",           \"target_field\": \"Commodity2\" }," +
            "{ \"source_expr\": \"$(5)\",           \"target_field\": \"Commodity3\" }," +
            "{ \"source_expr\": \"$(6)\",           \"target_field\": \"Commodity4\" }," +
            "{ \"source_expr\": \"mul($(7),100)\",  \"target_field\": \"UnitPrice\" }," +
            "{ \"source_expr\": \"$(8)\",           \"target_field\": \"WeightingFlag\" }," +
            "{ \"source_expr\": \"$(9)\",           \"target_field\": \"BarcodeFlag\" }," +
            "{ \"source_expr\": \"$(10)\",          \"target_field\": \"BarcodeFormat\" }," +
            "{ \"source_expr\": \"$(11)\",          \"target_field\": \"UsedByDate\" }," +
            "{ \"source_expr\": \"$(12)\",          \"target_field\": \"SellByDate\" }," +
            "{ \"source_expr\": \"$(13)\",          \"target_field\": \"PackedByDate\" }," +
            "{ \"source_expr\": \"add($(14),30)\",  \"target_field\": \"LabelFormat1\" }," +
            "{ \"source_expr\": \"$(15)\",          \"target_field\": \"BarcodeType\" }," +
            "{ \"source_expr\": \"$(16)\",          \"target_field\": \"SpecialMessage1\" }," +
            "{ \"source_expr\": \"$(17)\",          \"target_field\": \"SpecialMessage2\" }," +
            "{ \"source_expr\": \"$(18)\",          \"target_field\": \"SpecialMessage3\" }," +
            "{ \"source_expr\": \"$(19)\",          \"target_field\": \"SpecialMessage4\" }," +
            "{ \"source_expr\": \"$(20)\",          \"target_field\": \"SpecialMessage5\" }," +
            "{ \"source_expr\": \"$(21)\",          \"target_field\": \"Ingredient1\" }," +
            "{ \"source_expr\": \"$(22)\",          \"target_field\": \"Ingredient2\" }," +
            "{ \"source_expr\": \"$(23)\",          \"target_field\": \"Ingredient3\" }," +
            "{ \"source_expr\": \"$(24)\",          \"target_field\": \"Ingredient4\" }," +
            "{ \"source_expr\": \"$(25)\",          \"target_field\": \"Ingredient5\" }," +
            "{ \"source_expr\": \"$(26)\",          \"target_field\": \"Multibarcode2\" }," +
            "{ \"source_expr\": \"$(27)\",          \"target_field\": \"TraceabilityFlag\" }," +
            "{ \"source_expr\": \"$(28)\",          \"target_field\": \"TraceabilityNo\" }," +
            "{ \"source_expr\": \"$(29)\",          \"target_field\": \"PriceOverride\" }," +
            "{ \"source_expr\": \"$(30)\",          \"target_field\": \"Commodity1Font\" }," +
            "{ \"source_expr\": \"$(30)\",          \"target_field\": \"Commodity2Font\" }," +
            "{ \"source_expr\": \"$(30)\",          \"target_field\": \"Commodity3Font\" }," +
            "{ \"source_expr\": \"$(30)\",          \"target_field\": \"Commodity4Font\" }," +
            "{ \"source_expr\": \"$(31)\",          \"target_field\": \"SpecialMessage1Font\" }," +
            "{ \"source_expr\": \"$(31)\",          \"target_field\": \"SpecialMessage2Font\" }," +
            "{ \"source_expr\": \"$(31)\",          \"target_field\": \"SpecialMessage3Font\" }," +
            "{ \"source_expr\": \"$(31)\",          \"target_field\": \"SpecialMessage4Font\" }," +
            "{ \"source_expr\": \"$(31)\",          \"target_field\": \"SpecialMessage5Font\" }," +
            "{ \"source_expr\": \"$(32)\",          \"target_field\": \"Ingredient1Font\" }," +
            "{ \"source_expr\": \"$(32)\",          \"target_field\": \"Ingredient2Font\" }," +
            "{ \"source_expr\": \"$(32)\",          \"target_field\": \"Ingredient3Font\" }," +
            "{ \"source_expr\": \"$(32)\",          \"target_field\": \"Ingredient4Font\" }," +
            "{ \"source_expr\": \"$(32)\",          \"target_field\": \"Ingredient5Font\" }," +
            "{ \"source_expr\": \"$(33)\",          \"target_field\": \"BarcodeX\" }," +
            "{ \"source_expr\": \"$(35)\",          \"target_field\": \"SellByTime\" }," +
            "{ \"source_expr\": \"$(36)\",          \"target_field\": \"PackedByTime\" }," +
            "{ \"source_expr\": \"$(34)\",          \"target_field\": \"Multibarcode1Len\" }" +

            "]")
        // The overload that takes the rule string does the parsing and import. Its Boolean success
        // result comes back unchanged, and an InterruptedException from it propagates as the
        // Throws annotation declares. bVerifyScaleType defaults to true, so callers that leave it
        // out ask for the scale type check before parsing. The rule string is a local value and is
        // rebuilt on every call.
        return importMaster(scaleStringList, csvFileData, descExpr, bVerifyScaleType)
    }
}
