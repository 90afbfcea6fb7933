/*
 * Shows the members of one chat group as a letter-indexed list and lets the user pick exactly one
 * of them. afterViews reads the arguments and starts prepareDataSource. That builds a
 * pinyin-sorted member list, turns it into listCursor, counts rows per letter for the side blade,
 * and passes the cursor to refreshListUi for the adapter. Typing in the search box is debounced
 * through searchRunnable into getContactSerched, whose cursor replaces the adapter's cursor until
 * the box is cleared. Data-change observers call reloadData, which rebuilds listCursor the same
 * way. A tapped row becomes a ContactAccount that is passed to selectItem.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MemberSingleIndexedCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.ui.ActivityOpCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Cursor ownership is split between listCursor, which the fragment keeps for its whole life, and
 * whatever cursor the adapter currently holds. Each swap closes the displaced cursor unless it is
 * listCursor.
 */
@EFragment(resName = "group_single_select")
public class GroupSingleSelectIndexedFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {
    @ViewById(resName = "contacts_letters_list")
    protected CustomBladeView letterBladeView;
    @ViewById(resName = "searchBar")
    protected AUSearchInputBox searchInputBox;
    /**
     * Not injected: afterViews takes it from searchInputBox, so it is null until then.
     */
    protected AUEditText searchEditView;
    @ViewById(resName = "account_contacts_list")
    protected APListView accountListView;
    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;
    @ViewById(resName = "emptyResults")
    protected APRelativeLayout emptyResultsView;
    /**
     * The 29 section labels: an up arrow for header rows, a star, A to Z, then "#". The blade
     * click handler and makeSectionIndexer both join them into the same 29-character string, so an
     * index into that string is also an index into this array and into the count array.
     */
    protected static final String[] sectionTitles = { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Rebuilt by makeSectionIndexer on each list rebuild. It stays null if the first build throws,
     * and the blade handler checks for that.
     */
    protected SocialSectionIndexer sectionIndexer;
    protected BaseFragmentActivity baseActivity;
    protected GroupInfoDaoOp groupInfoDao;
    protected AliAccountDaoOp aliAccountDao;
    /**
     * Members to show. They come from the group_member_accounts argument or from the DAO, are
     * sorted in place by getListCursor, and decide whether refreshListUi shows the list or the
     * empty view.
     */
    private List<ContactAccount> accountList;
    protected String groupId;
    /**
     * Passed to the DAO calls in getListCursor and getContactSerched and to the adapter.
     * onItemClick looks up the tapped member's user id here to set its group nickname.
     * prepareDataSource replaces it with a fresh map.
     */
    protected HashMap<String, DataRelation> groupRelationMap;
    protected String userId;
    protected Handler handler;
    protected ActivityOpCallback opCallback;
    protected MultimediaImageService imageService;
    private PinyinSearchService pinyinService;
    private MemberSingleIndexedCursorAdapter mAdapter;
    /**
     * The full, unfiltered member cursor built by getListCursor. It stays open while the fragment
     * lives and is closed in closeCursor, so the swap code in refreshListUi never closes it.
     */
    protected Cursor listCursor;
    protected boolean withMe;
    /**
     * True while the adapter shows a search cursor rather than listCursor. getListCursor reads it
     * to decide which code closes the old listCursor.
     */
    protected boolean fromSearch = false;
    /**
     * Only controls whether refreshListUi makes the search box visible. The box stays hidden when
     * this is false.
     */
    protected boolean withSearch = false;
    /**
     * Defaults to true, so observers are registered unless the caller passes false. onDestroy
     * unregisters them only under the same flag.
     */
    protected boolean observeGroupChange = true;
    private DataSetNotificationService dataSetService;

    /**
     * Gives groupRelationMap a value before prepareDataSource swaps in a fresh map on its
     * background run.
     */
    public GroupSingleSelectIndexedFragment() {
        groupRelationMap = new HashMap<String, DataRelation>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, redirectTarget, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Created in onCreate on the main thread, so posted runnables run there. afterTextChanged
        // uses it to debounce searches.
        handler = new Handler();
    }

    /**
     * Moves every account whose firstChar is "#" to the end of accountList, keeping their relative
     * order. After the pinyin sort these accounts come first, since "#" sorts before A to Z. For
     * example, [#x, #y, A, B] becomes [A, B, #x, #y], which matches "#" being the last section. It
     * must run after firstChar is set and after the sort.
     */
    private void sortList() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "sortList()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        List<ContactAccount> temp = new ArrayList<ContactAccount>();
        Iterator<ContactAccount> iterator = accountList.iterator();
        while (iterator.hasNext()) {
            ContactAccount o = iterator.next();
            if ("#".equals(o.firstChar)) {
                temp.add(o);
                // Removing through the iterator keeps the loop valid; list.remove here would throw
                // ConcurrentModificationException on the next step.
                iterator.remove();
            }
        }

        accountList.addAll(temp);
    }

