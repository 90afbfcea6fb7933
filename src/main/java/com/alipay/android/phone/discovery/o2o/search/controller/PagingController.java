/*
 * Lets local broadcasts pause and resume the automatic paging of a paging view. The
 * initPauseAndResume action creates one receiver per view and stores it in the view's tag, so
 * later invocations do nothing. It registers the receiver with LocalBroadcastManager for the pause
 * and resume actions. The registration follows the view's window state: it is dropped on detach
 * and made again on attach. The receiver only reacts to intents whose hash_code extra equals the
 * hash code of the view's context.
 */
package com.alipay.android.phone.discovery.o2o.search.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.paging.PagingView;

public class PagingController extends O2OItemController {

    public PagingController(MistItem item) {
        super(item);
        registerAction(new InitPauseAndResumeAction());
    }

    static class InitPauseAndResumeAction implements NodeAction{
        /**
         * Overwritten with the receiver for each newly wired view; the view tag, not this field,
         * guards against wiring a view twice.
         */
        private PagingControlReceiver receiver;
        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            PagingView pagingView = (PagingView) event.view;

            // A tag already set marks the view as wired, so repeated invocations add no further
            // receivers or listeners.
            if(pagingView.getTag(R.id.controller_receiver) == null){
                //---init receiver---
                Context context = pagingView.getContext();
                receiver = new PagingControlReceiver(pagingView);
                final PagingControlReceiver viewReceiver = receiver;
                pagingView.setTag(R.id.controller_receiver, receiver);

                final IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2o.search.pause");
                filter.addAction("com.alipay.android.phone.discovery.o2o.search.resume");
                // Registers right away, since the attach listener below only fires on later attach
                // events.
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                        filter);
                receiver.mPagingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(
                                viewReceiver, filter);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Unregistering on detach stops broadcasts from reaching a view that is
                        // off screen.
                        LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(viewReceiver);
                    }
                });
            }
        }

        @Override
        public String name() {
            return "initPauseAndResume";
        }
    }

    static class PagingControlReceiver extends BroadcastReceiver{

        PagingView mPagingView;
        public PagingControlReceiver(PagingView view){
            mPagingView = view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(mPagingView == null) return;
            // Only intents whose hash_code extra matches this view's context are handled, so a
            // broadcast aimed at one context leaves paging views in other contexts running; a
            // missing extra reads as -1.
            int hashCode = intent.getIntExtra("hash_code", -1);
            if(hashCode != mPagingView.getContext().hashCode()){
                return;
            }

            String action = intent.getAction();
            // The pause action stops the auto runner and the resume action starts it; any other
            // action is ignored.
            if("com.alipay.android.phone.discovery.o2o.search.pause".equals(action)){
                mPagingView.stopAutoRunner();
            } else if ("com.alipay.android.phone.discovery.o2o.search.resume".equals(action)) {
                mPagingView.startAutoRunner();
            }
        }
    }
}
