/*
 * Builds the header of a card list from an inflated layout that holds a top promotion banner, a
 * card, a QR code view and a container of bottom promotion rows. Most QR code calls are passed
 * unchanged to the QR code view. When tapped, the top banner and each bottom row post a tracking
 * map under "SPM" and then the clicked model on the shared EventBusManager, so subscribers decide
 * what a click does. Bottom rows are rebuilt on the view's message queue, and each one reports an
 * exposure when it is added.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.util.BuscodeLogger;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.android.phone.wallet.buscode.model.CardItemModel;
import com.alipay.android.phone.wallet.buscode.qrcode.BusCodeBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListHeaderView extends LinearLayout {

    private static final BuscodeLogger logger = BuscodeLogger.create("CardListHeaderView");

    /**
     * Looked up once in init; the forwarding methods below rely on them being set.
     */
    public TopPromotionView topView;
    public CardView cardView;
    public QrCodeView qrCodeView;
    public LinearLayout bottomViews;

    public CardListHeaderView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout.
        LayoutInflater.from(context).inflate(PassengerCodeResources.Layout2.card_list_header, this);

        topView = findViewById(PassengerCodeResources.Id.top_view);
        cardView = findViewById(PassengerCodeResources.Id.card_view);
        qrCodeView = findViewById(PassengerCodeResources.Id.qr_code_view);
        bottomViews = findViewById(PassengerCodeResources.Id.bottom_views);
    }

    public void hideTopPromotionView() {
        // INVISIBLE keeps the banner's space in the layout, unlike GONE, so the content below does
        // not shift.
        this.topView.setVisibility(INVISIBLE);
    }

    public void resetRefreshView() {
        qrCodeView.resetRefreshView();
    }

    public void setQrCodeEnable(boolean enabled) {
        qrCodeView.setQrCodeEnable(enabled);
    }

    public void showErrorIndicator(BCBaseResponse.ErrorIndicator errorIndicator) {
        qrCodeView.showErrorIndicator(errorIndicator);
    }

    public void showThirdPartyCode(final JSONObject jsonObject) {
        qrCodeView.showThridPartyCode(jsonObject);
    }

    /**
     * The change takes effect later, not during this call: the work is posted to the view's
     * message queue, and the list is only read when that work runs, so any change made to the list
     * before then is seen.
     */
    public void updateBottomPromotionView(final List<CardItemModel> models) {

        this.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes each call a full replacement, so repeated updates never
                // stack rows.
                bottomViews.removeAllViews();

                int count = models.size();

                for (int i = 0; i < count; i++) {

                    CardItemModel model = models.get(i);
                    View child = createImaspItem(model);
                    // Row height is 45dp in pixels, for example 90px at a density of 2.
                    int height = DensityUtil.dip2px(getContext(), 45);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    // Explicit params are needed because createImaspItem inflates without a
                    // parent, so the row's XML layout params are not applied.
                    bottomViews.addView(child, params);

                    // SPM
                    // 曝光
                    Map<String, String> spmData = new HashMap<String, String>();
                    spmData.put("imaspCode", model.imaspCode);
                    // Sends one exposure event per row, tagged with that row's imaspCode, each
                    // time the rows are rebuilt.
                    SpmUtil2.trackExposeWithParams(getContext(),
                            "a56.b5664.c13834.d25540", spmData);
                }

            }
        });
    }

    public void updateQrCode(BusCodeBuilder builder) {
        qrCodeView.setQrCodeImage(builder);
    }

    public void updateTopPromotionView(final CardItemModel model) {

        // Undoes hideTopPromotionView before showing the new title.
        this.topView.setVisibility(View.VISIBLE);
        this.topView.setText(model.title);

        // Replaces any earlier listener, so a tap posts only the latest model.
        this.topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SPM
                Map<String, String> map = new HashMap<String, String>();
                map.put("spmId", "a56.b9061.c21718.d39839");
                // The tracking map is posted before the model event.
                EventBusManager.getInstance().post(map, "SPM");
                EventBusManager.getInstance().post(model, "TOP_PROMOTION_CLICKED");
            }
        });

    }

    /**
     * Builds one bottom row: icon, title and description from the model, an optional badge image
     * and a click handler.
     */
    private View createImaspItem(final CardItemModel model) {
        View imaspItem = LayoutInflater.from(getContext()).inflate(PassengerCodeResources.Layout2.imasp_item_layout, null);

        ImageView icon = imaspItem.findViewById(PassengerCodeResources.Id.imasp_icon);
        // The image service is looked up again for each row.
        final MultimediaImageService service = (MultimediaImageService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        service.loadImage(model.icon, icon, null, "BusCode");

        TextView title = imaspItem.findViewById(PassengerCodeResources.Id.imasp_title);
        title.setText(model.title);

        TextView desc = imaspItem.findViewById(PassengerCodeResources.Id.imasp_desc);
        desc.setText(model.desc);

        final ImageView redPoint = imaspItem.findViewById(PassengerCodeResources.Id.imasp_red_point);
        // Without a badge URL the badge is removed from the layout with GONE; otherwise it is
        // shown and then sized once its image arrives.
        if (!TextUtils.isEmpty(model.redPointUrl)) {
            // Holds 15dp in pixels and serves as the badge's fixed height.
            final int scale1dp = DensityUtil.dip2px(getContext(), 15);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // A custom displayer replaces the default display step, so the badge can be resized to
            // the loaded image's aspect ratio before the image is set.
            builder.displayer(new APDisplayer() {
                @Override
                public void display(View imageAware, Drawable drawable, String instanceKey) {
                    try {
                        // The width keeps the drawable's aspect ratio at the fixed height: a 40x20
                        // drawable with a 30px height gives 40/20*30 = 60px.
                        int width = (int) (drawable.getIntrinsicWidth() * 1.0f / drawable
                                .getIntrinsicHeight() * scale1dp);

                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) redPoint
                                .getLayoutParams();
                        // Existing RelativeLayout params are reused so their rules stay; new
                        // params are created only when none are set yet.
                        if (rlp == null) {
                            rlp = new RelativeLayout.LayoutParams(width, scale1dp);
                        } else {
                            rlp.width = width;
                            rlp.height = scale1dp;
                        }

                        redPoint.setLayoutParams(rlp);
                        redPoint.setImageDrawable(drawable);
                    } catch (Exception e) {
                        logger.logError("show imasp red point error:" + e);
                    }
                }
            });

            service.loadImage(model.redPointUrl, redPoint, builder.build(), null, "BusCode");
            // Made visible at once, before the image finishes loading.
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }

        imaspItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SPM
                Map<String, String> map = new HashMap<String, String>();
                map.put("spmId", "a56.b9061.c21727.d39867");
                // The row's title goes into the tracking map as its action id.
                map.put("actionID", model.title);

                EventBusManager.getInstance().post(map, "SPM");

                EventBusManager.getInstance().post(model, "BOTTOM_PROMOTION_CLICKED");
            }
        });

        return imaspItem;
    }

}
