package com.lorrezo.android.mist.api;

import android.view.View;

/**
 * The native half of a template: prepare finds the views once for a new template view and keeps
 * them in a holder; resolve fills them each time data is bound, and tells whether it handled it.
 */
public interface IResolver {

    ResolverHolder prepare(View view, Object data);

    boolean resolve(TemplateContext context, ResolverHolder holder);

    /** The views a resolver keeps for one template view; resolvers subclass it. */
    class ResolverHolder {
    }
}
