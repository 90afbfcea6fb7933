/*
 * Runs an Android contact picker page on top of BaseSelectActivity: it reads launch options from a
 * Bundle and sets up the title bar, search bar, letter index, empty text and tip banner. The list
 * shows either the stored currentCursor or search results, through one SelectCursorAdapter that
 * the subclass builds. Typed search text goes to doSearchOnTextChange; a background query then
 * posts its cursors back through refreshSearch to updateListData. A tapped row becomes a
 * ContactAccount. When its phone number matches several user ids, a background lookup and a pick
 * dialog run before selectItem toggles the account, or finishes the page in single mode through
 * processSureButton. Selection lives in the inherited selectedAccounts and selectedFriendInfos,
 * and refreshPage keeps the list, choose bar, confirm button and banner in step with it.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookAccountListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.PhoneNoMatchUidDataManager;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.SelectCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.ChooseBarViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.LettersViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 通讯录选择页面的公共类，子类提供列表适配器并按需覆写钩子方法
 */
public abstract class ContactSelectActivity extends BaseSelectActivity {
    /**
     * Static redirect handed to the PatchProxy.proxy calls of the outer class; a method returns
     * the proxy result, and skips its own body, whenever that result is marked supported.
     */
    public static ChangeQuickRedirect patchRedirect;
    /** 当前用户是否为实名用户 */
    public static boolean isRealNameUser;

    /** 当前传入参数bundle */
    protected  Bundle extras;
    /** 数据来源 */
    protected int dataSource;
    /** 标题，为空时取R.string.contact_title*/
    protected String title;
    /** 右上角按钮文字，不传为确定*/
    protected String sureButtonText;
    /** 显示文字的类型 */
    protected int pageType;
    /** 是否允许空选 */
    protected boolean selectNone;
    /** 限制选择上限 */
    protected int selectLimit;
    /** 开启动画标识 */
    protected boolean startWithAnim;

    /** 顶部banner提示 */
    protected int bannerCount;
    /**
     * Text for maxTipBanner, read from contact_show_banner_text; it is null when the key is absent
     * from the bundle.
     */
    protected String bannerText;
    /**
     * Set by refreshSearch to the friend row count of the latest search result, even when that
     * result is then dropped as stale.
     */
    public int resultCount ;// 查询数
    /** 非搜索状态下的列表游标 */
    protected Cursor currentCursor;

    /**搜索相关*/
    protected String searchKey;
    /**
     * Created once, by genListAdapter, on the first updateListData call; later data is swapped
     * into this same adapter, and closeCursor swaps it to null when the page is destroyed.
     */
    protected SelectCursorAdapter cursorAdapter;
    /** 一对多账号弹窗是否正在显示 */
    protected boolean popupShowing;
    /**
     * True while the list shows search results; onLoadDataFinish checks it so that a finished data
     * load does not overwrite results on screen.
     */
    protected boolean searchMode;

    /**
     * Built in initChooseBar; it holds the live search text that updateListData,
     * searchDataInBackground and refreshSearch read, so it must exist before any of them run.
     */
    protected ChooseBarViewHolder chooseBarViewHolder;
    /**
     * Built in initLettersView; its listener scrolls the list to the position reported for a
     * tapped letter.
     */
    protected LettersViewHolder lettersViewHolder;
    /**
     * Added to the selected count in showTipBannerIfsOverSelect; for example bannerCount 5,
     * reservedCount 2 and 4 selected accounts give 6 > 5, so the banner shows.
     */
    protected int reservedCount;//保留份数
    /** 我的好友与手机联系人集合**/
    private HashSet<String> myFriendMobiles = new HashSet<String>();

    /**
     * Lazily fetches the DAO from UserIndependentCache on first use and keeps it in
     * mobileRecordDao; the constructor calls this, so the lookup happens when the activity object
     * is created.
     */
    public final MobileRecordDaoOp getMobileRecordDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getMobileRecordDaoOp()", new Class[0], MobileRecordDaoOp.class);
        if (proxyResult.isSupported) {
            return (MobileRecordDaoOp) proxyResult.result;
        }

