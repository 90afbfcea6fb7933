/*
 * Shows a horizontal strip of people recommended to the current user and keeps it current as
 * contact data changes. Construction reads style and query settings from layout attributes and,
 * only when bizId, queryNo and addFriendSource are all set, submits a load task to an ordered
 * executor under the key "recommendObserver". The load task checks config and the user's own
 * recommend setting, fetches recommendations into recommends and recommendMap, and posts a refresh
 * and observer registration to the UI thread. Deletion and account-change callbacks reuse the same
 * executor key, and every UI update goes through runOnUiThread, which drops work once the activity
 * is finishing.
 */
package com.alipay.mobile.personalbase.friend.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Passed to the adapter as the RecommendFriendOptInterface, so taps on list items come back
 * through onRecommendFriendOperate.
 */
public class PersonRecommendView extends APLinearLayout implements RecommendFriendOptInterface {

	private AUHorizontalListView recommendListView;
	private PersonRecommendHorizontalListAdapter adapter;
	/**
	 * Holds item button, "more" icon and text values read from layout attributes; handed unchanged
	 * to the adapter when it is created.
	 */
	private HorizontalListStyleEditer styleEditor = new HorizontalListStyleEditer();

	class HorizontalListStyleEditer {
	        Drawable itemButtonBg;
	        Drawable itemMoreIcon;
	        String itemMoreText;
	        String moreButtonText;
	    }

	/**
	 * Indexes loaded recommendations by userId so callbacks can find the shared PersonRecommend
	 * object; filled in getPersonRecommend and read under its own monitor.
	 */
	private HashMap<String, PersonRecommend> recommendMap = new HashMap<String, PersonRecommend>();
	/**
	 * Replaced as a whole on the executor thread and read on the UI thread in refreshView, hence
	 * volatile.
	 */
	volatile List<PersonRecommend> recommends = new ArrayList<PersonRecommend>();
	/**
	 * Set on detach; loadDada checks it so observers are not registered for a view already off
	 * screen.
	 */
	private boolean detached = false;
	private long recommendCount = 0;
	private String bizId = "";
	private String queryNo = "";
	/**
	 * Starts at 9 and is replaced by config in loadDada; used both as the fetch size and as the
	 * adapter's display cap.
	 */
	int maxShowCount = 9;
	/**
	 * Minimum number of recommendations needed before the view is shown; with a value of 3 and 2
	 * loaded items the view stays hidden.
	 */
	private int showConditionSize = 1;
	private String morePageTitle = "";

	private String morePageAddFriendSource = "";
	private String addFriendSource;
	/**
	 * Makes the exposure log fire only once per view instance, even though refreshView runs many
	 * times.
	 */
	private boolean exposed = false;
	private HashMap<String, String> spmParams = new HashMap<String, String>();
	private MultimediaImageService imageService;
	DataSetNotificationService dataSetNotificationService;
	SocialSdkContactService contactService;
	private APTextView titleView;
	private APImageView titleIconView;
	private Activity activity;
	private OrderedExecutor orderedExecutor;

	/**
	 * Reacts only when the payload is the string "delete"; other changes on this URI are ignored.
	 * The work moves off the notifying thread to the executor.
	 */
	DataContentObserver personRecommendObserver = new DataContentObserver(){

		@Override
		public void onChanged(final Uri uri, boolean arg1, Object obj) {
			if (obj instanceof String && TextUtils.equals((String)obj, "delete")) {
				getOrderedExecutor().submit("recommendObserver", new Runnable(){

					@Override
					public void run() {
						processPersonRecommendDeleted(uri);
					}

				});
			}
		}
	};

	/**
	 * Every notification, including ones with no user id, is handed to processAliAccountChange on
	 * the executor.
	 */
	DataContentObserver aliAccountObserver = new DataContentObserver(){

		@Override
		public void onChanged(final Uri uri, boolean arg1, final Object obj) {
			getOrderedExecutor().submit("recommendObserver", new Runnable(){

		        @Override
		        public void run() {
		            processAliAccountChange(uri, obj);
		        }

			});
		}};

