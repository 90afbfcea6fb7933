package com.alipay.android.phone.wallet.goldword.detail.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.common.GoldWordBaseActivity;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.detail.view.widget.ActionView;
import com.alipay.android.phone.wallet.goldword.detail.view.widget.DetailDescView;
import com.alipay.android.phone.wallet.goldword.font.FontManager;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.giftprod.biz.word.crowd.vo.WordGiftFlowVO;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail page of one gold word crowd (started with target "detail"): its word, value, creator,
 * the flow of who received it, and the actions that follow (send another, go to the coupon list,
 * continue sending). The presenter loads the detail and RenderDetailRunnable fills the page from
 * it; the colours come from the crowd's template, or the default black-gold one.
 */
public class DetailActivity extends GoldWordBaseActivity {
    static final Logger logger = Logger.forClass(DetailActivity.class);

    private static final String PAGE_ID = "a365.b3912";

    DetailPresenter presenter;
    Resources resources;
    MultimediaImageService imageService;
    final Handler handler = new Handler(Looper.getMainLooper());

    String prevBiz;
    /** The page that opened this one ("lastPage"), "share" when the share page closed back. */
    String entrySource;
    Template template;

    // colours of the current template
    String textColor;
    String dateColor;
    String flowBackgroundColor;
    String saveToTextColor;
    Drawable descBackground;

    View rootView;
    View contentView;
    AUTitleBar titleBar;
    View fuWallTipView;
    AUNetErrorView netErrorView;
    ImageView avatarImage;
    TextView creatorNameText;
    TextView crowdNoText;
    ImageView wordImage;
    TextView wordText;
    TextView remarkText;
    View goldValueLayout;
    TextView goldValueText;
    TextView goldAmountText;
    TextView cashValueText;
    LinearLayout flowContainer;
    DetailDescView detailDescView;
    View saveToLayout;
    TextView saveToText;
    AUIconView saveToIcon;
    TextView returnTipText;
    ActionView bottomActionView;

    View.OnClickListener sendCouponClickListener;
    View.OnClickListener continueSendClickListener;
    View.OnClickListener couponListClickListener;

    @Override
    protected String getPageId() {
        return PAGE_ID;
    }

