/*
 * Landscape stock detail page. onCreate reads the stock data from the launching intent and
 * finishes if it is absent or unreadable. It then registers a screen-off receiver that closes the
 * page, and builds a two-cell template and a cell factory that TransformerEngine turns into an
 * adapter bound to tagIdentity. Each later lifecycle callback forwards to the engine under that
 * same identity. onDestroy unregisters the receiver only when registration succeeded. The market
 * tag from resolveMarketTag labels both the template and the page's tracking parameters.
 */
package com.belrovia.wealth.stock.stockdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.tftemplate.SDCellConstants;
import com.belrovia.wealth.stock.stockdetail.tftemplate.StockDetailCellFactory;
import com.belrovia.wealth.stock.stockdetail.tftemplate.StockDetailTemplate;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.view.SpmTrackerUtils;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerAdapter;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerLinearLayoutAdapter;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.model.TransformerCellModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @ClassName: StockDetailActivityHorizontal
 * @Description: 个股详情的横屏 页面
 */
public class StockDetailActivityHorizontal extends BaseActivity implements ActivityStatusBarSupport {

    private static final String TAG = "StockDetailActivityHorizontal";

    /**
     * Assigned only from the launch intent. onCreate finishes the page when it cannot be read, so
     * the rest of the page works with a non-null value.
     */
    private StockDetailsDataBase stockDetailData;

    //头部模板
    LinearLayout containerLayout;

    //锁屏广播接收器
    private ScreenBroadcastReceiver screenReceiver;
    //插值环境标识
    private TransformerTagIdentity tagIdentity = new TransformerTagIdentity();
    //构造好的模板
    private TransformerAdapter transformerAdapter;
    //UTName
    private String utName;

    /**
     * 是否锁屏广播注册失败
     */
    private boolean receiverFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById below, otherwise containerLayout would be null.
        setContentView(R.layout.stockdetail_activity_layout_horizontal);

        Intent intent = getIntent();
        // Reading the extra can throw while the intent is unmarshalled, not only return null. Both
        // outcomes end the page before any receiver or engine setup happens.
        try {
            //获取数据 失败后返回
            if ((intent == null) || ((stockDetailData = (StockDetailsDataBase) intent
                    .getSerializableExtra("stock_detail_data")) == null)) {
                // A finish() inside onCreate sends the activity straight to onDestroy, skipping
                // onResume and onPause. Those two callbacks therefore never see the missing data.
                finish();
                return;
            }
        } catch (Exception e) {
            // The failure is written to the trace log and also reported as a behaviour event
            // tagged for unmarshalling, before the page closes.
            LoggerFactory.getTraceLogger().error(TAG, e.toString());
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("AFWStock");
            behavor.addExtParam("data", "crashMonitor");
            behavor.addExtParam("source", "StockDetailActivityHorizontal");
            behavor.addExtParam("tag", "parcel_unmarshalling");
            behavor.addExtParam("message", e.toString());
            LoggerFactory.getBehavorLogger().event(null, behavor);
            finish();
            return;
        }

        // Registration failure is not fatal: the page keeps loading without screen-off handling.
        try {
            //监听锁屏事件，锁屏时关闭页面
            screenReceiver = new ScreenBroadcastReceiver();
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
            // Marks that no receiver was registered, so onDestroy must not unregister the instance
            // created just above.
            receiverFailed = true;
            LoggerFactory.getTraceLogger().error(TAG, e.toString());
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("AFWStock");
            behavor.addExtParam("data", "crashMonitor");
            behavor.addExtParam("source", "StockDetailActivityHorizontal");
            behavor.addExtParam("tag", "receiver_too_many");
            behavor.addExtParam("message", e.toString());
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }

        new StockDetailTemplate();

        // This layout is both the template's container and the view handed to the exposure helper.
        containerLayout = (LinearLayout) findViewById(R.id.linearlayout_container);

        // 适配刘海屏
        boolean isConcave = ToolUtils.isConcaveScreen(this);
        Logger.info(TAG, "[stock]", "isConcaveScreen: "+ isConcave);
        // Only the left padding grows, by the status bar height. For example, a left padding of 16
        // px with a 24 px status bar becomes 40 px, while top, right and bottom keep their values.
        if (isConcave) {
            //get padding
            int left = containerLayout.getPaddingLeft();
            int top = containerLayout.getPaddingTop();
            int right = containerLayout.getPaddingRight();
            int bottom = containerLayout.getPaddingBottom();
            //get statusBar height
            int statusBarHeight = AUStatusBarUtil.getStatusBarHeight(this);
            Logger.info(TAG, "[stock]", "getStatusBarHeight: "+ statusBarHeight);
            //set padding
            containerLayout.setPadding(left + statusBarHeight, top, right, bottom);
        }

