/*
 * Binds a section title row. The row has title text with optional size and color, an icon loaded
 * from a URL, and either a left-aligned title or one centered between two side lines. It also has
 * an optional bottom line and a view-more link. The link shows only when both its text and jump
 * URL are present. Tapping it opens the URL and, when a spm id is set, reports a click through the
 * spm handler.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTitleData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonTitleDelegate extends IntlDynamicDelegate<CommonTitleData> {

    public CommonTitleDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, CommonTitleData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull final CommonTitleData data) {
        // May be null when no interface manager is found in the template environment.
        final IntlSpmHandler spmHandler = getSpmHandler();
        LinearLayout titleContent = (LinearLayout) itemView.findViewById(R.id.title_layout);
        View leftLine = itemView.findViewById(R.id.line_left);
        ImageView iconImg = (ImageView) itemView.findViewById(R.id.icon);
        TextView titleText = (TextView) itemView.findViewById(R.id.title);
        View rightLine = itemView.findViewById(R.id.line_right);
        TextView viewMore = (TextView) itemView.findViewById(R.id.view_more);
        View bottomLine = itemView.findViewById(R.id.title_line);
        titleText.setText(data.title);
        // -1 keeps the text size from the layout. Any other value is taken as pixels; for example,
        // 42 means 42px regardless of screen density.
        if (data.titleTextSize != -1) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.titleTextSize);
        }
        // -1 keeps the layout's text color. Because -1 is 0xFFFFFFFF, opaque white is treated the
        // same way; any other int is applied as an ARGB color.
        if (data.titleTextColor != -1) {
            titleText.setTextColor(data.titleTextColor);
        }

        // Runs on every bind, so a recycled row gets the current row's icon URL.
        IntlImageUrlBinder.newBinder().defaultImage(0).useViewSize().url(data.titleIconUrl).bizId("O2OIntl_home").bind(iconImg);
        // Any position other than "left", ignoring case and including null, gives the centered
        // style with both side lines.
        if ("left".equalsIgnoreCase(data.titlePosition)) {
            leftLine.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);
            // The cast holds only while title_layout's parent in layout_list_title is a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleContent.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            titleContent.setLayoutParams(layoutParams);
        } else {
            leftLine.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleContent.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            titleContent.setLayoutParams(layoutParams);
        }

        bottomLine.setVisibility(data.showLine ? View.VISIBLE : View.GONE);
        viewMore.setText(data.loadMoreText);
        // Both the text and the jump URL must be non-empty. For example, the text "More" with an
        // empty URL hides the link.
        viewMore.setVisibility(TextUtils.isEmpty(data.loadMoreText) || TextUtils.isEmpty(data.loadMoreJumpUrl) ? View.GONE : View.VISIBLE);
        // The spm tag is set even when the link is hidden or the id is empty.
        IntlSpmTracker.newInstance(spmHandler, data.viewMoreSpmId).setViewSpmTag(viewMore);
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is opened before the click is reported.
                AlipayUtils.executeUrl(data.loadMoreJumpUrl);
                if (!TextUtils.isEmpty(data.viewMoreSpmId)) {
                    IntlSpmTracker.newInstance(spmHandler, data.viewMoreSpmId).click(v.getContext());
                }
            }
        });
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_title, parent, false);
    }
}
