/*
 * Builds a pre-authorization card from a JSON string and reports the card's height in dp to an
 * OnUpdateHeightListener. createView inflates the layout and fills several optional parts: a title
 * row with a reason icon and text, a VIP rate row, a benchmark rate row, a description and a
 * whole-card jump URL. Each part is hidden when its key fields are empty. After filling, it
 * measures the root at exactly the screen width and reports the measured height.
 * setOnUpdateHeightListener must be called before createView, and getHeight only after it.
 */
package com.alipay.android.phone.wallet.o2ointl.output;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.birdnest.api.OnUpdateHeightListener;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.mobile.common.logging.LogCatLog;

public class O2oIntlPreAuthServiceImpl extends O2oIntlPreAuthService {
    private View rootView;
    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView reasonIconView;
    private TextView reasonContentView;
    private RelativeLayout vipLayout;
    private TextView vipLevelView;
    private ImageView vipIconView;
    private TextView vipRateView;
    private FrameLayout benchmarkLayout;
    private TextView benchmarkLevelView;
    private TextView benchmarkRateView;
    private TextView descView;
    /**
     * Set by setOnUpdateHeightListener; createView calls it with no null check on both its return
     * paths.
     */
    private OnUpdateHeightListener heightListener;
    /**
     * Shared by the exposure tracker that createView builds for the VIP level view.
     */
    IntlSpmHandler spmHandler = new IntlSpmHandler();

    @Override
    public View createView(String str, Context context) {
        LayoutInflater from = (LayoutInflater) context.getSystemService("layout_inflater");
        rootView = from.inflate(R.layout.intl_o2o_pre_auth_view, null);

        titleLayout = (LinearLayout) rootView.findViewById(R.id.titleLayout);
        titleView = (TextView) rootView.findViewById(R.id.title);
        reasonIconView = (ImageView) rootView.findViewById(R.id.reasonIcon);
        reasonContentView = (TextView) rootView.findViewById(R.id.reasonContent);
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.vipLayout);
        vipLevelView = (TextView) rootView.findViewById(R.id.vipLevel);
        vipIconView = (ImageView) rootView.findViewById(R.id.vipIcon);
        vipRateView = (TextView) rootView.findViewById(R.id.vipRate);
        benchmarkLayout = (FrameLayout) rootView.findViewById(R.id.benchmarkLayout);
        benchmarkLevelView = (TextView) rootView.findViewById(R.id.benchmarkLevel);
        benchmarkRateView = (TextView) rootView.findViewById(R.id.benchmarkRate);
        descView = (TextView) rootView.findViewById(R.id.desc);
        JSONObject data = null;
        try {
            data = new JSONObject(str);
        } catch (JSONException e) {
            LogCatLog.e("O2oIntlExchangeRateService", e.toString());
            // On malformed JSON the inflated view is returned unfilled and a height of 0 is
            // reported.
            heightListener.onUpdateHeight(0);
            return rootView;
        }

        String optString = data.optString("title");
        // An empty title hides the whole title layout, so the reason icon and reasonContent are
        // hidden too, even when they have values.
        if (TextUtils.isEmpty(optString)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(optString);
            // The reason icon is bound at 28dp by 15dp from reasonIcon; reasonContent is set as
            // is, even when it is empty.
            IntlImageUrlBinder.newBinder().defaultImage(0).width(CommonUtils.dp2Px(28.0f)).height(CommonUtils.dp2Px(15.0f)).url(
                data.optString("reasonIcon")).bind(reasonIconView);
            reasonContentView.setText(data.optString("reasonContent"));
        }

        //vip

