/*
 * Looks up Chinese long-distance area codes and place names by running substring searches over one
 * embedded text table. getAreaCode takes an 11-character number that starts with 0 and returns its
 * 4- or 3-character prefix if that prefix occurs in the table. getCityName finds the first
 * occurrence of a code and reads the province heading above it and the name just before it, then
 * joins them. The two static methods share only the table string, and no structure is ever built
 * from it.
 */
package areacode;

public class AreaCodes {

	/**
	 * The table is grouped into blocks separated by blank lines. Each block has a province heading
	 * line, then a column label line, then rows holding one or two "name code" pairs split by
	 * single spaces. The first block has no heading, and getCityName depends on this layout.
	 */
	public static String areaCodeData = 
		"北京市 010 上海市 021\n" + 
		"天津市 022 重庆市 023\n" + 
		"\n" + 
		"河 北 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"石家庄市 0311\n" + 
		"南宫市 0319\n" + 
		"辛集市 0311\n" + 
		"衡水市 0318\n" + 
		"邢台市 0319 沙河市 0319\n" + 
		"邯郸市 0310 沧州市 0317\n" + 
		"泊头市 0317 任丘市 0317\n" + 
		"唐山市 0315 秦皇岛市 0335\n" + 
		"保定市 0312 承德市 0314\n" + 
		"定州市 0312 涿州市 0312\n" + 
		"廊坊市 0316 张家口市 0313\n" + 
		"\n" + 
		"山 西 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"太原市 0351 榆次市 0354\n" + 
		"忻州市 0350 大同市 0352\n" + 
		"临汾市 0357 侯马市 0357\n" + 
		"运城市 0359 阳泉市 0353\n" + 
		"长治市 0355 晋城市 0356\n" + 
		"\n" + 
		"内 蒙 古\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"呼和浩特市 0471 集宁市 0474\n" + 
		"二连浩特市 0479 包头市 0472\n" + 
		"临河市 0478 乌海市 0473\n" + 
		"东胜市 0477 海拉尔市 0470\n" + 
		"满洲里市 0470 牙克石市 0470\n" + 
		"赤峰市 0476 锡林浩特市 0479\n" + 
		"乌兰浩特市 0482 通辽市 0475\n" + 
		"霍林郭勒市 0475 扎兰屯市 0470\n" +
		"\n" + 
		"辽 宁 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"沈阳市 024 辽阳市 0419\n" + 
		"铁岭市 0410 铁法市 0410\n" + 
		"抚顺市 0413 鞍山市 0412\n" + 
		"海城市 0412 营口市 0417\n" + 
		"大连市 0411 瓦房店市 0411\n" + 
		"本溪市 0414 丹东市 0415\n" + 
		"锦州市 0416 锦西市 0429\n" + 
		"兴城市 0429 朝阳市 0421\n" + 
		"北票市 0421 阜新市 0418\n" + 
		"盘锦市 0427 长海市 0411\n" + 
		"\n" + 
		"吉 林 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"长春市 0431 扶余市 0438\n" + 
		"吉林市 0432 桦甸市 0432\n" + 
		"延吉市 0433 图们市 0433\n" + 
		"龙井市 0433 敦化市 0433\n" + 
		"通化市 0435 集安市 0435\n" + 
		"浑江市 0439 梅河口市 0448\n" + 
		"四平市 0434 白城市 0436\n" + 
		"辽源市 0437 公主岭市 0434\n" + 
		"洮南市 0436 白山市 0439\n" + 
		"\n" + 
		"黑 龙 江 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"哈尔滨市 0451 阿城市 0450\n" + 
		"肇东市 0451 绥化市 0455\n" + 
		"伊春市 0458 佳-木斯市 0454\n" + 
		"鹤岗市 0454 七台河市 0453\n" + 
		"双鸭山市 0454 同江市 0454\n" + 
		"牡丹江市 0453 绥汾河市 0453\n" + 
		"鸡西市 0453 齐齐哈尔市 0452\n" + 
		"大庆市 0459 北安市 0456\n" + 
		"黑河市 0456 五大连池市 0456\n" + 
		"\n" + 
		"江 苏 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"南京市 025 仪征市 0514\n" + 
		"镇江市 0511 丹阳市 0511\n" + 
		"常州市 0519 无锡市 0510\n" + 
		"宜兴市 0510 江阴市 0510\n" + 
		"苏州市 0512 常熟市 0520\n" + 
		"徐州市 0516 连云港市 0518\n" + 
		"淮阴市 0517 淮安市 0517\n" + 
		"宿迁市 0527 盐城市 0515\n" + 
		"东台市 0515 扬州市 0514\n" + 
		"泰州市 0523 兴化市 0523\n" + 
		"南通市 0513 吴江市 0512\n" + 
		"\n" + 
		"浙 江 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"杭州市 0571 萧山市 0571\n" + 
		"绍兴市 0575 湖州市 0572\n" + 
		"嘉兴市 0573 海宁市 0573\n" + 
		"宁波市 0574 余姚市 0574\n" + 
		"舟山市 0580 临海市 0576\n" + 
		"椒江市 0576 金华市 0579\n" + 
		"兰溪市 0579 丽水市 0578\n" + 
		"衢州市 0570 江山市 0570\n" + 
		"温州市 0577 义乌市 0579\n" + 
		"东阳市 0579 瑞安市 0577\n" + 
		"\n" + 
		"安 徽 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"合肥市 0551 淮南市 0554\n" + 
		"蚌埠市 0552 宿州市 0557.\n" + 
		"淮北市 0561 阜阳市 0558\n" + 
		"亳州市 0558 六安市 0564\n" + 
		"巢湖市 0565 滁州市 0550\n" + 
		"芜湖市 0553 宣城市 0563\n" + 
		"黄山市 0559 马鞍山市 0555\n" + 
		"铜陵市 0562 黄山市 0559\n" + 
		"安庆市 0556 太湖市. 0556\n" + 
		"\n" + 
		"\n" + 
		"福 建 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"福州市 0591 莆田市 0594\n" + 
		"南平市 0599 邵武市 0599\n" + 
		"厦门市 0592 泉州市 0595\n" + 
		"石狮市 0595 漳州市 0596\n" + 
		"龙岩市 0597 三明市 0598\n" + 
		"永安市 0598 宁德市 0593\n" + 
		"\n" + 
		"\n" + 
		"江 西 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"南昌市 0791 九江市 0792\n" + 
		"景德镇市 0798 上饶市 0793\n" + 
		"鹰潭市 0701 宜春市 0795\n" + 
		"新余市 0790 萍乡市 0799\n" + 
		"赣州市 0797 吉安市 0796\n" + 
		"井冈山市 0796 抚州市 0794\n" + 
		"黎川市 0794 庐山市 0792\n" + 
		"\n" + 
		"山 东 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"济南市 0531 聊城市 0635\n" + 
		"临清市 0635 德州市 0534\n" + 
		"淄博市 0533 滨州市 0543\n" + 
		"东营市 0546 潍坊市 0536\n" + 
		"诸城市 0536 青州市 0536\n" + 
		"烟台市 0535 威海市 0631\n" + 
		"青岛市 0532 泰安市 0538\n" + 
		"莱芜市 0634 新泰市 0538\n" + 
		"济宁市 0537 曲阜市 0537\n" + 
		"荷泽市 0530 临沂市 0539\n" + 
		"日照市 0633 枣庄市 0632\n" + 
		"滕州市 0632 文登市 0631\n" + 
		"\n" + 
		"河 南 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"郑州市 0371 新乡市 0373\n" + 
		"焦作市 0391 安阳市 0372\n" + 
		"鹤壁市 0392 濮阳市 0393\n" + 
		"许昌市 0374 漯河市 0395\n" + 
		"驻马店市 0396 信阳市 0376\n" + 
		"周口市 0394 平顶山市 0375\n" + 
		"洛阳市 0379 三门峡市 0398\n" + 
		"义马市 0398 南阳市 0377\n" + 
		"开封市 0378 商丘市 0370\n" + 
		"\n" + 
		"湖 北 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"武汉市 027 麻城市 0713\n" + 
		"天门市 0728 孝感市 0712\n" + 
		"应城市 0712 安陆市 0712\n" + 
		"仙桃市 0728 江汉市 0728\n" + 
		"荆沙市 0716 洪湖市 0728\n" + 
		"荆门市 0724 石首市 0716\n" + 
		"鄂州市 0711 黄石市 0714\n" + 
		"咸宁市 0715 武穴市 713\n" + 
		"蒲圻市 0715 襄樊市 0710\n" + 
		"老河口市 0710 随州市 0722\n" + 
		"十堰市 0719 丹江口市 0719\n" + 
		"枝城市 0717 宜昌市 0717\n" + 
		"利川市 0718 恩施市 0718\n" + 
		"\n" + 
		"湖 南 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"长沙市 0731 湘潭市 0732\n" + 
		"湘乡市 0732 株洲市 0733\n" + 
		"益阳市 0737 岳阳市 0730\n" + 
		"汨罗市 0730 常德市 0736\n" + 
		"津市 0736 吉首市 07481\n" + 
		"张家界市 0744 娄底市 0738\n" + 
		"涟源市 0738 冷水江市 0738\n" + 
		"怀化市 0745 洪江市 0745\n" + 
		"衡阳市 0734 耒阳市 0734\n" + 
		"邵阳市 0739 郴州市 0735\n" + 
		"永州市 0746 冷水滩市 0746\n" + 
		"\n" + 
		"广 东 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"广州市 020 清远市 0763\n" + 
		"东莞市 0769 韶关市 0751\n" + 
		"梅州市 0753 汕头市 0754\n" + 
		"潮州市 0768 惠州市 0752\n" + 
		"汕尾市 0660 河源市 0762\n" + 
		"深圳市 0755 湛江市 0759\n" + 
		"茂名市 0668 肇庆市 0758\n" + 
		"佛山市 0757 中山市 0760\n" + 
		"江门市 0750 阳江市 0662\n" + 
		"\n" + 
		"广 西 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"南宁市 0771 凭祥市 0771\n" + 
		"百色市 0776 钦州市 0777\n" + 
		"北海市 0779 玉林市 0775\n" + 
		"桂林市 0773 梧州市 0774\n" + 
		"柳州市 0772 合山市 0772\n" + 
		"河池市 0778 钦州市 0777\n" + 
		"\n" + 
		"\n" + 
		"海 南 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"海口市 0898 三亚市 0899\n" + 
		"通什市 0899 儋州市 0890\n" + 
		"\n" + 
		"四 川 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"成都市 028 马尔康市 0837\n" + 
		"西昌市 0834 乐山市 0833\n" + 
		"德阳市 0838 攀枝花市 0812\n" + 
		"雅安市 0835 绵阳市 0816\n" + 
		"遂宁市 0825 广元市 0839\n" + 
		"南充市 0817 达县市 0818\n" + 
		"内江市 0832 华蓥市 0826\n" + 
		"宜宾市 0831 自贡市 0813\n" + 
		"泸州市 0830\n" + 
		"\n" + 
		"贵 州 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"贵阳市 0851 六盘水市 0858\n" + 
		"铜仁市 0856 凯里市 0855\n" + 
		"都匀市 0854 安顺市 0853\n" + 
		"兴义市 0859 遵义市 0852\n" + 
		"赤水市 0852? 毕节市 0857\n" + 
		"\n" + 
		"西 藏\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"拉萨市 0891 日喀则市 0892\n" + 
		"山南市 0983 林芝市 0894\n" + 
		"昌都市 0895 那曲市 0896\n" + 
		"阿里市 0897 - -\n" + 
		"\n" + 
		"云 南 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"昆明市 0871 东川市 0881\n" + 
		"曲靖市 0874 昭通市 0870\n" + 
		"开远市 0873 个旧市 0873\n" + 
		"大理市 0872 楚雄市 0878\n" + 
		"保山市 0875 玉溪市 0877\n" + 
		"文山市 0876 思茅市 0879\n" + 
		"景洪市 0691 潞西市 0692\n" + 
		"中甸市 0887 六库市 0886\n" + 
		"临沧市 0883 丽江市 0888\n" + 
		"\n" + 
		"陕 西 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"西安市 029 咸阳市 0910\n" + 
		"延安市 0911 渭南市 0913\n" + 
		"榆林市 0912 安康市 0915\n" + 
		"商州市 0914 宝鸡市 0917\n" + 
		"汉中市 0916 铜川市 0919\n" + 
		"\n" + 
		"甘 肃 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"兰州市 0931 白银市 0943\n" + 
		"临夏市 0930 武威市 0935\n" + 
		"张掖市 0936 酒泉市 0937\n" + 
		"嘉峪关市 0937 玉门市 0937\n" + 
		"金昌市 0935 天水市 0938\n" + 
		"平凉市 0933 西峰市 0934\n" + 
		"\n" + 
		"青 海 省\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"西宁市 0971 海东市 0972\n" + 
		"同仁市 0973 共和市 0974\n" + 
		"玛沁市 0975 玉树市 0976\n" + 
		"德令哈市 0977 门源市 0978\n" + 
		"格尔木市 0979 海晏市 0970\n" + 
		"\n" + 
		"宁 夏\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"银川市 0951 石嘴山市 0952\n" + 
		"青铜峡市 0953 吴忠市 0953\n" + 
		"固原市 0954 - -\n" + 
		"\n" + 
		"新 疆\n" + 
		"地 区 长途区号 地 区 长途区号\n" + 
		"乌鲁木齐市 0991 昌吉市 0994\n" + 
		"石河子市 0993 奎屯市 0992\n" + 
		"博乐市 0909 克拉玛依市 0990\n" + 
		"塔城市 0901 伊宁市 0999\n" + 
		"阿勒泰市 0906 吐鲁番市 0995\n" + 
		"哈密市 0902 库尔勒市 0996\n" + 
		"阿克苏市 0997 喀什市 0998\n" + 
		"阿图什市 0908 和田市 0903 \n";
		
