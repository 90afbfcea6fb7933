/*
 * Runs a share screen that lists recent chats, contacts and groups, lets the user search them and
 * pick one target or several, and then shares, forwards or hands the picks back according to
 * actionType. initViews takes its inputs first from the static pending fields, which it reads once
 * and clears, and then from intent extras. It checks them and starts loadRecentSessions, whose
 * cursor feeds the list through updateContactList. Typing posts a short delayed search whose
 * friend and group results replace the list only while the typed keyword still matches. A tap in
 * the list, the header row or the multi-select send button ends in startShareByType, which
 * branches on actionType to a confirm dialog, a background send or forward, or a callback to
 * resultHandler, and most branches finish the activity afterwards.
 */
package com.alipay.mobile.socialshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.widget.OutShareResultDialog;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ForwardContent;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.adapter.ShareRecentAdapter;
import com.alipay.mobile.socialshare.message.ShareDialogFactory;
import com.alipay.mobile.socialshare.message.ShareLogTags;
import com.alipay.mobile.socialshare.message.ShareModelUtils;
import com.alipay.mobile.socialshare.message.ShareTrackUtils;
import com.alipay.mobile.socialshare.widget.APShareChoseWidget;
import com.alipay.mobile.socialshare.widget.ShareDialog;
import com.alipay.mobile.socialshare.widget.ShareDialogFund;
import com.alipay.mobile.socialshare.widget.ShareDialogGroupShopping;
import com.alipay.mobile.socialshare.widget.ShareDialogImage;
import com.alipay.mobile.socialshare.widget.ShareDialogStock;
import com.alipay.mobile.socialshare.widget.ShareDialogTaobao;
import com.alipay.mobile.socialshare.widget.ShareDialogText;
import com.alipay.mobile.socialshare.widget.ShareDialogVideo;
import com.alipay.mobile.socialshare.widget.ShareDialogWebPage;
import com.alipay.mobile.socialshare.widget.ShareDialogWebWithStar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