        // A null answer from the cache is not kept, so the next call asks the cache again.
        if (mobileRecordDao == null) {
            mobileRecordDao = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        }
        return mobileRecordDao;
    }

    /**
     * Same lazy pattern as getMobileRecordDaoOp, for the account DAO that the search, real-name
     * check and stranger copy depend on.
     */
    public final AliAccountDaoOp getAliAccountDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getAliAccountDaoOp()", new Class[0], AliAccountDaoOp.class);
        if (proxyResult.isSupported) {
            return (AliAccountDaoOp) proxyResult.result;
        }

        if (aliAccountDao == null) {
            aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        return aliAccountDao;
    }
    /**
     * Backing fields for the two lazy getters; read them only through the getters, which fill them
     * on first use.
     */
    private MobileRecordDaoOp mobileRecordDao;
    private AliAccountDaoOp aliAccountDao;

    /**
     * 手机号匹配多个uid的数据
     */
    protected PhoneNoMatchUidDataManager phoneNoMatchUidManager;

    /**
     * Builds phoneNoMatchUidManager from the record DAO and this activity; it runs when the object
     * is constructed, before any lifecycle callback, so the DAO lookup happens that early.
     */
    public ContactSelectActivity() {
        super();
        phoneNoMatchUidManager = new PhoneNoMatchUidDataManager(this.getMobileRecordDaoOp(),this);
    }

    /**
     * 创建列表适配器
     */
    public abstract SelectCursorAdapter genListAdapter(Cursor cursor);

    /****************************** 页面状态与数据 ********************************/
    /**
     * 更新新的列表数据
     *
     * @param newData
     * @param search
     * @param keepLatest
     * @param refreshPage
     */
    @SuppressWarnings("deprecation")
    public void updateListData(Cursor newData, boolean search, boolean keepLatest, boolean refreshPage) {
        // Shows one cursor in the list. A null cursor becomes an empty cursor with one _id column,
        // the header hides in search mode, and the letter index shows only for non-empty,
        // non-search data. The first call builds the adapter; later calls swap the new cursor in.
        // The displaced cursor is closed only when keepLatest is set, it is non-null and it is not
        // currentCursor, so the base list cursor is not closed here. refreshPage(refreshPage) then
        // redraws, including the choose bar only when that flag is true.
        if (PatchProxy.proxy(new Object[]{newData, new Byte(search ? (byte) 1 : (byte) 0), new Byte(keepLatest ? (byte) 1 : (byte) 0), new Byte(refreshPage ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "updateListData(android.database.Cursor,boolean,boolean,boolean)", new Class[]{Cursor.class, boolean.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }

        // 在没有搜索关键字的情况下，不显示搜索结果
        if (chooseBarViewHolder.getSearchString().length() == 0 && search) {
            // Drops search results that arrive after the search box was cleared, so late
            // background results cannot replace the restored base list.
            return;
        }

        // 搜索模式
        this.searchMode = search;
        // The header items belong to the base list only, so they are hidden while results are
        // shown.
        if (search) {
            headerLayout.hide();
        } else {
            headerLayout.show();
        }
        // 空的指针处理
        Cursor cursor = (newData != null) ? newData : new MatrixCursor(new String[]{"_id"});

        // 显示可选列表
        listView.setVisibility(View.VISIBLE);
        // 数据为空的情况处理
        if (cursor.getCount() == 0) {
            // An empty cursor hides the letter index and shows the empty text, choosing the
            // no-results message in search mode and the empty-contact message otherwise; tapping
            // it clears the search through initEmptyView.
            letterGuide.setVisibility(View.GONE);
            emptyText.setText(search ? R.string.search_no_results : R.string.empty_contact);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            // 搜索模式去掉字母表
            letterGuide.setVisibility(search ? View.GONE : View.VISIBLE);
            // Search mode hides the letter index even when there are rows, since letter positions
            // only fit the base list.
            emptyText.setVisibility(View.GONE);
        }

        // 设置列表逻辑
        if (cursorAdapter == null) {
            // genListAdapter is the subclass hook; optimizeView is applied to listView once,
            // together with creating the adapter.
            cursorAdapter = genListAdapter(cursor);
            listView.setAdapter(cursorAdapter);
            getImageService().optimizeView(listView, null);
        } else {
            // swapCursorWithSearching hands back the cursor the adapter held before, which may be
            // a stale search result or currentCursor.
            Cursor swapOldCursor = cursorAdapter.swapCursorWithSearching(cursor, search);
            // 注销老的cursor引用
            if (currentCursor != swapOldCursor && (swapOldCursor != null && keepLatest)) {
                // Closing currentCursor here would break the base list that an empty search
                // restores, so it is excluded.
                CursorMover.closeCursor(swapOldCursor);
            }
        }

        // Runs after the adapter holds the new cursor, so the redraw and button state reflect the
        // new data.
        refreshPage(refreshPage);
    }

    /**
     * 搜索框文字变化
     * @param keyString
     */
    public void doSearchOnTextChange(String keyString) {
        // An empty key restores currentCursor in non-search mode, without refreshing the choose
        // bar, and scrolls to the top; any other key calls the inherited startSearch.
        if (PatchProxy.proxy(new Object[]{keyString}, this, patchRedirect, false, "doSearchOnTextChange(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // 搜索关键字
        if (TextUtils.isEmpty(keyString)) {
            // keepLatest true lets updateListData close the search cursor being replaced, because
            // that cursor differs from currentCursor.
            updateListData(currentCursor, false, true,false);
            // 滚到到这个列表对首
            listView.setSelection(0);
        } else {
            startSearch();
        }
	}

	/**
     * 初始化数据完成后回调
     * 
     * @param dataLoadFinished
     */
    @Override
    public void onLoadDataFinish(boolean dataLoadFinished) {
        // Ignores loads that are not finished and loads that finish during a search; otherwise it
        // shows currentCursor with keepLatest and a full refresh that includes the choose bar.
        if (PatchProxy.proxy(new Object[]{new Byte(dataLoadFinished ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onLoadDataFinish(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // 搜索模式下不去更新ui
        if (!dataLoadFinished || this.searchMode) {
            return;
        }

        // Passing refreshPage true redraws the choose bar too, so the chips match any selection
        // known when loading ends.
        updateListData(currentCursor, false, true,true);
	}

    /****************************** 页面初始化 ********************************/
    /**
     * 读取传入参数
     * 
     * @param savedInstanceState
     */
    @Override
    public boolean checkAndInitParams(Bundle savedInstanceState) {
        // Reads every option from the given Bundle and keeps the bundle in extras for
        // getHeaderItems; the bundle must be non-null because its getters are called directly.
        // Defaults are the contact_title text, data source 2, page type 0, the confirm text,
        // single select and banner count 0. Apart from a proxy result it returns true, so a
        // subclass that must reject bad input has to override it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "checkAndInitParams(android.os.Bundle)", new Class[]{Bundle.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        extras = savedInstanceState;
        // 页面标题
        title = savedInstanceState.getString("c_title", getString(R.string.contact_title));
        // 数据来源
        dataSource = savedInstanceState.getInt("c_data_source", 2);
        // banner相关
        bannerCount = savedInstanceState.getInt("contact_show_banner_count");
        // A null banner text is passed unchanged to maxTipBanner.setBannerText in initTipsBanner.
        bannerText = savedInstanceState.getString("contact_show_banner_text");
        // 按钮文案
        sureButtonText = savedInstanceState.getString("c_generic_btn_text", getString(R.string.confirm));
        // 显示文字样式
        pageType = savedInstanceState.getInt("page_type", 0);
        // 多选选择模式,默认为单选
        pendingReload = savedInstanceState.getBoolean("c_multi_select", false);
        // When true, updateSureButtonStatus keeps the confirm button enabled even with nothing
        // selected.
        selectNone = savedInstanceState.getBoolean("c_select_none");
        startWithAnim = savedInstanceState.getBoolean("start_activity_with_anim");
        // 统一日志
        SocialLogger.info("select", "Param : dataSource=" + dataSource + ",pageType=" + pageType + ",withMe="+this.selectWithMe);
        return true;
    }

    @Override
    public void initCustomViews() {
        // Sets up the title bar, choose bar, empty view, letter index and tip banner;
        // chooseBarViewHolder is created here and must exist before any list update or search
        // callback reads it.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initCustomViews()", new Class[0], void.class).isSupported) {
            return;
        }
        initTitleBar();
        initChooseBar();
        initEmptyView();
        initLettersView();
        initTipsBanner();
    }

    /**
     * 初始化title的各种东西
     */
    private void initTitleBar() {
        // Single-select pages leave the right button untouched. Multi-select pages show
        // sureButtonText on it and enable it only when selectedFriendInfos already has entries;
        // updateSureButtonStatus later adds the count.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initTitleBar()", new Class[0], void.class).isSupported) {
            return;
        }
        // 页面标题
        titleBar.setTitleText(title);

        // 多选的话，说明需要显示确定按钮文字
        if (pendingReload) {
            titleBar.setRightButtonText(sureButtonText);
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            titleBar.setRightButtonEnabled(selectedFriendInfos.size() > 0);// 有选中项时按钮可用
            // The click first runs preOptionForSure, which fills the callback bundle and queues
            // the stranger copy before processSureButton.
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

                    // When preOptionForSure returns true, processSureButton does not run; the base version
                    // always returns false.
                    if (!preOptionForSure())
                        ContactSelectActivity.this.processSureButton();
                }
            });// 点击确定后的回调
        }
    }

    /**
     * 选择条控件的初始化
     */
    private void initChooseBar() {
        // Data source 1 switches the choose bar to icon type 1; any other value keeps its default
        // icon.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initChooseBar()", new Class[0], void.class).isSupported) {
            return;
        }
        if (dataSource == 1) {
            chooseBar.setIconType(1);
        }

        // 输入搜索关键字的回调函数
        chooseBarViewHolder = new ChooseBarViewHolder(this);
        chooseBarViewHolder.setup(chooseBar);
        // Search text changes go to doSearchOnTextChange. An icon tap removes that friend with
        // removeAnywhere and then refreshes with the choose bar, so the chips, button count and
        // banner all update.
        chooseBarViewHolder.eventListener = new ChooseBarViewHolder.ChooseBarEventListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onSearchTextChange(String str) {
                if (!PatchProxy.proxy(new Object[]{str}, this, quickRedirect, false, "onSearchTextChange(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
                    doSearchOnTextChange(str);
                }
            }

            /**
             * 去除选择条上点击的联系人并刷新页面
             * @param friendInfo 当前点击的项
             */
            @Override
            public final void onIconSelectListener(FriendsChooseWidget.FriendInfo friendInfo) {
                if (!PatchProxy.proxy(new Object[]{friendInfo}, this, quickRedirect, false, "onIconSelectListener(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendsChooseWidget.FriendInfo.class}, void.class).isSupported) {
                    removeAnywhere(friendInfo);
                    refreshPage(true);
                }
            }
        };
    }

    /**
     * The letter index reports a list position for the tapped letter, and the listener passes that
     * position straight to listView.setSelection.
     */
    private void initLettersView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initLettersView()", new Class[0], void.class).isSupported) {
            return;
        }
        lettersViewHolder = new LettersViewHolder();
        // letterGuide is the view that updateListData shows or hides by data and mode.
        lettersViewHolder.setup(letterGuide, this, true);

        lettersViewHolder.selectChangedListener = new LettersViewHolder.OnSelectChangedListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onSelectChange(String str, int position) {
                if (!PatchProxy.proxy(new Object[]{str, new Integer(position)}, this, quickRedirect, false, "onSelectChange(java.lang.String,int)", new Class[]{String.class, int.class}, void.class).isSupported) {
                    listView.setSelection(position);
                }
            }
        };
    }

    /**
     * Only sets the text; showTipBannerIfsOverSelect decides when the banner is shown or hidden.
     */
    private void initTipsBanner() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initTipsBanner()", new Class[0], void.class).isSupported) {
            return;
        }
        maxTipBanner.setBannerText(bannerText);
    }

    /****************************** 选择动作流程 ********************************/
    public boolean preOptionForSure() {
        // Records the stranger and friend flags in the select session, then queues the copy of the
        // selected accounts into the account DAO. Returning false lets the confirm click go on to
        // processSureButton.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "preOptionForSure()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        fillCallbackBundle();// 为添加陌生人提供记录
        copyStrangerToAccountDao();
        return false;
	}

    /**
     * Copies the selected account references into a new list on the calling thread, so later
     * selection changes do not alter what the background insert receives. Nothing is queued when
     * the account DAO is not usable.
     */
    private void copyStrangerToAccountDao() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "copyStrangerToAccountDao()", new Class[0], void.class).isSupported) {
            return;
        }

        final ArrayList<ContactAccount> accounts = new ArrayList<ContactAccount>(getSelectedAccounts().values());
        if (this.getAliAccountDaoOp().checkIsGood()) {

			executeInBg(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
				public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        // Runs on the background executor; insertNewAccountFromCombined receives
                        // the list captured before the task was queued.
                        getAliAccountDaoOp().insertNewAccountFromCombined(accounts);
                    }
				}
			});
		}
	}

	/**
     * 处理单选
     * 
     * @param item
     * @return
     */
    public boolean preOptionForSingle(ContactAccount item) {
        // Replaces any earlier choice with item, keyed by userId, and queues the account copy;
        // fillCallbackBundle is not called on this path. Returning false lets selectItem continue
        // to processSureButton.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "preOptionForSingle(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Clearing first keeps single-select to exactly one entry in selectedAccounts.
        clearSelectAccountsAndGroups();// 单选先清空
        selectedAccounts.put(item.userId, item);
        copyStrangerToAccountDao();
        return false;
	}

    @Override
    public final void refreshPage(boolean withHeadLayout) {
        // Redraws the adapter rows so their selected marks update, refreshes the choose bar only
        // when asked, and then updates the confirm button and the tip banner. Being final, this
        // order cannot be changed by subclasses.
        if (PatchProxy.proxy(new Object[]{new Byte(withHeadLayout ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "refreshPage(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        // 当前正在显示的listview刷新
        if (cursorAdapter != null)
            cursorAdapter.notifyDataSetChanged();

        // 选择条
        if (withHeadLayout) {
            chooseBarViewHolder.refreshFriendChooseWidget(selectedFriendInfos);
        }
        // 确定按钮与顶部banner刷新
        updateSureButtonStatus();
        showTipBannerIfsOverSelect();
    }

    /**
     * 设置了banner提示数量时不拦截超选，否则按父类处理
     */
    @Override
    public final boolean checkChosenOverMaxAndShowPrompt() {
        // Returning false here means onItemClick never blocks a new pick when a banner count is
        // set; the banner shown by showTipBannerIfsOverSelect warns about the excess instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkChosenOverMaxAndShowPrompt()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (hasBanner()) {
            return false;
        } else {
            return super.checkChosenOverMaxAndShowPrompt();
        }
	}

    /**
     * 是否设置了banner提示数量
     * 
     * @return
     */
    private boolean hasBanner() {
        // Zero or negative counts count as no banner, including the 0 that getInt returns when
        // contact_show_banner_text's companion key contact_show_banner_count is absent.
        return bannerCount > 0;
	}

    /**
     * With a banner count set, the banner shows while selected accounts plus reservedCount exceed
     * it. For example, with bannerCount 3 and reservedCount 0, a fourth selection gives 4 > 3 and
     * calls showOneShot, and removing one hides it again.
     */
    private void showTipBannerIfsOverSelect() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showTipBannerIfsOverSelect()", new Class[0], void.class).isSupported) {
            return;
        }

        if (!hasBanner()) {
            return;
        }
        if (selectedAccounts.size() + reservedCount > bannerCount) {
            this.maxTipBanner.showOneShot();
        } else {
            this.maxTipBanner.hide();
        }
    }

    /****************************** 复杂业务回调 ********************************/
    /**
     * 空页面点击后清空搜索
     */
    public void initEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initEmptyView()", new Class[0], void.class).isSupported) {
            return;
        }

        this.emptyText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                    // 设置为不可见
                    emptyText.setVisibility(View.GONE);
                    // 清空搜索框
                    chooseBarViewHolder.clearSearchKey();
                }
            }
        });
    }

    /**
     * 检查数据库并初始化实名状态
     * 
     * @return 数据库异常时结束页面并返回false
     */
    public final boolean checkAndInitRealName() {
        // Finishes the activity and returns false when the account DAO is not usable. Otherwise it
        // looks up the current user's own account by BaseHelperUtil.obtainUserId and sets the
        // static isRealNameUser, which is false when that account is not found.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkAndInitRealName()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!this.getAliAccountDaoOp().checkIsGood()) {
            SocialLogger.error("select", "AliAccountDao异常退出");
            this.finish();
            return false;
        } else {
            ContactAccount account = this.getAliAccountDaoOp().getAccountById(BaseHelperUtil.obtainUserId());
            // equalsIgnoreCase makes lower-case y count as well, and a null realNameStatus gives
            // false.
            isRealNameUser = account != null && "Y".equalsIgnoreCase(account.realNameStatus);
            SocialLogger.info("select", "实名用户 : " + isRealNameUser);
        }
        return true;
    }

    @Override
    public int getSelectType() {
        // Fixed at 2 for every page built on this class unless a subclass overrides it.
        return 2;
    }

    public final int getDataSource() {
        return dataSource;
    }

    public final int getPageType() {
        return pageType;
    }

    public final int getSelectLimit() {
        return selectLimit;
	}

    @Override
    public String getSpmId() {
        // The page ids depend only on whether multi-select is on.
        return pendingReload ? "a21.b367" : "a21.b6431";
    }

    @Override
    public String getPageName() {
        return pendingReload ? "a21.b367.c944.d1493" : "a21.b6431.c14007.d25900";
    }

    /****************************** 钩子回调 ********************************/
    /**
     * 获取传入的头部项
     * 
     * @return 未传或解析失败时为null
     */
    @Override
    public List<HeaderItem> getHeaderItems() {
        // Reads c_header from extras, so checkAndInitParams must run first or extras is null; a
        // missing key or a null value gives null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getHeaderItems()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        if (extras.containsKey("c_header")) {
            Serializable s = extras.getSerializable("c_header");
            if (s != null) {
                try {
                    return (List<HeaderItem>) s;
                } catch (Exception e) {
                    SocialLogger.error("select", getPageTag() + " header解析错误");
                }
            }
        }
        return null;
    }

    /**
     * Its value is passed, negated, to the contact query as a flag; the query runs only when
     * isSearchOnlyFriend is false.
     */
    public boolean isSearchAllMobile() {// 默认包含联系人
        return true;
    }

    /**
     * While this returns true, searchDataInBackground stops after the friend query, so the contact
     * query and the merge below never run.
     */
    public boolean isSearchOnlyFriend() {
        return true;// 只显示好友数据
    }

    /** 搜索于后台运行，结果在ui线程展示，此处返回null */
    @Override
    public Cursor searchDataInBackground() {
        // Runs the friend query for the current key and posts it to the UI at once when it has
        // rows, or in friend-only mode. Outside friend-only mode it then runs the contact query.
        // It posts friends merged before contacts, or else whichever set is non-empty, so results
        // arrive only through executeInUi. Example: 3 friends and 0 contacts post the friend
        // cursor and close the contact cursor.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "searchDataInBackground()", new Class[0], Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }

        if (!getAliAccountDaoOp().checkIsGood()) {
            return null;
        }
        // 根据关键字和selectWithMe
        searchKey = chooseBarViewHolder.getSearchString();
        // myFriendIds goes to the friend query and then to the contact query.
        HashSet<String> myFriendIds = new HashSet<String>();
        final Cursor friendCursor = getAliAccountDaoOp().doSearchAllFriendCursorForSelect(searchKey, selectWithMe,
                myFriendIds);
        final int friendCount = friendCursor.getCount();
        // In friend-only mode even zero friends are posted, so the list switches to the search
        // no-results state.
        if (friendCount > 0 || isSearchOnlyFriend()) {
            executeInUi(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        // keepLatest true lets updateListData close the cursor that this friend
                        // result displaces.
                        refreshSearch(friendCursor, friendCount, true, null);
                    }
                }
            });
        }
        Cursor contactCursor = null;
        final Cursor searchCursor;

        if (isSearchOnlyFriend()) {
            return null;
        }

        // Filled by the contact query, then stored by refreshSearch for
        // isMyFriendAndMobileContact.
        final HashSet<String> myFriends = new HashSet<String>();
        contactCursor = getMobileRecordDaoOp().doSearchContactCursorForSelect(searchKey, selectWithMe,
                !isSearchAllMobile(), myFriendIds, myFriends);
        int contactCount = contactCursor.getCount();
        // Both non-empty gives a MergeCursor with friends first; otherwise the empty cursor is
        // closed and the other one is shown.
        if (friendCount > 0 && contactCount > 0) {
            searchCursor = new MergeCursor(new Cursor[]{friendCursor, contactCursor});
        } else if (friendCount > 0) {
            searchCursor = friendCursor;
            contactCursor.close();
        } else {
            searchCursor = contactCursor;
            // When both counts are 0 the empty contact cursor is shown, so updateListData shows
            // the search no-results text.
            friendCursor.close();
        }

        executeInUi(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    // keepLatest false stops updateListData from closing the cursor this result
                    // displaces.
                    refreshSearch(searchCursor, friendCount, false, myFriends);
                }
            }
        });

        return null;
    }

    /**
     * 展示搜索结果，只有当前搜索串与待展示数据对应时才显示
     */
    private void refreshSearch(Cursor cursor, int count, boolean keepLatest, HashSet<String> myFriends) {
        // Stores myFriends when given, and the count, even for stale results. It then shows the
        // cursor only when the live search text is non-empty and equals searchKey; for example,
        // results for ab are dropped when searchKey is ab but the box now reads abc.
        if (PatchProxy.proxy(new Object[]{cursor, new Integer(count), new Byte(keepLatest ? (byte) 1 : (byte) 0), myFriends}, this, patchRedirect, false, "refreshSearch(android.database.Cursor,int,boolean,java.util.HashSet)", new Class[]{Cursor.class, int.class, boolean.class, HashSet.class}, void.class).isSupported) {
            return;
        }

        if (myFriends != null) {
            myFriendMobiles = myFriends;
        }
        resultCount = count;
        String tcurrentKey = chooseBarViewHolder.getSearchString();
        if (!TextUtils.isEmpty(tcurrentKey) && tcurrentKey.equals(searchKey)) {
            updateListData(cursor, true, keepLatest, false);
        }
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        closeCursor();
    }

    private void closeCursor() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "closeCursor()", new Class[0], void.class).isSupported) {
            return;
        }

        try {
            // swapCursor(null) is called on this thread, so the adapter stops holding the list
            // cursor before the background task closes it together with currentCursor.
            final Cursor tempCursor = cursorAdapter != null ? cursorAdapter.swapCursor(null) : null;

            executeInBg(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        closeCursorInner(tempCursor, currentCursor);
                    }
                }
            });
        } catch (Exception ex) {
            // A failure while swapping or queuing is only logged, so destroying the page is not
            // interrupted.
            SocialLogger.error("select", "close cursor error", ex);
        }
    }

    /**
     * Closes each cursor that is non-null; it is called from the background task that closeCursor
     * queues.
     */
    private void closeCursorInner(Cursor listCursor, Cursor dataCursor) {
        if (PatchProxy.proxy(new Object[]{listCursor, dataCursor}, this, patchRedirect, false, "closeCursorInner(android.database.Cursor,android.database.Cursor)", new Class[]{Cursor.class, Cursor.class}, void.class).isSupported) {
            return;
        }

        if (listCursor != null) {
            listCursor.close();
        }
        if (dataCursor != null) {
            dataCursor.close();
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], void.class).isSupported) {
            return;
        }

        super.onResume();
        getContactService().updateAccountSearchIndexAsync();

    }

    /**
     * 更新“确定”按钮状态
     */
    public void updateSureButtonStatus() {
        // Single-select pages have no confirm button, so nothing is done. For example, with text
        // Send and 3 friend infos selected the button reads Send(3) and is enabled; with 0 it
        // reads Send and is disabled unless selectNone allows an empty confirm.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateSureButtonStatus()", new Class[0], void.class).isSupported) {
            return;
        }

        if (!pendingReload) {
            return;
        }
        int size = selectedFriendInfos.size();
        String btnTitle;
        if (size > 0) {
            btnTitle = sureButtonText + "(" + size + ")";
            titleBar.setRightButtonEnabled(true);
        } else {
            btnTitle = sureButtonText;
            titleBar.setRightButtonEnabled(false);
        }
        titleBar.setRightButtonText(btnTitle);
        // Applied last so that it overrides the disable set for an empty selection.
        if (selectNone)
            titleBar.setRightButtonEnabled(true);
    }

    /**
     * 往回调数据中添加选择结果信息
     */
    public final void fillCallbackBundle() {
        // Sorts the selected accounts by friendStatus: 0 or below counts as stranger, above 0 as
        // friend, and the loop stops once both kinds are seen. For example, statuses 1 and 0 set
        // has_stranger and has_friend both true. The prompt is add_friend_checkbox1 for exactly
        // one selection and add_friend_checkbox2 otherwise, including zero, and
        // need_send_friend_request starts false.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fillCallbackBundle()", new Class[0], void.class).isSupported) {
            return;
        }

        boolean hasStranger = false;
        boolean hasFriend = false;
        for (ContactAccount item : this.getSelectedAccounts().values()) {
            if (item.friendStatus <= 0) {
                hasStranger = true;
            } else {
                hasFriend = true;
            }
            if (hasStranger && hasFriend) {
                break;
            }
        }

        getSelectSession().putExtra("has_stranger", Boolean.valueOf(hasStranger));
        getSelectSession().putExtra("has_friend", Boolean.valueOf(hasFriend));
        // 陌生人时的提示语
        int resid = this.getSelectedAccounts().size() == 1 ? R.string.add_friend_checkbox1
                : R.string.add_friend_checkbox2;
        getSelectSession().putExtra("request_check_text", getString(resid));
        // 默认不需要好友验证
        getSelectSession().putExtra("need_send_friend_request", Boolean.valueOf(false));
    }

    /**
     * True when userId itself is marked not cancelable, or when any other user id sharing phoneNo
     * is. An empty phoneNo, or no multi-uid entry for it, checks userId alone. onItemClick and the
     * pick dialog use it to ignore locked rows.
     */
    public boolean isOriginStableSelected(String userId, String phoneNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, phoneNo}, this, patchRedirect, false, "isOriginStableSelected(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if(this.isOriginNotCancelable(userId)){
            return true;
        }
        if (!TextUtils.isEmpty(phoneNo)) {
            // getPhoneNoMatchMultiUidList returns the user ids that share this phone number, or
            // null, which skips the sibling check.
            HashSet<String> multiUidList = phoneNoMatchUidManager.getPhoneNoMatchMultiUidList(phoneNo);//查找手机号是否匹配到多个uid
            if (null != multiUidList) {
                for (String matchedUid : multiUidList) {
                    if (!TextUtils.equals(userId, matchedUid) && this.isOriginNotCancelable(matchedUid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前账号或同手机号的其他账号是否已选中
     * @return
     */
    public boolean isContactSelected(String accountId, String phoneNo) {
        // Same pattern as isOriginStableSelected, but with isAccountChosen: an account counts as
        // selected when it or any sibling sharing its phone number is chosen. selectItem and
        // handleMultiAccountsSelect rely on this to toggle such a row off.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accountId, phoneNo}, this, patchRedirect, false, "isContactSelected(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean currentSelect = this.isAccountChosen(accountId);
        if (currentSelect) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneNo)) {
            HashSet<String> multiUidList = phoneNoMatchUidManager.getPhoneNoMatchMultiUidList(phoneNo);//查找手机号是否匹配到多个uid
            if (null != multiUidList) {
                for (String matchedUid : multiUidList) {
                    if (!TextUtils.equals(accountId, matchedUid) && this.isAccountChosen(matchedUid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /****************************** UI点击事件回调 ********************************/
    /**
     * 选中某个联系人
     * 
     * @param parent
     * @param view
     * @param position
	 * @param id
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
            return;
        }

        // The adapter's item is cast to Cursor, so the adapter must return its cursor positioned
        // on the tapped row; a null item is ignored.
        final Cursor item = (Cursor) listView.getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        final ContactAccount accountInfo = convertCursorToAccount(item);

        // 灰色项直接返回
        if (isOriginStableSelected(accountInfo.userId, accountInfo.phoneNo)) {
            SocialLogger.info("select", "默认置灰不能被选" + accountInfo.userId + ",匹配" + accountInfo.mobileMatched);
            return;
        }
        // Only a row that is not yet selected is checked against the limit, so tapping a selected
        // row to deselect it is not blocked.
        if (pendingReload && !isContactSelected(accountInfo.userId, accountInfo.phoneNo) && this.checkChosenOverMaxAndShowPrompt()) {
            return;
        }

        /** 有一对多的账号，弹窗让用户选择 */
        if (accountInfo.mobileMatched > 1) {
            // 弹出一个动画等待窗口
            this.showProgressDialog("");
            // The phone lookup runs off the UI thread behind the progress dialog, and
            // handleMultiAccountsSelect posts any UI work back.
            executeInBg(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        handleMultiAccountsSelect(accountInfo);
                    }
                }
            });
        } else {
            selectItem(accountInfo);
        }

    }

    /**
     * Maps the current row into a ContactAccount with cursor2VO, then sets userId from the _id
     * column, overriding whatever the mapping put there.
     */
    private ContactAccount convertCursorToAccount(Cursor item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "convertCursorToAccount(android.database.Cursor)", new Class[]{Cursor.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }

        String userId = item.getString(item.getColumnIndex("_id"));
        ContactAccount account = CursorVoHelper.cursor2VO(item, ContactAccount.class);
        account.userId = userId;
        return account;
    }

    /**
     * 后台查询同手机号的多个账号，已选中则反选，否则弹窗选择
     */
    private void handleMultiAccountsSelect(ContactAccount theAccount) {
        // Runs on a background thread: it queries every account for the phone number, dismisses
        // the progress dialog, and returns quietly when none is found. In multi-select, when the
        // tapped account or a sibling is selected, each selected sibling is toggled off through
        // selectItem on the UI thread. Otherwise, including every single-select tap, the pick
        // dialog is posted.
        if (PatchProxy.proxy(new Object[]{theAccount}, this, patchRedirect, false, "handleMultiAccountsSelect(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, void.class).isSupported) {
            return;
        }

        final List<ContactAccount> itemList = getMobileRecordDaoOp().queryContactAccountByPhoneNo(
                theAccount.phoneNo, selectWithMe);

        dismissProgressDialog();
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        if (pendingReload && isContactSelected(theAccount.userId, theAccount.phoneNo)) {
            for (ContactAccount item : itemList) {
                if (selectedAccounts.containsKey(item.userId)) {
                    // userId is copied into a final local so that the posted task looks up the
                    // account by id when it runs.
                    final String userId = item.userId;
                    SocialLogger.info("select", "反选一对多账号," + userId);
                    executeInUi(new Runnable() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                                // selectItem sees the account as selected and removes it from both
                                // selection collections.
                                selectItem(selectedAccounts.get(userId));
                            }
                        }
                    });
                }
            }
        } else {
            executeInUi(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        showSelectItemPopup(itemList);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the page is finishing or a dialog is already open. popupShowing blocks a
     * second dialog and is reset on cancel and after a pick. The list uses
     * PhoneBookAccountListAdapter with item 0 pre-checked, and picking a locked account only
     * closes the dialog.
     */
    private void showSelectItemPopup(final List<ContactAccount> itemList) {
        if (PatchProxy.proxy(new Object[]{itemList}, this, patchRedirect, false, "showSelectItemPopup(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // 已经退出了当前页面或弹窗已显示
        if (isFinishing() || popupShowing) {
            return;
        }
        popupShowing = true;
        PhoneBookAccountListAdapter adapter = new PhoneBookAccountListAdapter(
                ContactSelectActivity.this, itemList, getImageService());
        String title = getString(R.string.mobile_binding_2);
        // The title is colored through Html.fromHtml, so the string resource is placed inside a
        // font tag.
        new AlertDialog.Builder(ContactSelectActivity.this)
                .setTitle(Html.fromHtml("<font color='#F96268'>" + title + "</font>"))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        popupShowing = false;
                    }
                })
                .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        ContactAccount selectedAccount = itemList.get(which);
                        if (!isOriginStableSelected(selectedAccount.userId,
                                selectedAccount.phoneNo)) {
                            selectItem(selectedAccount);
                        }
                        dialog.dismiss();
                        popupShowing = false;
                    }
                }).show();
    }

    /**
     * 单选直接完成，多选切换选中状态
     */
    private void selectItem(ContactAccount account) {
        // In single-select, preOptionForSingle replaces the selection, and processSureButton runs
        // when it returns false. In multi-select the account is toggled in both selection
        // collections, then the search box is cleared and the page refreshed together with the
        // choose bar.
        if (PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, void.class).isSupported) {
            return;
        }

        if (!pendingReload) {
            if (!preOptionForSingle(account)) {
                processSureButton();
            }
        } else {
            boolean selected = isContactSelected(account.userId, account.phoneNo);
            FriendsChooseWidget.FriendInfo info = new FriendsChooseWidget.FriendInfo(account.userId,
                    account.headImageUrl, false, account.getDisplayName());
            if (selected) {
                // Removal builds a fresh FriendInfo, so it relies on FriendInfo equality to match
                // the stored entry.
                getSelectedFriendInfos().remove(info);
                getSelectedAccounts().remove(account.userId);
            } else {
                getSelectedFriendInfos().add(info);
                getSelectedAccounts().put(account.userId, account);
            }
            // Clears the search box after each toggle, then refreshPage updates the rows, chips,
            // button count and banner.
            chooseBarViewHolder.clearSearchKey();
            refreshPage(true);
        }
    }

    /****************************** 新加方法 ********************************/

    public final boolean isMyFriendAndMobileContact(String userId) {
        // Checks the set saved by the last contact search in refreshSearch; before any contact
        // search it is empty, and an empty userId gives false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, patchRedirect, false, "isMyFriendAndMobileContact(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        return !TextUtils.isEmpty(userId) && myFriendMobiles.contains(userId);
    }
}
