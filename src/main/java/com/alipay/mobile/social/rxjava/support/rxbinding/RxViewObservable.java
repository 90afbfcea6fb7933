/*
 * Turns one View's listener callbacks into a stream. An Observable.create source captures its
 * emitter, a subclass's addViewListener2 pushes each widget event through postEvent into that
 * emitter, and the stored consumers receive it on the Android main thread. The builder operators
 * (debounce, throttleFirst, doOnNext, observeOn) replace the observable field in place and return
 * this, so they must be called before subscribe. subscribe installs the listener, appends
 * observeOn and doOnTerminate, and subscribes. The callback fields are read when each event
 * arrives, and dispose clears them.
 */
package com.alipay.mobile.social.rxjava.support.rxbinding;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.social.rxjava.Observable;
import com.alipay.mobile.social.rxjava.ObservableEmitter;
import com.alipay.mobile.social.rxjava.ObservableOnSubscribe;
import com.alipay.mobile.social.rxjava.Scheduler;
import com.alipay.mobile.social.rxjava.android.schedulers.AndroidSchedulers;
import com.alipay.mobile.social.rxjava.disposables.Disposable;
import com.alipay.mobile.social.rxjava.functions.Action;
import com.alipay.mobile.social.rxjava.functions.Consumer;
import com.alipay.mobile.social.rxjava.functions.Function;
import com.alipay.mobile.social.rxjava.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

/**
 * see {@link Observable}
 *
 */
public abstract class RxViewObservable<T> implements Disposable {

    /**
     * Null until subscribe runs, and replaced on each resubscription after an error, so dispose
     * and isDisposed act on the latest one.
     */
    protected Disposable subscription;

    /**
     * Assigned only when the inner Observable is subscribed, so it stays null until subscribe has
     * run; after a resubscription it points at the new emitter.
     */
    private ObservableEmitter<T> emitter;

    private Consumer<? super T> onNextConsumer;

    private Action onTerminate, onAfterTerminate;

    private Consumer<? super Throwable> onError;

    protected View view;