@EActivity(resName = "layout_share_entry")
public class ShareEntryActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * The static pending fields are a one-shot handoff from the launching code. initViews copies
     * each one into an instance field and sets the static back to null, so a value set for one
     * launch never reaches a later launch.
     */
    public static SocialSdkShareService.ShareResultHandler pendingResultHandler;
    ShareModel shareModel;
    private SocialMediaMessage message;
    private MultimediaImageService imageService;
    private SocialSdkShareService shareService;
    private Bundle extras;
    /**
     * The cap on multi-select picks. It falls back to 9 both when the extra is missing and when
     * the extra is explicitly 0.
     */
    private int maxSelectCount;
    private boolean hideMultiSelect;
    /**
     * Chooses the flow in startShareByType. initViews accepts only 1, 2, 4, 8, 16 and 32, and
     * finishes the activity for any other value.
     */
    private int actionType;
    public static SocialMediaMessage pendingMessage;
    private Handler handler;
    private SocialQueryListener searchListener;
    private ShareRecentAdapter adapter;
    /**
     * Set first in onDestroy. afterTextChanged and searchContacts check it, so no new search
     * starts on a page that is being torn down.
     */
    private boolean destroyed;
    @ViewById(resName = "recent_contacts")
    protected APListView contactList;
    @ViewById(resName = "title")
    protected AUTitleBar titleBar;
    @ViewById(resName = "multi_choose_widget")
    protected APShareChoseWidget multiChooseWidget;
    @ViewById(resName = "empty_content")
    protected APLinearLayout emptyView;
    private APTableView openContactItem;
    protected AUEditText searchInput;
    /**
     * Both group maps are filled by composeMemberMappingGroup in loadRecentSessions, then passed
     * to doSearchGroup on every search. They are final because the background load and later
     * searches share the same map objects.
     */
    private final LinkedHashMap<String, Set<GroupInfo>> groupMemberMap = new LinkedHashMap();
    private final LinkedHashMap<String, GroupInfo> groupMap = new LinkedHashMap();
    /**
     * True while the list shows a search cursor and false while it shows recent sessions.
     * onItemClick uses it to choose which columns identify the tapped row.
     */
    private boolean inSearchResults = false;
    /**
     * Click debounce. onItemClick sets it and clears it 500 ms later, so a second tap inside that
     * window is ignored.
     */
    private boolean itemClickPending = false;
    /**
     * The recent-sessions cursor from loadRecentSessions. It is restored whenever the search text
     * becomes blank. updateContactList never closes it when it is swapped out, and it is closed
     * only in closeCursors at teardown.
     */
    private Cursor recentCursor;
    /**
     * Makes the search-start click log fire only on the first text change of this activity
     * instance.
     */
    private boolean searchTracked = false;
    private boolean pluginSelectEnabled = false;
    private boolean fullContactInfo;
    private boolean showFollowEachPhone;
    public static ShareModel pendingShareModel;
    private SocialSdkShareService.ShareResultHandler resultHandler;
    private String callerSource;
    private boolean hideDialogInput;
    private boolean hideMultiButton = false;
    private String firstPageSelectMoreText;
    private boolean withMe;

    private final Runnable searchRunnable = new Runnable() {
        private Object lock = true;

        @Override
        public final void run() {
            synchronized (lock) {
                ShareEntryActivity.this.searchContacts(searchInput.getText().toString());
            }

        }
    };
    /**
     * refreshTargetViews puts this on the right title button only in multi-select mode with at
     * least one pick. It shares to every selected target in the order they were picked, because
     * selectedTargets is a LinkedHashMap.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            startShareByType(ShareModelUtils.toTargetList(selectedTargets));
        }
    };

    /**
     * Runs on the main thread after view injection. It first resolves and checks the inputs, then
     * either reports and finishes, or wires the search box, header row and title buttons and
     * starts the background load of recent sessions.
     */
    @AfterViews
    protected final void initViews() {
        boolean ok = true;
        // The static handoffs are read and cleared before anything else. The intent extras are
        // used only to fill a model or message that was not handed over statically.
        resultHandler = pendingResultHandler;
        pendingResultHandler = null;
        shareModel = pendingShareModel;
        pendingShareModel = null;
        message = pendingMessage;
        pendingMessage = null;
        if (getIntent() == null) {
            ok = false;
        } else {
            if (shareModel == null) {
                shareModel = (ShareModel) getIntent().getSerializableExtra("shareContent");
            }
            if (message == null) {
                message = (SocialMediaMessage) getIntent().getSerializableExtra("socialMediaMessage");
            }
            showFollowEachPhone = getIntent().getBooleanExtra("extra_show_follow_each_phone", false);
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            imageService = (MultimediaImageService) context.findServiceByInterface(MultimediaImageService.class.getName());
            shareService = (SocialSdkShareService) context.findServiceByInterface(SocialSdkShareService.class.getName());
            extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            this.firstPageSelectMoreText = this.extras.getString("extra_1st_page_select_more_text");
            this.hideDialogInput = extras.getBoolean("hide_dialog_input", false);
            this.actionType = this.extras.getInt("actionType", -1);
            this.maxSelectCount = this.extras.getInt("extra_max_select_count", 9);
            this.hideMultiSelect = extras.getBoolean("extra_hide_multi_select", false);
            this.callerSource = this.extras.getString("caller_source");
            // Bit 2 of the plugin type forces both hideMultiSelect and pluginSelectEnabled. For
            // example, a plugin type of 6 (binary 110) gives 6 & 2 = 2, so both become true. A
            // missing key reads as 0 and sets neither.
            if ((this.extras.getInt("extra_plugin_type") & (2)) > 0) {
                this.hideMultiSelect = true;
            }
            this.pluginSelectEnabled = (this.extras.getInt("extra_plugin_type") & (2)) > 0;
            this.fullContactInfo = getIntent().getBooleanExtra("extra_full_contact_info", false);
            if (maxSelectCount == 0) {
                maxSelectCount = 9;
            }
            // withMe is forced true for every type except 8 and 32, which read it from extras.
            // Bundle.getBoolean returns false when that key is absent.
            if (actionType != 8 && actionType != 32) {
                this.withMe = true;
            } else {
                this.withMe = this.extras.getBoolean("withMe");
            }
            // Rejects unsupported types and logs a Throwable so the log carries a stack trace.
            // Types 32 and 8 also need their result channel: 32 builds its confirm dialog from
            // message, and 8 hands the picks to resultHandler.
            if (actionType != 4
                    && actionType != 2
                    && actionType != 1
                    && actionType != 16
                    && actionType != 8
                    && actionType != 32) {
                SocialLogger.error(ShareLogTags.TAG, "最近选人,不支持的操作类型 " + actionType, new Throwable());
                ok = false;
            } else {
                if (actionType == 32 && message == null) {
                    ok = false;
                } else if (actionType == 8 && this.resultHandler == null) {
                    ok = false;
                }
            }
        }

        // On failure, the activity reports and finishes before any listener is attached or any
        // data load starts.
        if (!ok) {
            ErrorReporter.mtBizReport("", "", String.valueOf(actionType), null);
            LogCatLog.e(ShareLogTags.TAG, "最近选人 入参错误 " + actionType);
            finish();
        } else {
            // Created here on the main thread, so it is bound to the main looper. Runnables posted
            // to it from @Background methods, such as the delayed finishes, therefore run on the
            // UI thread.
            handler = new Handler();
            this.multiChooseWidget.setOnIconSelectListener(iconSelectListener, false);
            // The search box belongs to the multi-choose widget. The activity watches its text as
            // the TextWatcher that drives search.
            searchInput = this.multiChooseWidget.getmSearchBarInputBox();
            searchInput.addTextChangedListener(this);
            searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            // Clears focus so that opening the page does not start in the search box.
            searchInput.clearFocus();
            String shareTitle = getIntent().getStringExtra("shareTitle");
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = getString(ShareResources.StringRes2.text_share_title);
            }
            titleBar.setTitleText(shareTitle);
            contactList.setOnItemClickListener(this);
            imageService.optimizeView(contactList, null);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The header is added here, before updateContactList first calls setAdapter. It takes
            // list position 0 and has item id -1, which onItemClick checks so that a tap on the
            // header is ignored there. The header has its own click listener.
            View header = getLayoutInflater().inflate(ShareResources.Layout2.header_share_entry, null);
            contactList.addHeaderView(header);

            // The header row shows the caller's custom label when one is given, and the default
            // label otherwise. toggleClickListener changes this label when the mode switches.
            openContactItem = (APTableView) header.findViewById(ShareResources.Id2.open_contact_list);
            if (!TextUtils.isEmpty(firstPageSelectMoreText)) {
                openContactItem.setLeftText(firstPageSelectMoreText);
            } else {
                openContactItem.setLeftText(getString(ShareResources.StringRes2.text_share_new_conversation));
            }
            int iconSize = DensityUtil.dip2px(this, 36.0f);
            openContactItem.setIconSize(iconSize, iconSize);
            // The header tap checks four cases in this order: plugin bit 2, plugin bit 4,
            // multiSelectMode, then a default single pick. Because bit 2 is checked first, a
            // plugin type of 6, which has both bits set, takes the first branch.
            openContactItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // plugin type bit 2: pick contacts in the combined selector and share to all of them
                    if ((extras.getInt("extra_plugin_type") & (2)) > 0) {
                        String title = extras.getString("secondPageTitle", getString(ShareResources.StringRes2.choose_contact));
                        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(SocialSdkContactService.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putInt("select_type", 1);
                        bundle.putString("dataType", showFollowEachPhone ? "withKnownMobile" : "onlyFriend");
                        bundle.putString("caller_source", callerSource);
                        bundle.putString("title", title);
                        bundle.putInt("multiMax", extras.getInt("extra_max_select_count"));
                        bundle.putBoolean("withMe", withMe);
                        // Any result other than GO_BACK turns each returned account into a person
                        // target (type 1) with its id, name and logo, and shares to all of them at
                        // once through startShareByType.
                        contactService.selectCombinedMultiOrGroup(bundle, new NextOpWithActionCallback() {
                            @Override
                            public boolean handleNextOperation(UserOperation userOperation, Activity activity, SendNextAction sendNextAction) {
                                if (userOperation != UserOperation.GO_BACK) {
                                    List<ContactAccount> contactAccounts = sendNextAction.accounts;
                                    List<ShareTarget> targets = new ArrayList<ShareTarget>();
                                    for (ContactAccount contactAccount : contactAccounts) {
                                        ShareTarget target = new ShareTarget();
                                        target.setTargetType(1);
                                        target.setTargetId(contactAccount.userId);
                                        target.setTargetName(contactAccount.getDisplayName());
                                        target.setTargetLogo(contactAccount.headImageUrl);
                                        target.setContactAccount(contactAccount);
                                        targets.add(target);
                                    }
                                    startShareByType(targets);
                                }
                                return false;
                            }
                        });
                        ShareTrackUtils.logClick("", callerSource, ShareTrackUtils.dataTypeOf(showFollowEachPhone), pluginSelectEnabled ? "" : "", null);
                    } else if ((extras.getInt("extra_plugin_type") & 4) > 0) {
                        // plugin type bit 4: pick a group and its members, then hand them back to the caller
                        Bundle bundle = new Bundle();
                        bundle.putAll(extras);
                        SocialSdkContactService service = (SocialSdkContactService) mApp.getMicroApplicationContext()
                                .findServiceByInterface(SocialSdkContactService.class.getName());
                        // For any callback type other than 2 with a non-empty list: if the first
                        // account has type "group", it is removed and becomes a group target (type
                        // 2) at the front, and the rest become person targets. For example, [group
                        // g1, user u1, user u2] gives the targets [g1, u1, u2]. These are handed
                        // to notifyTargetSelected.
                        service.selectFriendAndGroupMember(bundle, new NextOperationCallback() {
                            @Override
                            public boolean handleNextOperation(int type, Activity source,
                                                               View extraView, List<ContactAccount> contactAccounts) {
                                if (type != 2) {
                                    if (contactAccounts != null && !contactAccounts.isEmpty()) {
                                        String groupId = "";
                                        ContactAccount account = contactAccounts.get(0);
                                        if ("group".equals(account.accountType)) {
                                            contactAccounts.remove(0);
                                            groupId = account.userId;
                                        }
                                        List<ShareTarget> targets = new ArrayList<ShareTarget>();
                                        if (!TextUtils.isEmpty(groupId)) {
                                            targets.add(new ShareTarget(2, groupId, null, null, 0));
                                        }
                                        for (ContactAccount contactAccount : contactAccounts) {
                                            ShareTarget target = new ShareTarget();
                                            target.setTargetType(1);
                                            target.setTargetId(contactAccount.getUserId());
                                            target.setContactAccount(contactAccount);
                                            targets.add(target);
                                        }
                                        notifyTargetSelected(buildTargetBundle(targets));
                                    }
                                }
                                return false;
                            }
                        });
                    } else if (multiSelectMode) {
                        // In multi-select mode the header opens the full multi-select page with
                        // the current picks and the cap. Request code 101 ties its result to
                        // onActivityResult.
                        Intent intent = new Intent(ShareEntryActivity.this, ShareMultiSelectActivity_.class);
                        intent.putExtra("extra_max_select_count", maxSelectCount);
                        intent.putExtra("extra_chose_targets", (ArrayList) ShareModelUtils.toTargetList(selectedTargets));
                        mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 101);
                    } else {
                        ShareTrackUtils.logClick("", callerSource, ShareTrackUtils.dataTypeOf(showFollowEachPhone),
                                pluginSelectEnabled ? "" : "", null);
                        SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(SocialSdkContactService.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putInt("select_type", 5);
                        bundle.putInt("drawer_type", 1);
                        bundle.putString("dataType", showFollowEachPhone ? "withKnownMobile" : "onlyFriend");
                        bundle.putString("caller_source", callerSource);
                        bundle.putString("title", getString(ShareResources.StringRes2.choose_contact));
                        bundle.putBoolean("withMe", withMe);
                        // Default single pick. The callback confirms the choice and builds one
                        // target from the returned bundle. A null bundle is logged and the
                        // callback returns true. A person pick with no accounts stops without
                        // sharing. A group pick carries its member count. Otherwise the target
                        // goes to sendToTarget.
                        service.selectCombinedMultiOrGroup(bundle, new NextOpWithActionCallback() {
                            @Override
                            public boolean handleNextOperation(UserOperation userOperation, Activity activity, SendNextAction sendNextAction) {
                                if (userOperation == UserOperation.GO_BACK) {
                                    return false;
                                }
                                Bundle resultParam = sendNextAction.confirmSend(true);
                                if (resultParam == null) {
                                    LogCatLog.e(ShareLogTags.TAG, "最近选人,resultParam is null " + sendNextAction.selectItemType);
                                    return true;
                                }
                                ShareTarget target = new ShareTarget();
                                target.setTargetId(resultParam.getString("targetId"));
                                target.setTargetName(resultParam.getString("name"));
                                target.setTargetLogo(resultParam.getString("icon"));
                                if (sendNextAction.selectItemType == SelectItemType.PERSON) {
                                    target.setTargetType(1);
                                    if (sendNextAction.accounts.isEmpty()) {
                                        return false;
                                    }
                                    target.setContactAccount(sendNextAction.accounts.get(0));
                                } else {
                                    target.setTargetType(2);
                                    target.setMemberCount(resultParam.getInt("groupMemberCount"));
                                }
                                sendToTarget(target);
                                return false;
                            }
                        });
                    }
                }
            });
            titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Starts the load in the background and returns at once. The list fills when the load
            // pushes recentCursor through updateContactList.
            loadRecentSessions();

            // The right button starts as the multi-select toggle. refreshTargetViews later
            // switches its text and listener as the selection changes.
            titleBar.setRightButtonText(getString(ShareResources.StringRes2.multi_select));
            titleBar.getRightButton().setOnClickListener(toggleClickListener);
            String conf = SocialConfigManager.getInstance().getString("HIDE_MULTI_SELECT", "");
            hideMultiButton = "".equals(conf);
            LogCatLog.i(ShareLogTags.TAG, "hideMultiBtn ? " + hideMultiButton);
            if (!hideMultiButton && !hideMultiSelect) {
                titleBar.getRightButton().setVisibility(View.VISIBLE);
            } else {
                titleBar.getRightButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exceptions from show are caught and logged, not thrown. Dialog.show can throw when the
     * activity window is no longer valid, for example after a delayed callback arrives on a
     * finishing page. A null dialog is only logged.
     */
    @UiThread
    protected void showDialogSafely(Dialog dialog) {
        if (dialog == null) {
            LogCatLog.e("SocialSdk_PersonalBase", "safely show Dialog error,dialog is null ");
        } else {
            try {
                dialog.show();
            } catch (Exception exp) {
                LogCatLog.e("SocialSdk_PersonalBase", exp.toString(), exp);
            }
        }
    }

    /**
     * Runs in the background at teardown. It closes the cursor taken out of the adapter and the
     * recent-sessions cursor. Either one may be null.
     */
    @Background
    protected void closeCursors(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (recentCursor != null) {
            recentCursor.close();
        }
    }

    /**
     * A cursor is applied only when the search box has non-blank text, or when it is the recent
     * list (result false). A search result that arrives after the box was cleared is therefore
     * dropped. The first call creates the adapter. Later calls swap the data and pass the third
     * argument to swapData; searchContacts puts the friend row count there. The empty view appears
     * only for a search with zero rows.
     */
    @UiThread
    protected void updateContactList(Cursor cursor, boolean result, int shareType, boolean count) {
        if (searchInput.getText().toString().trim().length() != 0 || !result) {
            inSearchResults = result;
            int c = cursor.getCount();
            emptyView.setVisibility(result && c == 0 ? View.VISIBLE : View.GONE);
            if (adapter == null) {
                adapter = new ShareRecentAdapter(this, imageService, cursor);
                contactList.setAdapter(adapter);
                imageService.optimizeView(contactList, null);
                adapter.notifyDataSetChanged();
            } else {
                Cursor oldCursor = adapter.swapData(cursor, shareType, result);
                // The old cursor is closed only when it is not recentCursor and count is true. The
                // group-stage update passes false because the friend-only cursor it replaces wraps
                // the same friendResult that the new merged cursor still reads, so closing it
                // would break the displayed data.
                if (recentCursor != oldCursor && oldCursor != null && count) {
                    oldCursor.close();
                }
            }
        }
    }

    /**
     * With no handler the page always finishes. With a handler, the page finishes only when
     * onTargetSelected returns true, otherwise it stays open.
     */
    @UiThread
    protected void notifyTargetSelected(Bundle bundle) {
        if (resultHandler == null) {
            finish();
        } else if (resultHandler.onTargetSelected(ShareEntryActivity.this, bundle)) {
            finish();
        }
    }

    /**
     * A true "localShare" flag in the extend map just finishes. A missing or false flag reports
     * resultCode through notifyShareResult instead.
     */
    private void shareOrFinish(int resultCode) {
        if (shareModel.getExtendMaps().get("localShare") != null && (Boolean) shareModel.getExtendMaps().get("localShare")) {
            finish();
        } else {
            ShareModelUtils.notifyShareResult(this, shareModel, resultCode);
        }
    }

    /**
     * The negative button reports result 0 and finishes. Any other button waits 500 ms, starts an
     * app with an actionType bundle, and then finishes.
     */
    @UiThread
    protected void showOutShareResult(ShareModel shareModel) {
        final OutShareResultDialog outShareResultDialog = new OutShareResultDialog(this, shareModel);
        showDialogSafely(outShareResultDialog.setOnClickListener(new com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog.OnShareButtonClickListener() {
            @Override
            public void onClick(ShareModel shareModel, String text, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    shareOrFinish(0);
                    finish();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("actionType", "");
                            mApp.getMicroApplicationContext().startApp(null, "", bundle);
                            finish();
                        }
                    }, 500L);
                }
            }
        }));
    }

    /**
     * Runs in two stages so friends appear before the slower group search ends. The friend cursor
     * is published first, then a merged friends-plus-groups cursor. Before each publish the
     * current text must still equal keyword. For example, results for "ab" that land after the box
     * already reads "abc" are discarded. count is the friend row count, taken before any merge.
     */
    @Background
    protected void searchContacts(final String keyword) {
        final int count;
        if (!destroyed && searchListener != null) {
            final Cursor friendResult = searchListener.doSearchFriend(keyword, withMe);
            count = friendResult.getCount();
            final MergeCursor friendResult1 = new MergeCursor(new Cursor[]{friendResult});
            runOnUiThread(new Runnable() {
                public final void run() {
                    String key = searchInput.getEditableText().toString();
                    if (!TextUtils.isEmpty(key) && key.equals(keyword)) {
                        updateContactList(friendResult1, true, count, true);
                    }
                }
            });
            final Cursor groupResult = searchListener.doSearchGroup(keyword, groupMemberMap, groupMap);
            final MergeCursor groupResult1 = new MergeCursor(new Cursor[]{friendResult, groupResult});
            runOnUiThread(new Runnable() {
                public final void run() {
                    String key = searchInput.getEditableText().toString();
                    if (!TextUtils.isEmpty(key) && key.equals(keyword)) {
                        updateContactList(groupResult1, true, count, false);
                    }
                }
            });
        }
    }

    /**
     * Set and cleared only by toggleClickListener. While it is true, list taps add or remove picks
     * instead of sending.
     */
    private boolean multiSelectMode;

    /**
     * Picks keyed by target id, kept in tap order. Tapping an id that is already present removes
     * it. onActivityResult replaces the whole map.
     */
    private LinkedHashMap<String, ShareTarget> selectedTargets = new LinkedHashMap<String, ShareTarget>();

    private void sendToTarget(ShareTarget target) {
        ArrayList<ShareTarget> targets = new ArrayList<ShareTarget>();
        targets.add(target);
        startShareByType(targets);
    }

    /**
     * Dispatch by actionType. Types 4 and 2 show a preview dialog and then send in the background.
     * Type 8 hands the targets to resultHandler, filling in accounts first when fullContactInfo is
     * set. Type 32 shows a confirm dialog built from message, also filling accounts first when
     * fullContactInfo is set. Types 1 and 16 forward chat messages or saved content taken from the
     * intent. Any other value does nothing.
     */
    @UiThread
    protected void startShareByType(final List<ShareTarget> targets) {
        switch (actionType) {
            case 4:
                showShareDialog(targets, shareModel, new ShareDialog.OnShareButtonClickListener() {
                    @Override
                    public void onClick(String text, int which) {
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            // The progress dialog stays up while the background send runs.
                            // sendShareMessage dismisses it on every path it takes.
                            showProgressDialog(null);
                            sendShareMessage(targets, shareModel, text);
                        }
                    }
                });
                break;
            case 8:
                if (fullContactInfo) {
                    resolveAccountsThenShare(targets);
                } else {
                    notifyTargetSelected(buildTargetBundle(targets));
                }
                break;
            case 2:
                showShareDialog(targets, shareModel, new ShareDialog.OnShareButtonClickListener() {
                    @Override
                    public void onClick(String text, int which) {
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            showProgressDialog(null);
                            sendShareMessage(targets, shareModel, text);
                        }
                    }
                });
                break;
            case 32:
                if (fullContactInfo) {
                    resolveAccountsThenDialog(targets);
                } else {
                    showShareConfirmDialog(targets);
                }
                break;
            case 1:
                // With no chat messages in the extras the page just finishes. A single message is
                // previewed from its own template. Several messages are previewed as one text line
                // with the message count.
                final ArrayList<ChatMsgObj> chatMsgObjs = (ArrayList<ChatMsgObj>) getIntent().getSerializableExtra("forwardMessages");
                if (chatMsgObjs == null || chatMsgObjs.isEmpty()) {
                    LogCatLog.e(ShareLogTags.TAG, "转发,消息数为0");
                    finish();
                    return;
                } else {
                    ShareDialog dialog;
                    if (chatMsgObjs.size() == 1) {
                        ChatMsgObj chatMsgObj = chatMsgObjs.get(0);
                        String templateCode = chatMsgObj.templateCode;
                        String serializedData = chatMsgObj.templateData;
                        // templateCode must be a decimal integer string, because Integer.valueOf
                        // parses it to pick the dialog type.
                        dialog = ShareDialogFactory.createDialogByType(ShareEntryActivity.this, targets, Integer.valueOf(templateCode), serializedData);
                    } else {
                        dialog = new ShareDialogText.Builder(ShareEntryActivity.this, targets, 1)
                                .setText(String.format(getString(ShareResources.StringRes2.format_forward_multi), chatMsgObjs.size()))
                                .create();
                    }
                    dialog.setOnClickListener(new ShareDialog.OnShareButtonClickListener() {
                        @Override
                        public void onClick(String text, int which) {
                            if (which != DialogInterface.BUTTON_NEGATIVE) {
                                ArrayList<ChatMsgObj> list = (ArrayList<ChatMsgObj>) getIntent().getSerializableExtra("forwardMessages");
                                LogCatLog.i(ShareLogTags.TAG, "ShareEntryActivity forwardChatMsg " + list.size());
                                forwardChatMessages(list, targets, text);
                            }
                        }
                    });
                    showDialogSafely(dialog);
                }
                break;
            case 16:
                final ArrayList<ForwardContent> forwardContents = (ArrayList<ForwardContent>) getIntent().getSerializableExtra("forwardCollection");
                if (forwardContents == null || forwardContents.isEmpty()) {
                    LogCatLog.e(ShareLogTags.TAG, "转发收藏的消息,消息数为0");
                    finish();
                    return;
                } else {
                    ShareDialog dialog;
                    if (forwardContents.size() == 1) {
                        final ForwardContent forwardContent = forwardContents.get(0);
                        String templateCode = forwardContent.getTemplateCode();
                        // The media info is turned into a JSON string, so the factory gets the
                        // same kind of serialized template data as in the chat-message case.
                        String serializedData = JSONObject.toJSONString(forwardContent.getMediaInfo());
                        dialog = ShareDialogFactory.createDialogByType(this, targets, Integer.valueOf(templateCode), serializedData);
                    } else {
                        dialog = new ShareDialogText.Builder(ShareEntryActivity.this, targets, 1)
                                .setText(String.format(getString(ShareResources.StringRes2.format_forward_multi), forwardContents.size()))
                                .create();
                    }
                    dialog.setOnClickListener(new ShareDialog.OnShareButtonClickListener() {
                        @Override
                        public void onClick(String text, int which) {
                            if (which != DialogInterface.BUTTON_NEGATIVE) {
                                LogCatLog.i(ShareLogTags.TAG, "ShareEntryActivity handleForwardCollection " + forwardContents.size());
                                forwardContentsToTargets(forwardContents, targets, text);
                            }
                        }
                    });
                    showDialogSafely(dialog);
                }

                break;
        }
    }

    /**
     * A null model finishes the page and shows no dialog. The listener is attached only to a
     * dialog that was actually built.
     */
    private void showShareDialog(final List<ShareTarget> targets, ShareModel shareModel, final ShareDialog.OnShareButtonClickListener listener) {
        if (shareModel == null) {
            LogCatLog.e(ShareLogTags.TAG, "开启了不保留后台活动导致showShareDialog的时候找不到shareModel,关闭页面");
            finish();
        } else {
            ShareDialog dialog = null;
            // Any share type without a case here leaves dialog null. Nothing is shown, and the
            // listener that would send never runs.
            switch (shareModel.getType()) {
                case 1:
                    dialog = new ShareDialogText.Builder(this, targets)
                            .setText(shareModel.getText()).create();
                    break;
                case 2:
                    dialog = new ShareDialogImage.Builder(this, targets)
                            .setImage(shareModel.getImageByte())
                            .setImageUrl(shareModel.getBigImage())
                            .setImageWidth(shareModel.getImageWidth())
                            .setImageHeight(shareModel.getImageHeight()).create();
                    break;
                case 16:
                    dialog = new ShareDialogImage.Builder(this, targets)
                            .setImage(shareModel.getImageByte())
                            .setImagePath(shareModel.getBigImage())
                            .setImageUrl(shareModel.getBigImage())
                            .setImageWidth(shareModel.getImageWidth())
                            .setImageHeight(shareModel.getImageHeight())
                            .setHasGif(true).create();
                    break;
                case 3:
                case 15:
                    dialog = new ShareDialogWebPage.Builder(this, targets)
                            .setTitle(shareModel.getTitle())
                            .setDescription(shareModel.getDescription())
                            .setImage(shareModel.getThumb())
                            .setImage(shareModel.getImageByte()).create();
                    break;
                case 5:
                    dialog = new ShareDialogWebWithStar.Builder(this, targets)
                            .setImage(shareModel.getThumb())
                            .setTitle(shareModel.getTitle())
                            .setSubTitle(shareModel.getSubTitle())
                            .setDesc(shareModel.getDescription())
                            .setScore(shareModel.getExtendData()).create();
                    break;
                case 10:
                    // The name-card text inserts the "displayName" extend value into the formatted
                    // string resource.
                    String targetName = ShareModelUtils.getExtendString(shareModel, "displayName");
                    String nameCardText = String.format(getString(ShareResources.StringRes2.fromat_namecard), targetName);
                    dialog = new ShareDialogText.Builder(this, targets)
                            .setText(nameCardText).create();
                    break;
                case 11:
                    dialog = new ShareDialogVideo.Builder(this, targets)
                            .setVideoId(shareModel.getBigImage())
                            .setVideoWidth(shareModel.getImageWidth())
                            .setVideoHeight(shareModel.getImageHeight())
                            .create();
                    break;
                case 12:

                    String str = String.format(getString(ShareResources.StringRes2.format_mini_program), shareModel.getTitle());
                    dialog = new ShareDialogText.Builder(this, targets)
                            .setText(str).create();

                    break;
                case 14:
                    dialog = new ShareDialogVideo.Builder(this, targets)
                            .setVideoId(shareModel.getVideo())
                            .setVideoHeight(shareModel.getVideoHeight())
                            .setVideoWidth(shareModel.getVideoWidth())
                            .create();
                    break;
                case 7:
                    dialog = new ShareDialogTaobao.Builder(this, targets)
                            .setImage(shareModel.getThumb())
                            .setTitle(shareModel.getTitle())
                            .setImageByte(shareModel.getImageByte())
                            .setPrice(ShareModelUtils.getExtendString(shareModel, "price"))
                            .setOriginPrice(ShareModelUtils.getExtendString(shareModel, "originPrice"))
                            .create();
                    break;
                case 13:
                    String musicStr = String.format(getString(ShareResources.StringRes2.format_music), shareModel.getTitle() + " - " + shareModel.getDescription());
                    dialog = new ShareDialogText.Builder(this, targets)
                            .setText(musicStr).create();
                    break;
                case 8:
                    String fundName = ShareModelUtils.getExtendString(shareModel, "fundName");
                    String fundPrice = ShareModelUtils.getExtendString(shareModel, "price");
                    String dayIncrease = ShareModelUtils.getExtendString(shareModel, "dayIncrease");
                    String weekIncrease = ShareModelUtils.getExtendString(shareModel, "weekIncrease");
                    String fundCode = ShareModelUtils.getExtendString(shareModel, "code");
                    String subTitle1 = ShareModelUtils.getExtendString(shareModel, "");
                    String subTitle2 = ShareModelUtils.getExtendString(shareModel, "");
                    String tag = ShareModelUtils.getExtendString(shareModel, "tag");
                    // The fund date is read as a long from the "time" extend value and passed to
                    // the builder.
                    long fundDate = ShareModelUtils.getExtendLong(shareModel, "time");

                    dialog = new ShareDialogFund.Builder(this, targets)
                            .setImage(shareModel.getThumb())
                            .setImageByte(shareModel.getImageByte())
                            .setFundName(fundName)
                            .setFundCode(fundCode)
                            .setFundPrice(fundPrice)
                            .setDayIncrease(dayIncrease)
                            .setWeekIncrease(weekIncrease)
                            .setTag(tag)
                            .setSubTitle1(subTitle1)
                            .setSubTitle2(subTitle2)
                            .setUi(shareModel.getUi())
                            .setFundDate(fundDate)
                            .create();
                    break;
                case 17:
                    String title = shareModel.getTitle();
                    String price = ShareModelUtils.getExtendString(shareModel, "price");
                    String priceFormatter = ShareModelUtils.getExtendString(shareModel, "priceFormatter");
                    String desc = ShareModelUtils.getExtendString(shareModel, "appName");
                    dialog = new ShareDialogGroupShopping.Builder(this, targets)
                            .setTitle(title)
                            .setImage(shareModel.getThumb())
                            .setPrice(price)
                            .setPriceFormatter(priceFormatter)
                            .setDesc(desc)
                            .create();
                    break;
                case 6:
                    // Stock fields come straight from the extend map with casts. String.valueOf
                    // turns a missing stockPrice into the text "null". status stays 0 unless the
                    // map holds a value for it.
                    String stockName = (String) shareModel.getExtendMaps().get("stockName");
                    String stockCode = (String) shareModel.getExtendMaps().get("stockCode");
                    String stockPrice = String.valueOf(this.shareModel.getExtendMaps().get("stockPrice"));
                    String stockPriceChange = (String) this.shareModel.getExtendMaps().get("stockPriceChange");
                    String stockPriceChangeRatio = (String) this.shareModel.getExtendMaps().get("stockPriceChangeRatio");
                    long time = ShareModelUtils.getExtendLong(shareModel, "time");
                    int status = 0;
                    if (this.shareModel.getExtendMaps().get("status") != null) {
                        status = (Integer) this.shareModel.getExtendMaps().get("status");
                    }

                    dialog = new ShareDialogStock.Builder(this, targets)
                            .setStockName(stockName)
                            .setStockCode(stockCode)
                            .setStockPrice(stockPrice)
                            .setStockPriceChange(stockPriceChange)
                            .setStockPriceChangeRatio(stockPriceChangeRatio)
                            .setStatus(status)
                            .setTime(time)
                            .setImageBytes(shareModel.getImageByte())
                            .setImageUrl(shareModel.getThumb())
                            .create();
                    break;
            }
            if (dialog != null) {
                dialog.setOnClickListener(listener);
                showDialogSafely(dialog);
            }
        }
    }

    /**
     * Runs in the background. When the model has image bytes but no thumb, the bytes are uploaded
     * synchronously, and a non-empty cloud id becomes the thumb before any message is built. After
     * that, one share message is created per target.
     */
    @Background
    protected void sendShareMessage(List<ShareTarget> targets, ShareModel shareModel, String content) {
        if (shareModel.getImageByte() != null && shareModel.getImageByte().length > 0 && TextUtils.isEmpty(shareModel.getThumb())) {
            MultimediaImageService multimediaImageService = (MultimediaImageService) mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            APImageUpRequest imageUpRequest = new APImageUpRequest();
            imageUpRequest.isSync = true;
            imageUpRequest.fileData = shareModel.getImageByte();
            APMultimediaTaskModel taskModel = multimediaImageService.uploadImage(imageUpRequest, MultiCleanTag.ID_OTHERS);
            if (taskModel != null && !TextUtils.isEmpty(taskModel.getCloudId())) {
                shareModel.setThumb(taskModel.getCloudId());
            }
        }
        for (ShareTarget target : targets) {
            MessageFactory.shareMessage(target.getTargetId(), String.valueOf(target.getTargetType()), shareModel, content);
        }

        // Type 4 without a true "localShare" flag ends in the result dialog. Every other case
        // tells resultHandler about success, then after 500 ms shows a success toast and finishes.
        if (actionType == 4 && (shareModel.getExtendMaps().get("localShare") == null
                || !(Boolean) (shareModel.getExtendMaps().get("localShare")))) {
            dismissProgressDialog();
            showOutShareResult(shareModel);
        } else {
            if (resultHandler != null) {
                resultHandler.onShareSucceed(buildTargetBundle(targets));
            }
            // Posted through the main-thread handler, so dismiss, toast and finish run on the UI
            // thread even though this method runs in the background.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    toast(getString(ShareResources.StringRes2.share_success), Toast.LENGTH_SHORT);
                    finish();
                }
            }, 500L);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence symbol, int start, int count, int after) {
    }

    /**
     * Ignored until recentCursor has loaded, so typing during the first load does nothing. Blank
     * text restores the recent list, shows the header row, uses pan mode for the keyboard and
     * scrolls to the top. Non-blank text hides the header, uses resize mode and schedules the
     * search 20 ms later.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (!destroyed && recentCursor != null) {
            if (!searchTracked) {
                searchTracked = true;
                ShareTrackUtils.logClick("", callerSource, ShareTrackUtils.dataTypeOf(showFollowEachPhone),
                        pluginSelectEnabled ? "" : "", null);
            }
            if (editable.toString().trim().length() == 0) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                openContactItem.setVisibility(View.VISIBLE);
                // Cancels a search that is still pending, so it does not run after the box was
                // cleared.
                handler.removeCallbacks(searchRunnable);
                updateContactList(recentCursor, false, 0, true);
                contactList.setSelection(0);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                openContactItem.setVisibility(View.GONE);
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 20L);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence symbol, int start, int before, int count) {
    }

    /**
     * Runs in the background. It gets the search listener and the recent cursor (with or without
     * the user's own entry, per withMe), fills both group maps and logs the elapsed milliseconds.
     * Then it shows the recent list. Searches need searchListener, which exists only after this
     * runs.
     */
    @Background
    protected void loadRecentSessions() {
        long t = System.currentTimeMillis();
        RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        searchListener = daoOp.getSearchListener();
        recentCursor = daoOp.loadRecentFriendAndGroupCursor(withMe);
        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        groupInfoDaoOp.composeMemberMappingGroup(false, true, groupMemberMap, groupMap);
        LogCatLog.i(ShareLogTags.TAG, "社交数据加载耗时 " + (System.currentTimeMillis() - t));
        updateContactList(recentCursor, false, 0, true);
    }

    /**
     * Sorts the messages by localId in ascending order, in place, then forwards all of them to
     * each target. If the user typed a note, it goes to that target as a separate text message
     * right after the forwarded ones. After 500 ms the handler is told of success and the page
     * finishes.
     */
    @Background
    protected void forwardChatMessages(ArrayList<ChatMsgObj> chatMsgObjList, final List<ShareTarget> targets, String content) {
        showProgressDialog(null);
        // Bubble sort: each outer pass moves the largest localId among the first i+1 entries to
        // index i. For example, [5, 2, 9] becomes [2, 5, 9] after one pass, and the second pass
        // swaps nothing.
        for (int i = chatMsgObjList.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                //调整list顺序
                if (chatMsgObjList.get(j).localId > chatMsgObjList.get(j + 1).localId) {
                    ChatMsgObj chatMsgObj = chatMsgObjList.get(j + 1);
                    chatMsgObjList.set(j + 1, chatMsgObjList.get(j));
                    chatMsgObjList.set(j, chatMsgObj);
                }
            }
        }
        for (ShareTarget target : targets) {
            MessageFactory.forwardChatMsgs(chatMsgObjList, String.valueOf(target.getTargetType()), target.getTargetId());
            if (!TextUtils.isEmpty(content)) {
                TextMediaInfo textContent = new TextMediaInfo(content);
                MessageFactory.createCommonMessage(target.getTargetId(), String.valueOf(target.getTargetType()), "11",
                        textContent, content, null, true);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultHandler != null) {
                    resultHandler.onShareSucceed(buildTargetBundle(targets));
                }
                dismissProgressDialog();
                finish();
            }
        }, 500L);
    }

    /**
     * Same flow as forwardChatMessages, but the saved contents are forwarded in the order given,
     * with no sort. An optional note follows them for each target.
     */
    @Background
    protected void forwardContentsToTargets(ArrayList<ForwardContent> forwardContents, final List<ShareTarget> targets, String content) {
        showProgressDialog(null);
        for (ShareTarget target : targets) {
            MessageFactory.forwardMessageContent(forwardContents, String.valueOf(target.getTargetType()), target.getTargetId());
            if (!TextUtils.isEmpty(content)) {
                TextMediaInfo textContent = new TextMediaInfo(content);
                MessageFactory.createCommonMessage(target.getTargetId(), String.valueOf(target.getTargetType()), "11",
                        textContent, content, null, true);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultHandler != null) {
                    resultHandler.onShareSucceed(buildTargetBundle(targets));
                }
                dismissProgressDialog();
                finish();
            }
        }, 500L);
    }

    /**
     * Collects the person targets that have no account, looks them all up in one batch query and
     * fills in the matches. An id the query does not return gets a null account from the map
     * lookup. Group targets are never touched. The targets are then handed over through
     * notifyTargetSelected.
     */
    @Background
    protected void resolveAccountsThenShare(List<ShareTarget> targets) {
        showProgressDialog(null);
        List<String> userIds = new ArrayList<String>();
        for (ShareTarget target : targets) {
            if (target.getTargetType() == 1 && target.getContactAccount() == null) {
                userIds.add(target.getTargetId());
            }
        }
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        HashMap<String, ContactAccount> userId2Account = aliAccountDaoOp.queryExistingAccounts(userIds);
        for (ShareTarget target : targets) {
            if (target.getTargetType() == 1 && target.getContactAccount() == null) {
                target.setContactAccount(userId2Account.get(target.getTargetId()));
            }
        }
        notifyTargetSelected(buildTargetBundle(targets));
    }

    /**
     * The list is stored under "shareTargets". It must actually be an ArrayList, or the cast
     * throws ClassCastException.
     */
    static Bundle buildTargetBundle(List<ShareTarget> targets) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareTargets", (ArrayList<ShareTarget>) targets);
        return bundle;
    }

    /**
     * Fills in accounts the same way as resolveAccountsThenShare, then shows the confirm dialog
     * instead of handing the targets back directly.
     */
    @Background
    protected void resolveAccountsThenDialog(List<ShareTarget> targets) {
        showProgressDialog(null);
        List<String> userIds = new ArrayList<String>();
        for (ShareTarget target : targets) {
            if (target.getTargetType() == 1 && target.getContactAccount() == null) {
                userIds.add(target.getTargetId());
            }
        }
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        HashMap<String, ContactAccount> userId2Account = aliAccountDaoOp.queryExistingAccounts(userIds);
        for (ShareTarget target : targets) {
            if (target.getTargetType() == 1 && target.getContactAccount() == null) {
                target.setContactAccount(userId2Account.get(target.getTargetId()));
            }
        }
        showShareConfirmDialog(targets);
    }

    /**
     * The dialog is built from message. On confirm, the typed text overwrites message.title and
     * the message goes into the bundle next to the targets. The progress dialog from the
     * account-resolving path is dismissed before this dialog is shown.
     */
    @UiThread
    protected void showShareConfirmDialog(final List<ShareTarget> targets) {
        ShareDialog dialog = ShareDialogFactory.createDialogByMessage(this, targets, message, hideDialogInput);
        dialog.setOnClickListener(new ShareDialog.OnShareButtonClickListener() {
            @Override
            public void onClick(String text, int which) {
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    showProgressDialog(null);
                    message.title = text;
                    Bundle bundle = buildTargetBundle(targets);
                    bundle.putSerializable("message", message);
                    notifyTargetSelected(bundle);
                }
            }
        });
        dismissProgressDialog();
        showDialogSafely(dialog);
    }

    /**
     * Reacts only to request 101 with RESULT_OK and a non-null target list. Type 32 shares to
     * those targets right away. Other types replace the current picks with the returned ones and
     * refresh the views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {

            if (data != null && data.getSerializableExtra("extra_chose_targets") != null) {
                ArrayList<ShareTarget> targets = (ArrayList<ShareTarget>) data.getSerializableExtra("extra_chose_targets");
                if (actionType == 32) {
                    startShareByType(targets);
                } else {
                    selectedTargets = ShareModelUtils.toTargetMap(targets);
                    refreshTargetViews();
                }
            }
        }
    }

    /**
     * Before the default back handling, this logs the click, tells resultHandler the share was
     * canceled and, for type 4, reports a negative result through shareOrFinish. It also hides the
     * keyboard.
     */
    @Override
    public void onBackPressed() {
        ShareTrackUtils.logClick("", callerSource, ShareTrackUtils.dataTypeOf(showFollowEachPhone),
                pluginSelectEnabled ? "" : "", null);
        if (resultHandler != null) {
            resultHandler.onShareCanceled(null);
        }
        if (actionType == 4) {
            shareOrFinish(DialogInterface.BUTTON_NEGATIVE);
        }
        KeyBoardUtil.hideKeyBoard(this, searchInput);
        super.onBackPressed();
    }

    /**
     * The destroyed flag is set first, so pending search code sees it. swapCursor(null) detaches
     * the adapter's cursor and returns it, and closeCursors then closes that cursor and
     * recentCursor in the background.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        if (shareService != null) {
            shareService.clearShareResultHandler();
        }
        Cursor cursor = null;
        if (adapter != null) {
            try {
                cursor = adapter.swapCursor(null);
            } catch (Exception e) {
                LogCatLog.e("SocialSdk_PersonalBase", e);
            }
        }
        closeCursors(cursor);
        super.onDestroy();
    }

    /**
     * Taps are ignored on the header (id -1) and within 500 ms of the previous tap. The target is
     * built from the tapped cursor row. The group member count is set only when that column is
     * non-empty, and it must then be a decimal integer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        KeyBoardUtil.hideKeyBoard(this, searchInput);
        if (id == -1L || itemClickPending) {
            return;
        }
        itemClickPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemClickPending = false;
            }
        }, 500L);
        final Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        if (cursor != null) {
            ShareTarget pickedTarget = new ShareTarget();
            // In this method the local variable actionType holds the row's icon value and hides
            // the field of the same name.
            pickedTarget.setTargetType(RecentSession.getItemType(cursor.getString(cursor.getColumnIndex("itemType"))));
            String groupMember = cursor.getString(cursor.getColumnIndex("groupCount"));
            String actionType = cursor.getString(cursor.getColumnIndex("icon"));
            pickedTarget.setTargetLogo(actionType);
            if (!TextUtils.isEmpty(groupMember)) {
                pickedTarget.setMemberCount(Integer.parseInt(groupMember));
            }

            // Search rows and recent rows use different id and name columns. A search row prefers
            // nameNoTag and falls back to displayName. Clearing the box after a search pick makes
            // afterTextChanged restore the recent list.
            if (inSearchResults) {
                pickedTarget.setTargetId(cursor.getString(cursor.getColumnIndex("")));
                String nameNoTag = cursor.getString(cursor.getColumnIndex("nameNoTag"));
                if (nameNoTag != null) {
                    pickedTarget.setTargetName(nameNoTag);
                } else {
                    pickedTarget.setTargetName(cursor.getString(cursor.getColumnIndex("displayName")));
                }
                searchInput.setText("");
            } else {
                pickedTarget.setTargetId(cursor.getString(cursor.getColumnIndex("itemId")));
                pickedTarget.setTargetName(cursor.getString(cursor.getColumnIndex("displayName")));
            }
            if (multiSelectMode) {
                if (selectedTargets.containsKey(pickedTarget.getTargetId())) {
                    selectedTargets.remove(pickedTarget.getTargetId());
                } else {
                    // With maxSelectCount 9 and nine picks, a tenth new pick shows the limit alert
                    // and is not added. Tapping a target that is already picked always removes it.
                    if (selectedTargets.size() < maxSelectCount) {
                        selectedTargets.put(pickedTarget.getTargetId(), pickedTarget);
                    } else {
                        String tips = String.format(getString(ShareResources.StringRes2.tips_multi_max_format), "" + maxSelectCount);
                        alert(null, tips, getString(ShareResources.StringRes2.confirm), null, null, null);
                    }
                }
                refreshTargetViews();
            } else {

                // A single pick shares at once. The click log records whether it was a person or a
                // group, and any exception from logging is caught, so logging cannot stop the
                // share.
                sendToTarget(pickedTarget);
                try {
                    HashMap<String, String> refeSpmidsTmp = new HashMap<String, String>();
                    if (pickedTarget.getTargetType() == 1) {
                        refeSpmidsTmp.put("1", "1");
                    } else {
                        refeSpmidsTmp.put("4", "1");
                    }
                    ShareTrackUtils.logClick("", callerSource, ShareTrackUtils.dataTypeOf(showFollowEachPhone),
                            pluginSelectEnabled ? "" : "", refeSpmidsTmp);
                } catch (Throwable ex) {
                    LogCatLog.e(ShareLogTags.TAG, ex);
                }
            }
        }
    }

    /**
     * Tapping a chip in the multi-choose widget removes that pick by its id and refreshes the
     * views.
     */
    private FriendsChooseWidget.OnIconSelectListener iconSelectListener = new FriendsChooseWidget.OnIconSelectListener() {
        @Override
        public void onIconSelect(FriendsChooseWidget.FriendInfo friendInfo) {
            selectedTargets.remove(friendInfo.getId());
            refreshTargetViews();
        }
    };

    /**
     * Does nothing until the adapter exists. Entering multi-select clears old picks. Leaving it
     * happens only when nothing is picked. Afterwards, a custom header label, if given, overrides
     * the mode label, and both the views and the adapter mode are updated.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter != null) {
                if (!multiSelectMode) {
                    selectedTargets.clear();
                    multiSelectMode = true;
                    openContactItem.setLeftText(getString(ShareResources.StringRes2.more_contact));
                    titleBar.setRightButtonText(getString(ShareResources.StringRes2.single_select));
                } else {
                    if (selectedTargets.size() == 0) {
                        selectedTargets.clear();
                        multiSelectMode = false;
                        openContactItem.setLeftText(getString(ShareResources.StringRes2.text_share_new_conversation));
                        titleBar.setRightButtonText(getString(ShareResources.StringRes2.multi_select));
                    }
                }
                if (!hideMultiButton && !hideMultiSelect) {
                    titleBar.getRightButton().setVisibility(View.VISIBLE);
                } else {
                    titleBar.getRightButton().setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(firstPageSelectMoreText)) {
                    openContactItem.setLeftText(firstPageSelectMoreText);
                }
                refreshTargetViews();
                adapter.setSelectionMode(multiSelectMode);
            }
        }
    };

    /**
     * The right button has three states. In single mode it is the "multi select" toggle. In multi
     * mode with n picks it is a send button labeled with n, for example "3". In multi mode with no
     * picks it is the "single select" toggle. Its visibility follows the same rule as in
     * initViews.
     */
    private void refreshTargetViews() {
        if (multiChooseWidget != null) {
            multiChooseWidget.refresh(selectedTargets);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The adapter is given the same map object that this activity changes, so later picks
            // are visible to it without a new assignment.
            adapter.selectedTargets = selectedTargets;
        }
        if (!multiSelectMode) {
            titleBar.setRightButtonText(getString(ShareResources.StringRes2.multi_select));
            titleBar.getRightButton().setOnClickListener(toggleClickListener);
        } else {
            if (selectedTargets.size() > 0) {
                titleBar.setRightButtonText(String.format(getString(ShareResources.StringRes2.format_share_send), "" + selectedTargets.size()));
                titleBar.getRightButton().setOnClickListener(sendClickListener);
            } else {
                titleBar.setRightButtonText(getString(ShareResources.StringRes2.single_select));
                titleBar.getRightButton().setOnClickListener(toggleClickListener);
            }
        }
        if (!hideMultiButton && !hideMultiSelect) {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            titleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * Ends page tracking and tags the event with callerSource. It is paired with the page-start
     * call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> tmpArgs = new HashMap<String, String>();
        tmpArgs.put("entityContentTagId", callerSource);
        TrackIntegrator.getInstance().logPageEndWithSpmId("", ShareEntryActivity.this, "SocialChat", tmpArgs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("", ShareEntryActivity.this);
    }
}
