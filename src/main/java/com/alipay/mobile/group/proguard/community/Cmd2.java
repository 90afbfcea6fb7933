package com.alipay.mobile.group.proguard.community;

import java.util.HashMap;
import java.util.Map;

public class Cmd2 {
    public Object[] args;
    public boolean deleted;
    public Map<String,Integer> params;
    public Object target;
    public int type;
    public Cmd2(Object o0, Map<String,Integer> map, boolean b2, Object[] objects) {
    }
    public Cmd2(String s0, HashMap<String,Integer> hashMap) {
    }
    public Cmd2(String s0, Map<String,Integer> map, boolean b2, Object o3) {
    }
    public Cmd2(String s0, Map<String,Integer> map, boolean b2, Object[] objects) {
    }
    public Cmd2() {
    }
}