        //根据是否夜间模式设置背景
        if (ThemeManager.getInstance().isNightTheme()) {
            // The theme is checked once here, so a theme switch while the page is open does not
            // change this background.
            containerLayout.setBackgroundResource(R.color.jn_stockdetail_news_background_color_night);//新闻夜间模式背景
        } else {
            containerLayout.setBackgroundResource(R.color.jn_stockdetail_common_background_white_color);
        }

        //以下开始构造 TransformerEngine 框架要使用的 model （模板），adapter（Cell工厂）
        StockDetailTemplate.configureIdentity(tagIdentity, StockDetailTemplate.LANDSCAPE_NAME, stockDetailData);

        //Cell工厂，也可以为 Cell工厂创建一个子类
        StockDetailCellFactory factory = new StockDetailCellFactory(tagIdentity, stockDetailData, MobileUtil.getScreenHeight(this));

        // Cell 数据 (模板）
        TransformerTemplateToRenderModel templateToRenderModel = new TransformerTemplateToRenderModel();
        // The template name, the version and a zero lastModified are fixed in code rather than
        // taken from the stock data.
        templateToRenderModel.templateName = "ant_fortune_stock_detail";
        templateToRenderModel.legoTemplateID = "9";
        templateToRenderModel.legoTemplateID = "40";
        templateToRenderModel.legoTemplateVersion = "1";
        templateToRenderModel.lastModified = 0L;
        // Two cells in order: the landscape info card, then the chart tab cell, which also
        // receives the stock data.
        List<TransformerCellModel> cells = new ArrayList<>();
        cells.add(StockDetailTemplate.buildSimpleCell("1122", "1122", "SINGLE", SDCellConstants.infoCardLandscape(), "0"));
        // The chart tab cell in landscape: its four items (分时, 日K, 周K, 月K).
        cells.add(StockDetailTemplate.buildChartCell(stockDetailData, "1123", "1123", "TAB",
                SDCellConstants.minuteChartCard(), "0", false));
        templateToRenderModel.cells = cells;
        // Uses the same market tag that utName gets later in onCreate.
        templateToRenderModel.templateUTName = resolveMarketTag(stockDetailData);

        // 模板加载 配置
        TransformerConfigInfo configInfo = new TransformerConfigInfo.Builder()
                .setContainerType(2)
                .isForceDefaultTemplate(false)//是否强制使用本地模板
                .isAutoExposure(true)
                .setExposureHelper(new ITransformerConfigExposureHelper() {
                    @Override
                    public View getAdapterView() {
                        // Reads the field each time it is asked, returning the container set up
                        // earlier in onCreate.
                        return containerLayout;
                    }
                })
                .build();

        //通过 TransformerEngine 初始化模板环境
        TransformerEngine.INSTANCE.initTemplateEngine(this, tagIdentity,
                templateToRenderModel, factory, configInfo);

