/*
 * Drives the contact list main page: a header with a new-friend entry and a row per stage app, the
 * friend list with starred contacts, and a footer with the friend total. loadData starts
 * ContactLoader once; in the background it fills the shared friendEntryInfo field and reads the
 * local app stage, then onFinish passes the apps to showHeadView, which rebuilds the header and
 * redraws the entry from friendEntryInfo. Two content observers and the AppManageService Observer
 * callback refresh parts of this later. initHeaderOrFooterView has to run before these paths,
 * because it finds the header views they touch and creates appManageService. onDestroy detaches
 * and closes the list cursor and removes the Observer registration.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.contact.adapter.ContactListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that AppManageService can report app stage changes through update. The
 * layout resource is named by the annotation, and the list, search bar, title bar and cursors come
 * from SingleFriendSelectFragment.
 */
@EFragment(resName = "single_friend_select")
public class ContactListMainPageFragment extends SingleFriendSelectFragment implements Observer {

	/**
	 * Created on the first long press that reaches the menu, then reused for later long presses.
	 */
	protected SingleChoiceContextMenu contextMenu;
    private APLinearLayout headerLayout;
	private APRelativeLayout newFriendLayout;
    private APTextView newFriendTitleText;
    private APImageView newFriendFirstIcon;
	private APTextView newFriendNameText;
	private APTextView newFriendDescText;
	private APLinearLayout newFriendIconLayout;
	private APLinearLayout newFriendDescLayout;
	private View footView;
    /**
     * Set by showHeadView when a stage app has the new-friend id. refreshNewFriendEntry uses its
     * name and icon for the plain entry, and falls back to built-in text and drawable while it is
     * null.
     */
    private App newFriendApp;
    private BadgeView badgeView;
    private APTextView mayKnowText;
    private APTextView totalCountText;
    private ContactListAdapter adapter;
    /**
     * Null until initHeaderOrFooterView looks it up, so loaders and stage code depend on that
     * method having run.
     */
    AppManageService appManageService;
    /**
     * Ensures loadData starts the ContactLoader at most once for this fragment instance.
     */
    private boolean dataLoadStarted;
    /**
     * Set after the first local-load render, whether or not the slow-start event was sent, so that
     * event fires at most once.
     */
    private boolean behaviorLogged;

    /**
     * Written on background threads by ContactLoader and loadFriendEntryInfo, and read on the UI
     * thread. It is null, or holds "friends" with "entryDesc", or holds "recommend".
     */
    HashMap<String, Object> friendEntryInfo; //后台加载，传递给UI线程

    /**
     * Cleared in onFinish after a successful load, so a later getContactLoader call builds a new
     * one.
     */
    private ContactLoader contactLoader;

