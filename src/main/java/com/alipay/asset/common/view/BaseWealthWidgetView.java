/*
 * Renders one row of the wealth home list. The row is a single-title list item with a left title,
 * a right subtitle, optional left and right icons and a badge flag on its arrow, and it can have a
 * BNView added below it. setWidgetModule binds a WealthHomeModule: it picks the certify or default
 * text style, takes the subtitle from an advert or from the module, and either fills the BNView or
 * applies the row position style. The click listener calls handleClick on the last bound module,
 * then acks the badge. The shared AdvertProcessor.advertModules map decides advert state at bind
 * time and on click, where SHOW and CLICK feedback is sent. visibilityChanged lets the bottom
 * divider follow the BNView.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alipay.android.phone.wealth.home.R;
import com.alipay.android.widgets.asset.advert.AdvertProcessor;
import com.alipay.android.widgets.asset.model.AdvertModule;
import com.alipay.android.widgets.asset.model.WealthHomeModule;
import com.alipay.android.widgets.asset.utils.AssetCacheHelper;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.LoadIconImage;
import com.alipay.android.widgets.asset.utils.LogAgentUtil;
import com.alipay.android.widgets.asset.utils.SizeHelper;
import com.alipay.mobile.antui.api.VisibilityChangeObserver;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * 理财页的单个模块的view
 *
 */
public class BaseWealthWidgetView extends AULinearLayout implements VisibilityChangeObserver {
    /**
     * Starts as an empty module and is replaced only by a non-null module in setWidgetModule, so
     * handleClick always acts on the last successful bind.
     */
    protected WealthHomeModule wealthHomeModule = new WealthHomeModule();
    private SpecialSpecAUSingleTitleListItem listItem;
    private ColorStateList defaultTextColors;
    private WealthWidgetMsgFlag msgFlag;
    /**
     * Title width cap read from the left view at init; setMainTextViewHtml restores it when a
     * subtitle shows and lifts it when there is none.
     */
    private int maxTextWidth;
    private AUTextView leftTextView;
    private AUTextView rightTextView;
    /**
     * Last SizeHelper scale pushed to the list item; setWidgetModule compares against it to detect
     * a scale change.
     */
    private float scaleRate = 0;
    private SchemeService schemeService;
    private final int defaultTextSize = 16;
    private final int certifyTextSize = 14;
    private final int textStyleCertify = 0x001;
    private final int textStyleDefault = 0x002;
    /**
     * Remembers which text style was last applied so the default style isn't reapplied on every
     * bind; 0 means no style applied yet, which forces the next default bind to restyle.
     */
    private int textStyleMode;
    private int titleColor;
    private BNView bnView;
    /**
     * Position code used by visibilityChanged to restore the row style; overwritten on each bind.
     */
    private int itemPosition = 21;

    /**
     * 广告，记录当前，是否是广告显示
     */
    private boolean hasAdvert = false;


    public BaseWealthWidgetView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseWealthWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseWealthWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        listItem = new SpecialSpecAUSingleTitleListItem(context);
        leftTextView = listItem.getLeftTextView();
        addView(listItem);

        // Captured before any restyle so the default style can restore the original title colors
        // after a certify row reuses this view.
        defaultTextColors = leftTextView.getTextColors();
        titleColor = getResources().getColor(R.color.banner_title_color);

        msgFlag = new WealthWidgetMsgFlag(context);
        listItem.attachFlagToArrow(msgFlag);
        // Lets long titles wrap instead of being cut to one line.
        leftTextView.setSingleLine(false);

        rightTextView = listItem.getRightTextView();
        // Read before any setMaxWidth call, so it holds the list item's own cap.
        maxTextWidth = leftTextView.getMaxWidth();

        scaleRate = SizeHelper.getScale();
        listItem.setScaleRate(scaleRate);

