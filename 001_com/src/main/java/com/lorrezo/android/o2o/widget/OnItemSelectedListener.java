package com.lorrezo.android.o2o.widget;

public interface OnItemSelectedListener {

    Object onItemSelected(int arg0);
}
