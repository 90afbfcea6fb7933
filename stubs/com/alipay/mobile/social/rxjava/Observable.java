/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava;

import com.alipay.mobile.social.rxjava.disposables.Disposable;
import com.alipay.mobile.social.rxjava.functions.Consumer;
import com.alipay.mobile.social.rxjava.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A stream of values. Nothing runs until subscribe; each subscription runs the chain once. An
 * error ends the stream; values after the end or after dispose are dropped.
 */
public abstract class Observable<T> {

    /** What a stage of the chain passes its values to. */
    interface Sink<T> {
        void next(T value);

        void error(Throwable error);

        void complete();
    }

    /** The state of one subscription, shared by every stage of its chain. */
    static final class Subscription implements Disposable {
        private final AtomicBoolean disposed = new AtomicBoolean();
        private volatile Disposable pending;

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                Disposable p = pending;
                if (p != null) {
                    p.dispose();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }

    /** Where the debounce waits are run out. */
    private static final Scheduler DEBOUNCE_TIMER = new com.alipay.mobile.social.rxjava.internal.schedulers.SingleScheduler();

    abstract void run(Sink<? super T> sink, Subscription subscription);

    public static <T> Observable<T> create(final ObservableOnSubscribe<T> source) {
        return new Observable<T>() {
            @Override
            void run(final Sink<? super T> sink, final Subscription subscription) {
                ObservableEmitter<T> emitter = new ObservableEmitter<T>() {
                    private boolean done;

                    @Override
                    public synchronized void onNext(T value) {
                        if (!done && !subscription.isDisposed()) {
                            sink.next(value);
                        }
                    }

                    @Override
                    public synchronized void onError(Throwable error) {
                        if (!done && !subscription.isDisposed()) {
                            done = true;
                            sink.error(error);
                        }
                    }

                    @Override
                    public synchronized void onComplete() {
                        if (!done && !subscription.isDisposed()) {
                            done = true;
                            sink.complete();
                        }
                    }

                    @Override
                    public boolean isDisposed() {
                        return subscription.isDisposed();
                    }
                };
                try {
                    source.subscribe(emitter);
                } catch (Throwable t) {
                    emitter.onError(t);
                }
            }
        };
    }

    /** Passes each value through the function. */
    public final <R> Observable<R> map(final Function<? super T, ? extends R> function) {
        final Observable<T> upstream = this;
        return new Observable<R>() {
            @Override
            void run(final Sink<? super R> sink, Subscription subscription) {
                upstream.run(new Sink<T>() {
                    private boolean failed;

                    @Override
                    public void next(T value) {
                        if (failed) {
                            return;
                        }
                        R mapped;
                        try {
                            mapped = function.apply(value);
                        } catch (Throwable t) {
                            failed = true;
                            sink.error(t);
                            return;
                        }
                        sink.next(mapped);
                    }

                    @Override
                    public void error(Throwable error) {
                        sink.error(error);
                    }

                    @Override
                    public void complete() {
                        sink.complete();
                    }
                }, subscription);
            }
        };
    }

    /** Calls the consumer with each value before passing it on. */
    public final Observable<T> doOnNext(final Consumer<? super T> onNext) {
        return map(new Function<T, T>() {
            @Override
            public T apply(T t) {
                onNext.accept(t);
                return t;
            }
        });
    }

    /** Runs the action when the stream ends, by completing or by an error, before passing the end on. */
    public final Observable<T> doOnTerminate(final com.alipay.mobile.social.rxjava.functions.Action onTerminate) {
        final Observable<T> upstream = this;
        return new Observable<T>() {
            @Override
            void run(final Sink<? super T> sink, Subscription subscription) {
                upstream.run(new Sink<T>() {
                    @Override
                    public void next(T value) {
                        sink.next(value);
                    }

                    @Override
                    public void error(Throwable error) {
                        onTerminate.run();
                        sink.error(error);
                    }

                    @Override
                    public void complete() {
                        onTerminate.run();
                        sink.complete();
                    }
                }, subscription);
            }
        };
    }

