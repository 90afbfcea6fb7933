/*
 * Draws a uniform random integer from 1 to end inclusive.
 */
package com.alipay.mobile.chatapp.util;

public class ChatHelperUtil{
	/**
	 * 生成 [1,end]之间的整型随机数
	 */
	public static int getRangeRandom(int end){
		// 1 plus a value in [0, end) truncates to 1 through end; for example, end 6 gives 1 to 6.
		return (int)(1.0 + Math.random() * ((end - 1) + 1));
	}
}
