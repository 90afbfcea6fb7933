/*
 * A bottom banner with a news panel and a fund panel. The news panel appears only while tab index
 * 0 is current and the fund panel only while tab 3 is current. setPopupBannerShow fills a panel
 * from its model and marks it available, and changeTabShow reapplies the choice when tabs switch.
 * isShowNews and isShowFund mean data arrived and the panel may appear. isCloseNews and
 * isCloseFund mean it was dismissed by a tap or by the 15-second timer, and these methods never
 * show a closed panel again.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioPopupFundModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioPopupNewsModel;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stock.portfolio.util.PFSaveUtils;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;

/**
 * function   自选参考资讯
 */
public class PortfolioBottomPopBanner extends RelativeLayout{

    /**
     * setPopupBannerShow treats every type other than the news code as fund.
     */
    public static int PORTFOLIO_BOTTOM_NEWS_TYPE = 0;                //自选参考资讯类型
    public static int PORTFOLIO_BOTTOM_FUND_TYPE  = 1;             //自选基金参考资讯

    private Context mContext;


    //参考资讯类
    private RelativeLayout mNewsPopupLayout;
    private TextView mNewsTitleTxt;
    private TextView mNewsTagTxt;
    private TextView mNewsContantTxt;
    private PortfolioPopupNewsModel  newsModel;

    //基金类
    private RelativeLayout mFundPopupLayout;
    private TextView mFundButtonTxt;
    private TextView mFundContantTxt;
    private PortfolioPopupFundModel  fundModel;

    private boolean isShowNews = false;       //当前参考资讯是否显示
    private boolean isShowFund = false;       //当前基金是否展示
    private boolean isCloseFund = false;      //当前基金是否关闭
    private boolean isCloseNews = false;      //当前参考资讯是否关闭

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread builds
     * the banner.
     */
    protected Handler mHandler;

    public PortfolioBottomPopBanner(Context context) {
        super(context);
        this.mContext = context;
        mHandler  =new Handler(Looper.getMainLooper());
        initPopupWindow();
    }

