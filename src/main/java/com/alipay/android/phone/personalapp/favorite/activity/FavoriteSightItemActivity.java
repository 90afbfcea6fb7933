/*
 * Shows one saved short-video favorite and lets the user play, share or delete it. The item
 * arrives as an intent extra and is then reloaded off the UI thread from the database; the reload
 * hands off to the UpdateUiListener, which fills the avatar, name and time views on the UI thread.
 * The video plays at once when the video service already holds it. Otherwise a thumbnail is shown,
 * and the video is downloaded automatically on Wi-Fi or when the play icon is tapped. Delete first
 * runs a local database executor whose success callback submits the server delete, finishes the
 * activity and makes onDestroy broadcast a refresh. The videoReady flag is shared by the automatic
 * download callbacks and onResume so playback restarts after the activity comes back.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.android.phone.personalapp.favorite.ui.CircleProgressBar;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BackgroundListener so it can be set as the listener of the delete executor and
 * receive its success or failure.
 */
public class FavoriteSightItemActivity extends BaseActivity implements BaseExecutor.BackgroundListener {
    SightVideoPlayView videoView;

    TextView userIdView;

    TextView saveTimeView;

    MultimediaImageService imageService;

    MultimediaVideoService videoService;

    /**
     * Set from the "favorite_obj" intent extra, then replaced on a background thread by the
     * database copy; onCreate finishes when the extra is missing, so later handlers read it
     * without a null check.
     */
    MyCollectionVO collectionItem;

    CircleProgressBar progressBar;

    private RpcService rpcService;

    private FavoriteDeleteRpcModel deleteRpcModel;

    FavoriteDeleteDbModel deleteDbModel;

    BaseExecutor executor;

    Drawable avatarDrawable;

    private Drawable defaultImageDrawable;

    UpdateUiListener uiUpdateListener;

    FavoriteDbWrapHelper dbHelper;

    /**
     * Filled together with sourceText only when the item has an objGid, and normalized to an empty
     * string so the "-" join never prints null.
     */
    String userInfoText;

    String sourceText;

    /**
     * Set true only when the automatic Wi-Fi download finishes and false when that download fails;
     * the tap-to-play download path never changes it.
     */
    boolean videoReady;

    /**
     * Set only after the local delete succeeds; onDestroy reads it to decide whether to send the
     * refresh broadcast.
     */
    private boolean itemDeleted = false;

    ImageView avatarView;

    ImageView playIconView;

    APPopMenu popMenu;

