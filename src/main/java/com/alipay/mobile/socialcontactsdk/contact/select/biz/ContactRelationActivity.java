/*
 * Runs an abstract contact selection page that attaches server-side tags to listed users.
 * checkAndInitParams reads the launch Bundle into fields. initCustomViews then wires the title
 * bar, search bar, empty text, letter index, tips banner and list adapter.
 * fetchRecommendOrOriginUsersInBg calls the tag RPC, and assignRelationData turns its result into
 * preselected users, a sticky user list and a per-user tag map exposed through getTagById.
 * updateListData swaps cursors into the adapter and keeps currentCursor as the unfiltered list
 * that a cleared search goes back to. Nearly every method first offers the call to PatchProxy and
 * returns early when that call reports it as handled.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.QuitCancelListener;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.ChooseBarViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.FullLoadingView;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.LettersViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.SelectMaxTipBanner;
import com.alipay.mobilerelation.common.service.facade.model.enums.tlou.TlouUserTagTypeEnumPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouUserTagPB;
import com.alipay.mobilerelation.rpc.FriendSelectionRpc;
import com.alipay.mobilerelation.rpc.protobuf.result.UserSelectionTagResultPB;
import com.alipay.mobilerelation.rpc.request.UserSelectionTagRequestPB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 框架通用选择页面 - 带有打标信息的版本
 */
public abstract class ContactRelationActivity extends BaseSelectActivity{
    /**
     * Passed to each PatchProxy.proxy call made by this class's own methods; each anonymous
     * listener below declares its own field of the same name.
     */
    public static ChangeQuickRedirect redirectTarget;
    private AliAccountDaoOp accountDaoOp;
    private CombinedMobileRecordDaoOp combinedRecordDaoOp;
    protected Bundle params;

    protected ChooseBarViewHolder chooseBarViewHolder;
    protected LettersViewHolder lettersViewHolder;
    protected RelationCursorAdapter cursorAdapter;
    /**
     * Unfiltered list cursor. doSearchOnTextChange restores it when the search text becomes empty,
     * updateListData never closes it when it is swapped out, and closeCursor closes it together
     * with the adapter's cursor.
     */
    protected Cursor currentCursor;

    protected String relationText; // 关系链banner文案
    protected int bannerShowCount;
    protected String bannerText;
    protected String queryId;
    /**
     * Set by checkAndInitRealName: true only when the signed-in user's own account record exists
     * and its realNameStatus equals "Y", ignoring case.
     */
    public boolean realNameVerified;
    protected boolean searchMode; // 是否正在被搜索
    protected int totalCount;
    protected String subTitle;
    protected int dataSource; // 数据源
    protected String title; // 页面标题
    protected boolean selectNone;
    protected int selectionLimit;
    protected String sureButtonText; // 确认按钮
    protected int pageType; // 页面样式

    /**
     * Users pinned to the top, built by assignRelationData with every preselected or originally
     * selected user removed. It stays null until a tag fetch succeeds with a user tag list.
     */
    public List<String> stickyUserIds;
    private HashMap<String, TlouTagInfoPB> tagInfoMap;// 用户ID到标签映射关系

    /**
     * Inflated from a ViewStub by showLoadingViewInUi, and only when queryId is non-blank.
     * Otherwise it stays null, and the error and hide calls then do nothing.
     */
    private FullLoadingView loadingView;

    public abstract boolean isOriginStableSelected(String selectedId, String userId);

    public abstract void createListAdapter();
    public abstract boolean isContactSelected(String selectedId, String userId);

