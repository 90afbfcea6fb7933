package com.lorrezo.android.o2o.widget;

public class OnItemSelectedListener {

}
