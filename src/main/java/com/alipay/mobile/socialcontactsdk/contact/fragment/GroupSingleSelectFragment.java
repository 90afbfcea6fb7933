/*
 * Shows a group's members as a searchable single-choice list. afterViews reads the fragment
 * arguments and starts prepareDataSource, which loads the member cursor, optionally with a
 * select-all row first, and passes it to refreshListUi. The first refresh builds the adapter and
 * reveals the search bar. Edits to the search box are debounced on a main-thread handler,
 * getContactSerched queries in the background, and results are shown only while they still match
 * the input. The main cursor stays open for the page's life while replaced search cursors are
 * closed; a click turns a row into a ContactAccount that selectItem passes on or answers by
 * backing out.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MemberSingleCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.ui.ActivityOpCallback;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EFragment(resName = "group_single_select")
public class GroupSingleSelectFragment extends BackHandledFragment implements TextWatcher, AdapterView.OnItemClickListener {
    // 热修复入口：补丁支持某方法时由 PatchProxy 接管调用
    public static ChangeQuickRedirect changeQuickRedirect;

    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;

    @ViewById(resName = "searchBar")
    protected AUSearchInputBox searchBar;

    @ViewById(resName = "account_contacts_list")
    protected APListView listView;

    /**
     * Edit box inside searchBar, taken in afterViews; searchRunnable and getInputLength read it,
     * so both need afterViews to have run first.
     */
    protected AUEditText searchEditView;

    /**
     * Created on the first refreshListUi; later refreshes swap cursors into it instead of building
     * a new adapter.
     */
    private MemberSingleCursorAdapter listAdapter;

    protected GroupInfoDaoOp groupInfoDao;

    protected AliAccountDaoOp aliAccountDao;

    /**
     * Main member cursor, with the select-all row merged in front when enabled; it stays open
     * while search cursors replace it in the adapter and is closed in closeCursor.
     */
    protected Cursor cursor;

    protected String userId;

    protected String groupId;

    /**
     * When true, the member queries receive null in place of userId.
     */
    protected boolean withMe;

    private boolean selectAllEnabled;

    private String selectAllText;

    private String groupLogo;

    protected BaseFragmentActivity activity;

    /**
     * Member id to relation data, passed to the DAO queries and the adapter; onItemClick reads
     * data3 from it as the group nickname. prepareDataSource replaces it with a new map on each
     * load.
     */
    protected HashMap<String, DataRelation> dataRelations = new HashMap<String, DataRelation>();

    protected ActivityOpCallback opCallback;
    protected Handler handler; // 用来作runnable投递的handler
    protected boolean searching = false; // 表示当前是否处于搜索过程中
    /**
     * Reads the edit box when it runs, not when posted, so a debounced search always uses the
     * latest text.
     */
    protected Runnable searchRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                return;
            }
            getContactSerched(searchEditView.getText().toString());
        }
    };

    protected MultimediaImageService imageService;// 处理图片逻辑的服务


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Created in onCreate on the main thread, so this handler runs searchRunnable on the UI
        // thread.
        handler = new Handler();
    }

    @Override
    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // isCanPopup is inherited. When false, the press is not consumed here; otherwise
        // opCallback steps back one fragment and the press is consumed.
        if (!isCanPopup) {
            return false;
        } else {
            opCallback.backFragment();
            return true;
        }
    }

    @AfterViews
    public void afterViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterViews()", new Class[0], void.class).isSupported) {
            return;
        }
        FragmentActivity act = getActivity();
        // A missing host, or one that is not a BaseFragmentActivity, leaves the page unconfigured:
        // no arguments are read and no data is loaded.
        if (act != null && act instanceof BaseFragmentActivity) {
            activity = (BaseFragmentActivity) act;
            userId = BaseHelperUtil.obtainUserId();
            // With no user id there is nothing to list, so the page backs out.
            if (TextUtils.isEmpty(userId)) {
                activity.onBackPressed();
            } else {
                Bundle data = getArguments();
                if (data != null) {
                    String title = data.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.setTitleText(title);
                    }
                    // group_id picks the group, enable_select_all adds the select-all row,
                    // select_all_text and groupLogo fill that row, and withMe defaults to false
                    // when absent.
                    groupId = data.getString("group_id");
                    selectAllEnabled = data.getBoolean("enable_select_all");
                    selectAllText = data.getString("select_all_text");
                    groupLogo = data.getString("groupLogo");
                    withMe = data.getBoolean("withMe", false);

                    // The search bar stays hidden until refreshListUi first shows data.
                    searchBar.setVisibility(View.GONE);
                    searchEditView = searchBar.getSearchEditView();
                    searchEditView.addTextChangedListener(this);
                    searchEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    searchBar.getClearButton().setVisibility(View.GONE);
                    searchEditView.clearFocus();

                    listView.setOnItemClickListener(this);

                    // imageService must be set before prepareDataSource, since the first
                    // refreshListUi gives it to the adapter and calls optimizeView on it.
                    imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(MultimediaImageService.class.getName());

                    prepareDataSource();
                } else {
                    // Without arguments there is no group id to load, so the page backs out.
                    activity.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        // The back listener is installed only when the title bar has an image back button, and it
        // forwards to the activity's back handling.
        if (titleBar.getImageBackButton() != null) {
            titleBar.setBackButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (null != activity) {
                        activity.onBackPressed();
                    }
                }
            });
        }

        ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                SocialSdkContactService.class.getName())).updateAccountSearchIndexAsync();

    }

    @Background
    public void prepareDataSource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "prepareDataSource()", new Class[0], void.class).isSupported) {
            return;
        }
        // The DAOs are fetched here; until this runs, groupInfoDao is null and getContactSerched
        // does nothing.
        groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);

        // A fresh relation map for each load, passed to the member query in getListCursor.
        dataRelations = new HashMap<String, DataRelation>();
        getListCursor();

        // Always a non-search refresh of the full list; refreshListUi is marked @UiThread for the
        // adapter work.
        refreshListUi(cursor, false);
    }

    @UiThread
    public void refreshListUi(final Cursor cursor, boolean searching) {
        if (PatchProxy.proxy(new Object[]{cursor, new Byte(searching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Example: the user types "li", a search is queued, then the box is cleared;
        // afterTextChanged has already restored the full list. When the late search cursor arrives
        // with searching true and input length 0, it is closed and dropped. The main cursor is
        // never closed here.
        if (getInputLength() == 0 && searching) {
            // 输入框没有内容时不展示搜索结果
            if (cursor != null && cursor != this.cursor) {
                CursorMover.closeCursor(cursor);
            }
            return;
        }
        // Data is being shown, so the search bar hidden in afterViews is revealed.
        searchBar.setVisibility(View.VISIBLE);

        this.searching = searching;
        // The first call builds the adapter around the given cursor and hooks the image service to
        // the list.
        if (listAdapter == null) {
            listAdapter = new MemberSingleCursorAdapter(activity, imageService, cursor, dataRelations);
            listView.setAdapter(listAdapter);
            imageService.optimizeView(listView, null);
            listAdapter.notifyDataSetChanged();
        } else {
            // swapCursorWithSearching returns the cursor it replaced. That old cursor is closed
            // unless it is the main list cursor, which must stay open so clearing a search can
            // show it again.
            Cursor prevCursor = listAdapter.swapCursorWithSearching(cursor, this.searching);
            if (this.cursor != prevCursor && prevCursor != null) {
                CursorMover.closeCursor(prevCursor);
            }
        }
    }

    public void getListCursor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getListCursor()", new Class[0], void.class).isSupported) {
            return;
        }
        // withMe passes null in place of userId to the member query.
        cursor = groupInfoDao.getGroupMembersCursor(withMe ? null : userId, groupId, dataRelations);

        // The select-all row is a one-row MatrixCursor with the member cursor's columns. nickName
        // is selectAllText or the all_people string, _id is "-1", headImageUrl is groupLogo and
        // other columns are null. The member cursor must contain all three named columns.
        if (selectAllEnabled) {
            String[] columns = cursor.getColumnNames();
            MatrixCursor fakeCursor = new MatrixCursor(columns);
            int nickNameIndex = cursor.getColumnIndex("nickName");
            int userIdIndex = cursor.getColumnIndex("_id");
            int pictureIndex = cursor.getColumnIndex("headImageUrl");

            Object[] data = new Object[columns.length];
            data[nickNameIndex] = TextUtils.isEmpty(selectAllText) ? getString(R.string.all_people) : selectAllText;
            data[userIdIndex] = "-1";
            data[pictureIndex] = groupLogo;
            fakeCursor.addRow(data);

            // MergeCursor puts the select-all row at position 0, so with it enabled, position n
            // shows member n-1.
            cursor = new MergeCursor(new Cursor[] { fakeCursor, cursor });
        }
    }

    public MemberSingleCursorAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, void.class).isSupported) {
            return;
        }
        // afterTextChanged 也是UI线程
        LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "群单选页面搜索开始");
        // With no members loaded there is nothing to search, so edits are ignored.
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }

        // Blank or whitespace-only input restores the full list at once as a non-search refresh,
        // scrolled to the top.
        if (s.toString().trim().length() == 0) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            refreshListUi(cursor, false);
            listView.setSelection(0);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Debounce: each edit cancels the pending search and reposts it 100 ms later. Typing
            // "abc" quickly therefore runs one search, for "abc", 100 ms after the last key.
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 100);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public int getInputLength() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getInputLength()", new Class[0], int.class);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Trimmed, so input made only of spaces counts as length 0.
        return searchEditView.getText().toString().trim().length();
    }

    @Background
    public void getContactSerched(String keyString) {
        if (PatchProxy.proxy(new Object[]{keyString}, this, changeQuickRedirect, false, "getContactSerched(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // groupInfoDao is null until prepareDataSource has set it, and searches before that are
        // dropped.
        if (groupInfoDao != null) {
            Cursor cursor = groupInfoDao.doSearchGroupMembersCursor(withMe ? null : userId, groupId, dataRelations, keyString);
            String inputString = searchEditView.getEditableText().toString().trim();

            // Results are shown only while the box still holds the searched key, compared after
            // trimming. If the user typed on, a newer search is pending and this cursor is closed
            // instead.
            if (!TextUtils.isEmpty(inputString) && inputString.equals(keyString.trim())) {
                refreshListUi(cursor, true);
            } else if (cursor != null) {
                CursorMover.closeCursor(cursor);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        Cursor cursor = null;
        if (listAdapter != null) {
            try {
                // Detaching the adapter's cursor returns the one it held, so that cursor can be
                // closed along with the main one.
                cursor = listAdapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            }
        }
        closeCursor(cursor);

        super.onDestroy();
    }

    @Background
    public void closeCursor(Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, void.class).isSupported) {
            return;
        }
        // Closes the given cursor and then the main list cursor; the given one may be a search
        // cursor or the main cursor itself.
        if (cursor != null) {
            cursor.close();
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }
        // The item is read as a cursor at the clicked row; with select-all enabled, position 0
        // yields the row whose _id is "-1".
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        if (cursor != null) {
            String memberId = cursor.getString(cursor.getColumnIndex("_id"));
            ContactAccount contact = CursorVoHelper.cursor2VO(cursor, ContactAccount.class);
            // userId is set from _id after the bulk copy; groupNickName is filled from the
            // relation's data3 only when the member has an entry.
            contact.userId = memberId;
            if (dataRelations.containsKey(memberId)) {
                DataRelation relation = dataRelations.get(memberId);
                contact.groupNickName = relation.data3;
            }
            selectItem(contact);
        }

    }

    @UiThread
    public void selectItem(ContactAccount contact) {
        if (PatchProxy.proxy(new Object[]{contact}, this, changeQuickRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, void.class).isSupported) {
            return;
        }
        KeyBoardUtil.hideKeyBoard(activity, searchEditView);// 隐藏键盘
        // 获取调用者注册的回调
        SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                SocialSdkContactService.class.getName());
        // If no next-operation callback is registered with the contact service, the pick just
        // backs out of the page. Otherwise the contact goes to opCallback as a one-item list along
        // with the list view; if opCallback is also null, nothing happens.
        if (service.getNextOperationCallback() == null) {
            activity.onBackPressed();
        } else if (opCallback != null) {
            List<ContactAccount> contacts = new ArrayList<ContactAccount>();
            contacts.add(contact);
            opCallback.selectItem(contacts, listView);
        }
    }

    @Override
    public void setOpCallback(ActivityOpCallback opCallback) {
        this.opCallback = opCallback;
    }
}
