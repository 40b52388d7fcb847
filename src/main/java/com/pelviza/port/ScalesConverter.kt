package com.pelviza.port

import com.pelviza.internal.common.IScaleContext
import org.json.JSONArray
import java.math.BigDecimal

/** The master file of the scale a converter fills. */
class ConvertDesc(val master: String)

val convertDescPlu = ConvertDesc("PLU")
val convertDescPas = ConvertDesc("PAS")
val convertDescPlc = ConvertDesc("PLC")
val convertDescSpe = ConvertDesc("SPE")
val convertDescTex = ConvertDesc("TEX")
val convertDescTrg = ConvertDesc("TRG")
val awConvertDescPlu = ConvertDesc("AW_PLU")

/**
 * Turns CSV rows into records of a scale master file. Each entry of the expression JSON fills one
 * target field from a source expression: `$(n)` is the row's n-th column (1-based, empty when the
 * row is shorter), `add(a,b)` and `mul(a,b)` are decimal sums and products, `lfill(a,n)` pads a
 * with zeros on the left to n characters, anything else is taken as written.
 */
open class ScalesConverter(private val desc: ConvertDesc, private val scaleContext: IScaleContext?) {
    /** The records of the last import, one per CSV row, fields in the expression order. */
    val records = ArrayList<Map<String, String>>()

    /**
     * Converts every row of [csvFileData] for the scales in [scaleStringList] (comma separated
     * types). With [bVerifyScaleType] and a scale context, a scale type that does not take this
     * master fails the import. A number that does not parse fails it too.
     */
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String, csvFileData: String, exprData: String, bVerifyScaleType: Boolean): Boolean {
        records.clear()
        if (bVerifyScaleType && scaleContext != null) {
            for (scaleType in scaleStringList.split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                if (!scaleContext.isScaleTypeSupported(scaleType, desc.master)) return false
            }
        }
        val exprs = JSONArray(exprData)
        for (line in csvFileData.lines()) {
            if (line.isBlank()) continue
            if (Thread.interrupted()) throw InterruptedException()
            val columns = splitCsv(line)
            val record = LinkedHashMap<String, String>()
            for (i in 0 until exprs.length()) {
                val expr = exprs.getJSONObject(i)
                try {
                    record[expr.getString("target_field")] = evaluate(expr.getString("source_expr").trim(), columns)
                } catch (e: NumberFormatException) {
                    return false
                }
            }
            records.add(record)
        }
        return true
    }

    private fun evaluate(expr: String, columns: List<String>): String {
        Regex("""\$\((\d+)\)""").matchEntire(expr)?.let {
            return columns.getOrElse(it.groupValues[1].toInt() - 1) { "" }
        }
        val call = Regex("""(add|mul|lfill)\((.*)\)""").matchEntire(expr) ?: return expr
        val args = splitArgs(call.groupValues[2]).map { evaluate(it.trim(), columns) }
        return when (call.groupValues[1]) {
            "add" -> BigDecimal(args[0]).add(BigDecimal(args[1])).stripTrailingZeros().toPlainString()
            "mul" -> BigDecimal(args[0]).multiply(BigDecimal(args[1])).stripTrailingZeros().toPlainString()
            else -> args[0].padStart(args[1].toInt(), '0')
        }
    }

    /** Splits function arguments on the commas outside nested parentheses. */
    private fun splitArgs(text: String): List<String> {
        val args = ArrayList<String>()
        var depth = 0
        var start = 0
        for ((i, c) in text.withIndex()) {
            when {
                c == '(' -> depth++
                c == ')' -> depth--
                c == ',' && depth == 0 -> {
                    args.add(text.substring(start, i))
                    start = i + 1
                }
            }
        }
        args.add(text.substring(start))
        return args
    }

    /** One CSV line into its columns; a quoted column may hold commas and doubled quotes. */
    private fun splitCsv(line: String): List<String> {
        val columns = ArrayList<String>()
        val column = StringBuilder()
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            when {
                quoted && c == '"' && line.getOrNull(i + 1) == '"' -> { column.append('"'); i++ }
                c == '"' -> quoted = !quoted
                c == ',' && !quoted -> { columns.add(column.toString()); column.setLength(0) }
                else -> column.append(c)
            }
            i++
        }
        columns.add(column.toString())
        return columns
    }
}

/** The same conversion into the AW scales' internal format. */
open class AwConverter(desc: ConvertDesc, scaleContext: IScaleContext?) : ScalesConverter(desc, scaleContext)
