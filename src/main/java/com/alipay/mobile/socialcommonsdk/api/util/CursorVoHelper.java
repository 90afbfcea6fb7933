/*
 * Converts between Android cursors and plain objects by reflection over public instance fields.
 * cursor2VO creates an instance of the target class through its no-arg constructor. It fills each
 * field from the column whose name matches ignoring case, building the value from the column
 * string through the boxed type's String constructor. Fields of any other type are filled
 * recursively from the same row. The createNewCursorFromObj overloads go the other way, building a
 * MatrixCursor with an _id column followed by one column per field, one row per object; neither
 * direction moves the cursor.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.alipay.mobile.personalbase.log.SocialLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CursorVoHelper {

    /**
     * Maps primitive field types to their wrapper classes, whose String constructors are used to
     * build field values.
     */
    private static Map<Class, Class> basicClassMap = new HashMap<Class, Class>();

    static {
        basicClassMap.put(int.class, Integer.class);
        basicClassMap.put(long.class, Long.class);
        basicClassMap.put(float.class, Float.class);
        basicClassMap.put(double.class, Double.class);
        basicClassMap.put(boolean.class, Boolean.class);
        basicClassMap.put(byte.class, Byte.class);
        basicClassMap.put(short.class, Short.class);
    }

    /**
     * 把 cursor 上的数据解析到指定 VO 中
     *
     * @param cursor cursor
     * @param clazz vo 的类型，必须有空构造函数
     * @return vo
     */
    private static <T> T setValues2Fields(Cursor cursor, Class<T> clazz) throws Exception {
        String[] columnNames = cursor.getColumnNames();
        Object obj = null;

        // The class needs an accessible no-arg constructor; otherwise the exception propagates to
        // cursor2VO, which returns null.
        obj = clazz.newInstance();

        // getFields returns public fields only, inherited ones included; static fields are
        // skipped.
        for (Field dstField : clazz.getFields()) {
            if (Modifier.isStatic(dstField.getModifiers())) {
                continue;
            }

            Class<?> fieldType = dstField.getType();

            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                // Swaps primitive types for wrappers here, so an int field is handled as Integer.
                fieldType = getBasicClass(fieldType);
                // 非基本类型的字段递归解析
                if (!isBasicType(fieldType)) {
                    // A field of any type other than the wrappers and String is filled by
                    // recursing on the same cursor row with that type, which then also needs a
                    // no-arg constructor; the column loop stops after that.
                    dstField.set(obj, setValues2Fields(cursor, fieldType));
                    break;
                } else if (columnName.equalsIgnoreCase(dstField.getName())) {
                    int index = cursor.getColumnIndex(columnName);
                    // Every column is read as a string; null becomes "" so that it can be passed
                    // to the constructor.
                    String ss = cursor.getString(index);
                    if (ss == null) {
                        ss = "";
                    }

                    // Any other value goes to the Boolean(String) constructor, which is true only
                    // for "true" ignoring case, so "0" or "" gives false.
                    if (fieldType.equals(Boolean.class) && "1".equals(ss)) {
                        // 数据库中的 1 当作 true
                        ss = "true";
                    }

                    // An empty numeric column becomes "0". A non-numeric string makes the
                    // constructor throw, and cursor2VO then returns null for the whole object.
                    ss = handleNumberCursorData(fieldType, ss);
                    Constructor<?> constructor = fieldType.getConstructor(new Class[] { String.class });
                    Object valObj = constructor.newInstance(new Object[] { ss });
                    dstField.setAccessible(true);
                    dstField.set(obj, valObj);
                    break;
                }
            }
        }

        return (T) obj;
    }

    private static Class<?> getBasicClass(Class<?> clazz) {
        Class<?> basicClass = basicClassMap.get(clazz);
        if (basicClass != null) {
            return basicClass;
        }
        return clazz;
    }

    private static boolean isBasicType(Class<?> clazz) {
        return clazz.equals(Integer.class) || clazz.equals(Long.class)
            || clazz.equals(Float.class) || clazz.equals(Double.class)
            || clazz.equals(Boolean.class) || clazz.equals(Byte.class)
            || clazz.equals(Short.class) || clazz.equals(String.class);
    }

    /**
     * 数值类型的空数据按 "0" 处理
     */
    private static String handleNumberCursorData(Class<?> clazz, String data) {
        // Example: an Integer field whose column is NULL arrives as "" and becomes "0", so the
        // field is set to 0.
        if (TextUtils.isEmpty(data) && (clazz.equals(Integer.class) || clazz.equals(Long.class)
            || clazz.equals(Float.class) || clazz.equals(Double.class) || clazz.equals(Short.class))) {
            return "0";
        }
        return data;
    }

    /**
     * @param obj Object
     * @param columns columns
     * @param key key
     * @return MatrixCursor
     */
    public static <T> MatrixCursor createNewCursorFromObj(Class<T> obj, String columns, T key) {
        // Wraps the single object and its _id value in lists and delegates, producing a one-row
        // cursor.
        Field[] fields = obj.getFields();
        List<String> ids = new ArrayList<String>();
        ids.add(columns);

        List<T> keys = new ArrayList<T>();
        keys.add(key);
        MatrixCursor pseudoCursor = createNewCursorFromObj(fields, ids, keys);
        return pseudoCursor;
    }

    /**
     * @param obj Object
     * @param columns columns
     * @param keys keys
     * @return MatrixCursor
     */
    public static <T> MatrixCursor createNewCursorFromObj(Class<T> obj, List<String> columns, List<T> keys) {
        return createNewCursorFromObj(obj.getFields(), columns, keys);
    }

    /**
     * 把对象列表转换成 MatrixCursor，第一列为 _id
     *
     * @param fields fields
     * @param columns _id 列的值
     * @param keys objects
     * @return MatrixCursor
     */
    public static <T> MatrixCursor createNewCursorFromObj(Field[] fields, List<String> columns, List<T> keys) {
        MatrixCursor pseudoCursor = null;
        // Column names are the non-static field names in getFields order, with _id inserted at the
        // front afterwards so that field i sits in column i+1.
        List<String> array = new ArrayList<String>(fields.length + 1);
        List<Field> fieldList = new ArrayList<Field>(fields.length);
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            fieldList.add(field);
            array.add(field.getName());
        }
        array.add(0, "_id");
        String[] s = array.toArray(new String[array.size()]);
        // The second argument is only an initial row capacity.
        pseudoCursor = new MatrixCursor(s, keys.size());

        try {
            // One array is reused for every row; addRow copies its values into the cursor, so the
            // array can be overwritten for the next object.
            Object[] value = new Object[array.size()];
            for(int j=0; j < keys.size(); j++) {
                // columns supplies the _id for each row by position, so it needs at least as many
                // entries as keys.
                value[0] = columns.get(j);
                for (int i=0; i<fieldList.size(); i++) {
                    Field field = fieldList.get(i);
                    field.setAccessible(true);
                    // Field values are stored as objects. For example, fields name and age on an
                    // object {"a", 3} with id "7" give the row ["7", "a", 3].
                    value[i+1] = field.get(keys.get(j));
                }

                pseudoCursor.addRow(value);
            }
        } catch (IllegalAccessException e) {
            // An access failure stops adding rows, but the cursor is still returned with the rows
            // added so far.
            SocialLogger.error("cm", e);
        }

        return pseudoCursor;
    }

    /**
     * @param cursor Cursor
     * @param tClass tClass
     * @param <T> tClass
     * @return T
     */
    @SuppressWarnings({ "unchecked", "finally" })
    public static <T> T cursor2VO(Cursor cursor, Class<T> tClass) {
        T t = null;

        // A null cursor, or any reflection or conversion failure, yields null.
        if (cursor != null) {
            try {
                t = setValues2Fields(cursor, tClass);
            } catch (Exception e) {
                t = null;
                SocialLogger.error("cm", e);
            }
        }
        return t;
    }

}
