package org.android.spdy;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Count starts at 1 (live). A hold adds 16 and a cancel adds 1, so the low bits reach 2 only after
 * a cancel with no holds left.
 */
class RefCountedHolder {
	private static final long COUNT_INCREMENT = 16;
	private AtomicLong refCount = new AtomicLong(1);

	interface ReleaseListener {
		public void onRelease(Object payload);
	}

	private Object payload;

	protected ReleaseListener releaseListener;

	// Reference count:
	//  low bits: 1 = live, 2 = cancel ordered and nobody holding, 3 = released.
	//  each holder adds COUNT_INCREMENT, a cancel order adds 1.

	RefCountedHolder(Object payload) {
		this.payload = payload;
	}

	void setReleaseListener(ReleaseListener listener) {
		this.releaseListener = listener;
	}

	boolean tryAcquire() {
		long c;
		boolean mayHold;
		do {
			c = refCount.get();
			// Already released, don't allow
			if(c == 3)
				return false;
			// The loop retries on contention, so a move to 3 by another thread is seen before a
			// hold is added.
			mayHold = refCount.compareAndSet(c, c + COUNT_INCREMENT);
		} while( !mayHold);
		return true;
	}
	
	void release() {
		// Example: 1, then acquire gives 17, cancel 18, and this release 2, so the check below
		// fires.
		refCount.addAndGet(-COUNT_INCREMENT);	// neutralise the last 'acquire'

		// If cancel has been ordered and noone is holding us, do the cancel!
		if(refCount.compareAndSet(0x02, 0x03)) {
			if(this.releaseListener != null) {
				this.releaseListener.onRelease(this.payload);
			}
			payload = null;	// so we can be garbage collected
		}
	}
	
	void cancel() {
		refCount.incrementAndGet();
		// If no one is holding us, then cancel:
		if(refCount.compareAndSet(0x02, 0x03)) {
			if(this.releaseListener != null) {
				this.releaseListener.onRelease(this.payload);
			}
			payload = null;	// so we can be garbage collected
		}
	}

	Object getPayload() {
		return payload;
	}
}
