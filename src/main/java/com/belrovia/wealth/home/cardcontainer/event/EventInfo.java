/*
 * Mutable event carrier pairing an action name with an optional Bundle of string extras.
 */
package com.belrovia.wealth.home.cardcontainer.event;

import android.os.Bundle;

public class EventInfo {
    public String action;
    public Bundle extras;

    /**
     * Creates the Bundle on first use and returns this, so calls can be chained; getExtras stays
     * null until an extra or a Bundle is set.
     */
    public EventInfo putExtra(String key, String value){
        if(extras == null){
            extras = new Bundle();
        }
        extras.putString(key, value);
        return this;
    }

    public String getAction() {
        return action;
    }

    public Bundle getExtras(){
        return extras;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "{action:" + action + ", extras:" + extras + "}";
    }
}
