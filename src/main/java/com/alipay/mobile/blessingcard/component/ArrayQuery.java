package com.alipay.mobile.blessingcard.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the items of a list whose field (read by an IFieldGetter) equals a value. A null list
 * finds nothing.
 */
public final class ArrayQuery {
    private ArrayQuery() {
    }

    @SuppressWarnings("unchecked")
    private static <T> boolean matches(T item, Object value, IFieldGetter getter) {
        Object field = getter.getField(item);
        return field == null ? value == null : field.equals(value);
    }

    public static <T> T findFirst(List<T> list, Object value, IFieldGetter getter) {
        int index = indexOf(list, value, getter);
        return index < 0 ? null : list.get(index);
    }

    public static <T> int indexOf(List<T> list, Object value, IFieldGetter getter) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (matches(list.get(i), value, getter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> List<T> findAll(List<T> list, Object value, IFieldGetter getter) {
        List<T> found = new ArrayList<T>();
        if (list != null) {
            for (T item : list) {
                if (matches(item, value, getter)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    public static <T> int count(List<T> list, Object value, IFieldGetter getter) {
        return findAll(list, value, getter).size();
    }
}
