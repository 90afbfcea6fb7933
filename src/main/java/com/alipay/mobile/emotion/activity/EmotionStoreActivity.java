/*
 * Shows the emoticon store: package summaries under an advertisement banner and, when the maker is
 * online, a header that opens the emoticon maker app. Data comes first from a cached JSON list,
 * then from an RPC sent with the cached list version; a non-empty reply replaces the shown list
 * and is cached together with its version. Install state comes from EmotionDataManager. Its change
 * notices and the install and cancel-download messages all refresh the adapter, while progress
 * messages update a single row. The annotation-driven subclass calls init once the views are
 * bound, and onDestroy removes the listener and message handlers.
 */
package com.alipay.mobile.emotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.adapter.EmotionStoreAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerFactory;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.EmotionMakerHelper;
import com.alipay.mobile.emotion.util.EmotionRpcServiceBiz;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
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

@EActivity(resName = "emotion_store_activity")
public class EmotionStoreActivity extends BaseActivity {

    private final static String           TAG                   = EmotionStoreActivity.class
                                                                    .getSimpleName();
    /**
     * Image id passed to the image service for the maker header's avatar.
     */
    private final static String           EMOTION_MAKER_ICON_FID = "fJ2NUpOxRKe3ckK-RDo7swAAACMAAQED";

    @ViewById(resName = "titleBar")
    protected APTitleBar                  mTitleBar;

    @ViewById(resName = "listview")
    protected APListView                  mListView;

    /**
     * Never null after initData; the adapter is built on this same object, and updateListView
     * refills it in place.
     */
    private List<EmotionPackageBriefVO>   mEmotionPackageBriefVOList;
    private List<EmoiPackageModel>        mEmoiPackageModelList = null;
    private EmotionStoreAdapter           mEmotionStoreAdapter;
    private HandlerFactory                mHandlerFactory       = null;
    private MultimediaImageService        imageService;

    private final EmotionDataManager.OnChangeEmoiPackageListListener listener = new EmotionDataManager.OnChangeEmoiPackageListListener() {

        @Override
        public void OnChange(EmotionConstants.ChangeType type, int pkgId) {
            refreshListView(); // need update ui  
        }
    };

    /**
     * Reads the list version saved with the last non-empty RPC reply; with nothing cached it
     * returns 0.
     */
    private long getEmotionStoreVersion() {
        String versionStr = CacheHelper
            .getString("EmotionStoreListVersion");
        long version = 0;
        if (!StringUtils.isEmpty(versionStr)) {
            version = Long.parseLong(versionStr);
        }
        return version;
    }

