/*
 * Serializable card word with its gold value and amount. Instances sort by gold value, count as
 * equal when their unicode strings match, and pass isValid only when the gold value and the parsed
 * amount are both positive.
 */
package com.alipay.giftprod.biz.word.crowd.vo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 文字内容
 *
 */
public class WordDetailVO implements Serializable, Comparable<WordDetailVO> {

    public String word;         // 文字
    public String unicode;      // unicode
    public long goldValue = 0L;          // 黄金价值
	public String amount;       // 金额
    public String remark;       // 文字备注
    public String wordType;     // 文字类型
	public String tips;			// 文字下面的提示
	public String pic;			// 展示的图片

    @Override
    public int compareTo(@NonNull WordDetailVO rhs) {
        // Ascending by goldValue, using explicit comparisons rather than a subtraction, so large
        // longs cannot wrap: 5 against 3 gives 1, and 3 against 5 gives -1.
        return goldValue > rhs.goldValue ? 1 : goldValue < rhs.goldValue ? -1 : 0;
    }

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof WordDetailVO)) {
			return false;
		}

		WordDetailVO wordDetailVO = (WordDetailVO)o;
		// Only unicode is compared. TextUtils.equals treats two nulls as equal, so two words that
		// both lack unicode match.
		return TextUtils.equals(unicode, wordDetailVO.unicode);
	}

	public boolean isValid() {
		return goldValue > 0 && isAmountValid();
	}

	/**
	 * A null or empty amount, text that Double cannot parse, and values such as "0" or "-1" all
	 * give false; "0.5" gives true.
	 */
	private boolean isAmountValid() {
		if(!TextUtils.isEmpty(amount)) {
			try{
				return Double.parseDouble(amount) > 0;
			}catch(Exception e) {
				return false;
			}
		}else{
			return false;
		}
	}


	@Override
    public String toString() {
        return "{" +
                "word:" + word + ", " +
                "unicode:" + unicode + ", " +
                "goldValue:" + goldValue + ", " +
                "remark:" + remark + ", " +
                "wordType:" + wordType + ", " +
				"tips:" + tips + ", " +
				"pic:" + pic +
                "}";
    }

}