        // Must run after initTemplateEngine with the same tagIdentity, because the adapter is
        // looked up by that identity.
        transformerAdapter = TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);

        utName = resolveMarketTag(stockDetailData);
        // The page identifier passed here is repeated in onResume and onPause, so all three
        // tracker calls refer to the same page.
        SpmTracker.onPageCreate(this, "SJS64.b1870");

    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "SJS64.b1870");
        // Forwards the resume to the engine, which calls the matching cell callbacks.
        TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, 0);//框架 页面 resume , 对应 cell 的 回调在这里调用

        // The cast assumes the engine built a TransformerLinearLayoutAdapter. The container is
        // rebound on every resume, not only the first.
        if (transformerAdapter != null){
            ((TransformerLinearLayoutAdapter) transformerAdapter).setContentView(containerLayout);//每次 resume，刷新 容器
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause event carries shared tracking parameters built from the stock data and the
        // market tag.
        SpmTracker.onPagePause(this, "SJS64.b1870", Constants.MONITOR_BIZ_CODE
                , SpmTrackerUtils.fillSharedSpmParams(stockDetailData, utName), null);
        //框架 页面 pause , 对应 cell 的 回调在这里调用
        TransformerEngine.INSTANCE.onTransformerOnPause(tagIdentity);
    }

    /**
     * Forwards stop to the engine's cells under the same identity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //框架 页面 stop , 对应 cell 的 回调在这里调用
        TransformerEngine.INSTANCE.onTransformerOnStop(tagIdentity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate finished early, and receiverFailed is set when
        // registration threw. In both cases there is nothing to unregister, and Android throws
        // when unregistering a receiver that was never registered.
        if(screenReceiver != null && !receiverFailed) {
            unregisterReceiver(screenReceiver);
        }
        //框架 页面 destroy , 对应 cell 的 回调在这里调用
        TransformerEngine.INSTANCE.onTransformerOnDestroy(tagIdentity);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() on every finish path, including the screen-off receiver and a
        // failed data read.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // go to portrait if android version is 8.1
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 解析市场
     * @param data 数据
     * @return 市场
     *
     *  @see QuotationTypeUtil
     */
    private static String resolveMarketTag(StockDetailsDataBase data) {
        // Expects non-null data. Both callers run only after onCreate has confirmed the extra
        // exists.
        String stockType = data.stockType;
        String stockMarket = data.stockMarket;
        // Returned when no predicate matches, for example a type and market pair that
        // QuotationTypeUtil recognises as none of the six kinds.
        String tag = "unknown";
        // The checks run in order and the first match wins, so a pair accepted by two predicates
        // gets the earlier tag.
        if (QuotationTypeUtil.isEsShareA(stockType, stockMarket)) {
            // 沪深
            tag = "es_sh";
        } else if (QuotationTypeUtil.isMriChina(stockType, stockMarket)) {
            // 上证/深证指数
            tag = "mri_cn";
        } else if (QuotationTypeUtil.isEsHk(stockType, stockMarket)) {
            // 港股
            tag = "es_hk";
        } else if (QuotationTypeUtil.isMriHk(stockType, stockMarket)) {
            // 港指
            tag = "mri_hk";
        } else if (QuotationTypeUtil.isEsUs(stockType, stockMarket)) {
            // 美股
            tag = "es_us";
        } else if (QuotationTypeUtil.isMriUs(stockType, stockMarket)) {
            // 美指
            tag = "mri_us";
        }
        return tag;
    }

    /**
     * 监听锁屏事件的receiver
     */
    class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Built once for the class in the static block and reused for every broadcast.
         */
        private static final JoinPoint.StaticPart ON_RECEIVE_PART;
        /**
         * Holds the action of the most recent broadcast received.
         */
        private String action = null;

        static {
            Factory factory = new Factory("StockDetailActivityHorizontal.java", ScreenBroadcastReceiver.class);
            // Describes onReceive's public signature (Context, Intent) returning void, used as the
            // join point's static information.
            ON_RECEIVE_PART = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onReceive",
                    "com.belrovia.wealth.stock.stockdetail.StockDetailActivityHorizontal$ScreenBroadcastReceiver",
                    "android.content.Context:android.content.Intent", "context:intent", "", "void"), 174);
        }

        /**
         * Private, so only the enclosing activity creates it. Being an inner class, it always has
         * an enclosing activity to finish.
         */
        private ScreenBroadcastReceiver() {}

        // 锁屏时关闭页面
        static final void handleAction(ScreenBroadcastReceiver receiver, Intent intent) {
            // Any action is recorded, but only screen-off closes the page. The filter registered
            // in onCreate requests that action alone.
            receiver.action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(receiver.action)) {
                // handleAction is static, so it reaches the activity through the receiver
                // instance.
                receiver.outer().finish();
            }
        }

        /**
         * Does not handle the intent itself. It wraps the call in a closure and passes it to the
         * aspect centre, which calls handleAction through the closure's run.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 经切面中心执行 handleAction
            JoinPoint joinPoint = Factory.makeJP(ON_RECEIVE_PART, this, this, context, intent);
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            // The slot order matters: the closure reads the receiver from slot 0 and the intent
            // from slot 2, and leaves the context and the join point unused.
            Object[] closureState = {this, context, intent, joinPoint};
            aspectCenter.doAspect(new StockDetailActivityHorizontal$ScreenBroadcastReceiver$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(69648));
        }

        /**
         * Exposes the enclosing instance so the static handleAction can finish the page.
         */
        private StockDetailActivityHorizontal outer() {
            return StockDetailActivityHorizontal.this;
        }
    }

    /**
     * Status-bar hook from ActivityStatusBarSupport. The color is resolved through ThemeUtils with
     * this activity as context.
     */
    @Override
    public int getStatusBarColor() {
        return ThemeUtils.getColor(this, R.color.jn_stockdetail_qz_bak_color);
    }

    /**
     * Returns a fixed value that does not depend on the theme or the stock data.
     */
    @Override
    public int getSupportType() {
        return 1;
    }
}
