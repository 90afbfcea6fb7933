/*
 * Keeps one manager per Activity that shows a single embedded H5 page inside a widget whose height
 * follows the page's rendered content. filterItems picks the page's data from the block list and
 * derives pageKey. initH5Page waits for the UC core, registers renderReceiver and creates the page
 * asynchronously. The ready page is pooled under its key and enables the widget if that key is
 * still current. Render broadcasts from the page's plugin set a clamped height, and refreshWidget
 * creates, sizes, shows or hides the widget. onDestroy(Activity) must be called to drop the
 * manager, exit pooled pages and unregister the receiver.
 */
package com.alipay.android.phone.discovery.o2o.detail.h5plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantResponseProcess;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.H5SuperPluginDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.plugin.MerchantH5Plugin;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.plugin.MerchantH5Plugin.Broadcast;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.lorrezo.android.block.IDelegateData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class H5PluginManager  implements MerchantResponseProcess.MerchantDataFilter {

    /**
     * Guarded by synchronizing on the map itself. The same lock lets the UC-ready callback check
     * that its manager is still the registered one.
     */
    static HashMap<Context, H5PluginManager> mInstances = new HashMap<Context, H5PluginManager>();
    Activity mActivity;
    String pageKey = "";
    /**
     * Held weakly, so refreshWidget does nothing once the widget has been collected or was never
     * bound.
     */
    WeakReference<H5WidgetInterface> mWidget;
    H5SuperPluginDelegateData mData;
    H5PageLifePoolHelper h5PageLifePoolHelper;
    /**
     * Pixel height from the latest render broadcast, already clamped to maxHeight. A value of 0
     * hides the widget.
     */
    int mHeight = 0;
    /**
     * widgetEnable turns true once the page for the current key has a content view. widgetIsInit
     * turns true once that view has been handed to the widget.
     */
    boolean widgetEnable = false;
    boolean widgetIsInit = false;

    private H5PluginManager(Activity activity) {
        mActivity = activity;
        h5PageLifePoolHelper = new H5PageLifePoolHelper();
    }

    /**
     * Emptying pageKey makes later broadcasts carrying an older tag fail the match in
     * renderReceiver. mHeight is left as it was.
     */
    private void reset() {
        h5PageLifePoolHelper.onDestroy();
        mWidget = null;
        widgetEnable = false;
        widgetIsInit = false;
        mData = null;
        pageKey = "";
    }

    /**
     * createView runs at most once between resets, and only once a page is pooled under pageKey.
     * After that, a height of 300 calls notifyHeight(300) and shows the widget, while a height of
     * 0 hides it. While the widget is not enabled or not initialized, it stays hidden.
     */
    final void refreshWidget() {
        H5WidgetInterface w = mWidget == null ? null : mWidget.get();
        if (w != null) {
            if (widgetEnable && !widgetIsInit) {
                H5Page h5Page = h5PageLifePoolHelper.getH5Page(pageKey);
                if (h5Page != null) {
                    w.createView(h5Page.getContentView());
                    widgetIsInit = true;
                }
            }
            if (widgetEnable && widgetIsInit) {
                w.notifyHeight(mHeight);
                w.setVisibility(mHeight > 0 ? View.VISIBLE : View.GONE);
            } else {
                w.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the manager lazily on the first call for an activity. Later calls return the same
     * instance until onDestroy(Activity) removes it.
     */
    public static H5PluginManager getInstance(Activity activity) {
        synchronized (mInstances) {
            if (!mInstances.containsKey(activity)) {
                mInstances.put(activity, new H5PluginManager(activity));
            }
            return mInstances.get(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        synchronized (mInstances) {
            H5PluginManager h5PluginManager = mInstances.remove(activity);
            if (h5PluginManager != null) {
                h5PluginManager.reset();
                // The receiver is only registered once initH5Page's callback has run, so this call
                // may find nothing to remove.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(h5PluginManager.renderReceiver);
            }

        }
    }

    public void bindWidget(H5WidgetInterface widget) {
        // Binding can come before or after the page is ready. refreshWidget handles either order.
        mWidget = new WeakReference<>(widget);
        refreshWidget();
    }

    public void buildH5PageLife(String tag, H5Page page) {
        h5PageLifePoolHelper.buildH5PageLife(tag, page);
    }

    /**
     * Only the first H5SuperPluginDelegateData in the list is used. If it does not equal the
     * previous data, which includes the first call when mData is null, reset exits every pooled
     * page. A list without such an item leaves all state unchanged.
     */
    @Override
    public void filterItems(List<IDelegateData> items) {

        for (IDelegateData delegateData : items) {
            if (delegateData instanceof H5SuperPluginDelegateData) {
                if (!delegateData.equals(mData)) {
                    reset();
                }
                mData = ((H5SuperPluginDelegateData) delegateData);
                // The key joins the data's md5 and the activity's toString. For example, md5 "abc"
                // gives "abc@" followed by the activity string, so equal data in different
                // activities gets different keys.
                pageKey = String.format("%s@%s", mData.md5, mActivity);
                break;
            }
        }
    }

    public void initH5Page() {
        // Does nothing without data, without a url, or when a page is already pooled under the
        // current key. Repeated calls therefore create at most one page per key once the first is
        // ready.
        if (mActivity != null && mData != null && !TextUtils.isEmpty(mData.url) && (h5PageLifePoolHelper.getH5Page(pageKey) == null)) {
            H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
            if (h5Service != null) {
                h5Service.ucIsReady(new H5UcReadyCallBack() {
                    @Override
                    public void usIsReady(boolean b) {
                        if (b) {
                            LocalBroadcastManager instance1 = LocalBroadcastManager.getInstance(mActivity);
                            IntentFilter f = new IntentFilter(Broadcast.SUPER_PLUGIN_ACTION_RENDER_SUCCESS);
                            f.addAction(Broadcast.ACTION_READER_FAIL);
                            // Registration happens under the lock, and only if this manager is
                            // still mapped to its activity. A manager destroyed before the UC core
                            // became ready therefore never registers its receiver.
                            synchronized (mInstances) {
                                if (mInstances.get(mActivity) != H5PluginManager.this) {
                                    return;
                                }
                                instance1.registerReceiver(renderReceiver, f);
                            }
                            H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
                            if (h5Service != null && mData != null) {
                                // The key is captured now because pageKey may change, through
                                // filterItems or reset, before the page is ready. The check at
                                // creation time compares the two.
                                final String key = pageKey;
                                Bundle h5bundle = new Bundle();
                                h5bundle.putString("u", mData.url);
                                h5bundle.putString("openAppId", mData.appId);
                                JSONObject extLogInfo = new JSONObject();

                                extLogInfo.put("pageId", SpmMonitorWrap.getPageId(mActivity));
                                extLogInfo.put("miniPageId", SpmMonitorWrap.getMiniPageId(mActivity));
                                h5bundle.putString("extLogInfo", extLogInfo.toJSONString());
                                h5bundle.putBoolean("enableScrollBar", false);
                                // A colour int of 0 is fully transparent.
                                h5bundle.putInt("backgroundColor", 0);
                                H5Bundle bundle = new H5Bundle();
                                bundle.setParams(h5bundle);
                                bundle.addListener(new H5Listener() {
                                    @Override
                                    public void onPageCreated(H5Page h5Page) {
                                        // The plugin gets the page's key so that its broadcasts carry the
                                        // tag the receiver compares against.
                                        h5Page.getPluginManager().register(new MerchantH5Plugin(key));

                                    }

                                    @Override
                                    public void onPageDestroyed(H5Page h5Page) {

                                    }

                                    @Override
                                    public void onSessionCreated(H5Session session) {

                                    }

                                    @Override
                                    public void onSessionDestroyed(H5Session session) {

                                    }
                                });
                                h5Service.createPageAsync(mActivity, bundle, new H5PageReadyListener() {
                                    @Override
                                    public void getH5Page(H5Page h5Page) {

                                        if (h5Page != null) {
                                            // The page is pooled under its own key even when that
                                            // key is no longer current, so the pool's onDestroy
                                            // still exits it later.
                                            h5PageLifePoolHelper.buildH5PageLife(key, h5Page);
                                            if (key.equals(pageKey) && h5Page.getContentView() != null) {
                                                widgetEnable = true;
                                                refreshWidget();

                                            }
                                        }

                                    }
                                });
                            }
                        }
                    }
                });

            }
        }
    }

    private BroadcastReceiver renderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are only acted on when their unique tag equals the current pageKey. Pages
            // created under an older key are therefore ignored.
            if (intent != null && mData != null) {
                String tag = intent.getStringExtra(Broadcast.UNIQUE_TAG);
                String tag1 = pageKey;
                if (tag1.equals(tag)) {
                    String action = intent.getAction();
                    if (Broadcast.SUPER_PLUGIN_ACTION_RENDER_SUCCESS.equals(action)) {
                        int height = intent.getIntExtra(Broadcast.SUPER_PLUGIN_HEIGHT, -1);
                        // A value of -1 means the height extra was missing or the page reported no
                        // height. The height is zeroed without calling refreshWidget, so the
                        // widget keeps its current visibility until the next refresh.
                        if (height == -1) {
                            mHeight = 0;
                            return;
                        }
                        // The height is capped at the data's maxHeight. For example, a maxHeight
                        // of 600 and a reported 900 give 600, while 400 stays 400.
                        mHeight = height > mData.maxHeight ? mData.maxHeight : height;
                    } else if (Broadcast.ACTION_READER_FAIL.equals(action)) {
                        // A render failure zeroes the height, so the refresh below hides the
                        // widget.
                        mHeight = 0;
                    }
                    refreshWidget();
                }
            }
        }
    };
}
