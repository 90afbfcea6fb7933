package com.alipay.mobile.payee.util.fp;

/** A value that may be absent; value is null when it is. */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<Object>(null);

    public final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /** The value, absent when it is null. */
    public static <T> Optional<T> of(T value) {
        return value == null ? Optional.<T>empty() : new Optional<T>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
