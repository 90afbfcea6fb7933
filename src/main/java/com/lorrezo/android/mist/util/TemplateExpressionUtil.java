package com.lorrezo.android.mist.util;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.Map;

/**
 * Works out a template value in an expression context: an expression gives its value, an object
 * or array with expressions in it gives a copy with each computed, anything else stays as it is.
 */
public final class TemplateExpressionUtil {

    private TemplateExpressionUtil() {
    }

    public static Object computeExpression(Object value, ExpressionContext context) {
        if (value instanceof ExpressionNode) {
            Value result = ((ExpressionNode) value).compute(context);
            return result == null ? null : result.value;
        }
        if (value instanceof TemplateObject) {
            TemplateObject object = (TemplateObject) value;
            return object.containsExpressions() ? computeExpressionObject(object, context) : object;
        }
        if (value instanceof TemplateObjectArray) {
            TemplateObjectArray array = (TemplateObjectArray) value;
            if (!TemplateObject.hasExpressions(array)) {
                return array;
            }
            TemplateObjectArray result = new TemplateObjectArray();
            for (Object item : array) {
                result.add(computeExpression(item, context));
            }
            return result;
        }
        return value;
    }

    /** A copy of the object with each value computed. */
    public static Object computeExpressionObject(TemplateObject object, ExpressionContext context) {
        TemplateObject result = new TemplateObject();
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            result.put(entry.getKey(), computeExpression(entry.getValue(), context));
        }
        return result;
    }
}