    public PortfolioBottomPopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mHandler  =new Handler(Looper.getMainLooper());
        initPopupWindow();
    }


    /**
     * After 15 000 ms, if news is still marked shown, it is hidden and marked closed, even when
     * another tab is current. Each news delivery posts a new timer and none is cancelled, so the
     * earliest one closes it.
     */
    private void hideBannerOnThread(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNewsPopupLayout != null && isShowNews){
                    mNewsPopupLayout.setVisibility(View.GONE);
                    isShowNews = false;
                    isCloseNews = true;
                }
            }
        }, 15*1000);
    }

    /**
     * 初始化参考资讯和基金popwindow
     */
    private void initPopupWindow(){
        View  view = LayoutInflater.from(mContext).inflate(R.layout.portfolio_popup_bottom_banner_layout, this);
        mNewsPopupLayout = (RelativeLayout) view.findViewById(R.id.news_popup_banner);
        mFundPopupLayout = (RelativeLayout) view.findViewById(R.id.fund_popup_banner);
        mNewsContantTxt = (TextView) view.findViewById(R.id.news_txt);
        mNewsTitleTxt = (TextView) view.findViewById(R.id.title_txt);
        mNewsTagTxt = (TextView) view.findViewById(R.id.news_title);

        mFundContantTxt = (TextView) view.findViewById(R.id.fund_txt);
        mFundButtonTxt = (TextView) view.findViewById(R.id.fund_title);

        // Any tap dismisses the news panel for good. The jump and click tracking happen only when
        // the schema action is non-empty, and the item's category and text are saved whenever a
        // model exists.
        mNewsPopupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsModel != null && !TextUtils.isEmpty(newsModel.schemaAction)){
                    JumpHelper.processSchemaUrl(newsModel.schemaAction);
                    SpmTracker.click(this , "SJS64.b1896.c17370.d31036", Constants.MONITOR_BIZ_CODE);
                }
                mNewsPopupLayout.setVisibility(View.GONE);
                isShowNews = false;
                isCloseNews = true;
                if (newsModel != null){
                    PFSaveUtils.saveNewsRecommend(newsModel.category , newsModel.bannerTxt);
                }
            }
        });

        // The fund panel closes only through this button, and only when a schema action exists. In
        // that case it also stores true under fund_pop_banner_key.
        mFundButtonTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fundModel != null && !TextUtils.isEmpty(fundModel.schemaAction)){
                    JumpHelper.processSchema(fundModel.schemaAction);
                    mFundPopupLayout.setVisibility(View.GONE);
                    isShowFund = false;
                    isCloseFund = true;
                    PortfolioSPManager.saveSPData("fund_pop_banner_key" , true);
                    SpmTracker.click(this , "SJS64.b1896.c3848.d30967", Constants.MONITOR_BIZ_CODE);
                }
            }
        });

        // A clickable panel consumes taps on its body, so only the button reacts.
        mFundPopupLayout.setClickable(true);
        mFundPopupLayout.setFocusableInTouchMode(true);
        view.setFocusableInTouchMode(true);
    }


    /**
     * Fills a panel only when the type code and the model class agree. On a mismatch nothing is
     * filled, yet setPopupBannerShow still marks that panel shown.
     */
    private void setBannerData(int type, Object model){
        if (type == PORTFOLIO_BOTTOM_NEWS_TYPE && model instanceof PortfolioPopupNewsModel){
            newsModel = (PortfolioPopupNewsModel) model;
            mNewsContantTxt.setText(newsModel.bannerTxt);
            mNewsTitleTxt.setText(newsModel.title);
            mNewsTagTxt.setText(newsModel.tag);
        }else if (type == PORTFOLIO_BOTTOM_FUND_TYPE && model instanceof  PortfolioPopupFundModel){
            fundModel = (PortfolioPopupFundModel) model;
            mFundContantTxt.setText(fundModel.fundTxt);
            mFundButtonTxt.setText(fundModel.buttonTxt);
        }
    }

    /**
     * tab切换popupview显示
     */
    public void changeTabShow(int currentIndex){
        // The whole banner is hidden first and shown again only if the new tab's panel is
        // available and not closed. Any other index leaves both panels as they were but the banner
        // hidden. Example: switching to tab 3 with fund loaded and not closed hides news, then
        // shows fund and the banner.
        if (getVisibility() == View.VISIBLE){
            setVisibility(GONE);
        }

        if (currentIndex == 0){
            mFundPopupLayout.setVisibility(View.GONE);
            if (isShowNews && mNewsPopupLayout != null && !isCloseNews){
                mNewsPopupLayout.setVisibility(View.VISIBLE);
                if (getVisibility() != View.VISIBLE){
                    setVisibility(View.VISIBLE);
                }
            }
        }else if (currentIndex == 3){
            mNewsPopupLayout.setVisibility(View.GONE);
            if (isShowFund && mFundPopupLayout != null && !isCloseFund){
                mFundPopupLayout.setVisibility(View.VISIBLE);
                if (getVisibility() != View.VISIBLE){
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 判断基金接口是否以及请求回来
     */
    public boolean hasRequestFund(){
        return fundModel != null;
    }

    /**
     * 判断参考资讯接口是否已经请求回来
     */
    public boolean hasRequestNews(){
        return newsModel != null;
    }

    /**
     * 判断当前参考资讯是否已经显示或者基金是否显示
     */
    public boolean hasShowView(){
        return isShowFund || isShowNews;
    }

    /**
     * Toggles only the outer banner; panels and flags stay as they were, so showing it again
     * restores whichever panel was visible.
     */
    public void setMainLayoutShow(boolean isShow){
        if (this != null){
            if (isShow){
                setVisibility(View.VISIBLE);
            }else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null model is ignored. News appears and is exposure-tracked only on tab 0 when not closed,
     * but isShowNews is set and the timer is started in every case, so news that arrives on
     * another tab can still appear through changeTabShow until the timer fires. Fund works the
     * same way on tab 3, with no timer and no exposure event here.
     */
    public void setPopupBannerShow(int type , Object model , int currentIndex){
        if (model != null){
            setBannerData(type, model);
            if (type == PORTFOLIO_BOTTOM_NEWS_TYPE){
                if (currentIndex == 0 && !isCloseNews){
                    if (mNewsPopupLayout != null &&mNewsPopupLayout.getVisibility() != View.VISIBLE){
                        mNewsPopupLayout.setVisibility(View.VISIBLE);
                    }
                    SpmTracker.expose(this, "SJS64.b1896.c17370.d31036", Constants.MONITOR_BIZ_CODE);
                    if (mFundPopupLayout != null &&mFundPopupLayout.getVisibility() ==  View.VISIBLE){
                        mFundPopupLayout.setVisibility(View.GONE);
                    }
                    if (getVisibility() != View.VISIBLE){
                        setVisibility(View.VISIBLE);
                    }
                }
                isShowNews = true;
                hideBannerOnThread();
            }else {
                if (currentIndex == 3 && !isCloseFund){
                    if (mNewsPopupLayout != null &&mNewsPopupLayout.getVisibility() ==  View.VISIBLE){
                        mNewsPopupLayout.setVisibility(View.GONE);
                    }
                    if (mFundPopupLayout != null &&mFundPopupLayout.getVisibility() != View.VISIBLE){
                        mFundPopupLayout.setVisibility(View.VISIBLE);
                    }
                    if (getVisibility() != View.VISIBLE){
                        setVisibility(View.VISIBLE);
                    }
                }

                isShowFund = true;
            }
        }
    }


    /**
     * Sends an exposure event for each panel that is visible while the banner is visible. This is
     * the only place in the class where fund exposure is reported.
     */
    public void viewHasShow(){
        if (getVisibility() == View.VISIBLE && mFundPopupLayout != null && mFundPopupLayout.getVisibility() == View.VISIBLE){
            SpmTracker.expose(this, "SJS64.b1896.c3848.d30967", Constants.MONITOR_BIZ_CODE);
        }

        if (getVisibility() == View.VISIBLE && mNewsPopupLayout != null && mNewsPopupLayout.getVisibility() == View.VISIBLE){
            SpmTracker.expose(this, "SJS64.b1896.c17370.d31036", Constants.MONITOR_BIZ_CODE);
        }
    }
}
