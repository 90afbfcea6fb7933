package com.lorrezo.android.block;

public interface IDelegateData {

    void put(String arg0, Object arg1);

    void put(String arg0, String arg1);

    void put(String arg0, boolean arg1);

    void put(String arg0, int arg1);

    void remove(String arg0);

    Object uniqueKey();
}
