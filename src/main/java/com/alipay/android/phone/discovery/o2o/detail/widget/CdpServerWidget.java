/*
 * Shows one configurable promotional slot on the detail page and hides itself entirely when there
 * is no shop info. The slot is an image, possibly animated, when the data has one; otherwise it is
 * a text row with an icon and an optional arrow. initView inflates the layout and locates the
 * image and the stub. bindData can be called repeatedly: it resets both parts, fills one of them,
 * installs the click handler and logs an exposure. The click listener reads actionUrl, type and
 * shopId, which bindData writes, so a click uses the most recent binding.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.CdpServerDelegateData;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.multimedia.widget.APMGifView;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页的视觉cdp区块，可定制化
 *
 */

public class CdpServerWidget extends APLinearLayout {


    /**
     * Set by each bindData call. The click handler opens this URL, and whether it is empty also
     * decides the arrow and background of the text row.
     */
    private String          actionUrl;
    private String          type;
    private String          shopId;

    ////////////////运营位/////////////////////
    private APMGifView      cdpImage;
    /**
     * Null until the first binding that has a title and no image inflates the stub. The inflated
     * view and its three children are then reused for later bindings.
     */
    private APLinearLayout  promotionsView;
    private ImageView       promotionsIcon;
    private TextView        promotionsText;
    private ImageView       promotionsArrow;
    /**
     * Inflated at most once. After inflate() the stub leaves the hierarchy, which is why
     * promotionsView is checked for null first.
     */
    private ViewStub        textStub;


    public CdpServerWidget(Context context) {
        super(context);
        initView();
    }

    public CdpServerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // Inflates the layout into this view itself, so the ids below are found among its
        // children.
        inflate(getContext(), R.layout.merchant_delegate_cdp_server ,this);
        cdpImage = (APMGifView) findViewById(R.id.cdp_image);
        textStub = (ViewStub) findViewById(R.id.cdp_text);
    }


    /**
     * 刷新UI逻辑：
     * 有图片时展示运营位图片，否则有标题时展示文字运营位
     */
    public void bindData(final CdpServerDelegateData cdpServerDelegateData, String spmExp,final String spmClick) {

        // With no shop info the whole widget is hidden, and no click handler or exposure log is
        // set up.
        if(cdpServerDelegateData.shopInfo == null){
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        actionUrl = cdpServerDelegateData.actionUrl;
        type = cdpServerDelegateData.type;
        // Both parts are hidden first so a rebind with different content never leaves the previous
        // image or text row showing. If neither image nor title is set, the widget stays visible
        // but empty.
        cdpImage.setVisibility(View.GONE);
        shopId = cdpServerDelegateData.shopInfo != null ? cdpServerDelegateData.shopInfo.shopId : "";

        if (promotionsView != null) {
            promotionsView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cdpServerDelegateData.image)) {
            // 设置运营位Item
            cdpImage.setVisibility(View.VISIBLE);
            String path = cdpServerDelegateData.image;
            // Requests the nearest size the helper offers for a square whose sides are the screen
            // width.
            Size size = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.getScreenWidth(), CommonUtils.getScreenWidth());
            APImageLoadRequest loader = new APImageLoadRequest();
            cdpImage.setTag(ImageBrowserHelper.getTagId(), path);
            ImageBrowserHelper.DownloadListener callback = new ImageBrowserHelper.DownloadListener(cdpImage, 0);
            callback.setAlwaysShow(false);
            loader.imageView = cdpImage;
            loader.path = path;
            loader.width = size.getWidth();
            loader.height = size.getHeight();
            loader.callback = callback;
            loader.detectedGif = true;
            ImageBrowserHelper.getInstance().loadImage(loader,"O2O_detail");
        } else if(!TextUtils.isEmpty(cdpServerDelegateData.title)){
            // The text row is inflated lazily, on the first title-only binding.
            if (promotionsView == null) {
                promotionsView = (APLinearLayout) textStub.inflate();
                promotionsIcon = (ImageView) findViewById(R.id.merchant_promotions_icon);
                promotionsText = (TextView) findViewById(R.id.merchant_promotions_text);
                promotionsArrow = (ImageView) findViewById(R.id.merchant_promotions_arrow);
            }

            promotionsView.setVisibility(View.VISIBLE);
            promotionsText.setText(cdpServerDelegateData.title);
            ImageBrowserHelper.getInstance().bindOriginalImage(promotionsIcon, cdpServerDelegateData.icon,
                    R.drawable.icon_cu,"O2O_detail");

            // Without an action URL the row shows no arrow and a plain white background. The click
            // listener below is still installed either way.
            if (TextUtils.isEmpty(actionUrl)) {
                promotionsArrow.setVisibility(View.GONE);
                promotionsView.setBackgroundResource(R.color.white);
            }else {
                promotionsArrow.setVisibility(View.VISIBLE);
                promotionsView.setBackgroundResource(com.alipay.android.phone.o2o.o2ocommon.R.drawable.common_item_bg);
            }
        }

        SpmMonitorWrap.setViewSpmTag(spmClick, this);
        // A new listener replaces the previous one on each binding.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are ignored, so the URL is not opened
                // twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                AlipayUtils.executeUrl(actionUrl);
                Map<String, String> clickArg = new HashMap<String, String>();
                clickArg.put("shopid", shopId);
                clickArg.put("itemid", type);
                SpmMonitorWrap.behaviorClick(getContext(), spmClick, clickArg);
            }
        });
        // An exposure event is logged on every bindData call that has shop info, not only the
        // first.
        Map<String, String> exposeArg = new HashMap<String, String>();
        exposeArg.put("shopid", shopId);
        SpmMonitorWrap.behaviorExpose(getContext(), spmExp, exposeArg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation is started only when the image is currently shown at attach time.
        if (cdpImage.isShown()) {
            cdpImage.startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors onAttachedToWindow, so the image stops animating once the widget leaves the
        // window.
        if (cdpImage.isShown()) {
            cdpImage.stopAnimation();
        }
    }
}
