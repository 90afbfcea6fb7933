package com.lorrezo.android.mist.core.expression;

/**
 * A constant: a string, a number, true, false or null.
 */
public class LiteralNode implements ExpressionNode {

    public final Value value;

    public LiteralNode(Value value) {
        this.value = value;
    }

    @Override
    public Value compute(ExpressionContext context) {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiteralNode) {
            LiteralNode other = (LiteralNode) obj;
            Object a = value == null ? null : value.value;
            Object b = other.value == null ? null : other.value.value;
            return a == null ? b == null : a.equals(b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value == null || value.value == null ? 0 : value.value.hashCode();
    }

    @Override
    public String toString() {
        Object v = value == null ? null : value.value;
        return v instanceof String ? "'" + v + "'" : String.valueOf(v);
    }
}
