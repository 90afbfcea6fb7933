package com.lorrezo.android.mist.core.bind.viewbind;

public interface IAttributesBind {

}
