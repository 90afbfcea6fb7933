/*
 * Converts a raw argument value into a value of a requested class. Scalar targets are built by
 * parsing the value's toString(), with a zero, false or null default for null input. Lists become
 * arrays and arrays become Lists. Object passes the value through unchanged, and any other type
 * yields null. Failures in the array and List conversions are logged through the given logger,
 * while parse failures for scalar types propagate to the caller.
 */
package com.lorrezo.android.mist.util;

import android.util.Log;

import com.lorrezo.android.mist.TemplateLogger;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class MethodUtil {
    /**
     * 适配参数值类型
     *
     * @param type      期望的类型
     * @param object    原始参数值
     * @param logger    TemplateLogger 对象，主要用于在发生异常时打印异常日志
     * @return 符合期望类型的参数值
     */
    public static Object argumentAdapter(Class<?> type, Object object, TemplateLogger logger) {
        Object retval = object;
        // Object targets keep the value exactly as given, including null.
        if(Object.class.equals(type))
        {
            // 非转换类型
        }
        else if(Integer.class.equals(type) || int.class.equals(type))
        {
            if(object == null)
            {
                retval = 0;
            }
            else
            {

                // Boxed and primitive classes share one branch, so int.class and Integer.class
                // give the same result. Text that does not parse, such as "1.5" for an int, throws
                // NumberFormatException out of this method rather than falling back to a default.
                retval = Integer.valueOf(object.toString());
            }
        }
        else if (Short.class.equals(type) || short.class.equals(type)) {
            if(object == null)
            {
                retval = (short)0;
            }
            else
            {
                retval = Short.valueOf(object.toString());
            }
        }
        else if (Byte.class.equals(type) || byte.class.equals(type)) {
            if(object == null)
            {
                retval = (byte)0;
            }
            else
            {
                retval = Byte.valueOf(object.toString());
            }
        }
        else if(Long.class.equals(type) || long.class.equals(type))
        {
            if(object == null)
            {
                retval = 0L;
            }
            else
            {
                retval = Long.valueOf(object.toString());
            }
        }
        else if(Float.class.equals(type) || float.class.equals(type))
        {
            if(object == null)
            {
                retval = 0f;
            }
            else
            {
                retval = Float.valueOf(object.toString());
            }
        }
        else if(Double.class.equals(type) || double.class.equals(type))
        {
            if(object == null)
            {
                retval = 0.0d;
            }
            else
            {
                retval = Double.valueOf(object.toString());
            }
        }
        else if(Character.class.equals(type) || char.class.equals(type))
        {
            if(object == null)
            {
                retval = (char)0;
            }
            else
            {
                String val = object.toString();
                // The first character is used: "abc" gives 'a', and an empty string gives (char)0.
                retval = (val.length() > 0) ? val.charAt(0) : (char)0;
            }
        }
        else if(Boolean.class.equals(type) || boolean.class.equals(type))
        {
            if(object == null)
            {
                retval = false;
            }
            else
            {
                // Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
                // give false.
                retval = Boolean.valueOf(object.toString());
            }
        }
        else if(String.class.equals(type))
        {
            if(object == null)
            {
                // A null value stays null instead of becoming the text "null".
                retval = null;
            }
            else
            {
                retval = object.toString();
            }
        }
        else if(type.isArray())
        {
            // Only List values are converted to arrays of the parameter's component type.
            if(object instanceof List)
            {
                try {
                    List<?> list = (List<?>)object;
                    // Each element is stored with Array.set, which unwraps boxed values for
                    // primitive component types: a List of Integers 1 and 2 with type int[] gives
                    // int[]{1, 2}. An element of the wrong type, or a null element for a primitive
                    // array, throws, and after logging the result becomes null.
                    Object array = Array.newInstance(type.getComponentType(), list.size());
                    for (int i = 0; i < list.size(); i++) {
                        Array.set(array, i, list.get(i));
                    }
                    retval = array;
                } catch (Throwable e) {
                    logger.log(Log.ERROR, "Error occur while cast parameter type:", e);
                    retval = null;
                }
            }
            else
            {
                // Non-List values, including an array that already has the target type, give null.
                retval = null;
            }
        }
        else if(List.class.equals(type) || List.class.equals(type.getSuperclass()))
        {
            if(object != null && object.getClass().isArray())
            {
                try {
                    // Reflection is used so that primitive arrays work too: int[]{1, 2} gives a
                    // List of Integers 1 and 2. Arrays.asList returns a fixed-size list backed by
                    // items.
                    Object[] items = new Object[Array.getLength(object)];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = Array.get(object, i);
                    }
                    retval = Arrays.asList(items);
                } catch (Throwable e) {
                    logger.log(Log.ERROR, "Error occur while cast parameter type:", e);
                    retval = null;
                }
            }
            else
            {
                // Null or non-array values, including a List that already fits the target, give
                // null.
                retval = null;
            }
        }
        else
        {
            // Any other target type gives null, even if the value already has that type.
            retval = null;
        }

        return retval;
    }
}
