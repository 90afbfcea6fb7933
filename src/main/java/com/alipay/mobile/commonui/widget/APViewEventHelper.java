package com.alipay.mobile.commonui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * click/touch event wrapper helper class
 * 
 *
 */
public class APViewEventHelper {
    
    /**
     * One static wrapper serves every caller, so setting it replaces any earlier wrapper and
     * affects every listener wrapped afterwards.
     */
    private static ClickListenerWrapper wrapper;
    
    public static void setWrapper(ClickListenerWrapper wrapper) {
        APViewEventHelper.wrapper = wrapper;
    }
    
    /**
     * With no wrapper set, the listener is returned unchanged. A listener wrapped before
     * setWrapper is called is never wrapped.
     */
    public static View.OnClickListener wrapClickListener(View.OnClickListener listener) {
        return wrapper != null ? wrapper.wrap(listener) : listener;
    }
    
    public static AdapterView.OnItemClickListener wrapItemClickListener(AdapterView.OnItemClickListener listener) {
        return wrapper != null ? wrapper.wrap(listener) : listener;
    }

    /**
     * Wraps view click listeners so that events can be filtered before they reach them.
     */
    public interface ClickListenerWrapper {

        /**
         * wrap the view click listener
         * 
         * @param listener needs to wrapped click listener
         * @return wrapped click listener
         */
        public View.OnClickListener wrap(View.OnClickListener listener);
        
        /**
         * wrap the view item click listener
         * 
         * @param listener need to wrapped item click listener
         * @return the wrapped listener
         */
        public AdapterView.OnItemClickListener wrap(AdapterView.OnItemClickListener listener);
    }
}
