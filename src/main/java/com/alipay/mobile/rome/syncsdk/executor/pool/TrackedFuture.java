/*
 * Wraps the future of a periodic keyed task so that cancelling it also removes one entry for its
 * key from the worker's key list, which frees that worker for other keys. All other calls go
 * straight to the wrapped future.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * TrackedFuture versus Future KEY:
 * <pre>TrackedFuture::cancel => remove KEYS</pre>
 */
final class TrackedFuture implements ScheduledFuture {

  final String key;
  /**
   * The worker's synchronized key list, which the group also reads when it picks workers.
   */
  private final List registry;
  private final ScheduledFuture delegate;

  TrackedFuture(List registry, String key, ScheduledFuture delegate) {
    this.key = key;
    this.delegate = delegate;
    this.registry = registry;
  }

  @Override public final long getDelay(@NonNull TimeUnit timeUnit) {
    return delegate.getDelay(timeUnit);
  }

  @Override public final int compareTo(@NonNull Object o) {
    Delayed delayed = (Delayed) o;
    return delegate.compareTo(delayed);
  }

  @Override public final boolean cancel(boolean b) {
    // The key is removed before the delegate is cancelled, whatever the delegate's cancel returns.
    registry.remove(key);
    return delegate.cancel(b);
  }

  @Override public final boolean isCancelled() {
    return delegate.isCancelled();
  }

  @Override public final boolean isDone() {
    return delegate.isDone();
  }

  @Override public final Object get() {
    try {
      return delegate.get();
    } catch (Throwable throwable) {
      // Exceptions such as ExecutionException pass through unchanged even though no checked throws
      // clause is declared.
      throw rethrow(throwable);
    }
  }

  @Override public final Object get(long l, @NonNull TimeUnit timeUnit) {
    try {
      return delegate.get(l, timeUnit);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
