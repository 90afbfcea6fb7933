/*
 * Pools H5 pages by string tag in a concurrent map so each tag keeps one page until onDestroy
 * exits them all. buildH5PageLife installs a handler on a page and stores it under its tag.
 * getH5Page looks a page up by tag. onDestroy clears each page's handler, exits the page and
 * removes its entry.
 */
package com.alipay.android.phone.discovery.o2o.detail.h5plugin;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5PageLifePoolHelper {
    private ConcurrentHashMap<String, H5Page> pages = new ConcurrentHashMap<String, H5Page>();

    public void buildH5PageLife(String tag, H5Page page) {

        // ConcurrentHashMap.contains tests values, not keys, so a page object already pooled under
        // any tag is skipped entirely.
        if (!pages.contains(page)) {
            page.setHandler(new H5Page.H5PageHandler() {
                @Override
                public boolean shouldExit() {
                    return false;
                }
            });
            // A page already pooled under the tag may be the one shown, so it stays and the
            // newer page is exited.
            if (pages.putIfAbsent(tag, page) != null) {
                page.setHandler(null);
                page.exitPage();
            }

        }
    }

    public H5Page getH5Page(String tag) {
        return pages.get(tag);
    }


    public void onDestroy() {
        // Removing through the iterator empties the map as it goes, so a later buildH5PageLife can
        // pool a page again.
        Iterator it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, H5Page> pairs = (Map.Entry<String, H5Page>) it.next();
            pairs.getValue().setHandler(null);
            pairs.getValue().exitPage();
            it.remove();
        }
    }
}
