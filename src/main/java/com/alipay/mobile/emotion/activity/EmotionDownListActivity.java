/*
 * Shows the user's emotion-pack download history as a list. The list starts from a JSON copy
 * cached under "EmotionManageList". An RPC then asks for history since the version cached under
 * "EmotionManageListVersion"; a non-empty answer replaces the rows, marks each pack in
 * ExchangeHelper and rewrites both cache entries. Locally held packs from EmotionDataManager go to
 * the adapter alongside the rows. Changes to those packs, plus install and cancel-download
 * messages, trigger refreshListView, while progress messages update a single visible row in place.
 * init fixes the set-up order, and onDestroy removes the listener and message handlers that init
 * registered.
 */
package com.alipay.mobile.emotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.emotion.adapter.EmotionDownloadListAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerFactory;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.EmotionRpcServiceBiz;
import com.alipay.mobile.emotion.util.ExchangeHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EActivity(resName = "emotion_download_list_activity")
public class EmotionDownListActivity extends BaseActivity {

    private final static String TAG = EmotionDownListActivity.class.getSimpleName();

    @ViewById(resName = "titleBar")
    protected AUTitleBar                 mTitleBar;

    /**
     * Locally held packs from EmotionDataManager, re-read on every refreshListView; when it is
     * null or empty the divider lines are hidden.
     */
    private List<EmoiPackageModel>       mEmoiPackageModelList     = null;

    @ViewById(resName = "listview")
    protected APListView                 mListView;
    private EmotionDownloadListAdapter   mAdapter;

    /**
     * Rows shown by the list. The adapter is built with this same instance, so updateListView
     * changes it in place instead of assigning a new list.
     */
    private List<EmotionPackageBriefVO>  mEmotionPackageBriefVOList;

    // 消息处理
    private HandlerFactory               mHandlerFactory           = null;

    /**
     * Divider views inside the header and footer containers; they stay null until initListView,
     * which showHeader checks before touching them.
     */
    private View                         footerView = null;
    private View                         headerView = null;

    /**
     * Any change to the local pack list rebuilds the view through refreshListView; registered at
     * the end of init and removed in onDestroy.
     */
    private final EmotionDataManager.OnChangeEmoiPackageListListener listener =
        new EmotionDataManager.OnChangeEmoiPackageListListener() {

            @Override
            public void OnChange(EmotionConstants.ChangeType changeType, int resultOK) {
                refreshListView();
            }
        };

    /**
     * Returns the cached version number, or 0 when no version has been cached yet; the result is
     * sent as the starting version of the history RPC.
     */
    private long getEmotionManagerVersion() {
        long version = 0;
        String lastVersion = CacheHelper.getString("EmotionManageListVersion");
        if (!StringUtils.isEmpty(lastVersion)) {
            version = Long.parseLong(lastVersion);
        }
        return version;
    }

