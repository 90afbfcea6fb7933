/*
 * Animates a rotation of the parent pie chart one frame at a time by moving its first sector's
 * start angle, accumulateDegrees[0], by an angle that grows with elapsed time. start stores a
 * signed speed and a duration, resets status to 0 and requests a redraw. While the chart is
 * rotating, its onDraw calls advance once per frame. Each call draws the sectors and, until the
 * whole turn is used up, calls postInvalidate to get the next frame. advance returns 2 once the
 * turn is complete.
 */
package com.alipay.android.phone.wealth.tally.uiwight.piechart;

import android.graphics.Canvas;
import android.os.SystemClock;

public class PieChart$RotateModel extends AnimationModel {
	/**
	 * Uptime in milliseconds taken on the first frame; every later offset is measured from it.
	 */
	private long startTime = 0;
	private long now = 0;
	/**
	 * Total offset reached by the previous frame; subtracting it from the new total gives this
	 * frame's step.
	 */
	private float lastOffset = 0;
	private float speedFactor = 0.3f; // 此处移动每毫秒改变角度的固定值或初始值，单位为度/毫秒
	private boolean constantSpeed = true; // 是否按照恒定速度移动，若不是则按加速度变速移动
	private long duration = 0;// 转过remainingDegrees所需的总时间
	private float acceleration = 0; // 只有当不是恒定速率移动时起作用
	/**
	 * Signed degrees still to turn, with the same sign as speedFactor, so both directions are
	 * handled by comparing magnitudes.
	 */
	private float remainingDegrees = 0;

	final PieChart pieChartParent;

	public PieChart$RotateModel(PieChart pieChartParent) {
		super();
		this.pieChartParent = pieChartParent;
	}

	/** status: 0 未开始，1 进行中，2 已完成 */
	public int advance(Canvas canvas) {
		// start always sets constantSpeed to true, so a rotation it starts takes this branch.
		if (constantSpeed == true) {// 恒定速度
			// The first frame only records the start time and draws without moving, so the first
			// real step is measured from a known time.
			if (status == 0) {
				startTime = SystemClock.uptimeMillis();
				status = 1;
				lastOffset = 0;
				pieChartParent.drawSectors( canvas, 0, false);
				pieChartParent.postInvalidate();
			} else {
				now = SystemClock.uptimeMillis();
				// Example: with speedFactor 0.3 and 100 ms elapsed the total is 30°; if the last
				// frame reached 24°, this frame turns 6°.
				float currentoffset = (now - startTime) * speedFactor;
				float tempCurrentOffset = currentoffset - lastOffset;
				if (Math.abs(tempCurrentOffset) < Math.abs(remainingDegrees)) {
					remainingDegrees = remainingDegrees - tempCurrentOffset;
					// set the offset
					pieChartParent.accumulateDegrees[0] = pieChartParent.accumulateDegrees[0]
							+ tempCurrentOffset;
					// draw
					pieChartParent.drawSectors( canvas, 0, false);
					pieChartParent.postInvalidate();
				} else {
					// set the offset
					pieChartParent.accumulateDegrees[0] = pieChartParent.accumulateDegrees[0]
							+ remainingDegrees;
					// draw
					pieChartParent.drawSectors(canvas, 0, false);
					// The last frame adds exactly what remains instead of the time-based step, so
					// the total turn equals duration × speedFactor whatever the frame timing. No
					// postInvalidate is issued, which ends the frame loop.
					remainingDegrees = 0;
					status = 2;
				}
				lastOffset = currentoffset;
			}
		} else {// 变速
			if (status == 0) {
				startTime = SystemClock.uptimeMillis();
				status = 1;
				lastOffset = 0;
				pieChartParent.drawSectors(canvas, 0, false);
				pieChartParent.postInvalidate();
			} else {
				now = SystemClock.uptimeMillis();
				float deltaTime = now - startTime;
				// Distance under constant acceleration: v·t + ½·a·t², with v in degrees per ms and
				// t in ms.
				float currentoffset =
						speedFactor * deltaTime + 0.5f * acceleration * deltaTime
								* deltaTime;
				float tempCurrentOffset = currentoffset - lastOffset;
				// (v + a·t)·v stays positive only while the current velocity has the same sign as
				// the starting one, so the turn also ends once acceleration has stopped or
				// reversed it.
				if ((speedFactor + deltaTime * acceleration) * speedFactor > 0
						&& Math.abs(tempCurrentOffset) < Math.abs(remainingDegrees)) {
					remainingDegrees = remainingDegrees - tempCurrentOffset;
					// set the offset
					pieChartParent.accumulateDegrees[0] = pieChartParent.accumulateDegrees[0]
							+ tempCurrentOffset;
					// draw
					pieChartParent.drawSectors(canvas, 0, false);
					pieChartParent.postInvalidate();
				} else {
					// set the offset
					pieChartParent.accumulateDegrees[0] = pieChartParent.accumulateDegrees[0]
							+ remainingDegrees;
					remainingDegrees = 0;
					// draw
					pieChartParent.drawSectors(canvas, 0, false);
					status = 2;
				}
				lastOffset = currentoffset;
			}
		}
		return status;
	}

	/**
	 * speedFactor carries the direction and duration is in ms. Any earlier animation state is
	 * simply overwritten.
	 */
	public void start(float speedFactor, long duration) {
		this.speedFactor = speedFactor;
		constantSpeed = true;
		this.duration = duration;
		status = 0;
		// Example: speedFactor −0.5 and duration 180 give −90°, a quarter turn backwards.
		remainingDegrees = duration * speedFactor;
		pieChartParent.postInvalidate();
	}
}
