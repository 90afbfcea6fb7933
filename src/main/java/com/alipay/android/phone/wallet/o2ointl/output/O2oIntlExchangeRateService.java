/*
 * Builds an exchange-rate card from a JSON string and reports the card's height to a listener.
 * createView inflates the layout and looks up its child views. It then fills three optional blocks
 * from the JSON: a VIP rate row, a benchmark row with interactive text and a link, and a
 * whole-card jump URL. Each block is hidden when its required fields are empty. Finally it
 * measures the root at screen width and passes the height in dp to the OnUpdateHeightListener.
 * setOnUpdateHeightListener must be called before createView, which calls the listener on every
 * path, and getHeight reads the rootView that createView stores.
 */
package com.alipay.android.phone.wallet.o2ointl.output;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class O2oIntlExchangeRateService extends O2oIntlPluginService {
    private View rootView;
    private TextView titleView;
    private RelativeLayout vipLayout;
    private TextView vipLevelView;
    private ImageView vipIconView;
    private TextView vipRateView;
    private View benchmarkLayout;
    private TextView benchmarkRateView;
    private TextView interactiveTitleView;
    private TextView interactiveActionView;
    /**
     * Set by setOnUpdateHeightListener; createView calls it with no null check, both after a parse
     * failure and after measuring.
     */
    private OnUpdateHeightListener heightListener;
    /**
     * Shared by the exposure tracker that createView builds for the VIP level view.
     */
    IntlSpmHandler spmHandler = new IntlSpmHandler();

    @Override
    public View createView(String str, Context context) {
        LayoutInflater from = (LayoutInflater) context.getSystemService("layout_inflater");
        // Inflating with a null parent ignores the layout root's own layout params until the
        // caller attaches rootView somewhere.
        rootView = from.inflate(R.layout.intl_o2o_exchange_rate_view, null);

        titleView = (TextView) rootView.findViewById(R.id.title);
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.vipLayout);
        vipLevelView = (TextView) rootView.findViewById(R.id.vipLevel);
        vipIconView = (ImageView) rootView.findViewById(R.id.vipIcon);
        vipRateView = (TextView) rootView.findViewById(R.id.vipRate);
        benchmarkLayout = rootView.findViewById(R.id.benchmarkLayout);
        benchmarkRateView = (TextView) rootView.findViewById(R.id.benchmarkRate);
        interactiveTitleView = (TextView) rootView.findViewById(R.id.interactiveTitle);
        interactiveActionView = (TextView) rootView.findViewById(R.id.interactiveAction);

        JSONObject data = null;
        try {
            data = new JSONObject(str);
        } catch (JSONException e) {
            LogCatLog.e("O2oIntlExchangeRateService", e.toString());
            // On malformed JSON the card is returned as inflated with nothing filled in, and a
            // height of 0 is reported.
            heightListener.onUpdateHeight(0);
            return rootView;
        }

        String optString = data.optString("middleTitle");
        // The title is hidden when middleTitle is empty; TextUtils.isEmpty treats null the same as
        // an empty string.
        if (TextUtils.isEmpty(optString)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(optString);
        }

        //vip

        String optString2 = data.optString("vipLevel");
        String optString3 = data.optString("foreignAmount");
        String optString4 = data.optString("localAmount");
        // The VIP row shows only when vipLevel, foreignAmount and localAmount are all non-empty;
        // any one empty hides the whole row.
        if (!(TextUtils.isEmpty(optString2) || TextUtils.isEmpty(optString3) || TextUtils.isEmpty(optString4))) {
            vipLayout.setVisibility(View.VISIBLE);
            vipLevelView.setText(optString2);
            IntlSpmTracker.setViewSpmTag(vipLevelView, "a283.b2979.c6676");
            IntlSpmTracker.newInstance(spmHandler, "a283.b2979.c6676").exposure(vipLevelView.getContext());

            StringBuilder builder = new StringBuilder();
            // Builds the rate as "<foreignAmount> <foreignCurrency> = <localAmount>
            // <localCurrency>"; the currency fields are not checked, so an empty one still leaves
            // its separating space.
            builder.append(optString3).append(" ").append(data.optString("foreignCurrency"));
            builder.append(" = ").append(optString4).append(" ").append(data.optString("localCurrency"));

            vipRateView.setText(builder.toString());
            // The level label's max width is what the screen leaves after the rendered rate text,
            // 36dp and two 16dp margins. For example, with a 1080px screen, a 400px rate text,
            // dp2Px(36) of 108 and dp2Px(16) of 48, the width is 1080 - 400 - 108 - 96 = 476px.
            int measureText = (int) vipRateView.getPaint().measureText(builder.toString());
            int screenWidth = CommonUtils.getScreenWidth() - measureText;
            int dp2Px = screenWidth - CommonUtils.dp2Px(36.0f);
            vipLevelView.setMaxWidth(dp2Px - (CommonUtils.dp2Px(16) * 2));

        } else {
            vipLayout.setVisibility(View.GONE);
        }

        //benchmark

        String optString5 = data.optString("refAmount");
        String optString6 = data.optString("interactiveText");
        // The benchmark row shows when foreignAmount and refAmount are both non-empty, or when
        // interactiveText alone is non-empty, so it can appear with no rate line and only the
        // interactive text.
        if ((!TextUtils.isEmpty(optString3) && !TextUtils.isEmpty(optString5)) || !TextUtils.isEmpty(optString6)) {
            benchmarkLayout.setVisibility(View.VISIBLE);

            // The 13dp icon bound here goes into vipIconView from the VIP row, so that icon gets
            // an image only when this benchmark condition holds.
            IntlImageUrlBinder.newBinder().defaultImage(0).width(CommonUtils.dp2Px(13.0f)).height(CommonUtils.dp2Px(13.0f)).url(data.optString("iconUrl")).bind(
                vipIconView);
            if (TextUtils.isEmpty(optString5)) {
                benchmarkRateView.setVisibility(View.GONE);
            } else {
                benchmarkRateView.setVisibility(View.VISIBLE);
                StringBuilder builder2 = new StringBuilder();
                String optString7 = data.optString("benchmarkVipLevel");
                // An optional benchmarkVipLevel is put in front with a space, giving for example
                // "L1 100 USD = 700 CNY".
                if (!TextUtils.isEmpty(optString7)) {
                    builder2.append(optString7).append(" ");
                }
                builder2.append(optString3).append(" ").append(data.optString("foreignCurrency"));
                builder2.append(" = ").append(optString5).append(" ").append(data.optString("localCurrency"));
                benchmarkRateView.setText(builder2.toString());

                // Strike-through applies only when isPromo is an actual Boolean true; a string
                // such as "true" fails the instanceof check and the text stays plain. setFlags
                // replaces the whole flag set, hence anti-aliasing is passed again.
                if (data.opt("isPromo") instanceof Boolean) {
                    if ((Boolean) data.opt("isPromo")) {
                        benchmarkRateView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                }

            }
            if (TextUtils.isEmpty(optString6)) {
                // INVISIBLE rather than GONE keeps the title's space in the layout when
                // interactiveText is empty.
                interactiveTitleView.setVisibility(View.INVISIBLE);
            } else {
                interactiveTitleView.setVisibility(View.VISIBLE);
                interactiveTitleView.setText(optString6);
            }
            String optString8 = data.optString("interactiveUrlText");
            if (TextUtils.isEmpty(optString8)) {
                interactiveActionView.setVisibility(View.GONE);
            } else {
                interactiveActionView.setVisibility(View.VISIBLE);
                interactiveActionView.setText(optString8);
            }
            final String string = data.optString("interactiveUrl");

            // The tracking tag is set on the benchmark row in every case, but a click listener is
            // attached only when interactiveUrl is non-empty.
            IntlSpmTracker.setViewSpmTag(benchmarkLayout, "a283.b2979.c6676.d25452");
            if (!TextUtils.isEmpty(string)) {
                // string is declared final so this anonymous listener can capture it.
                benchmarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        O2oIntlUtils.openUrl(string);
                    }
                });
            }

        } else {
            benchmarkLayout.setVisibility(View.GONE);
        }

        //jump

        String optString9 = data.optString("jumpUrl");
        if (TextUtils.isEmpty(optString9)) {
            // With no jumpUrl the root is made non-clickable and gets no listener or tracking tag.
            rootView.setClickable(false);
        } else {
            rootView.setClickable(true);
            IntlSpmTracker.setViewSpmTag(rootView, "a283.b2979.c6676.d11543");
            final String finalOptString91 = optString9;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    O2oIntlUtils.openUrl(finalOptString91);
                }
            });
        }

        // Width is capped at the screen width by AT_MOST and height is unspecified, so the
        // measured height is the natural height of whatever blocks were left visible above.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is converted from px to dp before it is reported; getHeight returns the same
        // value later.
        heightListener.onUpdateHeight(IntlUtils.px2dp(rootView.getMeasuredHeight()));
        return rootView;
    }

    @Override
    public int getHeight() {
        // Must be called after createView has set rootView; returns the height from that last
        // measure, in dp.
        return IntlUtils.px2dp(rootView.getMeasuredHeight());

    }

    @Override
    public void setOnUpdateHeightListener(OnUpdateHeightListener onUpdateHeightListener) {
        this.heightListener = onUpdateHeightListener;
    }
}
