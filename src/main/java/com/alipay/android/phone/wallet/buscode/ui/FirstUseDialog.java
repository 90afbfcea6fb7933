/*
 * Shows a guide overlay on a gray background with an image, a title, text and up to two buttons.
 * Its content comes from a CardGuideModel passed to show, which fills the views and then makes the
 * overlay visible. The right button and the close icon each post their own tracking map under
 * "SPM" and then hide the overlay. When the left button is shown, it posts the model on the
 * EventBusManager instead of hiding.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.model.CardGuideModel;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class FirstUseDialog extends FrameLayout {

    private AUTextView tvGuideTitle;
    private AUTextView tvGuideContent;
    private AUTextView tvGuideLeftBtn;
    private AUTextView tvGuideRightBtn;

    private View tvGuideSplitLine;
    private AUImageView ivGuideImage;
    private AUIconView closeButton;

    /**
     * The only constructor takes attributes, as used when the view is created from an XML layout.
     */
    public FirstUseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // The gray background is set on this view itself, around the inflated guide.
        int bgColor = getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_gray_dialog_bg);
        setBackgroundColor(bgColor);

        LayoutInflater.from(context).inflate(PassengerCodeResources.Layout2.first_use_guide, this);
        ivGuideImage = findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_guide_image);
        tvGuideTitle = findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_title);
        tvGuideContent = findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_content);

        tvGuideLeftBtn = findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_left_btn);

        tvGuideRightBtn = findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_right_btn);
        // Tracking is posted before hiding, and hiding only sets GONE, so the model and text stay
        // in place for the next show.
        tvGuideRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //SPM
                Map<String, String> map = new HashMap<String, String>();
                map.put("spmId", "a56.b9061.c21724.d39858");
                EventBusManager.getInstance().post(map, "SPM");
                setVisibility(GONE);
            }
        });
        tvGuideSplitLine = findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_split_line);
        closeButton = findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_guide_close_icon);
        // Same flow as the right button, but with its own tracking id.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //SPM
                Map<String, String> map = new HashMap<String, String>();
                map.put("spmId", "a56.b9061.c21724.d39857");
                EventBusManager.getInstance().post(map, "SPM");
                setVisibility(GONE);
            }
        });

    }

    /**
     * Loads the image without scaling and with no placeholder while loading; any Throwable from
     * the lookup or the load is dropped, leaving the image view unchanged.
     */
    private void setImageByURL(final ImageView imgView, String url) {
        try {
            final MultimediaImageService service = (MultimediaImageService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(CutScaleType.NONE).showImageOnLoading(null).build();
            service.loadImage(url, imgView, options, null, "passenger-card");
        } catch (Throwable throwable) {

        }
    }

    /**
     * Can be called again with new content: every field is rewritten and the left button's
     * listener is replaced.
     */
    public void show(final CardGuideModel model) {

        setImageByURL(ivGuideImage, model.logoUrl);

        tvGuideTitle.setText(model.title);
        tvGuideContent.setText(model.subTitle);

        // The left button needs both a name and a link; if either is empty, the button and the
        // split line are hidden together so no lone divider remains.
        if (TextUtils.isEmpty(model.leftBtnName) || TextUtils.isEmpty(model.leftBtnLink)) {

            tvGuideLeftBtn.setVisibility(GONE);
            tvGuideSplitLine.setVisibility(GONE);
        } else {
            tvGuideLeftBtn.setText(model.leftBtnName);
            tvGuideLeftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this call's model, so a tap posts the content most
                    // recently passed to show.
                    EventBusManager.getInstance().post(model,
                            "FIRST_USE_DIALOG_LEFT_BUTTON_CLICKED ");
                }
            });
            tvGuideLeftBtn.setVisibility(VISIBLE);
            tvGuideSplitLine.setVisibility(VISIBLE);
        }

        // Made visible last, after every view is filled.
        setVisibility(VISIBLE);
    }
}