	/**
	 * Returns the area code prefix of a phone number, or an empty string when no prefix matches.
	 */
	public static String getAreaCode(String phone) {
		// The number must be exactly 11 characters and start with '0', so a 12-digit number
		// returns "". A null phone throws a NullPointerException at length().
		if (phone.length() != 11 || ! phone.startsWith("0")) return ""; 
		// indexOf matches the prefix anywhere in the table text, not only as a whole code. Trying
		// four characters first lets "03111234567" return "0311" rather than "031".
		if (areaCodeData.indexOf(phone.substring(0, 4)) >= 0) {
			return phone.substring(0, 4);
		}
		else if (areaCodeData.indexOf(phone.substring(0, 3)) >= 0) {
			return phone.substring(0, 3);
		}
		return "";
	}
	
	/**
	 * Returns "province city" for a code, with no province for the four codes in the headless
	 * first block. Returns "" when the code's first match in the table is followed by another
	 * character. Callers should pass a code that occurs in the table, such as one from
	 * getAreaCode.
	 */
	public static String getCityName(String areacode) {
		int length = areacode.length();
		// Only the first occurrence is used, so a code shared by several places always resolves to
		// the first name listed with it.
		int start = areaCodeData.indexOf(areacode);
		char check = areaCodeData.charAt(start + length);
		String cityName = "";
		// Requiring a space or newline after the match rejects codes that only begin a longer one.
		// "0748" first occurs inside "07481", where the next character is '1', so the result is
		// "".
		if (check == ' ' || check == '\n') {
			// Stopping at start - 1 drops the space between the name and the code, so the last
			// space in textBefore can only come before the name.
			String textBefore = areaCodeData.substring(0, start - 1);
			// the first line after a blank line is the province heading
			int rowStart = textBefore.lastIndexOf("\n\n") + 2;
			int rowEnd = areaCodeData.indexOf("\n", rowStart);
			// The first block has no blank line before it, so lastIndexOf returns -1 and rowStart
			// is 1. That yields a line of place names rather than a heading, which the check below
			// replaces.
			String province = areaCodeData.substring(rowStart, rowEnd);
			// Spaces inside the heading are removed and one trailing space is added as a
			// separator: "河 北 省" becomes "河北省 ".
			province = province.replaceAll(" ", "") + " ";
			
      // These four codes are the only ones in the headless first block, so their result is just
      // the name, for example "北京市".
      if (areacode.equals("010")
				|| areacode.equals("021")
				|| areacode.equals("022")
				|| areacode.equals("023")) {
				province = "";
	    }
			// In the second column the name starts after the last space on the line. In the first
			// column there is no space on this line, so the name starts right after the previous
			// newline.
			int cityStart = textBefore.lastIndexOf(" ") + 1;
			int cityEnd = start - 1;
			// For "0317" on the row "邯郸市 0310 沧州市 0317", the last space follows "0310", so
			// cityStart lands on "沧" and the name is "沧州市". For "0311" after the column label
			// line, the last space lies on that earlier line, before the newline, so cityStart
			// moves to the newline instead.
			if (cityStart < textBefore.lastIndexOf("\n") + 1) {
				cityStart = textBefore.lastIndexOf("\n") + 1;
			}
			// cityEnd points at the space before the code, so the substring contains only the
			// name. For example, "0317" gives "河北省 沧州市".
			cityName = province + areaCodeData.substring(cityStart, cityEnd);
		}
		return cityName;
	}
}
