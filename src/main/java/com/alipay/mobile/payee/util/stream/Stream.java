package com.alipay.mobile.payee.util.stream;

import com.alipay.mobile.payee.util.fp.Function1;
import com.alipay.mobile.payee.util.fp.Function2;
import com.alipay.mobile.payee.util.fp.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The items of a collection (none for null), in order, with a few list operations. */
public final class Stream<T> {

    public final List<T> items;

    private Stream(List<T> items) {
        this.items = items;
    }

    public static <T> Stream<T> of(Collection<? extends T> items) {
        return new Stream<T>(items == null ? new ArrayList<T>() : new ArrayList<T>(items));
    }

    public <R> Stream<R> map(Function1<? super T, ? extends R> f) {
        final List<R> out = new ArrayList<R>(items.size());
        for (T item : items) {
            out.add(f.apply(item));
        }
        return new Stream<R>(out);
    }

    /** Folds the items from the left, starting from init. */
    public <R> R fold(R init, Function2<R, ? super T, R> f) {
        R acc = init;
        for (T item : items) {
            acc = f.apply(acc, item);
        }
        return acc;
    }

    public T reduce(T init, Function2<T, T, T> f) {
        return fold(init, f);
    }

    public Optional<T> findFirst() {
        return items.isEmpty() ? Optional.<T>empty() : Optional.of(items.get(0));
    }
}
