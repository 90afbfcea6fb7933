package com.alipay.android.app.template;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The registered script plugins of template pages. A plugin registered with a context serves the
 * pages of that context and is dropped by {@link #cleanUpContextHandlePlugin(Context)}; one
 * registered without a context serves all pages.
 */
public class JSPluginManager {
    private static final JSPluginManager INSTANCE = new JSPluginManager();

    private static final class Entry {
        final JSPlugin.FromCall fromCall;
        final String name;
        final JSPlugin plugin;

        Entry(JSPlugin.FromCall fromCall, String name, JSPlugin plugin) {
            this.fromCall = fromCall;
            this.name = name;
            this.plugin = plugin;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();
    private final List<JSPluginFactory> factories = new ArrayList<JSPluginFactory>();

    public static JSPluginManager getInstanse() {
        return INSTANCE;
    }

    /** Registers the plugin; a later one under the same call and name comes first. */
    public synchronized void registerPlugin(JSPlugin.FromCall fromCall, String name, JSPlugin plugin) {
        if (fromCall == null || name == null || plugin == null) {
            return;
        }
        entries.add(0, new Entry(fromCall, name, plugin));
    }

    /** Adds a factory that makes a page's plugin when none is registered under the call and name. */
    public synchronized void addPluginFactory(JSPluginFactory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
    }

    /**
     * The plugin for the call and name: one of the context first, then (when global is true) one
     * registered without a context, then one that a factory makes for the context (registered
     * with it from then on).
     */
    public synchronized JSPlugin getRegisteredPlugin(Context context, JSPlugin.FromCall fromCall, String name,
                                                     boolean global) {
        JSPlugin found = null;
        for (Entry entry : entries) {
            if (entry.fromCall != fromCall || !entry.name.equals(name)) {
                continue;
            }
            Context owner = entry.plugin.getContext();
            if (owner != null && owner == context) {
                return entry.plugin;
            }
            if (owner == null && global && found == null) {
                found = entry.plugin;
            }
        }
        if (found == null && context != null) {
            for (JSPluginFactory factory : factories) {
                JSPlugin made = factory.createJSPlugin(context, fromCall, name);
                if (made != null) {
                    made.setContext(context);
                    entries.add(0, new Entry(fromCall, name, made));
                    return made;
                }
            }
        }
        return found;
    }

    /** Drops the plugins registered with this context. */
    public synchronized void cleanUpContextHandlePlugin(Context context) {
        if (context == null) {
            return;
        }
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().plugin.getContext() == context) {
                it.remove();
            }
        }
    }
}
