/*
 * Shows one favorited image with its owner, source and save time, and offers share, save-to-album
 * and delete. onCreate reads a MyCollectionVO from the intent and sizes the image view. It then
 * reloads that record from the local database on a background thread and resolves group display
 * names. Finally it hands off to updateUiListener, which fills the views and starts the image
 * download on the UI thread. Delete goes through a database executor whose success callback sets
 * deleted, queues the RPC delete and finishes; onDestroy then broadcasts a refresh when deleted is
 * set.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageCacheQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.android.phone.personalapp.favorite.ui.InfoDialog;
import com.alipay.android.phone.personalapp.favorite.util.UiHelper;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.common.logging.LogCatLog;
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
 * 收藏夹的图片展示ACTIVITY
 */
public class FavoriteImageItemActivity extends BaseActivity implements InfoDialog.OnInfoDialogClickListener, BaseExecutor.BackgroundListener {

    APTitleBar                        titleBar                = null;

    ImageView                         avatar;

    TextView                          userIdView;

    TextView                          saveTimeView;

    private ImageView                 imageShadow;

    ImageView                         image;

    /**
     * Starts as the intent's copy and is replaced on a background thread by the database copy,
     * which every later callback reads.
     */
    MyCollectionVO                    collection;

    Drawable                          defaultImage;

    Drawable                          defaultAvatar;

    /**
     * Set only by loadCallback.onSucc and never cleared; until it is set, a long press on the
     * image does nothing.
     */
    private boolean                   imageLoaded;

    MultimediaImageService            imageService;

    private RpcService                rpcService;

    BaseExecutor                      executor;

    private FavoriteDeleteRpcModel    deleteModel;

    FavoriteDeleteDbModel             deleteDbModel;

    /**
     * Computed once in onCreate and passed both to loadImage and to the cache query in
     * onInfoDialogClick, so the save lookup uses the same size the image was loaded at.
     */
    int                               imageWidth;

    int                               imageHeight;

    /**
     * Set only after the local delete succeeds; onDestroy reads it to decide whether to send the
     * refresh broadcast.
     */
    private boolean                   deleted                 = false;

    APPopMenu                         popMenu;

    /**
     * onDestroy sets this to null so a background reload that finishes after the activity is gone
     * does not touch its views.
     */
    UpdateUiListener                  updateUiListener;

    FavoriteDbWrapHelper              dbHelper;

    /**
     * ownerInfo and sourceInfo are filled only for items with a non-empty objGid and are joined as
     * "owner-source" in the name line.
     */
    String                            ownerInfo;

    String                            sourceInfo;

    /**
     * isDataMissing true means the activity should close instead of filling its views.
     */
    public interface UpdateUiListener {
        void onDataLoaded(boolean isDataMissing);

    }

    /**
     * Posts finish to the UI thread so it can be called from the background reload as well as from
     * onCreate; the caller keeps running after it returns.
     */
    final void closeActivity() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onInfoDialogClick(String msg, Object obj) {
        // The chosen entry is matched by its display text, so these strings must match the labels
        // the long-press dialog was built with.
        if (TextUtils.equals(msg, getString(R.string.send_others))) {
            shareCollection();
        } else if (TextUtils.equals(msg, getString(R.string.store_pic))) {
            // Looks up the already cached copy of the link at the size computed in onCreate; on
            // success the cached file path is copied into the camera album.
            APImageCacheQuery query = new APImageCacheQuery(collection.link, imageWidth, imageHeight);
            APImageQueryResult queryResult = imageService.queryImageFor(query);
            boolean isQuerySuccess = queryResult != null && queryResult.success;
            if (isQuerySuccess) {
                LogCatLog.d("favorite", "query image Success ");
                toast(getString(R.string.store_ok), 0);
                AlipayUtils.copyToCameraAlbum(queryResult.path);
            } else {
                LogCatLog.d("favorite", "query image failed" + queryResult);
                toast(getString(R.string.store_error), 0);
            }
        }
    }

    /**
     * Wraps the single item in a list because shareCollections takes a batch.
     */
    final void shareCollection() {
        final List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
        list.add(collection);
        SendMessageInfo.shareCollections(list, shareResultHandler);
    }

    /**
     * Only a successful share gives feedback, as a toast; cancelling does nothing, and
     * onTargetSelected returns false.
     */
    private SocialSdkShareService.ShareResultHandler shareResultHandler = new SocialSdkShareService.ShareResultHandler() {

                                                                            @Override
                                                                            public boolean onTargetSelected(Activity arg0,
                                                                                                            Bundle arg1) {

                                                                                return false;
                                                                            }

                                                                            @Override
                                                                            public void onShareSucceed(Bundle bundle) {

                                                                                toast(getString(R.string.send_ok), 0);

                                                                            }

                                                                            @Override
                                                                            public void onShareCanceled(Bundle arg0) {

                                                                            }
                                                                        };