        String optString2 = data.optString("vipLevel");
        String optString3 = data.optString("foreignAmount");
        String optString4 = data.optString("localAmount");
        // The VIP row needs vipLevel, foreignAmount and localAmount all non-empty; any one empty
        // hides the row.
        if (!(TextUtils.isEmpty(optString2) || TextUtils.isEmpty(optString3) || TextUtils.isEmpty(optString4))) {
            vipLayout.setVisibility(View.VISIBLE);
            vipLevelView.setText(optString2);
            IntlSpmTracker.setViewSpmTag(vipLevelView, "a283.b2979.c12574");
            IntlSpmTracker.newInstance(spmHandler, "a283.b2979.c12574").exposure(vipLevelView.getContext());

            StringBuilder builder = new StringBuilder();
            builder.append(optString3).append(" ").append(data.optString("foreignCurrency"));
            builder.append(" = ").append(optString4).append(" ").append(data.optString("localCurrency"));

            vipRateView.setText(builder.toString());
            // The level label's max width is the screen width minus the rendered rate text, 36dp
            // and two 16dp margins. For example, with a 1080px screen, a 400px text, dp2Px(36) of
            // 108 and dp2Px(16) of 48, the width is 476px.
            int measureText = (int) vipRateView.getPaint().measureText(builder.toString());
            int screenWidth = CommonUtils.getScreenWidth() - measureText;
            int dp2Px = screenWidth - CommonUtils.dp2Px(36.0f);
            vipLevelView.setMaxWidth(dp2Px - (CommonUtils.dp2Px(16) * 2));

        } else {
            vipLayout.setVisibility(View.GONE);
        }

        //benchmark
        String optString5 = data.optString("benchmarkAmount");
        // The benchmark row needs foreignAmount and benchmarkAmount only; vipLevel is not checked
        // here, so this row can show while the VIP row is hidden.
        if (!TextUtils.isEmpty(optString3) && !TextUtils.isEmpty(optString5)) {
            // The icon goes into vipIconView in the VIP row, so that icon gets an image only when
            // the benchmark condition holds.
            IntlImageUrlBinder.newBinder().defaultImage(0).width(CommonUtils.dp2Px(13.0f)).height(CommonUtils.dp2Px(13.0f)).url(data.optString("iconUrl")).bind(
                vipIconView);
            benchmarkLayout.setVisibility(View.VISIBLE);
            benchmarkLevelView.setText(data.optString("benchmarkVipLevel"));
            // benchmarkVipLevel is set even when it is empty. setFlags(16) replaces the paint's
            // whole flag set rather than adding to it.
            benchmarkLevelView.getPaint().setFlags(16);

            StringBuilder builder = new StringBuilder();
            builder.append(optString3).append(" ").append(data.optString("foreignCurrency"));
            builder.append(" = ").append(optString5).append(" ").append(data.optString("localCurrency"));

            benchmarkRateView.setText(builder.toString());
            benchmarkRateView.getPaint().setFlags(16);

            // Uses the same width rule as the VIP row, with the text measured after the flag
            // change, and applies it to the benchmark level label.
            int measureText2 = (int) benchmarkRateView.getPaint().measureText(builder.toString());
            int screenWidth2 = CommonUtils.getScreenWidth() - measureText2;
            int dp2Px2 = screenWidth2 - CommonUtils.dp2Px(36.0f);
            benchmarkLevelView.setMaxWidth((dp2Px2 - (CommonUtils.dp2Px(16) * 2)));
        } else {
            benchmarkLayout.setVisibility(View.GONE);
        }

        String optString8 = data.optString("desc");
        // The description shows only when desc is non-empty.
        if (TextUtils.isEmpty(optString8)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(optString8);
        }

        //jump

        String optString9 = data.optString("jumpUrl");
        // With no jumpUrl the root is made non-clickable and gets no listener or tracking tag.
        if (TextUtils.isEmpty(optString9)) {
            rootView.setClickable(false);
        } else {
            rootView.setClickable(true);
            // This tag string is the same one the exchange-rate card sets on its own root.
            IntlSpmTracker.setViewSpmTag(rootView, "a283.b2979.c6676.d11543");
            final String finalOptString91 = optString9;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    O2oIntlUtils.openUrl(finalOptString91);
                }
            });
        }

        // EXACTLY makes the root measure at the full screen width, not just up to it; height stays
        // unspecified, so the result is the content's own height.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is reported in dp, converted from the measured px.
        heightListener.onUpdateHeight(IntlUtils.px2dp(rootView.getMeasuredHeight()));
        return rootView;
    }

    @Override
    public int getHeight() {
        // Must be called after createView has set rootView; returns the last measured height in
        // dp.
        return IntlUtils.px2dp(rootView.getMeasuredHeight());
    }

    @Override
    public void setOnUpdateHeightListener(OnUpdateHeightListener onUpdateHeightListener) {
        this.heightListener = onUpdateHeightListener;
    }
}
