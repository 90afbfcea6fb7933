package com.lorrezo.android.mist.core.internal;

import android.text.TextUtils;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.template.TemplateParser;

/**
 * Works out one expression of a card's template config (a click target, a text, an image url)
 * against the card's data: each key of the data is a variable of the expression.
 */
public final class Expression {

    private Expression() {
    }

    /**
     * The value of the expression over the data. A string with "${...}" in it is read as a
     * template string, any other as a bare expression. An empty expression, or one that does not
     * parse, gives null.
     */
    public static Object getValue(Object data, String expression) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        Object parsed = expression.contains("${")
                ? TemplateParser.parseString(expression)
                : ExpressionParser.parse(expression);
        if (!(parsed instanceof ExpressionNode)) {
            return parsed;
        }
        ExpressionContext context = new ExpressionContext();
        context.pushVariablesObject(data);
        Value value = ((ExpressionNode) parsed).compute(context);
        return value != null ? value.value : null;
    }
}
