/*
 * Turns a list of names into pinyin strings with pinyin4j. It builds the output format once and
 * passes it to a per-name loop over characters.
 */
package com.telratra.common.tools.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音 (pinyin4j).
 */
public class PinYinUtil {

	/**
	 * The pinyin of each name, in the same order: lower case, no tones, ü written as v, one
	 * reading per character (the first). Characters that are not Chinese are kept, lower-cased.
	 * E.g. "协和医院" gives "xieheyiyuan".
	 */
	public static List<String> getHanziSpellList(List<String> hanzis) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		List<String> spells = new ArrayList<String>();
		// The output keeps the input's order and size. An empty list gives an empty list, and a
		// null list or element throws.
		for (String hanzi : hanzis) {
			spells.add(getSpell(hanzi, format));
		}
		return spells;
	}

	private static String getSpell(String hanzi, HanyuPinyinOutputFormat format) {
		StringBuilder sb = new StringBuilder();
		for (char c : hanzi.toCharArray()) {
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters without a reading, such as digits or Latin
				// letters. For a character with several readings only the first is taken, so the
				// result may not match the reading in context.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// If the format were rejected, pinyins stays null and the character is copied as
				// is, lower-cased.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
