/*
 * Builds one log line out of field containers. Subclasses hand LogField objects to addField or
 * putField, which group them into containers keyed by field id. format then joins the text of
 * every container between a prefix and a suffix, with a separator between containers. The three
 * delimiters are taken from the first entry of each StatisticConstants array when the record is
 * built. putField is synchronized on the record, but format is not.
 */
package com.alipay.android.msp.framework.statistics.record;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.container.AbstractLogFieldContainer;
import com.alipay.android.msp.framework.statistics.container.LogArrayFieldContainer;
import com.alipay.android.msp.framework.statistics.container.LogFieldContainer;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

import java.util.Arrays;
import java.util.HashMap;

public abstract class LogRecord {
    protected String prefix; //日志记录的前缀
    protected String suffix; //日志记录的后缀
    protected String separator; //日志字段间的连接符
    /**
     * Keyed by LogField id, so there is one container per id. The position passed to putField is
     * stored inside the container and is not used as the key.
     */
    protected HashMap<String, AbstractLogFieldContainer> containers;

    public LogRecord() {
        this.prefix = StatisticConstants.LOG_PREFIX[0];
        this.suffix = StatisticConstants.LOG_SUFFIX[0];
        this.separator = StatisticConstants.FIELD_SEPARATOR[0];
        this.containers = new HashMap<String, AbstractLogFieldContainer>();
    }


    /**
     * 向容器中添加字段
     * @param containerPos 目标容器的CID
     * @param field 字段内容
     */
    protected final void addField(int containerPos, LogField field) {
        // Appending form: an array field is added to the container already held for its id.
        putField(containerPos, false, field);
    }

    protected final synchronized void putField(int containerPos, boolean isUniqueContainer, LogField field) {
        if (field == null || TextUtils.isEmpty(field.getId())) {
            return;
        }

        String fieldId = field.getId();
        AbstractLogFieldContainer container = null;
        // The container already stored for this id, if any, is only reused on the array branch
        // below.
        if (containers.containsKey(fieldId)) {
            container = containers.get(fieldId);
        }
        // An array field reuses the existing container or gets a new one. With isUniqueContainer
        // true, the container is stored but the field itself is not added, so it stays empty or
        // keeps its earlier entries.
        if (field.isArrayField()) {
            if (container == null) {
                container = new LogArrayFieldContainer(containerPos);
            }
            if (!isUniqueContainer) {
                container.add(field);
            }
        } else {
            // A non-array field always replaces the previous container for its id with a new one
            // holding only this field. Putting two time fields leaves only the second.
            container = new LogFieldContainer(containerPos);
            container.add(field);
        }
        containers.put(fieldId, container);
    }

    /**
     * 将日志内容格式化为一个字符串
     */
    public final String format() {
        String result = null;
        // An empty map yields null, not a bare prefix and suffix.
        if(containers != null &&containers.size() != 0) {
            AbstractLogFieldContainer[] array = containers.values().toArray(new AbstractLogFieldContainer[0]);
            // Arrays.sort uses the containers' own compareTo, and that order decides the field
            // order in the output.
            Arrays.sort(array);
            StringBuilder builder = new StringBuilder();
            builder.append(prefix);
            // The separator follows every container except the last, so containers a, b and c give
            // prefix a sep b sep c suffix.
            for (int i = 0; i < array.length - 1; i++) {
                builder.append(array[i].format());
                builder.append(separator);
            }
            builder.append(array[array.length - 1].format());
            builder.append(suffix);
            result = builder.toString();
        }
        return result;
    }
}
