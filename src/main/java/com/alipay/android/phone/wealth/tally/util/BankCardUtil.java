/*
 * Styles bank card list items and formats dates in the app's chosen language. applyBackground
 * picks a selector drawable from where a card sits in its group. formatDateWithWeekday and
 * formatDate take their Locale from getLocale, which maps the app's locale flag to a Locale and
 * falls back to Locale.CHINA.
 */
package com.alipay.android.phone.wealth.tally.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.mobile.framework.locale.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 银行卡卡包界面UI相关代理类
 */
public class BankCardUtil {

	/** Where a card sits in its group, which picks its background. */
	public enum BgType {
		normal, top, center, bottom
	}

	/**
	 * 对卡片进行样式设置
	 * @param view 卡片
	 * @param type 设置样式
	 * @return 传入的卡片
	 */
	public static View applyBackground(View view,BgType type){
		// The normal and top positions share the top selector, and center and bottom share the
		// normal selector. The same view is returned so the call can be chained; an unlisted or
		// null type leaves the background untouched.
		if(type==BgType.normal){
			view.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_top_selector);
		}else if (type==BgType.top){
			view.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_top_selector);
		}else if (type==BgType.center){
			view.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_normal_selector);
		}else if (type==BgType.bottom){
			view.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_normal_selector);
		}
		return view;
	}
	
	public static String formatDateWithWeekday(long d,Context context) {
		String day = TallyUtil.getStringFromContext(context,R.string.tally_day);
		
		Locale locale = getLocale();
		Date date = new Date(d);
		
		String format = "d-EEEE";
		// This is a reference comparison, so it holds only when getLocale returned the
		// Locale.ENGLISH constant, which happens for flag 4; a Locale built from the locale
		// description never matches here.
		if (locale==Locale.ENGLISH) {
			String strDay = new SimpleDateFormat("d").format(date);
			// The suffix comes from the last digit, with 11 to 13 excluded first: day 21 gives
			// "21st", day 11 gives "11th", day 22 gives "22nd" and day 13 gives "13th".
			if (strDay.endsWith("1")&&!strDay.endsWith("11")) {
				format = "d'st'-EEEE";
			} else if(strDay.endsWith("2")&&!strDay.endsWith("12")){
				format = "d'nd'-EEEE";
			}else if(strDay.endsWith("3")&&!strDay.endsWith("13")){
				format = "d'rd'-EEEE";
			}else {
				format = "d'th'-EEEE";
			}
			
			return new SimpleDateFormat(format, locale).format(date);
		}else if((day != null)) {
			// For other locales the localized day word is quoted into the pattern after the day
			// number. For example, day 5 gives "5", then the word, a dash and the weekday name. If
			// the word is null, the plain "d-EEEE" pattern is used.
			format = "d'"+day+"'-EEEE";
		}
		
		return new SimpleDateFormat(format, locale).format(date);
	}
	
	/**
	 * 根据指定的格式{pattern},格式化时间.
	 */
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, getLocale()).format(date);
	}
	
	public static Locale getLocale(){
		Locale locale = null;
		// Flags 2 and 3 both map to Locale.TAIWAN. Any other flag builds a Locale from the locale
		// description, and an empty description or any exception gives Locale.CHINA, so the result
		// is never null.
		switch(LocaleHelper.getInstance().getAlipayLocaleFlag()){
		case 1:
			locale = Locale.CHINA;
			break;
		case 2:
			locale = Locale.TAIWAN;
			break;
		case 3:
			locale = Locale.TAIWAN;
			break;
		case 4:
			locale = Locale.ENGLISH;
			break;
		default:
			try{
				String alipayLocaleDes = LocaleHelper.getInstance().getAlipayLocaleDes();
				if(TextUtils.isEmpty(alipayLocaleDes)){
					locale = Locale.CHINA;
				}else{
					locale = new Locale(alipayLocaleDes);
				}
			}catch(Exception e){
				TallyLog.logException(e);
				locale = Locale.CHINA;
			}
			break;
		}
		return locale;
	}
}
