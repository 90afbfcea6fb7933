/*
 * Shows one saved location favorite on a map and offers sharing, navigation and deletion from a
 * title-bar menu. onCreate takes the favorite from the "favorite_obj" intent extra and re-reads it
 * from the local database on a background thread. UpdateUiListener then either closes the page, if
 * the record is gone, or builds the UI on the main thread: it parses coordinates, wires the menus
 * and starts locating on the map. Deleting first removes the local record through an executor,
 * whose success callback starts a server delete, finishes the page and sets the flag that makes
 * onDestroy broadcast a refresh. Map view lifecycle calls follow the activity's own pause, resume,
 * save and destroy.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.widget.APMapView;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的地址详情页
 */
public class FavoriteLocDetailActivity extends BaseActivity implements BaseExecutor.BackgroundListener {
    /**
     * Comes from MapService and stays null if that service or its view is unavailable, so every
     * use checks it before casting to APMapView.
     */
    View mapView;
    MyCollectionVO collection;
    /**
     * Built by loadLocationFromLink; the map shows it and navigation uses its coordinates and
     * snippet.
     */
    LatLonPointEx point;
    private FavoriteDbWrapHelper dbHelper;
    private RpcService rpcService;
    BaseExecutor executor;
    FavoriteDeleteDbModel deleteDbModel;
    private FavoriteDeleteRpcModel deleteRpcModel;
    /** 是否已经删除 */
    private boolean deleted;
    /**
     * Cleared in onDestroy so a background load that ends after the page is gone does not build
     * the UI.
     */
    private UpdateUiListener updateListener;

    /**
     * 监听加载收藏回调
     */
    public interface UpdateUiListener {

        /**
         * 回调
         *
         * @param result true: 收藏内容为null; false:收藏内容不为null
         */
        void onLoadResult(boolean result);
    }

    /**
     * 本Activity定位图层
     */
    OnLocateListener locateListener = new OnLocateListener() {
        @Override
        public final void onLocateFail() {
            // Even when locating fails, the saved point is still shown.
            if (mapView != null) {
                ((APMapView) mapView).showPointEx(point);
            }
        }

        @Override
        public final void onLocateSuccess(LatLonPoint locatedPoint) {
            if (mapView != null) {
                ((APMapView)mapView).setOnLocateListener(null);
                FavoriteLocDetailActivity.this.locatedPoint = locatedPoint;

                if (mapView != null) {
                    ((APMapView) mapView).showPointEx(point);
                }
            }
        }
    };

    /**
     * Null until the first successful locate, so tapping the navi zone before then does nothing.
     */
    private LatLonPoint locatedPoint;

