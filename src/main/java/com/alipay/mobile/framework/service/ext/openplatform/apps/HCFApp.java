package com.alipay.mobile.framework.service.ext.openplatform.apps;

/** A card app: like a web app, its content comes from the net and it counts as installed while on offer. */
public class HCFApp extends H5App {
}
