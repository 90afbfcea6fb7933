/*
 * Shows the detail screen for one saved text favorite. onCreate takes the MyCollectionVO from the
 * "favorite_obj" intent extra and reloads it from the local database on a background thread. It
 * then fills the avatar, name, content and time views on the UI thread through UpdateUiListener.
 * The title-bar menu offers share, edit and delete; delete runs FavoriteDeleteDbModel on a
 * BaseExecutor whose callbacks land in onBgWorkSuccess or onBgWorkFailed. An edit made elsewhere
 * comes back as a local broadcast handled by TextModifiedReceiver. needRefresh and isDeleted are
 * shared state that onDestroy reads to tell the list screen to refresh.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.android.phone.personalapp.favorite.ui.InfoDialog;
import com.alipay.android.phone.personalapp.favorite.util.FavoriteStringUtils;
import com.alipay.android.phone.personalapp.favorite.widget.MySpanUtils;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.IntentWork;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTextView;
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
 * Serves as the InfoDialog listener for the copy action and as the BackgroundListener of the
 * delete executor.
 */
public class FavoriteTextItemActivity extends BaseActivity implements InfoDialog.OnInfoDialogClickListener, BaseExecutor.BackgroundListener {
    APTitleBar titleBar;
    APPopMenu popMenu;
    APTextView contentView;
    ImageView avatarView;
    TextView userIdView;
    TextView saveTimeView;
    Drawable defaultAvatar;
    /**
     * Starts as the intent's copy and is replaced by database reloads here and in
     * TextModifiedReceiver; a null reload closes the screen.
     */
    MyCollectionVO collectionItem;
    MultimediaImageService imageService;
    /**
     * Set only when the item has a non-empty objGid, and normalised to "" so the label never shows
     * "null".
     */
    String displayId;
    String sourceLabel;
    FavoriteDbWrapHelper dbHelper;
    FavoriteDeleteDbModel deleteDbModel;
    BaseExecutor executor;
    /**
     * Set by a successful delete or by a modify broadcast; onDestroy broadcasts a refresh only
     * when it is true.
     */
    boolean needRefresh = false;
    private FavoriteDeleteRpcModel deleteRpcModel;
    private UpdateUiListener updateUiListener;
    private RpcService rpcService;
    /**
     * Sent as the "favorite_is_deleted" extra of the refresh broadcast in onDestroy.
     */
    private boolean isDeleted = false;
    SocialSdkShareService.ShareResultHandler shareResultHandler = new SocialSdkShareService.ShareResultHandler() {
        @Override
        public final void onShareSucceed(Bundle bundle) {
            // Toasts only on success; a cancel shows nothing.
            FavoriteTextItemActivity.this.toast(FavoriteTextItemActivity.this.getString(R.string.send_ok), 0);
        }

        @Override
        public final void onShareCanceled(Bundle bundle) {
        }

        @Override
        public final boolean onTargetSelected(Activity activity, Bundle bundle) {
            return false;
        }
    };
    /**
     * Holds this activity and writes its fields directly; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new TextModifiedReceiver(this);
    private View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            List arrayList = new ArrayList();
            arrayList.add("");
            arrayList.add(FavoriteTextItemActivity.this.getString(R.string.copy_one));
            // The activity is passed as the click listener, so a choice in the dialog arrives in
            // onInfoDialogClick, which acts only on the copy label.
            new InfoDialog(FavoriteTextItemActivity.this, arrayList, FavoriteTextItemActivity.this, FavoriteTextItemActivity.this.collectionItem).show();
            return true;
        }
    };

    public interface UpdateUiListener {
        /**
         * Receives true when the reloaded item is gone and false when the views can be filled.
         */
        void onItemMissing(boolean missing);
    }

    /**
     * finish is posted to the UI thread because the background loader and the intent checks both
     * call this.
     */
    private void closeOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                FavoriteTextItemActivity.this.finish();
            }
        });
    }

    @Override
    public void onBgWorkFailed(BaseExecutor baseExecutor, BaseExecutor.Info info) {
        // Also reached, with both arguments null, from the server-delete runnable below when no
        // RpcService was obtained.
        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBgWorkSuccess(BaseExecutor baseExecutor, BaseExecutor.Info info) {
        // Both flags are set so that onDestroy broadcasts a refresh that reports the item as
        // deleted.
        this.needRefresh = true;
        this.isDeleted = true;
        AUToast.showToastWithSuper(this, 0, getString(R.string.delete_ok), 0);
        // The local delete is done at this point; the server delete is sent from a background
        // thread with a one-item list.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (FavoriteTextItemActivity.this.rpcService == null) {
                    FavoriteTextItemActivity.this.onBgWorkFailed(null, null);
                    return;
                }
                List arrayList = new ArrayList();
                arrayList.add(FavoriteTextItemActivity.this.collectionItem);
                FavoriteTextItemActivity.this.deleteRpcModel = new FavoriteDeleteRpcModel(FavoriteTextItemActivity.this.rpcService, arrayList, false);
                FavoriteTextItemActivity.this.deleteRpcModel.submitDelete();
            }
        });
        // The screen closes at once without waiting for the server call, which still reads
        // collectionItem and rpcService from this instance.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.favorite_text_item_activity);
        this.dbHelper = new FavoriteDbWrapHelper();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.andorid.phone.personalapp.favorite.textdtail.modify");
        // The receiver is registered before the item loads, so a modify broadcast may arrive while
        // the first reload is still running.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.refreshReceiver, intentFilter);
        this.defaultAvatar = getResources().getDrawable(R.drawable.avatar);
        // Either service may be null; a null imageService falls back to the bundled avatar below.
        this.rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        this.imageService = (MultimediaImageService) AlipayUtils.getExtService(MultimediaImageService.class);
        this.updateUiListener = new UpdateUiListener() {
            @Override
            public final void onItemMissing(boolean missing) {
                if (!missing) {
                    FavoriteTextItemActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (FavoriteTextItemActivity.this.imageService == null) {
                                FavoriteTextItemActivity.this.avatarView.setImageResource(R.drawable.avatar);
                            } else {
                                // The avatar is loaded at 150 by 150, with defaultAvatar as the
                                // placeholder.
                                FavoriteTextItemActivity.this.imageService.loadImage(FavoriteTextItemActivity.this.collectionItem.objUserIcon, FavoriteTextItemActivity.this.avatarView, FavoriteTextItemActivity.this.defaultAvatar, 150, 150, "Favorite_20000245");
                            }
                            // A group origin shows displayId and sourceLabel joined by a dash: for
                            // example "A" and "B" give "A-B", and two empty strings give "-".
                            if (!TextUtils.isEmpty(FavoriteTextItemActivity.this.collectionItem.objGid)) {
                                FavoriteTextItemActivity.this.userIdView.setText(FavoriteTextItemActivity.this.displayId + "-" + FavoriteTextItemActivity.this.sourceLabel);
                            } else {
                                FavoriteTextItemActivity.this.userIdView.setText(FavoriteTextItemActivity.this.collectionItem.objUserName);
                            }
                            CharSequence parseEmotion = FavoriteStringUtils.parseEmotion(FavoriteTextItemActivity.this, FavoriteTextItemActivity.this.collectionItem.objContent);
                            MySpanUtils.applyLinkSpans(FavoriteTextItemActivity.this, FavoriteTextItemActivity.this.contentView, parseEmotion);
                            // Equal modified and created dates give the favorite-time label with
                            // the create date; any difference gives the modify-time label with the
                            // modified date.
                            FavoriteTextItemActivity.this.saveTimeView.setText(FavoriteTextItemActivity.this.collectionItem.gmtModifiedDate.compareTo(FavoriteTextItemActivity.this.collectionItem.gmtCreateDate) == 0 ? FavoriteTextItemActivity.this.getString(R.string.favorite_time) + FavoriteUtils.formatDateLabel(FavoriteTextItemActivity.this.collectionItem.gmtCreateDate) : FavoriteTextItemActivity.this.getString(R.string.modify_time) + FavoriteUtils.formatDateLabel(FavoriteTextItemActivity.this.collectionItem.gmtModifiedDate));
                        }
                    });
                } else {
                    // A missing item closes the screen instead of drawing it.
                    closeOnUiThread();
                }
            }
        };
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra skips the setup below and reaches closeOnUiThread at the
            // end.
            this.collectionItem = (MyCollectionVO) intent.getSerializableExtra("favorite_obj");
            if (this.collectionItem != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(new PopMenuItem(getString(R.string.send_to_friends), R.drawable.share_friends));
                arrayList.add(new PopMenuItem(getString(R.string.modify_item_content), R.drawable.modify_item));
                arrayList.add(new PopMenuItem(getString(R.string.delete_item), R.drawable.delete_item));
                this.popMenu = new APPopMenu(this, arrayList);
                this.popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int i) {
                        // The indices follow the order in which the menu items were added: 0 is
                        // share, 1 is modify and 2 is delete.
                        switch (i) {
                            case 0:
                                List arrayList = new ArrayList();
                                arrayList.add(FavoriteTextItemActivity.this.collectionItem);
                                SendMessageInfo.shareCollections(arrayList, FavoriteTextItemActivity.this.shareResultHandler);
                                return;
                            case 1:
                                IntentWork.openModifiedTextItem(FavoriteTextItemActivity.this, FavoriteTextItemActivity.this.collectionItem);
                                return;
                            case 2:
                                FavoriteTextItemActivity.this.deleteDbModel = new FavoriteDeleteDbModel(FavoriteTextItemActivity.this.collectionItem);
                                FavoriteTextItemActivity.this.executor = WorkExecutorFactory.createExecutor(FavoriteTextItemActivity.this.deleteDbModel);
                                // The listener is attached before execute so that the result
                                // reaches onBgWorkSuccess or onBgWorkFailed; onDestroy clears it
                                // again.
                                FavoriteTextItemActivity.this.executor.listener = FavoriteTextItemActivity.this;
                                FavoriteTextItemActivity.this.executor.execute();
                                return;
                            default:
                                return;
                        }
                    }
                });
                this.titleBar = (APTitleBar) findViewById(R.id.title_bar);
                this.titleBar.setTitleText(getString(R.string.favorite_detail));
                this.titleBar.setGenericButtonVisiable(true);
                this.titleBar.setGenericButtonIcon(IconUtils.getTitleIcon_Blue(this, com.alipay.mobile.antui.R.string.iconfont_more));
                this.titleBar.setGenericButtonListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The same button toggles the menu, closing it if it is showing and
                        // opening it otherwise.
                        if (FavoriteTextItemActivity.this.popMenu.getPopWindow().isShowing()) {
                            FavoriteTextItemActivity.this.popMenu.dismiss();
                        } else {
                            FavoriteTextItemActivity.this.popMenu.showAsDropDownRight(FavoriteTextItemActivity.this.titleBar.getGenericButton());
                        }
                    }
                });
                this.titleBar.getGenericButton().setContentDescription(getString(R.string.more_choices));
                this.avatarView = (ImageView) findViewById(R.id.avatar);
                this.userIdView = (TextView) findViewById(R.id.user_id);
                this.contentView = (com.alipay.mobile.commonui.widget.APTextView) findViewById(R.id.content);
                this.contentView.setOnLongClickListener(this.contentLongClickListener);
                this.contentView.setSupportEmoji(true);
                this.saveTimeView = (TextView) findViewById(R.id.save_time);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // The database copy replaces the one from the intent, and a null result
                        // closes the screen.
                        FavoriteTextItemActivity.this.collectionItem = FavoriteTextItemActivity.this.dbHelper.getNonDeletedById(FavoriteTextItemActivity.this.collectionItem);
                        if (FavoriteTextItemActivity.this.collectionItem == null) {
                            closeOnUiThread();
                        } else {
                            if (!TextUtils.isEmpty(FavoriteTextItemActivity.this.collectionItem.objGid)) {
                                FavoriteTextItemActivity.this.displayId = FavoriteUtils.getStrangerDisplayName(FavoriteTextItemActivity.this.collectionItem.objUid, FavoriteTextItemActivity.this.collectionItem.objLId, FavoriteTextItemActivity.this.collectionItem.fromSource, FavoriteTextItemActivity.this.collectionItem.objGid);
                                FavoriteTextItemActivity.this.sourceLabel = FavoriteUtils.getChatDisplayName(FavoriteTextItemActivity.this.collectionItem.objGid, FavoriteTextItemActivity.this.collectionItem.fromSource);
                                FavoriteTextItemActivity.this.displayId = TextUtils.isEmpty(FavoriteTextItemActivity.this.displayId) ? "" : FavoriteTextItemActivity.this.displayId;
                                FavoriteTextItemActivity.this.sourceLabel = TextUtils.isEmpty(FavoriteTextItemActivity.this.sourceLabel) ? "" : FavoriteTextItemActivity.this.sourceLabel;
                            }
                            // The listener is copied into a local first because onDestroy may null
                            // the field while this runs; once it is null, the views are not
                            // filled.
                            UpdateUiListener listener = FavoriteTextItemActivity.this.updateUiListener;
                            if (listener != null) {
                                // The argument is always false here, since the null case returned
                                // above.
                                listener.onItemMissing(FavoriteTextItemActivity.this.collectionItem == null);
                            }
                        }
                    }
                });
                return;
            }
        }
        // Reached when there is no intent or no item in it.
        closeOnUiThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.refreshReceiver);
        if (this.needRefresh) {
            // This refresh action differs from the modify action the activity listens for, so the
            // activity does not receive its own broadcast.
            Intent intent = new Intent("com.alipay.android.phone.personalapp.favorite.refresh.text");
            intent.putExtra("favorite_is_deleted", this.isDeleted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        if (this.executor != null) {
            // Detaches the executor so that a late delete callback does not reach this destroyed
            // activity.
            this.executor.listener = null;
        }
        if (this.updateUiListener != null) {
            this.updateUiListener = null;
        }
    }

    @Override
    public void onInfoDialogClick(String str, Object obj) {
        // Any other entry chosen in the dialog is ignored.
        if (TextUtils.equals(str, getString(R.string.copy_one))) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
            if (clipboardManager != null) {
                CharSequence text = this.contentView.getText();
                // Empty content shows an error toast and leaves the clipboard unchanged.
                if (TextUtils.isEmpty(text)) {
                    toast(getString(R.string.copy_error), 0);
                    return;
                }
                clipboardManager.setText(text);
                toast(getString(R.string.copy_ok), 0);
            }
        }
    }
}
