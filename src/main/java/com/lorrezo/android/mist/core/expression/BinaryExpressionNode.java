package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

/**
 * Two operands and an operator: "||" and "&&" (short-cut, giving the deciding operand's value),
 * "==" "!=" "<" ">" "<=" ">=", "+" (adds numbers, else joins as text), "-" "*" "/" "%", and "["
 * (index into a list, an array, a map or a string).
 */
public class BinaryExpressionNode implements ExpressionNode {

    String operator;
    ExpressionNode operands1;
    ExpressionNode operands2;

    public BinaryExpressionNode(String operator, ExpressionNode operands1, ExpressionNode operands2) {
        this.operator = operator;
        this.operands1 = operands1;
        this.operands2 = operands2;
    }

    public String getOperator() {
        return operator;
    }

    private static Object valueOf(Value value) {
        return value == null ? null : value.value;
    }

    @Override
    public Value compute(ExpressionContext context) {
        Value left = operands1.compute(context);
        if ("||".equals(operator)) {
            return ExpressionUtils.booleanValue(left) ? left : operands2.compute(context);
        }
        if ("&&".equals(operator)) {
            return !ExpressionUtils.booleanValue(left) ? left : operands2.compute(context);
        }
        Object a = valueOf(left);
        Object b = valueOf(operands2.compute(context));
        switch (operator) {
            case "==":
                return new Value(same(a, b), boolean.class);
            case "!=":
                return new Value(!same(a, b), boolean.class);
            case "<":
            case ">":
            case "<=":
            case ">=":
                return new Value(compare(a, b), boolean.class);
            case "+":
                if (a instanceof Number && b instanceof Number) {
                    return arithmetic(left, (Number) a, (Number) b);
                }
                return new Value((a == null ? "" : String.valueOf(a)) + (b == null ? "" : String.valueOf(b)));
            case "-":
            case "*":
            case "/":
            case "%":
                if (a instanceof Number && b instanceof Number) {
                    return arithmetic(left, (Number) a, (Number) b);
                }
                return new Value(null);
            case "[":
                return new Value(index(a, b));
            default:
                return new Value(null);
        }
    }

    private boolean compare(Object a, Object b) {
        int c;
        if (a instanceof Number && b instanceof Number) {
            c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String && b instanceof String) {
            c = ((String) a).compareTo((String) b);
        } else {
            return false;
        }
        switch (operator) {
            case "<":
                return c < 0;
            case ">":
                return c > 0;
            case "<=":
                return c <= 0;
            default:
                return c >= 0;
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof CharSequence && b instanceof CharSequence) {
            return TextUtils.equals((CharSequence) a, (CharSequence) b);
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Two ints give an int (but "/" of two ints that don't divide gives a double); else a double. */
    private Value arithmetic(Value left, Number a, Number b) {
        boolean ints = isInt(a) && isInt(b);
        if (ints) {
            int x = a.intValue();
            int y = b.intValue();
            switch (operator) {
                case "+":
                    return new Value(x + y, int.class);
                case "-":
                    return new Value(x - y, int.class);
                case "*":
                    return new Value(x * y, int.class);
                case "%":
                    return y == 0 ? new Value(null) : new Value(x % y, int.class);
                default:
                    if (y != 0 && x % y == 0) {
                        return new Value(x / y, int.class);
                    }
                    break;
            }
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        double r;
        switch (operator) {
            case "+":
                r = x + y;
                break;
            case "-":
                r = x - y;
                break;
            case "*":
                r = x * y;
                break;
            case "%":
                r = x % y;
                break;
            default:
                r = x / y;
                break;
        }
        return new Value(r, double.class);
    }

    private static boolean isInt(Number n) {
        return n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static Object index(Object target, Object key) {
        if (target == null || key == null) {
            return null;
        }
        if (target instanceof Map) {
            Map map = (Map) target;
            return map.containsKey(key) ? map.get(key) : map.get(String.valueOf(key));
        }
        if (!(key instanceof Number)) {
            return null;
        }
        int i = ((Number) key).intValue();
        if (target instanceof List) {
            List list = (List) target;
            return i >= 0 && i < list.size() ? list.get(i) : null;
        }
        if (target.getClass().isArray()) {
            return i >= 0 && i < Array.getLength(target) ? Array.get(target, i) : null;
        }
        if (target instanceof CharSequence) {
            CharSequence s = (CharSequence) target;
            return i >= 0 && i < s.length() ? String.valueOf(s.charAt(i)) : null;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BinaryExpressionNode) {
            BinaryExpressionNode other = (BinaryExpressionNode) obj;
            return TextUtils.equals(operator, other.operator) && operands1.equals(other.operands1)
                    && operands2.equals(other.operands2);
        }
        return false;
    }

    @Override
    public String toString() {
        if ("[".equals(operator)) {
            return String.format("%s[%s]", operands1, operands2);
        }
        return String.format("%s %s %s", operands1, operator, operands2);
    }
}
