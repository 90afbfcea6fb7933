package com.alipay.android.app.birdnest.event;

/**
 * A plugin that handles some actions of template pages' script calls: it names them in onPrepare
 * and gets only events of those actions; it takes no event first unless it says so.
 */
public abstract class BNJSSimplePlugin implements BNJSPlugin {
    private BNEventFilter filter;

    /** Names the actions of the plugin. */
    public abstract void onPrepare(BNEventFilter filter);

    /** The plugin's actions, asked for once. */
    public final synchronized BNEventFilter getFilter() {
        if (filter == null) {
            filter = new BNEventFilter();
            onPrepare(filter);
        }
        return filter;
    }

    /** True when the event is one of the plugin's actions. */
    public final boolean accepts(BNEvent event) {
        return event != null && getFilter().hasAction(event.getAction());
    }

    @Override
    public boolean onInterceptEvent(BNEvent event) {
        return false;
    }
}
