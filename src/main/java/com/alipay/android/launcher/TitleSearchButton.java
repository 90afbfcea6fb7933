/*
 * Title-bar search box: tapping the button or the whole view opens search for the current tab, and
 * tapping the voice area opens voice search. The constructor wires one shared click listener to
 * both the button and this view. On tab 1 that listener hands a fixed scheme URI to SchemeService;
 * on any other tab it starts app 20001003 through goTargetApp, writes two click logs and reports a
 * click to AdvertisementService. queryHint, queryWord, extraParams, bucketId and bizId are shared
 * state, read at click time both for the launch bundle and by the inner LogAgentSearch. They
 * should be set before a tap for the launch and the logs to carry them.
 */
package com.alipay.android.launcher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.launcher.core.TitleBarItemView;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.Map;
import java.util.Set;

/**
 * 点击搜索框，整个搜索框的布局，都可以点击，跳转到搜索
 * <p/>
 * 埋点内容
 * 点击搜索框，生成： userCaseId ：UC-SS-20161014-02 ；
 * 其中Param1 ：表示热门词； param2：表示搜索框下面的提示词；param3：扩展字段，目前没值
 * 扩展字段 为tab内容的差异字段：
 * 首页：传 resource＝hometab
 * 资金tab: 传resource=fundtab
 * 朋友tab：传resource＝friendtab
 *
 */

public class TitleSearchButton extends TitleBarItemView {


    /**
     * 跳转到全局搜索页面的字段
     */
    public final static String ACTIONSRC = "actionSrc";

    /**
     * 首页tab进来的
     */
    public final static String ACTIONSRC_HOMETAB = "homeTab";

    /**
     * 朋友tab进来的
     */
    public final static String ACTIONSRC_FRIENDTAB = "friendTab";

    /**
     * 资金tab进来的
     */
    public final static String ACTIONSRC_FUNDTAB = "fundTab";

    /**
     * Bundle key under which goTargetApp passes queryWord; ACTIONHOT_HINT below carries queryHint
     * under its own key.
     */
    public final static String ACTIONHOT_WORD = "queryWord";

    public final static String ACTIONHOT_HINT = "queryHint";


    public static final String LOG_TAG = "TitleSearchButton";

    /**
     * Shown as the button text and sent as a launch extra and in every log; empty until
     * setHomeSearchButtonText runs, which may store null.
     */
    public String queryHint = "";

    public String queryWord = "";

    /**
     * bucketId and bizId go only into the behaviour logs and, for bizId, the ad feedback;
     * setBucketId turns null into an empty string.
     */
    private String bucketId = "";
    private String bizId = "";


    /**
     * Optional key/value pairs copied into the launch bundle and into the spm click log; null or
     * empty is skipped in both places.
     */
    private Map<String, String> extraParams;

    private RelativeLayout searchContainer;

    private APImageView voiceIcon;

    public APButton image;

    public LinearLayout voiceView;

    /**
     * 行为日志
     */
    private LogAgentSearch logAgent = new LogAgentSearch();

