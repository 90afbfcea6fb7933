package com.alipay.mobile.framework;

/**
 * A bundle's MetaInfo: created once at start (a metainfo row of the framework's table), after the
 * services marked "start"; its constructor joins the bundle's pieces with the framework (H5
 * plugins ...).
 */
public class BaseMetaInfo {
}
