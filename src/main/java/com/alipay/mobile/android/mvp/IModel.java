package com.alipay.mobile.android.mvp;

/** A page's data that a DataBinder puts into its view delegate. */
public interface IModel {
}