    APTitleBar titleBar;
    /**
     * Tapping the inline video opens a full-screen preview through PhotoService with a one-entry
     * list built from the item's link; nothing opens if PhotoService cannot be obtained.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (collectionItem != null) {
                // Stops inline playback first so the video does not keep playing behind the
                // preview.
                if (videoView.isPlaying()) {
                    videoView.stop();
                }
                Bundle pbBundle = new Bundle();
                pbBundle.putBoolean("enableSelectOrigin", false);
                pbBundle.putBoolean("enableGridGroup", false);
                pbBundle.putBoolean("showOrigin", false);
                pbBundle.putBoolean("fullscreenPreview", true);
                pbBundle.putBoolean("FORCE_FETCCH_ORIGINAL_PHOTO", true);
                pbBundle.putBoolean("VIDEO_PLAY_FINISH_HINT", true);
                pbBundle.putString("businessId", "Favorite_20000245");
                pbBundle.putBoolean("showDotIndicator", false);
                pbBundle.putBoolean("previewClickExit", true);
                LoggerFactory.getTraceLogger().debug("FavoriteSightActivity", "The bundle of video preview is " + pbBundle.toString());
                List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
                PhotoInfo photoInfo = new PhotoInfo(collectionItem.link);
                photoInfo.setMediaType(1);
                photoInfoList.add(photoInfo);
                PhotoService photoService = (PhotoService) AlipayUtils.getExtService(PhotoService.class);
                if (photoService != null) {
                    photoService.browsePhoto(mApp, photoInfoList, pbBundle, null);
                }
            }
        }
    };

    /**
     * Must run on the UI thread because it changes view visibility; the download callbacks and
     * onResume are its callers, and the callbacks post it with runOnUiThread.
     */
    final void startPlayback() {
        videoView.start(collectionItem.link);
        playIconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
    /**
     * Passed to the share flow from the menu; only a successful share gives feedback, and a cancel
     * is ignored.
     */
    SocialSdkShareService.ShareResultHandler shareResultHandler = new SocialSdkShareService.ShareResultHandler() {

        @Override
        public boolean onTargetSelected(Activity activity, Bundle data) {
            return false;
        }

        @Override
        public void onShareSucceed(Bundle data) {
            toast(getString(R.string.send_ok), 0);
        }

        @Override
        public void onShareCanceled(Bundle data) {
        }
    };

    /**
     * Uses the application context for the toast. It is also called with null arguments when no
     * RpcService is available, so it must not read its parameters.
     */
    @Override
    public void onBgWorkFailed(BaseExecutor executor, BaseExecutor.Info info) {
        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after the local database delete. It marks the item deleted for the onDestroy broadcast,
     * submits the server delete for a one-item list on a background thread, and finishes without
     * waiting for that request.
     */
    @Override
    public void onBgWorkSuccess(BaseExecutor executor, BaseExecutor.Info info) {
        AUToast.showToastWithSuper(this, 0, getString(R.string.delete_ok), 0);
        itemDeleted = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (rpcService == null) {
                    onBgWorkFailed(null, null);
                } else {
                    List<MyCollectionVO> collectionList = new ArrayList<MyCollectionVO>();
                    collectionList.add(collectionItem);
                    deleteRpcModel = new FavoriteDeleteRpcModel(rpcService, collectionList, false);
                    deleteRpcModel.submitDelete();
                }
            }
        });
        finish();
    }

    /**
     * Callback from the background database reload; true means the item is gone and the screen
     * should close.
     */
    public interface UpdateUiListener {
        void onItemChecked(boolean isChecked);
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.favorite_sight_item_activity);
        // Services are looked up at runtime; imageService is null-checked before the avatar load
        // below.
        rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        imageService = (MultimediaImageService) AlipayUtils.getExtService(MultimediaImageService.class);
        videoService = (MultimediaVideoService) AlipayUtils.getExtService(MultimediaVideoService.class);
        avatarDrawable = getResources().getDrawable(R.drawable.avatar);
        defaultImageDrawable = getResources().getDrawable(R.drawable.def_img);
        dbHelper = new FavoriteDbWrapHelper();
        // Called after the item has been reloaded from the database; fills in the header views.
        uiUpdateListener = new UpdateUiListener() {
            @Override
            public void onItemChecked(boolean isChecked) {
                // The close check comes before any view work because a missing item has nothing to
                // show.
                if (isChecked) {
                    finish();
                    return;
                }
                // The listener is invoked from the background reload thread, so all view updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to the bundled avatar when there is no image service or no
                        // icon URL.
                        if (imageService != null && !TextUtils.isEmpty(collectionItem.objUserIcon)) {
                            imageService.loadImage(collectionItem.objUserIcon, avatarView, avatarDrawable, 150, 150, "Favorite_20000245");
                        } else {
                            avatarView.setImageResource(R.drawable.avatar);
                        }
                        // Items without an objGid show the user name. Items with one show the two
                        // names computed during the reload, for example "name-chat"; either part
                        // may be empty.
                        if (TextUtils.isEmpty(collectionItem.objGid)) {
                            userIdView.setText(collectionItem.objUserName);
                        } else {
                            userIdView.setText(userInfoText + "-" + sourceText);
                        }
                        String time;
                        // Equal timestamps mean the item was never edited, so the label shows the
                        // favorite time with the create date; any difference shows the modify
                        // label with the modified date.
                        if (collectionItem.gmtModifiedDate.compareTo(collectionItem.gmtCreateDate) == 0) {
                            time = getString(R.string.favorite_time) + FavoriteUtils.formatDateLabel(collectionItem.gmtCreateDate);
                        } else {
                            time = getString(R.string.modify_time) + FavoriteUtils.formatDateLabel(collectionItem.gmtModifiedDate);
                        }
                        saveTimeView.setText(time);
                    }
                });
            }
        };
        // The activity stays open only when the intent carries a MyCollectionVO; otherwise it
        // finishes at once without touching any views.
        boolean validate = false;
        Intent intent = getIntent();
        if (intent != null) {
            collectionItem = (MyCollectionVO) intent.getSerializableExtra("favorite_obj");
            if (collectionItem != null) {
                validate = true;
            }
        }
        if (validate) {
            // The list order matters: the click switch below treats index 0 as share and index 1
            // as delete.
            List<PopMenuItem> popMenuItemList = new ArrayList<>();
            PopMenuItem item2 = new PopMenuItem(getString(R.string.send_to_friends), R.drawable.share_friends);
            PopMenuItem item3 = new PopMenuItem(getString(R.string.delete_item), R.drawable.delete_item);
            popMenuItemList.add(item2);
            popMenuItemList.add(item3);
            popMenu = new APPopMenu(this, popMenuItemList);
            popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case 0: {
                            List<MyCollectionVO> shareList = new ArrayList<MyCollectionVO>();
                            shareList.add(collectionItem);
                            SendMessageInfo.shareCollections(shareList, shareResultHandler);
                            break;
                        }
                        case 1: {
                            // The delete goes to the local database first. The listener is
                            // assigned before execute so the result reaches onBgWorkSuccess or
                            // onBgWorkFailed.
                            deleteDbModel = new FavoriteDeleteDbModel(collectionItem);
                            executor = WorkExecutorFactory.createExecutor(deleteDbModel);
                            executor.listener = FavoriteSightItemActivity.this;
                            executor.execute();
                            break;
                        }
                    }
                }
            });
            titleBar = (APTitleBar) findViewById(R.id.title_bar);
            titleBar.setTitleText(getString(R.string.favorite_detail));
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonIcon(IconUtils.getTitleIcon_Blue(this, com.alipay.mobile.antui.R.string.iconfont_more));
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same title-bar button toggles the menu, closing it when it is already
                    // showing.
                    if (popMenu.getPopWindow().isShowing()) {
                        popMenu.dismiss();
                    } else {
                        popMenu.showAsDropDownRight(titleBar.getGenericButton());
                    }
                }
            });
            titleBar.getGenericButton().setContentDescription(getString(R.string.more_choices));
            avatarView = (ImageView) findViewById(R.id.avatar);
            playIconView = (ImageView) findViewById(R.id.play_icon);
            playIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap-to-play path: it repeats the cache check from onCreate, but downloads
                    // regardless of the network type.
                    boolean exist = videoService.isVideoAvailable(collectionItem.link);
                    if (exist) {
                        videoView.start(collectionItem.link);
                        playIconView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        playIconView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        videoService.loadShortVideo(collectionItem.link, videoView, null, new APVideoDownloadCallback() {
                            @Override
                            public void onDownloadStart(final APMultimediaTaskModel taskModel) {
                            }

                            @Override
                            public void onDownloadProgress(final APMultimediaTaskModel taskModel, final int percent) {
                                // Download callbacks may arrive off the UI thread, so each view
                                // update is posted with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setProgress(percent);
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFinished(APVideoDownloadRsp videoRsp) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startPlayback();
                                    }
                                });
                            }

                            @Override
                            public void onDownloadError(APVideoDownloadRsp videoRsp) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Restores the play icon so the user can tap to try the
                                        // download again.
                                        playIconView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        toast(getString(R.string.load_video_error), 0);
                                    }
                                });
                            }

                            @Override
                            public void onThumbDownloadFinished(APVideoDownloadRsp videoRsp) {
                            }
                        }, true, "Favorite_20000245");
                    }
                }
            });
            userIdView = (TextView) findViewById(R.id.user_id);
            saveTimeView = (TextView) findViewById(R.id.save_time);
            progressBar = (CircleProgressBar) findViewById(R.id.progressbar);
            videoView = (SightVideoPlayView) findViewById(R.id.show_sight);
            videoView.setOnClickListener(playClickListener);
            videoView.setContentDescription(getString(R.string.video));
            // Reloads the item off the UI thread; a null result means it no longer exists as a
            // non-deleted row, so the activity finishes.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MyCollectionVO obj = dbHelper.getNonDeletedById(collectionItem);
                    if (obj == null) {
                        finish();
                        return;
                    }
                    collectionItem = obj;
                    // The display names are looked up here, off the UI thread, so the UI callback
                    // only has to set text.
                    if (!TextUtils.isEmpty(collectionItem.objGid)) {
                        userInfoText = FavoriteUtils.getStrangerDisplayName(collectionItem.objUid,
                                collectionItem.objLId, collectionItem.fromSource, collectionItem.objGid);
                        sourceText = FavoriteUtils.getChatDisplayName(collectionItem.objGid, collectionItem.fromSource);
                        userInfoText = TextUtils.isEmpty(userInfoText) ? "" : userInfoText;
                        sourceText = TextUtils.isEmpty(sourceText) ? "" : sourceText;
                    }
                    // Copies the field to a local first because onDestroy may clear it meanwhile;
                    // the null check skips the UI update after destruction.
                    UpdateUiListener listener = uiUpdateListener;
                    if (listener != null) {
                        listener.onItemChecked(collectionItem == null);
                    }
                }
            });

            // Width and height are stored as strings. A failed parse is logged and leaves zero,
            // which skips the resize below.
            int width = 0;
            int height = 0;
            try {
                width = Integer.parseInt(collectionItem.width);
                height = Integer.parseInt(collectionItem.height);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("FavoriteSightItemActivity", e);
            }

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Only landscape videos are resized, to 331 by 186 dp. For example, a 640 by 360 item
            // at density 3.0 becomes 993 by 558 px; casting to int truncates fractions. Portrait
            // or unknown sizes keep the layout's size.
            if (width > 0 && height > 0 && width > height && dm != null) {
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 331.0f, dm);
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 186.0f, dm);
                videoView.setLayoutParams(params);
            }

            // When the video service already holds the video, playback starts with no download and
            // no progress indicator.
            boolean exist = videoService.isVideoAvailable(collectionItem.link);
            if (exist) {
                videoView.start(collectionItem.link);
                playIconView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                // Shows the thumbnail, or the default image while it loads. Its callbacks are
                // empty because the service draws into the view itself.
                videoService.loadVideoThumb(collectionItem.link, videoView, defaultImageDrawable, new APImageDownLoadCallback() {
                    @Override
                    public void onProcess(String localId, int percent) {
                    }

                    @Override
                    public void onSucc(final APImageDownloadRsp rsp) {
                    }

                    @Override
                    public void onError(APImageDownloadRsp rsp, Exception e) {
                    }
                }, "Favorite_20000245");
                // Downloads automatically only on Wi-Fi; on other networks the play icon is shown
                // so the user starts the download by tapping.
                if (FavoriteUtils.isWifiConnected(this)) {
                    playIconView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    videoService.loadShortVideo(collectionItem.link, videoView, null, new APVideoDownloadCallback() {
                        @Override
                        public void onDownloadStart(final APMultimediaTaskModel taskModel) {
                        }

                        @Override
                        public void onDownloadProgress(final APMultimediaTaskModel taskModel, final int percent) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(percent);
                                }
                            });
                        }

                        @Override
                        public void onDownloadFinished(APVideoDownloadRsp videoRsp) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Recorded so onResume can restart playback after the activity
                                    // is paused and resumed.
                                    videoReady = true;
                                    startPlayback();
                                }
                            });
                        }

                        @Override
                        public void onDownloadError(APVideoDownloadRsp videoRsp) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the toast and view changes when the activity is
                                    // already finishing, for example after a delete or a failed
                                    // reload.
                                    if (!isFinishing()) {
                                        videoReady = false;
                                        playIconView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        toast(getString(R.string.load_video_error), 0);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onThumbDownloadFinished(APVideoDownloadRsp videoRsp) {
                        }
                    }, true, "Favorite_20000245");
                } else {
                    // Leaves the choice to the user: the play icon's listener starts the download.
                    playIconView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            FavoriteSightItemActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a still-running background reload from updating views of a
        // destroyed activity.
        uiUpdateListener = null;
        // The refresh broadcast goes out only after a successful delete, with the deleted flag as
        // an extra, so the list screen can drop the item.
        if (itemDeleted) {
            Intent intent = new Intent("com.alipay.android.phone.personalapp.favorite.refresh.sight");
            intent.putExtra("favorite_is_deleted", itemDeleted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback when returning, for example from the full-screen preview that stopped
        // the inline video, but only if the automatic download had finished.
        if (videoReady) {
            startPlayback();
        }
    }
}
