/*
 * Shows up to two guide entries from a GroupPassInfoResult, a primary and a secondary one, each
 * with an icon, title and subtitle. renderUI stores the result in groupInfo and then calls
 * bindEntry for each entry it shows. bindEntry reads groupInfo.traceId for its exposure and click
 * events, so it relies on renderUI having set that field first. Child view lookups are cached per
 * entry in a holder kept in the entry's tag. A click opens the item's url through the scheme
 * service for alipays urls and as an H5 page otherwise.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CommonTipInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassInfoResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.HashMap;

public class ExtraEntryView extends FrameLayout {
    private AppLogger logger = AppLogger.getLogger(ExtraEntryView.class);

    public ExtraEntryView(Context context) {
        this(context, null);
    }

    public ExtraEntryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ExtraEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Either may be null if the layout lacks that id; renderUI then skips it.
     */
    public View primaryEntry, secondaryEntry;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryEntry = findViewById(R.id.layout_primary);
        secondaryEntry = findViewById(R.id.layout_secondary);
    }
    /**
     * Last result given to renderUI; bindEntry takes traceId from it.
     */
    public GroupPassInfoResult groupInfo;

    public static final class ExtraEntryHolder{
        public View rootView;
        public ImageView iconView;
        public TextView titleView;
        public TextView subTitleView;
    }

    /**
     * The first call looks up the three child views and stores the holder in the view's tag; later
     * calls return the cached holder. The tag must hold nothing else, or the cast throws.
     */
    public static ExtraEntryHolder getHolder(View view) {
        if (view.getTag() == null) {
            ExtraEntryHolder holder = new ExtraEntryHolder();
            holder.rootView = view;

            holder.iconView = (ImageView) view.findViewById(R.id.iv_right_entry_icon);
            holder.titleView = (TextView) view.findViewById(R.id.tv_right_entry_title);
            holder.subTitleView = (TextView) view.findViewById(R.id.tv_right_entry_sub_title);

            view.setTag(holder);
        }
        return (ExtraEntryHolder) view.getTag();
    }

    /**
     * Binds the server's guide items to the two entries: the first item to the primary entry, the
     * second to the secondary one; an entry without an item is hidden, and the whole zone when
     * there are none.
     */
    public final void renderUI(GroupPassInfoResult result) {
        groupInfo = result;
        // result must be non-null; items after the second are ignored.
        java.util.List<CommonTipInfo> items = result.guideItemList;
        if (items == null || items.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // With one item, the primary entry binds items.get(0) with index 0 and the secondary
        // entry, having no item, is hidden.
        View[] entries = {primaryEntry, secondaryEntry};
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] == null) {
                continue;
            }
            if (i < items.size() && items.get(i) != null) {
                entries[i].setVisibility(View.VISIBLE);
                bindEntry(getHolder(entries[i]), items.get(i), i);
            } else {
                hideView(entries[i]);
            }
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public final void bindEntry(ExtraEntryHolder holder, final CommonTipInfo info, final int index) {
        AlipassHelper.showOriginalImage(holder.iconView, info.logo, AlipassHelper.counter);
        holder.titleView.setText(info.title);
        PassViewUtils.bindText(holder.subTitleView, info.secondTitle);


        // Exposure is reported on every bind, so rendering again reports again; a null title,
        // traceId or extInfo is still put, as HashMap allows null values.
        HashMap<String, String> exposeParams = new HashMap<>();
        exposeParams.put("name", info.title);
        exposeParams.put("traceId", groupInfo.traceId);
        exposeParams.put("extInfo", info.extInfo);
        // The spm suffix is 1-based: index 0 gives a144.b1358.c3027.1, the same spm the click
        // reports.
        SpmMonitorWrap.behaviorExpose(holder.rootView.getContext(), ListSpmTracker.formatSpm("a144.b1358.c3027.%d", index + 1),
                exposeParams);

        View view = holder.rootView;
        // An empty or null jumpUrl clears the view's click listener and only logs.
        if (!StringUtils.isEmpty(info.jumpUrl)) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()){
                        String spm = ListSpmTracker.formatSpm("a144.b1358.c3027.%d", index + 1);
                        SpmMonitorWrap.setViewSpmTag(spm, v);

                        HashMap<String, String> clickParams = new HashMap<>();
                        clickParams.put("name", info.title);
                        clickParams.put("traceId", groupInfo.traceId);
                        clickParams.put("extInfo", info.extInfo);
                        SpmMonitorWrap.behaviorClick(v.getContext(), spm, clickParams);


                        String url = info.jumpUrl;
                        // Urls starting with alipays go to the SchemeService; if none is available
                        // the click does nothing beyond its spm report. Any other url opens as an
                        // H5 page.
                        if (url.startsWith("alipays")) {
                            SchemeService schemeService = AlipassServiceProvider.getSchemeService();
                            if (schemeService != null) {
                                schemeService.process(Uri.parse(url));
                            }
                        } else {
                            AlipassHelper.openH5Page(url, false);
                        }
                    }
                }
            });
        } else {
            view.setOnClickListener(null);
            logger.warn(info.title + ": item jump url is Empty.");
        }
    }
}
