/*
 * Spreads a horizontal fling from a BaseChartView to every registered IChartFlingable. start hands
 * the velocity to a Scroller that begins at the view's scroll x. run then posts itself to the view
 * each frame and passes each target the change in position since the last frame, until the
 * scroller finishes.
 */
package com.alipay.mobile.swalle.chart.control;

import android.widget.Scroller;

import com.alipay.mobile.swalle.chart.BaseChartView;

import java.util.ArrayList;
import java.util.List;

public class Flinger implements Runnable {

    private BaseChartView chartView;
    private Scroller scroller;
    private int lastX;
    private List<IChartFlingable> targets;

    public Flinger(BaseChartView chartView) {
        super();
        this.chartView = chartView;
        this.scroller = new Scroller(chartView.getContext());
        targets = new ArrayList<IChartFlingable>();
    }

    /**
     * Also gives the target a reference to this flinger.
     */
    public void addTarget(IChartFlingable target) {
        targets.add(target);
        target.setFlinger(this);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            // Each frame passes only the movement since the previous frame, so targets add dx to
            // their own position.
            float dx = scroller.getCurrX() - lastX;
            for (IChartFlingable target : targets) {
                target.onFling(dx);
            }
            lastX = scroller.getCurrX();
            chartView.post(this);
        } else {
            chartView.removeCallbacks(this);
        }
    }

    /**
     * A zero horizontal velocity is ignored; otherwise any running fling is cancelled first, and
     * the vertical bounds of 0 keep movement to x only.
     */
    public void start(int velocityX, int velocityY, int minX, int maxX) {
        if(velocityX != 0) {
            chartView.removeCallbacks(Flinger.this);
            scroller.forceFinished(true);
            lastX = 0;
            scroller.fling(chartView.getScrollX(), 0, velocityX, velocityY, minX, maxX, 0, 0);
            chartView.post(this);
        }
    }
    
    /**
     * Only the scroller is halted; the next run finds it finished and stops posting.
     */
    public void stop() {
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }
}
