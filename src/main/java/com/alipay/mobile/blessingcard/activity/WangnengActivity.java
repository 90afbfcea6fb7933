/*
 * Converts a universal card, given by the "cId" extra, into a card template the user picks from a
 * grid. The grid offers every configured template except "2001". onCreate filters and sorts the
 * templates, fills the adapter and selects position 0. selectCategory sets currentTemplate, the
 * field that onClick and convertCard later read. The convert button opens a confirmation dialog
 * whose wording depends on how many cards of that template the user already owns. convertCard
 * sends a throttled RPC, and onConvertSuccess publishes the transfer event, shows a toast, returns
 * the new template id as the result and finishes.
 */
package com.alipay.mobile.blessingcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.arenvelope.widget.NormalTipsDialog;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuWannengCardTransferReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuWannengCardTransferResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.adapter.MyCardCategoryAdapter;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.CardHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CustomTitleBar;
import com.alipay.mobile.blessingcard.view.LayerImageView;
import com.alipay.mobile.blessingcard.view.SimpleTextureView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WangnengActivity extends BcBaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 卡片id
     */
    String cardId;

    /**
     * 上次点击兑换福卡按钮的时间
     */
    long lastClickTime = 0;

    private MyCardCategoryAdapter categoryAdapter;
    /**
     * Holds the configured templates minus "2001"; cardTemplates is the sorted model list built
     * from it, and adapter positions index into cardTemplates.
     */
    private List<CardTemplateVoPB> templates = new ArrayList<>();
    private List<CardTemplateModel> cardTemplates = new ArrayList<>();
    /**
     * Null until selectCategory runs; the dialog and the request both read its normalTemplate.
     */
    CardTemplateModel currentTemplate;
    /**
     * 来源页
     */
    private String scene;

    /**
     * 卡片动效
     */
    private SimpleTextureView textureView;
    /**
     * 卡背底色
     */
    LayerImageView cardBgLayer;
    /**
     * 福字
     */
    private ImageView colorPicView;
    /**
     * 福字的文字
     */
    private ImageView fuNameView;
    /**
     * card list
     */
    private APGridView categoryList;
    /**
     * 兑换福卡 button
     */
    private APButton convertButton;

    public WangnengActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 兑换成功后通知并返回新卡模板
     */
    static void onConvertSuccess(WangnengActivity activity, WufuWannengCardTransferResPB response) {
        // Nothing happens when the response has no new card; the page stays open.
        if (response.cardModelVo != null) {
            // The old card carries only cardId and is published through the event bus together
            // with the new card.
            CardModelVoPB oldCard = new CardModelVoPB();
            oldCard.cardId = activity.cardId;
            EventBusHelper.notifyUniverseTransferCard(oldCard, response.cardModelVo);
            AUToast.makeToast(activity, com.alipay.mobile.antui.R.drawable.toast_ok,
                    activity.getResources().getString(R.string.blessing_card_wanneng_convert_success), 0).show();
            if (response.cardModelVo != null && !TextUtils.isEmpty(response.cardModelVo.cardTemplateId)) {
                Intent intent = new Intent();
                intent.putExtra("templateId", response.cardModelVo.cardTemplateId);
                // -1 equals Activity.RESULT_OK; a result intent is only set when the new template
                // id is non-empty, otherwise the page finishes without one.
                activity.setResult(-1, intent);
            }
            activity.finish();
        }
    }

    static void trackClick(WangnengActivity activity, CardTemplateVoPB template, String spm) {
        Map<String, String> args = new HashMap<>();
        // type is the template id and sources is "1" when the user already owns that template, "0"
        // otherwise.
        args.put("type", template.cardTemplateId);
        args.put("sources", getSourcesFlag(template));
        SpmTracker.click(activity, spm, "BLESS", args);
    }

    /**
     * 发起兑换请求, 1秒内的重复点击忽略
     */
    static void convertCard(WangnengActivity activity) {
        long now = System.currentTimeMillis();
        // Example: an accepted click at 4500 ms followed by one at 5000 ms gives 500 < 1000, which
        // is ignored; a click at 5500 ms gives 1000, which is accepted and stores 5500. Ignored
        // clicks do not move the timer.
        if (now - activity.lastClickTime >= 1000L) {
            activity.lastClickTime = now;
            // The RPC below runs in SILENT loading mode, so this progress dialog is the only
            // loading UI that convertCard shows.
            activity.showProgressDialog(null, false, null);
            WufuWannengCardTransferReqPB request = new WufuWannengCardTransferReqPB();
            request.cardId = activity.cardId;
            // Needs currentTemplate, which selectCategory(0) sets during onCreate. The target is
            // the chosen template's cardTemplateId.
            request.targetCardTemplateId = activity.currentTemplate.normalTemplate.cardTemplateId;
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.SILENT;
            // The runnable takes byte 0, and the callback receives the activity twice plus the
            // string "fu".
            RpcRunner.run(config, new ConvertCardRpcRunnable((byte) 0),
                    new ConvertCardRpcCallback(activity, activity, "fu"), request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpmTracker.onPageCreate(this, "a75.b4573");
        setContentView(R.layout.activity_wan_neng);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.wanneng_activity_titlebar_name));

        // 卡片动效
        textureView = (SimpleTextureView) findViewById(R.id.wanneng_texture_view);
        CommonUtil.setTextureStyleForCardBody(textureView, "blendCacheCardBody");

        // 卡背底色
        cardBgLayer = (LayerImageView) findViewById(R.id.card_bg_layer);
        colorPicView = (ImageView) findViewById(R.id.wc_color_pic);
        fuNameView = (ImageView) findViewById(R.id.fu_name);
        categoryList = (APGridView) findViewById(R.id.card_category_list);
        convertButton = (APButton) findViewById(R.id.convert_fu);
        // 去除条目点击的颜色
        categoryList.setSelector(android.R.color.transparent);
        convertButton.setOnClickListener(this);

        if (getIntent() == null) {
            finish();
        } else {
            try {
                // Reading the extra is wrapped in try/catch, so a failure leaves cardId null and
                // is caught by the empty check below.
                cardId = getIntent().getStringExtra("cId");
            } catch (Exception e) {
                LogCatUtil.error("BlessingCard", "get params error");
            }
            // This path reports WannengConvertEmptyId and calls finish but does not return; the
            // combined check below returns.
            if (TextUtils.isEmpty(cardId)) {
                LoggerFactory.getMonitorLogger().mtBizReport("BlessingCard2018", "WannengConvertEmptyId", null, null);
                finish();
            }

            List<CardTemplateVoPB> goldingTemplates = ConfigDataManager.getInstance().getCardTemplates();
            for(int i=0; i<goldingTemplates.size(); i++){
                CardTemplateVoPB goldingTemplate = goldingTemplates.get(i);
                // Every template whose id is not "2001" is kept, in config order, before sorting.
                if (!TextUtils.equals("2001", goldingTemplate.cardTemplateId)) {
                    templates.add(goldingTemplate);//非星云通用卡
                }
            }

            // An empty id or an empty template list ends onCreate before the adapter is set, so
            // selectCategory is never reached.
            if (TextUtils.isEmpty(cardId) || templates == null || templates.size() == 0) {
                LogCatUtil.error("BlessingCard", "onCreate: wanNengCardId is null or mCurrentCardList is null");
                finish();
                return ;
            }

            cardTemplates = CardHelper.sortCardTemplates(CardHelper.convertToCardTemplateModelList(templates));
            categoryAdapter = new MyCardCategoryAdapter(this, cardTemplates, categoryList);
            // The alpha-0 ColorDrawable replaces the transparent selector set earlier.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00FFFFFF"));//背景透明
            categoryList.setSelector(colorDrawable);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setOnItemClickListener(this);

            // Position 0 of the sorted list becomes the initial selection, which gives
            // currentTemplate a value before any click.
            selectCategory(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a75.b4573");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a75.b4573", "BLESS", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    /**
     * The isFinishing guard means super.finish runs once even when several paths, such as onCreate
     * checks and onConvertSuccess, call finish.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == convertButton) {
            NormalTipsDialog dialog = new NormalTipsDialog(this);
            // scene is reset on every click: it stays null when cards are owned and becomes
            // "center" when none are.
            scene = null;
            String weakTip; // 弹框内容 文案根据已有福卡的情况动态变化
            CardTemplateVoPB selectGt = currentTemplate.normalTemplate;

            // Example: owning 2 cards of the selected template fills the "have cards" text with 2
            // and the name twice; owning 0 fills the "no cards" text with the name only.
            int convertedCount = countOwnedCards(selectGt.cardTemplateId);
            if (convertedCount > 0) { // 已拥有同样的福卡
                String weakTipTmpl = getString(R.string.wanneng_convert_have_cards);
                weakTip = String.format(weakTipTmpl, convertedCount, selectGt.name, selectGt.name);
            } else { // 没有该福卡
                scene = "center";
                String weakTipTmpl = getString(R.string.wanneng_convert_no_cards);
                weakTip = String.format(weakTipTmpl, selectGt.name);
            }
            dialog.setScene(scene);
            dialog.setContent(weakTip).setOnBtn1ClickListener(
                    getString(R.string.convert_twice_confirm), new ConfirmConvertListener(this))
                    .setOnBtn2ClickListener(getString(R.string.str_cancel), new CancelConvertListener(this)).show();

            // 日志
            CardTemplateVoPB template = currentTemplate.normalTemplate;
            Map<String, String> args = new HashMap<>();
            args.put("type", template.cardTemplateId);
            args.put("sources", getSourcesFlag(template));

            SpmTracker.expose(this, "a75.b4573.c10569", "BLESS", args);
        }
    }

    private static String getSourcesFlag(CardTemplateVoPB template) {
        // Recounts owned cards on every call, so the flag reflects the user card list at that
        // moment.
        int convertedCountForCurTemplate = countOwnedCards(template.cardTemplateId);
        if (convertedCountForCurTemplate > 0) {//有同款
            return "1";
        } else {
            return "0";
        }
    }

    private static int countOwnedCards(String cardMId) {
        int ownedCount = 0;
        // The whole user card list is converted to models on each call; a null list counts as 0.
        List<CardModelVoPB> ownedCards = UserCardDataManager.getInstance().getUserCards();
        if (ownedCards != null) {
            List<CardModel> ags = CardHelper.convertToCardModelList(ownedCards, (FiveCardModelVoPB) null, null, false);
            ownedCount = CardHelper.getCardsCountByTemplate(ags, cardMId);
        }
        return ownedCount;
    }

    // category
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectCategory(position);
    }

    private void selectCategory(int position) {
        // position must be a valid index into cardTemplates; the adapter is marked and refreshed
        // so that the grid highlights it.
        currentTemplate = cardTemplates.get(position);
        categoryAdapter.selectedPosition = position;
        categoryAdapter.notifyDataSetChanged();

        // 福字的文字
        int r = 0;
        String mid = currentTemplate.normalTemplate.cardTemplateId;
        // Only ids "1001" to "1005" map to a text drawable; any other id leaves r at 0, so
        // fuNameView keeps whatever image it showed before.
        switch (mid) {
            case "1001":
                r = R.drawable.jinye_text;
                break;
            case "1002":
                r = R.drawable.aiguo_text;
                break;
            case "1003":
                r = R.drawable.fuqiang_text;
                break;
            case "1004":
                r = R.drawable.hexie_text;
                break;
            case "1005":
                r = R.drawable.youshan_text;
                break;
        }
        if (r != 0) {
            fuNameView.setImageResource(r);
        }
        // The card effect is loaded on the IO thread (runOnIoThread) rather than inline. The fu image falls back to
        // a placeholder picked by the same cardMId.
        final String cardMId = currentTemplate.normalTemplate.cardTemplateId;
        // 卡片动效
        CommonUtil.runOnIoThread(new CardEffectTask(this, cardMId));

        //福字
        ImageLoadHelper.loadSizeSpecifiedImage2(colorPicView, R.dimen.front_fu_img_size, R.dimen.front_fu_img_size
                , currentTemplate.normalTemplate.iurl, CommonUtil.getFuPlaceHolderRes(currentTemplate.normalTemplate.cardTemplateId));
    }
}
