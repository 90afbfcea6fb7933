/*
 * Shows a pull-to-refresh list of merchant dynamics cards under a header that holds
 * followed-account icons and an empty-state view, and a presenter does the fetching and calls back
 * into this screen. initViews sets up the list, header, adapter and progress dialog, registers an
 * event listener with the platform service when it exists, then asks the presenter for home info.
 * showFollowedAccounts fills the header and refreshHomeInfo feeds the adapter. Pull-to-refresh and
 * the adapter's load-more, follow and delete callbacks go to the presenter with the page's entry
 * source, and follow and delete results return through onFollowResult and onDeleteDynamicResult.
 * The refreshing flag blocks load-more while a refresh is in flight.
 */
package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.beehive.template.view.SmilenceLoadingView;
import com.alipay.mobile.chatsdk.api.TMLifeEntryInfo;
import com.alipay.mobile.chatsdk.api.TMLifeEventListener;
import com.alipay.mobile.chatsdk.api.TMLifeMessage;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.TMLifeDynamicsAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.TMLifeDynamicsListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.helper.PublicChatHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeMerchantDynamicsView;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeBasePresenter;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeMerchantDynamicsPresenter;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.reflect.Field;
import java.util.List;

@EActivity(resName = "activity_tm_life_merchant_dynamics")
public class TMLifeMerchantDynamicsActivity extends TMLifeBaseActivity implements BosomPullRefreshListView.RefreshListener, TMLifeMerchantDynamicsView,
        TMLifeDynamicsListener {

    private static final String LOG_TAG = "TMLifeMerchantDynamicsActivity";

    @ViewById(resName = "list_view")
    protected BosomPullRefreshListView listView;

    @ViewById(resName = "activity_life")
    protected View activityLifeView;

    /**
     * Set in createPresenter and used by every request and callback below, so it must be assigned
     * before initViews runs.
     */
    TMLifeMerchantDynamicsPresenter presenter;

    protected View emptyLayout;

    /**
     * True from onRefresh until the next refreshHomeInfo; while true, onRequestMoreMsg returns
     * without requesting.
     */
    private boolean refreshing = false;
    private APRelativeLayout followedAccountContainer;
    private TMLifeDynamicsAdapter adapter;

    private MultimediaImageService imageService;
    /**
     * Read from the "source" intent extra in initViews and passed with every dynamics, cache and
     * follow request; stays null when the intent is missing or the read throws.
     */
    private String source; // 页面入口

    /**
     * Kept in a field so onDestroy can unregister the same instance that was registered.
     */
    private TMLifeEventListener eventListener;
    private PublicPlatformService publicPlatformService;

    public TMLifeMerchantDynamicsActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected final TMLifeBasePresenter createPresenter(TMLifeBaseView baseView) {
        // Kept in a field as well as returned, because this class calls the presenter directly
        // rather than through the base class.
        presenter = new TMLifeMerchantDynamicsPresenter(baseView);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page-create, resume, pause and destroy tracking calls all use the same page id
        // string.
        SpmTracker.onPageCreate(this, "a138.b3222");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a138.b3222");
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
        SpmTracker.onPagePause(this, "a138.b3222", "Channels", null);
    }
    
    @AfterViews
    protected final void initViews(){
        
    	// The source is read before any request is made, so the first load already carries it.
    	Intent intent = getIntent();
        if(intent == null){
            LogCatUtil.warn(LOG_TAG, "extractIntent: intent is null!");
        } else {
            try{
                source = intent.getStringExtra("source");
            } catch (Exception e){
                LogCatUtil.error(LOG_TAG, e);
            }
        }
        
        imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        
        SmilenceLoadingView loadingView = new SmilenceLoadingView(this);
        loadingView.setLoadingText(getString(R.string.tmlife_copyright));
        loadingView.getTitleView().setTextColor(0xFF6C6C6C);
        loadingView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Moves the loading animation 97dp down from the top of the loading view; the cast expects
        // margin-capable layout params.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) loadingView.getSmilenceView().getLayoutParams();
        margin.topMargin = DensityUtil.dip2px(this, 97);
        loadingView.getSmilenceView().setLayoutParams(margin);
        
        listView.setLoadingView(loadingView);
        try{
            // Sets the list's private maxPullDistance to 160dp by reflection; if the field is
            // absent or the set fails, the error is only logged and the list keeps its own limit.
            Field field = listView.getClass().getDeclaredField("maxPullDistance");
            field.setAccessible(true);
            field.set(listView, DensityUtil.dip2px(this, 160));
        } catch (Throwable e){
            LogCatUtil.error(LOG_TAG, e);
        }
        listView.setRefreshListener(this);

        // The activity is passed as the adapter's listener, so follow, delete and load-more events
        // come back to onFollow, onDeleteDynamic and onRequestMoreMsg.
        adapter = new TMLifeDynamicsAdapter(this, listView, this);
        
        // Inflated against listView only to get fitting layout params, not attached; the container
        // and empty view are looked up here so later callbacks can show or hide them.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_tmlife_merchant_dynamics_listview, listView, false);
        listView.addHeaderView(headView);
        followedAccountContainer = (APRelativeLayout) headView.findViewById(R.id.tmlife_followed_account_container);
        emptyLayout = headView.findViewById(R.id.empty_layout);
        listView.setAdapter(adapter);
        
        // Stays up until refreshHomeInfo dismisses it; cancelling it closes the whole page.
        showProgressDialog(null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TMLifeMerchantDynamicsActivity.this.finish();
            }
        });
        
        // The service lookup can return null, and then no listener is registered and onDestroy
        // skips unregistering.
        publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
        if (null != publicPlatformService) {
            // The sync events of TMLifeEventListener are not this page's; nothing fires the two
            // events below yet.
            eventListener = new TMLifeEventListener() {
                public void onReceiveMessage(TMLifeMessage message) {
                }

                public void onReceiveRelation(TMLifeAppInfo relation) {
                }

                public void onDeleteRelation(String appId, String userId) {
                }

                public void onEntryShowInfoChange(TMLifeEntryInfo info) {
                }

                public void onLongButtonChangedEvent(String publicId, boolean isLongButtonSeto) {
                    
                    // Reloads only when the long button is set and the presenter has marked a
                    // reload as pending; the flag is cleared first, so a second event does not
                    // reload again, and the adapter is reattached to the list.
                    if (isLongButtonSeto && presenter.reloadPending) {
                        presenter.reloadPending = false;
                        presenter.loadHomeInfo(true);
                        listView.setAdapter(adapter);
                    }
                }
                
                public void onCommonEvent(String eventId, Bundle eventBundle) {
                    
                }
            };
            publicPlatformService.registerTMLifeEventListener(eventListener);
        }

        // Runs last, after the list, header, adapter and listener exist, because the presenter's
        // callbacks use all of them.
        presenter.loadHomeInfo(true);

    }

    @Override
    public void onRefresh() {
        // Set before the request so load-more is refused until data arrives; no card id is passed
        // here, whereas load-more passes the last card's id.
        refreshing = true;
        presenter.requestDynamics(null, true, false, source);
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    @UiThread
    public void refreshHomeInfo(boolean success, List<BaseCard> dynamicsList, boolean loadCache, boolean loadMore, boolean fromLongConn) {
        LogCatUtil.debug(LOG_TAG, "refreshHomeInfo: success=" + success + ";dynamicsListSize=" + (dynamicsList != null ? dynamicsList.size() : 0) + ";hasMore=" + loadMore);
        // Runs for every result, failed ones too, so the dialog, refresh animation and refreshing
        // flag never stay stuck.
        dismissProgressDialog();
        refreshing = false;
        listView.finishRefresh();
        listView.setVisibility(View.VISIBLE);
        // Only a failed long-connection update is dropped, leaving the current cards untouched;
        // e.g. success=false with fromLongConn=false still reaches the adapter, while
        // success=false with fromLongConn=true changes nothing below.
        if (success || !fromLongConn) {
            // The empty view and white background appear only for a successful, cache-flagged,
            // non-long-connection result whose list is null or empty; every other applied result
            // hides it and uses the grey background.
            if (success && loadCache && !fromLongConn && ValueUtil2.isEmpty(dynamicsList)) {
                emptyLayout.setVisibility(View.VISIBLE);
                activityLifeView.setBackgroundColor(0xffffffff);
            } else {
                emptyLayout.setVisibility(View.GONE);
                activityLifeView.setBackgroundColor(0xfff5f5f5);
            }
            adapter.updateData(success, dynamicsList, loadCache, loadMore);
        }
    }

    @Override
    @UiThread
    public void showFollowedAccounts(List<TMLifeAppInfo> followedAccountList, boolean loadCache) {

        // A null or empty list hides the whole followed-accounts row.
        if (ValueUtil2.isEmpty(followedAccountList)) {
            followedAccountContainer.setVisibility(View.GONE);
        } else {
            int iconSize = DensityUtil.dip2px(this, 26.6f);
            int iconMargin = DensityUtil.dip2px(this, 5.3f);
            // Emptied first so repeated calls rebuild the icon row instead of appending to it.
            final LinearLayout tmlifeIconContainer = (LinearLayout) findViewById(R.id.tmlife_icon_container);
            tmlifeIconContainer.removeAllViews();
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.tm_life_default_logo);
            // One options object serves all icons: 26.6dp square, centre-cropped, with the default
            // logo shown while loading.
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(iconSize).height(iconSize)
                    .imageScaleType(CutScaleType.REGION_CROP_CENTER_CENTER)
                    .showImageOnLoading(drawable).build();

            for (TMLifeAppInfo appInfo : followedAccountList) {
                APRoundAngleImageView profileImageView = new APRoundAngleImageView(this);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
                lp.rightMargin = iconMargin;
                int roundAngle = DensityUtil.dip2px(this, 3);
                profileImageView.setRoundHeight(roundAngle);
                profileImageView.setRoundWidth(roundAngle);
                profileImageView.setLayoutParams(lp);

                profileImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                profileImageView.setContentDescription(null);
                profileImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                tmlifeIconContainer.addView(profileImageView);

                // Without the image service the icon views are still added, but nothing is loaded
                // into them.
                if (null != imageService) {
                    imageService.loadImage(appInfo.logoUrl, profileImageView, options, null, "public_platform");
                }
            }
            followedAccountContainer.setVisibility(View.VISIBLE);
            // Tapping the row opens the followed-accounts page with the source "followList" in
            // place of this page's source.
            followedAccountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("source", "followList");
                    TMLifePageUtil.gotoTMLifeFollowedActivity(TMLifeMerchantDynamicsActivity.this, params);
                }
            });
        }

        // Cached dynamics are requested only after the header is built, so the cache shows under
        // an up-to-date header.
        if (loadCache) {
            presenter.loadAndShowDynamicsCache(source);
        }

    }

    @Override
    public final void onFollowResult(String appId, TmLifeDoFollowResponse response) {
        
        // A null response counts as failure; the adapter is told either way so the item's follow
        // state matches the result.
        boolean success = null != response && ValueUtil2.isTrue(response.success);
        if (success) {
            AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_ok, getString(R.string.follow_success_toast), Toast.LENGTH_SHORT);
        } else {
            AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_false, getString(R.string.follow_failed_title), Toast.LENGTH_SHORT);
        }
        adapter.updateFollowState(appId, success);
    }

    @Override
    public final void onDeleteDynamicResult(String msgId, TmLifeCommonRpcResult response) {
        // A null response is ignored with no toast; a success removes the card by message id, and
        // a failure shows the server's own result message.
        if (null != response) { 
            if (ValueUtil2.isTrue(response.success)) {
                adapter.removeDynamic(msgId);
            } else {
                AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_false, response.resultMsg, Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    public final void onRequestMoreMsg() {
        LogCatUtil.debug(LOG_TAG, "onRequestMoreMsg: ");
        String cardId = null;
        // Refused during a pull-to-refresh so two page loads do not run at once.
        if (refreshing) {
            LogCatUtil.warn(LOG_TAG, "onRequestMoreMsg: page is refreshing.");
            return;
        } else {
            // An empty adapter has no last card to page from, so nothing is requested; e.g. 10
            // items give index 9.
            int lastIndex = adapter.getCount() - 1;
            if (lastIndex < 0) {
                LogCatUtil.warn(LOG_TAG, "onRequestMoreMsg: current listView count=" + adapter.getCount());
                return;
            } else {
                // Takes the last wrapped card in the split data at the adapter's last index; its
                // card id is what the next page is requested after.
                BaseCardModelWrapper modelWrapper = (BaseCardModelWrapper) (adapter.cardListHelper.getSplitData()).get(lastIndex);
                BaseCard baseCard = (BaseCard) modelWrapper.cardData;
                cardId = baseCard.cardId;
            }
        }
        presenter.requestDynamics(cardId, true, false, source);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only the listener this page registered, then ends tracking and marks the
        // activity inactive before the base teardown.
        if (null != publicPlatformService && null != eventListener) {
            publicPlatformService.unRegisterTMLifeEventListener(eventListener);
        }
        SpmTracker.onPageDestroy(this);
        PublicChatHelper.updateActivityState(this, false);
        super.onDestroy();
    }

    @Override
    public final void onDeleteDynamic(String msgId) {
        // Deletion goes through the presenter, and its result returns in onDeleteDynamicResult.
        presenter.requestDeleteDynamic(msgId);
    }

    @Override
    public final void onFollow(String appId) {
        // The follow request carries the page source, and its result returns in onFollowResult.
        presenter.requestAndRefreshFollowInfo(appId, source);
    }
}
