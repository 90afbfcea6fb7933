/*
 * Shows a tappable header that links the signed-in user to a brokerage account page and reports
 * analytics for it. The layout is inflated once in init and starts hidden. It becomes visible only
 * after setHeaderViewShow receives a TradeSwitchModel that passes the user check and has a
 * tradeTitle; that model is kept, and the click handler later reads it to pick the target URL and
 * the tracking fields. Exposure is reported at most once per view instance. Badge data passed
 * through setBadgeSpaceInfo is reported back to the badge service on click, and the red-point
 * container is emptied.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.bean.TradeSwitchModel;
import com.belrovia.wealth.stock.portfolio.util.ImageUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.HashMap;
import java.util.Map;

public class PortfolioTradeView extends StockRelativeLayout {

    private View mRootView;
    private ImageView tradeIcon;
    private TextView tradeTitle;
    /**
     * Last model accepted by setHeaderViewShow; it stays null until a model passes the user and
     * title checks, and the click handler reads it.
     */
    private TradeSwitchModel mTradeSwitchModel;
    /**
     * Set after the first exposure report, so later setHeaderViewShow calls skip reporting.
     */
    private boolean mTradeHasExposed = false;
    private Context mContext;

    /**
     * These three fields are set together by setBadgeSpaceInfo; widgetId is the key used to find
     * this header's entry in badgeSpaceInfo.badgeInfos on click.
     */
    private BadgeSpaceInfo badgeSpaceInfo;
    private BadgeSDKService mBadgeSDKService;
    private String widgetId;
    private LinearLayout redPointContainer;

    public PortfolioTradeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PortfolioTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Drops both the image and the background, so a previous broker icon or default drawable does
     * not linger under the next one; resource id 0 removes the background.
     */
    private void clearTradeIconBackground(){
        tradeIcon.setImageBitmap(null);
        tradeIcon.setImageDrawable(null);
        tradeIcon.setBackgroundResource(0);
    }

    /**
     * 根据宿主返回相应Scheme头
     */
    public static String getSchemaHeader(){
        return StockCompat.isAlipay() ? "alipays" : "afwealth";
    }

    private void init(){
        // Inflating with this view as root attaches the layout to it and returns the root, so
        // mRootView is this view and hiding it hides the whole header.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_header_view, this);
        tradeIcon = (ImageView) mRootView.findViewById(R.id.stock_portfolio_headerview_icon);
        tradeTitle = (TextView) mRootView.findViewById(R.id.open_account_text);
        redPointContainer = (LinearLayout) findViewById(R.id.red_point_view);
        // The header starts hidden; only setHeaderViewShow makes it visible.
        setHeaderViewHidden();
        initClickListener();
    }

    /**
     * 顶部设置首选券商
     */
    private void initClickListener() {
        mRootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Map<String, String> arg = new HashMap<>();
                arg.put("ob_type", "trader");
                // This is the default target, used when no model is set or the model does not ask
                // for a default broker.
                String url = getSchemaHeader() + "://platformapi/startapp?appId=20001089&action=stock_account_manager_activity&account_manager_flag=open_type_check";
                if (null != mTradeSwitchModel && mTradeSwitchModel.isShowDefaultBroker) {
                    // The model asks for a default broker, so the link goes to that institution's
                    // sign page and ob_id carries its instId.
                    url = getSchemaHeader() + "://platformapi/startapp?appId=20001089&action=sign_url&type=home&instId=" + mTradeSwitchModel.instId;
                    arg.put("ob_id", mTradeSwitchModel.instId);
                }
                else {
                    arg.put("ob_id", "");
                }
                // PSstat is "1" only when the model has a non-empty placingDesc; it is "0"
                // otherwise, including when no model was set.
                if (null != mTradeSwitchModel && !TextUtils.isEmpty(mTradeSwitchModel.placingDesc)) {
                    arg.put("PSstat", "1");
                }
                else {
                    arg.put("PSstat", "0");
                }

                // The instId test picks one of two click events, and the event after it is sent on
                // every click.
                if (TextUtils.isEmpty(mTradeSwitchModel.instId)) {
                    SpmTracker.click(this, "SJS64.b1896.c19521.d35391", Constants.MONITOR_BIZ_CODE, arg);
                }
                else {
                    SpmTracker.click(this, "SJS64.b1896.c19521.d35392", Constants.MONITOR_BIZ_CODE, arg);
                }
                SpmTracker.click(this, "SJS64.b1896.c10091.d18406", Constants.MONITOR_BIZ_CODE, arg);
                JumpHelper.processSchema(url);

                /**
                 * 清除红点
                 */
                if (badgeSpaceInfo != null && badgeSpaceInfo.badgeInfos != null && badgeSpaceInfo.badgeInfos.get(widgetId) != null) {
                    if (mBadgeSDKService != null && !TextUtils.isEmpty(widgetId)) {
                        mBadgeSDKService.reportAction(BadgeSDKService.ACTION.CLICK, badgeSpaceInfo.badgeInfos.get(widgetId));
                    }
                }
                // The badge view is removed locally so the red point disappears at once, whether
                // or not the report above ran.
                if (null != redPointContainer && redPointContainer.getVisibility() == View.VISIBLE) {
                    redPointContainer.removeAllViews();
                }
            }
        });
    }

    /**
     * 添加任务中心红点组件
     */
    public void addRedView(AUBadgeView badgeView) {
        // Clearing first keeps at most one badge view in the container when this is called
        // repeatedly.
        redPointContainer.removeAllViews();
        redPointContainer.addView(badgeView);
    }

    public boolean isShow(){
        return (mRootView != null && mRootView.getVisibility() == View.VISIBLE);
    }

    /**
     * 接口被调用时，传递任务中心参数
     */

    public void setBadgeSpaceInfo(BadgeSpaceInfo badgeSpaceInfo, BadgeSDKService badgeSDKService, String id) {
        this.badgeSpaceInfo = badgeSpaceInfo;
        this.mBadgeSDKService = badgeSDKService;
        widgetId = id;
    }

    public void setHeaderViewHidden(){
        if(mRootView != null){
            mRootView.setVisibility(View.GONE);
        }
    }

    public void setHeaderViewShow(TradeSwitchModel info){
        if(mRootView != null){
            // The signed-in user is looked up on every call, so a model fetched for another
            // account is rejected.
            UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance()
                    .getMicroApplicationContext());
            // A model whose user id differs from the current user hides the header. When info or
            // userInfo is null, this check is skipped.
            if (null != info && null != userInfo && !info.getUserid().equals(userInfo.getUserId())) {
                setHeaderViewHidden();
            }
            else if(info != null && info.tradeTitle != null){
                mTradeSwitchModel = info;
                //获取判断后上报
                if(!mTradeHasExposed){
                    //自选页顶部栏目曝光次数
                    Map<String, String> arg = new HashMap<>();
                    arg.put("ob_type", "trader");
                    // These fields mirror the ones built on click, so the exposure and click
                    // events carry the same ob_id and PSstat values.
                    if (null != mTradeSwitchModel && mTradeSwitchModel.isShowDefaultBroker) {
                        arg.put("ob_id", mTradeSwitchModel.instId);
                    } else {
                        arg.put("ob_id", "");
                    }
                    if (null != mTradeSwitchModel && !TextUtils.isEmpty(mTradeSwitchModel.placingDesc)) {
                        arg.put("PSstat", "1");
                    }
                    else {
                        arg.put("PSstat", "0");
                    }
                    // The same instId test as on click chooses which exposure event is sent.
                    if (TextUtils.isEmpty(info.instId)) {
                        SpmTracker.expose(this, "SJS64.b1896.c19521.d35391", Constants.MONITOR_BIZ_CODE, arg);
                    }
                    else {
                        SpmTracker.expose(this, "SJS64.b1896.c19521.d35392", Constants.MONITOR_BIZ_CODE, arg);
                    }
                    mTradeHasExposed = true;
                }
                // An empty instId means no account yet: the title reads "open account" with a
                // bundled drawable. Otherwise the title reads "account" and the broker icon from
                // getTradeIcon is loaded at 25dp square.
                clearTradeIconBackground();
                if(TextUtils.isEmpty(info.instId)){
                    tradeTitle.setText("开户");
                    tradeIcon.setBackgroundResource(R.drawable.account_pic);
                }else{
                    tradeTitle.setText("账户");
                    ImageUtil.showImageNotGone(tradeIcon, info.getTradeIcon(), MobileUtil.dpToPx(25.0F), MobileUtil.dpToPx(25.0F));
                }
                mRootView.setVisibility(View.VISIBLE);
            }
        }
    }
}
