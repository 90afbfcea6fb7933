/*
 * Shows one page of an emotion-maker template as a two-column sticker grid for a cropped face, and
 * drives the flow from getting the template to saving and sending the composed package.
 * onCreateView finishes the host activity unless a face path, a face id and a template were set
 * through the setters or restored from saved state. It then loads an already unpacked sticker set,
 * unzips a downloaded zip, or downloads the zip first. The helper listeners and runnables in this
 * package read and write its package-private fields. updateState maps the state to widget
 * visibility, and work that finishes on background threads returns through postToUiThread.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.emotionmaker.adapter.EmotionStickerListAdapter;
import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.sticker.StickerJson;
import com.alipay.android.phone.emotionmaker.sticker.StickerSetJson;
import com.alipay.android.phone.emotionmaker.util.RunStatusTask;
import com.alipay.android.phone.emotionmaker.util.StickerManager;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class EmotionStickerListFragment extends Fragment {
    private static final String TAG = "EmotionSticker";
    private static final String KEY_FACE_PATH = "KEY_FACE_PATH";
    private static final String KEY_FACE_ID = "KEY_FACE_ID";
    private static final String KEY_MODEL = "KEY_MODEL";

    /**
     * Rebuilt by loadStickers. The adapter is given this same list object, SaveClickListener
     * starts one gif encode per entry, and ComposeFinishCallback copies one thumbnail per entry.
     */
    List<EmotionStickerListItem> stickerItems = new ArrayList<EmotionStickerListItem>();

    private RecyclerView listView;

    /**
     * 抠图后的头像文件
     */
    private String facePath = null;
    /**
     * 抠图后的文件ID
     */
    String faceId = null;
    /**
     * 当前页的表情包模板
     */
    EmotionPackageBriefVO packageBrief;
    /**
     * Set to null in onDestroyView; every later user checks for null before using it.
     */
    EmotionStickerListAdapter adapter;

    /**
     * Null until loadStickers parses the set json. Its stickers decide the composed-gif check in
     * onCreateView and the entries in the package's info.json.
     */
    StickerSetJson stickerSet;

    private MultimediaFileService multimediaService;

    // UI controls
    private APRelativeLayout loadingLayout;
    private APRelativeLayout saveContainer;
    private APProgressBar makingProgress;
    private APProgressBar savingProgress;
    private APButton saveButton;
    private APButton remakeButton;
    APFlowTipView errorView;

    private ThreadPoolExecutor executor;
    /**
     * Passed straight through to the adapter together with executor.
     */
    private Map<String, WeakReference<RunStatusTask>> runStatusTasks;

    private View rootView;

    private static final int STATE_MAKING = 0;// 进行中
    private static final int STATE_MAKE_SUCCESS = 1;
    private static final int STATE_TO_SAVE = 2;
    private static final int STATE_SAVING = 3;
    private static final int STATE_SAVE_FINISH = 4;

    /**
     * 当前页面状态
     */
    int state = STATE_MAKE_SUCCESS;

    /**
     * Null when the service lookup finds nothing; SaveClickListener then skips sharing.
     */
    SocialSdkChatService chatService;

    /**
     * Set true in onDestroyView and false again in each onCreateView; while it is true,
     * updateState leaves the views alone.
     */
    boolean destroyed = false;

    /**
     * Set by PackageAddCallback when the maker package is added; used as the shared package id
     * when sending.
     */
    String packageId;
    int pageIndex = 0;

    /**
     * StickerChangedHandler uses this to choose send mode (4) over save mode (2); it is cleared
     * when the face id changes.
     */
    boolean saved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values are restored only when a field is missing and a bundle exists. The string
        // defaults are "", so a restored empty face path passes the null check below but is caught
        // by the isEmpty check further down.
        if ((facePath == null || faceId == null || packageBrief == null) && savedInstanceState != null) {
            facePath = savedInstanceState.getString(KEY_FACE_PATH, "");
            faceId = savedInstanceState.getString(KEY_FACE_ID, "");
            packageBrief = (EmotionPackageBriefVO) savedInstanceState.getSerializable(KEY_MODEL);
        }

        rootView = inflater.inflate(R.layout.emotion_sticker_list_fragment, null);
        // A recreated view turns updateState back on after onDestroyView switched it off.
        destroyed = false;

        // Without a face or a template nothing can be built, so the host activity is closed; a
        // view is still returned as onCreateView requires.
        if (facePath == null || faceId == null || packageBrief == null) {
            getActivity().finish();
            return rootView;
        }

        LogCatLog.d(TAG, "Page" + pageIndex + " onCreateView ");

        multimediaService = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());
        chatService = (SocialSdkChatService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkChatService.class.getName());

        if (packageBrief == null || facePath.isEmpty()) {
            getActivity().finish();
            return rootView;
        }

        makingProgress = (APProgressBar) rootView.findViewById(R.id.emotion_making);
        loadingLayout = (APRelativeLayout) rootView.findViewById(R.id.emotion_loading);
        errorView = (APFlowTipView) rootView.findViewById(R.id.error_view);
        remakeButton = (APButton) rootView.findViewById(R.id.remake_button);
        saveContainer = (APRelativeLayout) rootView.findViewById(R.id.save_container);
        savingProgress = (APProgressBar) rootView.findViewById(R.id.emotion_saving);
        saveButton = (APButton) rootView.findViewById(R.id.save_button);

        remakeButton.setOnClickListener(new CaptureClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        listView = (RecyclerView) rootView.findViewById(R.id.emotion_sticker_list_view);

        // Two columns: for example, 5 stickers fill 3 rows.
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The adapter receives the shared executor and task map from setExecutorService. Its
        // change events go through StickerChangedHandler back into updateState.
        adapter = new EmotionStickerListAdapter(getActivity(), new StickerChangedHandler(this), pageIndex, executor, runStatusTasks);

        adapter.croppedFacePath = facePath;
        adapter.faceId = faceId;
        listView.setAdapter(adapter);

        // There are three paths. If the zip, the unpacked folder and the set json all exist, the
        // stickers load right here. If only the zip exists, it is unzipped. If there is no zip, it
        // is downloaded first. The last two paths show the making state until they finish.
        if (StickerManager.hasPackageZip(packageBrief.getPackageFid())) {
            if (StickerManager.isStickerDirExists(packageBrief.getPackageFid())
                && StickerManager.hasStickerSetJson(packageBrief.getPackageFid())) {
                LogCatLog.d(TAG, "Page" + pageIndex + " emotion package exists!");
                loadStickers();
                refreshList();
            } else {
                //已下载  未解压解析
                updateState(STATE_MAKING);
                new StickerUnzipTask(this).execute();
            }
        } else {
            // 本地无该模板的zip包，先下载
            updateState(STATE_MAKING);
            downloadPackage();
        }

        //已经存在 gif 文件，显示 send 按钮，而不是 save 按钮
        if (stickerSet != null && stickerSet.stickers != null && stickerSet.stickers.size() > 0
            && StickerManager.isGifComposed(stickerSet.stickers.get(0).stickerId, packageBrief.packageFid, packageBrief.packageId, faceId)) {
            saved = true;
            updateState(STATE_SAVE_FINISH);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter makes later notify and visibility calls do nothing once the view is
        // gone.
        adapter = null;
        destroyed = true;
        super.onDestroyView();
    }

    /**
     * 把当前可见状态同步给适配器
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint may run before the adapter exists, so the current hint is copied to
        // the adapter here.
        boolean userVisibleHint = getUserVisibleHint();
        if (adapter != null) {
            adapter.setContainerVisible(userVisibleHint);
        }
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.setContainerVisible(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the three inputs that onCreateView needs in order to rebuild the page.
        outState.putString(KEY_FACE_PATH, facePath);
        outState.putString(KEY_FACE_ID, faceId);
        outState.putSerializable(KEY_MODEL, packageBrief);
    }

    /**
     * Always replaces the face path. When the face id changes, the saved flag is reset and state
     * is assigned directly rather than through updateState, so no widget changes here.
     */
    public void setCroppedFacePath(String path, String id) {
        LogCatLog.d(TAG, "Page" + pageIndex + " croppedFaceId=" + id);
        facePath = path;

        //不是同个人脸图片
        if (!StringUtils.equals(id, faceId)) {
            faceId = id;
            saved = false;
            state = STATE_MAKING;
        }
    }

    public void setEmotionPackageBriefVO(EmotionPackageBriefVO vo, int pageIndex) {
        this.packageBrief = vo;
        this.pageIndex = pageIndex;
    }

    public void setExecutorService(ThreadPoolExecutor executor, Map<String, WeakReference<RunStatusTask>> runStatusTasks) {
        this.executor = executor;
        this.runStatusTasks = runStatusTasks;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogCatLog.d(TAG, "Page" + pageIndex + " setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            adapter.setContainerVisible(isVisibleToUser);
        }
    }

    /** Shows the error tip with a retry action, as a failed download does. */
    final void showError(String tips, String action) {
        errorView.resetFlowTipType(APFlowTipView.TYPE_EMPTY);
        errorView.setVisibility(View.VISIBLE);
        errorView.setTips(tips);
        errorView.setNoAction();
        errorView.setAction(action, new RetryClickListener(this));
    }

    final void updateState(int state) {
        // Callbacks such as downloads, unzips and saves can finish after the view was destroyed;
        // returning early here keeps them away from stale views.
        if (destroyed) {
            LogCatLog.d(TAG, "Ooops, Page" + this.pageIndex + " was destoryed,  updateState: " + state);
            return;
        }

        // The state is stored before the switch because SaveClickListener reads it to decide what
        // a click does.
        this.state = state;

        switch (state) {
            // 模板包加载中
            case STATE_MAKING:
                loadingLayout.setVisibility(View.VISIBLE);
                saveContainer.setVisibility(View.GONE);
                remakeButton.setVisibility(View.GONE);
                makingProgress.setVisibility(View.VISIBLE);
                break;
            // The loading overlay and both buttons are hidden, while the making progress bar stays
            // visible.
            case STATE_MAKE_SUCCESS:
                loadingLayout.setVisibility(View.GONE);
                saveContainer.setVisibility(View.GONE);
                remakeButton.setVisibility(View.GONE);
                makingProgress.setVisibility(View.VISIBLE);
                break;
            // 待保存
            case STATE_TO_SAVE:
                loadingLayout.setVisibility(View.GONE);
                saveContainer.setVisibility(View.VISIBLE);
                saveButton.setText(getResources().getString(R.string.emotion_to_save));
                saveButton.setVisibility(View.VISIBLE);
                savingProgress.setVisibility(View.GONE);
                remakeButton.setVisibility(View.VISIBLE);
                makingProgress.setVisibility(View.GONE);
                break;
            // 点击了保存，正在保存
            case STATE_SAVING:
                loadingLayout.setVisibility(View.GONE);
                saveContainer.setVisibility(View.VISIBLE);
                saveButton.setText(getResources().getString(R.string.emotion_to_save));
                saveButton.setVisibility(View.VISIBLE);
                savingProgress.setVisibility(View.VISIBLE);
                remakeButton.setVisibility(View.VISIBLE);
                makingProgress.setVisibility(View.GONE);
                break;
            //保存成功后，改为发送按钮
            case STATE_SAVE_FINISH:
                loadingLayout.setVisibility(View.GONE);
                saveContainer.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // With this text the button sends; SaveClickListener treats a click in state 4 as
                // sharing the package.
                saveButton.setText(getResources().getString(R.string.emotion_send));
                savingProgress.setVisibility(View.GONE);
                remakeButton.setVisibility(View.VISIBLE);
                makingProgress.setVisibility(View.GONE);
                break;
        }
    }

    final void postToUiThread(Runnable r) {
        // The runnable is dropped silently when the activity is gone or finishing, or the fragment
        // is detached. Otherwise it is wrapped in SafeRunnable, so an exception is logged instead
        // of escaping.
        if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
            getActivity().runOnUiThread(new SafeRunnable(this, r));
        }
    }

    final void loadStickers() {
        File setJson = new File(StickerManager.getStickerSetJsonPath(packageBrief.packageFid));
        // When the set json is missing, the method returns with the list and the state left
        // unchanged.
        if (!setJson.exists()) {
            return;
        }
        stickerSet = StickerManager.loadSetJson(setJson);

        // A failed parse leaves stickerSet null, because the result was assigned above.
        if (stickerSet == null || stickerSet.stickers == null) {
            return;
        }

        LogCatLog.d(TAG, "Page" + this.pageIndex + " initEmotionStickersList ...");

        // Cleared first so that loading again does not add duplicate entries.
        stickerItems.clear();

        // Starts true, so an empty set ends in STATE_TO_SAVE. Stickers with statuses 2, 2 and 0
        // end in STATE_MAKE_SUCCESS.
        boolean composed = true; //初始化时判断是否全部gif已经生成过

        for (StickerJson sticker : stickerSet.stickers) {
            if (sticker == null) {
                continue;
            }

            EmotionStickerListItem e = new EmotionStickerListItem();
            // The item's packageId holds the template's packageFid, and stickerName holds the
            // thumbnail file path.
            e.packageId = packageBrief.packageFid;
            e.stickerId = sticker.stickerId;
            e.stickerName = StickerManager.getPackageDir(packageBrief.packageFid) + "packages"
                            + File.separator + sticker.stickerId + "_thumbnail.png";
            e.frameDurations = sticker.frame_duration;

            // 2 表示已合成
            e.frameIndex = StickerManager.checkMd5(sticker.stickerId, packageBrief.packageFid, faceId) ? 2 : 0;
            if (e.frameIndex != 2) {
                composed = false;
            }
            e.frameJson = StickerManager.loadFrameJson(sticker.stickerId, packageBrief.packageFid);

            LogCatLog.d(TAG, "Page" + this.pageIndex + " item=" + packageBrief.packageFid + " croppedFaceId=" + faceId + " status=" + e.frameIndex);

            stickerItems.add(e);
        }

        if (composed) {
            updateState(STATE_TO_SAVE);
        } else {
            updateState(STATE_MAKE_SUCCESS);
        }

        if (adapter != null) {
            // The adapter gets the same list object, not a copy.
            adapter.items = stickerItems;
            adapter.notifyDataSetChanged();
        }
    }

    final void refreshList() {
        // Posting lets callers on any thread ask for a redraw.
        postToUiThread(new NotifyDataRunnable(this));
    }

    final void downloadPackage() {
        // The zip is fetched by the template's fid and saved to its zip path. This method also
        // runs again from RetryClickListener.
        APFileReq req = new APFileReq();
        req.setCloudId(packageBrief.getPackageFid());
        req.setSavePath(StickerManager.getZipPath(packageBrief.getPackageFid()));
        multimediaService.downLoad(req, new DownloadCallback2(this));
    }
}
