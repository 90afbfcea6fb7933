package com.alipay.android.phone.wealth.tally.uiwight.piechart;

import android.graphics.Canvas;
import android.os.SystemClock;

public class PieChart$ProtrusionModel extends AnimationModel {
	private long startTime = 0;
	private long duration = 0;
	private long now = 0;

	final PieChart pieChartParent;

	public PieChart$ProtrusionModel(PieChart pieChartParent) {
		super();
		this.pieChartParent = pieChartParent;
	}

	/** status: 0 未开始，1 进行中，2 已完成 */
	public int advance(Canvas canvas) {
		if (status == 0) {// init
			startTime = SystemClock.uptimeMillis();
			pieChartParent.drawSectors(canvas, 0, false);
			status = 1;
			pieChartParent.postInvalidate();
		} else {
			now = SystemClock.uptimeMillis();
			// The offset grows linearly to radius * (1 - outerRatio). Radius 200, outerRatio 0.96
			// and duration 200 give 4 px at 100 ms and 8 px at the end. A duration of 0 goes
			// straight to the final frame, so the division never runs with 0.
			if ((now - startTime) < duration) {
				pieChartParent.drawSectors(canvas, (now - startTime)
						* (pieChartParent.getRadius() * (1 - pieChartParent.outerRatio)) / duration, false);
				pieChartParent.postInvalidate();
			} else {
				pieChartParent.drawSectors(canvas, pieChartParent.getRadius() * (1 - pieChartParent.outerRatio), false);
				status = 2;
			}
		}
		return status;
	}

	public void start(long duration) {
		this.duration = duration;
		status = 0;
		pieChartParent.postInvalidate();
	}
}
