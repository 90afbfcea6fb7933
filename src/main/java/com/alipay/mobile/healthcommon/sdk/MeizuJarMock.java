/*
 * Reads step counts from a pedometer ContentProvider over ranges given as hour stamps. A lazily
 * created singleton keeps the first Context it receives, and every getInstance call reloads the
 * provider's settings row to refresh the shared static uid. getStepCount sums the count column
 * between two stamps made by formatCalendar, filtering on that uid or, when it is empty, on a null
 * uid. Each ContentResolver.query call is handed to AliAspectCenter as an AspectJ join point
 * together with a closure whose run invokes querySettings, queryStepCount or queryStepCountByUid.
 */
package com.alipay.mobile.healthcommon.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通过魅族计步器的ContentProvider读取步数
 */
public class MeizuJarMock {

	/**
	 * Static join-point descriptions, one per query path; all three describe the same
	 * ContentResolver.query signature and are built once in the static block below.
	 */
	private static final JoinPoint.StaticPart settingsQueryPart;
	private static final JoinPoint.StaticPart stepCountQueryPart;
	private static final JoinPoint.StaticPart stepCountByUidQueryPart;

	// ContentResolver.query 调用点的切面信息
	static {
		Factory factory = new Factory("MeizuJarMock.java", MeizuJarMock.class);
		settingsQueryPart = factory.makeSJP("method-call",
				factory.makeMethodSig("11", "query", "android.content.ContentResolver",
				"android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
				"uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 82);
		stepCountQueryPart = factory.makeSJP("method-call",
				factory.makeMethodSig("11", "query", "android.content.ContentResolver",
				"android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
				"uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 154);
		stepCountByUidQueryPart = factory.makeSJP("method-call",
				factory.makeMethodSig("11", "query", "android.content.ContentResolver",
				"android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
				"uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 156);
	}

	/**
	 * Builds a long from the digits of the year, the two-digit zero-based Calendar.MONTH, the
	 * two-digit day, the two-digit hour and a fixed 00; for example, day 5 and hour 7 end the
	 * stamp in 050700. A null calendar gives -1.
	 */
	public static long formatCalendar(Calendar param) {
		if (param == null) { LoggerFactory.getTraceLogger().error("PedoMeter", "MeizuJarMock.formatCalendar: calendar is null");return -1; }
		
		int year = param.get(Calendar.YEAR);
		int month = param.get(Calendar.MONTH);
		int day = param.get(Calendar.DAY_OF_MONTH);
		int hour = param.get(Calendar.HOUR_OF_DAY);
		// These sets change the caller's Calendar, moving it to the start of its hour;
		// MeizuPedometer.getStepHistory relies on this when it reads the calendars back.
		param.set(Calendar.MINUTE, 0);
		param.set(Calendar.SECOND, 0);
		param.set(Calendar.MILLISECOND, 0);
		// Padding keeps every field two digits wide, so stamps with equal-width years compare as
		// numbers in time order.
		String monthStr = (month<10?"0":"") + month; 
		String dayStr = (day<10?"0":"") + day;
		String hourStr = (hour<10?"0":"") + hour;
		
		return Long.parseLong(new StringBuilder().append(year).append(monthStr).append(dayStr)
				.append(hourStr).append("00").toString());
	}

	/**
	 * Singleton; the Context captured by the first getInstance call is kept for all later calls.
	 */
	private static MeizuJarMock instance;
	private Context context;
	/**
	 * Shared by all callers, overwritten on every getInstance call, and read by getStepCount to
	 * choose its uid filter.
	 */
	private static String uid;

	private MeizuJarMock(Context context) {
		this.context = context;
	}
	
	private final static Uri baseUri = Uri.parse("content://com.meizu.net.pedometer/");
    private final static Uri stepCountUri = Uri.parse(baseUri.toString() + "stepcount");
    private final static Uri settingInfoUri = Uri.parse(baseUri.toString() + "settinginfo");
    
	/**
	 * Creates the singleton with double-checked locking, then always queries the settings
	 * provider, so each call costs one provider query and may change uid; a failed or empty
	 * settings read leaves uid null.
	 */
	static MeizuJarMock getInstance(final Context context) {
		if (instance == null) {
			synchronized (MeizuJarMock.class) {
				if (instance == null) {
					instance = new MeizuJarMock(context);
				}
			}
		}
		
		uid = loadSettings(context).uid;
		
		return instance;
	}
	
	
	/**
	 * The defaults false and null remain when the settings row is missing or the read fails.
	 */
	private static final class SettingInfo{ 
		boolean shortcutAdded;
		String uid;
	}
	
	/**
	 * Each of these three direct query wrappers is the target of one closure: querySettings of
	 * AjcClosure1, queryStepCount of AjcClosure3, queryStepCountByUid of AjcClosure5.
	 */
	static final Cursor querySettings(ContentResolver resolver, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	static final Cursor queryStepCount(ContentResolver resolver, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	static final Cursor queryStepCountByUid(ContentResolver resolver, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
	}
	
	private static SettingInfo loadSettings(final Context context){ 
		SettingInfo settingInfo = new SettingInfo();
		Cursor cursor = null;
			try {		
				ContentResolver contentResolver = context.getContentResolver();
				// Column 0 is read as the shortcut flag and column 1 as the uid, so this order
				// must match the getInt and getString indexes below.
				String[] projection = new String[] { "addshutcat", "uid" };
				// The caller is static, so no target object is passed and the closure's state
				// array starts with the resolver; the join point goes in its last slot.
				JoinPoint joinPoint = Factory.makeJP(settingsQueryPart, null, contentResolver,
						new Object[] { settingInfoUri, projection, null, null, null });
				cursor = (Cursor) AliAspectCenter.aspectOf().doAspect(new MeizuJarMock$AjcClosure1(
						new Object[] { contentResolver, settingInfoUri, projection, null, null, null, joinPoint })
						.linkClosureAndJoinPoint(16));
				// A null or empty result returns the defaults; the finally block still closes a
				// non-null cursor.
				if (cursor == null || cursor.getCount() == 0) {
					return settingInfo;
				}
				cursor.moveToFirst();
				int shutcat_added = cursor.getInt(0);
				String uid = cursor.getString(1);
				if (shutcat_added == 0) {
					settingInfo.shortcutAdded = false;
				} else {
					settingInfo.shortcutAdded = true;
				}
				settingInfo.uid = uid;
			} catch (Throwable e) {
				// Any Throwable is logged, and the partly filled SettingInfo is returned.
				LoggerFactory.getTraceLogger().error("PedoMeter", "MeizuJarMock" , e);
			} finally {
				if (cursor != null) { 
					try {
						cursor.close();
					} catch (Throwable e2) {
					}
				}
			}
			return settingInfo;
		}
	
    final public int getTodayStepCount() {  
        //返回当天0点00到今天截止的走步数
         Calendar c = Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.set(Calendar.HOUR_OF_DAY, 0);
         long begin = MeizuJarMock.formatCalendar(c);
         // Hour 0 gives a stamp ending in 0000, and adding 2300 gives the stamp for hour 23 of the
         // same day; because the query bounds are inclusive, every hour of today is summed.
         long end = begin+2300;
         return getStepCount(begin,end);
    }    
    /**
     * 统计begin到end之间的步数，时间均为formatCalendar的格式
     *  
     * @param begin 统计的开始时间
     * @param end 统计的结束时间
     * @return 步数，最大为100000；查询失败返回-1
     */
    final public int getStepCount(long begin, long end) {
    	LoggerFactory.getTraceLogger().info("PedoMeter", "MeizuJarMock.getStepCount: begin="+begin+",end="+end);
        
        Cursor cursor = null;
    	// Stays -1 if a Throwable is thrown before the cursor is read.
    	int argument = -1;
        try {
        	// An empty uid sums rows whose uid is null; otherwise only rows with that uid are
        	// summed, so the result depends on the uid loaded by the last getInstance call.
        	if (TextUtils.isEmpty(uid)){ 
        		ContentResolver contentResolver = context.getContentResolver();
        		String[] projection = new String[]{"SUM(count)"};
        		String selection = "time>= ? AND time <= ? AND uid is null";
        		String[] selectionArgs = new String[]{String.valueOf(begin),String.valueOf(end)};
        		JoinPoint joinPoint = Factory.makeJP(stepCountQueryPart, this, contentResolver,
        				new Object[]{stepCountUri, projection, selection, selectionArgs, null});
	        	// This state array puts this first, which is why AjcClosure3 and AjcClosure5 read
	        	// from index 1.
	        	cursor = (Cursor) AliAspectCenter.aspectOf().doAspect(new MeizuJarMock$AjcClosure3(
	        			new Object[]{this, contentResolver, stepCountUri, projection, selection, selectionArgs, null, joinPoint})
	        			.linkClosureAndJoinPoint(4112));
        	} else { 
        		ContentResolver contentResolver = context.getContentResolver();
        		String[] projection = new String[]{"SUM(count)"};
        		String selection = "time>= ? AND time <= ? AND uid = ?";
        		String[] selectionArgs = new String[]{String.valueOf(begin),String.valueOf(end),String.valueOf(uid)};
        		JoinPoint joinPoint = Factory.makeJP(stepCountByUidQueryPart, this, contentResolver,
        				new Object[]{stepCountUri, projection, selection, selectionArgs, null});
        		cursor = (Cursor) AliAspectCenter.aspectOf().doAspect(new MeizuJarMock$AjcClosure5(
        				new Object[]{this, contentResolver, stepCountUri, projection, selection, selectionArgs, null, joinPoint})
        				.linkClosureAndJoinPoint(4112));
        	}
	        if (cursor !=null) {
	        	// No row means 0 steps rather than a failure; returning inside try still runs the
	        	// finally that closes the cursor.
	        	if (cursor.getCount() == 0) { return 0; }
	        		cursor.moveToFirst();
	        		// Reads the single SUM(count) value; totals above 100000 are clamped, so
	        		// 123456 becomes 100000.
	        		argument = cursor.getInt(0);
	        		//在应用层限定步数上限
	        		if (argument > 100000) argument = 100000;
	        } else {
	        	argument = -1;
	        }
        } catch (Throwable e) { 
        	LoggerFactory.getTraceLogger().error("PedoMeter", "MeizuJarMock" , e);
        } finally {
        	if (cursor != null) { 
        		try {
        			cursor.close();
        		} catch (Throwable e2) {
				}
        	}
        }
        return argument;
    }

}
