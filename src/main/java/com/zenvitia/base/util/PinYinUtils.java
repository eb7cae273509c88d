/*
 * Converts a string to pinyin one character at a time with pinyin4j, lowercase and without tone
 * marks, keeping any character that pinyin4j gives no reading for.
 */
package com.zenvitia.base.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {

    /**
     * 汉字转全拼（小写、无声调），非汉字原样保留
     */
    public static String getFullSpell(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder spell = new StringBuilder();
        // A null argument throws NullPointerException here, and an empty string yields an empty
        // result.
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // For a character with several readings only the first entry of pinyin4j's array is
            // used.
            if (pinyins != null && pinyins.length > 0) {
                spell.append(pinyins[0]);
            } else {
                // Reached when pinyin4j returns null or an empty array, and also when the format
                // was rejected, because the caught exception leaves pinyins null.
                spell.append(c);
            }
        }
        return spell.toString();
    }
}
