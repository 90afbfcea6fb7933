/*
 * Forwards input-method results to a replaceable ReceiverProcessor. The volatile field lets the
 * owner set or clear the processor on one thread while results arrive on another.
 */
package com.alipay.mobile.pubsvc.ui.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class ChatInputImmResultReceiver extends ResultReceiver {

    public ChatInputImmResultReceiver(Handler handler) {
        super(handler);
    }

    public interface ReceiverProcessor{
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    private volatile ReceiverProcessor processor;
    
    public ReceiverProcessor getProcessor() {
        return processor;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Read once into a local so the null check and the call see the same processor, even if
        // removeProcessor runs at the same time.
        ReceiverProcessor current = processor;
        if(current != null){
            current.onReceiveResult(resultCode, resultData);
        }
    }
    
    public void removeProcessor(){
        this.processor = null;
    }

    public void setProcessor(ReceiverProcessor processor) {
        this.processor = processor;
    }
}