    FrameLayout naviZone;
    View.OnClickListener naviClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.navi_zone) {
                // Re-centres the map on the user's own position, not on the saved point.
                if (mapView != null && locatedPoint != null) {
                    ((APMapView) mapView).moveToLatLng(locatedPoint, 16);
                }
            }
        }
    };
    /** 标题栏 */
    APTitleBar titleBar;
    /** 更多操作菜单 */
    APPopMenu popMenu;
    /** view容器，放地图view */
    FrameLayout container;

    /** 分享场景回调 */
    SocialSdkShareService.ShareResultHandler shareHandler = new SocialSdkShareService.ShareResultHandler() {

        @Override
        public void onShareSucceed(Bundle bundle) {
            // Only success gives feedback; cancelling is silent.
            toast(getString(R.string.send_ok), 0);
        }

        @Override
        public void onShareCanceled(Bundle bundle) {
        }

        @Override
        public boolean onTargetSelected(Activity activity, Bundle bundle) {
            return false;
        }
    };

    /**
     * Posting finish to the UI thread lets the background load callback close the page. The caller
     * keeps running after this returns.
     */
    final void finishPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 获取坐标
     * 
     * @return 成功返回true,失败返回false
     */
    final boolean loadLocationFromLink() {
        // Expects the link as "latitude;longitude". For example, "30.27;120.15" gives latitude
        // 30.27 and longitude 120.15. An empty link returns false with a blank point.
        boolean result = false;
        point = new LatLonPointEx();
        if (!TextUtils.isEmpty(collection.link)) {
            String[] latlon = collection.link.split(";");
            // Any failure leaves the result false: a link with no ';' has no second element, and a
            // non-numeric part fails to parse. The point may already hold the latitude when the
            // longitude fails.
            try {
                point.setLatitude(Double.parseDouble(latlon[0]));
                point.setLongitude(Double.parseDouble(latlon[1]));

                /* 优先使用objTitle，objSource次之 */
                if (!TextUtils.isEmpty(collection.objTitle)) {
                    point.setTitle(collection.objTitle);
                    if (!TextUtils.isEmpty(collection.objSource)) {
                        point.setSnippet(collection.objSource);
                    }

                } else if (!TextUtils.isEmpty(collection.objSource)) {
                    point.setTitle(collection.objSource);
                }

                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void onBgWorkFailed(BaseExecutor executor, BaseExecutor.Info fromInfo) {
        // Also called from the background runnable below when no RpcService was found. The
        // application context is used rather than this activity.
        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBgWorkSuccess(BaseExecutor executor, BaseExecutor.Info fromInfo) {
        // Set only after the local delete succeeded; onDestroy reads it to send the refresh
        // broadcast.
        deleted = true;
        AUToast.showToastWithSuper(this, 0, getString(R.string.delete_ok), 0);
        // The server delete runs on a background thread after the local one and is not awaited:
        // finish below runs at once.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (rpcService == null) {
                    onBgWorkFailed(null, null);
                } else {
                    List<MyCollectionVO> vos = new ArrayList<MyCollectionVO>();
                    vos.add(collection);
                    deleteRpcModel = new FavoriteDeleteRpcModel(rpcService, vos, false);
                    deleteRpcModel.submitDelete();
                }
            }
        });

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_loc_detail_activity);

        dbHelper = new FavoriteDbWrapHelper();
        // May be null; the delete path then reports failure even though the local record was
        // already removed.
        rpcService = AlipayUtils.getCommonService(RpcService.class);

        boolean valid = false;
        Intent intent = getIntent();
        if (null != intent) {
            collection = (MyCollectionVO) intent.getSerializableExtra("favorite_obj");
            if (collection != null)
                valid = true;
        }

        // Finishing is only posted, and onCreate does not return here, so the steps below still
        // run.
        if (!valid) {
            finishPage();
        }

        MapService mapService = AlipayUtils.getExtService(MapService.class);

        if (mapService != null) {
            // The map view needs savedInstanceState in onCreateView to restore its state.
            // onSaveInstanceState supplies it.
            mapView = mapService.getMapView(FavoriteLocDetailActivity.this);
            if (mapView != null) {
                ((APMapView) mapView).onCreateView(savedInstanceState);
            }
        }

        // result is true when the database no longer holds a non-deleted copy of the favorite; the
        // page then closes.
        updateListener = new UpdateUiListener() {
            @Override
            public void onLoadResult(boolean result) {
                if (!result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the coordinates cannot be parsed, finishing is posted, but the
                            // rest of the UI setup below still runs.
                            if (!loadLocationFromLink()) {
                                finishPage();
                            }

                            naviZone = (FrameLayout) findViewById(R.id.navi_zone);
                            naviZone.setOnClickListener(naviClickListener);

                            // 弹出菜单
                            ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
                            PopMenuItem item = new PopMenuItem(getString(R.string.send_others), R.drawable.share_friends); // 分享
                            PopMenuItem item1 = new PopMenuItem(getString(R.string.navigation), R.drawable.navi_icon); // 导航
                            PopMenuItem item2 = new PopMenuItem(getString(R.string.delete_item), R.drawable.delete_item); // 删除
                            items.add(item);
                            items.add(item1);
                            items.add(item2);

                            // Switch positions 0, 1 and 2 follow the order items were added above,
                            // so reordering items means changing the cases too.
                            popMenu = new APPopMenu(FavoriteLocDetailActivity.this, items);
                            popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    switch (position) {
                                        case 0:
                                            // 分享
                                            List<MyCollectionVO> vos = new ArrayList<MyCollectionVO>();
                                            vos.add(collection);
                                            SendMessageInfo.shareCollections(vos, shareHandler);
                                            break;
                                        case 1:
                                            // 开始导航
                                            if (mapView != null && point != null) {
                                                ((APMapView) mapView).startNavigate(point.getLatitude(),
                                                        point.getLongitude(), point.getSnippet());
                                            }

                                            break;
                                        case 2:
                                            // 删除地址
                                            deleteDbModel = new FavoriteDeleteDbModel(collection);
                                            // Making this activity the listener routes the outcome
                                            // of the database delete to onBgWorkSuccess or
                                            // onBgWorkFailed.
                                            executor = WorkExecutorFactory.createExecutor(deleteDbModel);
                                            executor.listener = FavoriteLocDetailActivity.this;
                                            executor.execute();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            // 右上角扩展按钮
                            titleBar = (APTitleBar) findViewById(R.id.title_bar);
                            titleBar.setTitleText(getString(R.string.favorite_loc_detail));
                            titleBar.setGenericButtonVisiable(true);
                            titleBar.setGenericButtonIcon(IconUtils.getTitleIcon_Blue(FavoriteLocDetailActivity.this, com.alipay.mobile.antui.R.string.iconfont_more));
                            titleBar.setGenericButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same button opens and closes the menu, depending on
                                    // whether its window is showing.
                                    if (popMenu.getPopWindow().isShowing()) {
                                        popMenu.dismiss();
                                    } else {
                                        popMenu.showAsDropDownRight(titleBar.getGenericButton());
                                    }
                                }
                            });
                            titleBar.getGenericButton().setContentDescription(getString(R.string.more_choices));

                            // 添加地图
                            container = (FrameLayout) findViewById(R.id.container);
                            // The map is added only after the record is confirmed. The locate
                            // listener is set before locate() so the first result is not missed.
                            if (mapView != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                container.addView(mapView, params);
                                // 回调
                                ((APMapView) mapView).setOnLocateListener(locateListener);
                                // 开始定位
                                ((APMapView) mapView).locate();
                            }

                        }
                    });
                } else {
                    finishPage();
                }
            }
        };

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Replaces the intent copy with the stored record, or with null if it is missing
                // or marked deleted, which the listener treats as closing the page.
                collection = dbHelper.getNonDeletedById(collection);
                // Read into a local so a concurrent onDestroy clearing the field cannot null it
                // between the check and the call.
                UpdateUiListener listener = updateListener;
                if (listener != null)
                    listener.onLoadResult(collection == null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleted) {
            // The extra is always true here, because the broadcast is only sent after a successful
            // local delete.
            Intent intent = new Intent("com.alipay.android.phone.personalapp.favorite.refresh.geo");
            intent.putExtra("favorite_is_deleted", deleted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        // Listeners are cleared after destroying the view so the map cannot call back into this
        // finished activity.
        if (mapView != null) {
            ((APMapView) mapView).onDestroyView();
            ((APMapView) mapView).setOnLocateListener(null);
            ((APMapView) mapView).setOnPoiActionListener(null);
        }

        if (updateListener != null) {
            updateListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            ((APMapView) mapView).onPauseView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            ((APMapView) mapView).onResumeView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the same bundle that onCreate passes back to
        // onCreateView.
        if (mapView != null) {
            ((APMapView) mapView).onSaveInstance(outState);
        }
    }

}
