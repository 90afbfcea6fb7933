package com.alipay.android.launcher.core;

/** A part of a launcher tab's page; a tab lists its parts (IWidgetGroup.getAllWidgets). */
public interface IWidget {
}
