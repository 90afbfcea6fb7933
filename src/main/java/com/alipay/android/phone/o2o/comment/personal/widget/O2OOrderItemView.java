/*
 * Binds one order row in a personal order list: shop logo, name, amounts, creation time, an
 * optional survey entry and a comment button. The constructor inflates the layout and caches child
 * views once, and updateView is called for each bind to fill them. updateView builds a
 * publish-comment URL from the order fields and the caller's source tag, and wires both the row
 * and the button to open it. The source tag is kept in a field that the click handlers read only
 * when tapped, so each bind decides what tracking fires and whether the host screen closes.
 */
package com.alipay.android.phone.o2o.comment.personal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.utils.StateListUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobilecsa.common.service.rpc.model.OrderExtendInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class O2OOrderItemView extends APRelativeLayout {
    /**
     * Computed once when the class loads and shared by all rows: the nearest image size the
     * browser helper supports for an 80x65 dp box, used as the decode size for every logo.
     */
    private static Size imageSize = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(80.0F), CommonUtils.dp2Px(65.0F));
    private APImageView shopLogoView; //商户Log
    private APTextView shopNameView;  //商户名称
    private APTextView descView;      //评论详细信息
    private APTextView timeView;      //时间

    private LinearLayout commentButtonLayout; //评论按钮容器
    private APTextView commentButton;         //评论扭

    private APView lineView;
    private RelativeLayout surveyLayout;
    private APTextView surveyTitleView;

    private OrderDetailDataModel orderDetail;
    /**
     * Source tag from the last updateView call; updateView may rewrite it, and both click handlers
     * read it at tap time.
     */
    String fromSource;

    public O2OOrderItemView(Context context) {
        this(context, null);
    }

    public O2OOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.list_item_my_order, this, true);
        // Both states use the same 2 px light-gray stroke, so pressing changes only the fill
        // colour.
        Drawable defaultBackgroundDrawable = CommonShape.build().setColor(Color.WHITE).setStroke(2, 0xffdddddd).show();
        Drawable pressedBackgroundDrawable = CommonShape.build().setColor(0xffdddddd).setStroke(2, 0xffdddddd).show();
        // The -2 top and bottom insets stretch each shape 2 px past the view's top and bottom
        // edges, so those strokes are drawn outside the bounds and only the side strokes show.
        setBackgroundDrawable(
                StateListUtils.getStateListDrawable(new InsetDrawable(defaultBackgroundDrawable, 0, -2, 0, -2), new InsetDrawable(pressedBackgroundDrawable, 0, -2, 0, -2), null));

        shopLogoView = (APImageView) findViewById(R.id.iv_portrait);
        shopNameView = (APTextView) findViewById(R.id.tv_shop_name);
        descView = (APTextView) findViewById(R.id.tv_desc);
        timeView = (APTextView) findViewById(R.id.tv_time);

        commentButtonLayout = (LinearLayout) findViewById(R.id.btn_comment_layout);
        commentButton = (APTextView) findViewById(R.id.btn_comment);

        lineView = (APView) findViewById(R.id.line_view_order);

        surveyLayout = (RelativeLayout) findViewById(R.id.layout_order_survey);
        surveyTitleView = (APTextView) findViewById(R.id.tv_order_survey_title);
    }

    public void updateLineViewState(boolean isHideLine) {
        lineView.setVisibility(isHideLine ? GONE : VISIBLE);
    }

    /**
     * Must run before any click, since the listeners are attached here; each call replaces the
     * previous listeners. orderDetailData must be non-null, because its fields are read right
     * away.
     */
    public void updateView(OrderDetailDataModel orderDetailData, String fromSource) {

        orderDetail = orderDetailData;
        this.fromSource = fromSource;
        // Joined with a single space; a null text field shows as "null".
        String describeString = orderDetail.orderConsumeAmountText + " " + orderDetail.orderSaveAmountText;
        long orderCreateTime = orderDetail.orderCreateDate;

        // Treats orderCreateDate as epoch milliseconds and formats it in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeString = sdf.format(orderCreateTime);

        ImageBrowserHelper.getInstance().bindImage(shopLogoView, orderDetail.shopLogo, com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail, imageSize.getWidth(), imageSize.getHeight(),
                "O2O_common");

        shopNameView.setText(orderDetail.shopName);
        descView.setText(describeString);
        timeView.setText(timeString);


        OrderExtendInfo info = orderDetail.orderExtendInfo;
        // The survey row shows only when the extend info has a non-empty title; its tap opens the
        // jumpUrl captured at this bind.
        if (info != null && !TextUtils.isEmpty(info.title)) {
            surveyLayout.setVisibility(VISIBLE);
            String surveyTitle = info.title;
            final String jumpUrl = info.jumpUrl;
            surveyTitleView.setText(surveyTitle);
            surveyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(jumpUrl);
                }
            });
        } else {
            surveyLayout.setVisibility(GONE);
        }

        // An order already commented hides the button; else it shows.
        if (orderDetail.isAlreadyComment) {
            commentButtonLayout.setVisibility(GONE);
        } else {
            commentButtonLayout.setVisibility(VISIBLE);
        }

        /** 已评价按钮文案配置  */
        String btnText =  getResources().getString(R.string.kn_order_btn_comment);
        // A labeled block, so the break can skip setText: with no config service the button keeps
        // the text it already had. If reading or parsing the config throws, btnText stays the
        // default string and is still applied.
        setButtonText:
        {
            try {
                ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
                if (configService == null) {
                    // 配置服务不可用时不设置按钮文案
                    break setButtonText;
                }
                String configStr = configService.getConfig("O2O_COMMENT_BE_EVALUATED");
                JSONObject config = JSON.parseObject(configStr);
                // An empty or missing "endTitle" falls back to the default resource string.
                btnText = TextUtils.isEmpty(config.getString("endTitle")) ? getResources().getString(R.string.kn_order_btn_comment) : config.getString("endTitle");
                O2OLog.getInstance().debug("O2OOrderItemView", "GET ConfigService：" +config.toJSONString());
            } catch (Exception e) {
                O2OLog.getInstance().debug("O2OOrderItemView", "parse config error: O2OOrderItemView: " + e.getMessage());
            }
            commentButton.setText(btnText);
        }
        String shopName = orderDetail.shopName;
        try {
            // Form-encodes the shop name for the query string, e.g. "A B" becomes "A+B". UTF-8 is
            // always supported, so the fallback keeps the raw name only in theory.
            shopName = URLEncoder.encode(shopName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            shopName = orderDetail.shopName;
        }
        // Example for order "123", shop "A B" and shop id "9":
        // ...tradeNo=123&shopName=A+B&shopId=9, then from, orderId and orderBizType are appended.
        String commentScheme = String.format("alipays://platformapi/startapp?appId=20000238&target=publishComment&tradeNo=%s", orderDetail.orderId);
        commentScheme = commentScheme+ "&shopName=" + shopName + "&shopId=" + orderDetail.shopId;
        if (!TextUtils.isEmpty(this.fromSource)) {
            // The rewrite is stored in the field, so the tracking branches below and the click
            // handlers match FROM_COMMENT_RESULT_SECOND, never the original value.
            if ("FROM_COMMENT_RESULT".equals(this.fromSource)) {
                this.fromSource = "FROM_COMMENT_RESULT_SECOND";   //[用于MPAAS埋点] from 字段 CommentResult的二次拉取 1
            }
            commentScheme = commentScheme + "&from=" + this.fromSource;
        }
        commentScheme = commentScheme + "&orderId=" + orderDetail.orderId;
        commentScheme = commentScheme + "&orderBizType=" + orderDetail.orderBizType;
        // Final builders let the anonymous listeners read the URL. Both end up holding the same
        // URL, so the row and the button open the same target.
        final StringBuilder itemScheme = new StringBuilder();
        final StringBuilder btnScheme = new StringBuilder();


        // 埋点逻辑
        if (TextUtils.equals(this.fromSource, "FROM_WAITING_COMMENT")) {
            SpmMonitorWrap.setViewSpmTag("a13.b44.c103.d176", this);//[用于MPAAS埋点]
            commentScheme = commentScheme + "&bizSource=MY_WAIT_COMMENT_LIST";
        } else if (TextUtils.equals(this.fromSource, "FROM_COMMENT_RESULT_SECOND")) {
            SpmMonitorWrap.setViewSpmTag("a13.b46.c114.d187", this);
            commentScheme = commentScheme + "&bizSource=COMMENT_RESULT_SUCCESS";
        }

        itemScheme.setLength(0);
        itemScheme.append(commentScheme);
        btnScheme.setLength(0);
        btnScheme.append(commentScheme);

        // The shop id is sent only with the waiting-comment click event; the comment-result branch
        // logs without it.
        final Map<String, String> spmMap = new HashMap<String, String>();
        spmMap.put("shopid", orderDetail.shopId);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //监控
                if (TextUtils.equals(O2OOrderItemView.this.fromSource, "FROM_WAITING_COMMENT")) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-132", "staycomm");//[用于MPA埋点]
                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b44.c103.d176", spmMap);//[用于MPAAS埋点]
                } else if (TextUtils.equals(O2OOrderItemView.this.fromSource, "FROM_COMMENT_RESULT_SECOND")) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-140", "staycomshop");
                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b46.c114.d187");
                }
                if (!TextUtils.isEmpty(itemScheme.toString())) {
                    AlipayUtils.executeUrl(itemScheme.toString());
                    // Closes the host screen after opening the comment page when coming from the
                    // comment result flow. This requires the context to be a BaseActivity.
                    if ("FROM_COMMENT_RESULT_SECOND".equals(O2OOrderItemView.this.fromSource)) {
                        ((BaseActivity)getContext()).finish();
                    }
                }
            }
        });

        // Same tracking and navigation as the row click, so a tap on the button or the row behaves
        // the same.
        commentButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //监控
                if (TextUtils.equals(O2OOrderItemView.this.fromSource, "FROM_WAITING_COMMENT")) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-132", "staycomm");
                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b44.c103.d176", spmMap);
                } else if (TextUtils.equals(O2OOrderItemView.this.fromSource, "FROM_COMMENT_RESULT_SECOND")) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-140", "staycomshop");
                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b46.c114.d187");
                }
                if (!TextUtils.isEmpty(btnScheme.toString())) {
                    AlipayUtils.executeUrl(btnScheme.toString());
                    if ("FROM_COMMENT_RESULT_SECOND".equals(O2OOrderItemView.this.fromSource)) {
                        ((BaseActivity)getContext()).finish();
                    }
                }
            }
        });
    }

}
