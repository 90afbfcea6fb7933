/*
 * Binds a pass's header model onto a single cached header view in a recycler list. It sets the
 * brand, item and price texts, and decides by measuring whether item C fits beside item B or moves
 * to a second line. It then picks either a dynamic-code operation region or the static purchase
 * and secondary-link controls, and switches between the sharer's top bar and the normal logo bar.
 * It sets the share button state, whose taps run share or cancel-share RPCs that are stored on the
 * hosting activity. Bind state lives partly in this delegate's fields (last operations JSON,
 * lazily built layout params), so it carries over from one bind to the next.
 */
package telvilix.adapter2;

import telvilix.OperationParser;
import telvilix.ShareInfo2;
import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter.DetailAdapter;
import telvilix.adapter.DetailAdapter.DetailCallback;
import com.alipay.mobile.alipassapp.biz.rpc.ShareCancelRequest;
import com.alipay.mobile.alipassapp.biz.rpc.PassShareRpcModel;
import telvilix.helper.DisplayMetricsUtil2;
import telvilix.model.HeaderModel;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareReq;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.operation.OperationApi;
import com.alipay.mobile.alipassapp.ui.operation.model.OperationViewModel;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public final class HeaderAdapterDelegate extends AdapterDelegate {
    /**
     * Host screen. It supplies resources and the inflater, and stores the RPC executors and flags
     * that the share buttons create and reuse.
     */
    O2OPassDetailActivity activity;
    /**
     * Operations JSON last pushed into the operation region. Rebinding with the same JSON skips a
     * rebuild of that region.
     */
    private String lastOperations;
    /**
     * Callback that owns purchase-button rendering and recolors the notch circles' backgrounds for
     * this header.
     */
    private DetailCallback shareController;
    /**
     * The one inflated header view. onCreateViewHolder creates it on the first call and returns
     * its tagged holder afterwards.
     */
    private View headerView = null;
    /**
     * Number of list items after the header: 2 with a purchase button, otherwise 1. It is
     * recomputed on each bind.
     */
    private int headerOffset = 0;
    /**
     * Created once, on the first bind that places the header last. Reused afterwards.
     */
    private LinearLayout.LayoutParams bottomLayoutParams = null;
    /**
     * Created once, on the first bind with no logo or with the header last. The topMargin set on
     * it for the no-logo case persists.
     */
    private LinearLayout.LayoutParams headerLayoutParams = null;
    /**
     * Builds and refreshes the dynamic operation region. It also provides the lifecycle controller
     * that is handed to the activity.
     */
    private OperationApi operationApi = new OperationApi();

    public HeaderAdapterDelegate(O2OPassDetailActivity activity, DetailCallback shareController) {
        super(1);
        this.activity = activity;
        this.shareController = shareController;
    }

    @Override
    public boolean isForViewType(Object list, int position) {
        // Claims the position only when the element at it is a HeaderModel. The untyped data
        // object is assumed to be a List.
        return ((List) list).get(position) instanceof HeaderModel;
    }

    @Override
    public void onBindViewHolder(@NonNull Object data, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The holder always wraps the single cached headerView. Any visibility set on an earlier
        // bind stays in place unless a branch below overwrites it.
        List<Object> list = (List<Object>) data;
        final HeaderViewHolder2 headerViewHolder = (HeaderViewHolder2) holder;
        final HeaderModel model = (HeaderModel) list.get(position);
        if (StringUtils.isNotEmpty(model.getBrandName())) {
            //品牌名
            headerViewHolder.brandName.setVisibility(View.VISIBLE);
            headerViewHolder.brandName.setText(model.getBrandName());
        }
        if (StringUtils.isNotEmpty(model.getItemNameA())) {
            headerViewHolder.itemA.setVisibility(View.VISIBLE);
            headerViewHolder.itemA.setText(model.getItemNameA());
        }
        // A null unit becomes an empty string, so that item B and item C concatenate cleanly, e.g.
        // "20" + "" gives "20".
        String unit_value = "";
        if (null != model.getItemUtil()) {
            unit_value = model.getItemUtil();
        }

        if (StringUtils.isNotEmpty(model.getItemNameB())) {
            headerViewHolder.itemB.setVisibility(View.VISIBLE);
            // Two or more non-ASCII characters shrink item B to 24dp. For example, two CJK
            // characters in the name plus unit trigger it, while a single one does not.
            if (HeaderViewHolder2.hasWideChars((model.getItemNameB() + unit_value))) {
                headerViewHolder.itemB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            }
            headerViewHolder.itemB.setText((model.getItemNameB() + unit_value));
            headerViewHolder.itemB.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (StringUtils.isNotEmpty(model.getItemNameC())) {
            // item C must hold its text before measuring, so it is bound here even though it may
            // be replaced by the backup view below.
            headerViewHolder.itemC = (AUTextView) headerViewHolder.headerContentWrap.findViewById(R.id.item_c);
            HeaderViewHolder2.bindItemC(headerViewHolder.itemC, model);
            //计算b和c宽度是否需要换行
            boolean needChangeLine = false;
            // An UNSPECIFIED spec of 0 measures each view at its natural unwrapped width.
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            headerViewHolder.itemB.measure(makeMeasureSpec, makeMeasureSpec);
            headerViewHolder.itemC.measure(makeMeasureSpec, makeMeasureSpec);
            int itemBwidth = headerViewHolder.itemB.getMeasuredWidth();
            int itemCwidth = headerViewHolder.itemC.getMeasuredWidth();
            float density = DisplayMetricsUtil2.getDisplayMetrics(activity).density;
            // Fixed horizontal space in pixels. At density 3 this is 60 border + 18 margin + 42
            // padding = 120px, so on a 1080px screen a wrap happens once B and C together reach
            // 960px.
            int boder_border = (int) (density * 10 * 2);
            int margin = (int) (density * 6);
            int padding = (int) (density * 14);
            // Compares against the full screen width, not against the container's actual width.
            if ((itemBwidth + itemCwidth + boder_border + margin + padding) >= DisplayMetricsUtil2.getDisplayMetrics(activity).widthPixels) {
                needChangeLine = true;
            }
            //动态设置两行显示的ITEM的行间距
            int v = (int) (16 * DisplayMetricsUtil2.getDisplayMetrics(activity).density);
            LinearLayout.LayoutParams containLayoutParam = (LinearLayout.LayoutParams) headerViewHolder.containerWrap.getLayoutParams();
            if (needChangeLine) {
                // In the wrapped case the inline item_c is hidden, and item_c_backup on its own
                // row takes the text and the strike-through.
                headerViewHolder.headerContentWrap.findViewById(R.id.item_c).setVisibility(View.GONE);
                headerViewHolder.headerContentWrap.findViewById(R.id.item_c_backup).setVisibility(View.VISIBLE);
                headerViewHolder.itemC = (AUTextView) headerViewHolder.headerContentWrap.findViewById(R.id.item_c_backup);
                HeaderViewHolder2.bindItemC(headerViewHolder.itemC, model);
                //setMargin
                containLayoutParam.setMargins(0, v, 0, 0);
                headerViewHolder.containerWrap.setLayoutParams(containLayoutParam);
            } else {
                headerViewHolder.headerContentWrap.findViewById(R.id.item_c).setVisibility(View.VISIBLE);
                headerViewHolder.headerContentWrap.findViewById(R.id.item_c_backup).setVisibility(View.GONE);
                headerViewHolder.itemC = (AUTextView) headerViewHolder.headerContentWrap.findViewById(R.id.item_c);
                HeaderViewHolder2.bindItemC(headerViewHolder.itemC, model);
                containLayoutParam.setMargins(0, v, 0, v);
                headerViewHolder.containerWrap.setLayoutParams(containLayoutParam);
            }
        }

        if (StringUtils.isNotEmpty(model.getMinus())) {
            headerViewHolder.minusTag.setText(model.getMinus());
            // Taps log the click event before opening the minus URL.
            headerViewHolder.minusTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpmMonitorWrap.behaviorClick(activity, "a5.b15.c13.d875", activity.mergeExtParams(null));
                    AlipayUtils.executeUrl(model.getMinusUrl());
                }
            });
            SpmMonitorWrap.setViewSpmTag("a5.b15.c13.d875", headerViewHolder.minusTag);
            headerViewHolder.minusTag.setVisibility(View.VISIBLE);
        } else {
            headerViewHolder.minusTag.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(model.getPresentDesc())) {
            headerViewHolder.presentDesc.setVisibility(View.VISIBLE);
            headerViewHolder.presentDesc.setText(model.getPresentDesc());
        } else {
            headerViewHolder.presentDesc.setVisibility(View.GONE);
        }

        // The parser is built even when operations are empty. The isNotEmpty check below comes
        // first, so the type checks are only consulted for non-empty JSON.
        OperationParser operationParser = new OperationParser(model.getOperations());
        // Dynamic-code branch. It runs only when operations are present, are none of the app,
        // exchange or URL types, and the button status is on. Every other case falls through to
        // the static branch.
        if (StringUtils.isNotEmpty(model.getOperations()) && (!operationParser.isAppOperation()
                && !operationParser.isExchangeOperation() && !operationParser.isUrlOperation())
                && model.isBtnStatus()) {
            //动态码
            OperationViewModel vm = new OperationViewModel();
            vm.passId = model.getPassId();
            vm.bgColor = model.getBgColor();
            vm.jsonOperations = model.getOperations();
            // Secondary-operation fields are remapped into the view model: subtitle becomes
            // altText, title stays title, and description becomes url.
            if (StringUtils.isNotEmpty(model.getSecondOperations())) {
                ShareInfo2 shareInfo2 = OperationParser.parseJson(model.getSecondOperations(), ShareInfo2.class);
                vm.altText = shareInfo2.subtitle;
                vm.title = shareInfo2.title;
                vm.url = shareInfo2.description;
            }
            headerViewHolder.operationStub.setVisibility(View.VISIBLE);
            // Rebuilds the region when no operations have been applied yet or when the JSON
            // changed. An identical rebind leaves the existing region untouched.
            if (!StringUtils.isNotEmpty(lastOperations) || !lastOperations.equals(vm.jsonOperations)) {
                operationApi.refreshOperationRegion(activity.getActivityApp(), headerViewHolder.operationStub, vm);
                operationApi.setOperationViewPagerTop(16);
                lastOperations = vm.jsonOperations;
            }
            // Reassigned on every bind so the activity always holds the current operation
            // lifecycle controller.
            activity.dynamicCodeController = operationApi.getLifeCircleController();
            headerViewHolder.btnWrap.setVisibility(View.GONE);
            headerViewHolder.secondaryOperationLayout.setVisibility(View.GONE);
        } else {
            //静态码
            if (shareController.canPurchase()) {
                // The callback decides how the button wrap, text and progress bar look. When
                // purchasing is not possible, the wrap is simply hidden.
                shareController.onPurchaseViewChanged(headerViewHolder.btnWrap, headerViewHolder.btnText, headerViewHolder.btnProgress);
            } else {
                headerViewHolder.btnWrap.setVisibility(View.GONE);
            }
            headerViewHolder.operationStub.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(model.getSecondOperations())) {
                final ShareInfo2 shareInfo = OperationParser.parseJson(model.getSecondOperations(), ShareInfo2.class);
                // A full-width comma joins subtitle and title only when both are present.
                // Otherwise the alt text is cleared so stale text is not shown.
                if (StringUtils.isNotEmpty(shareInfo.subtitle) && StringUtils.isNotEmpty(shareInfo.title)) {
                    headerViewHolder.secondaryAltText.setText(shareInfo.subtitle + "，");
                } else {
                    headerViewHolder.secondaryAltText.setText("");
                }
                headerViewHolder.secondaryTitle.setText(shareInfo.title);
                SpmMonitorWrap.setViewSpmTag("a5.b15.c13.d892", headerViewHolder.secondaryOperationLayout);
                headerViewHolder.secondaryOperationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the secondary link held in the description field, then logs the
                        // click.
                        AlipayUtils.executeUrl(shareInfo.description);
                        SpmMonitorWrap.behaviorClick(activity, "a5.b15.c13.d892", activity.mergeExtParams(null));
                    }
                });
                headerViewHolder.secondaryOperationLayout.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.secondaryOperationLayout.setVisibility(View.GONE);
            }
        }

        if (StringUtils.isNotEmpty(model.getSalesDesc())) {
            headerViewHolder.salesDesc.setVisibility(View.VISIBLE);
            String dateTo = activity.getResources().getString(R.string.o2o_pass_date_to);
            // Descriptions longer than 26 characters get a line break after every occurrence of
            // the localized date-to word, since replace covers all matches. Shorter ones are shown
            // as-is.
            if (model.getSalesDesc().length() > 26) {
                String str = model.getSalesDesc().replace(dateTo, dateTo + "\n");
                headerViewHolder.salesDesc.setText(str);
            } else {
                headerViewHolder.salesDesc.setText(model.getSalesDesc());
            }
        }
        // A sharer id switches to the shared-pass layout: the sharer's avatar and nickname text,
        // with the shared-top notch circles.
        if (StringUtils.isNotEmpty(model.getShareUserId())) {
            //分享流程
            headerViewHolder.topWrap.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the circles still take up their layout space.
            headerViewHolder.leftCircle.setVisibility(View.INVISIBLE);
            headerViewHolder.rightCircle.setVisibility(View.INVISIBLE);
            headerViewHolder.shareTopWrap.setVisibility(View.VISIBLE);
            headerViewHolder.shareContext.setText(model.getShareNickNameText());
            headerViewHolder.logoTop.setVisibility(View.VISIBLE);
            headerViewHolder.logoTop.setBorderWidth(1);
            headerViewHolder.logoTop.setBorderColor(activity.getResources().getColor(R.color.o2o_alipass_logo_border));
            // Avatar loaded at 180x180, with the default avatar drawable used as both placeholder
            // and error image.
            ImageBrowserHelper.getInstance().bindImage(headerViewHolder.logoTop, model.getShareHeaderImg(), R.drawable.o2o_default_avatar, R.drawable.o2o_default_avatar, 180, 180, "O2O_voucher");
            // The current drawable of each circle's background is assumed to be a
            // GradientDrawable. The callback recolors it.
            GradientDrawable le = (GradientDrawable) headerViewHolder.leftCircleTop.getBackground().getCurrent();
            GradientDrawable ri = (GradientDrawable) headerViewHolder.rightCircleTop.getBackground().getCurrent();

            shareController.onBackgroundChanged(le, ri);
        } else {
            //非分享
            headerViewHolder.shareTopWrap.setVisibility(View.GONE);
            headerViewHolder.topWrap.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(model.getLogo())) {
                headerViewHolder.logo.setVisibility(View.VISIBLE);
                headerViewHolder.logo.setBorderWidth(1);
                headerViewHolder.logo.setBorderColor(activity.getResources().getColor(R.color.o2o_alipass_logo_border));
                ImageBrowserHelper.getInstance().bindImage(headerViewHolder.logo, model.getLogo(), R.drawable.o2o_default_lorrezo, R.drawable.o2o_default_lorrezo, 180, 180, "O2O_voucher");
            } else {
                headerViewHolder.logo.setVisibility(View.GONE);
            }
            // Same recoloring as the shared layout, but applied to the normal top bar's circles.
            GradientDrawable le = (GradientDrawable) headerViewHolder.leftCircle.getBackground().getCurrent();
            GradientDrawable ri = (GradientDrawable) headerViewHolder.rightCircle.getBackground().getCurrent();
            shareController.onBackgroundChanged(le, ri);
        }

        //分享按钮 分享完成和取消分享
        //分享按钮和分享文案完全独立
        if (model.shareCancel()) {
            //取消分享按钮
            headerViewHolder.shareBtn.setClickable(true);
            headerViewHolder.shareBtn.setVisibility(View.VISIBLE);
            // Cancel button: outlined rounded background and text, both in the fixed share-button
            // color.
            headerViewHolder.shareBtn.setBackgroundDrawable(HeaderViewHolder2.createButtonBackground(activity.getResources().getColor(R.color.o2o_alipass_share_btn)));
            headerViewHolder.shareBtn.setText(activity.getString(R.string.o2o_pass_do_cancel_share));
            headerViewHolder.shareBtn.setTextColor(activity.getResources().getColor(R.color.o2o_alipass_share_btn));
            SpmMonitorWrap.setViewSpmTag("a5.b15.c13.d451", headerViewHolder.shareBtn);
            headerViewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored entirely, and no click is logged for them.
                    if (!CommonUtils.isFastClick()) {
                        String passId = model.getPassId();
                        // Request and executor are built once and kept on the activity. Later taps
                        // rerun the same request, which carries the pass id from the bind that
                        // created it.
                        if (activity.cancelShareExecutor == null) {
                            PassShareCancelReq req = new PassShareCancelReq();
                            req.passId = passId;
                            activity.cancelShareRpc = new ShareCancelRequest(req, LoadingMode.CANCELABLE_LOADING,
                                    activity.getString(R.string.o2o_pass_do_share_canceling));
                            activity.cancelShareExecutor = new RpcExecutor<>(activity.cancelShareRpc, activity);
                            // The activity receives the RPC result callbacks.
                            activity.cancelShareExecutor.setListener(activity);
                        }
                        // The click is logged after the RPC starts, with the pass id as an extra
                        // parameter.
                        activity.cancelShareExecutor.run();
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("passid", model.getPassId());
                        SpmMonitorWrap.behaviorClick(activity, "a5.b15.c13.d451", activity.mergeExtParams(ext));
                    }
                }
            });

        } else if (model.getIsPassShare().equals("1")) {
            //分享按钮
            headerViewHolder.shareBtn.setVisibility(View.VISIBLE);
            // Share button is drawn in the pass's background color, with text in that color.
            headerViewHolder.shareBtn.setBackgroundDrawable(HeaderViewHolder2.createButtonBackground(model.getBgColor()));
            headerViewHolder.shareBtn.setText(activity.getString(R.string.o2o_pass_do_share));
            headerViewHolder.shareBtn.setTextColor(model.getBgColor());
            headerViewHolder.shareBtn.setClickable(true);
            SpmMonitorWrap.setViewSpmTag("a5.b15.c13.d422", headerViewHolder.shareBtn);
            headerViewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        String passId = model.getPassId();
                        // While shareInProgress is true, taps only log the click and no share
                        // request is sent. The flag is set before run() so that a second tap
                        // cannot start another request.
                        if (!activity.shareInProgress) {
                            // As with cancel, the executor is created lazily and reused on later
                            // taps.
                            if (activity.shareExecutor == null) {
                                PassShareReq req = new PassShareReq();
                                req.passId = passId;
                                activity.shareRpc = new PassShareRpcModel(req, LoadingMode.CANCELABLE_LOADING,
                                        activity.getString(R.string.o2o_pass_loading));
                                activity.shareExecutor = new RpcExecutor<>(activity.shareRpc, activity);
                                activity.shareExecutor.setListener(activity);
                            }
                            activity.shareInProgress = true;
                            activity.shareExecutor.run();
                        }
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("passid", model.getPassId());
                        SpmMonitorWrap.behaviorClick(activity, "a5.b15.c13.d422", activity.mergeExtParams(ext));
                    }
                }
            });
        } else if (model.getIsPassShare().equals("2")) {
            //分享中
            headerViewHolder.shareBtn.setVisibility(View.VISIBLE);
            headerViewHolder.shareBtn.setBackgroundDrawable(HeaderViewHolder2.createButtonBackground(activity.getResources().getColor(R.color.o2o_alipass_share_btn)));
            headerViewHolder.shareBtn.setText(activity.getString(R.string.o2o_pass_do_share_ing));
            headerViewHolder.shareBtn.setTextColor(activity.getResources().getColor(R.color.o2o_alipass_share_btn));

        } else {
            //没有分享字段
            headerViewHolder.shareBtn.setVisibility(View.GONE);
        }

        // Example: with a purchase button and a list of 3, the header at position 1 is last
        // because 3 == 2 + 1.
        headerOffset = (DetailAdapter.hasPurchaseButton ? 2 : 1);
        if ((StringUtils.isEmpty(((HeaderModel) list.get(position)).getLogo()) && (headerLayoutParams == null)) || ((list.size() == (headerOffset + position)) && (headerLayoutParams == null))) {
            headerLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (StringUtils.isEmpty(((HeaderModel) list.get(position)).getLogo())) {
            // Negative top margin in pixels pulls the content up when there is no logo.
            headerLayoutParams.topMargin = -48;
        }
        // When the header is the last content item, the bottom view is shown and the whole item
        // fills the parent with a 72px bottom margin.
        if (list.size() - headerOffset == position) {
            headerViewHolder.bottomView.setVisibility(View.VISIBLE);
            if (bottomLayoutParams == null) {
                bottomLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                bottomLayoutParams.bottomMargin = 72;
            }
            headerViewHolder.itemView.setLayoutParams(bottomLayoutParams);

        }
        // Same two conditions as the creation check above, so headerLayoutParams is non-null here.
        if (StringUtils.isEmpty(((HeaderModel) list.get(position)).getLogo()) || list.size() - headerOffset == position) {
            headerViewHolder.headerContentWrap.setLayoutParams(headerLayoutParams);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderViewHolder2 headerViewHolder;
        // Only the first call inflates. Later calls return the holder stored in the view's tag, so
        // the recycler always gets the same holder and view.
        if (null == headerView) {
            headerView = activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_header, parent, false);
            headerViewHolder = new HeaderViewHolder2(headerView);
            headerView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder2) headerView.getTag();
        }
        return headerViewHolder;
    }

    /**
     * Holds lookups into the header layout. bind swaps itemC between item_c and item_c_backup.
     */
    static final class HeaderViewHolder2 extends RecyclerView.ViewHolder {

        View topWrap;
        View shareTopWrap;
        AULinearLayout headerContentWrap;
        AULinearLayout containerWrap;
        AUTextView brandName;
        AUTextView itemA;
        AUTextView itemB;
        AUTextView itemC;
        AULinearLayout btnWrap;
        TextView btnText;
        AUProgressBar btnProgress;
        AURelativeLayout operationStub;
        private View bottomView;
        View leftCircle;
        View rightCircle;
        View leftCircleTop;
        View rightCircleTop;
        BorderCircleImageView logo;
        BorderCircleImageView logoTop;
        AUTextView shareContext;
        AUTextView shareBtn;
        AULinearLayout secondaryOperationLayout;
        AUTextView secondaryAltText;
        AUTextView secondaryTitle;
        AUTextView minusTag;
        AUTextView salesDesc;
        AUTextView presentDesc;

        public HeaderViewHolder2(View itemView) {
            super(itemView);
            topWrap = itemView.findViewById(R.id.top_wrap);
            shareTopWrap = itemView.findViewById(R.id.share_top_wrap);
            headerContentWrap = (AULinearLayout) itemView.findViewById(R.id.header_content_wrap);
            containerWrap = (AULinearLayout) itemView.findViewById(R.id.container_b_c);
            brandName = (AUTextView) itemView.findViewById(R.id.brand_name);
            itemA = (AUTextView) itemView.findViewById(R.id.item_a);
            itemB = (AUTextView) itemView.findViewById(R.id.item_b);
            itemC = (AUTextView) itemView.findViewById(R.id.item_c);
            btnWrap = (AULinearLayout) itemView.findViewById(R.id.btn_wrap);
            btnText = (TextView) itemView.findViewById(R.id.btn_text);
            btnProgress = (AUProgressBar) itemView.findViewById(R.id.btn_progress);
            operationStub = (AURelativeLayout) itemView.findViewById(R.id.operation_stub);
            secondaryOperationLayout = (AULinearLayout) itemView.findViewById(R.id.secondary_operation_layout);
            secondaryAltText = (AUTextView) itemView.findViewById(R.id.tv_secondary_altText);
            secondaryTitle = (AUTextView) itemView.findViewById(R.id.tv_secondary_title);
            salesDesc = (AUTextView) itemView.findViewById(R.id.sales_desc);
            logo = (BorderCircleImageView) itemView.findViewById(R.id.logo);
            bottomView = itemView.findViewById(R.id.bottom_view);
            leftCircle = itemView.findViewById(R.id.left_circle);
            rightCircle = itemView.findViewById(R.id.right_circle);
            leftCircleTop = itemView.findViewById(R.id.left_circle_top);
            rightCircleTop = itemView.findViewById(R.id.right_circle_top);
            logoTop = (BorderCircleImageView) itemView.findViewById(R.id.logo_top);
            shareContext = (AUTextView) itemView.findViewById(R.id.share_context);
            shareBtn = (AUTextView) itemView.findViewById(R.id.share_btn);
            minusTag = (AUTextView) itemView.findViewById(R.id.minus_tag);
            presentDesc = (AUTextView) itemView.findViewById(R.id.present_desc);
            //初始化header一些元素不显示
            logo.setVisibility(View.GONE);
            brandName.setVisibility(View.GONE);
            itemA.setVisibility(View.GONE);
            itemB.setVisibility(View.GONE);
            itemC.setVisibility(View.GONE);
            btnWrap.setVisibility(View.GONE);
            salesDesc.setVisibility(View.GONE);
            shareTopWrap.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }

        /**
         * Builds a rounded outline button background: corner radius 10px and a 2px stroke in
         * colorCode.
         */
        static GradientDrawable createButtonBackground(int colorCode) {
            GradientDrawable drawable = new GradientDrawable();
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Eight radii of 10, one x/y pair per corner.
            RoundRectShape rr = new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null);
            ShapeDrawable bg = new ShapeDrawable(rr);
            ShapeDrawable bg2 = new ShapeDrawable(rr);

            //按下状态：RGB各通道变为80%，透明度不变
            int alpha = colorCode & 0xFF000000;
            // Each channel is extracted, scaled by 0.8 and truncated. For example, 0xFF3366CC
            // becomes 0xFF2851A3 (51→40, 102→81, 204→163).
            int r = (int) ((colorCode >> 16 & 0xff) * 0.8f) << 16;
            int g = (int) ((colorCode >> 8 & 0xff) * 0.8f) << 8;
            int b = (int) ((colorCode & 0xff) * 0.8f);
            bg2.getPaint().setColor(r | g | b | alpha);

            bg.getPaint().setColor(colorCode);
            // Normal and pressed fills are registered on a local state list. Only its current
            // state set is copied onto the returned drawable.
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, bg);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bg2);
            drawable.setState(stateListDrawable.getState());
            int radius = 10;
            drawable.setCornerRadius(radius);
            int strokeWidth = 2;
            drawable.setStroke(strokeWidth, colorCode);
            return drawable;
        }

        //item C 增加删除线逻辑
        static void bindItemC(TextView itemC, HeaderModel model) {
            String unit_value = "";
            if (null != model.getItemUtil()) {
                unit_value = model.getItemUtil();
            }
            if (StringUtils.isNotEmpty(model.getItemNameC())) {
                itemC.setVisibility(View.VISIBLE);
                itemC.setText((model.getItemNameC() + unit_value));
                itemC.getPaint().setFlags(itemC.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // setImportantForAccessibility exists only from API 16, so older devices skip it.
                // On newer ones the struck-through text is excluded from accessibility.
                if (Build.VERSION.SDK_INT >= 16) {
                    itemC.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        }

        /**
         * Counts characters above 127 and returns true as soon as the count reaches 2. Null or
         * all-ASCII text returns false.
         */
        static boolean hasWideChars(String text) {
            int count = 0;
            if (text != null) {
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) > 127) {
                        count++;
                    }
                    if (count > 1) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