    @Override
    protected Map<String, String> getSpmExtParams() {
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("prevBiz", prevBiz);
        if (presenter != null) {
            extParams.put("crowdNo", presenter.getCrowdNo());
        }
        return extParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        resources = getResources();
        imageService = Misc.findExternalService(MultimediaImageService.class);

        rootView = findViewById(R.id.rl_root_container);
        contentView = findViewById(R.id.scrollView);
        titleBar = (AUTitleBar) findViewById(R.id.titleBar);
        fuWallTipView = findViewById(R.id.titleBarTip);
        netErrorView = (AUNetErrorView) findViewById(R.id.network_error);
        avatarImage = (ImageView) findViewById(R.id.iv_creator_avatar);
        creatorNameText = (TextView) findViewById(R.id.tv_creator_name);
        crowdNoText = (TextView) findViewById(R.id.tv_crowd_no);
        wordImage = (ImageView) findViewById(R.id.iv_word);
        wordText = (TextView) findViewById(R.id.word);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        goldValueLayout = findViewById(R.id.ll_gold_info);
        goldValueText = (TextView) findViewById(R.id.tv_gold_value);
        goldAmountText = (TextView) findViewById(R.id.tv_gold_amount);
        cashValueText = (TextView) findViewById(R.id.tv_cash_amount);
        flowContainer = (LinearLayout) findViewById(R.id.ll_coupon_detail);
        saveToLayout = findViewById(R.id.rl_save_to_wealth);
        saveToText = (TextView) findViewById(R.id.tv_save_to_wealth);
        saveToIcon = (AUIconView) findViewById(R.id.iv_save_to_wealth_arrow);
        returnTipText = (TextView) findViewById(R.id.tv_coupon_return_tip);
        bottomActionView = (ActionView) findViewById(R.id.ll_action);

        sendCouponClickListener = new SendRedPacketClickListener(this);
        continueSendClickListener = new ContinueSendClickListener(this);
        couponListClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(DetailActivity.this, "a365.b3912.c9286.d16569", "LuckyMoney", getSpmExtParams());
                String url = ConfigManager.getConfig("GoldWord_CouponListUrl", "");
                if (!TextUtils.isEmpty(url)) {
                    Misc.processScheme(url);
                }
            }
        };

        resetTemplate(Template.BLACK_GOLD);
        readParams(getIntent());
        presenter = new DetailPresenter(this, getIntent().getExtras());
        FontManager.getInstance().initAsync(new FontReadyListener(this));
        handler.post(new DetailLoadRunnable(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readParams(intent);
        presenter.updateParams(intent.getExtras());
        handler.post(new DetailRefreshRunnable(this));
    }

    private void readParams(Intent intent) {
        prevBiz = intent.getStringExtra("prevBiz");
        entrySource = intent.getStringExtra("lastPage");
    }

    /** Shows the detail the open page passed along ("skipRpc"), or queries it. */
    void loadDetail() {
        Intent intent = getIntent();
        Serializable dataSource = intent.getSerializableExtra("dataSource");
        if (intent.getBooleanExtra("skipRpc", false) && dataSource instanceof ReceiveResponse) {
            presenter.showReceived((ReceiveResponse) dataSource);
        } else {
            presenter.queryDetail();
        }
    }

    /** Queries the detail again, as when the page is opened anew. */
    void refreshDetail() {
        presenter.queryDetail();
    }

    void hideContent() {
        contentView.setVisibility(View.GONE);
        bottomActionView.hide();
    }

    void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The creator always sees the skin of the crowd; others see it while the crowd can still be
     * received, and the default one afterwards.
     */
    boolean useDefaultTemplate(String status, boolean isCreator) {
        return !isCreator && !"CAN_RECEIVE".equals(status);
    }

    /** Takes the template of the crowd's skin (the current one when it has none). */
    void loadTemplate() {
        Template skin = ConfigManager.getTemplate(presenter.getSkinId());
        resetTemplate(skin != null && skin.isValid() ? skin : Template.BLACK_GOLD);
    }

    void resetTemplate(Template newTemplate) {
        template = newTemplate;
        textColor = newTemplate.descTextColor;
        dateColor = newTemplate.descTextColor;
        flowBackgroundColor = newTemplate.resultTopColor;
        saveToTextColor = newTemplate.descGoldColor;
        descBackground = new ColorDrawable(Color.parseColor(newTemplate.resultTopColor));
    }

    void applyTemplateStyle() {
        rootView.setBackgroundColor(Color.parseColor(template.resultBackgroundColor));
        applyTextColors();
    }

    void applyDefaultStyle() {
        rootView.setBackgroundResource(R.drawable.bg_send_detail);
        applyTextColors();
    }

    private void applyTextColors() {
        int text = Color.parseColor(textColor);
        int gold = Color.parseColor(saveToTextColor);
        creatorNameText.setTextColor(text);
        crowdNoText.setTextColor(text);
        remarkText.setTextColor(text);
        returnTipText.setTextColor(text);
        goldAmountText.setTextColor(text);
        goldValueText.setTextColor(gold);
        cashValueText.setTextColor(gold);
        bottomActionView.setTextColor(gold);
    }

    /** The word drawn from its unicode text, in the gold word font, when it has no picture. */
    void showUnicodeWord(String unicode) {
        String word = Misc.decodeHexCodePoint(unicode);
        wordImage.setVisibility(View.GONE);
        wordText.setVisibility(View.VISIBLE);
        wordText.setTypeface(FontManager.getInstance().getTypeface(unicode));
        wordText.setText(word == null ? unicode : word);
    }

    /** The value text with its number part larger and in the gold colour. */
    CharSequence buildValueText(String value, String text) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(value);
        if (start >= 0) {
            int end = start + value.length();
            spannable.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.detail_gold_value_text_size)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(saveToTextColor)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The expired-crowd note whose record words open the gold trade record. */
    CharSequence buildGoldRecordText(String recordScheme) {
        String record = getString(R.string.detail_desc_expired_gold_record);
        String text = resources.getString(R.string.detail_desc_expired_gold_return, record);
        SpannableString spannable = new SpannableString(text);
        int start = text.lastIndexOf(record);
        if (start >= 0) {
            spannable.setSpan(new RecordLinkSpan(this, recordScheme), start, start + record.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The gold goes back to the creator when no one received the crowd. */
    boolean isGoldReturning(List<WordGiftFlowVO> flows) {
        if (flows != null) {
            for (WordGiftFlowVO flow : flows) {
                if ("RECEIVE_SUCCESS".equals(flow.status)) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean isFromCouponList(String prevBiz) {
        return "COUPON_LIST".equalsIgnoreCase(prevBiz);
    }
}
