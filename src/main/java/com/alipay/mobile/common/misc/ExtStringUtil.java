package com.alipay.mobile.common.misc;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class ExtStringUtil {
    public static String formatMoney(double money) {
        // Always two decimals, e.g. 3.5 gives "3.50".
        DecimalFormat format = new DecimalFormat("0.00");
        
        return String.valueOf(format.format(money));
    }
    
	/**
	 * String类型判空
	 * @param  target  目标字段
	 * @return boolea ,true 为空，false 为非空
	 */
	public static boolean isEmpty(String target) {
		
		return (null == target || target.length() <= 0);
	}
	
	/** 
	 * 指定字符代替指定范围的字符串，如: xxxx 或 ****. 
	 * 
	 * @param text the text
	 * @param replace the replace
	 * @param index the index
	 * @param num the num
	 * @return the string
	 */
	public static String maskString(String text,String replace,int index,int num){
    	String result="";
    	if(text==null){return result;}
    	StringBuilder repStringBuilder = new StringBuilder();
    	// Only the first character of replace is used; an empty replace adds nothing.
    	if(replace.length()>1){
    		replace=replace.substring(0, 1);
    	}
    	for(int i=0;i<num;i++){
    		repStringBuilder.append(replace);
    	}
    	// Throws if index or index+num fall outside the text, e.g. "12345678" with index 2 and num
    	// 4 gives "12****78".
    	result=text.substring(0,index)+repStringBuilder.toString()+text.substring(index+num);
    	return result;
    }	
	
	
	/**
	 * 截取字符串中的一段，改变字体大小并显示
	 * @param orginText 原字符串
	 * @param textSize 字体倍率
	 * @param endIndex 要改变字体的字符串结束处
	 * @return
	 */
	public static Spannable subChangeSize(String orginText, float textSize,
			int endIndex) {
		Spannable WordtoSpan = new SpannableString(orginText);
		// endIndex must not exceed the text length.
		WordtoSpan.setSpan(new RelativeSizeSpan(textSize), 0, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return WordtoSpan;
	}	
}