    /**
     * Registered on the new_friend URI in registerContentObserver. It moves the database query
     * onto the urgent executor so the notifying thread never runs it.
     */
    public DataContentObserver friendEntryObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri selfChange, boolean reSync, Object extra) {
            SocialLogger.info("SocialSdk_contact", "mFriendEntryObserver onChanged");
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    loadFriendEntryInfo();
                }
            });
        }
    };

    /**
     * Runs on a background thread. The field is assigned before the liveness check, so even when
     * the fragment is gone the latest value stays in place for the next showHeadView. The posted
     * Runnable reads the field when it runs, so a newer load can replace the value first.
     */
    private void loadFriendEntryInfo() {
        friendEntryInfo = fetchFriendEntryInfoInBg();
        if (getActivity() != null && !getActivity().isFinishing() && !this.isDetached()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshNewFriendEntry(friendEntryInfo);
                }
            });
        }
    }

    /**
     * True only while the entry shows point-style recommendations. It is passed to the new-friends
     * page on click and reset after that click or when other entry data arrives.
     */
    private boolean scrollToRecommend = false;

    /**
     * Time of the last press seen by shouldIngoreItemPress, in milliseconds.
     */
    private long lastItemPressTime = 0L;

    @Override
    public void selectItem(ContactAccount account) {
        // Drops a press that comes within 500 ms of the previous one, so a double tap opens one
        // profile page.
        if (shouldIngoreItemPress()) {
            return;
        }
        // The contact service comes from the framework context on each selection and is used with
        // no null check.
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle bundle = new Bundle();
        // Marks the account as opened from the contact list before it is serialized into the
        // bundle.
        account.sourceDec = "by_contactlist";

        bundle.putSerializable("key_aliaccount", account);
        bundle.putBoolean("from_contact_main_page", true);
        contactService.openPersonalProfilePage(bundle);
        LogAgentUtil.UC_FAL_160314_C06();
    }
    
    /**
     * Returns null unless the recent session has unread items and the matching data exists. NUM
     * style gives "friends" plus "entryDesc" taken from lastBizMemo. POINT style gives up to three
     * unread "recommend" items. Any other style, or a missing dao, also gives null. For example,
     * unread 2, NUM style and 4 stored friends give a map holding those 4 friends and the memo
     * text.
     */
    private HashMap<String, Object> fetchFriendEntryInfoInBg() {
        // 获取缓存
        HashMap<String, Object> hashMap = null;

            RecommendationFriendDaoOp recommendationDao = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
            if (recommendationDao != null) {
                RecentSession recentSession = recommendationDao.queryRecentSessionForNewPoint();
                if (recentSession != null && recentSession.unread > 0) {
                    if (TextUtils.equals(recentSession.redPointStyle, BadgeView.STYLE_NUM)) {
                        List<RecommendationFriend> friends = recommendationDao.queryFriendEntryInfo();
                        if (friends != null && !friends.isEmpty()) {
                            hashMap = new HashMap<String, Object>();
                            hashMap.put("entryDesc", recentSession.lastBizMemo);
                            hashMap.put("friends", friends);
                        }
                    } else if (TextUtils.equals(recentSession.redPointStyle, BadgeView.STYLE_POINT)) {
                        PersonRecommendDaoOp recommendDao = UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class);
                        if (recommendDao != null) {
                            // Asks for at most three of the latest unread recommendations; the two
                            // id strings go to the query unchanged.
                            List<PersonRecommend> recommends = recommendDao.queryLatestUnReadRecommends(3,
                                    "101234669", "20001");
                            if (recommends != null && !recommends.isEmpty()) {
                                hashMap = new HashMap<String, Object>();
                                hashMap.put("recommend", recommends);
                            }
                        }
                    }
            }
        }
        return hashMap;
    }

    /**
     * Does nothing if the list view is missing. Otherwise it builds the adapter with the star
     * count, so the adapter can split starred rows from the rest, and attaches it.
     */
    private void initAdapter(Cursor cursor, int starCount) {
        if (mListView == null) {
            return;
        }
        adapter = new ContactListAdapter(mActivity, mImageService, cursor, starCount);
        mListView.setAdapter(adapter);
        mImageService.optimizeView(mListView, null);
        adapter.notifyDataSetChanged();

        // Only on the local-load path: ends and commits the link phase started in onCreate, and
        // reports a slow start. For example, with mStartTime at t and the adapter built at t+1500
        // ms, the duration is 1500 and goes above 1000, so the event is sent with "1500".
        if (mHadLoadByRpc == false) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_FRIEND", "PHASE_SOCIAL_FRIEND");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_FRIEND");
            long duration = System.currentTimeMillis() - mStartTime;
            if (!behaviorLogged && duration > 1000) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("SO-EX-201607270002");
                behavor.setSeedID("contactMainPageInit");
                behavor.setParam1(String.valueOf(duration));
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
            behaviorLogged = true;
        }
    }

    /**
     * The caller must pass a non-empty URL list, since index 0 is read at once. Friend data shows
     * a NUM badge with headCount; recommendations show a POINT badge with count 1. One URL gives a
     * one-line name and description layout. More URLs hide the description and place the rest as
     * icons in a row.
     */
    private void showHeadersArea(boolean isFriendInfo, int headCount, List<String> headUrlList, String newFrName, String newFrDesc) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.contact_account_icon);

        badgeView.setVisibility(View.VISIBLE);
        badgeView.setStyleAndMsgCount(isFriendInfo ? BadgeStyle.NUM: BadgeStyle.POINT,
                isFriendInfo ? headCount : 1);
        newFriendTitleText.setVisibility(View.VISIBLE);

        // The first head image always goes into the fixed first icon view, in both layouts.
        mImageService.loadImage(headUrlList.get(0), newFriendFirstIcon, defaultDrawable, MultiCleanTag.ID_ICON);

        // 新的朋友显示为一行
        if (headUrlList.size() == 1) {
            newFriendIconLayout.setVisibility(View.GONE);
            newFriendDescLayout.setVisibility(View.VISIBLE);
            newFriendNameText.setText(newFrName);
            if (!TextUtils.isEmpty(newFrDesc)) {
                newFriendDescText.setText(newFrDesc);
                newFriendDescText.setVisibility(View.VISIBLE);
            } else {
                newFriendDescText.setVisibility(View.GONE);
            }


            mayKnowText.setVisibility(View.GONE);
        }
        // 新的朋友显示多个头像
        else {
            newFriendDescLayout.setVisibility(View.GONE);
            if (!isFriendInfo) {
                mayKnowText.setVisibility(View.VISIBLE);
                mayKnowText.setText(getResources().getString(com.alipay.mobile.socialcontactsdk.R.string.mayknow_person_desc));
            } else {
                mayKnowText.setVisibility(View.GONE);
            }
            newFriendIconLayout.setVisibility(View.VISIBLE);
            newFriendIconLayout.removeAllViews();
            int contentSize = getResources().getDimensionPixelSize(com.alipay.mobile.socialcontactsdk.R.dimen.dimen_108px_xxhdpi);
            int contentMargin = getResources().getDimensionPixelSize(com.alipay.mobile.socialcontactsdk.R.dimen.dimen_30px_xxhdpi);
            int count = headUrlList.size();
            // 新的朋友图标从第二个开始加载
            for (int i = 1; i < count; ++i) {
                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentSize, contentSize);
                if (i != count - 1) {
                    params.rightMargin = contentMargin;
                }
                imageView.setLayoutParams(params);
                mImageService.loadImage(headUrlList.get(i), imageView, defaultDrawable, MultiCleanTag.ID_ICON);
                newFriendIconLayout.addView(imageView);
            }
        }
    }

    /**
     * Takes a raw list that may mix the two recommendation types. Elements of any other type are
     * skipped, so the result can be shorter than the input. A null or empty input returns null,
     * not an empty list.
     */
    private List<String> getAllHeadImage(List list) {
        List<String> headUrlList = null;
            if (list != null && !list.isEmpty()) {
                headUrlList = new ArrayList(list.size());
                for (Object entry : list) {
                    if (entry instanceof RecommendationFriend) {
                        headUrlList.add(((RecommendationFriend)entry).headImageUrl);
                    } else if (entry instanceof PersonRecommend) {
                        headUrlList.add(((PersonRecommend)entry).headImage);
                    }
                }
            }
        
        return headUrlList;
    }

    /**
     * Static so callers need no fragment. A launch failure is logged and swallowed.
     */
    public static void goHelpPage() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("so", "NO");
            bundle.putString("pd", "NO");
            bundle.putString("bc", "15790326");
            bundle.putString("url", "https://help.example/socialprod/customIssue.htm");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000067", bundle);// 启动微应用
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
        }
    }

    @Override
    public void closeCursor(final Cursor cursor) {
        if (cursor != null) {
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    cursor.close();
                }
            });
        }
    }

    @Override
    public void initHeaderOrFooterView() {
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        headerLayout = (APLinearLayout) inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.contact_list_main_page_head, null);

        // On older Android versions ListView only accepts header and footer views added before
        // setAdapter, and setAdapter here is called from initAdapter.
        mListView.addHeaderView(headerLayout);
        newFriendTitleText = (APTextView) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend_title_text);
        newFriendNameText = (APTextView) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend_name);
        newFriendDescText = (APTextView) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend_desc);
        newFriendIconLayout = (APLinearLayout) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend_icon_layout);
        newFriendDescLayout = (APLinearLayout) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend_desc_layout);
        newFriendFirstIcon = (APImageView) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend_first_icon);
        //新的朋友入口提示红点
        badgeView = (BadgeView)headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.mayknow_person_redpoint);
        //新的朋友入口显示描述
        mayKnowText = (APTextView) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.mayknow_person_text);

        newFriendLayout = (APRelativeLayout) headerLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_friend);
        // Opens the new-friends app and passes whether it should scroll to recommendations. That
        // flag is then cleared and the click is logged with msgNum -1, so a later click without
        // fresh data does not scroll.
        newFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("actionType", "newFriends");
                bundle.putBoolean("scrollToRecommend", scrollToRecommend);
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000820", bundle);
                LogAgentUtil.UC_FAL_160314_C02();

                if (scrollToRecommend) {
                    // reset
                    scrollToRecommend = false;
                    HashMap<String, String> ext = new HashMap<String, String>();
                    ext.put("msgNum", "-1");
                    SpmLogger.spmClick("a21.b379.c6430.d11057", null, null, null, ext);
                }
            }
        });

        footView = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.contact_list_main_page_foot, null);
        totalCountText = (APTextView) footView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.tv_total_count);
        mListView.addFooterView(footView);

        mSearchBar.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mLetters.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        mTitleBar.setSwitchContainerVisiable(true);
        // 右侧添加好友按钮
        Drawable rightIcon = IconUtils.getTitleIcon_Blue(mActivity, com.alipay.mobile.antui.R.string.iconfont_sysytem_addperson);
        mTitleBar.setRightButtonIcon(rightIcon);
        mTitleBar.getContainerRightButton().setContentDescription(getString(com.alipay.mobile.socialcontactsdk.R.string.desc_new_friend));
        mTitleBar.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("actionType", "actionTypeMainPage");
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000166", bundle);// 启动添加好友微应用
                LogAgentUtil.UC_FAL_160314_C01();
            }
        });

        //左侧添加搜索按钮
        Drawable leftIcon = IconUtils.getTitleIcon_Blue(mActivity, com.alipay.mobile.antui.R.string.iconfont_search);
        mTitleBar.setLeftButtonIcon(leftIcon);
        mTitleBar.getLeftButton().setContentDescription(getString(com.alipay.mobile.socialcontactsdk.R.string.desc_search));
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("actionSrc", "friend");
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20001003", bundle);// 启动搜索微应用
            }
        });

        mTitleBar.setTitleText(getString(com.alipay.mobile.socialcontactsdk.R.string.title_contact));

        mSearchBar.setVisibility(View.GONE);

        // Long press opens a one-item menu to set a remark name for the pressed contact.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                // Header and footer positions give null from a HeaderViewListAdapter. Returning
                // true still consumes the press, so no click follows.
                Cursor cursor = (Cursor) parent.getAdapter().getItem(i);
                if (cursor == null) {
                    return true;
                }
                // The user id comes from the "_id" column and is set on the converted account
                // directly.
                String userId = cursor.getString(cursor.getColumnIndex("_id"));
                final ContactAccount account = CursorVoHelper.cursor2VO(cursor, ContactAccount.class);
                account.userId = userId;

                UserInfo userInfoExt = BaseHelperUtil.obtainUserInfo();
                // The signed-in user's own row gets no menu.
                if (userInfoExt != null && userInfoExt.getUserId().equals(account.userId)) {
                    return true;
                }

                String title = account.getDisplayName();
                List<SingleChoiceContextMenu.MenuItem> itemList = new ArrayList<SingleChoiceContextMenu.MenuItem>();
                SingleChoiceContextMenu.MenuItem item1 = new SingleChoiceContextMenu.MenuItem();
                item1.mItemId = 1;
                item1.mItemText = mActivity.getString(com.alipay.mobile.socialcontactsdk.R.string.set_remarkname);
                itemList.add(item1);

                if (contextMenu == null) {
                    contextMenu = new SingleChoiceContextMenu(mActivity);
                }
                contextMenu.showDialog(title, itemList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {

                    @Override
                    public void onItemClick(int id) {
                        if (id == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_aliaccount", account);
                            bundle.putString("actionType", "setRemarkName");
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000283", bundle);// 启动设置备注姓名微应用
                        }
                    }
                });
                return true;
            }
        });

        // The Observer added here is removed in onDestroy, and update then receives stage changes.
        appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
        appManageService.addObserver(this);
    }

    @Override
    public void loadData() {
        if (!dataLoadStarted) {
            dataLoadStarted = true;
            getContactLoader().process();
        }
        super.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the phase that initAdapter ends on the local-load path.
        super.onCreate(savedInstanceState);
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_FRIEND");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_FRIEND", "PHASE_SOCIAL_FRIEND");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Cursor csr = null;
        if (adapter != null) {
            checkNoDataAndRecord(adapter);
            try {
                // Swapping in null detaches the adapter's cursor and returns it so it can be
                // closed. If the swap throws, nothing is closed.
                csr = adapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
                csr = null;
            }
        }
        closeCursor(csr);

        if (appManageService != null) {
            appManageService.removeObserver(this);
        }
    }

    /**
     * 页面停留超过2秒仍无好友数据时记录埋点
     */
    private void checkNoDataAndRecord(ContactListAdapter listAdapter) {
        try {
            if (System.currentTimeMillis() - mStartTime > 2000 && listAdapter != null && listAdapter.getCount() == 0) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("SO-RM-201706091030");
                behavor.setSeedID("fiendComponentsNoData");
                behavor.setParam1("single");
                behavor.setParam2("friend");
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    @Override
    public void refreshListUi(Cursor cursor, boolean isSearch) {
        printTestTimeCost("contact begin refresh");
        if (cursor != null && cursor.getCount() != 0) {
            totalCountText.setText(String.format(mActivity.getString(com.alipay.mobile.socialcontactsdk.R.string.total_friends), mFriendCursor.getCount()));
            // Runs on the first non-empty result, when no adapter has been built yet.
            if (adapter == null) { // first onResume init adapter
                initAdapter(cursor, mStarCursor.getCount());
            } else {
                final Cursor newCursor = adapter.swapCursorWithStarCount(cursor, mStarCursor.getCount());
                if (mMergeCursor != newCursor && newCursor != null) {
                    CursorMover.closeCursor(newCursor);
                }
            }
        } else {
            totalCountText.setText(String.format(mActivity.getString(com.alipay.mobile.socialcontactsdk.R.string.total_friends), 0));
            // An empty result builds the adapter the first time, so the list always gets one.
            // An existing adapter gets the empty result swapped in.
            if (adapter == null) {
                initAdapter(cursor, mStarCursor.getCount());
            } else {
                final Cursor oldCursor = adapter.swapCursorWithStarCount(cursor, mStarCursor.getCount());
                if (mMergeCursor != oldCursor && oldCursor != null) {
                    CursorMover.closeCursor(oldCursor);
                }
            }
        }
        printTestTimeCost("contact after refresh");
    }

    /**
     * 在UI线程执行，刷新新的朋友入口
     */
    public void refreshNewFriendEntry(HashMap<String, Object> map) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }

        SocialLogger.info("SocialSdk_contact", "refreshNewFriendEntry");

        // Hides the title, icon row, description, badge and hint, and keeps only the name line and
        // the first icon.
        if (map == null) {
            newFriendTitleText.setVisibility(View.GONE);
            newFriendIconLayout.setVisibility(View.GONE);
            newFriendDescLayout.setVisibility(View.VISIBLE);
            newFriendDescText.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
            mayKnowText.setVisibility(View.GONE);
            // reset
            scrollToRecommend = false;
            Drawable defaultDrawable = getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.newfriend_icon);

            if (newFriendApp != null) {
                newFriendNameText.setText(newFriendApp.getName("contactListA"));
                mImageService.loadImage(newFriendApp.getIconUrl("contactListA"),
                        newFriendFirstIcon, defaultDrawable, MultiCleanTag.ID_ICON);
            } else {
                newFriendNameText.setText(getString(com.alipay.mobile.socialcontactsdk.R.string.new_friend));
                newFriendFirstIcon.setImageDrawable(defaultDrawable);
            }
            
        } else if (map.containsKey("friends")) {
            // reset
            scrollToRecommend = false;
            List userList = (List) map.get("friends");
            // The list is non-empty here, because fetchFriendEntryInfoInBg only adds "friends"
            // when the query returned items.
            String friendName = ((RecommendationFriend) userList.get(0)).getDisplayName();
            String entryDesc = (String) map.get("entryDesc");
            int totalCount = userList.size();
            List<String> allHeadImages = getAllHeadImage(userList);
            // At most five heads are shown, but the badge still counts every friend. For example,
            // 8 friends give 5 URLs and badge 8: one in the first icon and four in the row.
            List<String> showImages = totalCount > 5 ? allHeadImages.subList(0, 5) : allHeadImages;
            showHeadersArea(true, totalCount, showImages, friendName, entryDesc);
        } else if (map.containsKey("recommend")) {
            List recomList = (List) map.get("recommend");
            // Set only here, so the next entry click asks the new-friends page to scroll to
            // recommendations.
            scrollToRecommend = true;
            String friendName = getResources().getString(com.alipay.mobile.socialcontactsdk.R.string.friend_recommend);
            String entryDesc = getResources().getString(com.alipay.mobile.socialcontactsdk.R.string.msg_box_recommend_title) + "：" + ((PersonRecommend)(recomList.get(0))).getDisplayName();
            showHeadersArea(false, recomList.size(), getAllHeadImage(recomList), friendName, entryDesc);
            HashMap<String, String> ext = new HashMap<String, String>();
            ext.put("msgNum", "-1");
            SpmLogger.spmWithAction("a21.b379.c6430.d11057", null, null, null, ext, "exposure");
        }
    }

    @Override
    public void registerContentObserver() {
        if (mNotificationService == null) {
            mNotificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(DataSetNotificationService.class.getName());
            if (mNotificationService != null) {
                mNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"),
                        true, mDataObserver);
                mNotificationService.registerContentObserver(Uri.parse("content://contactsdb/new_friend"),
                                                             true, friendEntryObserver);
            }
        }
    }

    @UiThread
    public void showHeadView(List<App> allCardShare) {
        headerLayout.removeAllViews();
        headerLayout.addView(newFriendTitleText);
        headerLayout.addView(newFriendLayout);

        LoggerFactory.getTraceLogger().info("SocialSdk_contact", "社交通讯录展台返回应用数："
                + allCardShare.size());
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (int i = 0; i < allCardShare.size(); i++) {
            final App curApp = allCardShare.get(i);
            // This app becomes the entry's name and icon source, not a separate row.
            if (TextUtils.equals(curApp.getAppId(), "20000820")) {
                newFriendApp = curApp;
                continue;
            }
            Drawable defaultDrawable = curApp.getLocalDrawableByStage("socialContact", null);

            APImageView view = (APImageView) inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.contact_list_main_page_head_line, null);
            final View item = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.contact_list_main_page_head_item, null);
            // The item's tag carries its App, which processHeadItemClick reads back.
            item.setTag(curApp);
            headerLayout.addView(view);
            headerLayout.addView(item);
            APTextView tv_name = (APTextView) item.findViewById(com.alipay.mobile.socialcontactsdk.R.id.tv_name);
            APImageView iconView = (APImageView) item.findViewById(com.alipay.mobile.socialcontactsdk.R.id.iv_group);

            tv_name.setText(curApp.getName("contactListA"));
            mImageService.loadImage(curApp.getIconUrl("contactListA"),
                    iconView, defaultDrawable, MultiCleanTag.ID_ICON);

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    processHeadItemClick(item);
                }
            });
        }

        // 更新入口区域
        refreshNewFriendEntry(friendEntryInfo);

        // Asks AppManageService to refresh the stage in the background. A changed stage comes back
        // through update and calls this method again.
        updateParentStage();
    }

    /**
     * 处理首头部入口点击事件
     *
     * @see ContactListMainPageFragment#showHeadView(List)
     */
    private void processHeadItemClick(View item) {
        App tag = (App) item.getTag();
        String appId = tag.getAppId();
        // The group page is added as a fragment only when mOpCallback is set, but the click is
        // logged either way.
        if (TextUtils.equals(appId, "20000951")) {
            if (mOpCallback != null) {
                mOpCallback.addFragment("GroupMainPage", null, true);
            }
            LogAgentUtil.UC_FAL_160314_C03();
        }else if(TextUtils.equals(appId, "20000205")){
        	LogAgentUtil.UC_FAL_160314_C04();
        	AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000205", new Bundle());
        } else if (TextUtils.equals(appId, "20000101")) {
            Bundle bundle = new Bundle();
            bundle.putString("sourceId", "friend");
            bundle.putString("target", "followList");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000101", bundle);
            LogAgentUtil.UC_CPP_16981_C01();
        } else {
        	if (TextUtils.equals(appId, "20000952")) {
        		LogAgentUtil.UC_CPP_16981_C04();
        	}
            final String schema = tag.getSchemeUri("contactListA");
            if (!TextUtils.isEmpty(schema)) {
                final SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                schemeService.process(Uri.parse(schema));//启动schema
            } else {
                //启动app
                final App app = tag;
                app.authAndLaunch(new Bundle(), "contactListA");
            }
        }
    }

    /**
     * 更新apps parent stage
     */
    private void updateParentStage() {
        // Skips the refresh once the activity is finishing or the fragment is detached.
        if (getActivity() != null && !getActivity().isFinishing() && !this.isDetached()) {
            getUrgentExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    updateParentStageInBg();
                }
            });
        }
    }
    
    /**
     * 在子线程更新apps parent stage
     */
    private void updateParentStageInBg() {
        // Does nothing before initHeaderOrFooterView has set the service.
        if (appManageService != null) {
            // 更新轻应用展台信息
            appManageService.updateParentStages(new String[]{"socialContact"});
        }
    }

    @Override
    public void unRegisterContentObserver() {
        if (mNotificationService != null) {
            mNotificationService.unregisterContentObserver(mDataObserver);
            mNotificationService.unregisterContentObserver(friendEntryObserver);
        }
    }

    /**
     * Each call moves the timestamp, even when the press is ignored. For example, presses at 0,
     * 300 and 700 ms: the first passes, the other two are ignored because each gap is under 500
     * ms, and a press at 1300 ms passes. The absolute value also catches a clock that moves
     * backwards.
     */
    private boolean shouldIngoreItemPress() {
        boolean ingore = false;
        long current = System.currentTimeMillis();

        if (Math.abs(current - lastItemPressTime) < 500L) {
            lastItemPressTime = current;
            ingore = true;
        } else {
            lastItemPressTime = current;
        }
        return ingore;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof MemoryAppsChangeNotify) {
            String stageCode = ((MemoryAppsChangeNotify) data).getParentStageCode();
            if (TextUtils.equals(stageCode, "socialContact")) {
                LoggerFactory.getTraceLogger().info("SocialSdk_contact", "社交通讯录展台变化");
                loadContactStage();
            }
        }
    }

    //加载通讯录展台的应用
    private void loadContactStage() {
        Stage contactStage = appManageService.getStageFromLocal("contactListA");
        if (contactStage != null && contactStage.getApps() != null && !contactStage.getApps().isEmpty()) {
            showHeadView(contactStage.getApps());
        } else {
            ErrorReporter.mtBizReport("BIZ_ssdk", "100024", null, null);
        }

    }

    /**
     * Returns the kept loader, or a new one if none is kept, and sets the urgent executor on it at
     * each call.
     */
    private ContactLoader getContactLoader() {
        if (contactLoader == null) {
            contactLoader = new ContactLoader();
        }
        contactLoader.setExecuter(getUrgentExecutor());
        return contactLoader;
    }
    
    private class ContactLoader extends SocialLoader {

        @Override
        public Object loadInBackground() {
            List<App> appList = null;

            friendEntryInfo = fetchFriendEntryInfoInBg();
            appList = loadAppsInBg();

            return appList;
        }

        @Override
        public void onFinish(Object result) {
            List<App> appList = (List<App>) result;
            if (appList != null) {
                // 更新头部入口
                showHeadView(appList);
                contactLoader = null;
            }
        }

        /**
         * 在子线程加载通讯录展台的应用
         */
        private List<App> loadAppsInBg() {
            // Reads the same local stage as loadContactStage, but on the loader's thread, and
            // returns null when it is missing or empty.
            List<App> appList = null;

            Stage contactStage = appManageService.getStageFromLocal("contactListA");
            if (contactStage != null && contactStage.getApps() != null && !contactStage.getApps().isEmpty()) {
                appList = contactStage.getApps();
            } else {
                ErrorReporter.mtBizReport("BIZ_ssdk", "100024", null, null);
            }
            return appList;
        }
    }
}
