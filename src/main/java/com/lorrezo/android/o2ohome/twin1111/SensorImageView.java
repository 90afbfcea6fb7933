/*
 * Image view that starts the SensorRenderer stored under its controller_receiver tag when attached
 * or made visible, and stops it when detached or hidden. This ties the sensor listener's
 * registration to the view's window and visibility state.
 */
package com.lorrezo.android.o2ohome.twin1111;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.lorrezo.android.mist.flex.node.image.MistImageView;

public class SensorImageView extends MistImageView {
    private boolean attached = false;
    public SensorImageView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        Object tag = getTag(R.id.controller_receiver);
        if(tag instanceof SensorRenderer) {
            ((SensorRenderer) tag).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        Object tag = getTag(R.id.controller_receiver);
        if(tag instanceof SensorRenderer) {
            ((SensorRenderer) tag).stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Visibility changes that arrive while detached are ignored, so they cannot start
        // listening; attach and detach cover those cases.
        if(attached) {
            Object tag = getTag(R.id.controller_receiver);
            if(tag instanceof SensorRenderer) {
                if(visibility == View.VISIBLE) {
                    ((SensorRenderer) tag).start();
                } else {
                    ((SensorRenderer) tag).stop();
                }
            }
        }
    }
}
