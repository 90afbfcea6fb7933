package com.alipay.android.phone.wealth.tally.uiwight.piechart;

import android.graphics.Canvas;
import android.os.SystemClock;

public class PieChart$InitRenderModel extends AnimationModel {
	private float baseDegree = 0;
	private long startTime = 0;
	private long now = 0;
	private float speed;
	private int mode = 1; // 1: 逐个扇形展开，2: 按比例同时展开

	final PieChart pieChartParent;

	public PieChart$InitRenderModel(PieChart pieChartParent) {
		super();
		this.pieChartParent = pieChartParent;
	}

	/** status: 0 未开始，1 进行中，2 已完成 */
	public int advance(Canvas canvas) {
		// The first frame only records the start time and draws nothing; drawing begins on the
		// next frame.
		if (status == 0) {// init
			startTime = SystemClock.uptimeMillis();
			status = 1;
			pieChartParent.postInvalidate();
		} else {
			now = SystemClock.uptimeMillis();
			// The sweep grows by speed degrees per ms, so speed 0.72 fills the circle in 500 ms.
			// The last frame draws exactly 360 and posts no invalidate, which ends the loop.
			if ((now - startTime) * speed < 360) {
				pieChartParent.drawInitRender(canvas,
						(now - startTime) * speed, mode);
				pieChartParent.postInvalidate();
			} else {
				pieChartParent.drawInitRender(canvas, 360, mode);
				status = 2;
			}
		}
		return status;
	}

	public void start(float speed, int mode) {
		this.speed = speed;
		status = 0;
		// Any mode other than 1 becomes 2, the proportional sweep.
		if (mode == 1) {
			this.mode = 1;
		} else {
			this.mode = 2;
		}
		pieChartParent.postInvalidate();
	}
}
