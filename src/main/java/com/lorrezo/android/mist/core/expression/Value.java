package com.lorrezo.android.mist.core.expression;

/**
 * What an expression computes: the value and the type it is taken as (a primitive type where a
 * number or boolean is meant, else the value's class).
 */
public class Value {

    /** A null result. */
    public static final Value NULL = new Value(null, Object.class);

    /** The result of a call that returns nothing. */
    public static final Value VOID = new Value(null, void.class);

    public Object value;
    public Class<?> type;

    /** A null value. */
    public Value() {
        this(null, Object.class);
    }

    public Value(Object value) {
        this(value, value != null ? value.getClass() : Object.class);
    }

    public Value(Object value, Class<?> type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