    private void initContent() {
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Intent to management page
                Intent intent = new Intent(EmotionStoreActivity.this,
                    EmotionManagerActivity_.class);
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
            }
        });
    }

    private void initData() {
        String datas = CacheHelper.getString("EmotionStoreList");
        // A cache entry that fails to parse is logged and leaves the list null, so it falls
        // through to the empty list below.
        if (!StringUtils.isEmpty(datas)) {
            try {
                mEmotionPackageBriefVOList = JSON.parseObject(datas,
                    new TypeReference<List<EmotionPackageBriefVO>>() {
                    });
            } catch (Exception e) {
                //safe,eat for input
                LogCatLog.w(getClass().getName(), e);
            }
        }

        if (null == mEmotionPackageBriefVOList) {
            mEmotionPackageBriefVOList = new ArrayList<EmotionPackageBriefVO>();
        }

        // Installed packages, given to the adapter alongside the store list; refreshListView later
        // replaces this reference.
        mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();
    }

    private void initEmotionMaker() {
        View headerView = getLayoutInflater().inflate(R.layout.emotion_store_header, null);
        APImageView newEmoiAvatar = (APImageView) headerView.findViewById(R.id.img_new_emoi);
        // The new-item badge is always hidden in this header.
        newEmoiAvatar.setVisibility(View.GONE);
        APImageView emoiAvatar = (APImageView) headerView.findViewById(R.id.emoi_avatar);
        imageService.loadImage(EMOTION_MAKER_ICON_FID, emoiAvatar, null,
                "social_emotion");
        APButton makeEmoiButton = (APButton) headerView.findViewById(R.id.btn_make_emoi);
        // The button and the whole header share one listener, so a tap anywhere on the header
        // opens the maker.
        makeEmoiButton.setOnClickListener(viewClickListener);
        headerView.setOnClickListener(viewClickListener);
        mListView.addHeaderView(headerView);
    }

    private void initListView() {
        mEmotionStoreAdapter = new EmotionStoreAdapter(this, mEmotionPackageBriefVOList,
            mEmoiPackageModelList);
        // The banner is always the first header and the maker header is optional, so one or two
        // headers come before the first package row.
        APAdvertisementView advView = new APAdvertisementView(this, "EMOJI_STORE_BANNER");
        mListView.addHeaderView(advView);
        if (EmotionMakerHelper.isMakerOnline()) {
            initEmotionMaker();
        }
        mListView.setAdapter(mEmotionStoreAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions count headers, so the header count is subtracted. With the banner
                // and the maker header, position 2 maps to package index 0; with the banner alone,
                // position 1 does.
                EmotionPackageBriefVO te = mEmotionPackageBriefVOList.get(position
                                                                          - mListView
                                                                              .getHeaderViewsCount());
                Intent intent = new Intent(EmotionStoreActivity.this, EmotionDetailActivity_.class);
                intent.putExtra("toEmotionDetailID", te);
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
            }
        });
        
        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        multimediaImageService.optimizeView(mListView, null);
    }

    private void initMessageHandler() {
        // Registers only once. All three handlers share the class name as their category, which
        // unregisterMessageHandler uses to remove them together.
        if (null == mHandlerFactory) {
            mHandlerFactory = HandlerFactory.getInstance();
            final String id = getClass().getName();
            mHandlerFactory.regist("dwd:progressupdate", new HandlerAdapter(id) {
                @Override
                public void onMessage(Map<String, Object> message, Bundle extra) {
                    // update download process bar.
                    String dataId = (String) message.get("packageId");
                    // Progress for a package not in the store list is ignored.
                    EmotionPackageBriefVO model = mEmotionStoreAdapter.getModelByDataId(dataId);
                    if (null == model) {
                        return;
                    }

                    int process = (Integer) message.get("progress");
                    try {
                        // The row is found by the tag packageId + "#prg#Tag", and its ViewHolder
                        // is stored under the key R.layout.emotion_store_item. When that row is
                        // not on screen, no view carries the tag; the exception is caught and
                        // logged, and the update is dropped.
                        View v = mListView.findViewWithTag(model.getPackageId()
                                                           + "#prg#Tag");
                        EmotionStoreAdapter.ViewHolder holder = (EmotionStoreAdapter.ViewHolder) v
                            .getTag(R.layout.emotion_store_item);
                        mEmotionStoreAdapter.onDownloading(holder, process, model);
                    } catch (Exception e) {
                        LogCatLog.e(TAG, e.getMessage());
                    }
                }
            });

            // Install and cancel messages only reload install state from the data manager; the
            // store list itself is unchanged.
            mHandlerFactory.regist("com.alipay.emotion.message.install", new HandlerAdapter(id) {
                @Override
                public void onMessage(Map<String, Object> message, Bundle extra) {
                    //need update ui
                    refreshListView();
                }
            });

            mHandlerFactory.regist("com.alipay.emotion.message.cancel.download",
                new HandlerAdapter(id) {
                    @Override
                    public void onMessage(Map<String, Object> message, Bundle extra) {
                        //need update ui
                        refreshListView();
                    }
                });
        }
    }

    private void initRPCResult() {
        // Sends the cached version, which is 0 when nothing is cached.
        runRpc(getEmotionStoreVersion());
    }

    private void runRpc(final Long version) {
        // RpcExcutor calls excute for the request and hands its result to onRpcFinish; a null
        // result changes nothing.
        RpcExcutor<EmotionPackageBriefResp> executor = new RpcExcutor<EmotionPackageBriefResp>(
            EmotionStoreActivity.this, mTitleBar) {

            @Override
            public EmotionPackageBriefResp excute(Object... args) {
                return EmotionRpcServiceBiz.getInstance().getEmotionPackageList(version);
            }

            @Override
            public void onRpcFinish(final EmotionPackageBriefResp result, Object... args) {
                if (null != result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a non-empty package list is shown and cached; an empty or
                            // missing list keeps whatever was loaded from the cache.
                            if (result != null && result.emotionPackageBriefVOs != null
                                && result.emotionPackageBriefVOs.size() != 0) {
                                updateListView(result.emotionPackageBriefVOs);
                                try {
                                    // The list and its version are stored together, so the next
                                    // visit starts from this list and sends this version. If
                                    // writing fails it is only logged, and the screen already
                                    // shows the new list.
                                    CacheHelper.setString(
                                        "EmotionStoreList",
                                        JSON.toJSONString(result.emotionPackageBriefVOs));
                                    CacheHelper
                                        .setString(
                                            "EmotionStoreListVersion",
                                            Long.toString(result.version));
                                } catch (Exception e) {
                                    //safe,eat for output
                                    LogCatLog.w(getClass().getName(), e);
                                }
                            }
                        }
                    });
                }
            }
        };
        // A progress dialog covers the request, and no network error view replaces the list, so
        // the cached list stays on screen.
        executor.setShowProgressDialog(true);
        executor.setShowNetworkErrorView(false);
        executor.start();
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {

                                                       @Override
                                                       public void onClick(View v) {
                                                           try {
                                                               // go to emotion maker
                                                               Bundle params = new Bundle();
                                                               params.putString(
                                                                   "actionType",
                                                                   "emotionCapture");
                                                               // Starts another micro app by its id with actionType
                                                               // emotionCapture; a load failure is only logged.
                                                               AlipayApplication.getInstance()
                                                                   .getMicroApplicationContext()
                                                                   .startApp(null,
                                                                       "20001073",
                                                                       params);
                                                           } catch (AppLoadException e) {
                                                               LogCatLog.e(TAG, e);
                                                           }
                                                       }
                                                   };

    private MultimediaImageService getImageService() {
        MultimediaImageService iService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(MultimediaImageService.class.getName());
        return iService;
    }

    @AfterViews
    protected void init() {
        // Order matters. initEmotionMaker needs the image service, and the adapter is built from
        // the lists that initData loads. The adapter must also exist before RPC results, messages
        // or data manager changes reach it.
        imageService = getImageService();
        initContent();
        initData();
        initListView();
        initRPCResult();
        initMessageHandler();
        EmotionDataManager.getInstence().registerListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in init.
        EmotionDataManager.getInstence().unRegisterListener(listener);
        unregisterMessageHandler();
    }

    private void unregisterMessageHandler() {
        if (null != mHandlerFactory) {
            mHandlerFactory.unregistByCategory(getClass().getName());
        }
    }

    @SuppressWarnings("unchecked")
    private void updateListView(final List<EmotionPackageBriefVO> list) {
        // Refilled in place rather than reassigned, so the object passed to the adapter
        // constructor holds the new data.
        mEmotionPackageBriefVOList.clear();
        mEmotionPackageBriefVOList.addAll(list);
        mEmotionStoreAdapter.notifyDataSetChanged(); // need update ui ,now in main thread;
    }

    @UiThread
    protected void refreshListView() {
        // Rereads installed packages and hands them to the adapter so rows show current install
        // state; the subclass override posts this to the UI thread and skips it once the activity
        // is finishing.
        mEmoiPackageModelList = EmotionDataManager.getInstence().getEmoiPackageModelList();
        mEmotionStoreAdapter.updateCachePackageList(mEmoiPackageModelList);
        mEmotionStoreAdapter.notifyDataSetChanged();
    }
}
