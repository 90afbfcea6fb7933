/*
 * Steps an APNumberPicker once in its flagged direction and reposts a fresh copy of itself after
 * REP_DELAY ms, so repeating stops on the first run after the flags are cleared.
 */
package com.alipay.mobile.common.misc;

class RptUpdater implements Runnable {
    final APNumberPicker picker;
    RptUpdater(APNumberPicker picker){
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.autoIncrement) {
        	picker.increment();
        	picker.rptUpdateHandler.postDelayed(new RptUpdater(picker), picker.REP_DELAY);
        } 
        if (picker.autoDecrement) {
        	picker.decrement();
        	picker.rptUpdateHandler.postDelayed(new RptUpdater(picker), picker.REP_DELAY);
        }
    }
}
