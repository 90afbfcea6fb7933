/*
 * Shows a paged list of template message cards for one public account and lets the user delete
 * cards or refuse or accept them. onCreate reads the account and card ids from the intent, wires a
 * TemplateListAdapter to the list, and asks LifeTemplatePresenter for the first page with
 * timestamp 0. The presenter reports back through refreshData3 and onLoadError. Later pages use
 * the last card's createTime as the cursor. Changes the caller should know about are gathered in
 * one result intent: "refresh" when new cards load, and "cardId" when the card named in the intent
 * is deleted.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.LifeTemplatePresenter;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.CardListView;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.life.view.adapter.TemplateListAdapter;

import java.util.List;
import java.util.Set;

public class LifeTemplateActivity extends BaseActivity implements CardListView, TemplateListAdapter.CardActionCallback {
    private String publicId;
    private String publicLogo;
    private String publicName;
    private String sourceId;
    private ListView listView;
    private TemplateListAdapter adapter;
    private APTitleBar titleBar;
    private LifeTemplatePresenter templatePresenter;
    private String cardId;
    private boolean needRefreshHome;
    private AUNetErrorView netErrorView;

    /**
     * One intent shared by refreshData3 and onCardDelete; extras build up across calls and each
     * setResult sends the current combined set.
     */
    private Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_template_layout);

        // If reading the extras throws, the error is logged and setup continues, with the fields
        // left null or false.
        try {
            publicId = getIntent().getStringExtra("publicId");
            publicLogo = getIntent().getStringExtra("publicLogo");
            publicName = getIntent().getStringExtra("publicName");
            sourceId = getIntent().getStringExtra("sourceId");
            cardId = getIntent().getStringExtra("cardId");
            needRefreshHome = getIntent().getBooleanExtra("needRefreshHome", false);
        } catch (Exception e) {
            LogCatLog.e("PP_LifeTemplateActivity", "onCreate", e);
        }

        titleBar = (APTitleBar) findViewById(R.id.template_titleBar);
        titleBar.setTitleText(getResources().getString(R.string.all_message));
        listView = (ListView) findViewById(R.id.template_listView);
        adapter = new TemplateListAdapter(this, listView, this, publicName, publicId, sourceId);
        listView.setAdapter(adapter);
        netErrorView = (AUNetErrorView) findViewById(R.id.template_empty_error);
        netErrorView.setTips(getResources().getString(R.string.no_message));
        templatePresenter = new LifeTemplatePresenter(this, publicId, publicLogo, publicName);
        // 0 is passed for the first page, while onLoadMore passes the createTime of the last
        // loaded card.
        templatePresenter.loadTemplateMsgs(0);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that failed before the presenter was built.
        if (templatePresenter != null) {
            templatePresenter.clearView();
        }
        super.onDestroy();
    }

    @Override
    public void refreshData3(final List<LifeBaseCard> lifeCardList, final Set<String> templateIds, final boolean isFirstPage) {
        // Switches to the UI thread because the adapter's list and views are changed here;
        // runOnUiThread runs the task at once if already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.debug("PP_TemplateListAdapter", "refreshData() isFirstPage=" + isFirstPage);
                // A first page replaces the list instead of adding to it, so a reload does not
                // duplicate cards.
                if (isFirstPage) {
                    adapter.cards.clear();
                }
                if (lifeCardList != null) {
                    LogCatUtil.debug("PP_TemplateListAdapter", "refreshData() size=" + lifeCardList.size());
                    // A page of 15 or more cards is taken to mean more may exist: 15 sets hasMore,
                    // while 14 clears it and stops further paging.
                    adapter.hasMore = lifeCardList.size() >= 15;
                    LogCatUtil.debug("PP_TemplateListAdapter", "refreshData() hasMore=" + adapter.hasMore);
                    adapter.onMoreFinish(true);
                    if (!lifeCardList.isEmpty()) {
                        adapter.mergeTemplateIds(templateIds);
                        adapter.cards.addAll(lifeCardList);
                    }
                    // Checked after merging, so the empty state appears only when no cards are
                    // loaded at all, not just when this page was empty.
                    if (adapter.cards.isEmpty()) {
                        adapter.onLoadFailed();
                    }
                } else {
                    // A null list marks a failed load; the load-more state ends as unsuccessful
                    // and the existing cards are kept.
                    adapter.onMoreFinish(false);
                }
                adapter.notifyDataSetChanged();
                // The caller is asked to refresh only when this load returned cards and the intent
                // requested it.
                if (lifeCardList != null && !lifeCardList.isEmpty() && needRefreshHome) {
                    resultIntent.putExtra("refresh", true);
                    setResult(RESULT_OK, resultIntent);
                }
            }
        });
    }

    @Override
    public void onLoadError() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        long timestamp = 0;
        // With no cards, the timestamp stays 0, which repeats the first-page request.
        if (adapter.getCount() > 0) {
            timestamp = adapter.cards.get(adapter.getCount() - 1).createTime;
        }
        if (templatePresenter != null) {
            templatePresenter.loadTemplateMsgs(timestamp);
        }
    }

    @Override
    public void onCardAction(final LifeBaseCard card, boolean refuseOrAccept) {
        if (templatePresenter == null) {
            LogCatUtil.debug("PP_LifeTemplateActivity", "onRefuseOrAcceptMessage null");
            return;
        }
        // When the flag is true, the user must confirm in a dialog whose positive button uses the
        // refuse string before the presenter is called with true; when false, the call goes
        // through at once.
        if (refuseOrAccept) {
            UserIdUtil.showConfirmDialog(this, getString(R.string.refuseDialogMsg), getString(R.string.refuse), getString(R.string.cancel), new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    LogCatUtil.debug("PP_LifeTemplateActivity", "onRefuseOrAcceptMessage yes");
                    templatePresenter.refuseOrAcceptCard(LifeTemplateActivity.this, card, true);
                }
            }, new APNoticePopDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    LogCatUtil.debug("PP_LifeTemplateActivity", "onRefuseOrAcceptMessage cancel");
                }
            });
        } else {
            templatePresenter.refuseOrAcceptCard(LifeTemplateActivity.this, card, false);
        }
    }

    @Override
    public void onCardDelete(LifeBaseCard card) {
        LogCatUtil.debug("PP_LifeTemplateActivity", "onDeleteCard: start");
        if (card != null) {
            // The message's bMsgId is matched against each card's cardId, and the first match is
            // removed; the loop stops right after the removal, so shifted indexes are never read.
            String bMsgId = ((ChatMessage) card.msgObject).bMsgId;
            if (adapter.cards != null && !adapter.cards.isEmpty()) {
                LogCatUtil.debug("PP_TemplateListAdapter", "recall msg id=" + bMsgId);
                for (int index = 0; index < adapter.cards.size(); index++) {
                    LifeBaseCard listCard = adapter.cards.get(index);
                    if (StringUtils.equals(listCard.cardId, bMsgId)) {
                        adapter.cards.remove(listCard);
                        LogCatUtil.debug("PP_TemplateListAdapter",
                                "recall msg and need to refresh list\uff0c index=" + index);
                        break;
                    }
                }
                if (adapter.cards.isEmpty()) {
                    adapter.onLoadFailed();
                }
                adapter.notifyDataSetChanged();
            }
            // The local list is updated first, then the presenter is asked to delete the card.
            templatePresenter.deleteTemplateCard(card);

            // Refills a short list: deleting from 7 cards leaves 6 with no load, but deleting from
            // 6 leaves 5, which triggers loadMore if hasMore is set.
            if (adapter.getCount() < 6 && adapter.hasMore) {
                adapter.loadMore();
            }

            // Tell the caller which card was removed
            if (TextUtils.equals(card.cardId, cardId)) {
                // TextUtils.equals is null-safe and counts two nulls as equal.
                resultIntent.putExtra("cardId", cardId);
                setResult(RESULT_OK, resultIntent);
            }
        }
    }
}
