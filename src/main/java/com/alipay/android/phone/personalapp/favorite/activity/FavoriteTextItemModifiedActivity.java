/*
 * Screen for writing a new text favorite or editing the content of an existing one, chosen by the
 * from_favorite_home extra. A watcher tracks typing and enables the OK button only for non-blank
 * text under the length limit. OK fills the shared collection item and saves it locally through an
 * add or modify executor. Once that executor reports success, the screen sends the item to the
 * server on a background thread and finishes. onDestroy then broadcasts a refresh action unless
 * nothing changed or the user confirmed cancel, and releases the executor listeners and the
 * keyboard timer.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.SecurityCacheUtil;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteAddDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteAddRpcModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteModifyDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteModifyRpcModel;
import com.alipay.android.phone.personalapp.favorite.util.FavoriteStringUtils;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class FavoriteTextItemModifiedActivity extends
        BaseActivity implements
        BaseExecutor.BackgroundListener {
    /**
     * Package-visible because ShowInputTask reads it from the timer thread.
     */
    APEditText contentEdit;

    private TextView tipView;

    private Button okButton;

    /**
     * A fresh empty item in new-text mode, otherwise the item from the favorite_obj extra; the
     * compose methods fill it, and the DB models and background RPCs all work on this same object.
     */
    private MyCollectionVO collectionItem;

    private APTitleBar titleBar;

    /* 数据库收藏模型 */
    private FavoriteAddDbModel addDbModel;

    private FavoriteModifyDbModel modifyDbModel;

    /* 与服务器交互Model层 */
    private FavoriteAddRpcModel addRpcModel;

    private FavoriteModifyRpcModel modifyRpcModel;

    private RpcService rpcService;

    /**
     * Non-null once a save has started; the OK handler checks both executors and ignores further
     * taps while either is set.
     */
    private BaseExecutor addExecutor;

    private BaseExecutor modifyExecutor;

    /**
     * True when opened to write a new text item; it selects the add path, the title, plain back
     * behaviour and the broadcast action.
     */
    private boolean fromFavoriteHome;

    /**
     * Set only when the user confirms leaving without saving; it stops onDestroy from sending the
     * refresh broadcast.
     */
    private boolean cancelled = false;

    /**
     * Package-visible for ShowInputTask; assigned in onCreate before the timer is scheduled.
     */
    InputMethodManager inputMethodManager;

    /**
     * The watcher disables OK when the trimmed text reaches this many characters.
     */
    private int maxLength = 10000;

    /**
     * Any text change sets this. The initial setText in onCreate also sets it, because the watcher
     * is attached before the text is filled in, and onCreate then clears it again.
     */
    private boolean contentChanged;

    /**
     * Runs ShowInputTask once; cancelled in onDestroy so a still-pending keyboard request is
     * dropped when the screen closes.
     */
    private Timer timer;

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A save is already under way, so repeated taps start nothing.
            if (null != addExecutor || null != modifyExecutor) {
                return;
            }
            // Unchanged text skips saving entirely and the screen just closes below.
            if (contentChanged) {
                if (fromFavoriteHome) {
                    // composeAddData returns false when no user or logon id is cached; then no
                    // executor starts and the screen simply closes.
                    if (composeAddData()) {
                        addDbModel = new FavoriteAddDbModel(collectionItem);
                        addExecutor = WorkExecutorFactory.createExecutor(addDbModel);
                        addExecutor.listener = FavoriteTextItemModifiedActivity.this;
                        addExecutor.execute();
                    } else {
                        LogCatLog.d("favorite", "Compose Data Error");
                    }
                } else {
                    if (composeModifyData()) {
                        modifyDbModel = new FavoriteModifyDbModel(collectionItem);
                        modifyExecutor = WorkExecutorFactory.createExecutor(modifyDbModel);
                        modifyExecutor.listener = FavoriteTextItemModifiedActivity.this;
                        modifyExecutor.execute();
                    } else {
                        LogCatLog.d("tag", "Compose Text Error");
                    }
                }
            }
            // Once an executor has started, finish() waits for onBgWorkSuccess or
            // onBgWorkFailed.
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            if (null == addExecutor && null == modifyExecutor) {
                finish();
            } else {
                okButton.setEnabled(false);
            }
        }
    };

    /**
     * Stamps the current time as modified date and label and copies the edited text into the item;
     * returns false only if one of these steps throws.
     */
    private boolean composeModifyData() {
        boolean result = false;
        try {
            Date curDate = new Date();
            collectionItem.gmtModifiedDate = curDate;
            collectionItem.gmtModified = FavoriteUtils.formatDateLabel(curDate);
            collectionItem.objContent = contentEdit.getText().toString();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private boolean composeAddData() {
        boolean result = false;
        try {
            collectionItem.fromSource = "NORMAL";
            Date curDate = new Date();
            collectionItem.objId = String.valueOf(FavoriteUtils.getTimeMillis(curDate)) +
                                      "@NORMAL";
            collectionItem.type = "TEXT";
            collectionItem.objUid = SecurityCacheUtil.getCurrentUserId();
            collectionItem.objLId = SecurityCacheUtil.getCurrentLogonId();
            collectionItem.objContent = contentEdit.getText().toString();
            collectionItem.objUserName = SecurityCacheUtil.getCurrentShowName();
            collectionItem.objUserIcon = SecurityCacheUtil.getCurrentUserAvatar();
            collectionItem.gmtModifiedDate = curDate;
            collectionItem.gmtCreateDate = curDate;
            collectionItem.gmtCreate = FavoriteUtils.formatDateLabel(curDate);
            collectionItem.gmtModified = FavoriteUtils.formatDateLabel(curDate);
            collectionItem.fromSource = "NORMAL";
            if (TextUtils.isEmpty(collectionItem.objUid)
                || TextUtils.isEmpty(collectionItem.objLId)) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reads the mode and item from the intent; new-text mode always starts from an empty item,
     * even if favorite_obj was sent. With no intent, or an edit request without an item, it
     * returns right after setting the layout, so no view is wired up and onDestroy finds
     * contentEdit null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_text_item_modify_activity);
        rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean dataValid = false;
        Intent intent = getIntent();
        if (null != intent) {
            collectionItem = (MyCollectionVO) intent
                    .getSerializableExtra("favorite_obj");

            fromFavoriteHome = intent.getBooleanExtra("from_favorite_home",
                    false);
            if (fromFavoriteHome) {
                collectionItem = new MyCollectionVO();
                dataValid = true;
            } else if (null != collectionItem) {
                dataValid = true;
            }
        }
        if (!dataValid) {
            return;
        }
        titleBar = (APTitleBar) findViewById(R.id.title_bar);
        if (fromFavoriteHome) {
            titleBar.setTitleText(getString(R.string.word));
        } else {
            titleBar.setTitleText(getString(R.string.modify_item_content));
        }

        titleBar.setGenericButtonVisiable(true);
        okButton = titleBar.getGenericButton();
        okButton.setText(getString(R.string.modify_ok));
        okButton.setOnClickListener(okClickListener);
        contentEdit = (APEditText) findViewById(R.id.content);
        contentEdit.setSupportEmoji(true);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        tipView = (TextView) findViewById(R.id.info);
        tipView.setText(getString(R.string.text_modify_max));
        contentEdit.addTextChangedListener(textWatcher);
        // Existing text starts with OK enabled; an empty item starts with OK disabled and dimmed
        // until the watcher sees input.
        if (null != collectionItem && !TextUtils.isEmpty(collectionItem.objContent)) {
            CharSequence ssb = FavoriteStringUtils.parseEmotion(this, collectionItem.objContent);
            contentEdit.setText(ssb);
            contentChanged = false;
            // Puts the cursor after the loaded text.
            contentEdit.setSelection(collectionItem.objContent.length());
            okButton.setEnabled(true);
            okButton.setTextColor(Color.parseColor("#ffffff"));
            okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_blue_rect_bg));
        } else {
            okButton.setEnabled(false);
            okButton.setTextColor(Color.parseColor("#7fffffff"));
            okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_blue_rect_bg));
        }
        // Shows the keyboard 400 ms after creation, on the timer's thread, through ShowInputTask.
        timer = new Timer();
        ShowInputTask showInputTask = new ShowInputTask(this);
        timer.schedule(showInputTask,
                400L);
    }

    /**
     * Keeps the OK button and the limit tip in step with the text, judged on the trimmed value.
     * With maxLength 10000, text of 10000 or more characters shows the tip and disables OK. Blank
     * or whitespace-only text hides the tip and disables OK, and anything else enables it. For
     * example "  hi  " trims to 2 characters and enables OK.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            contentChanged = true;
            if (null != s) {
                String value = s.toString().trim();
                if (!TextUtils.isEmpty(value) && value.length() >= maxLength) {
                    tipView.setVisibility(View.VISIBLE);
                    okButton.setEnabled(false);
                    okButton.setTextColor(Color.parseColor("#7fffffff"));
                    okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_blue_rect_bg));
                } else {
                    tipView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(value)) {
                        okButton.setEnabled(false);
                        okButton.setTextColor(Color.parseColor("#7fffffff"));
                        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_blue_rect_bg));
                    } else {
                        okButton.setEnabled(true);
                        okButton.setTextColor(Color.parseColor("#ffffffff"));
                        okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_blue_rect_bg));
                    }
                }
            }
        }
    };

    /**
     * In new-text mode back closes at once with nothing saved; in edit mode it first asks for
     * confirmation, and the dialog's second button has no listener.
     */
    @Override
    public void onBackPressed() {
        if (fromFavoriteHome) {
            super.onBackPressed();
        } else {
            alert(null, getString(R.string.sure_to_cancel), getString(R.string.sure),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marking the screen cancelled before finishing keeps onDestroy from
                            // broadcasting the edit as a change.
                            cancelled = true;
                            FavoriteTextItemModifiedActivity.this.finish();
                            FavoriteTextItemModifiedActivity.super.onBackPressed();
                        }
                    }, getString(R.string.cancel), null);
        }
    }

    /**
     * Called when the local add or modify executor succeeds. The server call then runs on
     * BackgroundExecutor, apart from this screen, and the screen finishes right away without
     * waiting for it, so the toast reports only the local save. finish() also runs for an executor
     * that matches neither field.
     */
    @Override
    public void onBgWorkSuccess(BaseExecutor baseWorkExecutor, BaseExecutor.Info info) {
        if (baseWorkExecutor == addExecutor) {
            // Clearing cancelled lets onDestroy send the refresh broadcast.
            cancelled = false;
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    // No server call is made when the RpcService lookup in onCreate returned null.
                    if (null != rpcService) {
                        ArrayList<MyCollectionVO> myCollectionVOs = new ArrayList<MyCollectionVO>();
                        myCollectionVOs.add(collectionItem);
                        addRpcModel = new FavoriteAddRpcModel(rpcService, myCollectionVOs);
                        addRpcModel.submitAndSave();
                    }
                }
            });
            AUToast.showToastWithSuper(this, 0, getString(R.string.been_collected), 0);
        } else if (baseWorkExecutor == modifyExecutor) {
            cancelled = false;
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    if (null != rpcService) {
                        modifyRpcModel = new FavoriteModifyRpcModel(rpcService, collectionItem);
                        FavoriteModifyRpcModel model = modifyRpcModel;
                        try {
                            // The local row is updated again only when the server reports success;
                            // an RpcException is caught and this runnable then leaves the database
                            // untouched.
                            model.result = model.collectionRpc.updateCollectionContent(model.request);
                            if (model.result != null && model.result.success) {
                                model.dbHelper.updateItem(model.item);
                            }
                        } catch (RpcException e) {
                        }
                    }

                }
            });
            AUToast.showToastWithSuper(this, 0, getString(R.string.been_updated), 0);
        }
        finish();
    }

    /**
     * Reports failure and closes; cancelled is cleared, so if the text changed onDestroy still
     * sends the refresh broadcast.
     */
    @Override
    public void onBgWorkFailed(BaseExecutor baseWorkExecutor, BaseExecutor.Info info) {
        cancelled = false;
        AUToast.showToastWithSuper(this, 0, getString(R.string.fail), 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // contentEdit is null when onCreate returned early, so the keyboard is hidden only for a
        // fully set-up screen.
        if (contentEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        if (!cancelled && contentChanged) {
            Intent intent = new Intent();
            if (fromFavoriteHome) {
                intent.setAction("com.alipay.android.phone.personalapp.favorite.refresh.text");
            } else {
                intent.setAction("com.alipay.andorid.phone.personalapp.favorite.textdtail.modify");
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Clearing the listeners drops the executors' reference to this destroyed activity.
        if (null != addExecutor) {
            addExecutor.listener = null;
        }
        if (null != modifyExecutor) {
            modifyExecutor.listener = null;
        }
        // Stops ShowInputTask if the screen closes within its 400 ms delay.
        if (null != timer) {
            timer.cancel();
        }
    }
}