    /*
     * 初始化控件及样式等
     */
    private void initContent() {
        mTitleBar.setTitleText(this.getString(R.string.download_list));

        // The title bar's right button opens the manager screen through the micro-application
        // context rather than this activity's own startActivity.
        mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntentManger = new Intent(EmotionDownListActivity.this, EmotionManagerActivity_.class);
                mApp.getMicroApplicationContext().startActivity(mApp, viewIntentManger);
            }
        });

    }

    /*
     * 初始化数据，并设置给Adapter
     */
    private void initData() {
        // A parse failure is only logged, so a damaged cache entry leads to an empty list until
        // the RPC answers.
        String strEmotionManageList = CacheHelper.getString("EmotionManageList");
        if (!StringUtils.isEmpty(strEmotionManageList)) {
            try {
                mEmotionPackageBriefVOList = JSON.parseObject(strEmotionManageList,
                    new TypeReference<List<EmotionPackageBriefVO>>() { });
            } catch (Exception e) {
                LogCatLog.w(getClass().getName(), e);
            }
        }
        // Guarantees a non-null list, because the adapter, updateListView and the click bounds
        // check all call methods on it.
        if (mEmotionPackageBriefVOList == null) {
            mEmotionPackageBriefVOList = new ArrayList<EmotionPackageBriefVO>();
        }
        mEmoiPackageModelList = EmotionDataManager.getInstence()
            .getEmoiPackageModelList();
    }

    /*
     * 设置列表数据
     */
    private void initListView() {
        
        // The adapter keeps both lists: the history rows to display and the local packs used to
        // show their state.
        mAdapter = new EmotionDownloadListAdapter(this, mEmotionPackageBriefVOList,
            mEmoiPackageModelList);

        /*
         * 需要头尾两个分割线
         */
        LayoutInflater inflater = getLayoutInflater();
        // The same divider layout is inflated twice. The containers are added to the list, while
        // only their inner R.id.line views are kept so showHeader can hide the lines without
        // removing the rows.
        View headerViewContinter = inflater.inflate(R.layout.line_footer, null);
        headerView = headerViewContinter.findViewById(R.id.line);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerViewContinter);
        View footerViewContinter = inflater.inflate(R.layout.line_footer, null);
        footerView = footerViewContinter.findViewById(R.id.line);
        mListView.addFooterView(footerViewContinter);
        // Sets the initial divider visibility from the local packs read in initData.
        showHeader();
        
        mListView.setAdapter(mAdapter);
        mListView
            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Positions count the header row. With one header, position 1 maps to index 0,
                    // the header's position 0 maps to -1, and the footer maps to index == size;
                    // both out-of-range cases are ignored.
                    int index = position - mListView.getHeaderViewsCount();
                    if (index < 0 || index >= mEmotionPackageBriefVOList.size()) {
                        return;
                    }
                    EmotionPackageBriefVO vo = mEmotionPackageBriefVOList.get(index);
                    // Only rows whose state is non-zero open the detail screen, which receives the
                    // VO under "toEmotionDetailID"; taps on state-0 rows do nothing.
                    if (vo.getState() != 0) {
                        Intent viewIntentEmotionStore = new Intent(
                            EmotionDownListActivity.this,
                            EmotionDetailActivity_.class);
                        viewIntentEmotionStore.putExtra(
                            "toEmotionDetailID", vo);
                        mApp.getMicroApplicationContext()
                            .startActivity(mApp, viewIntentEmotionStore);
                    }
                }
            });

        // 设置对滑动时不进行加载
        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(MultimediaImageService.class.getName());
        multimediaImageService.optimizeView(mListView, null);
    }

    /*
     * 消息处理设置
     */
    private void initMessageHandler() {

        // Handlers are registered once. They are grouped under the runtime class name so
        // unregisterMessageHandler can remove them all; both places use getClass(), so they agree
        // even when running as the generated subclass.
        if (mHandlerFactory == null) {
            mHandlerFactory = HandlerFactory.getInstance();

            final String category = this.getClass().getName();

            // 下载过程中，更新进度
            mHandlerFactory
                .regist(
                    "dwd:progressupdate",
                    new HandlerAdapter(category) {

                        @Override
                        public void onMessage(
                                              Map<String, Object> intent,
                                              Bundle data) {
                            // A progress message carries "packageId" and "progress". Only packages
                            // the adapter knows receive an update.
                            String dataId = (String) intent
                                .get("packageId");
                            EmotionPackageBriefVO vo = mAdapter
                                .getModelByDataId(dataId);
                            if (vo != null) {
                                int progress = (Integer) intent
                                    .get("progress");
                                try {
                                    // The row is found through its view tag "<packageId>#prg#Tag",
                                    // and its ViewHolder is stored on that view under the key
                                    // R.layout.emotion_store_item. If the row is not on screen,
                                    // findViewWithTag gives null and the resulting exception is
                                    // logged, so that progress step is dropped.
                                    EmotionDownloadListAdapter.ViewHolder holder = (EmotionDownloadListAdapter.ViewHolder) mListView
                                        .findViewWithTag(vo.getPackageId()
                                                         + "#prg#Tag")
                                        .getTag(
                                                R.layout.emotion_store_item);
                                    mAdapter.onDownloading(holder,
                                        progress, vo);
                                } catch (Exception e) {
                                    LogCatLog.e(
                                            TAG,
                                            e.getMessage());
                                }
                            }
                        }
                    });

            // 安装消息处理
            mHandlerFactory
                .regist(
                    "com.alipay.emotion.message.install",
                    new HandlerAdapter(category) {

                        @Override
                        public void onMessage(Map<String, Object> intent,
                                              Bundle data) {
                            // Install and cancel messages both reload the local pack list instead
                            // of updating a single row.
                            refreshListView();
                        }
                    });

            // 取消下载消息处理
            mHandlerFactory
                .regist(
                    "com.alipay.emotion.message.cancel.download",
                    new HandlerAdapter(category) {

                        @Override
                        public void onMessage(Map<String, Object> intent,
                                              Bundle data) {
                            refreshListView();
                        }
                    });

        }

    }

    /*
     * 初始化rpc请求,检查版本更新
     */
    private void initRPCResult() {
        // Sends 0 when nothing is cached, otherwise the version saved by the last successful RPC.
        long lastVersion = getEmotionManagerVersion();
        runRpc(Long.valueOf(lastVersion));
    }

    /*
     * 发起rpc请求
     */
    private void runRpc(final Long version) {
        // The executor is given the title bar. With the settings below it shows a progress dialog
        // and suppresses the network-error view.
        RpcExcutor<EmotionPackageBriefResp> rpcExcutor = new RpcExcutor<EmotionPackageBriefResp>(
            this, mTitleBar) {

            @Override
            public EmotionPackageBriefResp excute(Object... objects) {
                
                // The request carries the version read from the cache, so the server answers
                // relative to what was last stored.
                return EmotionRpcServiceBiz.getInstance()
                    .getEmotionPackageDownloadHistory(version);
            }

            @Override
            public void onRpcFinish(
                                    final EmotionPackageBriefResp result,
                                    Object... objects) {
                // A null result skips everything below, including the showHeader call.
                if (result != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // 如果长度不为0，表示版本更新成功
                            if (result != null
                                    && result.emotionPackageBriefVOs != null
                                    && result.emotionPackageBriefVOs
                                        .size() != 0) {
                                updateListView(result.emotionPackageBriefVOs);
                                // Records every returned package in ExchangeHelper, adding only
                                // the ones it does not already hold.
                                for (EmotionPackageBriefVO vo : result.emotionPackageBriefVOs) {
                                    if (!ExchangeHelper
                                        .getInstence().isExchanged(
                                            vo.packageId))
                                        ExchangeHelper.getInstence()
                                            .add(vo.packageId);
                                }
                                try {
                                    // The list is stored before the version inside one try, so
                                    // when writing the list throws, the version is not advanced
                                    // either.
                                    CacheHelper
                                        .setString(
                                            "EmotionManageList",
                                            JSON.toJSONString(result.emotionPackageBriefVOs));
                                    CacheHelper
                                        .setString(
                                            "EmotionManageListVersion",
                                            Long.toString(result.version));
                                } catch (Exception e) {
                                    // Here this is the Runnable, so the log tag is that anonymous
                                    // class's name.
                                    LogCatLog.w(this
                                            .getClass()
                                            .getName(),
                                            e);
                                }
                            }
                            // Divider visibility follows the local packs, not the rows just
                            // received.
                            showHeader();
                        }
                    });
                }
            }
        };
        rpcExcutor.setShowProgressDialog(true);
        rpcExcutor.setShowNetworkErrorView(false);
        rpcExcutor.start();

    }

    /**
     * Shows both divider lines only when at least one local pack exists. Before initListView has
     * run, headerView is null and this does nothing.
     */
    private void showHeader() {
        if (headerView != null) {
            if (mEmoiPackageModelList == null || mEmoiPackageModelList.isEmpty()) {
                headerView.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * 解除注册的消息处理器
     */
    private void unregisterMessageHandler() {
        // Does nothing if init never reached initMessageHandler; otherwise removes every handler
        // registered under this class's category.
        if (mHandlerFactory != null)
            mHandlerFactory.unregistByCategory(this.getClass().getName());
    }

    /**
     * Changes the adapter's own list instance, then notifies it; assigning a new list here would
     * leave the adapter showing the old one.
     */
    private void updateListView(List<EmotionPackageBriefVO> list) {

        mEmotionPackageBriefVOList.clear();
        mEmotionPackageBriefVOList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The order matters. initData must run before initListView, which builds the adapter from its
     * lists. The adapter must exist before the RPC callback and the message handlers use it. The
     * content listener comes last.
     */
    @AfterViews
    protected void init() {
        initContent();
        initData();
        initListView();
        // 检查是否有接口更新
        initRPCResult();
        initMessageHandler();
        EmotionDataManager.getInstence().registerListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps EmotionDataManager from calling back into a destroyed
        // screen.
        EmotionDataManager.getInstence().unRegisterListener(listener);
        //不动态监听下载消息
        unregisterMessageHandler();
    }

    /**
     * The generated subclass overrides this to post the body to the UI thread and skip it once the
     * activity is finishing. The listener and message handlers depend on that.
     */
    @UiThread
    protected void refreshListView() {
        mEmoiPackageModelList = EmotionDataManager.getInstence()
            .getEmoiPackageModelList();
        // Only the local pack list is replaced; the history rows stay as they are.
        mAdapter.updateCachePackageList(mEmoiPackageModelList);
        mAdapter.notifyDataSetChanged();
        showHeader();
    }
}
