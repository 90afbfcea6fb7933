/*
 * Reflection helpers: one collects the declared fields across a class hierarchy, and the other
 * returns the first field whose name contains a given string, made accessible.
 */
package com.alipay.android.phone.common;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReflectTool
{
  /**
   * Fields of the class come first, then each superclass in turn; for C extends B, C's fields come
   * before B's.
   */
  public static List<Field> getAllField(Class clazz)
  {
    List fieldList = new ArrayList();
    // Recursion stops at java.lang.Object.
    // Fields of java.lang.Object are not collected.
    if (clazz == Object.class)
      return fieldList;
    fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
    fieldList.addAll(getAllField(clazz.getSuperclass()));
    return fieldList;
  }
  public static Field getSpecFiled(Object obj, String fieldName){
	  List<Field> fields = getAllField(obj.getClass());
	  Field result=null;
	  for(Field curField : fields){
		  // Matches by substring and in hierarchy order, so the first name containing fieldName
		  // wins. A field that cannot be made accessible is skipped, and null is returned when
		  // nothing usable matches.
		  if(curField.getName().contains(fieldName)){
			  try{
				  curField.setAccessible(true);
			  }catch (Exception e){
				  LoggerFactory.getTraceLogger().error("ReflectTool", e.getMessage());
				  continue;
			  }
			  result = curField;
			  break;
		  }
	  }
	  return result;
  }
}
