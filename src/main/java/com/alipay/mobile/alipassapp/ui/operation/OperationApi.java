/*
 * Builds the operations area of a pass detail page from an OperationViewModel.
 * refreshOperationRegion clears the container and recovers operations from JSON when needed. It
 * publishes the activity, dynamic code service and model into static OperationRegistry fields for
 * OperationViewFactory to read. It then inflates the layout, fills the secondary text row and the
 * trend notice, and hands the filtered list to the OperationViewPager. When any operation needs a
 * dynamic code, it also creates a main-looper QrCodeUpdateHandler and a lifecycle controller,
 * which callers read through getLifeCircleController.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.alipassapp.ui.helper.AlipassHelperChecker;
import com.alipay.mobile.alipassapp.ui.operation.model.OperationViewModel;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.ArrayList;
import java.util.List;

public class OperationApi {

    private AppLogger logger = AppLogger.getLogger(OperationApi.class);
    /**
     * Assigned on each refresh that gets past the empty checks; it stays null before that, which
     * setOperationViewPagerTop guards against.
     */
    private OperationViewPager operationViewPager;
    /**
     * Replaced only by a refresh whose model has a dynamic code operation; other refreshes keep
     * the earlier value, which starts as null.
     */
    private DynamicCodeServiceLifeCircleController lifeCircleController;
    public QrCodeUpdateHandler dynamicCodeUpdateHandler;
    // 全局缓存得到的service，可复用
    private CreateDynamicCodeService createDynamicCodeService;

    /**
     * 从一组operations中筛选出可以显示的operations
     */
    private static List<Operation> filterOperations(List<Operation> operations) {

        // When the checker is enabled, app-type operations are copied out into a new list, and
        // null input gives an empty list; otherwise the input, possibly null, is returned as is.
        // Example: [text, app, qrcode] becomes [text, qrcode].
        if (AlipassHelperChecker.isEnabled()) {
            List<Operation> visibleOperations = new ArrayList<Operation>();
            if (operations != null) {
                for (Operation operation : operations) {
                    if (!(operation instanceof Operation.OperationApp)) {
                        visibleOperations.add(operation);
                    }
                }
            }
            operations = visibleOperations;
        }
        return operations;
    }

    public OperationApi() {

    }

    public DynamicCodeServiceLifeCircleController getLifeCircleController() {
        return lifeCircleController;
    }

    /**
     * 根据model，格式化Operation列表
     */
    public void refreshOperationRegion(final ActivityApplication activityApp, final ViewGroup operationsCon,
            final OperationViewModel viewModel) {
        logger.debug("refreshOperationRegion:###");
        final Context context = operationsCon.getContext();
        // Returning here happens before anything is cleared, so the old views stay.
        if (context == null) {
            return;
        }
        // Clears earlier content so repeated refreshes do not stack layouts.
        operationsCon.removeAllViews();
        // 容错补偿
        if (viewModel.operations == null && StringUtils.isNotEmpty(viewModel.jsonOperations)) {
            // JSON is parsed only when the list is null, so a list that is already set, even an
            // empty one, takes precedence.
            viewModel.operations = AlipassInfo.convertToOperation(viewModel.jsonOperations);
        }
        // With nothing to show, the container stays empty and the registry keeps its previous
        // values.
        if (viewModel.operations == null || viewModel.operations.isEmpty()) {
            logger.warn("Has no operations.");
            return;
        }
        // 判断是否有支持动态码的operation
        boolean supportDynamicCode = false;
        if (viewModel != null && !ListUtils.isEmpty(viewModel.operations)) {
            // The check runs on the unfiltered list, so an operation removed later by
            // filterOperations still counts here.
            supportDynamicCode = OperationRegistry.hasDynamicCodeOperation(viewModel.operations);
        }
        if (supportDynamicCode) {
            MicroApplicationContext microApplicationContext = AlipassHelper.getMicroApplicationContext2();
            this.createDynamicCodeService = microApplicationContext == null ? null
                    : (CreateDynamicCodeService) microApplicationContext
                            .getExtServiceByInterface(CreateDynamicCodeService.class.getName());
        }
        // Comes from the cached field, so when dynamic codes are not supported this can still be a
        // service found by an earlier refresh.
        CreateDynamicCodeService dynamicCodeService = this.createDynamicCodeService;
        // 供OperationViewFactory使用
        OperationRegistry.activityApp = activityApp;
        OperationRegistry.dynamicCodeService = dynamicCodeService;
        OperationRegistry.viewModel = viewModel;
        logger.debug("passId=" + viewModel.passId + ", " + "bizType=" + viewModel.bizType + ", "
                + "createDynamicCodeService=" + this.createDynamicCodeService);

        // Inflated without attaching, then added to the container only after the secondary row is
        // configured.
        ViewGroup clickableArea = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.kb_detail_operation_layout, operationsCon, false);

        // operation region
        operationViewPager = (OperationViewPager) clickableArea.findViewById(R.id.operation_view_pager);
        operationViewPager.indicatorContainer = (ViewGroup) clickableArea.findViewById(R.id.indicator_container);
        // Keeps up to 20 neighbouring pages alive, so views built for operations are retained
        // rather than rebuilt while swiping.
        operationViewPager.setOffscreenPageLimit(20);

        // Secondary operation region
        AULinearLayout secondOpLayout = (AULinearLayout) clickableArea.findViewById(R.id.secondary_operation_layout);
        AUTextView secondAltText = (AUTextView) clickableArea.findViewById(R.id.tv_secondary_altText);
        AUTextView secondTitle = (AUTextView) clickableArea.findViewById(R.id.tv_secondary_title);
        // Example: altText "A" and title "B" show as "A，" followed by "B". If only one is set, the
        // missing one is written back into the model as "" and the alt text is shown unchanged.
        if (StringUtils.isNotEmpty(viewModel.altText) || StringUtils.isNotEmpty(viewModel.title)) {
            secondOpLayout.setVisibility(View.VISIBLE);
            String shownAltText;
            if (StringUtils.isNotEmpty(viewModel.altText) && StringUtils.isNotEmpty(viewModel.title)) {
                shownAltText = viewModel.altText + "，";
            } else {
                viewModel.altText = viewModel.altText == null ? "" : viewModel.altText;
                viewModel.title = viewModel.title == null ? "" : viewModel.title;
                shownAltText = viewModel.altText;
            }
            secondAltText.setText(shownAltText);
            secondTitle.setText(viewModel.title);

            // With a URL, the whole row opens it through PassFieldActionHandler as a "url" action;
            // without one, the row is shown but does not respond to taps.
            if (StringUtils.isNotEmpty(viewModel.url)) {
                secondOpLayout.setClickable(true);
                secondOpLayout.setOnClickListener(new PassFieldActionHandler(context,
                        "url", viewModel.url, null, null, activityApp));
            } else {
                secondOpLayout.setClickable(false);
            }
        } else {
            secondOpLayout.setVisibility(View.GONE);
        }
        operationsCon.addView(clickableArea);

        // 支持动态码
        if (supportDynamicCode) {
            // Both objects are rebuilt on every supporting refresh; the handler targets the new
            // pager, and the controller is keyed by passId.
            this.dynamicCodeUpdateHandler = new QrCodeUpdateHandler(Looper.getMainLooper(), operationViewPager);
            // 创建生命周期控制器
            this.lifeCircleController = new DynamicCodeServiceLifeCircleController(context,
                    this.dynamicCodeUpdateHandler, viewModel.passId);
        }

        // trendurl
        final DynamicMsgView notification = (DynamicMsgView) clickableArea.findViewById(R.id.flight_dynamic_view);
        final View gap = (View) clickableArea.findViewById(R.id.flight_dynamic_view_gap_for_viewer_pager);
        // The notice and the gap view above the pager are shown or hidden together, based only on
        // whether trendUrl is non-empty.
        if (StringUtils.isNotEmpty(viewModel.trendUrl)) {
            gap.setVisibility(View.VISIBLE);
            notification.setVisibility(View.VISIBLE);
            notification.setBackground(viewModel.bgColor);
            notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 没网不可点击
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        SimpleToast.makeToast(context, R.string.alipass_nonetwork_toast, 0)
                                .show();
                        return;
                    }
                    // The bundle carries the trend URL under "u", a localized title under "dt" and
                    // two fixed flags, and is then passed to startMicroApp with two fixed app ids.
                    Bundle params = new Bundle();
                    params.putString("u", viewModel.trendUrl);
                    params.putString("dt", context.getString(R.string.kb_operation_travel_dynamic));
                    params.putString("st", "YES");
                    params.putString("sb", "NO");
                    AlipassHelper.startMicroApp("20000021",
                            "20000067", params);
                }
            });
        } else {
            gap.setVisibility(View.GONE);
            notification.setVisibility(View.GONE);
        }

        // 如果超过1个，显示指示圆点
        List<Operation> operations = filterOperations(viewModel.operations);
        // The dots depend on the filtered count. Example: text plus app with the checker enabled
        // filters to 1 item, so the indicator is hidden.
        boolean multipleOperations = operations != null && operations.size() > 1;
        View indicatorCon = (View) clickableArea.findViewById(R.id.indicator_container);
        indicatorCon.setVisibility(multipleOperations ? View.VISIBLE : View.GONE);

        operationViewPager.setBackgroundColor(viewModel.bgColor);
        // Operations are set last, after the indicator container and background are in place.
        operationViewPager.setOperations(operations);
    }

    public void setOperationViewPagerTop(int topMargin) {
        // Does nothing before the first successful refresh; it assumes the pager's parent gives it
        // RelativeLayout parameters.
        if (operationViewPager != null) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) operationViewPager
                    .getLayoutParams();
            relativeLayoutParams.topMargin = topMargin;
            operationViewPager.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * 是否是合法的Operation
     */
    public static boolean isValidOperation(Operation operation) {
        // Formats are matched case-insensitively, and each format also requires the matching
        // Operation subclass; any mismatch or unknown format returns false.
        boolean isValid = false;
        if (operation != null) {
            String format = operation.getFormat();
            // A text operation is valid once any message entry has a non-empty label or value.
            if ("text".equalsIgnoreCase(format)) {
                // text字段，文本内容需不为空
                if (operation instanceof Operation.OperationText) {
                    Operation.OperationText operationText = (Operation.OperationText) operation;
                    if (operationText.getMessage() != null && operationText.getMessage().size() > 0) {
                        for (Operation.OperationText.MessageText messageText : operationText.getMessage()) {
                            if (messageText != null
                                    && (StringUtils.isNotEmpty(messageText.getLabel()) || StringUtils
                                            .isNotEmpty(messageText.getValue()))) {
                                isValid = true;
                                break;
                            }
                        }
                    }
                }
            } else if ("barcode".equalsIgnoreCase(format)
                    || "qrcode".equalsIgnoreCase(format)) {
                // 文字码/二维码，内容不为空
                if (operation instanceof Operation.OperationString) {
                    // Barcode, QR code and, below, url operations need a non-empty string message.
                    isValid = StringUtils.isNotEmpty(((Operation.OperationString) operation).getMessage());
                }
            } else if ("img".equalsIgnoreCase(format)) {
                if (operation instanceof Operation.OperationImg) {
                    Operation.OperationImg operationImg = (Operation.OperationImg) operation;
                    // An image counts if it has either an image URL or alt text, so a missing
                    // image can fall back to text.
                    if ((operationImg.getMessage() != null && StringUtils.isNotEmpty(operationImg.getMessage().getImg()))
                            || StringUtils.isNotEmpty(operationImg.getAltText())) {
                        isValid = true;
                    }
                }
            } else if ("app".equalsIgnoreCase(format)) {
                if (operation instanceof Operation.OperationApp) {
                    Operation.OperationApp operationApp = (Operation.OperationApp) operation;
                    // App operations need only a non-null message; OperationAppClickListener reads
                    // its fields without a null check.
                    isValid = operationApp.getMessage() != null;
                }
            } else if ("url".equalsIgnoreCase(format)) {
                if (operation instanceof Operation.OperationString) {
                    isValid = StringUtils.isNotEmpty(((Operation.OperationString) operation).getMessage());
                }
            } else if ("dbarcode".equalsIgnoreCase(format) || "dqrcode".equalsIgnoreCase(format)
                    || "passdqrcode".equalsIgnoreCase(format) || "stamp".equalsIgnoreCase(format)) {
                // Dynamic, stamp, merchant dynamic and double offline formats are accepted without
                // any content check.
                isValid = true;
            } else if (AlipassInfo.isMerchantDynamicCode(format)) {
                isValid = true;
            } else if (AlipassInfo.isDoubleOfflineCode(format)) {
                isValid = true;
            }
        }
        return isValid;
    }

}
