package com.lorrezo.android.o2o.widget;

/** Hears the index of the item a wheel came to rest on. */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