        // May be null; handleClick checks it before routing any non-http schema or appId.
        schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());

        // When the cache helper reports hardware acceleration closed, this row draws in a software
        // layer.
        if (AssetCacheHelper.getInstance().isHardWareClosed()) {
            AssetLogger.logInfo("BaseWealthWidgetView", "CloseHardwareAccelerated");
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // handleClick runs before ackClick, so navigation and logging happen first and the badge's
        // read tag is stored afterwards.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
                msgFlag.ackClick();
            }
        });
    }

    /**
     * 设置HTML方式选择性隐藏文本
     */
    private void setMainTextViewHtml(String text) {
        // Null or empty text hides the subtitle and removes the title width cap so the title can
        // use the whole row.
        if (TextUtils.isEmpty(text)) {
            rightTextView.setVisibility(GONE);
            leftTextView.setMaxWidth(Integer.MAX_VALUE);
        } else {
            leftTextView.setMaxWidth(maxTextWidth);
            rightTextView.setVisibility(VISIBLE);
            //判断是否是HTML
            if (text.contains("</")) {
                try {
                    rightTextView.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    AssetLogger.reportMonitor("BIZ_WEALTHHOME", "HTML_PARSER_ERROR");
                }
            } else {
                rightTextView.setText(text);
            }
        }
    }

    /**
     * 响应点击事件
     */
    public void handleClick() {
        // A non-empty schema takes priority over the appId; with neither, no navigation happens
        // but the click is still logged below.
        if (wealthHomeModule != null && !TextUtils.isEmpty(wealthHomeModule.getSchema())) {
            AssetLogger.logDebug("BaseWealthWidgetView", "handle schema : " + wealthHomeModule.getSchema());

            // Schemas starting with "http", including "https", open in the H5 container; if the H5
            // service can't be found, nothing opens.
            if (wealthHomeModule.getSchema().startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("u", wealthHomeModule.getSchema());
                bundle.putString("st", "YES");
                bundle.putString("sb", "NO");
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
                if (h5Service != null) {
                    h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), h5Bundle);
                }
            } else if (schemeService != null) {
                schemeService.process(Uri.parse(wealthHomeModule.getSchema() + "&skipAuth=true&appcenter_entrance_source=WealthHome"));
            }
        } else if (wealthHomeModule != null && !TextUtils.isEmpty(wealthHomeModule.getAppId()) && schemeService != null) {
            // Fallback when there is no schema: the app is started by appId through the same
            // scheme service with the same extra parameters.
            String executeUri = "alipays://platformapi/startapp?appId=" + wealthHomeModule.getAppId() + "&skipAuth=true&appcenter_entrance_source=WealthHome";
            schemeService.process(Uri.parse(executeUri));
        }

        //spm click log
        if (wealthHomeModule != null) {
            // The spm click is logged for every bound module, whether or not navigation happened.
            LogAgentUtil.logSpmClick(wealthHomeModule.getStageCode(), wealthHomeModule.getIndex(), wealthHomeModule.getAppId());
            // hasAdvert reflects the last setWidgetModule, which found an advert for this appId.
            if (hasAdvert) {
                //广告点击反馈
                AdvertProcessor processor = AdvertProcessor.getInstance();
                String appId = wealthHomeModule.getAppId();
                if (processor.advertModules != null) {
                    AdvertModule advertModule = processor.advertModules.get(appId);
                    if (advertModule != null) {
                        String objectId = advertModule.getObjectId();
                        // CLICK feedback is followed by a new advert request.
                        processor.advertService.userFeedback("TABMY_SUBTITLE_LIST", objectId, "CLICK");
                        processor.requestAdverts(false);
                    } else {
                        AssetLogger.logError("WealthHome", "advertFeedBack error");
                    }
                } else {
                    AssetLogger.logError("WealthHome", "advertFeedBack error");
                }
            }
            // CERTIFY rows also send a view-based spm click track.
            if (TextUtils.equals(wealthHomeModule.getAppId(), "CERTIFY")) {
                LogAgentUtil.trackSpmClick(this);
            }
        }
    }

    /**
     * 设置基本数据
     *
     * @param module 数据model
     */
    public void setWidgetModule(WealthHomeModule module, int position) {

        //set the spm data to the view
        if (module != null) {
            // A null module returns here with the view left unchanged, including its spm tag.
            LogAgentUtil.tagViewWithSpm(this, module.getAppId(), module.getStageCode(), module.getIndex());
        } else {
            return;
        }

        //BANNER style
        if (scaleRate != SizeHelper.getScale()) {
            scaleRate = SizeHelper.getScale();
            listItem.setScaleRate(scaleRate);
            textStyleMode = 0;
        }
        boolean isDefaultStyle = false;
        // CERTIFY rows are restyled on every bind. The old style uses the banner title color at 14
        // × scale dip; the new style sets only a 15 × scale dip size.
        if (TextUtils.equals(module.getAppId(), "CERTIFY")) {
            if (!AssetCacheHelper.getInstance().isNewCertifyStyle()) {
                leftTextView.setTextColor(titleColor);
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, certifyTextSize * scaleRate);
            } else {
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * scaleRate);
            }
            textStyleMode = textStyleCertify;
        } else {
            isDefaultStyle = true;
            // Restyles only when the last applied style was not default: on the first bind, after
            // a certify row or after a scale change.
            if (textStyleMode != textStyleDefault) {
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize * scaleRate);
                leftTextView.setTextColor(defaultTextColors);
                textStyleMode = textStyleDefault;
            }
        }

        wealthHomeModule = module;
        // The right image is hidden on every bind and shown again only for an advert with an image
        // URL.
        listItem.getRightImageView().setVisibility(View.GONE);
        listItem.setLeftText(module.getTitle());

        // Only default rows load and show the left icon; certify rows hide the icon container.
        if (isDefaultStyle) {
            LoadIconImage.getInstance().loadIcon(module.getIconUrl(), module.getIcon(), listItem.getRoundLeftImageView());
            listItem.setImageContainerVisibility(true);
        } else {
            listItem.setImageContainerVisibility(false);
        }

        //check ad content
        AdvertProcessor advertProcessor = AdvertProcessor.getInstance();
        // Adverts are looked up by the module's appId in the shared map; a null map means no
        // advert.
        AdvertModule advertModule = advertProcessor.advertModules == null ? null
                : advertProcessor.advertModules.get(module.getAppId());
        if (advertModule != null) {
            //use advert
            hasAdvert = true;
            // Advert badges always use the "cache" mark type, so their visibility depends on the
            // stored read tag rather than on the tag's presence alone.
            msgFlag.setMarkTag(advertModule.getMarkTag(), advertModule.getAppId(), "cache", true);
            setMainTextViewHtml(advertModule.getContent());
            //广告辅文反馈
            AdvertProcessor processor = AdvertProcessor.getInstance();
            AdvertModule feedbackModule;
            // A second lookup by the advert's own appId finds the object id for SHOW feedback,
            // which is sent on every bind of an advert row.
            if (processor.advertModules != null
                    && (feedbackModule = processor.advertModules.get(advertModule.getAppId())) != null) {
                processor.advertService.userFeedback("TABMY_SUBTITLE_LIST", feedbackModule.getObjectId(), "SHOW");
            } else {
                AssetLogger.logError("WealthHome", "advertFeedBack error SHOW");
            }
            if (!TextUtils.isEmpty(advertModule.getImgUrl())) {
                LoadIconImage.getInstance().loadIcon(advertModule.getImgUrl(),
                        null, listItem.getRightImageView());
                listItem.getRightImageView().setVisibility(View.VISIBLE);
            }
        } else {
            hasAdvert = false;
            // Non-advert rows pass the module's own mark type and value, so a non-"cache" type
            // shows the badge whenever a tag is present.
            msgFlag.setMarkTag(module.getMarkTag(), module.getAppId(), module.getMarkType(), module.getMarkValue(), false);
            // For this app id, empty main info hides only the subtitle and leaves the title width
            // cap as is. When the fund hide cache is enabled, a fixed hidden-status text replaces
            // the real value.
            if (TextUtils.equals(module.getAppId(), "20000032")) {
                if (TextUtils.isEmpty(module.getMainInfo())) {
                    rightTextView.setVisibility(View.GONE);
                } else {
                    if (AssetCacheHelper.getInstance().isFundHideCacheEnabled()) {
                        //基金因为隐藏设置，显示隐藏的措辞
                        String text = getResources().getString(R.string.hide_status_text);
                        setMainTextViewHtml(text);
                    } else {
                        setMainTextViewHtml(module.getMainInfo());
                    }
                }
            } else {
                setMainTextViewHtml(module.getMainInfo());
            }
        }

        // Kept for visibilityChanged, which restores this position style when the BNView is
        // dismissed.
        itemPosition = position;

        // The BNView path needs both a bnId and bnJson; otherwise the code falls through to hiding
        // any existing BNView.
        if (!TextUtils.isEmpty(module.getBnId()) && module.getBnJson() != null) {
            AssetCacheHelper helper = AssetCacheHelper.getInstance();
            // read the close switch once and keep it in the cache helper
            if (TextUtils.isEmpty(helper.closeBnViewConfig)) {
                String configValue = SwitchConfigUtils.getConfigValue("WEALTH_HOME_CLOSE_BNVIEW");
                helper.closeBnViewConfig = TextUtils.isEmpty(configValue) ? "false" : configValue;
            }
            // Only the exact value "true" disables BNViews.
            if (!TextUtils.equals(helper.closeBnViewConfig, "true")) {
                // Created on first need and appended below the list item with this view passed in;
                // the return skips setItemPositionStyle, leaving the divider to visibilityChanged.
                if (bnView == null) {
                    bnView = new BNView(getContext(), this);
                    addView(bnView);
                }
                bnView.setData(module.getBnId(), module.getBnJson(), module.getBnSpm(), position);
                return;
            }
        }

        // A row that once had a BNView hides it here and does not reapply the position style in
        // this branch; only rows without one get the style.
        if (bnView != null) {
            bnView.setVisibility(GONE);
            AssetLogger.logDebug("BNView", "bnView showed but no info");
        } else {
            listItem.setItemPositionStyle(position);
        }
    }

    //BNView中的信息展示后，清空底部分割线
    //未展示，则展示分割线
    @Override
    public void visibilityChanged(int viewId) {
        // VISIBLE clears the list item's bottom divider; any other value reapplies the style for
        // the stored itemPosition.
        if (viewId == View.VISIBLE) {
            AssetLogger.logDebug("BNView", "show, clear divider");
            listItem.cleanBottomDivider();

        } else {
            AssetLogger.logDebug("BNView", "dismiss, show divider");
            listItem.setItemPositionStyle(itemPosition);
        }
    }
}
