/*
 * Evaluates a cast by computing the inner expression and then converting its Value in place to the
 * named primitive type, or retagging it with a class looked up by that name. Each numeric target
 * reads the value through Number, so it needs a numeric value; boolean and class casts change only
 * the recorded type.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

public class CastExpressionNode implements ExpressionNode {

    IdentifierNode identifier;
    ExpressionNode expression;

    public CastExpressionNode(IdentifierNode identifier,
                              ExpressionNode expression) {
        this.identifier = identifier;
        this.expression = expression;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Value compute(ExpressionContext context) {
        // The Value from the inner expression is itself changed and returned, so no new Value is
        // created.
        Value v = this.expression.compute(context);
        if("int".equals(this.identifier.identifier)){
            // Narrowing follows Java's Number rules, e.g. 3.9 becomes 3 and 300 as a byte becomes
            // 44.
            v.value = ((Number)v.value).intValue();
            v.type = int.class;
        }else if("float".equals(this.identifier.identifier)){
            v.value = ((Number)v.value).floatValue();
            v.type = float.class;
        }else if("double".equals(this.identifier.identifier)){
            v.value = ((Number)v.value).doubleValue();
            v.type = double.class;
        }else if("boolean".equals(this.identifier.identifier)){
            // Only the type tag changes; the value is kept as computed.
            v.type = boolean.class;
        }else if("short".equals(this.identifier.identifier)){
            v.value = ((Number)v.value).shortValue();
            v.type = short.class;
        }else if("long".equals(this.identifier.identifier)){
            v.value = ((Number)v.value).longValue();
            v.type = long.class;
        }else if("char".equals(this.identifier.identifier)){
            // A number is taken as a character code, e.g. 65 gives 'A', any other non-null value
            // gives the first character of its string form, and null gives the zero character.
            v.value = v.value instanceof Number ? (char) ((Number) v.value).intValue()
                    : v.value != null ? String.valueOf(v.value).charAt(0) : '\0';
            v.type = char.class;
        }else if("byte".equals(this.identifier.identifier)){
            v.value = ((Number)v.value).byteValue();
            v.type = byte.class;
        } else {
            // If the name resolves to no class, the type falls back to the value's runtime class,
            // which needs a non-null value.
            Class cls = null;
            if (!TextUtils.isEmpty(identifier.identifier)) {
                cls = IdentifierNode.classForName(identifier.identifier);
            }
            if (cls != null) {
                v.type = cls;
            } else {
                v.type = v.value.getClass();
            }
        }
        return v;
    }

    @Override
    public String toString() {
        return "";
    }
}
