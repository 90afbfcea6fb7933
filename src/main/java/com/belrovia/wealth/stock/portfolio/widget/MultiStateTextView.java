/*
 * A TextView that sends each click to one of several listeners, chosen by the current state
 * string. setListener maps a state to a listener and setState selects the active one; both
 * constructors register the view as its own click listener.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * function   根据自定义的状态(state)，实现不同的OnClickListener
 */
public class MultiStateTextView extends TextView implements View.OnClickListener{

    private String state;
    private HashMap<String,OnClickListener> listenerHashMap;

    public MultiStateTextView(Context context) {
        super(context);
        listenerHashMap = new HashMap<>();
        setOnClickListener(this);
    }

    public MultiStateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        listenerHashMap = new HashMap<>();
        setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // With a null or unmapped state a tap does nothing. A state mapped to a null listener
        // would throw here.
        if (listenerHashMap.containsKey(state)){
            listenerHashMap.get(state).onClick(view);
        }
    }


    public void setListener(String state, OnClickListener onClickListener){
        listenerHashMap.put(state, onClickListener);
    }

    public void setState(String state){
        this.state = state;
    }
}
