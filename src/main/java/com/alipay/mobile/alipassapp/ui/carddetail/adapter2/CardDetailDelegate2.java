/*
 * Renders the card detail screen once a CardInfoResult arrives, choosing between a status label,
 * one action button, a fund-card button bar with a discount marquee, or a dynamic operation region
 * built by OperationApi. refreshUi runs the superclass rendering first, decodes the operations
 * string into Operation objects, and branches on usability, the fund-card flag and the number and
 * format of operations; padding and the scroll view come last. The title bar's generic button
 * offers delete, or a share-and-delete menu when sharing is supported, and both delete paths go
 * through showDeleteDialog. Clicks are reported with SPM tags that differ between fund cards and
 * other cards.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationApp;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationApp.MessageApp;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation.OperationString;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.logging.DisplayUtils;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.ui.util.IconHelper;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbCardDetailActivity;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.DeleteCardResultHandler;
import com.alipay.mobile.alipassapp.ui.common.ActivityLauncher;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.alipassapp.ui.common.PassStatusResources;
import com.alipay.mobile.alipassapp.ui.common.ShareInfoTask;
import com.alipay.mobile.alipassapp.ui.operation.OperationApi;
import com.alipay.mobile.alipassapp.ui.operation.OperationRegistry;
import com.alipay.mobile.alipassapp.ui.operation.model.OperationViewModel;
import com.alipay.mobile.alipassapp.ui.widget.MarqueeView;
import com.alipay.mobile.alipassapp.ui.widget.MarqueeClickListener;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDetailDelegate2 extends CardDetailDelegate {
    private AppLogger                logger          = AppLogger.getLogger(CardDetailDelegate2.class);

    /**
     * Reused buffer holding each operation's format string, such as "url", "app" or "text";
     * refreshUi empties and refills it on every call and clears it again once a single operation
     * has been turned into a control.
     */
    private List<String> operationTexts = new ArrayList<String>();

    /**
     * Share/delete pop-up menu, replaced with a new instance on every tap of the more button.
     */
    APPopMenu popMenu;

    /**
     * Raw operations string last rendered into the operation region; null until the first rebuild,
     * after which refreshOperations compares against it to skip rebuilding unchanged data.
     */
    private String lastOperations;

    /**
     * Builds the dynamic operation region and exposes the lifecycle controller that the activity
     * keeps.
     */
    private OperationApi operationApi = new OperationApi();

    private void refreshOperations(final CardInfoResult result, OperationViewModel operation) {
        // The stub is shown before the same-data check because the non-fund branch of refreshUi
        // hides it first; with an unchanged operations string the region already built stays
        // visible without a rebuild.
        operationStub.setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(lastOperations) && lastOperations.equals(result.operations)) {
            logger.info("Operations is the same,return.");
            return;
        }

        logger.info("onRelatedOperationsChanged:###");
        // The cast requires the delegate's context to be a KbCardDetailActivity.
        KbCardDetailActivity activity = (KbCardDetailActivity) getContext();
        operationApi.refreshOperationRegion(activity.getApp(), operationStub, operation);
        // Each rebuild replaces the controller held by the activity with the one for the new
        // region.
        activity.dynamicCodeController = operationApi.getLifeCircleController();

        // Recorded only after refreshOperationRegion returns, so a call that throws leaves the
        // next refresh free to rebuild.
        lastOperations = result.operations;
    }

    @Override
    public final void refreshUi(final CardInfoResult result) {
        logger.info("refreshUi:###");

        // The superclass rendering runs before any status or operation view below is changed.
        super.refreshUi(result);

        boolean usable = PassStatusResources.isUsable(result.status);
        if (!usable) {
            //不可用状态，用标签显示状态
            Integer status = PassStatusResources.statusTexts.get(result.status);
            statusText.setVisibility(View.VISIBLE);
            // A status with no entry in statusTexts falls back to the generic closed text.
            if (status == null) {
                statusText.setText(getContext().getString(R.string.kb_pass_status_closed));
            } else {
                statusText.setText(getContext().getString(status));
            }

        } else {
            //可用状态，按钮展示
            final List<Operation> opts = AlipassInfo.convertToOperation(result.operations);
            // Model handed to OperationApi when several operations, or one of an unrecognised
            // format, need the dynamic region; it carries pass id, card color and the primary
            // field's secondary operation when one exists.
            final OperationViewModel vModel = new OperationViewModel();
            vModel.passId = result.passId;
            vModel.bgColor = cardColor;
            if (result.primiryField != null && result.primiryField.secondaryOperation != null) {
                vModel.altText = result.primiryField.secondaryOperation.altText;
                vModel.title = result.primiryField.secondaryOperation.title;
                vModel.url = result.primiryField.secondaryOperation.url;
            }
            vModel.operations = opts;

            // operationTexts is a field, so it is emptied here before this pass's formats are
            // added.
            operationTexts.clear();
            // One format is added per operation, so operationTexts.size() equals opts.size() in
            // the checks below.
            if (!ListUtils.isEmpty(opts)) {
                for (Operation operation : opts) {
                    operationTexts.add(operation.getFormat());
                }
            }

            // Fund cards start with every button hidden and show each one only when its data is
            // present.
            if (isFundCard) {
                buttonWrap.setVisibility(View.GONE);
                purchaseButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.GONE);

                //基金卡只有一个 url 标签时展示按钮
                if (operationTexts.size() == 1 && StringUtils.equalsIgnoreCase("url", operationTexts.get(0))) {
                    // Example: operations decoding to a single url operation give operationTexts
                    // ["url"]; the purchase button then shows its altText in cardColor and opens
                    // the operation's message as a URL. The cast relies on a url-format operation
                    // being an OperationString.
                    Operation operation = opts.get(0);
                    OperationString operationString = (OperationString) operation;
                    buttonWrap.setVisibility(View.VISIBLE);
                    purchaseButton.setVisibility(View.VISIBLE);
                    purchaseButton.setBackgroundDrawable(createCardBackground());
                    purchaseButton.setTextColor(cardColor);
                    purchaseButton.setText(operation.getAltText());
                    SpmMonitorWrap.setViewSpmTag("a5.b17.c25.d29", purchaseButton);

                    final String title = operation.getAltText();
                    purchaseButton.setOnClickListener(new OperationClickListener(getContext(), "url", operationString.getMessage(), null, null, ((KbCardDetailActivity) getContext()).getApp(), title));
                    operationTexts.clear();
                }

                // The recharge button appears for any non-empty rechargeField, independently of
                // the purchase button; its label falls back to the default go-buy text when
                // rechargeText is empty.
                if (StringUtils.isNotEmpty(result.rechargeField)) {
                    buttonWrap.setVisibility(View.VISIBLE);
                    rechargeButton.setVisibility(View.VISIBLE);

                    rechargeButton.setText(StringUtils.isNotEmpty(result.rechargeText) ? result.rechargeText : getContext().getString(R.string.kb_card_go_buy));
                    rechargeButton.setBackgroundDrawable(createPressedBackground());
                    SpmMonitorWrap.setViewSpmTag("a5.b17.c25.d30", rechargeButton);
                    rechargeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast repeated taps are dropped so one tap launches one page.
                            if (CommonUtils.isFastClick()) {
                                return;
                            }
                            // The recharge URL travels as a More object in the "more" extra handed
                            // to ActivityLauncher.
                            AlipassInfo.More more = new AlipassInfo.More();
                            more.setUrl(result.rechargeField);
                            Intent intent = new Intent();
                            intent.putExtra("more", more);
                            ActivityLauncher.getInstance().launch(intent);

                            SpmMonitorWrap.behaviorClick(getContext(), "a5.b17.c25.d30");
                        }
                    });
                }

                List<String> discounts = result.discountList;
                // With at least one discount, buttonWrap gets a 31dp top margin, converted to
                // pixels for the screen density, and the marquee is shown in cardColor.
                if(discounts!=null && discounts.size()!=0){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonWrap.getLayoutParams();
                    // The margin is applied only when buttonWrap already has LinearLayout params;
                    // the marquee is shown either way.
                    if(lp!=null){
                        lp.setMargins(0, DisplayUtils.dipToPx(getContext(), 31f), 0, 0);
                        buttonWrap.setLayoutParams(lp);
                    }
                    privilegeMarquee.setVisibility(View.VISIBLE);
                    privilegeMarquee.setTextColor(cardColor);
                    MarqueeView marquee = privilegeMarquee;
                    marquee.setNotices(discounts);
                    // one text view per notice, flipping when there is more than one
                    if (marquee.notices != null && marquee.notices.size() != 0) {
                        // Existing children are removed first so a repeated refreshUi does not
                        // stack duplicate notice views.
                        marquee.removeAllViews();
                        for (int i = 0; i < marquee.notices.size(); i++) {
                            String notice = marquee.notices.get(i);
                            AUTextView noticeView = new AUTextView(marquee.context);
                            noticeView.setGravity(marquee.gravity);
                            noticeView.setText(notice);
                            noticeView.setTextColor(marquee.textColor);
                            noticeView.setTextSize(marquee.textSize);
                            noticeView.setSingleLine(marquee.singleLine);
                            // The tag and the MarqueeClickListener both carry the notice's index;
                            // for example the third discount gets tag 2.
                            noticeView.setTag(Integer.valueOf(i));
                            noticeView.setEllipsize(TextUtils.TruncateAt.END);
                            noticeView.setOnClickListener(new MarqueeClickListener(marquee, i, noticeView));
                            marquee.addView(noticeView);
                        }
                        // A single notice stays still; two or more make the marquee flip through
                        // them.
                        if (marquee.notices.size() > 1) {
                            marquee.startFlipping();
                        }
                    }
                }

            } else {
                // Non-fund cards hide the stub, the status label and the button up front, then
                // reveal at most one of them below, with refreshOperations reshowing the stub.
                operationStub.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                opButton.setVisibility(View.GONE);
                SpmMonitorWrap.setViewSpmTag("a5.b16.c22.d45", opButton);
                // When hasOperationText rejects the list, all three views stay hidden.
                if (AlipassHelper.hasOperationText(opts)) {
                    // Exactly one operation becomes a native control chosen by format; e.g.
                    // ["app"] makes opButton launch the app id from the message's Android fields
                    // with its launch and download values, while ["url", "app"] goes to the
                    // dynamic region.
                    if (operationTexts.size() == 1) { //webview or linkapp
                        Operation operation = opts.get(0);
                        if (StringUtils.equalsIgnoreCase("url", operationTexts.get(0))) {
                            OperationString operationString = (OperationString) operation;
                            opButton.setVisibility(View.VISIBLE);
                            opButton.setBackgroundDrawable(createPressedBackground());
                            opButton.setText(operation.getAltText());
                            final String title = operation.getAltText();
                            opButton.setOnClickListener(new OperationClickListener(getContext(), "url", operationString.getMessage(), null, null, ((KbCardDetailActivity) getContext()).getApp(), title));

                        } else if (StringUtils.equalsIgnoreCase("app", operationTexts.get(0))) {
                            // The cast assumes an app-format operation is an OperationApp; this
                            // listener receives OperationRegistry.activityApp instead of the
                            // detail activity's app.
                            final MessageApp message = ((OperationApp) operation).getMessage();
                            opButton.setVisibility(View.VISIBLE);
                            opButton.setBackgroundDrawable(createPressedBackground());
                            opButton.setText(operation.getAltText());
                            final String title = operation.getAltText();
                            opButton.setOnClickListener(new OperationClickListener(getContext(), "app", message.getAndroid_appid(), message.getAndroid_launch(), message.getAndroid_download(), OperationRegistry.activityApp, title));

                        } else if (StringUtils.equalsIgnoreCase("text", operationTexts.get(0))) {
                            //主标题旁边显示 text
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(operation.getAltText());
                        } else {
                            // A single operation of any other format is rendered by the dynamic
                            // region.
                            refreshOperations(result, vModel);
                        }

                        operationTexts.clear();
                    } else {
                        refreshOperations(result, vModel);
                    }

                }
            }
        }

        // Padding is recomputed after the buttons are settled, and the scroll view is revealed
        // last.
        adjustPadding(result, tableViewList);

        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Calls the superclass first and then overwrites contentView's padding: a fund card with no
     * operations and no recharge field gets a 96dp top padding, every other case gets zero on all
     * sides. Example: a fund card whose operations decode to an empty list and whose rechargeField
     * is empty ends with 96dp on top; the same card with a recharge URL ends with zero.
     */
    @Override
    public final void adjustPadding(final CardInfoResult result, ViewGroup contentView) {
        super.adjustPadding(result, contentView);

        final List<Operation> opts = AlipassInfo.convertToOperation(result.operations);
        if (isFundCard) {
            if (ListUtils.isEmpty(opts) || opts.size() == 0) {
                if (StringUtils.isEmpty(result.rechargeField)) {
                    contentView.setPadding(0, DisplayUtils.dipToPx(getContext(), 96f), 0, 0);
                } else {
                    contentView.setPadding(0, 0, 0, 0);
                }
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }

        } else {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Makes the title bar's generic button visible and configures it by share support: with a null
     * result or no share support it is a delete icon opening showDeleteDialog directly; otherwise
     * it is a more icon opening a share/delete pop-up menu. Both listeners ignore fast repeated
     * taps.
     */
    @Override
    protected final void setupGenericButton(final CardInfoResult result) {
        super.setupGenericButton(result);
        titleBar.setGenericButtonVisiable(true);
        if (result == null || result.shareSuport == false) {
            titleBar.setGenericButtonIconResource(com.alipay.mobile.ui.R.drawable.titlebar_del_normal);
            titleBar.getGenericButton().setContentDescription(getContext().getString(R.string.str_delete));

            APButton button = titleBar.getGenericButton();
            // The delete button's SPM tag depends on the card type and matches the tags used in
            // tagPopMenuItems and showDeleteDialog.
            if (isFundCard) {
                SpmMonitorWrap.setViewSpmTag("a5.b17.c24.d28", button);
            } else {
                SpmMonitorWrap.setViewSpmTag("a5.b16.c21.d26", button);
            }

            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    showDeleteDialog(result);

                }
            });
        } else {
            titleBar.setGenericButtonIcon(IconHelper.getMoreIcon(titleBar.getContext()));
            titleBar.getGenericButton().setContentDescription(getContext().getString(R.string.str_more));
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Items and menu are rebuilt on every tap, so popMenu always refers to the
                    // menu shown last.
                    final ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
                    menuItems.add(new PopMenuItem(getContext().getString(R.string.alipass_share_title), com.alipay.mobile.ui.R.drawable.float_share));
                    menuItems.add(new PopMenuItem(getContext().getString(R.string.alipass_detail_del), com.alipay.mobile.ui.R.drawable.float_delete));
                    popMenu = new APPopMenu(getContext(), menuItems);
                    popMenu.showAsDropDownRight(titleBar.getGenericButton());
                    popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Items are matched by their icon resource id rather than by position.
                            int resId = menuItems.get(position).getResId();
                            if (resId == com.alipay.mobile.ui.R.drawable.float_share) {
                                ShareInfoTask task = new ShareInfoTask(getContext());
                                // From Honeycomb on, plain execute() queues tasks on one serial
                                // executor, so the share task goes to the thread pool explicitly;
                                // older releases use execute(). Both get the pass id plus a fixed
                                // second argument.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                            new String[]{result.passId, "20000062"});
                                } else {
                                    task.execute(new String[]{result.passId, "20000062"});
                                }
                                // Share clicks are reported only for non-fund cards; delete clicks
                                // are reported inside showDeleteDialog.
                                if (!isFundCard) {
                                    SpmMonitorWrap.behaviorClick(getContext(), "a5.b16.c21.d42");
                                }
                            } else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
                                showDeleteDialog(result);
                            }
                        }
                    });
                    // Tags are attached by item index after the menu is shown.
                    tagPopMenuItems(popMenu, menuItems);
                }
            });
        }
    }

    /**
     * Attaches an SPM tag to each pop-up menu index according to the item's icon, leaving items
     * with any other icon untagged; the delete item gets the same fund or non-fund tag as the
     * title bar's delete button.
     */
    private void tagPopMenuItems(APPopMenu menu,
                                 ArrayList<PopMenuItem> menuItems) {
        for (int i = 0; i < menuItems.size(); i++) {
            int resId = menuItems.get(i).getResId();
            if (resId == com.alipay.mobile.ui.R.drawable.float_share) {
                SpmMonitorWrap.setViewSpmTagForAPPopMenu(menu, i, "a5.b16.c21.d42");
            } else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
                if (isFundCard) {
                    SpmMonitorWrap.setViewSpmTagForAPPopMenu(menu, i, "a5.b17.c24.d28");
                } else {
                    SpmMonitorWrap.setViewSpmTagForAPPopMenu(menu, i, "a5.b16.c21.d26");
                }
            }
        }
    }

    /**
     * Opens a confirm/cancel dialog, choosing the fund-card message for fund cards. The click is
     * reported as soon as the dialog opens, before the user confirms or cancels; only the positive
     * button has a listener here.
     */
    public final void showDeleteDialog(final CardInfoResult result) {
        String message = getContext().getString(R.string.alipass_delete_message);
        if (isFundCard) {
            message = getContext().getString(R.string.mFundCard_delete_message);
            SpmMonitorWrap.behaviorClick(getContext(), "a5.b17.c24.d28");
        } else {
            SpmMonitorWrap.behaviorClick(getContext(), "a5.b16.c21.d26");
        }
        APNoticePopDialog dialog = new APNoticePopDialog(getContext(), "", message,
                getContext().getString(R.string.alipass_ok), getContext().getString(R.string.alipass_cancel));
        dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // On confirm, a DeletePassRequest for result.passId runs through RpcExecutor with
                // a cancelable loading indicator showing the deleting text, and
                // DeleteCardResultHandler receives the outcome; the context must be a
                // KbCardDetailActivity.
                KbCardDetailActivity activity = (KbCardDetailActivity) CardDetailDelegate2.this.getContext();
                String passId = result.passId;
                DeletePassRequest request = new DeletePassRequest(passId,
                        LoadingMode.CANCELABLE_LOADING, activity.getString(R.string.alipass_detail_deleting));
                RpcExecutor executor = new RpcExecutor<>(request, activity);
                executor.setListener(new DeleteCardResultHandler(activity, passId));
                executor.run();
            }
        });
        dialog.show();
    }

    /**
     * 标签为url/app类型的点击事件
     *
     */
    @SuppressWarnings("serial")
    public final class OperationClickListener extends PassFieldActionHandler {
        /**
         * Passes the action arguments on to PassFieldActionHandler and keeps the title for click
         * reporting; for "url" the value is the URL and the launch and download arguments are
         * null, for "app" they come from the operation's Android fields.
         */
        public OperationClickListener(Context context, String fieldType, String value, String androidLaunch, String androidDownloadUrl, ActivityApplication activity, String title) {
            super(context, fieldType, value, androidLaunch, androidDownloadUrl, activity);
            this.operationTitle = title;
        }

        /**
         * The operation's label, reported as the "title" extra on non-fund clicks.
         */
        private String operationTitle;

        @Override
        public void onClick(View v) {
            // The inherited handler performs the action before the click is reported; as an inner
            // class this reads the delegate's isFundCard at click time, adding the title extra
            // only for non-fund cards.
            super.onClick(v);
            if (isFundCard) {
                SpmMonitorWrap.behaviorClick(CardDetailDelegate2.this.getContext(), "a5.b17.c25.d29");
            } else {
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("title", operationTitle);
                SpmMonitorWrap.behaviorClick(CardDetailDelegate2.this.getContext(), "a5.b16.c22.d45", extras);
            }
        }

    }
}
