/*
 * Shows a full-screen card for one shop, built only from Intent extras: name, local-language name,
 * address, local-language address, logo URL and shop ID. When a logo URL is given it is loaded
 * asynchronously and blurred into the background image view. That view shows the loading drawable
 * until the blur arrives, or for good when there is no logo. The close button finishes the
 * activity, and onDestroy cancels any blur still running.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.util.BlurImageAsyncHelper;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * 门店导航卡
 *
 */
public class ShopNavigationCardActivity extends BaseActivity {
    /** 门店ID */
    public static final String EXTRA_SHOP_ID = "shopId";

    /** 门店名称 */
    public static final String EXTRA_SHOP_NAME = "shopName";

    /** 门店地址 */
    public static final String EXTRA_SHOP_ADDRESS = "shopAddress";

    /** 门店当地语名称 */
    public static final String EXTRA_SHOP_NAME_LOCAL = "shopNameLocal";

    /** 门店当地语地址 */
    public static final String EXTRA_SHOP_ADDRESS_LOCAL = "shopAddressLocal";

    /** 门店LOGO */
    public static final String EXTRA_SHOP_LOGO = "shopLogo";

    /**
     * Set in onCreate only when a logo URL is given and null otherwise, which is why both uses
     * check it before cancelling.
     */
    private BlurImageAsyncHelper blurHelper;

    /**
     * Copies one string extra into the text view with the given id; a missing extra yields null,
     * which TextView shows as empty text.
     */
    private void bindExtraText(Intent intent, String key, int id) {
        final APTextView textView = (APTextView) findViewById(id);
        textView.setText(intent.getStringExtra(key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_navigation_card);

        final Intent intent = getIntent();

        final String shopLogo = intent.getStringExtra(EXTRA_SHOP_LOGO);
        final APImageView shopBg = (APImageView) findViewById(R.id.shop_navigation_card_background);
        // The placeholder goes in first so the background is never blank while the blur loads or
        // when no logo is passed.
        shopBg.setImageResource(R.drawable.loading_img);

        if (!TextUtils.isEmpty(shopLogo)) {
            // Cancels a task from an earlier helper before the field is replaced, so two blurs
            // cannot both write to the same view.
            if (blurHelper != null) {
                blurHelper.cancelBlurTask();
            }

            // Asks for an image size near a square of screen width by screen width, so the blurred
            // logo is sized to cover the background.
            final Size size = ImageBrowserHelper.getInstance()
                    .getNearestImageSize(CommonUtils.getScreenWidth(), CommonUtils.getScreenWidth());
            blurHelper = new BlurImageAsyncHelper(shopBg, 32);
            blurHelper.setDefaultImageResId(R.drawable.loading_img);
            blurHelper.setBlurRadiusLessHoneycomb(12);
            blurHelper.setSize(size);
            blurHelper.blurImageByUrl(shopLogo);
        }
        bindExtraText(intent, EXTRA_SHOP_NAME, R.id.shop_navigation_card_name);
        bindExtraText(intent, EXTRA_SHOP_NAME_LOCAL, R.id.shop_navigation_card_name_local);
        bindExtraText(intent, EXTRA_SHOP_ADDRESS, R.id.shop_navigation_card_address);
        bindExtraText(intent, EXTRA_SHOP_ADDRESS_LOCAL, R.id.shop_navigation_card_address_local);

        findViewById(R.id.shop_navigation_card_action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reports the page open with the site id and the shop ID as parameters; a missing shop ID
        // is passed as null.
        O2oTrackHelper.newInstance("UC_Global_051", "page_wenlucard")
                .setParam1AsSiteId().setParam2(getIntent().getStringExtra(EXTRA_SHOP_ID))
                .openPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending blur so it does not write into the view after the activity is destroyed.
        if (blurHelper != null) {
            blurHelper.cancelBlurTask();
        }
    }
}
