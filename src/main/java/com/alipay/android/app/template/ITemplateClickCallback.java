package com.alipay.android.app.template;

/** Handed with an asynchronous element event; the page waits on it for the event's end. */
public interface ITemplateClickCallback {
}
