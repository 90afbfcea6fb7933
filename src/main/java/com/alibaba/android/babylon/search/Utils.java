package com.alibaba.android.babylon.search;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Index and highlight helpers.
 */
public class Utils {
    /**
     * Matches the red tags after tagReplace has escaped them. Group 1 is the inner text, and the
     * lazy match keeps each pair separate.
     */
    private static String redRegular = "\\&lt;red\\&gt;([\\s\\S]*?)\\&lt;/red\\&gt;";

    /**
     * Registers the table's fields as an index in the native engine.
     *
     * @param nativeHandler
     * @param indexName
     * @param conf
     * @param tableModel
     * @return false when the table has no field names
     */
    public static boolean addTable(NativeHandler nativeHandler, String indexName, String conf, SqliteTableModel tableModel) {
        boolean ok = false;
        List<String> index_field = new ArrayList<String>();
        // fields that are also indexed as pinyin or phone numbers
        List<String> index_py_field = new ArrayList<String>();

        List<SqliteFieldModel> fieldList = tableModel.getFieldList();
        // Every field is indexed. Phone and Pinyin fields are also listed in the pinyin list.
        for (SqliteFieldModel field : fieldList) {
            index_field.add(field.getFieldName());
            switch (field.getTokenType()) {
                case Phone:
                case Pinyin:
                    index_py_field.add(field.getFieldName());
                    break;
                default:
                    break;
            }
        }

        String strField = formIndexString(index_field);
        String strPyField = formIndexString(index_py_field);
        // The delete and update-first field lists are always empty strings.
        String strDelField = formIndexString(null);
        String strUpdateFirst = formIndexString(null);

        // Empty when there are no fields or every name is blank. The native add is then skipped
        // and false returned.
        if (!TextUtils.isEmpty(strField)) {
            nativeHandler.native_add_index_for_table(indexName, tableModel.getDatabaseName(), tableModel.getTableName(),
                    tableModel.getKeyField(), strField, tableModel.getWhereCondition(), strPyField, strDelField, strUpdateFirst, conf);
            ok = true;
        }
        return ok;
    }

    /**
     * Converts the text to lower-case pinyin; returns the input unchanged on failure.
     *
     * @param rawstr
     * @return
     */
    public static String convert2Pinyin(String rawstr) {
        if (rawstr != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rawstr.length(); i++) {
                char chr = rawstr.charAt(i);

                // ASCII letters are lower-cased and kept. Every other char, digits included, goes
                // through the native converter one at a time.
                if ((chr >= 'a' && chr <= 'z') ||
                        (chr >= 'A' && chr <= 'Z')) {
                    sb.append(chr <= 'Z' ? (Character.toLowerCase(chr)) : chr);
                } else {
                    try {
                        String tmpstr = rawstr.substring(i, i + 1);
                        // UTF-8 byte length of that one char, e.g. 3 for a char in U+0800–U+FFFF.
                        long len = tmpstr.getBytes("utf-8").length;
                        sb.append(native_convert_pinyin(tmpstr, (int) len));
                    } catch (Throwable e) {
                        // Any failure returns the whole original input and discards the partial
                        // result.
                        return rawstr;
                    }
                }
            }
            rawstr = sb.toString();
        }
        return rawstr;
    }

    /**
     * Joins the trimmed non-empty values with commas.
     *
     * @param values
     * @return
     */
    public static String formIndexString(List<String> values) {
        // For [" a ", "", null, "b"] this builds ",a,b", and the leading comma is stripped below
        // to give "a,b".
        String str = "";
        if (values != null && values.size() > 0) {
            for (String val : values) {
                if (!TextUtils.isEmpty(val)) {
                    val = val.trim();
                    if (!TextUtils.isEmpty(val))
                        str += "," + val;
                }
            }
        }
        return str.length() == 0 ? "" : str.substring(1);
    }

    /**
     * Null for empty text or a total of 0 or less. The text is returned as is when the prefix is
     * empty or the native result is empty.
     */
    public static String highlightAbstract(String text, String prefix_text, int content_total) {
        if (TextUtils.isEmpty(text) || content_total <= 0)
            return null;
        if (TextUtils.isEmpty(prefix_text))
            return text;

        String temp = native_highlight_abstract(text, prefix_text, content_total);
        if (temp != null && !"".equals(temp))
            text = temp;

        return text;
    }

    /**
     * Highlights with a font tag of the given color.
     *
     * @param text
     * @param prefix_text
     * @param total
     * @param color
     * @return
     */
    public static String highlightAbstract(String text, String prefix_text, int total, String color) {
        // With no color the native markup is returned without escaping or tag replacement.
        if (TextUtils.isEmpty(color))
            return highlightAbstract(text, prefix_text, total);
        String before = "<font color='" + color + "'>";
        String after = "</font>";
        return highlightAbstract(text, prefix_text, total, before, after);
    }

    public static String highlightAbstract(String text, String prefix_text, int total, String before, String after) {
        // the total is capped at 20
        return tagReplace(highlightAbstract(text, prefix_text, total > 20 ? 20 : total), before, after);
    }

    /**
     * Returns the items of value that are also in all, or null when there are none.
     *
     * @param all
     * @param value
     * @return
     */
    public static <T> List<T> subSet(List<? extends T> all, List<? extends T> value) {
        // Returns null rather than an empty list. Items keep the order and duplicates they have in
        // value.
        if (all == null || all.size() == 0) return null;
        if (value == null || value.size() == 0) return null;
        List<T> ret = new ArrayList<>();
        Set<T> set = new HashSet<>(all);
        for (T t : value) {
            if (!set.contains(t)) continue;
            ret.add(t);
        }
        if (ret.size() <= 0) ret = null;
        return ret;
    }

    /**
     * Escapes the text and replaces the escaped red tags with the given tags.
     *
     * @param text
     * @param start_tag
     * @param last_tag
     * @return
     */
    public static String tagReplace(String text, String start_tag, String last_tag) {
        if (TextUtils.isEmpty(text))
            return text;
        // & must be escaped first, or the & in the &lt; and &gt; produced here would be escaped
        // again.
        text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        Pattern pattern = Pattern.compile(redRegular);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String context = matcher.group(1);
            // replace swaps every occurrence of the match at once. The matcher keeps walking the
            // pre-replacement string, so a repeated pair later becomes a no-op.
            text = text.replace(matcher.group(), start_tag + context + last_tag);
        }
        return text;
    }

    @SuppressLint("NewApi")
    static void writePreferences(SharedPreferences.Editor editor) {
        if (editor == null)
            return;
        // apply() from API 9 on, commit() before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


    /**
     * len is the UTF-8 byte length of data.
     */
    private static native String native_convert_pinyin(String data, int len);

    private static native String native_highlight_abstract(String content, String keyword, int total);
}
