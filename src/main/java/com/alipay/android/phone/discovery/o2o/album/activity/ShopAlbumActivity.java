/*
 * Shows a shop's photo album as swipeable tab pages. onCreate reads the shop id from the intent,
 * wires the pager's page listener and starts a paged photo query. The first successful response
 * that has tabs builds the tab bar (at most four tabs) and an adapter whose first fragment gets
 * that response's photos; fragments for the other tabs are created later with no data. Tab clicks
 * move the pager, and pager swipes move the tab bar. A fragment is told it was selected only once
 * scrolling has stopped. A failed query shows a warning whose action reruns the same query.
 */
package com.alipay.android.phone.discovery.o2o.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.album.IFragmentPagerListener;
import com.alipay.android.phone.discovery.o2o.album.fragment.AlbumFragment;
import com.alipay.android.phone.discovery.o2o.album.model.PageData;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhotoTab;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryByPageResponse;
import com.alipay.mobilecsa.model.ShopPhotoQueryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopAlbumActivity extends O2oBaseFragmentActivity {

    APSwitchTab         switchTab;

    ViewPager           viewPager;

    String              shopId;

    List<ShopPhotoTab>  tabs;

    FragmentPagerAdapter pagerAdapter;

    private RpcExecutor rpcExecutor;

    private ShopPhotoQueryModel rpcRequest;

    /**
     * Only the first successful response that has tabs builds the UI. A response without tabs, or
     * of another type, shows the empty view instead.
     */
    private RpcExecutor.OnRpcRunnerListener rpcListener = new RpcExecutor.OnRpcRunnerListener() {
        @Override
        public void onSuccess(RpcExecutor rpcExecutor, Object object, boolean b) {

            if (object instanceof ShopPhotoQueryByPageResponse && ((ShopPhotoQueryByPageResponse) object).tabs != null && ((ShopPhotoQueryByPageResponse) object).tabs.size() > 0) {

                // Once tabs is set, a later success does nothing, so the tab bar and adapter are
                // never rebuilt.
                if (tabs == null){
                    tabs = ((ShopPhotoQueryByPageResponse) object).tabs;

                    // 只显示4个tab
                    if (tabs.size() > 4) {
                        int size = tabs.size();
                        // Keeps the last four tabs. For example, with six tabs this is subList(2,
                        // 6), so indices 2 to 5 remain, in a view backed by the response's list.
                        tabs = tabs.subList(size - 4, size);
                    }

                    String[] names = new String[tabs.size()];
                    for (int i = 0; i < tabs.size(); i++) {
                        names[i] = tabs.get(i).tabName;
                    }
                    switchTab.resetTabView(names);
                    switchTab.setVisibility(View.VISIBLE);
                    switchTab.setCurrentSelTab(0);
                    switchTab.setTabSwitchListener(new APSwitchTab.TabSwitchListener() {
                        @Override
                        public void onTabClick(int position, View view) {
                            // Falls back to "" for an out-of-range position or a missing tab or
                            // name, so the logging calls below always get a non-null title.
                            String tabName = (tabs == null || position >= tabs.size() || position < 0 || tabs.get(position) == null || TextUtils.isEmpty(tabs.get(position).tabName))
                                    ? ""
                                    : tabs.get(position).tabName;
                            // The pager and tab line move only once the adapter has pages. The
                            // logging call after this block runs on every click.
                            if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != 0) {
                                switchTab.selectTabAndAdjustLine(position);
                                viewPager.setCurrentItem(position, false);

                                Map<String, String> arg = new HashMap<String, String>();
                                arg.put("shopid", shopId);
                                arg.put("title", tabName);
                                // Spm ids are one-based: position 0 logs "a13.b56.c166.1". This
                                // matches the tags set on the tab views just below.
                                SpmMonitorWrap.behaviorClick(ShopAlbumActivity.this, "a13.b56.c166." + (position + 1), arg);
                                MonitorLogWrap.behavorClick("UC-KB-151222-152", "albumtab", tabName);
                            }
                            MonitorLogWrap.behavorClick("AP-MERCHANT-ALBUM-01", "20000238", "album", tabName);
                        }
                    });
                    // 设置 SpmTag
                    RelativeLayout[] rls = switchTab.getRls().toArray(new RelativeLayout[0]);
                    if (rls != null) {
                        for (int i = 0; i < rls.length; i++) {
                            SpmMonitorWrap.setViewSpmTag("a13.b56.c166." + (i + 1), rls[i]);
                        }
                    }


                    // Only the first tab gets photos from this response. Its count is the size of
                    // goods, or 0 when goods is null.
                    PageData<ShopPhoto> firstPage = new PageData<ShopPhoto>(
                            ((ShopPhotoQueryByPageResponse) object).pageOffset,
                            ((ShopPhotoQueryByPageResponse) object).pageSize,
                            (((ShopPhotoQueryByPageResponse) object).goods != null) ? ((ShopPhotoQueryByPageResponse) object).goods.size() : 0,
                            ((ShopPhotoQueryByPageResponse) object).goods,
                            ((ShopPhotoQueryByPageResponse) object).hasNextPage
                    );
                    pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), firstPage);
                    // Sets the offscreen limit to the tab count, so every tab page stays alive
                    // once it has been created.
                    viewPager.setOffscreenPageLimit(tabs.size());
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);
                    // The current item is already 0, so setCurrentItem(0) reports no page change.
                    // The first fragment is therefore notified directly. getItem returns the same
                    // cached instance the pager shows.
                    Fragment currentViewItem = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (currentViewItem instanceof IFragmentPagerListener) {
                        ((IFragmentPagerListener)currentViewItem).onPageSelected();
                    }
                }
            } else {
                rpcExecutor.getRpcUiProcessor().showEmptyView(
                        getString(R.string.album_empty),
                        "",
                        null);
            }
        }

        @Override
        public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMsg, boolean b) {
            // The retry action calls getPageTrackName, which reuses the existing executor and
            // request.
            rpcExecutor.getRpcUiProcessor().showWarn(getString(R.string.system_error_msg), "", new Runnable() {
                @Override
                public void run() {
                    getPageTrackName();
                }
            });
        }

        @Override
        public void onGwException(RpcExecutor rpcExecutor, int code, String memo) {

        }
    };

    /**
     * Reads shopId straight from the intent instead of relying on onCreate having stored it. The
     * value is null when the extra is absent and is returned under "shopid".
     */
    @Override
    public HashMap<String, String> getExtParam(){
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("shopid", shopId);
        return params;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b56";
    }

    /**
     * Builds the request and executor only on the first call. Later calls, from the warning's
     * retry, rerun the same executor with the same listener.
     */
    private void getPageTrackName() {
        if (rpcExecutor == null) {
            rpcRequest = new ShopPhotoQueryModel();
            rpcRequest.setParams(shopId, "", 0, 20);
            rpcExecutor = new RpcExecutor(rpcRequest, this);
            rpcExecutor.setListener(rpcListener);
        }
        rpcExecutor.run();
    }


    @Override
    public void onBackPressed() {
        // The back click is logged after the superclass handles the back press.
        super.onBackPressed();
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("shopid", shopId);
        SpmMonitorWrap.behaviorClick(this, "a13.b56.c167.d229", arg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Clears the saved fragment state before super.onCreate restores it, so no old album
            // fragments come back. Fragments are always rebuilt from a fresh query.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
        }
        MonitorLogWrap.behavorOpenPage("UC-KB-151222-37", "albumdetail");
        setContentView(R.layout.shop_album_activity);
        // 设置 SpmTag
        SpmMonitorWrap.setViewSpmTag("a13.b56.c167.d229", ((APTitleBar) findViewById(R.id.title_bar)).getImageBackButton());


        switchTab = (APSwitchTab) findViewById(R.id.switch_tab);

        viewPager = (ViewPager) findViewById(R.id.container);
        // The negative 27dp margin makes neighbouring pages overlap. RecyclerViewAlbumAdapter
        // derives its footer margin from the same 27 figure.
        viewPager.setPageMargin(CommonUtils.dp2Px(-27));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // This listener's state lets a page's selection be reported only after scrolling
            // settles. currentPosition is the last selected page, and needCallback marks a
            // selection still waiting to be reported.
            private int currentPosition = 0;
            private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;
            private boolean needCallback = false;

            // pagerAdapter is set only when the first response arrives, and pages can only be
            // selected after that.
            private void notifyPageSelected(int position) {
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof IFragmentPagerListener) {
                    ((IFragmentPagerListener) fragment).onPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
                // Delivers a selection that was deferred while the pager was dragging or settling.
                if (pageScrollState == ViewPager.SCROLL_STATE_IDLE && needCallback) {
                    needCallback = false;
                    notifyPageSelected(currentPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switchTab.adjustLinePosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                switchTab.selectTab(position);
                // On a swipe from tab 0 to tab 1, onPageSelected(1) arrives while the pager is
                // settling, so needCallback is set. Fragment 1 is notified when the state later
                // becomes IDLE. A tab click uses setCurrentItem(position, false) while idle, so it
                // notifies at once.
                if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    notifyPageSelected(position);
                    needCallback = false;
                } else {
                    needCallback = true;
                }
            }
        });

        getPageTrackName();
    }

    @Override
    protected void onDestroy() {

        // Clearing the executor's listener stops a late response from building tabs on a destroyed
        // activity.
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (rpcRequest != null) {
            rpcRequest = null;
        }
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
        super.onDestroy();
    }


    /**
     * Holds one fragment per tab in an array and creates each fragment on first request. It must
     * be built after tabs is set, because the array is sized from tabs.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        MyFragmentAdapter(FragmentManager fm, PageData<ShopPhoto> data) {
            super(fm);
            fragments = new Fragment[tabs.size()];
            if (data != null) {
                AlbumFragment firstFragment = new AlbumFragment();
                // Only the first tab's fragment gets the already-loaded page of photos.
                firstFragment.init(2, tabs.get(0), shopId, data);
                fragments[0] = firstFragment;
            }
        }

        @Override
        public int getCount() {
            return (tabs == null) ? 0 : tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Caching the created fragment means repeat calls for the same position return the
            // same instance. notifyPageSelected relies on this to reach the fragment the pager
            // shows.
            Fragment fragment = (fragments != null && position >= 0 && position < fragments.length) ? fragments[position] : null;
            if (fragment == null) {
                fragment = new AlbumFragment();
                ((AlbumFragment) fragment).init(2, tabs.get(position), shopId, null);
                fragments[position] = fragment;
            }
            return fragment;
        }
    }
}
