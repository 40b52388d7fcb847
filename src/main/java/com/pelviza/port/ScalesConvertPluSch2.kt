/*
 * Imports a PLU master from CSV text by pairing a fixed field mapping with a ScalesConverter built
 * for convertDescPlu. The three-argument importMaster builds that mapping as a JSON array of
 * source_expr/target_field entries. It then passes the array, together with the scale list, the
 * CSV data and the verify flag, to the inherited four-argument importMaster and returns its
 * Boolean unchanged. The class declares no fields, so any state an import relies on belongs to the
 * base class.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

/**
 * scaleContext is optional and goes, together with convertDescPlu, straight to the ScalesConverter
 * constructor. Every importMaster call on the instance therefore works with whatever the base
 * class was built from.
 */
class ScalesConvertPluSch2(scaleContext: IScaleContext? = null)
    : ScalesConverter(convertDescPlu, scaleContext) {

    /**
     * Java callers get an overload without bVerifyScaleType, which then defaults to true, and must
     * handle the declared InterruptedException. Entries 00 and 01 hold fixed text with no $()
     * reference. The rest read $(1) to $(95), and some references fan out. $(1) feeds PLUNo,
     * SpmCode, IngCode and TbtCode, and add(100000, …) wraps it for MubCode2. $(83) feeds all four
     * Commodity fonts, $(84) all thirty SpecialMessage fonts and $(85) all thirty Ingredient
     * fonts. UnitPrice wraps $(7) in mul(…,100) and BarcodeFlag wraps $(9) in lfill(…,2).
     */
    @JvmOverloads
    @Throws(InterruptedException::class)
    fun importMaster(scaleStringList: String,
                     csvFileData: String,
                     bVerifyScaleType: Boolean = true): Boolean {
        // Each source_expr is written with ${'$'}, which puts a literal dollar sign into the
        // Kotlin string, so the JSON holds $(1), $(2) and so on. The //NN comments sit outside the
        // strings, number the 162 entries from 00 to 161, and never reach the parser. From entry
        // 07 to 87 the reference is the entry number minus five: 07 reads $(2) and 87 reads $(82).
        // ImageNo1 to ImageNo10 take $(86) to $(95). Inserting an entry shifts the //NN numbering
        // but not the explicit $() numbers. Only the last entry lacks a trailing comma, so editing
        // the end of the list means moving that comma to keep the array valid JSON.
        val template =
            "[" +
                    "{ \"source_expr\": \"F (94)CD\",             \"target_field\": \"Multibarcode1\" }," +       //00
                    "{ \"source_expr\": \"100\",                  \"target_field\": \"MubCode1\" }," +            //01
                    "{ \"source_expr\": \"${'$'}(1)\",                 \"target_field\": \"PLUNo\" }," +               //02
                    "{ \"source_expr\": \"${'$'}(1)\",                 \"target_field\": \"SpmCode\" }," +              //03
                    "{ \"source_expr\": \"${'$'}(1)\",                 \"target_field\": \"IngCode\" }," +              //04
                    "{ \"source_expr\": \"add(100000,${'$'}(1))\",     \"target_field\": \"MubCode2\" }," +             //05
                    "{ \"source_expr\": \"${'$'}(1)\",                 \"target_field\": \"TbtCode\" }," +              //06
                    "{ \"source_expr\": \"${'$'}(2)\",                 \"target_field\": \"ItemCode\" }," +             //07
                    "{ \"source_expr\": \"${'$'}(3)\",                 \"target_field\": \"Commodity1\" }," +           //08
                    "{ \"source_expr\": \"${'$'}(4)\",                 \"target_field\": \"Commodity2\" }," +           //09
                    "{ \"source_expr\": \"${'$'}(5)\",                 \"target_field\": \"Commodity3\" }," +           //10
                    "{ \"source_expr\": \"${'$'}(6)\",                 \"target_field\": \"Commodity4\" }," +           //11
                    "{ \"source_expr\": \"mul(${'$'}(7),100)\",        \"target_field\": \"UnitPrice\" }," +            //12
                    "{ \"source_expr\": \"${'$'}(8)\",                 \"target_field\": \"WeightingFlag\" }," +        //13
                    "{ \"source_expr\": \"lfill(${'$'}(9),2)\",        \"target_field\": \"BarcodeFlag\" }," +          //14
                    "{ \"source_expr\": \"${'$'}(10)\",                \"target_field\": \"BarcodeFormat\" }," +         //15
                    "{ \"source_expr\": \"${'$'}(11)\",                \"target_field\": \"UsedByDate\" }," +            //16
                    "{ \"source_expr\": \"${'$'}(12)\",                \"target_field\": \"SellByDate\" }," +            //17
                    "{ \"source_expr\": \"${'$'}(13)\",                \"target_field\": \"PackedByDate\" }," +          //18
                    "{ \"source_expr\": \"${'$'}(14)\",                \"target_field\": \"LabelFormat1\" }," +          //19
                    "{ \"source_expr\": \"${'$'}(15)\",                \"target_field\": \"BarcodeType\" }," +           //20
                    "{ \"source_expr\": \"${'$'}(16)\",                \"target_field\": \"BarcodeX\" }," +              //21
                    "{ \"source_expr\": \"${'$'}(17)\",                \"target_field\": \"SellByTime\" }," +            //22
                    "{ \"source_expr\": \"${'$'}(18)\",                \"target_field\": \"PackedByTime\" }," +          //23
                    "{ \"source_expr\": \"${'$'}(19)\",                \"target_field\": \"Multibarcode2\" }," +         //24
                    "{ \"source_expr\": \"${'$'}(20)\",                \"target_field\": \"TraceabilityFlag\" }," +      //25
                    "{ \"source_expr\": \"${'$'}(21)\",                \"target_field\": \"TraceabilityNo\" }," +        //26
                    "{ \"source_expr\": \"${'$'}(22)\",                \"target_field\": \"PriceOverride\" }," +         //27
                    "{ \"source_expr\": \"${'$'}(23)\",                \"target_field\": \"SpecialMessage1\" }," +       //28
                    "{ \"source_expr\": \"${'$'}(24)\",                \"target_field\": \"SpecialMessage2\" }," +       //29
                    "{ \"source_expr\": \"${'$'}(25)\",                \"target_field\": \"SpecialMessage3\" }," +       //30
                    "{ \"source_expr\": \"${'$'}(26)\",                \"target_field\": \"SpecialMessage4\" }," +       //31
                    "{ \"source_expr\": \"${'$'}(27)\",                \"target_field\": \"SpecialMessage5\" }," +       //32
                    "{ \"source_expr\": \"${'$'}(28)\",                \"target_field\": \"SpecialMessage6\" }," +       //33
                    "{ \"source_expr\": \"${'$'}(29)\",                \"target_field\": \"SpecialMessage7\" }," +       //34
                    "{ \"source_expr\": \"${'$'}(30)\",                \"target_field\": \"SpecialMessage8\" }," +       //35
                    "{ \"source_expr\": \"${'$'}(31)\",                \"target_field\": \"SpecialMessage9\" }," +       //36
                    "{ \"source_expr\": \"${'$'}(32)\",                \"target_field\": \"SpecialMessage10\" }," +      //37
                    "{ \"source_expr\": \"${'$'}(33)\",                \"target_field\": \"SpecialMessage11\" }," +      //38
                    "{ \"source_expr\": \"${'$'}(34)\",                \"target_field\": \"SpecialMessage12\" }," +      //39
                    "{ \"source_expr\": \"${'$'}(35)\",                \"target_field\": \"SpecialMessage13\" }," +      //40
                    "{ \"source_expr\": \"${'$'}(36)\",                \"target_field\": \"SpecialMessage14\" }," +      //41
                    "{ \"source_expr\": \"${'$'}(37)\",                \"target_field\": \"SpecialMessage15\" }," +      //42
                    "{ \"source_expr\": \"${'$'}(38)\",                \"target_field\": \"SpecialMessage16\" }," +      //43
                    "{ \"source_expr\": \"${'$'}(39)\",                \"target_field\": \"SpecialMessage17\" }," +      //44
                    "{ \"source_expr\": \"${'$'}(40)\",                \"target_field\": \"SpecialMessage18\" }," +      //45
                    "{ \"source_expr\": \"${'$'}(41)\",                \"target_field\": \"SpecialMessage19\" }," +      //46
                    "{ \"source_expr\": \"${'$'}(42)\",                \"target_field\": \"SpecialMessage20\" }," +      //47
                    "{ \"source_expr\": \"${'$'}(43)\",                \"target_field\": \"SpecialMessage21\" }," +      //48
                    "{ \"source_expr\": \"${'$'}(44)\",                \"target_field\": \"SpecialMessage22\" }," +      //49
                    "{ \"source_expr\": \"${'$'}(45)\",                \"target_field\": \"SpecialMessage23\" }," +      //50
                    "{ \"source_expr\": \"${'$'}(46)\",                \"target_field\": \"SpecialMessage24\" }," +      //51
                    "{ \"source_expr\": \"${'$'}(47)\",                \"target_field\": \"SpecialMessage25\" }," +      //52
                    "{ \"source_expr\": \"${'$'}(48)\",                \"target_field\": \"SpecialMessage26\" }," +      //53
                    "{ \"source_expr\": \"${'$'}(49)\",                \"target_field\": \"SpecialMessage27\" }," +      //54
                    "{ \"source_expr\": \"${'$'}(50)\",                \"target_field\": \"SpecialMessage28\" }," +      //55
                    "{ \"source_expr\": \"${'$'}(51)\",                \"target_field\": \"SpecialMessage29\" }," +      //56
                    "{ \"source_expr\": \"${'$'}(52)\",                \"target_field\": \"SpecialMessage30\" }," +      //57
                    "{ \"source_expr\": \"${'$'}(53)\",                \"target_field\": \"Ingredient1\" }," +           //58
                    "{ \"source_expr\": \"${'$'}(54)\",                \"target_field\": \"Ingredient2\" }," +           //59
                    "{ \"source_expr\": \"${'$'}(55)\",                \"target_field\": \"Ingredient3\" }," +           //60
                    "{ \"source_expr\": \"${'$'}(56)\",                \"target_field\": \"Ingredient4\" }," +           //61
                    "{ \"source_expr\": \"${'$'}(57)\",                \"target_field\": \"Ingredient5\" }," +           //62
                    "{ \"source_expr\": \"${'$'}(58)\",                \"target_field\": \"Ingredient6\" }," +           //63
                    "{ \"source_expr\": \"${'$'}(59)\",                \"target_field\": \"Ingredient7\" }," +           //64
                    "{ \"source_expr\": \"${'$'}(60)\",                \"target_field\": \"Ingredient8\" }," +           //65
                    "{ \"source_expr\": \"${'$'}(61)\",                \"target_field\": \"Ingredient9\" }," +           //66
                    "{ \"source_expr\": \"${'$'}(62)\",                \"target_field\": \"Ingredient10\" }," +          //67
                    "{ \"source_expr\": \"${'$'}(63)\",                \"target_field\": \"Ingredient11\" }," +          //68
                    "{ \"source_expr\": \"${'$'}(64)\",                \"target_field\": \"Ingredient12\" }," +          //69
                    "{ \"source_expr\": \"${'$'}(65)\",                \"target_field\": \"Ingredient13\" }," +          //70
                    "{ \"source_expr\": \"${'$'}(66)\",                \"target_field\": \"Ingredient14\" }," +          //71
                    "{ \"source_expr\": \"${'$'}(67)\",                \"target_field\": \"Ingredient15\" }," +          //72
                    "{ \"source_expr\": \"${'$'}(68)\",                \"target_field\": \"Ingredient16\" }," +          //73
                    "{ \"source_expr\": \"${'$'}(69)\",                \"target_field\": \"Ingredient17\" }," +          //74
                    "{ \"source_expr\": \"${'$'}(70)\",                \"target_field\": \"Ingredient18\" }," +          //75
                    "{ \"source_expr\": \"${'$'}(71)\",                \"target_field\": \"Ingredient19\" }," +          //76
                    "{ \"source_expr\": \"${'$'}(72)\",                \"target_field\": \"Ingredient20\" }," +          //77
                    "{ \"source_expr\": \"${'$'}(73)\",                \"target_field\": \"Ingredient21\" }," +          //78
                    "{ \"source_expr\": \"${'$'}(74)\",                \"target_field\": \"Ingredient22\" }," +          //79
                    "{ \"source_expr\": \"${'$'}(75)\",                \"target_field\": \"Ingredient23\" }," +          //80
                    "{ \"source_expr\": \"${'$'}(76)\",                \"target_field\": \"Ingredient24\" }," +          //81
                    "{ \"source_expr\": \"${'$'}(77)\",                \"target_field\": \"Ingredient25\" }," +          //82
                    "{ \"source_expr\": \"${'$'}(78)\",                \"target_field\": \"Ingredient26\" }," +          //83
                    "{ \"source_expr\": \"${'$'}(79)\",                \"target_field\": \"Ingredient27\" }," +          //84
                    "{ \"source_expr\": \"${'$'}(80)\",                \"target_field\": \"Ingredient28\" }," +          //85
                    "{ \"source_expr\": \"${'$'}(81)\",                \"target_field\": \"Ingredient29\" }," +          //86
                    "{ \"source_expr\": \"${'$'}(82)\",                \"target_field\": \"Ingredient30\" }," +          //87
                    "{ \"source_expr\": \"${'$'}(83)\",                \"target_field\": \"Commodity1Font\" }," +        //88
                    "{ \"source_expr\": \"${'$'}(83)\",                \"target_field\": \"Commodity2Font\" }," +        //89
                    "{ \"source_expr\": \"${'$'}(83)\",                \"target_field\": \"Commodity3Font\" }," +        //90
                    "{ \"source_expr\": \"${'$'}(83)\",                \"target_field\": \"Commodity4Font\" }," +        //91
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage1Font\" }," +   //92
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage2Font\" }," +   //93
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage3Font\" }," +   //94
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage4Font\" }," +   //95
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage5Font\" }," +   //96
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage6Font\" }," +   //97
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage7Font\" }," +   //98
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage8Font\" }," +   //99
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage9Font\" }," +   //100
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage10Font\" }," +  //101
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage11Font\" }," +  //102
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage12Font\" }," +  //103
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage13Font\" }," +  //104
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage14Font\" }," +  //105
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage15Font\" }," +  //106
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage16Font\" }," +  //107
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage17Font\" }," +  //108
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage18Font\" }," +  //109
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage19Font\" }," +  //110
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage20Font\" }," +  //111
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage21Font\" }," +  //112
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage22Font\" }," +  //113
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage23Font\" }," +  //114
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage24Font\" }," +  //115
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage25Font\" }," +  //116
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage26Font\" }," +  //117
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage27Font\" }," +  //118
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage28Font\" }," +  //119
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage29Font\" }," +  //120
                    "{ \"source_expr\": \"${'$'}(84)\",                \"target_field\": \"SpecialMessage30Font\" }," +  //121
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient1Font\" }," +       //122
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient2Font\" }," +       //123
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient3Font\" }," +       //124
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient4Font\" }," +       //125
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient5Font\" }," +       //126
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient6Font\" }," +       //127
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient7Font\" }," +       //128
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient8Font\" }," +       //129
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient9Font\" }," +       //130
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient10Font\" }," +      //131
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient11Font\" }," +      //132
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient12Font\" }," +      //133
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient13Font\" }," +      //134
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient14Font\" }," +      //135
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient15Font\" }," +      //136
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient16Font\" }," +      //137
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient17Font\" }," +      //138
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient18Font\" }," +      //139
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient19Font\" }," +      //140
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient20Font\" }," +      //141
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient21Font\" }," +      //142
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient22Font\" }," +      //143
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient23Font\" }," +      //144
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient24Font\" }," +      //145
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient25Font\" }," +      //146
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient26Font\" }," +      //147
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient27Font\" }," +      //148
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient28Font\" }," +      //149
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient29Font\" }," +      //150
                    "{ \"source_expr\": \"${'$'}(85)\",                \"target_field\": \"Ingredient30Font\" }," +      //151
                    "{ \"source_expr\": \"${'$'}(86)\",                \"target_field\": \"ImageNo1\" }," +               //152
                    "{ \"source_expr\": \"${'$'}(87)\",                \"target_field\": \"ImageNo2\" }," +               //153
                    "{ \"source_expr\": \"${'$'}(88)\",                \"target_field\": \"ImageNo3\" }," +               //154
                    "{ \"source_expr\": \"${'$'}(89)\",                \"target_field\": \"ImageNo4\" }," +               //155
                    "{ \"source_expr\": \"${'$'}(90)\",                \"target_field\": \"ImageNo5\" }," +               //156
                    "{ \"source_expr\": \"${'$'}(91)\",                \"target_field\": \"ImageNo6\" }," +               //157
                    "{ \"source_expr\": \"${'$'}(92)\",                \"target_field\": \"ImageNo7\" }," +               //158
                    "{ \"source_expr\": \"${'$'}(93)\",                \"target_field\": \"ImageNo8\" }," +               //159
                    "{ \"source_expr\": \"${'$'}(94)\",                \"target_field\": \"ImageNo9\" }," +               //160
                    "{ \"source_expr\": \"${'$'}(95)\",                \"target_field\": \"ImageNo10\" }" +               //161
                    "]"

        // The scale list, CSV text and verify flag pass through untouched, and only the mapping is
        // added here. Whether the import succeeds is decided entirely by the inherited
        // four-argument importMaster, whose result is returned as is.
        return importMaster(scaleStringList, csvFileData, template, bVerifyScaleType)
    }

}