    /** Passes a value on only when no other value follows within the timeout; the end flushes the last one. */
    public final Observable<T> debounce(final long timeout, final TimeUnit unit) {
        final Observable<T> upstream = this;
        return new Observable<T>() {
            @Override
            void run(final Sink<? super T> sink, final Subscription subscription) {
                final Scheduler timer = DEBOUNCE_TIMER;
                upstream.run(new Sink<T>() {
                    private Disposable last;
                    private T latest;
                    private boolean hasLatest;

                    @Override
                    public synchronized void next(final T value) {
                        if (last != null) {
                            last.dispose();
                        }
                        latest = value;
                        hasLatest = true;
                        last = timer.scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                emitLatest(value);
                            }
                        }, timeout, unit);
                        subscription.pending = last;
                    }

                    private synchronized void emitLatest(T value) {
                        if (hasLatest && latest == value && !subscription.isDisposed()) {
                            hasLatest = false;
                            sink.next(value);
                        }
                    }

                    @Override
                    public synchronized void error(Throwable error) {
                        if (last != null) {
                            last.dispose();
                        }
                        sink.error(error);
                    }

                    @Override
                    public synchronized void complete() {
                        if (last != null) {
                            last.dispose();
                        }
                        if (hasLatest) {
                            hasLatest = false;
                            sink.next(latest);
                        }
                        sink.complete();
                    }
                }, subscription);
            }
        };
    }

    /** Passes a value on and drops the values that follow within the window. */
    public final Observable<T> throttleFirst(final long windowDuration, final TimeUnit unit) {
        final Observable<T> upstream = this;
        return new Observable<T>() {
            @Override
            void run(final Sink<? super T> sink, Subscription subscription) {
                final long window = unit.toMillis(windowDuration);
                upstream.run(new Sink<T>() {
                    private long lastTime = Long.MIN_VALUE;

                    @Override
                    public synchronized void next(T value) {
                        long now = android.os.SystemClock.uptimeMillis();
                        if (lastTime == Long.MIN_VALUE || now - lastTime >= window) {
                            lastTime = now;
                            sink.next(value);
                        }
                    }

                    @Override
                    public void error(Throwable error) {
                        sink.error(error);
                    }

                    @Override
                    public void complete() {
                        sink.complete();
                    }
                }, subscription);
            }
        };
    }

    /** Runs the source (the subscription itself) on the scheduler's thread. */
    public final Observable<T> subscribeOn(final Scheduler scheduler) {
        final Observable<T> upstream = this;
        return new Observable<T>() {
            @Override
            void run(final Sink<? super T> sink, final Subscription subscription) {
                subscription.pending = scheduler.scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (!subscription.isDisposed()) {
                            upstream.run(sink, subscription);
                        }
                    }
                });
            }
        };
    }

    /** Delivers the values, the error and the end on the scheduler's thread, in order. */
    public final Observable<T> observeOn(final Scheduler scheduler) {
        final Observable<T> upstream = this;
        return new Observable<T>() {
            @Override
            void run(final Sink<? super T> sink, final Subscription subscription) {
                upstream.run(new Sink<T>() {
                    @Override
                    public void next(final T value) {
                        scheduler.scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                if (!subscription.isDisposed()) {
                                    sink.next(value);
                                }
                            }
                        });
                    }

                    @Override
                    public void error(final Throwable error) {
                        scheduler.scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                if (!subscription.isDisposed()) {
                                    sink.error(error);
                                }
                            }
                        });
                    }

                    @Override
                    public void complete() {
                        scheduler.scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                if (!subscription.isDisposed()) {
                                    sink.complete();
                                }
                            }
                        });
                    }
                }, subscription);
            }
        };
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, null);
    }

    /** Starts the chain. An error without an error consumer goes to the thread's uncaught handler. */
    public final Disposable subscribe(final Consumer<? super T> onNext, final Consumer<? super Throwable> onError) {
        final Subscription subscription = new Subscription();
        run(new Sink<T>() {
            @Override
            public void next(T value) {
                if (subscription.isDisposed()) {
                    return;
                }
                try {
                    onNext.accept(value);
                } catch (Throwable t) {
                    subscription.dispose();
                    error(t);
                }
            }

            @Override
            public void error(Throwable error) {
                if (onError != null) {
                    onError.accept(error);
                } else {
                    Thread thread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                    if (handler != null) {
                        handler.uncaughtException(thread, error);
                    }
                }
            }

            @Override
            public void complete() {
            }
        }, subscription);
        return subscription;
    }
}