    /**
     * 关闭指针
     */
    private void closeCursorInner(Cursor cursor1, Cursor cursor2) {
        if (PatchProxy.proxy(new Object[]{cursor1, cursor2}, this, redirectTarget, false, "closeCursorInner(android.database.Cursor,android.database.Cursor)", new Class[]{Cursor.class, Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each cursor may be null and is closed independently. closeCursor calls this from a
        // background task.
        if (cursor1 != null) {
            cursor1.close();
        }
        if (cursor2 != null) {
            cursor2.close();
        }

    }

    /**
     * 隐藏banner
     *
     */
    private void scroll2hideBanner(final SelectMaxTipBanner tipBanner, final ListView listView) {
        if (PatchProxy.proxy(new Object[]{tipBanner, listView}, this, redirectTarget, false, "scroll2hideBanner(com.alipay.mobile.socialcontactsdk.contact.select.page.view.SelectMaxTipBanner,android.widget.ListView)", new Class[]{SelectMaxTipBanner.class, ListView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Animates the banner's top margin from 0 to minus its own height over 200 ms, sliding it
        // up out of view. The height is read once, before the animation starts.
        tipBanner.setIsGoneWhenClickCancelTextView(false);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipBanner.getLayoutParams();
        final RelativeLayout.LayoutParams listViewLp =(RelativeLayout.LayoutParams) listView.getLayoutParams();
        final int height = tipBanner.getHeight();
        // Only getAnimatedFraction is read below, so the 10-to-0 int range does not affect the
        // margin. For example, a 120 px banner at fraction 0.5 gets topMargin -60.
        ValueAnimator va = ValueAnimator.ofInt(10, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, redirectTarget, false, "onAnimationUpdate(android.animation.ValueAnimator)", new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                int topMargin = (int) (fraction * height);
                layoutParams.topMargin = topMargin * -1;
                // Skips requestLayout while the banner is already in a layout pass.
                if (!tipBanner.isInLayout()) {
                    tipBanner.requestLayout();
                }
                // On the last frame the banner is hidden. The list's top margin, set to -4 dp when
                // the banner was shown, goes back to 0.
                if (animation.getAnimatedFraction() == 1) {// 已经动画到末尾
                    tipBanner.hide();
                    listViewLp.topMargin = 0;
                    listView.setLayoutParams(listViewLp);
                }
            }
        });
        va.setDuration(200);
        va.start();
    }

    /**
     * 组装关系链数据
     */
    private void assignRelationData(UserSelectionTagResultPB resultPB) {
        if (PatchProxy.proxy(new Object[]{resultPB}, this, redirectTarget, false, "assignRelationData(com.alipay.mobilerelation.rpc.protobuf.result.UserSelectionTagResultPB)", new Class[]{UserSelectionTagResultPB.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no userTagList nothing changes, so stickyUserIds and tagInfoMap keep their earlier
        // values.
        if (resultPB.userTagList != null) {// 没有返回列表，不做操作
            // Tag definitions are indexed by tagId. User tags whose id has no definition here are
            // skipped in the loop below.
            HashMap<String, TlouTagInfoPB> tagMap = new HashMap<String, TlouTagInfoPB>();
            if (resultPB.tagInfoList != null) {
                for (TlouTagInfoPB tagInfoPB : resultPB.tagInfoList) {
                    tagMap.put(tagInfoPB.tagId, tagInfoPB);
                }
            }

            List<String> selectedUserIds = new ArrayList<String>(30);
            List<String> stickyUserIds = new ArrayList<String>(10);
            HashMap<String, TlouTagInfoPB> userTagMap = new HashMap<String, TlouTagInfoPB>();

            for (TlouUserTagPB userTagPB : resultPB.userTagList) {
                if (userTagPB.userTags != null && userTagPB.userTags.size() != 0) {
                    // Each tag id is sorted by its definition's type, and one user can land in
                    // several lists. A user tagged both DISPLAY_SELECTED and DISPLAY_STICKY is
                    // added to both lists, and the sticky entry is dropped further down.
                    for (String tagId : userTagPB.userTags) {
                        if (tagMap.get(tagId) == null) {
                            continue;
                        }
                        // 预选状态
                        if (tagMap.get(tagId).tagType == TlouUserTagTypeEnumPB.DISPLAY_SELECTED) {
                            selectedUserIds.add(userTagPB.userId);
                        }
                        // 置顶
                        else if (tagMap.get(tagId).tagType == TlouUserTagTypeEnumPB.DISPLAY_STICKY) {
                            stickyUserIds.add(userTagPB.userId);
                            // This runs for each sticky tag, so the adapter ends up with the
                            // tagValue of the last sticky tag met in the loop.
                            cursorAdapter.setRecommendText(tagMap.get(tagId).tagValue);
                        }
                        //头像和描述信息
                        else if (tagMap.get(tagId).tagType == TlouUserTagTypeEnumPB.IMAGE_URL || tagMap.get(tagId).tagType == TlouUserTagTypeEnumPB.DESC_STRING) {
                            // Only the first IMAGE_URL or DESC_STRING tag per user is kept; later
                            // ones for the same user are ignored.
                            if (!userTagMap.containsKey(userTagPB.userId)) {
                                userTagMap.put(userTagPB.userId, tagMap.get(tagId));
                            }
                        }
                    }
                }
            }
            // 把预选状态的人加入选择列表
            for (String userId : selectedUserIds) {
                // Existing originSelected entries are left as they are. New entries are created
                // with the false flag.
                if (!originSelected.containsKey(userId)) {
                    OriginSelectedItem item = new OriginSelectedItem(userId, false);
                    originSelected.put(userId, item);
                }
            }

            // 排除掉已选的
            stickyUserIds.removeAll(selectedUserIds);
            Set<String> originSelectedIds = getOriginSelected().keySet();
            stickyUserIds.removeAll(originSelectedIds);

            this.stickyUserIds = stickyUserIds;
            // userTagMap is keyed by user ID, so getTagById looks up its argument as a user ID.
            this.tagInfoMap = userTagMap;
        }
    }

    /**
     * 显示加载页面UI
     */
    private void showLoadingViewInUi() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "showLoadingViewInUi()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A blank queryId (null, empty or only whitespace) uses the modal progress dialog. Any
        // other value uses the full-page FullLoadingView.
        if (TextUtils.isEmpty(queryId) || TextUtils.isEmpty(queryId.trim())) {// queryId为空 显示loading对话框
            showLoadingProgress();
        } else {
            if (loadingView == null) {// 显示全局loading对话框
                SocialLogger.info("pb", "初始化 FullLoadingView");
                // A ViewStub inflates only once, so the view is kept in loadingView and later
                // calls use showLoadingView instead.
                loadingView = (FullLoadingView) ((ViewStub) findViewById(R.id.relation_loading_view_stub)).inflate();
                loadingView.setActivity(this);
                loadingView.setOnReLoadListener(new FullLoadingView.OnReloadListener() {
                    public static ChangeQuickRedirect redirectTarget;

                    @Override
                    public final void onReload() {
                        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onReload()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Reloading from the full-page view restarts the whole data load.
                        startLoadData();
                    }
                });
            } else {
                loadingView.showLoadingView();
            }
        }
    }

    /**
     * 初始化自定义的组件
     */
    @Override
    public void initCustomViews() {
        // Order matters: createListAdapter runs last, after the choose bar and letter views exist.
        // updateListData dereferences chooseBarViewHolder and cursorAdapter without null checks,
        // so list data must not arrive before this method has run.
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initCustomViews()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 1、标题栏，以及自定义按钮
        initTitleBar();
        // 2、头部选择+搜索框
        initChooseBar();
        // 3、空数据显示
        initEmptyView();
        // 4、建立字母索引
        initLettersView();
        // 5、初始化BANNER
        initTipsBanner();
        // 6、初始化Header
        createListAdapter();
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initTitleBar()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 标题
        titleBar.setTitleText(title);
        // 是否多选
        if (pendingReload) {
            titleBar.setRightButtonText(sureButtonText);
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            titleBar.setRightButtonEnabled(selectedFriendInfos.size() > 0);
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // preOptionForSure fills the session extras and copies the selected accounts,
                    // then returns false. processSureButton therefore runs on each click unless
                    // PatchProxy supplies another result.
                    if (!preOptionForSure()) {
                        processSureButton();
                    }
                }
            });
        }
    }

    /**
     * 点击确认前的处理，返回true表示已处理
     */
    private boolean preOptionForSure() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "preOptionForSure()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        fillCallbackBundle();
        copyStrangerToAccountDao();
        return false;
    }

    /**
     * 填充回调数据：是否包含陌生人、好友等
     */
    private void fillCallbackBundle() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "fillCallbackBundle()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean hasFriend = false;
        boolean hasStranger = false;
        // A friendStatus of 0 or below counts as a stranger, above 0 as a friend. The loop stops
        // as soon as both kinds have been found.
        for (ContactAccount account : getSelectedAccounts().values()) {
            if (account.friendStatus <= 0) {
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
        // Exactly one selected account picks add_friend_checkbox1. Any other count, zero included,
        // picks add_friend_checkbox2.
        getSelectSession().putExtra("request_check_text", getString(getSelectedAccounts().size() == 1 ? R.string.add_friend_checkbox1 : R.string.add_friend_checkbox2));
        getSelectSession().putExtra("need_send_friend_request", Boolean.valueOf(false));
    }

    /**
     * 头部选择框
     */
    private void initChooseBar() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initChooseBar()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dataSource == 1) {
            chooseBar.setIconType(1);
        }

        chooseBarViewHolder = new ChooseBarViewHolder(this);
        chooseBarViewHolder.setup(chooseBar);

        chooseBarViewHolder.eventListener = new ChooseBarViewHolder.ChooseBarEventListener() {//监听事件
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public final void onIconSelectListener(FriendsChooseWidget.FriendInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, redirectTarget, false, "onIconSelectListener(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendsChooseWidget.FriendInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping a chosen avatar removes that user from the selection. The page is
                // refreshed with true so the chosen-friend widget is redrawn as well.
                removeAnywhere(info);
                refreshPage(true);
            }

            @Override
            public final void onSearchTextChange(String searchText) {
                if (PatchProxy.proxy(new Object[]{searchText}, this, redirectTarget, false, "onSearchTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                doSearchOnTextChange(searchText);
            }
        };
    }

    /**
     * 空游标情况下显示出来的文案
     */
    private void initEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initEmptyView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        emptyText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, redirectTarget, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the empty-state text hides it and clears the search key in the choose
                // bar.
                emptyText.setVisibility(View.GONE);
                chooseBarViewHolder.clearSearchKey();
            }
        });
    }

    /**
     * 字母索引侧滑条
     */
    private void initLettersView() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initLettersView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lettersViewHolder = new LettersViewHolder();
        lettersViewHolder.setup(letterGuide, this, true);
        lettersViewHolder.selectChangedListener = new LettersViewHolder.OnSelectChangedListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public final void onSelectChange(String s, int index) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(index)}, this, redirectTarget, false, "onSelectChange(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The index reported by the letter bar is used directly as the list position.
                listView.setSelection(index);
            }
        };
    }

    /**
     * 初始化TIPS BANNER
     */
    protected void initTipsBanner() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initTipsBanner()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No banner is shown without a queryId and a relationText that is not blank.
        if (TextUtils.isEmpty(queryId) || TextUtils.isEmpty(relationText) || TextUtils.isEmpty(relationText.trim())) {
            return;
        }
        // Dismissals are stored per signed-in user as one JSON object that maps a queryId to the
        // hash of the relationText that was dismissed.
        final String BANNER_KEY = "SContact_RelationBannerDisplay" + BaseHelperUtil.obtainUserId();
        String json = SocialPreferenceManager.getString(5, BANNER_KEY, "");
        // Example: a stored {"q1": h} with h equal to relationText.hashCode() keeps the banner
        // hidden for queryId q1. Any change to the text gives a new hash and shows the banner
        // again.
        final int hashCode = relationText.hashCode();
        if (TextUtils.isEmpty(json)) {// 显示banner
            //设定文案
            maxTipBanner.setBannerText(relationText);
            //显示Banner
            maxTipBanner.setVisibility(View.VISIBLE);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.select_banner_layout);
            // Sets a negative margin of 4 dp times screen density (for example -12 px at density
            // 3.0), so the list starts 4 dp above the banner's bottom edge.
            layoutParams.topMargin = (int) (this.getResources().getDisplayMetrics().density * (-4.0f));// 上移4dp
            listView.setLayoutParams(layoutParams);
            //取消按钮也要加以监听事件
            maxTipBanner.setOnCancelListener(new SelectMaxTipBanner.OnCancelListener() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public final void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "OnCancel()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    scroll2hideBanner(maxTipBanner, listView);
                    // With no stored JSON a new object is written that holds only this queryId's
                    // hash.
                    applyBannerDisplayString(null, queryId, hashCode, BANNER_KEY);
                }
            });
        } else {
            JSONObject jsonData = null;
            int existHashCode = 0;
            try {
                jsonData = JSON.parseObject(json);
                // getIntValue gives 0 for a missing key. On a parse error existHashCode also stays
                // 0 and jsonData stays null, so the banner shows unless the text's hash is 0.
                existHashCode = jsonData.getIntValue(queryId);// 获取以往存储的文案hash
            } catch (Exception e) {
                SocialLogger.error("pb", e);
            }
            if (hashCode != existHashCode) {// 文案发生变化 重新显示
                // 显示BANNER
                maxTipBanner.setBannerText(relationText);
                maxTipBanner.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.select_banner_layout);
                layoutParams.topMargin = (int) (this.getResources().getDisplayMetrics().density * (-4.0f));// 上移4dp
                listView.setLayoutParams(layoutParams);

                final JSONObject finalJsonData = jsonData;
                maxTipBanner.setOnCancelListener(new SelectMaxTipBanner.OnCancelListener() {
                    public static ChangeQuickRedirect redirectTarget;

                    @Override
                    public final void onCancel() {
                        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "OnCancel()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        scroll2hideBanner(maxTipBanner, listView);
                        // Writes into the parsed object, so the hashes stored for other queryIds
                        // are kept. If parsing failed, the object is null and a new one replaces
                        // them.
                        applyBannerDisplayString(finalJsonData, queryId, hashCode, BANNER_KEY);
                    }
                });
            }
        }
    }

    public final void setSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    /**
     * 设置adapter到list
     */
    public void updateListData(Cursor cursor, boolean searching, boolean cache, boolean refreshPage) {
        if (PatchProxy.proxy(new Object[]{cursor, new Byte(searching ? (byte) 1 : 0), new Byte(cache ? (byte) 1 : 0), new Byte(refreshPage ? (byte) 1 : 0)}, this, redirectTarget, false, "updateListData(android.database.Cursor,boolean,boolean,boolean)", new Class[]{Cursor.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //过滤掉错误情况
        if (chooseBarViewHolder.getSearchString().length() == 0 && searching) {
            return;
        }
        searchMode = searching;
        // searchMode records which kind of list is showing, and the header layout is visible only
        // while searching.
        if (searching) {
            headerLayout.show();
        } else {
            headerLayout.hide();
        }

        if (cursor == null) {
            // A null cursor becomes an empty cursor with one "_id" column, so the count check and
            // the adapter swap below still work.
            cursor = new MatrixCursor(new String[]{"_id"});
        }
        listView.setVisibility(View.VISIBLE);

        // An empty result hides the letter bar and shows a no-results or no-contacts message,
        // depending on searching. The letter bar is also hidden for search results that are not
        // empty.
        if (cursor.getCount() == 0) {
            letterGuide.setVisibility(View.GONE);
            emptyText.setText(searching ? R.string.search_no_results : R.string.empty_contact);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            letterGuide.setVisibility(searching ? View.GONE : View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        // The replaced cursor is closed only when it is not currentCursor and cache is true. When
        // cache is false it is left open.
        Cursor oldCursor = cursorAdapter.swapCursorWithSearching(cursor, searching);
        if (currentCursor != oldCursor && oldCursor != null && cache) {
            CursorMover.closeCursor(oldCursor);
        }

        refreshPage(refreshPage);//刷新显示
    }

    private void applyBannerDisplayString(JSONObject jsonObject, String queryId, int queryHashCode, String bannerKey) {
        if (PatchProxy.proxy(new Object[]{jsonObject, queryId, new Integer(queryHashCode), bannerKey}, this, redirectTarget, false, "applyBannerDisplayString(com.alibaba.fastjson.JSONObject,java.lang.String,int,java.lang.String)", new Class[]{JSONObject.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores queryId with its hash in the given object, or in a new one when null, then writes
        // the whole object back under bannerKey as a JSON string.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put(queryId, queryHashCode);
        SocialPreferenceManager.applyString(5, bannerKey, jsonObject.toJSONString());
    }

    /**
     * 在UI线程显示错误页面
     */
    public final void showErrorViewInUi(final Exception errorInfo) {
        if (PatchProxy.proxy(new Object[]{errorInfo}, this, redirectTarget, false, "showErrorViewInUi(java.lang.Exception)", new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on the UI thread. It does nothing when the full loading view was never inflated,
        // for example on pages with a blank queryId.
        executeInUi(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.showErrorView(errorInfo);
                }
            }
        });
    }

    /**
     * 搜索框文字变化触发的搜索
     */
    public void doSearchOnTextChange(String searchKeys) {
        if (PatchProxy.proxy(new Object[]{searchKeys}, this, redirectTarget, false, "doSearchOnTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing the search restores currentCursor with cache true, so the search cursor it
        // replaces is closed, and the list scrolls back to the top. Passing false to refreshPage
        // leaves the chosen-friend widget unchanged.
        if (TextUtils.isEmpty(searchKeys)) {
            updateListData(currentCursor, false, true, false);
            listView.setSelection(0);
        } else {
            startSearch();
        }
    }

    // *********************************** 2. 数据逻辑层(子类可以实现) ****************************************************//

    /**
     * 初始化传递的参数
     */
    @Override
    public boolean checkAndInitParams(final Bundle extraData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extraData}, this, redirectTarget, false, "checkAndInitParams(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // 保存数据
        params = extraData;

        // 参数定义
        relationText = extraData.getString("relation_text");// 强关系链提示语
        queryId = extraData.getString("relation_query_id");
        // Defaults when a key is missing: title falls back to contact_title, dataSource to 2,
        // multi-select to off, the button text to confirm, pageType to 0, and bannerShowCount to
        // 0.
        title = extraData.getString("c_title", getString(R.string.contact_title));

        dataSource = extraData.getInt("c_data_source", 2);
        bannerShowCount = extraData.getInt("contact_show_banner_count");
        bannerText = extraData.getString("contact_show_banner_text");
        pendingReload = extraData.getBoolean("c_multi_select", false);
        sureButtonText = extraData.getString("c_generic_btn_text", getString(R.string.confirm));
        pageType = extraData.getInt("page_type", 0);

        selectNone = extraData.getBoolean("c_select_none");
        SocialLogger.info("select",
                "Param : dataSource=" + dataSource + "," +
                        "pageType=" + pageType + "," +
                        "withMe=" + selectWithMe + "，" +
                        "queryId=" + queryId
        );

        // Always returns true; no parameter is rejected.
        return true;
    }

    /**
     * 单选时直接处理选中的账号
     */
    public boolean preOptionForSingle(ContactAccount contactAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactAccount}, this, redirectTarget, false, "preOptionForSingle(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Single select replaces the whole selection with this one account and copies it to the
        // account store in the background. Returning false lets the caller carry on.
        clearSelectAccountsAndGroups();//清除
        selectedAccounts.put(contactAccount.userId, contactAccount); // 加入选中列表
        copyStrangerToAccountDao();// 拷贝陌生人
        return false;
    }

    /**
     * 刷新界面
     *
     */
    @Override
    public final void refreshPage(boolean updateSureBtn) {
        if (PatchProxy.proxy(new Object[]{new Byte(updateSureBtn ? (byte) 1 : 0)}, this, redirectTarget, false, "refreshPage(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // updateSureBtn only controls the chosen-friend widget refresh. The confirm button state
        // is recomputed on every call.
        if (cursorAdapter != null) {
            cursorAdapter.notifyDataSetChanged();
        }
        if (updateSureBtn) {
            chooseBarViewHolder.refreshFriendChooseWidget(selectedFriendInfos);
        }
        updateSureButtonStatus();
    }

    /**
     * 后台拉取关系链打标数据
     *
     */
    public final boolean fetchRecommendOrOriginUsersInBg(final String queryId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queryId}, this, redirectTarget, false, "fetchRecommendOrOriginUsersInBg(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A blank queryId returns false without touching the error view.
        if (!TextUtils.isEmpty(queryId) && !TextUtils.isEmpty(queryId.trim())) {
            SocialLogger.info("pb", "获取关系链数据");
            try {
                UserSelectionTagRequestPB request = new UserSelectionTagRequestPB();
                request.queryId = queryId;
                // The RPC is called synchronously, on whatever thread calls this method.
                UserSelectionTagResultPB result = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(FriendSelectionRpc.class).getFriendSelectionTags(request);
                // Only a non-null result with resultCode 100 counts as success and is applied. Any
                // other result falls through to an error view with a null exception.
                if (result != null && result.resultCode != null && result.resultCode == 100) {
                    assignRelationData(result);//返回结果
                    SocialLogger.info("pb", "获取关系链数据-成功");
                    return true;
                }
            } catch (Exception ex) {// RPC不可达
                // A thrown exception goes to the error view, which is updated on the UI thread.
                showErrorViewInUi(ex);
                SocialLogger.error("pb", ex);
                return false;
            }
            SocialLogger.info("pb", "获取关系链数据-失败");
            showErrorViewInUi((Exception) null);
            return false;
        } else {
            return false;
        }
    }

    /**
     * 获取标签数据
     */
    public final TlouTagInfoPB getTagById(String tagId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tagId}, this, redirectTarget, false, "getTagById(java.lang.String)", new Class[]{String.class}, TlouTagInfoPB.class);
        if (proxyResult.isSupported) {
            return (TlouTagInfoPB) proxyResult.result;
        }
        // Returns null for an empty key, or before any tag fetch has stored a map.
        if (!TextUtils.isEmpty(tagId) && tagInfoMap != null) {
            return tagInfoMap.get(tagId);
        }
        return null;
    }

    /**
     * 子类可覆盖，默认返回0
     */
    public int getCombinedQueryType() {
        return 0;
    }

    /**
     * 获取选择类型
     */
    @Override
    public final int getSelectType() {
        return 2;
    }

    /**
     * 覆写获取SPM-pageId
     */
    @Override
    public final String getSpmId() {
        return "a21.b3604";
    }

    /**
     * 覆写获取SPM-pageName
     */
    @Override
    public final String getPageName() {
        return "a21.b3604.c14069.d26016";
    }

    /**
     * SPM页面监控的额外参数，附加数据源
     */
    @Override
    public final HashMap<String, String> getSpmPageMonitorExtraMap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSpmPageMonitorExtraMap()", new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        HashMap<String, String> extraMap = super.getSpmPageMonitorExtraMap();
        // dataSource 2 is reported as "1", dataSource 1 as "2", and any other value as "3".
        if (dataSource == 2) {
            extraMap.put("contact_data_source", "1");
        } else if (dataSource == 1) {
            extraMap.put("contact_data_source", "2");
        } else {
            extraMap.put("contact_data_source", "3");
        }
        return extraMap;
    }

    /**
     * 检测并初始化RealName数据
     */
    public final boolean checkAndInitRealName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "checkAndInitRealName()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // AccountDao对象获取
        if (!getAliAccountDaoOp().checkIsGood()) {
            SocialLogger.error("select", "AliAccountDao异常退出");
            finish();
            return false;
        }
        // 状态判断
        ContactAccount userInfoAccount = getAliAccountDaoOp().getAccountById(BaseHelperUtil.obtainUserId());
        this.realNameVerified = (userInfoAccount != null && "Y".equalsIgnoreCase(userInfoAccount.realNameStatus));
        SocialLogger.info("select", "实名用户 : " + realNameVerified);
        return true;
    }

    public void updateSureButtonStatus() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only multi-select pages (pendingReload) have a confirm button to update.
        if (!pendingReload) {
            return;
        }
        int finalResultCount = selectedFriendInfos.size();
        String enterText;
        if (finalResultCount > 0) {// 有结果
            // Example: sureButtonText "OK" with 3 selected shows "OK(3)" and enables the button.
            // With none selected it shows "OK" and is disabled.
            enterText = sureButtonText + "(" + finalResultCount + ")";//组装按钮文字
            titleBar.setRightButtonEnabled(true);
        } else {
            enterText = sureButtonText;
            titleBar.setRightButtonEnabled(false);
        }
        titleBar.setRightButtonText(enterText);
        // selectNone overrides the disable, so an empty selection can still be confirmed.
        if (selectNone) {
            titleBar.setRightButtonEnabled(true);
        }
    }

    /**
     * 判断是否超了某数量，是则提示。返回true表示有提示，否则表示无
     */
    @Override
    public final boolean checkChosenOverMaxAndShowPrompt() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "checkChosenOverMaxAndShowPrompt()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // When bannerShowCount is positive, no over-limit prompt is shown and false is returned.
        // Otherwise the parent class decides.
        boolean hasBanner = (bannerShowCount > 0);
        if (!hasBanner) {
            // bannerShowCount不大于0时交由父类处理
            return super.checkChosenOverMaxAndShowPrompt();
        } else {
            return false;
        }
    }

    /**
     * 支持自定义Header组装数据
     */
    @Override
    public final List<HeaderItem> getHeaderItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getHeaderItems()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<HeaderItem>) proxyResult.result;
        }
        // 外部传入
        List<HeaderItem> allItems;
        // Returns the c_header list from the launch Bundle as it is, or null when the key or value
        // is missing. params must already have been set by checkAndInitParams.
        if (params.containsKey("c_header")) {
            Serializable headerItemsMid = params.getSerializable("c_header");//头部选择数据
            if (headerItemsMid != null) {
                try {
                    allItems = (List<HeaderItem>) headerItemsMid;
                    return allItems;
                } catch (Exception ex) {// 解析异常或转型异常
                    SocialLogger.error("select", getPageTag() + " header解析错误");
                }
            }
        }
        return null;
    }

    // 释放资源
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        closeCursor();
    }

    // 释放资源
    protected void closeCursor() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "closeCursor()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The cursor is detached from the adapter on the calling thread, so the list stops
            // reading it. It is then closed together with currentCursor on a background thread.
            final Cursor cursor = cursorAdapter != null ? cursorAdapter.swapCursor(null) : null;
            executeInBg(new Runnable() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    closeCursorInner(cursor, currentCursor);
                }
            });
        } catch (Exception ex) {
            SocialLogger.error("select", "close cursor error", ex);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Each resume asks the contact service to update the account search index asynchronously.
        getContactService().updateAccountSearchIndexAsync();
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final AliAccountDaoOp getAliAccountDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getAliAccountDaoOp()", new Class[0], AliAccountDaoOp.class);
        if (proxyResult.isSupported) {
            return (AliAccountDaoOp) proxyResult.result;
        }
        // Fetched from UserIndependentCache on first use and reused after that; getCombinedDaoOp
        // follows the same pattern.
        if (this.accountDaoOp == null) {
            this.accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        return this.accountDaoOp;
    }

    public final int getSelectionLimit() {
        return this.selectionLimit;
    }

    public final CombinedMobileRecordDaoOp getCombinedDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getCombinedDaoOp()", new Class[0], CombinedMobileRecordDaoOp.class);
        if (proxyResult.isSupported) {
            return (CombinedMobileRecordDaoOp) proxyResult.result;
        }
        if (this.combinedRecordDaoOp == null) {
            this.combinedRecordDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        }
        return this.combinedRecordDaoOp;
    }

    /**
     * 复制到Dao
     */

    final void copyStrangerToAccountDao() { // 不一定是真的Stranger。
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "copyStrangerToAccountDao()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The selected accounts are copied into a new list on the calling thread, so later changes
        // to the selection do not reach the background insert. Nothing is inserted when the
        // account store reports it is unusable.
        Collection<ContactAccount> accounts = getSelectedAccounts().values();
        final ArrayList<ContactAccount> accounts1 = new ArrayList<ContactAccount>(accounts);
        if (getAliAccountDaoOp().checkIsGood()) {
            executeInBg(new Runnable() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        getAliAccountDaoOp().insertNewAccountFromCombined(accounts1);
                    }
                }
            });

        }
    }

    /** Redraws the list rows on the UI thread (after the tags were fetched). */
    public final void notifyAdapterInUi() {
        executeInUi(new Runnable() {
            @Override
            public void run() {
                if (cursorAdapter != null) {
                    cursorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** A copy of the users stuck to the top of the list (recommended), empty when there are none. */
    public final List<String> getRecommendContactUidsCopy() {
        return stickyUserIds == null ? new ArrayList<String>() : new ArrayList<String>(stickyUserIds);
    }

    public final LettersViewHolder getLettersViewHolder() {
        return this.lettersViewHolder;
    }

    public final ListView getListView() {
        return this.listView;
    }

    public final CustomBladeView getBladeView() {
        return this.letterGuide;
    }

    /**
     * 显示loading框
     */
    public final void showLoadingProgress() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "showLoadingProgress()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows a cancelable progress dialog with empty text; cancelling it is handled by
        // QuitCancelListener.
        showProgressDialog("", true, new QuitCancelListener(this));
    }

    /**
     * 显示全局的loading框
     */
    public final void showFullLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "showFullLoadingView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on the UI thread, unlike hideFullLoadingView, which acts on the thread that calls
        // it.
        executeInUi(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showLoadingViewInUi();
            }
        });
    }

    /**
     * 隐藏loading框
     */
    public final void hideFullLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "hideFullLoadingView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingView != null) {
            loadingView.hide();
        }
    }
}
