/*
 * Timer task that scrolls a WheelView toward a pixel offset over repeated runs. Each run moves a
 * tenth of the remaining distance, at least one pixel, and posts message 1000 to the wheel's
 * handler, until at most one pixel remains or a non-cyclic wheel reaches an end, where it cancels
 * and posts 3000.
 */
package com.lorrezo.android.o2o.widget;

import java.util.TimerTask;

/**
 * Smooth scroll the wheel from current position to a desired one.
 */
public final class SmoothScrollTimerTask extends TimerTask {
	private int realTotalOffset;
	private int realOffset;
	private int offset;
	private final WheelView wheel;

	public SmoothScrollTimerTask(WheelView wheel, int offset) {
		this.wheel = wheel;
		this.offset = offset;
		// MAX_VALUE marks that the first run has not yet copied offset into the remaining
		// distance.
		this.realTotalOffset = Integer.MAX_VALUE;
		this.realOffset = 0;
	}

	@Override
	public final void run() {
		if (realTotalOffset == Integer.MAX_VALUE) {
			realTotalOffset = offset;
		}
		// 计算每次滑动的距离
		realOffset = (int) ((float) realTotalOffset * 0.1F);

		// Truncation makes small remainders step by zero; with 7 left, 0.7 truncates to 0 and is
		// forced to 1, while 57 left moves 5 and leaves 52.
		if (realOffset == 0) {
			if (realTotalOffset < 0) {
				realOffset = -1;
			} else {
				realOffset = 1;
			}
		}

		if (Math.abs(realTotalOffset) <= 1) {
			wheel.cancelFuture();
			wheel.getHandler().sendEmptyMessage(3000);
		} else {
			wheel.setTotalScrollY(wheel.getTotalScrollY() + realOffset);

			// 非循环模式下，超出边界则回退并停止滚动
			if (!wheel.isLoop()) {
				float itemHeight = wheel.getItemHeight();
				float top = -wheel.getInitPosition() * itemHeight;
				float left = (wheel.getItemsCount() - 1 - wheel
						.getInitPosition()) * itemHeight;
				// The limits are the scroll positions of item 0 and of the last item relative to
				// initPosition; reaching either undoes this step and stops.
				if (wheel.getTotalScrollY() <= top
						|| wheel.getTotalScrollY() >= left) {
					wheel.setTotalScrollY(wheel.getTotalScrollY() - realOffset);
					wheel.cancelFuture();
					wheel.getHandler().sendEmptyMessage(3000);
					return;
				}
			}
			wheel.getHandler().sendEmptyMessage(1000);
			realTotalOffset -= realOffset;
		}
	}
}