    public TitleSearchButton(final Context context) {
        super(context);

        // Attaching to this view (third argument true) is why the findViewById lookups below find
        // the inflated children; they assume the layout defines all four ids.
        LayoutInflater.from(context).inflate(R.layout.title_search_button, this, true);
        searchContainer = (APRelativeLayout) findViewById(R.id.search_container);
        image = (APButton) findViewById(R.id.search_button);
        voiceView = (LinearLayout) findViewById(R.id.search_voice);
        voiceIcon = (APImageView) findViewById(R.id.iv_voice_icon);
        // The voice area bypasses text search and goes straight to startVoiceSearch with the same
        // tab index.
        voiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceSearch(getCurrentTab());
            }
        });
        // The button and this whole view share one listener, so tapping either starts the same
        // search.
        image.setOnClickListener(searchClickListener);
        // Screen readers hear the search label alone while the button still shows that label;
        // otherwise they hear the label followed by the hint, so a hint of "coffee" is read as the
        // label plus "coffee" rather than the hint alone.
        ViewCompat.setAccessibilityDelegate(image, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info != null) {
                    if (!TextUtils.equals(image.getText(), context.getString(R.string.contacts_search))) {
                        info.setContentDescription(context.getString(R.string.contacts_search) + image.getText());
                    } else {
                        info.setContentDescription(context.getString(R.string.contacts_search));
                    }

                }
            }
        });

        setOnClickListener(searchClickListener);
    }

    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // These branches only write debug logs; what happens next depends solely on the tab,
            // not on which view was tapped.
            if (v.getId() == R.id.search_button) {
                LogCatLog.d("searchButton", "search_button");
            } else if (v.getId() == R.id.search_container) {
                LogCatLog.d("searchButton", "search_container");
            }
            // Tab 1 opens search through a fixed scheme URI instead of goTargetApp, and no click
            // logs are written for it; any exception is logged and swallowed.
            if (getCurrentTab() == 1) {
                try {
                    SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    schemeService.process(Uri.parse("alipays://platformapi/startApp?appId=20000238&target=searchHome&showSwitch=YES"));
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(LOG_TAG, e);
                }
            } else {
                // Every other tab launches with tab-specific extras, then records the click twice
                // (user-case log, then spm log) and reports a CLICK for the homepage search bar
                // slot with bizId.
                goTargetApp("20001003", getCurrentTab());
                logAgent.UC_SS_20161014_02();
                logAgent.searchClickSpm();
                AdvertisementService mPopWindowCallback = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                mPopWindowCallback.userFeedback("searchbar_homepage", bizId, "CLICK");
            }
        }
    };


    /**
     * 把额外参数逐个放入 Bundle
     */
    private static void putExtras(Bundle params, Map<String, String> extra) {
        // A null or empty map adds nothing; each entry is written with putString, so an extra with
        // a key such as actionSrc replaces the value already in the bundle.
        if (extra != null && !extra.isEmpty()) {
            Set<String> keys = extra.keySet();
            for (String key : keys) {
                params.putString(key, extra.get(key));
            }
        }

    }


    /**
     * 设置白底深色图标主题
     */
    public void applyWhiteTheme() {
        // Both icons are drawn from icon-font glyphs in the same colour at 15dp; an exception
        // anywhere here is logged and leaves the theme partly applied.
        try {
            AUIconDrawable searchDrawable = new AUIconDrawable(getContext(),
                    new IconPaintBuilder(0xffaeaeae, DensityUtil.dip2px(getContext(), 15), com.alipay.mobile.antui.R.string.iconfont_search));
            AUIconDrawable voiceDrawable = new AUIconDrawable(getContext(),
                    new IconPaintBuilder(0xffaeaeae, DensityUtil.dip2px(getContext(), 15), com.alipay.mobile.antui.R.string.iconfont_voice));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // The 28dp height is set only when the button already has layout params, which are
            // cast to RelativeLayout params, so the button must sit in a RelativeLayout.
            if (lp != null) {
                lp.height = DensityUtil.dip2px(getContext(), 28);
                image.setLayoutParams(lp);
            }
            image.setBackground(getResources().getDrawable(R.drawable.titlebar_global_search_selector_white));
            image.setTextColor(getResources().getColor(R.color.search_text_color_dark));
            image.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
            image.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 3));
            // Only the left padding changes, to 8dp; the other three sides keep their values.
            image.setPadding(DensityUtil.dip2px(getContext(), 8), image.getPaddingTop(), image.getPaddingRight(), image.getPaddingBottom());
            voiceIcon.setImageDrawable(voiceDrawable);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) voiceIcon.getLayoutParams();
            lp2.rightMargin = DensityUtil.dip2px(getContext(), 9);
        } catch (Exception e) {
            LogCatUtil.error(LOG_TAG, e);
        }
    }

    public APButton getSearchButton() {
        return image;
    }

    /**
     * 跳转到全局搜索应用
     */
    public void goTargetApp(String targetApp, int currentTab) {

        // Tabs 0, 2 and 3 each add actionSrc, queryWord, queryHint and the extras; any other index
        // launches with an empty bundle. Example: tab 2 gives actionSrc=friendTab plus the current
        // word and hint.
        Bundle params = new Bundle();
        if (currentTab == 0) {
            params.putString(ACTIONSRC, ACTIONSRC_HOMETAB);
            params.putString(ACTIONHOT_WORD, queryWord);
            params.putString(ACTIONHOT_HINT, queryHint);
            putExtras(params, extraParams);

        } else if (currentTab == 2) {
            params.putString(ACTIONSRC, ACTIONSRC_FRIENDTAB);
            params.putString(ACTIONHOT_WORD, queryWord);
            params.putString(ACTIONHOT_HINT, queryHint);

            putExtras(params, extraParams);
        } else if (currentTab == 3) {
            params.putString(ACTIONSRC, ACTIONSRC_FUNDTAB);
            params.putString(ACTIONHOT_WORD, queryWord);
            params.putString(ACTIONHOT_HINT, queryHint);

            putExtras(params, extraParams);
        }
        try {
            // A load failure is logged and otherwise ignored, so the caller gets no signal that
            // the launch failed.
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, targetApp, params);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(LOG_TAG, e);
        }

    }

    /**
     * Each call also writes an open-page log with the current hint and tab, so a hint set before
     * this call shows up in that log.
     */
    public void setBucketId(String bucketId, String bizId) {
        this.bucketId = bucketId == null ? "" : bucketId;
        this.bizId = bizId == null ? "" : bizId;

        logAgent.UC_SS_20161014_01();

    }


    /**
     * search 热词展示在搜索输入框上
     */
    public void setHomeSearchButtonText(String queryHint, String queryWord, Map<String, String> extraParams) {
        // Stored even when image is null, so later clicks and logs use these values.
        this.queryHint = queryHint;
        this.queryWord = queryWord;
        this.extraParams = extraParams;
        if (image != null) {
            // A null or empty hint falls back to the default search label, which the accessibility
            // delegate then reads on its own.
            if (!TextUtils.isEmpty(queryHint)) {
                image.setText(queryHint);
            } else {
                image.setText(getResources().getString(R.string.contacts_search));
            }
        }
    }


    public void setVoiceViewVisible(int visible) {
        voiceView.setVisibility(visible);
    }

    /**
     * 点击语音按钮，直接跳转到语音搜索界面
     */
    public void startVoiceSearch(int tab) {
        // Same tab mapping as goTargetApp, but only actionSrc is sent; the hint, word and extras
        // are left out.
        Bundle params = new Bundle();
        if (tab == 0) {
            params.putString(ACTIONSRC, ACTIONSRC_HOMETAB);

        } else if (tab == 2) {
            params.putString(ACTIONSRC, ACTIONSRC_FRIENDTAB);
        } else if (tab == 3) {
            params.putString(ACTIONSRC, ACTIONSRC_FUNDTAB);
        }

        try {

            // The click log has its own try block, so a logging failure, even an Error, still lets
            // voice search start.
            Behavor hbehavor = new Behavor();
            hbehavor.setBehaviourPro("ALIPAYHOME");
            hbehavor.setSeedID("a14.b62.c1248.d11794");
            LoggerFactory.getBehavorLogger().click(hbehavor);
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }

        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000835", params);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(LOG_TAG, e);
        }

    }


    /**
     * 搜索框行为日志
     */
    private class LogAgentSearch {


        /**
         * UC_1 tags the open-page event and UC_2 the click events.
         */
        private static final String UC_1 = "UC-SS-20161014-01";
        // 点击搜索框
        private static final String UC_2 = "UC-SS-20161014-02";

        /**
         * Reads queryHint, bucketId, bizId and the current tab at call time, so the log reflects
         * whatever the outer view holds at that moment.
         */
        public void UC_SS_20161014_01() {
            try {

                Behavor hbehavor = new Behavor();
                hbehavor.setUserCaseID(UC_1);
                hbehavor.setAppID("20001003");
                hbehavor.setSeedID("search");
                hbehavor.setTrackId("openPage");

                hbehavor.setParam1("hotword_t");
                hbehavor.setParam2(queryHint);
                hbehavor.setParam3("");  // 扩展字段

                hbehavor.addExtParam("bucketId", bucketId);
                hbehavor.addExtParam("bizId", bizId);

                hbehavor.addExtParam("lat", "");
                hbehavor.addExtParam("lon", "");
                hbehavor.addExtParam("resource", getResourceName(getCurrentTab()));

                LoggerFactory.getBehavorLogger().openPage(hbehavor);

            } catch (Throwable throwable) {
                LogCatLog.printStackTraceAndMore(throwable);
            }
        }


        /**
         * Maps tab 0, 2 and 3 to a resource name; tab 1 and any other index give an empty string.
         */
        private static String getResourceName(int tab) {

            String resource = "";

            switch (tab) {
                case 0:
                    resource = "hometab";
                    break;
                case 2:
                    resource = "friendtab";
                    break;
                case 3:
                    resource = "fundtab";
                    break;
                default:
                    break;
            }
            return resource;
        }

        /**
         * 搜索框点击
         */
        public void UC_SS_20161014_02() {


            // Mirrors the open-page log with the click id, track id and param1; it runs from the
            // click listener right after the launch.
            try {
                Behavor hbehavor = new Behavor();
                hbehavor.setUserCaseID(UC_2);
                hbehavor.setAppID("20001003");
                hbehavor.setSeedID("search");
                hbehavor.setTrackId("clicked");

                hbehavor.setParam1("hotword_t_click");
                hbehavor.setParam2(queryHint);
                hbehavor.setParam3("");  // 扩展字段

                hbehavor.addExtParam("bucketId", bucketId);
                hbehavor.addExtParam("bizId", bizId);

                hbehavor.addExtParam("lat", "");
                hbehavor.addExtParam("lon", "");


                hbehavor.addExtParam("resource", getResourceName(getCurrentTab()));

                LoggerFactory.getBehavorLogger().click(hbehavor);

            } catch (Throwable throwable) {
                LogCatLog.printStackTraceAndMore(throwable);
            }
        }


        public void searchClickSpm() {


            // Carries the same ids and tab resource as the click event, with the fixed values
            // passed as ext params instead of user-case fields.
            try {
                Behavor hbehavor = new Behavor();
                hbehavor.setBehaviourPro("ALIPAYHOME");
                hbehavor.setSeedID("a14.b62.c1248.d1978");
                hbehavor.addExtParam("ucId", UC_2);
                hbehavor.addExtParam("actionId", "clicked");
                hbehavor.addExtParam("hotword", "hotword_t_click");
                hbehavor.addExtParam("queryHint", queryHint);

                hbehavor.addExtParam("bucketId", bucketId);
                hbehavor.addExtParam("bizId", bizId);

                hbehavor.addExtParam("lat", "");
                hbehavor.addExtParam("lon", "");


                hbehavor.addExtParam("resource", getResourceName(getCurrentTab()));


                // Each extra becomes its own ext param, added after the fixed ones, so a key such
                // as "resource" is added a second time.
                if (extraParams != null && !extraParams.isEmpty()) {
                    Set<String> keys = extraParams.keySet();
                    for (String key : keys) {
                        hbehavor.addExtParam(key, extraParams.get(key));
                    }

                }
                LoggerFactory.getBehavorLogger().click(hbehavor);

            } catch (Throwable throwable) {
                LogCatLog.printStackTraceAndMore(throwable);
            }
        }


    }

}
