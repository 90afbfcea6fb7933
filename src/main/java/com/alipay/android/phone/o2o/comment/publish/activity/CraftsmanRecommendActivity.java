/*
 * Lets the user pick up to five craftsmen for a shop and hands the picks back to the caller.
 * onCreate reads shopId and any earlier picks from the launching intent and wires the title bar.
 * It then calls loadCraftsmen, which builds one query model and one RpcExecutor on first use and
 * reuses them for every retry. On success the grid is filled through CraftsmanGridAdapter, which
 * shares the selectedCraftsmen list so rows can show their check state; on empty data or failure
 * the flow-tip view is shown instead. The confirm button returns selectedCraftsmen with result
 * code 22, and onDestroy detaches the RPC listener.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.o2o.comment.publish.adapter.CraftsmanGridAdapter;
import com.alipay.android.phone.o2o.comment.publish.model.CraftsmanItem;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;
import com.alipay.mobilecsa.common.service.rpc.request.craftsman.CraftsmanListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.craftsman.CraftsmanListQueryResponse;
import com.alipay.mobilecsa.model.CraftsmanListQueryModel;

import java.util.ArrayList;
import java.util.List;

public class CraftsmanRecommendActivity extends O2oBaseActivity{
    private AUTitleBar titleBar;//标题区域
    private APGridView gridView;//对外展示的匠人列表
    private APFlowTipView emptyView ;//空数据展示

    private RpcExecutor rpcExecutor;//rpc 服务
    private CraftsmanListQueryModel queryModel;
    private MultimediaImageService imageService;
    CraftsmanGridAdapter adapter;
    /**
     * Taken from the latest response on each success; cleared and dropped in onDestroy.
     */
    private List<BaseCraftsmanInfo > craftsmanList;//全量匠人列表

    /**
     * Shared with the adapter and returned as the result; onCreate replaces it with the list from
     * the intent, so it can be null afterwards.
     */
    ArrayList<CraftsmanItem> selectedCraftsmen = new ArrayList<CraftsmanItem>();
    /**
     * Kept equal to selectedCraftsmen.size() after each toggle, and compared against the cap of
     * five before an add.
     */
    int selectedCount = 0;
    String shopId;

    @Override
    public String getPageSpmId() {
        return "a13.b125";
    }

    /**
     * 加载匠人列表
     */
    private void loadCraftsmen(){
        // Looked up on every call; when it is null the grid is simply not passed to optimizeView.
        imageService = (MultimediaImageService)mApp.getServiceByInterface(MultimediaImageService.class.getName());
        // 服务请求
        if(queryModel == null){
            CraftsmanListQueryRequest request = new CraftsmanListQueryRequest();
            queryModel = new CraftsmanListQueryModel(request);
        }
        if(rpcExecutor== null){
            rpcExecutor = new RpcExecutor(queryModel,this);
            rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {

                @Override
                public void onSuccess(RpcExecutor rpcExecutor, Object resp, boolean isCache) {
                    // Reads the response from the model rather than the resp argument; a missing
                    // response takes the same path as an empty list.
                    if(queryModel != null && queryModel.getResponse() != null){
                        craftsmanList = ((CraftsmanListQueryResponse) queryModel.getResponse()).craftsmanList;
                        if(craftsmanList != null && !craftsmanList.isEmpty()){
                            setEmptyViewVisibility(View.GONE);
                            gridView = (APGridView)findViewById(R.id.grid_craftsman);
                            // A new adapter is built on each success from the full list and the
                            // shared selection list.
                            adapter = new CraftsmanGridAdapter(CraftsmanRecommendActivity.this,R.layout.item_craftsman, craftsmanList,selectedCraftsmen);
                            adapter.setOnGridItemClickListener(new CraftsmanGridAdapter.OnGridItemClickListener() {
                                @Override
                                public void onClick(View v, int position) {
                                    // Drops rapid repeat taps so one double tap does not toggle
                                    // the same craftsman twice.
                                    if(CommonUtils.isFastClick()){
                                        return;
                                    }

                                    // A fresh CraftsmanItem is built from the row's id and name,
                                    // so contains and remove below match existing picks only
                                    // through CraftsmanItem's equality.
                                    BaseCraftsmanInfo old = adapter.getItem(position);
                                    CraftsmanItem item = new CraftsmanItem();
                                    item.setId(old.craftsmanId);
                                    item.setName(old.craftsmanName);

                                    APImageView checkedIcon = (APImageView)v.findViewById(R.id.craftsman_check);
                                    // Tapping a picked craftsman removes it and shows the normal
                                    // icon; tapping any other adds it and shows the pressed icon.
                                    if(selectedCraftsmen != null && selectedCraftsmen.contains(item)){
                                        selectedCraftsmen.remove(item);
                                        checkedIcon.setImageDrawable(getResources().getDrawable(R.drawable.craftsman_check_normal));
                                    }else{
                                        if(selectedCraftsmen == null){
                                            selectedCraftsmen = new ArrayList<CraftsmanItem>();
                                        }
                                        // Cap example: with five already picked, a sixth tap shows
                                        // the too-many toast and returns before the add, so the
                                        // count stays at five.
                                        if(selectedCount >= 5){
                                            toast(getString(R.string.craftsman_too_much), 1);
                                            return;
                                        }
                                        selectedCraftsmen.add(item);
                                        checkedIcon.setImageDrawable(getResources().getDrawable(R.drawable.craftsman_check_press));
                                    }
                                    // Resynced from the list size rather than incremented, so
                                    // removals and the cap check stay consistent.
                                    selectedCount = selectedCraftsmen.size();

                                }
                            });
                            if(imageService != null) {
                                imageService.optimizeView(gridView, null);
                            }
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            // A response with no craftsmen shows the empty-data tip, which has no
                            // retry action.
                            showFlowTip(17);
                        }
                    }else{
                        showFlowTip(17);
                    }

                }

                @Override
                public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMessage, boolean isCache) {
                    // Failure shows the error tip, whose retry action calls loadCraftsmen again.
                    showFlowTip(18);

                }

                @Override
                public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMessage) {

                }
            });
        }

        // Set on every run, so each retry sends the current shopId through the reused model.
        queryModel.setRequestParameter(shopId);
        rpcExecutor.run();
    }

    // 17: empty data, 18: error with retry action
    private void showFlowTip(int type){
        // The tip view is made visible, and found on first use, before its type is reset; any type
        // other than 18 gets the empty-data text and no action is set.
        setEmptyViewVisibility(View.VISIBLE);
        emptyView.resetFlowTipType(type);
        if(type == 18){
            emptyView.setTips(getString(R.string.system_error_msg));
            emptyView.setAction(this.getString(R.string.try_once_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCraftsmen();
                }
            });
        }else{
            emptyView.setTips(getString(R.string.craftsman_empty));
        }
    }

    // set emptyview visibility
    private void setEmptyViewVisibility(int visibility){
        // Looked up on first use, so showFlowTip also works on the onCreate path that has no
        // intent, where no loading has happened.
        if(emptyView == null){
            emptyView = (APFlowTipView)findViewById(R.id.empty_view);
        }
        emptyView.setVisibility(visibility);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craftsman_rec);
        titleBar = (AUTitleBar)findViewById(R.id.title_bar);
        Intent intent = getIntent();
        if(intent !=null){
            // Any exception while reading the extras finishes the page before the title bar is
            // wired or loading starts.
            try{
                Bundle bundle = intent.getExtras();
                if(bundle!=null){
                    titleBar.setTitleText(getString(R.string.comment_submit_craftsman));
                    shopId = bundle.getString("shopId");
                    // Earlier picks passed back in, so reopening the page keeps the prior
                    // selection and its count.
                    selectedCraftsmen = bundle.getParcelableArrayList("selectedCraftsmanList");
                    if(selectedCraftsmen != null) {
                        selectedCount = selectedCraftsmen.size();
                    }
                }
            }catch (Exception e){
                finish();
                return;
            }

            SpmMonitorWrap.setViewSpmTag("a13.b125.c315.d410", titleBar.getBackButton());
            titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {   //  返回
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            titleBar.setRightButtonText(getString(R.string.ensure));
            SpmMonitorWrap.setViewSpmTag("a13.b125.c315.d409", titleBar.getRightButton());
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns the selection under the same key it was read from, so the caller can
                    // pass it straight back on the next open.
                    Intent data =new Intent();
                    data.putParcelableArrayListExtra("selectedCraftsmanList",selectedCraftsmen);
                    setResult(22, data);
                    finish();
                }
            });
            loadCraftsmen();
        }else{
            // Without an intent no request is made; the error tip is shown, and its retry calls
            // loadCraftsmen.
            showFlowTip(18);
            return ;
        }
    }

    @Override
    protected void onDestroy() {
        if(queryModel != null){
            queryModel = null;
        }
        if(craftsmanList != null){
            craftsmanList.clear();
            craftsmanList = null;
        }
        if(rpcExecutor != null){
            // Removes this activity's listener from the executor so its callbacks no longer reach
            // this page.
            rpcExecutor.setListener(null);
        }

        super.onDestroy();
    }
}