	/**
	 * Updates the tracked recommendation in place after the add-friend dialog finishes; the
	 * adapter holds the same objects, so notifying it is enough to redraw.
	 */
	private AddFriendVerifyCallBack addFriendVerifyCallBack = new AddFriendVerifyCallBack() {
	    @Override
	    public void addFriendButtonCallBack(String userId, int statusCode, Bundle callBackExtInfo) {
	        SocialLogger.info("SocialSdk_PersonalBase", "addFriendVerifyCallBack");
	        PersonRecommend recommend = getTracked(userId);
	        if (recommend != null) {
	            int newStatus = 0;
	            // Default failure text, kept for every status code except 3, which takes the
	            // message from the callback extras.
	            String reason = LauncherApplicationAgent.getInstance().getBundleContext()
	                .getResourcesByBundle("android-phone-wallet-personalbase").getString(R.string.recommend_request_fail);
	            // Maps result codes to item states: 1 to 0, 2 to 1, 4 or 5 to 2, 3 to 3; any other
	            // code leaves state 0 with the default text.
	            if (statusCode == 1) {
	                newStatus = 0;
	            } else if (statusCode == 2) {
	                newStatus = 1;
	            } else if (statusCode == 4 || statusCode == 5) {
	                newStatus = 2;
	            } else if (statusCode == 3) {
	                newStatus = 3;
	                reason = callBackExtInfo.getString("errorMessage");
	            }
	            recommend.status = newStatus;
	            recommend.requestFailDesc = reason;
	            runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
			            adapter.notifyDataSetChanged();						
					}
				});
	        }
	    }
	};

	/**
	 * Unlike the other observers this runs directly on the notifying thread and only triggers a
	 * redraw, without changing any data.
	 */
	DataContentObserver addFriendStateObserver = new DataContentObserver(){
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object obj) {
            String userId = null;
            List<String> seg = uri.getPathSegments();
            if (seg != null && seg.size() >= 2) {
                userId = seg.get(1);
            }
            if (!TextUtils.isEmpty(userId) && isTracked(userId)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refreshView();
                    }
                });
            }
        }
	};


	public PersonRecommendView(Context context) {
		super(context);
		initView(context, null);
	}

	public PersonRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
	    // The context must be an Activity; any other context throws ClassCastException here. The
	    // activity is used for inflating and for posting UI work.
	    this.activity = (Activity) context;

        String titleName = "";
        Drawable titleIcon = null;
        boolean showTitleMoreAction = true;

        // With no attributes (the one-argument constructor) bizId and queryNo stay empty and
        // addFriendSource null, so the check below returns before loading and the view stays
        // hidden.
        if (attrs != null) {
	        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonRecommendView);

	        if (typedArray != null) {
	            titleName = typedArray.getString(R.styleable.PersonRecommendView_titleName);
	            titleIcon = typedArray.getDrawable(R.styleable.PersonRecommendView_titleIcon);
	            showTitleMoreAction = typedArray.getBoolean(R.styleable.PersonRecommendView_showTitleMoreAction, true);

	            styleEditor.itemButtonBg = typedArray.getDrawable(R.styleable.PersonRecommendView_itemButtonBg);
	            styleEditor.itemMoreIcon = typedArray.getDrawable(R.styleable.PersonRecommendView_itemMoreIcon);
	            styleEditor.itemMoreText = typedArray.getString(R.styleable.PersonRecommendView_itemMoreText);
	            styleEditor.moreButtonText = typedArray.getString(R.styleable.PersonRecommendView_moreButtonText);
	            showConditionSize = typedArray.getInt(R.styleable.PersonRecommendView_showConditionSize, 1);
	            morePageTitle = typedArray.getString(R.styleable.PersonRecommendView_morePageTitle);
	            bizId = typedArray.getString(R.styleable.PersonRecommendView_bizId);
	            queryNo = typedArray.getString(R.styleable.PersonRecommendView_queryNo);
	            addFriendSource = typedArray.getString(R.styleable.PersonRecommendView_addFriendSource);
	            morePageAddFriendSource = typedArray.getString(R.styleable.PersonRecommendView_morePageAddFriendSource);
	            // Recycled only after every value has been read; the TypedArray must not be used
	            // afterwards.
	            typedArray.recycle();

	            SocialLogger.info("SocialSdk_PersonalBasePersonRecommendView", "，titleName：" + titleName + "，titleIcon："
	                    + titleIcon + "，itemButtonBg：" + styleEditor.itemButtonBg + "，itemMoreIcon："
	                    + styleEditor.itemMoreIcon + "，itemMoreText：" + styleEditor.itemMoreText + "，moreButtonText：" + styleEditor.moreButtonText
	                    + "，showConditionSize：" + showConditionSize + ", mBusinessId: "+bizId +", mQueryNum: "+queryNo+", mAddFriendSource: "+addFriendSource);

	        }
        }

        // Services are looked up once here; contactService is later used without a null check.
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        contactService = (SocialSdkContactService) microApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
        imageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
        dataSetNotificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());

        LayoutInflater.from(activity).inflate(R.layout.person_recommend, this, true);
        recommendListView = (AUHorizontalListView) findViewById(R.id.recommend_list);

        titleView = (APTextView)findViewById(R.id.titleName);
        // Falls back to a resource string when the layout gives no title.
        if (TextUtils.isEmpty(titleName)) {
            titleName = context.getResources().getString(R.string.show_more_item_title);
        }
        titleView.setText(titleName);

        titleIconView = (APImageView)findViewById(R.id.titleIcon);
        // An icon replaces the text title rather than appearing beside it.
        if (titleIcon != null) {
            titleIconView.setImageDrawable(titleIcon);
            titleIconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }

        // Hidden until refreshView finds enough recommendations to show.
        setVisibility(View.GONE);

        APLinearLayout showMoreAction = (APLinearLayout)findViewById(R.id.titleShowMoreActionParent);
        if (showTitleMoreAction) {
            showMoreAction.setVisibility(View.VISIBLE);
            showMoreAction.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goRecommendListPage();
                }
            });
        } else {
            showMoreAction.setVisibility(View.GONE);
        }

        // All three values are required; without them no SPM parameter is set and nothing is ever
        // loaded.
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(queryNo) || TextUtils.isEmpty(addFriendSource)) {
            SocialLogger.info("SocialSdk_PersonalBaseFriendRecommendView", "缺少必要参数配置，mBusinessId：" + bizId + "，mQueryNo"
                    + queryNo + "，mAddFriendSource" + addFriendSource);
            return;
        }
        spmParams.put("biztype", bizId);

        preload();

	}

	/**
	 * Runs on the executor so that SDK loading and service calls stay off the UI thread; the SDK
	 * is loaded first when its module is not ready yet.
	 */
	private void preload() {
	    getOrderedExecutor().submit("recommendObserver", new Runnable(){

            @Override
            public void run() {
                if(!contactService.isModuleLoaded()) {
                    SocialLogger.info("SocialSdk_PersonalBaseFriendRecommendView", "sdk未加载或未完成，开始加载sdk");
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                }

                loadDada();
            }
            });
	}

	/**
	 * Reads display limits and the global switch, then fetches only if both the switch is "Y" and
	 * the user allows being recommended. If config returns "N", nothing is fetched, the view stays
	 * hidden and no observers are registered.
	 */
	private void loadDada() {
        SocialConfigManager configSvc = SocialConfigManager.getInstance();
        maxShowCount = configSvc.getInt("SBase_" + "RecommendViewMaxShow", 9);
        // A zero or negative config value would make the fetch size useless, so it falls back to
        // 9.
        if (maxShowCount <= 0) {
            maxShowCount = 9;
        }
        boolean isRecommended = TextUtils.equals(configSvc.getString("canGetRecommendFriends", "Y"), "Y");
        
    	isRecommended = isRecommended && isRecommend2MeFriends();
        if (isRecommended) {
        	getPersonRecommend();
            // Registration is posted to the UI thread and skipped if the view was detached
            // meanwhile; onAttachedToWindow registers again later.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!detached) {
                        registerObserver();
                    }
                }
            });
        }
	}

	/**
	 * Returns false when there is no logged-in user id or no account info after trying the local
	 * cache and then RPC; otherwise returns the account's isRecommendmeContact flag.
	 */
	private boolean isRecommend2MeFriends() {
		String userId = null;
        AccountService accountService = (AccountService)AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        if (accountService != null) {
            userId = accountService.getCurrentLoginUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            SocialLogger.info("SocialSdk_PersonalBase", "推荐组件获取的userId为空");
            return false;
        }
        SocialSdkContactService sdkSVC = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        MyAccountInfoModel myAccountInfoModelByLocal = sdkSVC.getMyAccountInfoModelByUserId(userId);
        SocialLogger.info("SocialSdk_PersonalBase", userId + "推荐组件获取推荐好友开关，myAccountInfoModelByLocal的值" + myAccountInfoModelByLocal);
        // The RPC lookup runs only when the local cache has no model for this user.
        if (myAccountInfoModelByLocal == null) {
            myAccountInfoModelByLocal = sdkSVC.getMyAccountInfoModelByRpc();
        }
        if (myAccountInfoModelByLocal == null) {
            return false;
        }
        return myAccountInfoModelByLocal.isRecommendmeContact;
	}

	/**
	 * Hides the view when the list is null, empty or shorter than showConditionSize. The adapter
	 * is created on first show; later calls pass the new list and total count through refreshData.
	 */
	private void refreshView() {
		if (recommends == null || recommends.isEmpty() || recommends.size() < showConditionSize) {
			setVisibility(View.GONE);
			return;
		}
		if (adapter == null) {
			adapter = new PersonRecommendHorizontalListAdapter(recommends, activity, contactService, imageService, this, styleEditor, maxShowCount);
			recommendListView.setAdapter(adapter);
		}
		setVisibility(View.VISIBLE);
		adapter.refreshData(recommends, recommendCount);
		if (!exposed) {
		    exposed = true;
		    SpmLogger.spmWithAction("a21.b6157.c13433", null, null, null, spmParams, "exposure");
		}
	}

    /**
     * Nothing is registered while the list is empty, so a view with no recommendations receives no
     * change notifications.
     */
    private void registerObserver() {

        if (recommends == null || recommends.isEmpty()) {
            return;
        }
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/person_recommend"), true, personRecommendObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account/"), true, aliAccountObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/addFriendState"), true, addFriendStateObserver);

    }

    /**
     * Safe to call repeatedly; unregisters all three observers whenever the notification service
     * is present.
     */
    private void unRegisterObserver() {

        if (dataSetNotificationService == null) {
            return;
        }

        if (personRecommendObserver != null) {
            dataSetNotificationService.unregisterContentObserver(personRecommendObserver);
        }

        if (aliAccountObserver != null) {
            dataSetNotificationService.unregisterContentObserver(aliAccountObserver);
        }

        if (addFriendStateObserver != null) {
            dataSetNotificationService.unregisterContentObserver(addFriendStateObserver);
        }
    }

    /**
     * Any deletion of a tracked user triggers a full reload instead of removing a single entry.
     */
    private void processPersonRecommendDeleted(final Uri uri) {

        String userId = null;
        List<String> seg = uri.getPathSegments();
        if (seg != null && seg.size() >= 2) {
            userId = seg.get(1);
        }
        if (!TextUtils.isEmpty(userId)) {
            if (recommendMap.containsKey(userId)) {
                getPersonRecommend();
            }
        }
    }

    /**
     * Copies names and avatar from the account. A blacked account is added to alreadyExist to
     * force a reload; a friend becomes state 2; otherwise state resets to 0 unless it is 3 or 1,
     * which keep their failure or pending state.
     */
    private void mergeChanges(PersonRecommend recom, ContactAccount account, List<String> alreadyExist) {
        recom.nickName = account.nickName;
        recom.remarkName = account.remarkName;
        recom.headImage = account.headImageUrl;
        if (account.blacked) {
            alreadyExist.add(account.userId);
        } else if (account.isMyFriend()) {
            recom.status = 2;
        } else if (!account.isMyFriend()) {
            if (recom.status != 3 && recom.status != 1) {
                recom.status = 0;
            }
        }
    }

    /**
     * When no account was blacked, the updated objects are redrawn in place; any blacked account
     * causes a full reload, which also refreshes the view.
     */
    private void processChangeResult(ArrayList<String> alreadyExist) {
        if (alreadyExist.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        } else {
            getPersonRecommend();
        }
    }

    /**
     * A null list is treated as empty; recommendations with no entry in changedAccounts are left
     * untouched.
     */
    private void onLotsAccountChanged(HashMap<String, ContactAccount> changedAccounts) {
        ArrayList<String> alreadyExist = new ArrayList<String>();
        for (PersonRecommend recom : recommends != null ? recommends : new ArrayList<PersonRecommend>()) {
            ContactAccount account = changedAccounts.get(recom.userId);
            if (account != null) {
                mergeChanges(recom, account, alreadyExist);
            }
        }
        processChangeResult(alreadyExist);
    }

    /**
     * Unregistering here stops callbacks while the view is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	detached = true;
    	unRegisterObserver();
    }

    /**
     * Registers again only after an earlier detach; the first registration comes from loadDada.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detached) {
            detached = false;
            registerObserver();
        }
    }

    /**
     * Operate codes: 1 adds a friend, 2 opens the profile, 4 opens the full list; other values do
     * nothing.
     */
    @Override
    public void onRecommendFriendOperate(int operate, PersonRecommend recommend) {
        if (operate == 1) {
            // add friend
            Bundle bundle = new Bundle();
            bundle.putString("userId", recommend.userId);
            bundle.putString("loginId", recommend.account);
            bundle.putString("source", addFriendSource);
            bundle.putBoolean("hideTips", true);
            bundle.putBoolean("record_add_status", true);
            bundle.putBoolean("clear_add_status_when_over", true);
            // The state is set to 0 before the dialog opens; the final state arrives in
            // addFriendVerifyCallBack.
            recommend.status = 0;
            contactService.mockFriendRequestState(recommend.userId);
            contactService.addFriendDialog(bundle, addFriendVerifyCallBack);

            SpmLogger.spmClick("a21.b6157.c13433.d24732", null, null, null, spmParams);
        } else if (operate == 2) {
            // open the personal profile page
            Bundle bundle = new Bundle();
            // Builds a ContactAccount from the recommendation so the profile page has name, avatar
            // and source without another lookup.
            ContactAccount aliAccount = new ContactAccount();
            aliAccount.nickName = recommend.nickName;
            aliAccount.remarkName = recommend.remarkName;
            aliAccount.headImageUrl = recommend.headImage;
            aliAccount.userId = recommend.userId;
            aliAccount.account = recommend.account;
            aliAccount.sourceDec = addFriendSource;
            bundle.putSerializable("key_aliaccount", aliAccount);
            contactService.openPersonalProfilePage(bundle);

            SpmLogger.spmClick("a21.b6157.c13433.d24731", null, null, null, spmParams);
        } else if (operate == 4) {
            // show more
            goRecommendListPage();
        }
    }

    /**
     * Opens the full recommendation list with the same bizId and queryNo, using the more-page
     * title and source from the layout attributes.
     */
    private void goRecommendListPage() {
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "recommendList");
        bundle.putString("title", morePageTitle);
        bundle.putString("source", morePageAddFriendSource);
        bundle.putString("bizId", bizId);
        bundle.putString("queryNo", queryNo);
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000290", bundle);
        SpmLogger.spmClick("a21.b6157.c13433.d24733", null, null, null, spmParams);
    }

    /**
     * A URI without a user id means an unspecified change, so all tracked accounts are queried
     * again. Untracked ids are ignored. The payload is used when it is a ContactAccount; otherwise
     * the account is queried by id.
     */
    private void processAliAccountChange(Uri uri, Object obj) {

        String userId = null;
        List<String> seg = uri.getPathSegments();
        if (seg != null && seg.size() >= 2) {
            userId = seg.get(1);
        }
        if (TextUtils.isEmpty(userId)) {
            findAllChangedAccounts();
            return;
        }
        if (!recommendMap.containsKey(userId)) {
            return;
        }
        PersonRecommend recom = recommendMap.get(userId);
        ContactAccount contactAccount = null;
        if (obj != null && obj instanceof ContactAccount) {
            contactAccount = (ContactAccount)obj;
        } else {
            contactAccount = contactService.queryAccountById(userId);
        }
        if (contactAccount == null) {
            return;
        }
        refreshWhenPersonChanged(contactAccount, recom);
    }

    private void findAllChangedAccounts() {
        // Copies the keys so the query works on a fixed snapshot of tracked ids.
        final HashSet<String> ids = new HashSet<>(recommendMap.keySet());
        onLotsAccountChanged(contactService.queryExistingAccounts(ids, true));
    }

    private void refreshWhenPersonChanged(ContactAccount account, PersonRecommend recom) {
        ArrayList<String> alreadyExist = new ArrayList<String>();
        mergeChanges(recom, account, alreadyExist);
        processChangeResult(alreadyExist);
    }
    /**
     * Locks the map because it is filled on the executor thread and read from callbacks on other
     * threads.
     */
    private boolean isTracked(String userId) {
        synchronized (recommendMap) {
            return recommendMap.containsKey(userId);
        }
    }

    private PersonRecommend getTracked(String userId) {
        synchronized (recommendMap) {
            return recommendMap.get(userId);
        }
    }

    /**
     * Acquired on first use and then reused, so all tasks go to the same executor.
     */
    private OrderedExecutor getOrderedExecutor() {
        if (orderedExecutor == null) {
            orderedExecutor = ThreadExecutorUtil.acquireOrderedExecutor();
        }
        return orderedExecutor;
    }

	/**
	 * Runs on the calling thread, normally the executor. It replaces the list and total count,
	 * adds each new item to recommendMap, then posts a refresh to the UI thread.
	 */
	final void getPersonRecommend() {
		Bundle bundle = new Bundle();
		bundle.putLong("loadCount", maxShowCount);
		bundle.putBoolean("mergeMobile", false);
		recommends = contactService.getPersonRecommends(bizId, queryNo, bundle);
		recommendCount = contactService.getPersonRecommendCount(bizId, queryNo);

		if (recommends != null && !recommends.isEmpty()) {
		    synchronized (recommendMap) {
		    for (PersonRecommend p : recommends) {
		        recommendMap.put(p.userId, p);
		    }
		    }
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshView();
			}
		});
	}

    /**
     * Work is dropped once the activity is finishing, so late callbacks do not touch a closing
     * screen.
     */
    private void runOnUiThread(Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

}
