/*
 * Shows a one-pick friend list ranked for a required query id, with each friend's image and text
 * tags. loadDataInBackground reads the local friend accounts first, then may show cached ranking
 * rows at once. It then fetches the ranking over RPC, keeps only rows whose user is a local friend
 * and resolves each row's tags. It saves rows and the downgrade flag to the cache and redraws
 * through updateListData. Search matches local friends against rankContacts. A row click puts one
 * account and two extras into the select session and confirms. rankContacts, downgradeFlag,
 * searchMode and firstLoad are shared by the loading, search and render paths.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.rank;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RankContactWithTagDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RankContactWithTag;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.ChooseBarViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.EmptyTipsLayout;
import com.alipay.mobile.socialcontactsdk.contact.util.SpmLogger;
import com.alipay.mobilerelation.common.service.facade.model.enums.tlou.TlouUserTagTypeEnumPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouUserTagPB;
import com.alipay.mobilerelation.rpc.UserSelectionRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.TlouRelationSelectionRequestPB;
import com.alipay.mobilerelation.rpc.protobuf.result.EntryStringString;
import com.alipay.mobilerelation.rpc.protobuf.result.MapStringString;
import com.alipay.mobilerelation.rpc.protobuf.result.TlouRelationSelectionResultPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankFriendSelectActivity extends BaseSelectActivity implements ActivityStatusBarSupport {
    @Override
    public int getSupportType() {
        return 1;
    }

    /**
     * True while the list shows search results; only updateListData assigns it, from its own
     * searchMode argument.
     */
    protected boolean searchMode;
    /**
     * Required extra: blank values are rejected in checkAndInitParams. It keys the cache query,
     * the RPC request and downgradeFlagKey.
     */
    protected String queryId;
    @Override
    public final String getSpmId() {
        return "a21.b8753";
    }

    @Override
    public final String getPageName() {
        return "a21.b8753.c20889.d38206";
    }

    @Override
    public final int getSelectType() {
        return 0;
    }

    private EmptyTipsLayout emptyTipsLayout;
    private APImageView emptyImg;
    private APImageView bottomLine;
    protected String title;
    private String searchHint;
    private boolean showSearchBar;
    protected ChooseBarViewHolder chooseBarViewHolder;
    private RankFriendListAdapter listAdapter;
    /**
     * Maps userId to row in insertion order, which is cache order or server order. It holds only
     * users found in friendAccounts and is always replaced as a whole map, never edited in place.
     */
    LinkedHashMap<String, RankContactWithTag> rankContacts = new LinkedHashMap<String, RankContactWithTag>(0);
    private boolean showLocalCache;
    private AliAccountDaoOp aliAccountDaoOp;
    private RankContactWithTagDaoOp rankContactDaoOp;
    /**
     * Makes the search SPM event fire only on the first text change of this page.
     */
    boolean searchReported = false;
    /**
     * 是否执行过好友列表刷新
     */
    private boolean friendsRefreshed;
    /**
     * Makes tryToRefreshFriends request a friend refresh at most once per activity instance.
     */
    private boolean refreshRequested;
    private APLinearLayout headView;
    private APTextView footButton;
    /**
     * Built from the current user id and queryId, so each user and query keeps its own downgrade
     * flag, e.g. "select_rank_rpc_downgrade_" + userId + "_" + queryId.
     */
    private String downgradeFlagKey;
    /**
     * "y" in any case sets the adapter's hideTags. The cache path sets "n" when no flag was saved,
     * and RPC results overwrite it.
     */
    private String downgradeFlag;
    protected String searchText;
    /**
     * userId to account for all friends except the current user. It is filled in
     * loadDataInBackground before the cache join or the RPC join reads it.
     */
    private HashMap<String, ContactAccount> friendAccounts;
    // 是否第一次加载，首次展示列表时结束链路埋点
    private boolean firstLoad = true;
    @Override
    public final boolean checkAndInitParams(Bundle extras) {
        // Missing extras fall back to defaults: the contact title string, cache display on, the
        // search hint string, and the search bar shown.
        title = extras.getString("c_title", getString(R.string.contact_title));
        showLocalCache = extras.getBoolean("c_relation_show_local_cache",true);
        queryId = extras.getString("relation_query_id");
        searchHint = extras.getString("c_rank_search_bar_hint", getString(R.string.search_hint));
        showSearchBar = extras.getBoolean("c_rank_show_search_bar", true);
        // Both null/empty and whitespace-only ids, e.g. "  ", return false without building
        // downgradeFlagKey.
        if(TextUtils.isEmpty(queryId) || TextUtils.isEmpty(queryId.trim())){
            SocialLogger.info("select", "调用排行榜选人QueryId为空");
            return false;
        }
        this.downgradeFlagKey = "select_rank_rpc_downgrade_"+BaseHelperUtil.obtainUserId()+"_"+queryId;
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignores layoutResID and always inflates the rank page layout.
        super.setContentView(R.layout.activity_select_rank_page);
    }

    @Override
    public final void initCustomViews() {
        emptyImg = (APImageView) findViewById(R.id.select_empty_img);
        initTitleBar();
        initChooseBar();
        initListHeadAndFoot();
        initEmptyTipsLayout();
    }

    private void initEmptyTipsLayout() {
        emptyTipsLayout = (EmptyTipsLayout) findViewById(R.id.rank_page_empty);
    }

    private void initListHeadAndFoot() {
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.rank_list_header_view,null);
        headView = (APLinearLayout) header.findViewById(R.id.rank_page_head_view);
        // Header and footer are added here, before setAdapter in updateListData; older ListView
        // versions reject addHeaderView after an adapter is set.
        listView.addHeaderView(header);
        View foot = inflater.inflate(R.layout.rank_list_foot_view,null);
        footButton = (APTextView) foot.findViewById(R.id.rank_page_foot_btn);
        listView.addFooterView(foot);
        // The footer button opens the same add-friend page as the no-friends empty view.
        footButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryAddFriendByMobilePage();
            }
        });
    }

    private void initChooseBar() {
        bottomLine = (APImageView) findViewById(R.id.search_bar_bottom_line);
        chooseBarViewHolder = new ChooseBarViewHolder(this);
        chooseBarViewHolder.setup(chooseBar);
        chooseBar.getmSearchBarInputBox().setHint(searchHint);
        chooseBar.changeFuCardModel(getResources().getColor(R.color.fc_search_bar_color));
        // Only text changes matter here; icon selection is ignored because picking happens by row
        // click.
        chooseBarViewHolder.eventListener = new ChooseBarViewHolder.ChooseBarEventListener() {
            @Override
            public final void onSearchTextChange(String searchText) {
                doSearchOnTextChange(searchText);
            }

            @Override
            public final void onIconSelectListener(FriendsChooseWidget.FriendInfo friend) {
            }
        };
        // Kept hidden until showPageView shows it for page types 1 or 2, and then only if
        // showSearchBar is true.
        chooseBarViewHolder.hide();
    }

    private void initTitleBar() {
        titleBar.setTitleText(title);
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.fc_title_color));
        titleBar.setBackgroundResource(0);
        titleBar.getBackButton().setIconfontColor(getResources().getColor(R.color.fc_title_color));
        titleBar.setProgressBarDrawable(this.getResources().getDrawable(R.drawable.rank_page_title_progress_bar));
    }

    @Override
    public final void showLoadingViewOnCreate() {
    }

    @Override
    public final boolean loadDataInBackground() {
        // If the account DAO is unusable the page finishes, since every later step reads friends
        // through it.
        if (!getAliAccountDaoOp().checkIsGood()) {
            SocialLogger.error("select", "RankFriendSelectActivityAliAccountDao异常退出");
            finish();
            return false;
        }
        // 如果没有缓存，并且没有刷新过，就刷新下列表
        if (!getContactService().isFriendListLoaded() && !friendsRefreshed) {
            // Clearing firstLoad on this path means the later first render won't end the link
            // record.
            firstLoad = false;
            super.showLoadingViewOnCreate();
            SocialLogger.info("select", "reload数据");
            getContactService().tryToRefreshMyFriends();
            friendsRefreshed = true;
            // Restarts the load after requesting a refresh. friendsRefreshed blocks this branch
            // the second time, so it can't loop even if the list is still not loaded.
            this.startLoadData();
            return false;
        }
        friendAccounts = getAliAccountDaoOp().queryAllFriendsWithoutMe();
        // No friends: the refresh is requested in the background and true is returned with
        // rankContacts unchanged.
        if (friendAccounts.isEmpty()) {
            // 好友列表为空(可能list还没回来)
            firstLoad = false;
            tryToRefreshFriends();
            return true;
        }
        // Cached rows are shown first, firstLoad stays true so their render ends the link record,
        // and the background RPC later replaces them while the title progress bar spins.
        if (showLocalCache) {
            if (checkAndLoadLocalRankContactList()) {
                titleBar.startProgressBar();
                executeInBg(new Runnable() {
                    @Override
                    public void run() {
                        loadRankContactByRpc(showLocalCache);
                    }
                });
                tryToRefreshFriends();
                return true;
            }
        }
        // No usable cache: the loading view shows and the RPC runs inline. false is returned
        // because updateListOnUiThread draws the result.
        firstLoad = false;
        super.showLoadingViewOnCreate();
        loadRankContactByRpc(showLocalCache);
        tryToRefreshFriends();
        return false;
    }

    /**
     * Restores downgradeFlag from preferences and joins cached rows to friendAccounts, dropping
     * users who are no longer friends. Example: cache A,B,C with friends A,C gives map A,C and
     * returns true. It returns false only when nothing survives.
     */
    private boolean checkAndLoadLocalRankContactList() {
        //rpc降级本地缓存
        String downGradeFlagFromCache = SocialPreferenceManager.getString(1, downgradeFlagKey, "");
        SocialLogger.info("select","缓存RPC降级标记:"+ downGradeFlagFromCache);
        if(!TextUtils.isEmpty(downGradeFlagFromCache)){
            downgradeFlag = downGradeFlagFromCache;
        }else{
            downgradeFlag = "n";
        }
        List<RankContactWithTag> allRankContactTags = getRankContactDaoOp().getAllRankContactListByQueryId(queryId);
        LinkedHashMap<String, RankContactWithTag> tempRankMap = new LinkedHashMap<String, RankContactWithTag>(allRankContactTags.size());
        for(RankContactWithTag rankContactWithTag : allRankContactTags) {
            ContactAccount contactAccount = friendAccounts.get(rankContactWithTag.userId);
            if (contactAccount != null) {
                rankContactWithTag.contactAccount = contactAccount;
                tempRankMap.put(rankContactWithTag.userId,rankContactWithTag);
            }else {
                SocialLogger.info("select","本地缓存的排行榜无此好友"+rankContactWithTag.userId);
            }
        }
        rankContacts = tempRankMap;
        return !rankContacts.isEmpty();
    }

    /**
     * Fetches the ranking and builds rows on the calling thread, then posts UI work through
     * runOnUiThread/executeInUi. A missing result, a null code or any code other than 100 counts
     * as failure.
     */
    private void loadRankContactByRpc(boolean showLocalCache) {
        try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().
                    findServiceByInterface(RpcService.class.getName());
            UserSelectionRpc rpc = rpcService.getRpcProxy(UserSelectionRpc.class);
            // 构造请求参数
            TlouRelationSelectionRequestPB request = new TlouRelationSelectionRequestPB();
            request.queryId = queryId;
            //请求RPC
            TlouRelationSelectionResultPB result = rpc.getTlouRelationUserList(request);
            //校验结果
            if (result == null || result.resultCode == null || result.resultCode != 100) {
                //如果页面为空，直接跳转到网络请求失败页面
                if (rankContacts.isEmpty()) {
                    // The error page appears only when nothing is shown; after a cache render a
                    // failed RPC leaves the cached rows in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPageView(4);
                        }
                    });
                }
                return;
            }
            /*
             * 网络请求成功，更新本地缓存
             */
            downgradeFlag = getDownGradeFlagFromRpcResult(result);
            // downgradeFlag is updated before row building, so it changes even if a later step
            // throws and the rows are kept.
            SocialLogger.info("select", "服务端好友" + result.userTagList.size());
            //Map转换
            Map<String, TlouTagInfoPB> tagInfoMap = new HashMap<String, TlouTagInfoPB>(2);
            // Shared tag definitions are keyed by tagId. A null list leaves the map empty, so
            // every lookup falls through to the user's private tags.
            if (result.tagInfoList != null) {
                for (TlouTagInfoPB tlouTagInfoPB : result.tagInfoList) {
                    tagInfoMap.put(tlouTagInfoPB.tagId, tlouTagInfoPB);
                }
            }
            //遍历处理
            LinkedHashMap<String, RankContactWithTag> tempMap = new LinkedHashMap<String, RankContactWithTag>(result.userTagList.size());
            // Users who are not local friends are skipped. Each tag id resolves from the shared
            // map first, then the private list. Later tags overwrite earlier ones of the same
            // type, and other types are ignored. Example: tags [t1 image, t2 desc, t3 desc] take
            // the image from t1 and the text from t3.
            for (TlouUserTagPB tlouUserTagPB : result.userTagList) {
                ContactAccount contactAccount = friendAccounts.get(tlouUserTagPB.userId);
                if (contactAccount == null) {
                    SocialLogger.info("select", "本地没此好友" + tlouUserTagPB.userId);
                    continue;
                }
                // A user with no resolvable tags still gets a row, with both contents as empty
                // strings.
                String imgTagContent = "";
                String textTagContent = "";
                if (tlouUserTagPB.userTags != null) {
                    for (String tagId : tlouUserTagPB.userTags) {
                        TlouTagInfoPB tagInfoPB = tagInfoMap.get(tagId);
                        if (tagInfoPB == null) {
                            //公共tag中没有时，去privateTag里寻找
                            tagInfoPB = findTagInfoByPrivateTagList(tlouUserTagPB.privateTagInfos, tagId);
                        }
                        if (tagInfoPB != null) {
                            if (tagInfoPB.tagType == TlouUserTagTypeEnumPB.IMAGE_URL) {
                                imgTagContent = tagInfoPB.tagValue;
                            } else if (tagInfoPB.tagType == TlouUserTagTypeEnumPB.DESC_STRING) {
                                textTagContent = tagInfoPB.tagValue;
                            }
                        }
                    }
                }
                RankContactWithTag rankContactWithTag = new RankContactWithTag();
                rankContactWithTag.userId = tlouUserTagPB.userId;
                rankContactWithTag.queryId = queryId;
                rankContactWithTag.imgTagContent = imgTagContent;
                rankContactWithTag.textTagContent = textTagContent;
                rankContactWithTag.contactAccount = contactAccount;
                // If the server repeats a userId, the later row replaces the value but keeps the
                // first position in the LinkedHashMap.
                tempMap.put(tlouUserTagPB.userId, rankContactWithTag);
            }
            //写缓存
            if (showLocalCache) {
                // The cache and flag are written together only when showLocalCache is true, so a
                // later cache load restores rows with the flag that came with them.
                getRankContactDaoOp().clearAndSaveRankContactList(new ArrayList<RankContactWithTag>(tempMap.values()), queryId);
                SocialPreferenceManager.putString(1, downgradeFlagKey, downgradeFlag);
            }
            // An empty list after the friend filter is still stored and rendered, and is also
            // reported.
            if (tempMap.isEmpty()) {
                ErrorReporter.mtBizReport("BIZ_ssdk", "100121", null, null);
            }
            // The map is swapped before the UI task is posted, so updateListOnUiThread reads the
            // new rows.
            rankContacts = tempMap;
            executeInUi(new Runnable() {
                @Override
                public void run() {
                    updateListOnUiThread();
                }
            });
        } catch (Exception e) {
            // Exceptions take the same route as a failed result code: log, and show the error page
            // only if the list is empty.
            SocialLogger.error("pb", e);
            //如果页面为空，直接跳转到网络请求失败页面
            if (rankContacts.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPageView(4);
                    }
                });
            }
        } finally {
            // Runs on every exit, including the early return on a bad result, so the title and
            // dialog progress always stop.
            titleBar.stopProgressBar();
            dismissProgressDialog();
        }
    }

    /**
     * Linear scan returning the first entry with the same tagId; a null list or no match gives
     * null.
     */
    private TlouTagInfoPB findTagInfoByPrivateTagList(List<TlouTagInfoPB> privateTagInfos, String tagId) {
        if (privateTagInfos != null) {
            for (TlouTagInfoPB tagInfo : privateTagInfos) {
                if (TextUtils.equals(tagId, tagInfo.tagId)) {
                    return tagInfo;
                }
            }
        }
        return null;
    }

    /**
     * 从服务端结果中提取降级标记
     */
    private String getDownGradeFlagFromRpcResult(TlouRelationSelectionResultPB result) {
        // Defaults to "y" only when extInfo is null. If extInfo exists without a "downgrade" key
        // the result is null, which updateListData treats as not downgraded, so tags are shown.
        String localDowngradeFlag;
        localDowngradeFlag = "y";
        if(result.extInfo != null){
            Map<String, String> convertExtInfo = mapStringStringToStringMap(result.extInfo);
            localDowngradeFlag = convertExtInfo.get("downgrade");
            SocialLogger.info("select","服务端downgrade:"+ localDowngradeFlag);
        }
        return localDowngradeFlag;
    }

    /**
     * Flattens the protobuf entry list; with duplicate keys the last value wins, and a null input
     * or null entries gives an empty map.
     */
    private Map<String,String> mapStringStringToStringMap(MapStringString mapStringString){
        HashMap<String,String> stringMap = new HashMap<String, String>(1);
        if(mapStringString != null && mapStringString.entries != null){
            for(EntryStringString entryStringString : mapStringString.entries){
                stringMap.put(entryStringString.key,entryStringString.value);
            }
        }
        return stringMap;
    }

    /**
     * While search results are showing, refreshed rows are not drawn over them; the search key is
     * cleared instead.
     */
    private void updateListOnUiThread() {
        if (searchMode) {
            //刷新缓存清理搜索框
            chooseBarViewHolder.clearSearchKey();
        } else {
            updateListData(new ArrayList<RankContactWithTag>(rankContacts.values()), searchMode);
        }
    }


    private void tryToRefreshFriends() {
        if (!refreshRequested) {
            refreshRequested = true;
            executeInBg(new Runnable() {
                @Override
                public void run() {
                    getContactService().tryToRefreshMyFriends();
                }
            });
        }
    }

    @Override
    public final void onLoadDataFinish(boolean loaded) {
        if (loaded) {
            updateListData(new ArrayList<RankContactWithTag>(rankContacts.values()), false);
        }
    }

    @Override
    public final void refreshPage(boolean cancel) {
    }

    @Override
    public final void queryOriginalSelectedAccounts(List<String> userIds, HashMap<String, ContactAccount> map) {
    }

    /**
     * Finds friends matching the search text and keeps only those in rankContacts. It copies their
     * tags into new rows that carry the account from the search. Results follow the search order,
     * not rank order, and go to the UI through showSearchResult.
     */
    @Override
    public final Cursor searchDataInBackground() {
        //搜索结果通过showSearchResult回传，不返回Cursor
        searchText = chooseBarViewHolder.getSearchString();
        List<ContactAccount> searchResults = getAliAccountDaoOp().doSearchAllFriendContactWithoutMe(searchText);
        final List<RankContactWithTag> resultTags = new ArrayList<RankContactWithTag>(searchResults.size());
        for (ContactAccount contactAccount : searchResults) {
            RankContactWithTag rankContactWithTag = rankContacts.get(contactAccount.userId);
            if (rankContactWithTag != null) {
                RankContactWithTag resultTag = new RankContactWithTag();
                resultTag.userId = contactAccount.userId;
                resultTag.imgTagContent = rankContactWithTag.imgTagContent;
                resultTag.textTagContent = rankContactWithTag.textTagContent;
                resultTag.contactAccount = contactAccount;
                resultTags.add(resultTag);
            }
        }
        executeInUi(new Runnable() {
            @Override
            public void run() {
                showSearchResult(resultTags);
            }
        });
        return null;
    }

    /**
     * Empty text restores the full ranked list and scrolls to the top; any other text starts a
     * background search.
     */
    private void doSearchOnTextChange(final String text) {
        if (!searchReported) {
            searchReported = true;
            SpmLogger.spm("a21.b8753.c20888.d38203", null, null, null, null);
        }
        if (TextUtils.isEmpty(text)) {
            //搜索词为空时恢复完整列表
            updateListData(new ArrayList<RankContactWithTag>(rankContacts.values()), false);
            listView.setSelection(0);
        } else {
            startSearch();
        }
    }

    /**
     * Drops results whose query no longer matches the box. Example: typing "ab" then "abc"
     * discards the late "ab" results; results are also dropped if the box was cleared.
     */
    private void showSearchResult(List<RankContactWithTag> resultTags) {
        String newKey = chooseBarViewHolder.getSearchString();
        if (!TextUtils.isEmpty(newKey) && newKey.equals(searchText)) {
            updateListData(resultTags, true);
        }
    }

    @Override
    public final List<HeaderItem> getHeaderItems() {
        return null;
    }

    @Override
    public final String getPageTag() {
        return "RankFriendSelectActivity";
    }


    /**
     * Search results arriving with an empty box are ignored, so a stale search can't hide the full
     * list. Otherwise this sets the mode, header/footer visibility and page view, then fills or
     * refreshes the adapter.
     */
    private void updateListData(List<RankContactWithTag> data, boolean searchMode) {
        dismissProgressDialog();
        if (chooseBarViewHolder.getSearchString().length() == 0 && searchMode) {
            return;
        }
        this.searchMode = searchMode;
        if (searchMode) {
            headView.setVisibility(View.GONE);
            footButton.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            footButton.setVisibility(View.VISIBLE);
        }
        if (data == null) {
            data = new ArrayList<RankContactWithTag>();
        }
        if (data.size() == 0) {
            // 2: 搜索无结果, 3: 无好友
            showPageView(this.searchMode ? 2 : 3);
        } else {
            showPageView(1);
        }
        // The adapter is created once. Its first creation closes the link record started in
        // onCreate, unless firstLoad was cleared earlier.
        if (listAdapter == null) {
            listAdapter = new RankFriendListAdapter(this, data, searchMode);
            // hideTags is set on each render, because downgradeFlag can change between the cache
            // render and the RPC render.
            listAdapter.hideTags = "y".equalsIgnoreCase(downgradeFlag);
            listView.setAdapter(listAdapter);
            getImageService().optimizeView(listView, null);
            //第一次加载好数据读秒完成查询
            if(firstLoad){
                //终止读秒
                firstLoad = false;
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_RANK", "PHASE_SOCIAL_RANK");
                MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_RANK");
            }
        } else {
            listAdapter.hideTags = "y".equalsIgnoreCase(downgradeFlag);
            //dataset changed notify
            listAdapter.refreshList(data, searchMode);
        }
    }

    /**
     * Page types: 1 list, 2 empty search, 3 no friends with an add-friend button, 4 error with a
     * retry that calls startLoadData. The search bar changes only when showSearchBar is true;
     * other values do nothing.
     */
    private void showPageView(int pageType) {
        switch (pageType) {
            case 1:
                //展示列表
                if (showSearchBar) {
                    chooseBarViewHolder.show();
                    bottomLine.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyImg.setVisibility(View.GONE);
                emptyTipsLayout.setVisibility(View.GONE);
                break;
            case 2:
                //展示搜索无结果
                if (showSearchBar) {
                    chooseBarViewHolder.show();
                    bottomLine.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyImg.setVisibility(View.VISIBLE);
                emptyTipsLayout.setVisibility(View.GONE);
                break;
            case 3:
                //展示无好友
                if (showSearchBar) {
                    chooseBarViewHolder.hide();
                    bottomLine.setVisibility(View.GONE);
                }
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                emptyImg.setVisibility(View.GONE);
                emptyTipsLayout.setVisibility(View.VISIBLE);
                emptyTipsLayout.setEmptyImg(getResources().getDrawable(R.drawable.fu_empty_img));
                emptyTipsLayout.setEmptyTipText("还没添加朋友");
                emptyTipsLayout.setEmptyBtnText("加朋友，沾福气");
                emptyTipsLayout.setEmptyBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entryAddFriendByMobilePage();
                    }
                });
                break;
            case 4:
                //展示错误提示
                if (showSearchBar) {
                    chooseBarViewHolder.hide();
                    bottomLine.setVisibility(View.GONE);
                }
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                emptyImg.setVisibility(View.GONE);
                emptyTipsLayout.setVisibility(View.VISIBLE);
                emptyTipsLayout.setEmptyImg(getResources().getDrawable(R.drawable.fu_error_img));
                emptyTipsLayout.setEmptyTipText("福气在路上");
                emptyTipsLayout.setEmptyBtnText("请重试");
                emptyTipsLayout.setEmptyBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoadData();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Logs the click, then opens the add-friend app with contact-page extras; a load failure is
     * only logged.
     */
    private void entryAddFriendByMobilePage() {
        SpmLogger.spm("a21.b8753.c20890.d38205", null, null, null, null);
        try {
            Bundle extra = new Bundle();
            extra.putString("actionType", "actionTypeContactPage");
            extra.putString("source", "by_zhanfuqi_mobilecontact_list");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000166", extra);
        } catch (AppLoadException e) {
            SocialLogger.error("select", e);
        }
    }

    /**
     * Lazily fetched from the per-user cache and then reused.
     */
    private AliAccountDaoOp getAliAccountDaoOp() {
        if(aliAccountDaoOp == null){
            aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        return aliAccountDaoOp;
    }

    private RankContactWithTagDaoOp getRankContactDaoOp(){
        if(rankContactDaoOp == null){
            rankContactDaoOp = UserIndependentCache.getCacheObj(RankContactWithTagDaoOp.class);
        }
        return rankContactDaoOp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer views added by addHeaderView/addFooterView give null items, so clicks
        // on them are ignored.
        RankContactWithTag rankContactWithTag = (RankContactWithTag) parent.getAdapter().getItem(position);
        if (rankContactWithTag != null) {
            // Only one account stays selected: earlier picks are cleared before this row is
            // stored.
            selectedAccounts.clear();
            selectedAccounts.put(rankContactWithTag.contactAccount.userId, rankContactWithTag.contactAccount);
            //设置自定义数据
            getSelectSession().putExtra("rpc_downgrade", downgradeFlag);
            getSelectSession().putExtra("fu_number", rankContactWithTag.textTagContent);
            SocialLogger.info("select","回调数据"+rankContactWithTag.contactAccount.userId+","+
                    "rpc_downgrade:"+downgradeFlag+","+"fu_number:"+rankContactWithTag.textTagContent);

            this.processSureButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialLogger.info("select","排行榜resultCode:"+resultCode);
        //resultCode为101时结束整个选择页
        if(resultCode == 101){
            super.finish();
        }

    }

    @Override
    public int getStatusBarColor() {
        return this.getResources().getColor(R.color.fc_page_bg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the link phase that updateListData ends on the first adapter creation while
        // firstLoad is true.
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_RANK");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_RANK", "PHASE_SOCIAL_RANK");
    }
}
