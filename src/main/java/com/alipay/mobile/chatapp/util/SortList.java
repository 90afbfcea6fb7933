/*
 * Sorts a list in place by the value of one named field, read by reflection from each element.
 * sortList hands Collections.sort an anonymous Comparator that looks the field up again on every
 * comparison and picks a comparison from the field's lower-cased type name. Any exception inside a
 * comparison makes that pair compare as 0, so a bad field name or unparsable value does not stop
 * the sort.
 */
package com.alipay.mobile.chatapp.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SortList {
	/**
	 * Passed to each PatchProxy.proxy call in this class; the proxy result decides whether the
	 * body below runs.
	 */
	public static ChangeQuickRedirect patchRedirect;
	
    /**
     * 按指定字段对列表排序
     * @param method 用于排序的字段名
     */
    public static <T> void sortList(List<T> list, final String method){
    	// 未指定排序方式，按升序
    	final String sort = null;
		// When PatchProxy reports the call as supported, the method returns without sorting; the
		// same guard opens every method in these files.
		if (PatchProxy.proxy(new Object[]{list,method,sort}, null, patchRedirect, true, "sortList(java.util.List,java.lang.String,java.lang.String)", new Class[]{List.class,String.class,String.class}, Void.TYPE).isSupported) {
			return;
		}
    	// Collections.sort sorts in place and is stable, so the list must be modifiable. Pairs
    	// that compare as 0, including every pair whose comparison throws, keep their incoming
    	// order.
    	Collections.sort(list, new Comparator<T>() {
    		public static ChangeQuickRedirect patchRedirect;
    		
            @Override
            public final int compare(T a, T b) {
            	int ret = 0;
            	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{a,b}, this, patchRedirect, false, "compare(java.lang.Object,java.lang.Object)", new Class[]{Object.class,Object.class}, Integer.TYPE);
            	if (proxyResult.isSupported) {
            		return (Integer) proxyResult.result;
            	}
                try {
                	// getDeclaredField looks only at the runtime class of a, not its superclasses,
                	// so an inherited field throws NoSuchFieldException and the pair compares as
                	// 0. Reading the same Field from b also throws if b is of another class.
                	Field f = a.getClass().getDeclaredField(method);
                    // Lets private fields be read.
                    f.setAccessible(true);
                    // The lower-cased class name picks the branch below. For example,
                    // java.lang.String becomes java.lang.string and matches the endsWith("string")
                    // test, while primitives give plain names such as long or double.
                    String type = f.getType().getName().toLowerCase();   //获取属性的类型
                    Object m = f.get(a);       //获取这个字段的值
                    Object n = f.get(b);       //获取这个字段的值
                    // sort is fixed to null above, so isAsc is always true and every branch below
                    // returns ascending order.
                    boolean isAsc = sort == null || "ASC".equalsIgnoreCase(sort) ? true : false;
                    // Nulls sort first in ascending order. If m is null and n is set the result is
                    // -1, and if both are null it is 0.
                    if (m == null || n == null) {
                        ret = m == n ? 0 : (m == null ? -1 : 1);
                        return isAsc ? ret : -ret;
                    }
                    
                    // Strings compare by UTF-16 code units, so "B" (66) sorts before "a" (97).
                    if(type.endsWith("string")){
                        String s1 = m.toString();
                        String s2 = n.toString();
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("short")){
                        // The numeric branches parse the toString text back into a boxed value and
                        // compare numerically, so 9 sorts before 10, unlike a string compare.
                        Short s1 = Short.parseShort(m.toString());
                        Short s2 = Short.parseShort(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("byte")){
                        Byte s1 = Byte.parseByte(m.toString());
                        Byte s2 = Byte.parseByte(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("char")){
                        // Only the first character's code is compared, for example 'a' (97) before
                        // 'b' (98).
                        Integer s1 = (int) m.toString().charAt(0);
                        Integer s2 = (int) n.toString().charAt(0);
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.equals("int") || type.equals("java.lang.integer")){
                        Integer s1 = Integer.parseInt(m.toString());
                        Integer s2 = Integer.parseInt(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("long")){
                        Long s1 = Long.parseLong(m.toString());
                        Long s2 = Long.parseLong(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("float")){
                        Float s1 = Float.parseFloat(m.toString());
                        Float s2 = Float.parseFloat(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("double")){
                        Double s1 = Double.parseDouble(m.toString());
                        Double s2 = Double.parseDouble(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("boolean")){
                        Boolean s1 = Boolean.parseBoolean(m.toString());
                        Boolean s2 = Boolean.parseBoolean(n.toString());
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("date")){
                        // Both java.util.Date and java.sql.Date names end in date; each is cast to
                        // Date and compared by time.
                        Date s1 = (Date) m;
                        Date s2 = (Date) n;
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else if(type.endsWith("timestamp")){
                        Timestamp s1 = (Timestamp) m;
                        Timestamp s2 = (Timestamp) n;
                        ret = isAsc ? s1.compareTo(s2) : s2.compareTo(s1);
                    }else{ //自定义对象类型调用compareTo方法， 此方法必须有
                        // Any other type must declare compareTo taking exactly its own type on the
                        // field's class. Otherwise NoSuchMethodException lands in the catch and
                        // the pair compares as 0. The reflective result is cast to Integer.
                        Method cmpMethod = f.getType().getDeclaredMethod("compareTo", new Class[]{f.getType()});
                        cmpMethod.setAccessible(true);
                        ret = (Integer) cmpMethod.invoke(m, n);
                        if(!isAsc) ret *= -1;
                    }
                } catch (Exception e) {
                	// Any failure is logged and leaves ret at 0, so the sort carries on instead of
                	// throwing. Failures include a missing field or a parse error.
                	LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
                }
                return ret;
            }       
        });
    }   
	
	
}
