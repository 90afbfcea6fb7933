package com.alipay.mobile.nebulax.engine.api.model;

/** What a view is to load (NXView.load): the url, in a container of the given size. */
public class LoadParams {

    public String url;

    /** The size of the container the view is shown in, in pixels. */
    public int containerHeight;

    public int containerWidth;
}
