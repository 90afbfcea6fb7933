/*
 * Plain holder for a tid string, its timestamp and its seed. The seed is kept in the key field and
 * exposed through getTidSeed and setTidSeed.
 */
package com.alipay.android.app.helper;

import android.text.TextUtils;

public class Tid {
    private String tid; 
    
    /**
     * tid的时间戳
     */
    private long time; 
    
    /**
     * tid的种子
     */
    private String key; 
    
    public String getTid() {
        return tid;
    }
    public String getTidSeed() {
        return key;
    }
   
    public long getTimestamp() {
        return time;
    }
   
    /**
     * True for both a null and an empty tid, through TextUtils.isEmpty; the timestamp and seed are
     * not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(tid);
    }
   
    public void setTid(String tid) {
        this.tid = tid;
    }
   
    public void setTidSeed(String key) {
        this.key = key;
    }
  
   
    public void setTimestamp(long time) {
        this.time = time;
    }   
}
