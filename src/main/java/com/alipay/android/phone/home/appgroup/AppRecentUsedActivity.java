/*
 * Shows the user's recently used apps in a list, launches one on tap, and on long press offers to
 * add it to the home screen or delete it from the recent list. onCreate builds the views and
 * adapter first, then loads recentApps from AppManageService, then registers HomeEditReceiver for
 * home-edit broadcasts. The listener and receiver classes hold this activity and read recentApps
 * or change it through doAppDeleteEvent and doAppAddEvent. Both of those call
 * notifyDataSetChanged, so the adapter, which reads recentApps on every call, redraws. The
 * receiver is unregistered in onDestroy.
 */
package com.alipay.android.phone.home.appgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.List;

public class AppRecentUsedActivity extends BaseActivity {
    /**
     * Checked at the start of most methods here: when PatchProxy.proxy reports the call as
     * supported, its result is returned and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private AUListView                listView;
    /**
     * Created in onCreate after the views; ItemClickListener launches apps through it.
     */
    LauncherAppUtils     launcherAppUtils;
    RecentAppListAdapter adapter;
    /**
     * Shared with the adapter and the listeners, and its indexes match list rows, so every removal
     * must be followed by notifyDataSetChanged. It stays null if initData fails, in which case
     * getCount returns 0.
     */
    List<App> recentApps;

    private MultimediaImageService imageService;
    private AppManageService       appManageService;
    /**
     * Looks the service up once and caches it; onDestroy clears the cache, so a later call looks
     * it up again.
     */
    final AppManageService getAppManageService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAppManageService()", new Class[0], AppManageService.class);
        if (result.isSupported) {
            return (AppManageService) result.result;
        }
        if (appManageService == null) {
            appManageService = MicroServiceUtil.getExtServiceByInterface(AppManageService.class);
        }
        return appManageService;
    }

    /**
     * Built during field initialization with this activity, so it already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver receiver = new HomeEditReceiver(this);

    /**
     * Removes the app from the backing store by id, then from recentApps by index, so position
     * must still point at that app. After redrawing, it logs the zero-based position and sends a
     * local broadcast flagging the deletion. For example, deleting the first row logs "0", while a
     * tap on that row logs "1".
     */
    void doAppDeleteEvent(App app, int position) {
        if (PatchProxy.proxy(new Object[]{app, position}, this, changeQuickRedirect, false,
                "doAppDeleteEvent(com.alipay.mobile.framework.service.ext.openplatform.app.App,int)",
                new Class[]{App.class, int.class}, void.class).isSupported) {
            return;
        }
        getAppManageService().deleteRecentApp(app.getAppId());
        recentApps.remove(position);
        adapter.notifyDataSetChanged();
        SpmLogUtil.recentListDelete2(app.getAppId(), String.valueOf(position));
        Intent intent = new Intent("com.alipay.android.phone.openplatform.delete.app");
        intent.putExtra("hasAppDelete", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // an app that was added to the home screen leaves the recent list
    void doAppAddEvent(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "doAppAddEvent(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Only the first entry with a matching id is removed. If none matches, the list is
        // unchanged but still redrawn. TextUtils.equals also counts two null ids as equal.
        for (int i = 0; i < recentApps.size(); i++) {
            if (TextUtils.equals(recentApps.get(i).getAppId(), appId)) {
                recentApps.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_recent_used);
        //初始化View
        initViews();

        launcherAppUtils = new LauncherAppUtils(this);
        // Must run after initViews, because it uses adapter and listView, which are null before
        // then.
        initData();

        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver; HomeEditReceiver filters further on the intent's
        // extras.
        filter.addAction("kHomeEditModeNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], void.class).isSupported) {
            return;
        }
        // Used by the adapter's getView to load row icons; onDestroy sets it to null.
        imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);

        listView = (AUListView) findViewById(R.id.list_view_recent_app);

        adapter = new RecentAppListAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));

        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initData()", new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // On success the adapter redraws from the new list. Any exception leaves recentApps
            // unset and hides the list instead.
            recentApps = getAppManageService().getRecentApps(true);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogCatUtil.error("AppRecentUsedActivity", e);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();

        // Dropping the cached services means getAppManageService fetches the service again if it
        // is called after this.
        imageService = null;
        appManageService = null;

        //注销广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onPause();
        // Closes the page-tracking span that onResume opens with the same id string.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a14.b1595", AppRecentUsedActivity.this, "ALIPAYHOME", null);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a14.b1595",AppRecentUsedActivity.this);

    }

    private class RecentAppListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int itemSize = 0;
        private Context context;

        RecentAppListAdapter(Context context) {
            this.context = context;
            // Icon size in pixels, used as both the width and the height when each row icon is
            // loaded.
            itemSize = context.getResources().getDimensionPixelSize(R.dimen.home_headview_height);
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return recentApps != null ? recentApps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "getItem(int)",
                    new Class[]{int.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return recentApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row index, so it shifts when an earlier app is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,
                    "getView(int,android.view.View,android.view.ViewGroup)",
                    new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            ViewHolder viewHolder;
            // New rows are AUDoubleTitleListItem views whose icon and title views are cached in a
            // ViewHolder tag. Recycled rows read that tag instead of looking the views up again.
            if (convertView == null) {
                convertView = new AUDoubleTitleListItem(context);
                viewHolder = new ViewHolder();
                viewHolder.icon = ((AUDoubleTitleListItem) convertView).getRoundLeftImageView();
                viewHolder.title = ((AUDoubleTitleListItem) convertView).getLeftTextView();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (recentApps != null) {
                ((AUDoubleTitleListItem) convertView).setArrowVisibility(false);
                ((AUDoubleTitleListItem) convertView).setItemPositionStyle(19);
                App app = recentApps.get(position);
                // The locally stored icon for the market stage is passed as the default drawable
                // while the image service loads the icon URL at itemSize by itemSize.
                Drawable defaultDrawable = app.getLocalDrawableByStage(
                        AlipayHomeConstants.marketStageKey, null);
                imageService.loadImage(
                        app.getIconUrl(AlipayHomeConstants.marketStageKey),
                        viewHolder.icon, defaultDrawable, itemSize, itemSize, "wallet_home");
                viewHolder.title.setText(app.getName(AlipayHomeConstants.marketStageKey));
            }
            return convertView;
        }
    }

    static class ViewHolder {
        AUImageView icon;
        AUTextView  title;
    }
}
