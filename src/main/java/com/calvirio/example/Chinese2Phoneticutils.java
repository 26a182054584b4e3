/*
 * Converts a string into an uppercase phonetic key using pinyin4j. Whitespace is dropped, each
 * common CJK ideograph becomes its first toneless pinyin reading, other letters are uppercased,
 * and everything else becomes '#'. For example, "中a 1" gives "ZHONGA#".
 */
package com.calvirio.example;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Chinese2Phoneticutils {	
	private static HanyuPinyinOutputFormat format;

	public static String chinese2Phonetic(String hanZi) {
		char[] charArr = hanZi.toCharArray();
		// The format is created once and kept in a static field that every call shares; its
		// options are set again on each call.
		if(format == null){
		format = new HanyuPinyinOutputFormat();
		}
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		
		StringBuilder sb = new StringBuilder();
		for(char c : charArr){
			if(Character.isWhitespace(c))	continue;
			// Only the basic CJK block U+4E00–U+9FA5 goes to pinyin4j; other characters fall
			// through to the letter test below.
			if(Character.toString(c).matches("[\\u4E00-\\u9FA5]")){
				String [] phonetic;
				try {
					phonetic = PinyinHelper.toHanyuPinyinStringArray (c, format);
					if(phonetic != null && phonetic.length > 0){
						// A character with several readings contributes only its first one.
						sb.append(phonetic[0]);
					}else{
						sb.append("#");
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// When the format combination is rejected, the character adds nothing to the
					// result.
					e.printStackTrace();
				}  
			}else{
				if(Character.isLetter(c)){
					sb.append(Character.toUpperCase(c));
				}else{
					sb.append("#");
				}
			}
		}
		return sb.toString();
	}
}
