/*
 * Shows the members of one chat group as a list that is sectioned by initial letter, with the
 * owner and managers placed on top, plus a letter side index, keyword search and removal of a
 * member by long press. Loading, sorting and searching run on a private HandlerThread that is
 * driven by numbered messages. Each result goes back to the UI thread through runOnUiThread, where
 * groupInfo, sectionIndexer and the adapter contents are replaced. Content observers on the group
 * record, member accounts and group relations queue a new load. Removing a member calls a group
 * RPC off the UI thread, changes the in-memory group on the UI thread, and then writes the change
 * to storage on a worker.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.SortList;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.DeleteMemberReq;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@EActivity(resName = "group_contact_list_main")
public class GroupContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    @ViewById(resName = "title_name")
    protected APTitleBar                                               titleBar;
    @ViewById(resName = "contacts_letters_list")
    protected CustomBladeView                                          lettersBladeView;
    @ViewById(resName = "contacts_list")
    protected APListView                                               contactsListView;
    @ViewById(resName = "empty_view")
    protected APRelativeLayout                                         emptyView;

    @ViewById(resName = "search_bar")
    protected AUSearchInputBox                                         searchBar;

    /**
     * There are 28 sections: "↑", then A to Z, then "#". Section 0 holds the combined count of
     * owner and managers rather than a letter count. The literal "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#"
     * used with indexOf elsewhere must keep this same order; for example, "C" maps to index 3 in
     * both.
     */
    protected final static String[]                                    indexLetters = { "↑", "A",
            "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"                             };

    /**
     * This is null until the first load finishes, which is why the side-index click checks it.
     * Each full load replaces it on the UI thread.
     */
    SocialSectionIndexer                                               sectionIndexer;
    /**
     * The adapter is created only when refreshListUi first gets a non-empty list. Until then,
     * refreshSearchListUI drops search results.
     */
    ChatGroupContactListAdapter                                        adapter      = null;
    MultimediaImageService                                             imageService;
    private Drawable                                                   defaultIcon;
    /**
     * Starts as the group passed in the intent and is later replaced by loads. It is read on the
     * handler thread (loadDataInBg, isGroupMemberChanged) and on the UI thread (adapter, clicks).
     */
    GroupInfo                                                          groupInfo;
    private String                                                     groupId      = null;
    /**
     * When this comes empty from the intent, onItemLongClick never offers removal.
     */
    private String                                                     myUserId     = null;
    private DataSetNotificationService                                 notificationService;
    private GroupRpcService                                            groupRpcService;
    private SingleChoiceContextMenu                                    contextMenu;
    private GroupInfoDaoOp                                             groupInfoDao;
    private PinyinSearchService                                        pinyinService = null;
    private ContactDataRelationDaoOp                                   relationDao;
    /**
     * This list is created only when location sharing is enabled. getView tests lbsEnabled first,
     * so the list is never read while it is null.
     */
    private List<String>                                               lbsUserIds;
    private boolean                                                    lbsEnabled;
    /**
     * The thread and its handler are created in afterViews. onDestroy quits the thread.
     */
    private HandlerThread                                              handlerThread;
    private GroupContactDataHandler                                    dataHandler;

    /**
     * Runs on handlerThread's looper. Message 101 rebuilds from the current groupInfo, 102 reloads
     * fully from the DAO, 103 runs a search, and 104 reloads the group and then searches. The weak
     * reference lets messages still in the queue skip an activity that has been collected.
     */
    private static class GroupContactDataHandler extends Handler {
        private WeakReference<GroupContactListActivity> activityRef;

        public GroupContactDataHandler(Looper looper, GroupContactListActivity act) {
            super(looper);
            activityRef = new WeakReference<GroupContactListActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Work is skipped once the activity is gone or finishing, so a late message never
            // touches views that are being torn down.
            if (activityRef == null)
                return;
            GroupContactListActivity act = activityRef.get();
            if (act == null || act.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 101 is sent once, from afterViews. It falls back to a full load when no group
                // came with the intent.
                case 101:
                    act.loadDataInBg(true);
                    break;
                case 102:
                    act.loadDataInBg(false);
                    break;
                case 103:
                    act.searchGroupMembers();
                    break;
                case 104:
                    // Both calls run one after the other on the same thread, so the group query
                    // finishes before the search query starts.
                    act.reloadGroupInfoInBg();
                    act.searchGroupMembers();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps userId to a DataRelation that carries the member's group nickname. loadDataInBg
     * rebuilds it and it is passed to the DAO queries. Every use shown runs on the handler thread.
     */
    private HashMap<String, DataRelation> relations = new HashMap<String, DataRelation>(30);
    /**
     * Account changes trigger a refresh only when one of the changed user ids belongs to this
     * group. Any payload that is not a NotifyContainer is ignored.
     */
    public DataContentObserver memberChangeObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (data instanceof NotifyContainer) {
                HashSet<String> userIds = ((NotifyContainer) data).getUserIds();
                if (isGroupMemberChanged(userIds)) {
                    refreshGroupInfo();
                }
            }
        }
    };

    /**
     * 群成员是否发生了（ID）变化
     */
    private boolean isGroupMemberChanged(HashSet<String> userIds) {
        boolean result = false;
        // Returns false when any input is null. Otherwise it checks each changed id against a copy
        // of the member ids and stops at the first hit. For example, members [a, b, c] and changed
        // {x, b} give true when b is reached.
        if (userIds != null && groupInfo != null && groupInfo.groupMemberIds != null) {
            ArrayList<String> newMemberList = new ArrayList<String>(groupInfo.groupMemberIds);
            Iterator<String> it = userIds.iterator();
            while (it.hasNext()) {
                String newMemberUserId = it.next();
                if (newMemberList.contains(newMemberUserId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Makes sure the search click is logged only on the first text change of this activity
     * instance.
     */
    private boolean searchTriggered = false;

    /**
     * Runs on the handler thread. It captures the keyword at the moment the search starts, so that
     * refreshSearchListUI can throw the results away if the box has changed since.
     */
    private void searchGroupMembers() {
        final String keyword = searchBar.getSearchEditView().getEditableText().toString();// 当前搜索框最新内容
        List<ContactAccount> searchRet = groupInfoDao.searchGroupMembers("", groupId, relations, keyword);
        SocialLogger.info("SocialSdk_Sdk", "searchGroupMembers-群成员页面搜索到人数："+searchRet.size());

        // A copy of the search result is handed to the UI thread.
        final ArrayList<ContactAccount> results = new ArrayList<ContactAccount>(searchRet);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSearchListUI(keyword, results);
            }
        });
    }

    /**
     * Fetches the group on the handler thread. A null result leaves the previous groupInfo in
     * place.
     */
    private void reloadGroupInfoInBg() {
        final GroupInfo groupInfoWithAccount = groupInfoDao.getGroupInfoWithAccount(null, groupId, true, relations);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // groupInfo is replaced on the UI thread, where the adapter and the click handlers
                // read it.
                if(groupInfoWithAccount != null){
                    groupInfo = groupInfoWithAccount;
                }
            }
        });
    }

    /**
     * Any change to the group record, its nicknames or its managers refreshes the list without
     * further filtering.
     */
    public DataContentObserver dataChangeObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            refreshGroupInfo();
        }
    };

    @AfterViews
    public final void afterViews() {
        // Tapping the empty view retries with a full reload (102).
        emptyView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dataHandler != null)
                    dataHandler.sendEmptyMessage(102);
            }
        });
        searchBar.setVisibility(View.VISIBLE);
        searchBar.getSearchEditView().clearFocus();
        searchBar.getSearchEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!searchTriggered) {
                    SpmLogger.spmClick("a21.b371.c16619.d29541", null, null, null, null);
                    searchTriggered = true;
                }
                // Debounce: pending loads and searches are dropped and a single new one is queued
                // 100 ms later. For example, typing "a" and then "b" 50 ms apart runs only one
                // search, for "ab", at about 150 ms. Clearing the box queues the full sectioned
                // reload instead of a search.
                dataHandler.removeMessages(102);
                dataHandler.removeMessages(103);
                if (TextUtils.isEmpty(s.toString())) {
                    dataHandler.sendEmptyMessageDelayed(102, 100);
                } else {
                    dataHandler.sendEmptyMessageDelayed(103, 100);
                }
            }
        });
        // The clear button of the search box is kept hidden.
        searchBar.getClearButton().setVisibility(View.GONE);
        // A tap on the search field is logged only while it already contains text.
        searchBar.getSearchEditView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchBar.getSearchEditView().getEditableText().toString())) {
                    SpmLogger.spmClick("a21.b371.c16619.d29540", null, null, null, null);
                }
            }
        });
        // The side index is wired to the list before any data arrives. Jumps do nothing until
        // sectionIndexer is set.
        initBladeView();
        contactsListView.setOnItemClickListener(this);// item点击处理
        contactsListView.setOnItemLongClickListener(this);// 长按处理，代表删除
        // The handler is created before message 101 is sent and before the observers are
        // registered, because refreshGroupInfo calls dataHandler without a null check.
        handlerThread = new HandlerThread("group_contact");
        handlerThread.start();
        dataHandler = new GroupContactDataHandler(handlerThread.getLooper(), this);
        dataHandler.sendEmptyMessage(101);
        registerContentObserver();// 注册监听，保证刷新数据
    }

    /**
     * Shows a popup 80 dp square in the window centre that holds either the touched letter or a
     * top picture. The popup is created once and dismissed when the finger lifts.
     */
    private void initBladeView() {
        final int length = DensityUtil.dip2px(this, 80);
        View layout = LayoutInflater.from(this).inflate(com.alipay.mobile.socialcontactsdk.R.layout.firstchar_dialog_layout, null);
        final APTextView firstCharView = (APTextView)layout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.tv_first_char);
        final APImageView logoView = (APImageView)layout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.iv_logo);
        final APPopupWindow window = new APPopupWindow(layout, length, length, false);
        lettersBladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListenerWithTopPic() {
            @Override
            public void onClickUp() {
                if (window != null) {
                    window.dismiss();
                }
            }

            @Override
            public void onItemClick(final String s, Drawable topPic) {
                if (s != null && sectionIndexer != null) {
                    // The touched letter is turned into a section index in indexLetters order; for
                    // example, "B" gives 2. The indexer then maps that section to a list position.
                    int itemIndex = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(s);
                    int position = sectionIndexer.getPositionForSection(itemIndex);
                    // A letter that carries a picture scrolls to the top of the list and shows the
                    // picture in place of the letter text.
                    if (topPic != null) {
                        contactsListView.setSelection(0);
                        showTextHintType(logoView, firstCharView, false);
                        logoView.setBackgroundDrawable(topPic);
                        if (!window.isShowing()) {
                            window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                    } else if (position != -1) {
                        // The list jumps only when that letter's section has members; for example,
                        // with counts[17] == 0 for "Q", the list stays where it is. The hint still
                        // shows "Q".
                        if (sectionIndexer.getmAllCounts()[itemIndex] != 0)
                            contactsListView.setSelection(position);
                        showTextHintType(logoView, firstCharView, true);
                        // 弹窗开启
                        if (!window.isShowing()) {
                            window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            firstCharView.setText(s);
                        } else {
                            firstCharView.setText(s);
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows exactly one of the two hint views: text when showText is true, the picture otherwise.
     */
    private void showTextHintType(APImageView picTitle, APTextView textTitle, boolean showText) {
        if (showText) {
            picTitle.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
        } else {
            picTitle.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.GONE);
        }
    }

    /**
     * With useCurrentInfo set and a group present, the in-memory group is reused and only the
     * nickname relations are rebuilt. Otherwise the group is fully queried from the DAO. The
     * members are then copied, sorted and indexed on this thread, and the UI is updated on the
     * main thread.
     */
    private void loadDataInBg(boolean useCurrentInfo) {
        final GroupInfo info;
        if (useCurrentInfo && groupInfo != null) {// 使用历史信息做点增量更新
            info = groupInfo;
            if (groupInfo != null) {
                // The map is cleared first, so members without a group nickname have no entry. The
                // "3" type below is the same segment that appears in the nickname observer URI.
                relations.clear();// 这里做了增量，仅仅更新了nick部分
                ArrayList<ContactAccount> newMemberList = new ArrayList<ContactAccount>(groupInfo.memberAccounts);
                Iterator<ContactAccount> iter = newMemberList.iterator();
                while (iter.hasNext()) {
                    ContactAccount account = iter.next();
                    if (!TextUtils.isEmpty(account.groupNickName)) {
                        DataRelation dataRelation = new DataRelation();
                        dataRelation.mimeType = "3";
                        dataRelation.data1 = groupId;
                        dataRelation.data2 = account.userId;
                        dataRelation.data3 = account.groupNickName;
                        relations.put(account.userId, dataRelation);
                    }
                }
            }
        } else {// 全量更新
            // The full query receives relations, so a nickname map left over from an earlier pass
            // goes along with it.
            info = groupInfoDao.getGroupInfoWithAccount(null, groupId, true, relations);
        }
        // When no group can be loaded, the empty view is shown so the user can tap to retry.
        if (info == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSuccessViewShow(false);
                }
            });
            return;
        }
        // The sort works on this copy, so the order of info.memberAccounts is left as it is.
        final ArrayList<ContactAccount> newContactDataList = new ArrayList<ContactAccount>(info.memberAccounts);
        final SocialSectionIndexer indexer = makeSectionIndexerAndSort(info, newContactDataList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshListUi(newContactDataList, indexer, info);
            }
        });
    }

    /**
     * 当进行搜索的时候，如果搜索词局与输入框，才更新到搜索结果列表
     */
    private void refreshSearchListUI(String keyword, ArrayList<ContactAccount> results) {
        // Results are applied only when the adapter exists and the box still holds the same
        // keyword. A null indexer keeps the adapter's previous one, and the side index is hidden
        // because search rows are not sectioned.
        if (adapter != null) {
            String searchBarKeyWord = searchBar.getSearchEditView().getEditableText().toString();
            if (TextUtils.equals(keyword, searchBarKeyWord)) {
                adapter.addAllDataAndRefresh(results, null, true);
                lettersBladeView.setVisibility(View.GONE);
                setSuccessViewShow(true);
            }
        }
    }

    /**
     * group modified callback -> refresh ui list
     */
    private void refreshListUi(List<ContactAccount> listResult, SocialSectionIndexer indexer, GroupInfo gi) {
        // Runs on the UI thread, so the group and the indexer change together with the rows the
        // adapter shows.
        groupInfo = gi;
        sectionIndexer = indexer;
        if (listResult != null && !listResult.isEmpty()) {
            // The adapter's constructor reads counts[0] from the indexer, so it is created only
            // once a list and an indexer exist.
            if (adapter == null) {
                adapter = new ChatGroupContactListAdapter(this, imageService, sectionIndexer);
                contactsListView.setAdapter(adapter);
            }
            adapter.addAllDataAndRefresh(listResult, sectionIndexer, false);
            setSuccessViewShow(true);
            lettersBladeView.setVisibility(View.VISIBLE);
        } else {
            setSuccessViewShow(false);
            lettersBladeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list and the empty view are always shown one at a time, never both.
     */
    final void setSuccessViewShow(boolean b) {
        emptyView.setVisibility(b ? View.GONE : View.VISIBLE);
        contactsListView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from the observers. Pending 104 and 103 messages are dropped so that a burst of
     * notifications collapses into one. An empty box queues a full reload (102); otherwise the
     * group is reloaded and the current keyword searched again (104).
     */
    private void refreshGroupInfo() {
        final String searchBarKeyWord = searchBar.getSearchEditView().getEditableText().toString();
        dataHandler.removeMessages(104);
        dataHandler.removeMessages(103);
        if (TextUtils.isEmpty(searchBarKeyWord)) {
            dataHandler.sendEmptyMessage(102);
        } else {
            dataHandler.sendEmptyMessage(104);
        }
    }

    /**
     * Has two modes. The sectioned mode expects the owner and managers first, counted by
     * masterCount, followed by rows grouped by firstChar. The search mode labels roles by asking
     * groupInfo and renders names and descriptions as HTML.
     */
    private class ChatGroupContactListAdapter extends BaseAdapter {
        private final List<ContactAccount>      contacts;
        private final MultimediaImageService    imageService;
        private final Context                   context;
        /**
         * Equals counts[0] of the indexer: the number of leading owner and manager rows.
         */
        private int                             masterCount;
        private SocialSectionIndexer            sectionIndexer;
        private boolean                         searchMode;

        ChatGroupContactListAdapter(Context context, MultimediaImageService imageService,
                                    SocialSectionIndexer sectionIndexer) {
            super();
            this.contacts = new ArrayList<ContactAccount>();
            this.context = context;
            this.imageService = imageService;
            this.sectionIndexer = sectionIndexer;
            masterCount = sectionIndexer.getmAllCounts()[0];
        }

        /**
         * Replaces the whole row list. A null indexer, as passed in search mode, keeps the
         * previous indexer and masterCount.
         */
        public final void addAllDataAndRefresh(List<ContactAccount> list,
                                               SocialSectionIndexer sectionIndexer, boolean searchMode) {
            this.searchMode = searchMode;
            contacts.clear();
            contacts.addAll(list);
            if (sectionIndexer != null) {
                this.sectionIndexer = sectionIndexer;
                masterCount = sectionIndexer.getmAllCounts()[0];
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row's child views are looked up once and stored in a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_contact_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.icon = (APImageView) convertView.findViewById(R.id.icon);
                holder.nameView = (APTextView) convertView.findViewById(R.id.name);
                holder.roleView = (APTextView) convertView.findViewById(R.id.role);
                holder.letterView = (APTextView) convertView.findViewById(R.id.letter);
                holder.lbsView = (APImageView) convertView.findViewById(R.id.lbs);
                holder.descView = (APTextView) convertView.findViewById(R.id.list_item_desc);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final ContactAccount data = (ContactAccount) getItem(position);
            // Recycled rows keep the state of their last binding, so the description and the
            // header are hidden again before each bind.
            holder.descView.setVisibility(View.GONE);
            holder.letterView.setVisibility(View.GONE);

            if (searchMode){
                // Search results are not ordered by role, so each row asks groupInfo whether it is
                // the owner or a manager.
                if (groupInfo.isMaster(data)) {
                    holder.roleView.setText(R.string.group_master);
                    holder.roleView.setBackgroundResource(R.drawable.group_master_bg);
                } else if (groupInfo.isManager(data)) {
                    holder.roleView.setText(R.string.group_manager);
                    holder.roleView.setBackgroundResource(R.drawable.group_manager_bg);
                } else {
                    holder.roleView.setText("");
                    holder.roleView.setBackgroundDrawable(null);
                }

                // displayName is rendered as HTML when it is present. Otherwise the trimmed
                // display name is used, or an empty string.
                if (!TextUtils.isEmpty(data.displayName)) {
                    holder.nameView.setText(Html.fromHtml(data.displayName));
                }else {
                    String name = data.getDisplayName();
                    holder.nameView.setText(TextUtils.isEmpty(name) ? "" : name.trim());
                }

                if(!TextUtils.isEmpty(data.searchDesc)){
                    holder.descView.setText(Html.fromHtml(data.searchDesc));
                    holder.descView.setVisibility(View.VISIBLE);
                }
            } else {// 非搜索模式
                // Rows below masterCount are labelled by position alone: row 0 is the owner and
                // the rest are managers. For example, one owner and two managers give masterCount
                // 3, and row 0 shows the header "  " plus the member-count text for 3.
                if (position < masterCount) {// 这里就是区分哪些item属于群管理员和非管理员了，利用头部大项做的界限
                    if (position == 0) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText("  " + context.getString(R.string.discussion_members_count, masterCount));
                        holder.letterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dc_managers_group_icon, 0, 0, 0);
                        holder.roleView.setText(R.string.group_master);
                        holder.roleView.setBackgroundResource(R.drawable.group_master_bg);
                    } else {
                        holder.roleView.setText(R.string.group_manager);
                        holder.roleView.setBackgroundResource(R.drawable.group_manager_bg);
                    }
                } else {
                    // The manager icon that row 0 set is removed from recycled header views.
                    holder.letterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    final String firstChar = data.firstChar;
                    // The first row after the managers always gets a letter header. Later rows get
                    // one only when their firstChar differs from the row above. For example,
                    // firstChars [A, A, B] show headers at the first A and at B, each with that
                    // section's count.
                    if (position == masterCount) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        int section = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(firstChar);
                        holder.letterView.setText(firstChar
                                + String.format(context.getString(R.string.discussion_members_count_other), sectionIndexer.getmAllCounts()[section]));
                    } else {
                        String preFirst = ((ContactAccount) getItem(position - 1)).firstChar;
                        if (TextUtils.equals(firstChar, preFirst) == false) {
                            holder.letterView.setVisibility(View.VISIBLE);
                            int section = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(firstChar);
                            holder.letterView.setText(firstChar
                                    + String.format(context.getString(R.string.discussion_members_count_other), sectionIndexer.getmAllCounts()[section]));
                        }
                    }
                    holder.roleView.setText("");
                    holder.roleView.setBackgroundDrawable(null);
                }
                String name = data.getDisplayName();
                holder.nameView.setText(TextUtils.isEmpty(name) ? "" : name.trim());
            }

            // INVISIBLE rather than GONE keeps the row layout the same whether the location marker
            // shows or not.
            if (lbsEnabled && lbsUserIds.contains(data.userId)) {
                holder.lbsView.setVisibility(View.VISIBLE);
            } else {
                holder.lbsView.setVisibility(View.INVISIBLE);
            }

            // The avatar is loaded by URL, with the default contact icon as fallback.
            SocialCommonUtils.loadUserIcon(imageService, data.headImageUrl, holder.icon, defaultIcon, data.userId);
            return convertView;
        }

        class ViewHolder {
            public APImageView icon;
            public APTextView  nameView;
            public APTextView  roleView;
            public APTextView  letterView;
            public APImageView lbsView;
            public TextView    descView;
        }
    }

    /**
     * Opens the member's profile page with the group id and the account. For non-friends it also
     * passes the group name, choosing groupName, then aliasGroupName, then the default title,
     * along with the group image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactAccount contact = (ContactAccount) parent.getAdapter().getItem(position);
        if (contact != null) {
            Bundle extras = new Bundle();
            extras.putString("key_groupId", groupId);

            // This sets the source on the account object itself, the same object the adapter
            // holds.
            contact.sourceDec = "by_group";
            extras.putSerializable("key_aliaccount", contact);
            if (!contact.isMyFriend() && groupInfo != null) {
                String groupName = !TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.groupName : (!TextUtils.isEmpty(groupInfo.aliasGroupName) ? groupInfo.aliasGroupName : getString(R.string.group_default_title));
                extras.putString("key_group_name", groupName);
                extras.putString("key_group_icon", groupInfo.groupImg);
            }
            SocialSdkContactService service = (SocialSdkContactService) mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            service.openPersonalProfilePage(extras);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ContactAccount account = (ContactAccount) parent.getAdapter().getItem(position);
        if (account == null) {
            return true;
        }
        // 没有删除权限等
        if (TextUtils.isEmpty(myUserId) || groupInfo.groupPermissions == null
                || !groupInfo.groupPermissions.contains("del")) {
            return true;
        }
        // 管理员不能删除其他管理员
        if (!groupInfo.isManager(myUserId) || !groupInfo.isManager(account)) {
            // The menu is withheld when both the current user and the target are managers, and
            // whenever the target is the owner.
            if (!groupInfo.isMaster(account)) {// 群主不可删除
                String name = account.getDisplayName();
                SingleChoiceContextMenu.MenuItem deleteMenuItem = new SingleChoiceContextMenu.MenuItem();
                deleteMenuItem.mItemId = 0;
                deleteMenuItem.mItemText = getString(R.string.delete_member);
                List<SingleChoiceContextMenu.MenuItem> deleteActions = new ArrayList<SingleChoiceContextMenu.MenuItem>();
                deleteActions.add(deleteMenuItem);
                // One context menu instance is created lazily and reused for later long presses.
                if (contextMenu == null) {
                    contextMenu = new SingleChoiceContextMenu(this);
                }
                contextMenu.showDialog(name, deleteActions, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            showProgressDialog(getString(R.string.removing_member));
                            // The progress dialog is shown on the UI thread, while the network
                            // call runs on the shared urgent executor.
                            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    deleteContactByRpc(account);
                                }
                            });
                        }
                    }
                });
            }
        }
        return true;
    }

    /**
     * Fetches the services and DAOs, and reads the intent. The loads that afterViews queues use
     * these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinyinService = (PinyinSearchService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PinyinSearchService.class.getName());
        initIntentData();
        defaultIcon = getResources().getDrawable(R.drawable.contact_account_icon);
        notificationService = (DataSetNotificationService) mApp.getMicroApplicationContext().findServiceByInterface(
                DataSetNotificationService.class.getName());
        groupRpcService = ((RpcService) mApp.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
        imageService = (MultimediaImageService) mApp.getMicroApplicationContext().findServiceByInterface(
                MultimediaImageService.class.getName());
        groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        relationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
    }

    /**
     * With no extras, groupInfo, groupId and myUserId stay null, and message 101 then falls back
     * to a full DAO query. Location state is read only when a group was passed in.
     */
    private void initIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupInfo = (GroupInfo) extras.getSerializable("extra_groupinfo");
            groupId = extras.getString("key_groupId");
            myUserId = extras.getString("my_ali_account_userid");
            if (groupInfo != null) {
                initLBSInfo(groupInfo);
            }
        }
    }

    /**
     * Runs on the handler thread and turns the pinyin library on and off around the loop. The
     * owner's sort key gets a "$" prefix and managers' keys a "%" prefix; both are counted in
     * masterCount instead of a letter. For example, owner Ann, manager Bob, and members Cat and
     * Carl give counts[0] = 2 and counts[3] = 2.
     */
    private SocialSectionIndexer makeSectionIndexerAndSort(GroupInfo groupInfo, ArrayList<ContactAccount> newContactDataList) {
        String[] sections = indexLetters;
        int[] counts = new int[sections.length];

        pinyinService.loadPinyinLib();

        ContactAccount contactAccount;
        int masterCount = 0;
        for (int i = 0; i < newContactDataList.size(); i++) {
            contactAccount = newContactDataList.get(i);
            initPinyinAndFirstChar(contactAccount);
            // The owner is recognised by equals against groupInfo.masterUser. Managers are
            // recognised through isManager.
            if (contactAccount.equals(groupInfo.masterUser)) {
                contactAccount.pinyinName = "$" + contactAccount.pinyinName;
                masterCount++;
            } else if (groupInfo.isManager(contactAccount)) {
                contactAccount.pinyinName = "%" + contactAccount.pinyinName;
                masterCount++;
            } else {
                // Non-managers are counted in the section of their firstChar, which
                // initPinyinAndFirstChar has just set.
                int charIndex = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(contactAccount.firstChar);
                counts[charIndex]++;
            }
        }
        pinyinService.releasePinyinLib();

        SortList.sortList(newContactDataList, "pinyinName");

        // Section 0 ("↑") is overwritten with the number of owner and manager rows, which the
        // adapter reads as masterCount.
        counts[0] = masterCount;

        SocialSectionIndexer si = new SocialSectionIndexer(sections, counts);
        return si;
    }

    /**
     * 初始化字段 pinyinName 和 firstChar
     */
    private void initPinyinAndFirstChar(ContactAccount contactAccount) {
        // An empty display name gives sort key "|" and section "#". Otherwise each upper-cased
        // character either adds its first pinyin reading or, when the service returns none, is
        // kept as it is. The first character decides firstChar, and the key is upper-cased at the
        // end.
        String name = contactAccount.getDisplayName();
        if (TextUtils.isEmpty(name)) {
            contactAccount.pinyinName = "|";
            contactAccount.firstChar = "#";
            return;
        }

        String firstChar = contactAccount.firstChar;
        StringBuilder pinyinName = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char item = name.toUpperCase().charAt(i);
            String[] pinyinArray = pinyinService.getPinyinStringArray(item);

            // A character with no reading is appended unchanged, except at position 0, where it
            // also decides the section.
            if (pinyinArray == null) {
                if (i == 0) {
                    String upperCharFirst = String.valueOf(item);
                    // 判断是否是以字母开头
                    if (!upperCharFirst.matches("^[a-zA-Z].*$")) {
                        firstChar = "#";
                        pinyinName.append("|").append(upperCharFirst);
                    } else {
                        firstChar = upperCharFirst;
                        pinyinName.append(firstChar);
                    }
                } else {
                    pinyinName.append(item);
                }
            } else {
                pinyinName.append(pinyinArray[0]);

                // Only the first character's reading sets the section, taking the upper-cased
                // first letter of that reading.
                if (i == 0) {// 只需要第一个字母
                    firstChar = "" + pinyinArray[0].toUpperCase().charAt(0);
                }
            }
        }

        contactAccount.firstChar = firstChar;
        contactAccount.pinyinName = pinyinName.toString().toUpperCase();
    }

    /**
     * Runs on the urgent executor. Only a non-null result with code 100 counts as success; any
     * other result shows its description, or a generic error when the result is null. The finally
     * block dismisses the progress dialog on every path, including a rethrown RpcException.
     */
    private void deleteContactByRpc(ContactAccount account) {
        try {
            DeleteMemberReq req = new DeleteMemberReq();
            req.userId = account.userId;
            req.groupId = groupId;
            CommonResult result = groupRpcService.deleteMember(req);
            if (result != null && result.resultCode == 100) {
                // The local group is changed on the UI thread, where the adapter reads it; the
                // stored records are then updated on a worker thread.
                final ContactAccount member = account;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final GroupInfo info = groupInfo;
                        info.deleteOneMember(member);
                        // Manager status is checked after the member has been removed from the
                        // member list. A manager's entry is then removed as well.
                        final boolean wasManager = info.isManager(member);
                        if (wasManager) {
                            info.delManager(member);
                        }
                        // Storage is updated from the same GroupInfo object that was just edited,
                        // plus the nickname relation and, for a manager, a one-item manager list.
                        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                groupInfoDao.refreshGroupInfo(info, true);
                                relationDao.deleteGroupNick(groupId, member.userId);
                                if (wasManager) {
                                    ArrayList<String> managers = new ArrayList<String>(1);
                                    managers.add(member.userId);
                                    relationDao.delGroupManagers(groupId, managers);
                                }
                            }
                        });
                    }
                });
            } else {
                toast(result != null ? result.resultDesc : this.getString(R.string.remove_error), Toast.LENGTH_SHORT);
            }
        } catch (RpcException e) {
            throw e;
        } finally {
            dismissProgressDialog();
        }
    }

    /**
     * Registers four URIs, each notifying for descendants. Three of them are built from groupId
     * and go to dataChangeObserver. The account URI has a fixed suffix and goes to
     * memberChangeObserver, which filters by member id.
     */
    private void registerContentObserver() {
        // 监听 chatgroup_info 记录(群身份变化),群名，群公告
        StringBuilder groupInfoUri = new StringBuilder();
        groupInfoUri.append("content://").append("contactsdb")
                    .append("/chatgroup_info").append("/").append(groupId);
        notificationService.registerContentObserver(Uri.parse(groupInfoUri.toString()), true, dataChangeObserver);

        // 监听 ali_account 记录，群成员信息变化时刷新
        StringBuilder aliAccountUri = new StringBuilder();
        aliAccountUri.append("content://").append("contactsdb")
                     .append("/ali_account").append("_").append("135");
        notificationService.registerContentObserver(Uri.parse(aliAccountUri.toString()), true, memberChangeObserver);

        // 监听群nick的变化
        StringBuilder groupMemberUri = new StringBuilder();
        groupMemberUri.append("content://").append("contactsdb").append("/contact_relation")
                      .append("/").append("3").append("/").append(groupId);
        notificationService.registerContentObserver(Uri.parse(groupMemberUri.toString()), true, dataChangeObserver);
        // 监听群管理员的变化
        StringBuilder groupManagerUri = new StringBuilder();
        groupManagerUri.append("content://").append("contactsdb").append("/contact_relation")
                       .append("/").append("11").append("/").append(groupId);
        notificationService.registerContentObserver(Uri.parse(groupManagerUri.toString()), true, dataChangeObserver);
    }

    /**
     * Reads the stored location-sharing state for the group as JSON. Sharing is on when the
     * command's operation equals "enable", ignoring case, and the user ids of the shared users are
     * collected. An empty state string leaves lbsEnabled false.
     */
    private void initLBSInfo(GroupInfo groupInfo) {
        String lbsInfo = LbsInfoUtil.getChatLBSState(this, groupInfo.groupId, "2");
        if (!TextUtils.isEmpty(lbsInfo)) {
            SyncLBSModel lbsModel = JSON.parseObject(lbsInfo, SyncLBSModel.class);
            lbsEnabled = "enable".equalsIgnoreCase(lbsModel.command.operation);
            if (lbsEnabled) {
                lbsUserIds = new ArrayList<String>();
                if (lbsModel.userList != null) {
                    for (Iterator<ShareLBS> iterator = lbsModel.userList.iterator(); iterator.hasNext(); ) {
                        ShareLBS share = iterator.next();
                        lbsUserIds.add(share.userId);
                    }
                }
            }
        }
    }

    /**
     * Remembers where the last finger-down happened. A later move of more than 50 px up or down
     * hides the keyboard; for example, a down at 300 and a move to 240 differ by 60. Every event
     * is still passed on to the normal dispatch.
     */
    private float downY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            float moveY = ev.getY();
            if (downY - moveY > 50 || moveY - downY > 50){
                KeyBoardUtil.hideKeyBoard(this, searchBar.getSearchEditView());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the activity closes.
        KeyBoardUtil.hideKeyBoard(this, getWindow().getDecorView());
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The two observer objects cover all four registrations. Quitting is posted to the handler
        // so that it runs on its own looper after messages already due; quit then discards delayed
        // ones, such as pending 100 ms searches. Exceptions are logged rather than thrown.
        try {
            super.onDestroy();
            if (dataChangeObserver != null && notificationService != null) {
                notificationService.unregisterContentObserver(memberChangeObserver);
                notificationService.unregisterContentObserver(dataChangeObserver);
            }
            if (dataHandler != null && handlerThread != null) {
                dataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handlerThread.quit();
                    }
                });
            }
        } catch (Exception e) {
            SocialLogger.error("chap", e);
        }
    }
}
