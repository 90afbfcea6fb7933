/*
 * Parses one segment of a selector key, such as "(android.widget.TextView[id=title;text=OK])",
 * into name/value properties and tests a view against them. build always adds the class name as a
 * "class" property and marks the condition as a target when the segment is wrapped in parentheses.
 * On any parse failure it returns the shared MATCH_NONE instance, which callers detect by
 * identity. matches compares each property with the value ViewUtil.getProperty reports for the
 * view.
 */
package com.alipay.android.phone.o2o.maya;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.maya.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Condition {

    private static final int GROUP_BRACKET_START = 1;
    private static final int GROUP_CLASS_NAME = 2;
    private static final int GROUP_PROPERTIES = 3;
    private static final int GROUP_BRACKET_END = 4;
    private static final String PROP_SEPARATOR = ";";
    /**
     * Groups are an optional "(", a class name of word characters and dots, an optional bracketed
     * list of name=value pairs split by ";", and an optional ")".
     */
    private static final Pattern ConditionPattern = Pattern.compile("(\\()?([\\w\\.]+)(?:\\[((?:\\w+=[^" + PROP_SEPARATOR + "]+" + PROP_SEPARATOR + "?)+)\\])?(\\))?");

    /**
     * build returns this exact instance on failure, and Selector compares against it with ==, so
     * it must not be replaced by a new object; its mProps is null, so matches has to stay
     * overridden.
     */
    static Condition MATCH_NONE = new Condition(null, false) {

        @Override
        boolean matches(View c) {
            return false;
        }
    };
    static Condition MATCH_ALL = new Condition(null, false) {

        @Override
        boolean matches(View c) {
            return true;
        }
    };

    List<Prop> mProps;
    boolean mTarget;

    Condition(List<Prop> props, boolean target) {
        mProps = props;
        mTarget = target;
    }

    static Condition build(String ss) {
        Matcher matcher = ConditionPattern.matcher(ss);
        if (matcher.matches()) {
            String target1 = matcher.group(GROUP_BRACKET_START);
            String target2 = matcher.group(GROUP_BRACKET_END);
            // Parentheses must balance: "(Foo)" and "Foo" pass, while "(Foo" falls through to
            // MATCH_NONE.
            if ((target1 == null && target2 == null) || (target1 != null && target2 != null)) {

                String className = matcher.group(GROUP_CLASS_NAME);
                if (!TextUtils.isEmpty(className)) {
                    List<Prop> props = new ArrayList<Prop>();
                    props.add(new Prop("class", className));

                    String propStringList = matcher.group(GROUP_PROPERTIES);
                    if (propStringList != null) {
                        String[] ss1 = propStringList.split(PROP_SEPARATOR);
                        for (String s : ss1) {
                            if (!TextUtils.isEmpty(s)) {
                                int index = s.indexOf("=");
                                // Pairs with an empty name or empty value are dropped, e.g. "id="
                                // (index 2, length 3) and "=x" (index 0). The value is everything
                                // after the first "=", so "text=a=b" gives value "a=b".
                                if (index > 0 && index < s.length() - 1) {
                                    props.add(new Prop(s.substring(0, index), s.substring(index + 1)));
                                }
                            }
                        }
                    }

                    return new Condition(props, target1 != null);
                }
            }
        }
        return MATCH_NONE;
    }

    boolean matches(View c) {
        for (Prop prop : mProps) {
            // A property with a null value is skipped; every other property must equal the view's
            // property string, and the first mismatch rejects the view.
            if (prop.value != null && !prop.value.equals(ViewUtil.getProperty(c, prop.name))) {
                return false;
            }
        }
        return true;
    }
}
