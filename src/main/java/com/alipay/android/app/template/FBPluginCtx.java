package com.alipay.android.app.template;

/** The page element that a plugin view stands for, handed to the plugin factory. */
public interface FBPluginCtx {
}
