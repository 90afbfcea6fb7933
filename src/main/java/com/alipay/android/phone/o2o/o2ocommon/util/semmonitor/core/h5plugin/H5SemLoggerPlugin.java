/*
 * Handles the "semLog" bridge call from H5 pages and turns its JSON parameters into a semantic
 * click or exposure log. onPrepare registers the action, and onInitialize and interceptEvent
 * record the current page and its page data. interceptEvent reads semId, bizType, actionId and
 * param4, builds a flattened entity string, and parses it back into a map with parseParam. It then
 * resolves a page id through SpmTracker and forwards the log to H5SemTracker. Once the action
 * matches, the call reports success to the caller even when nothing is logged.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.h5plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem.H5SemTracker;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5SemLoggerPlugin extends H5SimplePlugin {

    /**
     * Page most recently seen as an event target or passed to onInitialize. onRelease clears it,
     * and semLog events are then ignored until an event targets a page again.
     */
    private H5Page page;

    private H5PageData pageData;

    /**
     * Static, so the 1000-event cap below counts semLog calls from every plugin instance together
     * for the life of the process.
     */
    private static int eventCount = 0;

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        boolean handle = false;

        // Refreshing page and pageData on each event ties the page id to the page that sent the
        // event.
        if (event.getTarget() instanceof H5Page) {
            this.page = (H5Page) event.getTarget();
        }

        if (page != null) {
            pageData = page.getPageData();
        }

        if ("semLog".equals(action)) {
            try {
                if (page != null && event != null) {
                    JSONObject param = event.getParam();
                    if (param != null && !param.isEmpty()) {
                        // 最大记录次数1000
                        eventCount++;
                        // Counting happens before validation, so calls with a missing semId or an
                        // unknown actionId still use up the quota.
                        boolean overLimit = eventCount > 1000;
                        if (!overLimit) {
                            String semId = H5Utils.getString(param, "semId");
                            String bizType = H5Utils.getString(param, "bizType");
                            final String actionId = H5Utils.getString(param, "actionId");

                            // semId is a must
                            if (TextUtils.isEmpty(semId)) {
                                H5Log.w("H5SemLoggerPlugin", "invalid semId " + semId);
                            } else {
                                Object param4 = param.get("param4");
                                // The entity string always starts with from=JSAPI and joins
                                // key=value pairs with '^'. For param4 {"a":"1","b":2} it becomes
                                // "from=JSAPI^a=1^"; b is dropped because only String values are
                                // copied.
                                String _entityParam = "";
                                _entityParam += "from=JSAPI^";
                                if (param4 instanceof JSONObject) {
                                    Set<String> keySet = ((JSONObject) param4).keySet();
                                    for (String key : keySet) {
                                        Object value =  ((JSONObject) param4).get(key);
                                        if(value instanceof String){
                                            _entityParam += (key+"="+value+"^");
                                        }
                                    }
                                }
                                // A String param4 is appended as is. With "x" the result is
                                // "from=JSAPI^x", which parseParam later stores as {from=JSAPI,
                                // ext0=x}.
                                if (param4 instanceof String) {
                                    _entityParam += param4;
                                }

                                // Removing the trailing separator matters when param4 is absent:
                                // "from=JSAPI^" becomes "from=JSAPI", which has no '^', so
                                // parseParam stores the whole text under the key param4.
                                if (_entityParam.endsWith("^")) {
                                    _entityParam = _entityParam.substring(0, _entityParam.length() - 1);
                                }
                                final String entityParam = _entityParam;
                                String pageId = "";
                                // pageId stays empty when the page has no page data. Activities of
                                // class com.alipay.tiny.app.Page.PageActivity are looked up by the
                                // activity itself; all others by the page token.
                                if (null != pageData) {
                                    Activity activity = event.getActivity();
                                    if (activity == null || !activity.getClass().getName()
                                        .equals("com.alipay.tiny.app.Page.PageActivity")) {
                                        pageId = SpmTracker.getPageId(pageData.getPageToken());
                                    } else {
                                        pageId = SpmTracker.getPageId(event.getActivity());
                                    }
                                }
                                final String finalPageId = pageId;
                                final String finalSemId = semId;
                                final String finalBizType = bizType;
                                // Any actionId other than semclk or semexpo is accepted silently
                                // and logs nothing.
                                if ("semclk".equals(actionId)) {
                                    Map<String, String> entity = parseParam(entityParam);
                                    H5SemTracker.semClick(finalPageId, finalSemId, entity, finalBizType);
                                } else if ("semexpo".equals(actionId)) {
                                    Map<String, String> entity = parseParam(entityParam);
                                    H5SemTracker.semExpo(finalPageId, finalSemId, entity, finalBizType);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                H5Log.e("H5SemLoggerPlugin", e);
            }

            // Reached even after an exception or a skipped log, so the JS side always gets success
            // for semLog.
            if (context != null) {
                context.sendSuccess();
            }
            handle = true;
        }
        return handle;
    }
    /**
     * Splits a '^'-separated list into a map, and returns null for empty or null input. Text
     * without '^' is stored whole under param4. Otherwise each non-empty piece splits at its first
     * '=': "a=1=2" gives a -> "1=2", "a=" gives a -> "", and "=b" gives "" -> "b". Pieces without
     * '=' get the keys ext0, ext1 and so on in order. Later duplicate keys overwrite earlier ones.
     */
    private static Map<String, String> parseParam(String extInfoStr) {
        Map<String, String> res = null;
        if (!TextUtils.isEmpty(extInfoStr)) {
            res = new HashMap<String, String>();
            if (!extInfoStr.contains("^")) {
                res.put("param4", extInfoStr);
            } else {
                String[] kvs = extInfoStr.split("\\^");
                int ext = 0;
                for (String kv : kvs) {
                    if (!TextUtils.isEmpty(kv)) {
                        if (kv.contains("=")) {
                            int index = kv.indexOf("=");
                            String key = kv.substring(0, index);
                            String value = "";
                            if (index < kv.length() - 1) {
                                value = kv.substring(index + 1);
                            }
                            res.put(key, value);
                        } else {
                            res.put("ext" + ext, kv);
                            ext++;
                        }

                    }
                }
            }
        }

        return res;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        // Casts the node to H5Page, so any other node type throws ClassCastException.
        this.page = (H5Page) node;
        pageData = page.getPageData();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("semLog");
    }

    @Override
    public void onRelease() {
        // Only page is cleared. semLog handling needs a page, so the old pageData is not used
        // until an event sets both again.
        page = null;
    }

}
