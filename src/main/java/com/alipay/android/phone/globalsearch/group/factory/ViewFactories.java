package com.alipay.android.phone.globalsearch.group.factory;

/** The factories of a server group (made on first use, one of each layout). */
public class ViewFactories {
    public ViewFactory defaultFactory;
    public GotoFactory gotoFactory;
    public AboutSearchFactory aboutSearchFactory;
    public HScrollFactory hScrollFactory;
    public GridFactory gridFactory;
    public SplitUnitFactory splitUnitFactory;
    public RelatedSearchFactory relatedSearchFactory;
}
