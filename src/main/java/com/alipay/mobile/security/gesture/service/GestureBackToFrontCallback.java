/*
 * Adapts a window-listener callback: whatever result code arrives, onResult ignores it and calls
 * onConfigDownloaded on the receiver given at construction.
 */
package com.alipay.mobile.security.gesture.service;

final class GestureBackToFrontCallback implements ColorWindowListener
{

        final GestureBackToFrontReceiver receiver;

        GestureBackToFrontCallback(GestureBackToFrontReceiver gesturebacktofrontreceiver)
        {
            super();
            this.receiver = gesturebacktofrontreceiver;
        }

        @Override
        public final void onResult(int resultCode)
        {
            receiver.onConfigDownloaded();
        }
}
