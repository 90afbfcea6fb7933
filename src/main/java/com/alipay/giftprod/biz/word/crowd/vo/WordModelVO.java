/*
 * Display template made of a title, a word list and a template string. The template's
 * dash-separated counts must add up to the list size for isValid to pass.
 */
package com.alipay.giftprod.biz.word.crowd.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 团圆模板
 *
 */
public class WordModelVO implements Serializable {

	public String top;	// 标题
	public List<WordDetailVO> words;	// 展示的文字
	public String template = "5";	// 合成模板，比如1-2-2表示1,2,2的分布，一共5个文字

	/**
	 * 解析合成模板
	 * @return 模板中各段数字之和，即文字个数
	 */
	private int parseTemplate() {
		// "1-2-2" sums to 5, and a null or empty template gives 0. If any piece fails to parse,
		// the partial sum is dropped and the whole string is parsed instead. So "7" gives 7, while
		// "1-x" throws NumberFormatException out to isValid's caller.
		int result = 0;
		if(TextUtils.isEmpty(template)) {
			result = 0;
		}else{
			String[] ls = template.split("-");
			try{
				for(String l: ls) {
					result += Integer.parseInt(l);
				}
			}catch(Exception e) {
				result = Integer.parseInt(template);
			}
		}

		return result;
	}

	/**
	 * 是否合法（合成模板和文字个数是否相符）
	 * @return 合法则返回true，否则返回false
	 */
	public boolean isValid() {
		// A null list always fails. A null template passes only with an empty list, since it
		// counts as 0.
		return words != null && words.size() == parseTemplate();
	}

	@Override
    public String toString() {
        return "{" +
                "words:" + words +
                "}";
    }

}
