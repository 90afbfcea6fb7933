/*
 * Shows a shop's recommended dishes and lets the user mark any number of them, handing the marked
 * photos back to the caller. onCreate reads shopId and the earlier picks under checkedBmps from
 * the intent, sets up the title bar and starts loadPhotos. loadPhotos builds one RecommendRpcModel
 * and one RpcExecutor on first use and requests RECM_DISH for the shop. On success the response
 * goods become O2OPhotoInfo rows shown through ShopDishAdapter, which shares checkedPhotos; empty
 * data and failures are shown through the executor's RpcUiProcessor, and failures offer a retry.
 * Row taps toggle rows in checkedPhotos, and Save returns that list with result code 2.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.o2o.comment.CommentUtil;
import com.alipay.android.phone.o2o.comment.personal.rpcmodel.RecommendRpcModel;
import com.alipay.android.phone.o2o.comment.publish.adapter.ShopDishAdapter;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilecsa.common.service.rpc.request.ShopPhotoQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐菜列表
 */
public class DishesAlbumActivity extends O2oBaseActivity{

    /**
     * Built from the latest response and dropped in onDestroy.
     */
    private List<O2OPhotoInfo> photoList;  //对外展示的推荐菜列表
    private APListView listView;

    private RecommendRpcModel recommendModel;
    private RpcExecutor rpcExecutor;

    private MultimediaImageService imageService;
    private ShopDishAdapter adapter;

    private AUTitleBar titleBar;//标题区域
    String shopId;
    public final static String SHOP_ID = "shopId";

    /**
     * Shared with the adapter; onCreate may replace it with a null list from the intent, so the
     * tap and save handlers recreate it when it is null.
     */
    ArrayList<O2OPhotoInfo> checkedPhotos = new ArrayList<O2OPhotoInfo>();

    @Override
    public HashMap<String, String> getExtParam() {
        // Reads shopId straight from the intent and stores it in the field; a missing extra puts
        // null under the shopid key.
        Intent intent = getIntent();
        HashMap<String, String> extParams = new HashMap<String, String>();
        try {
            shopId = intent.getStringExtra(DishesAlbumActivity.SHOP_ID);
        }catch (Exception e){}
        extParams.put("shopid", shopId);
        return extParams;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b57";
    }