    /**
     * Root of the chain. The inner class writes the emitter into the enclosing instance, which is
     * how a wrapper made by map still receives events posted on its source.
     */
    protected Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
		public static ChangeQuickRedirect changeQuickRedirect;
        @Override
		public void subscribe(ObservableEmitter<T> emitter) {
			if(PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, "subscribe(com.alipay.mobile.social.rxjava.ObservableEmitter)", new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported){
				return;
			}
            RxViewObservable.this.emitter = emitter;
        }
    });

    public RxViewObservable(View view) {
        this.view = view;
    }

	/**
	 * Subclasses attach the widget listener here. subscribe calls it with the constructor's view,
	 * and the listener must route each event through postEvent.
	 */
	abstract void addViewListener2(View view);

	/**
	 * Subscribes to whatever chain the observable field holds at call time, including operators
	 * added since the previous subscription.
	 */
	private void doSubscribeActual2(){
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doSubscribeActual()", new Class[0], Void.TYPE).isSupported){
			return;
		}
		subscription = observable.subscribe(new Consumer<T>() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void accept(T t) {
				if(PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, "accept(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported){
					return;
				}
				// For each item the order is: the subscriber's consumer, then onTerminate, then
				// onAfterTerminate. Both terminate actions therefore fire after every event, not
				// only when the stream ends.
				if (onNextConsumer != null) {
					onNextConsumer.accept(t);
				}
				if(onTerminate != null){
					onTerminate.run();
				}
				if (onAfterTerminate != null) {
					try {
						onAfterTerminate.run();
					} catch (Exception e) {
						// An exception from onAfterTerminate is handed to the current thread's
						// uncaught exception handler instead of propagating out of this consumer.
						Thread thread = Thread.currentThread();
						thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
					}
				}
			}
		}, new Consumer<Throwable>() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void accept(Throwable throwable) {
				if(PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, "accept(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE).isSupported){
					return;
				}
				if(onError != null){
					onError.accept(throwable);
				}
				if(onAfterTerminate != null){
					onAfterTerminate.run();
				}
				// Resubscribing after an error starts a fresh subscription on the same chain, so
				// the widget's later events still reach the consumers; the create callback then
				// stores the new emitter.
				doSubscribeActual2();
			}
		});
	}

    /**
     * 控制事件的触发频率,限制spec时间内只允许触发一次事件,多余的事件不会触发
     */
    public RxViewObservable<T> debounce(long spec, TimeUnit unit) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(spec), unit}, this, changeQuickRedirect, false, "debounce(long,java.util.concurrent.TimeUnit)", new Class[]{Long.TYPE, TimeUnit.class}, RxViewObservable.class);
		if(proxyResult.isSupported){
			return (RxViewObservable) proxyResult.result;
		}
        // In RxJava terms, with 500 ms, events at 0 ms and 300 ms yield only the 300 ms item,
        // emitted at 800 ms once the view has been quiet. It takes effect only if called before
        // subscribe.
        observable = observable.debounce(spec, unit);
        return this;
    }

    @Override
    public void dispose() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dispose()", new Class[0], Void.TYPE).isSupported){
			return;
		}
		// Before subscribe there is no subscription, so only the callbacks are cleared; afterwards
		// no further events are delivered to the consumers.
		if (subscription != null) {
			subscription.dispose();
		}
		onNextConsumer = null;
		onAfterTerminate = null;
		onError = null;
		onTerminate = null;
    }

    /**
     * 在返回前执行
     */
    public RxViewObservable<T> doAfterTerminate(Action action) {
        // Runs after every item and after an error. On the item path, its exceptions go to the
        // thread's uncaught exception handler.
        onAfterTerminate = action;
        return this;
    }

    public RxViewObservable<T> doOnNext(Consumer<? super T> onNext) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onNext}, this, changeQuickRedirect, false, "doOnNext(com.alipay.mobile.social.rxjava.functions.Consumer)", new Class[]{Consumer.class}, RxViewObservable.class);
		if(proxyResult.isSupported){
			return (RxViewObservable) proxyResult.result;
		}
        // Inserted at the chain's current end, so it sees only what earlier operators let through.
        // For example, after throttleFirst it sees only the first item of each window.
        observable = observable.doOnNext(onNext);
        return this;
    }

    /**
     * 组件使用后回调
     */
    public RxViewObservable<T> doOnTerminate(Action action) {
        // Read at event time, so it may be set before or after subscribe. It runs after each item,
        // and again when the stream terminates, through the doOnTerminate step that subscribe
        // adds.
        this.onTerminate = action;
        return this;
    }

    @Override
    public boolean isDisposed() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isDisposed()", new Class[0], Boolean.TYPE);
		if(proxyResult.isSupported){
			return ((Boolean) proxyResult.result).booleanValue();
		}
		// Before subscribe there is no subscription, so this reports false.
		if (subscription != null) {
			return subscription.isDisposed();
		}
		return false;
    }

    public <R> RxViewObservable<R> map(Function<? super T, ? extends R> function) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{function}, this, changeQuickRedirect, false, "map(com.alipay.mobile.social.rxjava.functions.Function)", new Class[]{Function.class}, RxViewObservable.class);
		if(proxyResult.isSupported){
			return (RxViewObservable) proxyResult.result;
		}
        // The wrapper takes this instance's current chain with map applied, so operators added
        // here afterwards do not reach it. Events still enter through this instance's emitter.
        return new WrappedObservabler<>(this, function);
    }

    public RxViewObservable<T> observeOn(Scheduler scheduler) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheduler}, this, changeQuickRedirect, false, "observeOn(com.alipay.mobile.social.rxjava.Scheduler)", new Class[]{Scheduler.class}, RxViewObservable.class);
		if(proxyResult.isSupported){
			return (RxViewObservable) proxyResult.result;
		}
        // A scheduler set here sits before the main-thread observeOn that subscribe appends, so
        // the consumers still run on the main thread.
        observable = observable.observeOn(scheduler);
        return this;
    }

    /**
     * 请先调用subscribe方法.
     */
    public void postEvent(T t) {
		if(PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, "postEvent(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported){
			return;
		}
		// Subclass listeners call this for each widget event; operators in the chain may drop or
		// delay the item before it reaches the consumers.
		emitter.onNext(t);
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onNext}, this, changeQuickRedirect, false, "subscribe(com.alipay.mobile.social.rxjava.functions.Consumer)", new Class[]{Consumer.class}, Disposable.class);
		if(proxyResult.isSupported){
			return (Disposable) proxyResult.result;
		}
        // With the empty error consumer, an error only triggers the resubscription in
        // doSubscribeActual2.
        return subscribe(onNext, Functions.emptyConsumer());
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onNext, onError}, this, changeQuickRedirect, false, "subscribe(com.alipay.mobile.social.rxjava.functions.Consumer,com.alipay.mobile.social.rxjava.functions.Consumer)", new Class[]{Consumer.class, Consumer.class}, Disposable.class);
		if(proxyResult.isSupported){
			return (Disposable) proxyResult.result;
		}
        onNextConsumer = onNext;
        this.onError = onError;
        // Calling subscribe a second time attaches the listener again and appends another
        // observeOn and doOnTerminate to the chain.
        addViewListener2(view);
		// The hop to the main thread lets consumers touch views. The doOnTerminate step runs
		// onTerminate when the stream completes or fails.
		observable = observable.observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
					return;
				}
				if (onTerminate != null)
					onTerminate.run();
			}
		});
		doSubscribeActual2();
        // Returns this instance, so disposing the result runs dispose above.
        return this;
    }

    /**
     * 保证一段时间内窗口唯一性，且以窗口开始的时间作为参考。
     *
     * @param spec 窗口期
     * @param unit 时间单位
     */
    public RxViewObservable<T> throttleFirst(long spec, TimeUnit unit) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(spec), unit}, this, changeQuickRedirect, false, "throttleFirst(long,java.util.concurrent.TimeUnit)", new Class[]{Long.TYPE, TimeUnit.class}, RxViewObservable.class);
		if(proxyResult.isSupported){
			return (RxViewObservable) proxyResult.result;
		}
        // In RxJava terms, with a 1 second window, clicks at 0 ms, 300 ms and 1200 ms pass at 0 ms
        // and 1200 ms; the 300 ms click falls inside the first window and is dropped.
        observable = observable.throttleFirst(spec, unit);
        return this;
    }


	/**
	 * Read by the PatchProxy calls in this class, which pass this as the target.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