    /**
     * Also called directly with null arguments when no RpcService is available; the toast uses the
     * application context.
     */
    @Override
    public void onBgWorkFailed(BaseExecutor executor, BaseExecutor.Info text) {
        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after the local database delete succeeds. It sets deleted first so onDestroy will
     * broadcast, then queues the RPC delete and finishes without waiting for it.
     */
    @Override
    public void onBgWorkSuccess(BaseExecutor executor, BaseExecutor.Info text) {
        deleted = true;
        AUToast.showToastWithSuper(this, 0, getString(R.string.delete_ok), 0);
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Without an RpcService the local row is already gone but only the failure toast
                // is shown.
                if (rpcService == null) {
                    onBgWorkFailed(null, null);
                } else {
                    final List<MyCollectionVO> list = new ArrayList<MyCollectionVO>();
                    list.add(collection);
                    deleteModel = new FavoriteDeleteRpcModel(rpcService, list, false);
                    deleteModel.submitDelete();
                }
            }
        });
        finish();
    }

    /**
     * Download callback for the main image; only onError and onSucc do anything.
     */
    APImageDownLoadCallback loadCallback = new APImageDownLoadCallback() {

        @Override
        public void onError(APImageDownloadRsp arg0, Exception arg1) {
            // Only a file-not-exist result is acted on; other errors leave the default image in
            // place.
            boolean empty = APImageRetMsg.RETCODE.FILE_NOT_EXIST == arg0.getRetmsg().getCode();
            if (empty) {
                Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), getString(R.string.save_no_result), Toast.LENGTH_SHORT).show();
                // Treats a missing file as a dead favorite and deletes it through the same
                // executor flow as the menu delete, so success also finishes the screen.
                deleteDbModel = new FavoriteDeleteDbModel(collection);
                executor = WorkExecutorFactory.createExecutor(deleteDbModel);
                executor.listener = FavoriteImageItemActivity.this;
                executor.execute();
            }

        }

        @Override
        public void onProcess(String arg0, int arg1) {

        }

        @Override
        public void onSucc(APImageDownloadRsp arg0) {
            // The callback is switched to the UI thread before the views are changed.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    imageShadow.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Hides the placeholder shadow and shows the real image; imageLoaded then
                    // unlocks the long-press menu.
                    imageShadow.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    imageLoaded = true;
                    // Re-attaches the same click and long-press listeners that onCreate already
                    // set.
                    image.setOnClickListener(imageClickListener);
                    image.setOnLongClickListener(imageLongClickListener);

                }
            });

        }
    };
    private View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(FavoriteImageItemActivity.this, FavoriteImagePreviewActivity.class);
            // The preview activity reads the item back under this same "favorite_obj" key.
            intent.putExtra("favorite_obj", collection);
            AlipayUtils.startIntentForTopApp(intent);

        }
    };
    private View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View arg0) {
            boolean result = false;
            // Returning false before the image has loaded leaves the long press unconsumed.
            if (imageLoaded) {
                List<String> lists = new ArrayList<String>();
                // The dialog gets an empty first entry followed by the share and save labels that
                // onInfoDialogClick compares against.
                lists.add("");
                lists.add(getString(R.string.send_others));
                lists.add(getString(R.string.store_pic));
                InfoDialog dialog = new InfoDialog(FavoriteImageItemActivity.this, lists, FavoriteImageItemActivity.this, collection);
                dialog.show();
                result = true;
            }
            return result;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_image_item_activity);
        // Either service may be null; a null imageService is handled later by showing the default
        // drawables.
        rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        imageService = (MultimediaImageService) AlipayUtils.getExtService(MultimediaImageService.class);
        defaultAvatar = getResources().getDrawable(R.drawable.avatar);
        defaultImage = getResources().getDrawable(R.drawable.def_img);
        dbHelper = new FavoriteDbWrapHelper();
        // Invoked from the background reload thread, so all view work is posted with
        // runOnUiThread.
        updateUiListener = new UpdateUiListener() {

            @Override
            public void onDataLoaded(boolean isDataMissing) {
                if (isDataMissing) {
                    closeActivity();
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                                imageService.loadImage(collection.objUserIcon, avatar, defaultAvatar, 150, 150, "Favorite_20000245");
                            } else {
                                avatar.setImageResource(R.drawable.avatar);
                            }
                            // Group-sourced items show owner and source joined by a dash, e.g.
                            // ownerInfo "A" and sourceInfo "B" give "A-B", and two empty names
                            // give "-"; other items show objUserName.
                            if (TextUtils.isEmpty(collection.objGid)) {
                                userIdView.setText(collection.objUserName);
                            } else {
                                userIdView.setText(ownerInfo + "-" + sourceInfo);
                            }
                            String prefix = "";
                            // Identical modified and created dates mean the item was never edited,
                            // so the favorite-time label is shown with the creation date;
                            // otherwise the modify-time label is shown with the modified date.
                            if (collection.gmtModifiedDate.compareTo(collection.gmtCreateDate) == 0) {
                                prefix = getString(R.string.favorite_time);
                                prefix = prefix + FavoriteUtils.formatDateLabel(collection.gmtCreateDate);
                            } else {
                                prefix = getString(R.string.modify_time);
                                prefix = prefix + FavoriteUtils.formatDateLabel(collection.gmtModifiedDate);
                            }
                            saveTimeView.setText(prefix);
                            if (imageService == null) {
                                image.setImageResource(R.drawable.def_img);
                            } else {
                                // Passes loadCallback so the file-not-exist case can delete the
                                // item and onSucc can reveal the image.
                                imageService.loadImage(collection.link, image, defaultImage, loadCallback, imageWidth, imageHeight, null, new Size(imageWidth, imageHeight), "Favorite_20000245");
                            }
                        }
                    });
                }

            }
        };
        // A missing intent or a missing "favorite_obj" extra closes the screen before anything is
        // set up.
        Intent intent = getIntent();
        boolean isValid = false;
        if (intent != null) {
            collection = (MyCollectionVO) intent.getSerializableExtra("favorite_obj");
            isValid = collection != null;
        }
        if (isValid) {
            ArrayList<PopMenuItem> lists = new ArrayList<PopMenuItem>();
            PopMenuItem item1 = new PopMenuItem(getString(R.string.send_to_friends), R.drawable.share_friends);
            PopMenuItem item2 = new PopMenuItem(getString(R.string.delete_item), R.drawable.delete_item);
            lists.add(item1);
            lists.add(item2);
            popMenu = new APPopMenu(this, lists);
            popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {

                @Override
                public void onItemClick(int id) {
                    // The ids follow the order the items were added: 0 is share and 1 is delete.
                    switch (id) {
                        case 0:
                            shareCollection();
                            break;
                        case 1:
                            deleteDbModel = new FavoriteDeleteDbModel(collection);
                            executor = WorkExecutorFactory.createExecutor(deleteDbModel);
                            executor.listener = FavoriteImageItemActivity.this;
                            executor.execute();
                            break;

                        default:
                            break;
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
                    // The more button toggles the menu: a second tap dismisses it.
                    if (popMenu.getPopWindow().isShowing()) {
                        popMenu.dismiss();
                    } else {
                        popMenu.showAsDropDownRight(titleBar.getGenericButton());
                    }
                }
            });
            titleBar.getGenericButton().setContentDescription(getString(R.string.more_choices));
            avatar = (ImageView) findViewById(R.id.avatar);
            userIdView = (TextView) findViewById(R.id.user_id);
            saveTimeView = (TextView) findViewById(R.id.save_time);
            imageShadow = (ImageView) findViewById(R.id.image_shadow);
            image = (ImageView) findViewById(R.id.image);
            // Attached before loading; the click opens the preview at once, while the long press
            // stays inert until imageLoaded is set.
            image.setOnClickListener(imageClickListener);
            image.setOnLongClickListener(imageLongClickListener);
            //收藏存储的是原始大小，在这需改变
            try {
                // Scales the stored original size to the content width, multiplying before
                // dividing. For example, 1080x1920 at width 720 gives 720*1920/1080 = 1280. The
                // height is capped at 1.5 times the screen height, so on a 1280-pixel screen the
                // cap is 1920 and 1280 is kept.
                int oriImageWidth = (int) Double.parseDouble(collection.width);
                int oriImageHeight = (int) Double.parseDouble(collection.height);
                imageWidth = UiHelper.getContentWidth();
                imageHeight = imageWidth * oriImageHeight / oriImageWidth;
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.width = imageWidth;
                final int MAX_IMAGE_HEIGHT = (int) (UiHelper.getScreenHeight() * 1.5);
                if (imageHeight > MAX_IMAGE_HEIGHT) {
                    lp.height = MAX_IMAGE_HEIGHT;
                    imageHeight = MAX_IMAGE_HEIGHT;
                } else {
                    lp.height = imageHeight;
                }
                image.setLayoutParams(lp);
            } catch (NumberFormatException | NullPointerException e) {
                closeActivity();
            } catch (ArithmeticException e) {
                closeActivity();
            }
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // Null means the item is no longer present as non-deleted in the database, for
                    // example because it was deleted elsewhere, so the screen closes.
                    collection = dbHelper.getNonDeletedById(collection);
                    if (collection == null) {
                        closeActivity();
                    } else {
                        if (!TextUtils.isEmpty(collection.objGid)) {
                            ownerInfo = FavoriteUtils.getStrangerDisplayName(collection.objUid, collection.objLId, collection.fromSource, collection.objGid);
                            sourceInfo = FavoriteUtils.getChatDisplayName(collection.objGid, collection.fromSource);
                            // Null or empty names become "", so the name line shows the dash
                            // without the text "null".
                            ownerInfo = TextUtils.isEmpty(ownerInfo) ? "" : ownerInfo;
                            sourceInfo = TextUtils.isEmpty(sourceInfo) ? "" : sourceInfo;
                        }

                        // Reads the field once so that onDestroy clearing it between the check and
                        // the call cannot cause a null dereference.
                        UpdateUiListener listener = updateUiListener;
                        if (listener != null) {
                            listener.onDataLoaded(collection == null);
                        }

                    }
                }
            });

        } else {
            closeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateUiListener = null;
        if (deleted) {
            Intent intent = new Intent("com.alipay.android.phone.personalapp.favorite.refresh.image");
            intent.putExtra("favorite_is_deleted", deleted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

}