    /**
     * Switches between the full list and a search. A blank or whitespace-only box restores
     * listCursor, shows the letter blade and scrolls to the top. Any other text hides the blade
     * and schedules searchRunnable 100 ms later, first cancelling any pending run. So typing "abc"
     * quickly runs only one search, for "abc".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, redirectTarget, false,
                "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "群单选页面搜索开始");
        // With no members there is nothing to filter, so edits are ignored.
        if (listCursor == null || listCursor.getCount() == 0) {
            //联系人数量为0不处理
            return;
        }

        if (editable.toString().trim().length() == 0) {
            letterBladeView.setVisibility(View.VISIBLE);
            baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            refreshListUi(listCursor, false);//未输入搜索关键字，显示全部列表
            accountListView.setSelection(0);
        } else {
            letterBladeView.setVisibility(View.GONE);
            // ADJUST_RESIZE shrinks the window above the keyboard while results show; the blank
            // branch goes back to ADJUST_PAN.
            baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 100);
        }
    }

    /**
     * Runs once the annotated views are injected. It does nothing unless the host is a
     * BaseFragmentActivity, and it leaves via onBackPressed when there is no user id or no
     * arguments. Otherwise it reads the title, group id, members and flags, wires the search box,
     * list clicks and letter blade, and starts prepareDataSource. Observers are registered only
     * when observeGroupChange is set.
     */
    @AfterViews
    public void afterViews() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "afterViews()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        {
            FragmentActivity activity = this.getActivity();
            if (activity != null && activity instanceof BaseFragmentActivity) {
                baseActivity = (BaseFragmentActivity) activity;
                userId = BaseHelperUtil.obtainUserId();
                if (TextUtils.isEmpty(userId)) {
                    baseActivity.onBackPressed();
                    return;
                }
                dataSetService = (DataSetNotificationService) baseActivity.getActivityApplication().getMicroApplicationContext()
                    .findServiceByInterface(DataSetNotificationService.class.getName());
                Bundle arguments = this.getArguments();

                if (arguments != null) {
                    {
                        String title = arguments.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            titleBar.setTitleText(title);
                        }

                        groupId = arguments.getString("group_id");
                        GroupInfo groupInfo = (GroupInfo) arguments.getSerializable("group_member_accounts");
                        if (groupInfo != null) {
                            accountList = groupInfo.memberAccounts;
                        }
                        withMe = arguments.getBoolean("withMe", false);
                        withSearch = arguments.getBoolean("withSearch", false);
                        observeGroupChange = arguments.getBoolean("observeGroupChange", true);
                        LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "params: mGroupId=" + groupId + ",mWithMe=" + withMe + ",mWithSearch="
                                + withSearch + ",mObserveGroupChange=" + observeGroupChange);
                        // The search box starts hidden; refreshListUi shows it later only if
                        // withSearch is set.
                        this.searchInputBox.setVisibility(View.GONE);
                        this.searchEditView = this.searchInputBox.getSearchEditView();
                        this.searchEditView.addTextChangedListener(this);
                        this.searchEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        this.searchInputBox.getClearButton().setVisibility(View.GONE);
                        this.searchEditView.clearFocus();
                        accountListView.setOnItemClickListener(this);

                        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
                        imageService = (MultimediaImageService) microContext.findServiceByInterface(MultimediaImageService.class.getName());
                        pinyinService = (PinyinSearchService) microContext.findServiceByInterface(PinyinSearchService.class.getName());
                        //popupwindow
                        final int size = DensityUtil.dip2px(baseActivity, 80);
                        View view = LayoutInflater.from(baseActivity).inflate(R.layout.firstchar_dialog_layout, null);
                        final APTextView firstCharText = (APTextView) view.findViewById(R.id.tv_first_char);
                        final APPopupWindow popupWindow = new APPopupWindow(view, size, size, false);

                        this.letterBladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
                            public static ChangeQuickRedirect redirectTarget;
                            @Override
                            public void onItemClick(String name) {
                                if (PatchProxy.proxy(new Object[] { name }, this, redirectTarget, false,
                                        "onItemClick(java.lang.String)",
                                        new Class[] { String.class }, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Clicks that arrive before makeSectionIndexer has first succeeded
                                // are ignored.
                                if (name == null || GroupSingleSelectIndexedFragment.this.sectionIndexer == null) {
                                    return;
                                }
                                String sectionStr = sectionTitles[0] + sectionTitles[1] + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + sectionTitles[sectionTitles.length - 1];

                                // Maps the blade label to its section index; for example "A" gives
                                // 2 and "#" gives 28.
                                int index = sectionStr.indexOf(name);
                                int position = GroupSingleSelectIndexedFragment.this.sectionIndexer.getPositionForSection(index);
                                if (position != ListView.INVALID_POSITION) {
                                    // Scrolls only when the section has rows, so tapping an empty
                                    // letter leaves the list where it is but still shows that
                                    // letter in the popup.
                                    if (GroupSingleSelectIndexedFragment.this.sectionIndexer.getmAllCounts()[index] != 0) {
                                        GroupSingleSelectIndexedFragment.this.accountListView.setSelection(position);
                                    }
                                    if (popupWindow.isShowing()) {
                                        firstCharText.setText(name);
                                    } else {
                                        popupWindow.showAtLocation(GroupSingleSelectIndexedFragment.this.baseActivity.getWindow().getDecorView(),
                                            Gravity.CENTER, 0, 0);
                                        firstCharText.setText(name);
                                    }
                                }
                            }

                            @Override
                            public void onClickUp() {
                                if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                                    "onClickUp()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                        });

                        // prepareDataSource runs in the background, so observers may be registered
                        // before data is loaded. reloadData copes with that by fetching
                        // groupInfoDao itself when it is still null.
                        prepareDataSource();
                        if (observeGroupChange) {
                            LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "registerDateObserver()");
                            registerDateObserver();//注册监听
                        }
                    }
                } else {
                    baseActivity.onBackPressed();
                }
            }
        }
    }

    /**
     * Shared by every PatchProxy.proxy call of the outer class; each anonymous class declares its
     * own. When a call reports isSupported, the method returns at once, using the returned result
     * when it has one, and its own body is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Only afterTextChanged reacts to edits; this method and onTextChanged exist because
     * TextWatcher requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    //使用runnable来实现搜索
    protected Runnable searchRunnable = new Runnable() {
        public static ChangeQuickRedirect redirectTarget;

        // Runs on the main thread via handler and reads the box at run time, so the query uses the
        // latest text, not the text present when it was scheduled.
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            getContactSerched(GroupSingleSelectIndexedFragment.this.searchEditView.getText().toString());
        }
    };

    @Background
    public void getContactSerched(String inputText) {
        if (PatchProxy.proxy(new Object[]{inputText}, this, redirectTarget, false,
                "getContactSerched(java.lang.String)", new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (groupInfoDao == null) {
            return;
        }

        // When withMe is set, null is passed in place of userId, the same convention as the other
        // group DAO calls here.
        Cursor searchCursor = groupInfoDao.doSearchGroupMembersCursor(withMe ? null : userId, groupId, groupRelationMap, inputText);
        //是否来得及赶上。。。
        String nowInputString = this.searchEditView.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(nowInputString) && nowInputString.equals(inputText.trim())) {
            refreshListUi(searchCursor, true);
        } else if (searchCursor != null) {
            CursorMover.closeCursor(searchCursor);
        }
    }

    /**
     * Installs a cursor in the list on the UI thread. A search result that arrives after the box
     * was cleared is dropped and closed, unless it is listCursor itself. Otherwise it sets the
     * blade, empty-view and search-box visibility, records fromSearch, then either creates the
     * adapter on the first call or swaps the cursor in.
     */
    @UiThread
    public void refreshListUi(Cursor searchCursor, boolean fromSearch) {
        if (PatchProxy.proxy(new Object[]{searchCursor, new Byte(fromSearch ? (byte) 1 : (byte) 0)}, this,
                redirectTarget, false, "refreshListUi(android.database.Cursor,boolean)",
                new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (getInputLength() == 0 && fromSearch) {
            if (searchCursor != null && searchCursor != listCursor) {
                CursorMover.closeCursor(searchCursor);
            }
            return;
        }

        // Visibility depends on accountList, not on the cursor, so a search with no matches still
        // shows the blade rather than the empty view.
        if (null != accountList && accountList.size() > 0) {
            LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "refreshListUi : null != mListData && mListData.size()>0");
            letterBladeView.setVisibility(View.VISIBLE);
            emptyResultsView.setVisibility(View.GONE);
        } else {
            LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "refreshListUi : null == mListData || mListData.size() <= 0");
            letterBladeView.setVisibility(View.GONE);
            emptyResultsView.setVisibility(View.VISIBLE);
        }

        // SearchInputbox可见性
        if (withSearch) {
            searchInputBox.setVisibility(View.VISIBLE);
        } else {
            searchInputBox.setVisibility(View.GONE);
        }

        this.fromSearch = fromSearch;
        //refresh the listAdapter
        if (mAdapter == null) {
            // The first call comes from prepareDataSource with listCursor, so the adapter starts
            // on the full list.
            mAdapter = new MemberSingleIndexedCursorAdapter(baseActivity, imageService, searchCursor, groupRelationMap);
            accountListView.setAdapter(mAdapter);
            imageService.optimizeView(accountListView, null);
            mAdapter.notifyDataSetChanged();
        } else {
            // The swap returns the cursor it displaced. If that is listCursor it is kept for
            // later; any other cursor, such as an earlier search cursor or a listCursor already
            // replaced by getListCursor, is closed here.
            Cursor cursor = mAdapter.swapCursorWithSearching(searchCursor, this.fromSearch);
            //previous cursor was not assigned to other raw cursor, close it
            if (listCursor != cursor && cursor != null) {
                CursorMover.closeCursor(cursor);
            }
        }
    }

    /**
     * Uses the trimmed length, so "  " counts as 0, matching the blank check in afterTextChanged.
     */
    public int getInputLength() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getInputLength()", new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.searchEditView.getText().toString().trim().length();
    }

    /**
     * Detaches the adapter's cursor, then closes it and listCursor in the background. It
     * unregisters the three observers only if they were registered. A failure in the swap is
     * logged, and the rest of teardown still runs.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Cursor listCursor1 = null;
        try {
            listCursor1 = mAdapter != null ? mAdapter.swapCursor(null) : null;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
        }
        this.closeCursor(listCursor1);

        if (observeGroupChange && dataSetService != null) {
            // 解除监听
            dataSetService.unregisterContentObserver(groupInfoObserver);
            dataSetService.unregisterContentObserver(friendObserver);
            dataSetService.unregisterContentObserver(groupNickObserver);
        }

        super.onDestroy();
    }

    /**
     * Closes the given cursor and listCursor off the UI thread; either may be null.
     */
    @Background
    public void closeCursor(Cursor listCursor1) {
        if (PatchProxy.proxy(new Object[]{listCursor1}, this,
                redirectTarget, false, "closeCursor(android.database.Cursor)",
                new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listCursor1 != null) {
            listCursor1.close();
        }
        if (listCursor != null) {
            listCursor.close();
        }
    }

    /**
     * Background setup: takes the DAOs from UserIndependentCache, resets groupRelationMap, builds
     * listCursor and the section counts, and passes listCursor to refreshListUi on the UI thread.
     */
    @Background
    public void prepareDataSource() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "prepareDataSource()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);

        // The fresh map is made before the adapter exists, so refreshListUi builds the adapter
        // with this map.
        groupRelationMap = new HashMap<String, DataRelation>();
        getListCursor();
        refreshListUi(listCursor, false);

    }

    /**
     * Builds listCursor from accountList on the calling thread, which is a background thread in
     * both callers. It falls back to the DAO when no members came in the arguments, and leaves via
     * onBackPressed on the UI thread if the group is not found. Each account gets firstChar and
     * pinyinName, the list is sorted by pinyinName with "#" accounts moved last, the ordered user
     * ids become the cursor, and makeSectionIndexer recounts the sections.
     */
    public void getListCursor() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "getListCursor()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        {
            if (accountList == null || accountList.isEmpty()) {
                GroupInfo groupInfo = groupInfoDao.getGroupInfoWithAccount(withMe ? null : userId, groupId);
                if (groupInfo == null) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baseActivity.onBackPressed();
                        }
                    });
                    return;
                }
                accountList = groupInfo.memberAccounts;
            }
            //首先获取拼音，在获取所有的拼音首字母
            pinyinService.loadPinyinLib();
            for (ContactAccount account : accountList) {
                String name = account.getDisplayName();
                String pinyinName;
                String first;
                // An empty display name gets "#" for both fields, which puts it in the last
                // section.
                if (TextUtils.isEmpty(name)) {
                    first = pinyinName = "#";
                } else {
                    pinyinName = getPinyin(name);
                    //获取首字母，字母用大写字母表示
                    first = getFirstLetter(pinyinName);
                }
                account.firstChar = first;
                account.pinyinName = pinyinName;
            }
            pinyinService.releasePinyinLib();
            //排序
            Collections.sort(accountList, new Comparator() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public int compare(Object object, Object other) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{object, other}, this,
                            redirectTarget, false,
                            "compare(com.alipay.mobile.framework.service.ext.contact.ContactAccount,com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                            new Class[]{ContactAccount.class, ContactAccount.class},
                            Integer.TYPE);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }

                    return ((ContactAccount) object).pinyinName.compareTo(((ContactAccount) other).pinyinName);
                }
            });

            sortList();
            //转成cursor
            List<String> allDisplayIds = new ArrayList<String>();
            for (ContactAccount oneAccount : accountList) {
                allDisplayIds.add(oneAccount.userId);
            }

            Cursor oldListCursor = listCursor;
            // Cursor rows follow accountList order, one per member user id.
            listCursor = CursorVoHelper.createNewCursorFromObj(ContactAccount.class, allDisplayIds, accountList);
            // If the adapter holds a search cursor, the old listCursor is not in it and is closed
            // here. Otherwise the adapter still holds it, and refreshListUi's swap closes it.
            if (fromSearch && oldListCursor != null) {
                oldListCursor.close();
            }
            //拿到所有的群成员
            groupInfoDao.getGroupMembersCursor(userId, groupId, groupRelationMap);
            makeSectionIndexer();
        }

    }

    /**
     * Counts rows per section into a 29-slot array and builds a new SocialSectionIndexer from it.
     * Slot 0 holds the list's header view count, so headers form the first section; slot 1 stays
     * 0. For example, with no headers and firstChars A, A, C, # the counts are 2 at index 2, 1 at
     * index 4 and 1 at index 28. It is synchronized, so two rebuilds on this fragment cannot run
     * at once.
     */
    public synchronized void makeSectionIndexer() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "makeSectionIndexer()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //sectionIndex
        String[] sections = sectionTitles;
        {
            try {
                int[] allCounts = new int[sections.length];
                //加上头部headview的长度
                allCounts[0] = accountListView.getHeaderViewsCount();
                allCounts[1] = 0;
                int firstColIndex = listCursor.getColumnIndex("firstChar");

                listCursor.moveToFirst();//指向第一条
                int index;
                do {
                    String firstChar = listCursor.getString(firstColIndex);
                    if (firstChar == null) {
                        firstChar = "#";
                    }
                    String sectionStr = sectionTitles[0] + sectionTitles[1] + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + sectionTitles[sectionTitles.length - 1];

                    // A firstChar missing from sectionStr gives -1, and an empty cursor makes
                    // getString throw. In both cases the catch logs the exception and
                    // sectionIndexer keeps its previous value.
                    index = sectionStr.indexOf(firstChar);

                    allCounts[index] = allCounts[index] + 1;
                } while (listCursor.moveToNext());

                // Rewinds the cursor after counting, since the adapter reads the same cursor.
                listCursor.moveToFirst();
                sectionIndexer = new SocialSectionIndexer(sections, allCounts);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("GroupSingleSelectIndexedFragment", e);
            }
        }

    }

    /**
     * Builds a ContactAccount from the row the adapter returns for the position and sets its
     * userId from the row's "_id". If groupRelationMap has that id, it sets groupNickName from the
     * relation's data3, then passes the account to selectItem.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View rowView, int position, long rowId) {
        if (PatchProxy.proxy(new Object[]{adapterView, rowView, new Integer(position),
                new Long(rowId)}, this, redirectTarget, false,
                "onItemClick(android.widget.AdapterView,android.view.View,int,long)",
                new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE},
                Void.TYPE).isSupported) {
            return;
        }

        Cursor cursor = (Cursor) this.getListAdapter().getItem(position);
        if (cursor == null) {
            return;
        }

        String _focalId = cursor.getString(cursor.getColumnIndex("_id"));

        ContactAccount account = CursorVoHelper.cursor2VO(cursor, ContactAccount.class);
        account.userId = _focalId;
        if (groupRelationMap.containsKey(_focalId)) {
            account.groupNickName = groupRelationMap.get(_focalId).data3;
        }

        //群成员选择页面，直接选择的群成员
        selectItem(account);

    }

    /**
     * Hides the keyboard. It then closes the page when the contact service has no next-operation
     * callback. Otherwise it passes the account, in a one-element list, with the list view to
     * opCallback, if one was set.
     */
    @UiThread
    public void selectItem(ContactAccount account) {
        if (PatchProxy.proxy(
                        new Object[]{account}, this, redirectTarget, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class },
                Void.TYPE).isSupported) {
            return;
        }
        KeyBoardUtil.hideKeyBoard(baseActivity, searchEditView);
        SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(SocialSdkContactService.class.getName());
        if (service.getNextOperationCallback() == null) {
            baseActivity.onBackPressed();
        } else {
            if (this.opCallback != null) {
                List<ContactAccount> selectedAccounts = new ArrayList<ContactAccount>();
                selectedAccounts.add(account);
                this.opCallback.selectItem(selectedAccounts, this.accountListView);
            }
        }
    }

    /**
     * Sets the back button listener again on each resume when the title bar has a back image. It
     * also asks the contact service to refresh its account search index asynchronously.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onResume()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (titleBar.getImageBackButton() != null) {
            titleBar.setBackButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[] { view }, this, redirectTarget,
                        false, "onClick(android.view.View)", new Class[] { View.class },
                        Void.TYPE).isSupported) {
                        return;
                    }
                    if (GroupSingleSelectIndexedFragment.this.baseActivity != null) {
                        GroupSingleSelectIndexedFragment.this.baseActivity.onBackPressed();
                    }
                }
            });
        }

        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(SocialSdkContactService.class.getName());
        contactService.updateAccountSearchIndexAsync();//更新账户搜索索引
    }

    public MemberSingleIndexedCursorAdapter getListAdapter() {
        return mAdapter;
    }

    public void setOpCallback(ActivityOpCallback opCallback) {
        this.opCallback = opCallback;
    }

    /**
     * Fires for changes under this group's info URI. A String message "updateSwitch" is ignored;
     * any other change reloads the list.
     */
    public DataContentObserver groupInfoObserver = new DataContentObserver() {
        public static ChangeQuickRedirect redirectTarget;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object msg) {
            if (PatchProxy.proxy(
                    new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), msg}, this, redirectTarget, false,
                    "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }

            if (msg != null && msg instanceof String) {
                String str = (String) msg;
                if ("updateSwitch".equals(str)) {
                    return;//群开关切换操作,结果透传来的,不走下面的更新流程;
                }
            }
            LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "mGroupInfObserver onChanged");
            reloadData();
        }
    };

    /**
     * Fires for the group's contact relation URI and reloads, so changed group nicknames show up.
     */
    public DataContentObserver groupNickObserver = new DataContentObserver() {
        public static ChangeQuickRedirect redirectTarget;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object msg) {
            if (PatchProxy.proxy(
                    new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), msg}, this, redirectTarget, false,
                    "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "mGroupNickObserver onChanged");
            reloadData();
        }
    };

    /**
     * Fires for any change under the ali_account URI and reloads, since member display names come
     * from account data.
     */
    public DataContentObserver friendObserver = new DataContentObserver() {
        public static ChangeQuickRedirect redirectTarget;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object msg) {
            if (PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), msg}, this,
                    redirectTarget, false,
                    "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, Boolean.TYPE, Object.class},
                    Void.TYPE).isSupported) {
                return;
            }
            LoggerFactory.getTraceLogger().debug("GroupSingleSelectIndexedFragment", "mFriendObserver onChanged");
            reloadData();
        }
    };

    /**
     * Background rebuild after a data change. It always re-reads the group members from the DAO,
     * fetching the DAO first if prepareDataSource has not yet, and keeps the old list if the group
     * is not found. It then rebuilds listCursor and shows it. Because it passes fromSearch as
     * false, an active search result is replaced by the full list.
     */
    @Background
    public void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "reloadData()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (groupInfoDao == null) {
            groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        }
        GroupInfo groupInfo = groupInfoDao.getGroupInfoWithAccount(withMe ? null : userId, groupId);
        if (groupInfo != null) {
            accountList = groupInfo.memberAccounts;
        }
        getListCursor();
        refreshListUi(listCursor, false);
    }

    /**
     * Registers three observers, each also watching descendant URIs: group info for this groupId,
     * all account data, and the contact relations under "/3/" plus groupId. It needs
     * dataSetService, which afterViews sets before calling this.
     */
    private void registerDateObserver() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                        "registerDateObserver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 当群信息发生修改时，群的显示列表也要更新
        String uriContent = "content://contactsdb/chatgroup_info/" + this.groupId;
        Uri gouri = Uri.parse(uriContent);
        dataSetService.registerContentObserver(gouri, true, groupInfoObserver);

        // 当账户数据发生变化时，群的显示列表也要更新
        String uriContent_friend = "content://" + "contactsdb" + "/ali_account";
        Uri uriUri = Uri.parse(uriContent_friend);
        dataSetService.registerContentObserver(uriUri, true, friendObserver);

        // 群备注
        String uriContent_contact_relation = "content://contactsdb/contact_relation/3/" + this.groupId;
        Uri crUri = Uri.parse(uriContent_contact_relation);
        dataSetService.registerContentObserver(crUri, true, groupNickObserver);
    }

    /**
     * Walks the uppercased name one character at a time. It appends the first pinyin reading,
     * uppercased, when the service has one, and otherwise the character itself. If the first
     * character has no reading and is not an ASCII letter, the result is just "#" and the loop
     * stops.
     */
    private String getPinyin(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, redirectTarget, false,
                "getPinyin(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.toUpperCase().charAt(i);
            String[] pinyins = pinyinService.getPinyinStringArray(c);
            if (pinyins != null) {
                builder.append(pinyins[0].toUpperCase());
            } else if (i == 0) {
                // 首字符既非汉字也非字母时归入"#"
                String firstText = String.valueOf(c);
                if (TextUtils.isEmpty(firstText) || !isAlpha(firstText)) {
                    builder.append("#");
                    break;
                }
                builder.append(c);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Accepts only ASCII letters, so "é" or a digit is not alpha.
     */
    private boolean isAlpha(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, redirectTarget, false,
                "isAlpha(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return text != null && text.matches("[a-zA-Z]+");
    }

    /**
     * Returns the first character of the pinyin, or null for an empty string; makeSectionIndexer
     * maps a null firstChar to "#".
     */
    private String getFirstLetter(String namePinyin) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{namePinyin}, this, redirectTarget, false,
                "getFirstLetter(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String firstChar = !TextUtils.isEmpty(namePinyin) && namePinyin.length() > 0 ? new String(new char[] { namePinyin.charAt(0) }) : null;
        return firstChar;
    }
}