    /**
     * 加载推荐菜列表
     */
    private void loadPhotos(){
        // Looked up on every call; when it is null the list is not passed to optimizeView.
        imageService = (MultimediaImageService)mApp.getServiceByInterface(MultimediaImageService.class.getName());
        // 服务请求
        if(recommendModel == null){
            ShopPhotoQueryRequest request = new ShopPhotoQueryRequest();
            recommendModel = new RecommendRpcModel(request);
        }
        if(rpcExecutor== null){
            rpcExecutor = new RpcExecutor(recommendModel, this);
            rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener(){

                @Override
                public void onSuccess(RpcExecutor rpcExecutor, Object resp, boolean isCache) {
                    if(recommendModel != null && recommendModel.getResponse() != null){
                        // recommendGoods is converted through CommentUtil; a null or empty result,
                        // or a missing response, shows the dish_empty view with no action.
                        photoList = CommentUtil.getO2OPhotoInfoList(recommendModel.getResponse().recommendGoods);
                        if(photoList != null && !photoList.isEmpty()){
                            // The adapter and the list view binding are rebuilt on each success,
                            // with the shared checkedPhotos and shopId.
                            adapter = new ShopDishAdapter(DishesAlbumActivity.this, photoList,checkedPhotos,shopId);
                            listView = (APListView)findViewById(R.id.dish_list);
                            listView.setOnItemClickListener(itemClickListener);
                            if(imageService != null) {
                                imageService.optimizeView(listView, null);
                            }
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            // 空数据展示
                            rpcExecutor.getRpcUiProcessor().showEmptyView(DishesAlbumActivity.this.getString(R.string.dish_empty), "", null);
                        }
                    }else{
                        // 空数据展示
                        rpcExecutor.getRpcUiProcessor().showEmptyView(DishesAlbumActivity.this.getString(R.string.dish_empty), "", null);
                    }

                }

                @Override
                public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMessage, boolean isCache) {
                    // The warning's retry reruns loadPhotos, which reuses the existing model and
                    // executor.
                    rpcExecutor.getRpcUiProcessor().showWarn(DishesAlbumActivity.this.getString(R.string.system_error_msg), "", new Runnable() {
                        @Override
                        public void run() {
                            loadPhotos();
                        }
                    });
                }

                @Override
                public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMessage) {

                }
            });
        }

        // Sends the current shopId with the fixed RECM_DISH argument on every run, including
        // retries.
        recommendModel.setRequestParameter(shopId,"RECM_DISH");
        rpcExecutor.run();
    }

    // 行点击回调
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("shopid",shopId);
            // Click tracking uses a 1-based row index, so a tap on the first row logs
            // a13.b57.c176.1.
            SpmMonitorWrap.behaviorClick(DishesAlbumActivity.this, "a13.b57.c176." + (position + 1), params);
            // Any exception in the toggle, such as a row without the expected views, is only
            // logged and the tap is otherwise ignored.
            try{
                O2OPhotoInfo photoInfo = (O2OPhotoInfo) adapter.getItem(position);
                if (checkedPhotos == null) {
                    checkedPhotos = new ArrayList<O2OPhotoInfo>();
                }
                APTextView praise = (APTextView) view.findViewById(R.id.tv_dish_praise);
                AUIconView icon = (AUIconView) view.findViewById(R.id.dishPraiseIcon);
                icon.setIconfontSize(CommonUtils.dp2Px(24));
                // The praise text is hidden once a row is tapped, whichever way the toggle goes.
                praise.setVisibility(View.GONE);
                // Membership uses O2OPhotoInfo equality; a picked row is removed and turns grey
                // and not selected, otherwise it is added and turns orange and selected.
                if (checkedPhotos.contains(photoInfo)) {
                    checkedPhotos.remove(photoInfo);
                    icon.setIconfontColor(0xFFDADADA);
                    icon.setContentDescription(DishesAlbumActivity.this.getResources().getString(R.string.not_selected));
                } else {
                    checkedPhotos.add(photoInfo);
                    icon.setIconfontColor(0xFFFF5900);
                    icon.setContentDescription(DishesAlbumActivity.this.getResources().getString(R.string.selected));
                }
                // Hands the updated list to the adapter after each toggle.
                adapter.updateCheckedBmps(checkedPhotos);
            }catch (Exception e){
                O2OLog.getInstance().debug("DishesAlbumActivity","position "+position+" set image exception");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_dish_album);
        titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    titleBar.setTitleText(getString(R.string.shop_detail_recommend_title));
                    shopId = bundle.getString(SHOP_ID);
                    // getParcelableArrayList returns null when the extra is absent, so
                    // checkedPhotos can be null from here on.
                    checkedPhotos = bundle.getParcelableArrayList("checkedBmps");

                }
            } catch (Exception e){
                // An exception while reading the extras returns without finishing, so the buttons
                // stay unwired and nothing loads.
                return;
            }

            SpmMonitorWrap.setViewSpmTag("a13.b126.c327.d427", titleBar.getBackButton());
            titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {   //  返回
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            titleBar.setRightButtonText(getString(R.string.shop_dishes_alubm_save));
            SpmMonitorWrap.setViewSpmTag("a13.b126.c327.d426", titleBar.getRightButton());
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save always returns a non-null list, which is empty when nothing was picked.
                    if (checkedPhotos == null) {
                        checkedPhotos = new ArrayList<O2OPhotoInfo>();
                    }
                    Intent date =new Intent();
                    date.putParcelableArrayListExtra("checkedBmps",checkedPhotos);
                    setResult(2, date);
                    finish();
                }
            });
            loadPhotos();
        }else{
            // Without an intent a separate RpcUiProcessor shows the error with no retry, and no
            // request is made.
            new RpcUiProcessor(DishesAlbumActivity.this).showWarn(getString(R.string.system_error_msg), "", null);
        }

        // Logged on every open; an empty string is passed when shopId is missing.
        MonitorLogWrap.behavorOpenPage("UC-KB-151222-48", "dishesdetail", TextUtils.isEmpty(shopId)?"":shopId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the default back handling, with the same spm id that tags the title-bar
        // back button.
        SpmMonitorWrap.behaviorClick(this, "a13.b126.c327.d427");
    }

    @Override
    protected void onDestroy() {
        if(recommendModel != null){
            recommendModel = null;
        }
        if(photoList != null){
            photoList = null;
        }
        if(rpcExecutor != null){
            // Removes the listener from the executor so its callbacks no longer reach this page.
            rpcExecutor.clearListener();
        }
        super.onDestroy();
    }
}
