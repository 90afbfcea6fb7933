/*
 * A vertical list of asset profile rows. One item becomes a single 45 dp HorizontalItemV2View;
 * more items are laid out two per HorizontalCombinedView row. When the item count matches the
 * previous call, the existing rows are rebound in place; otherwise they are removed and rebuilt.
 * Each call creates a fresh exposure group under the given SPM id and binds every row widget's
 * exposure into it.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.viewcommon.HorizontalCombinedView;
import com.alipay.android.render.engine.viewcommon.HorizontalItemV2View;
import com.alipay.android.render.engine.viewcommon.HorizontalItemView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetsProfilesV2View extends AULinearLayout implements ExposureListener {

    private int sumColor = 0;
    private int titleColor = 0;
    /**
     * A copy of the last data list; only its size is compared, to decide whether rows can be
     * reused.
     */
    private List<AssetProfilesModel> items = new ArrayList<AssetProfilesModel>();

    public AssetsProfilesV2View(Context context) {
        super(context);
        initView();
    }

    public AssetsProfilesV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private ExposureGroup createExposureGroup(String spmid) {
        // Dropping the old binding before obtaining a new group keeps one group per view.
        ExposureTools.unbindExposure(this);
        ExposureGroup exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, spmid);
        ExposureTools.bindExposure(this, exposureGroup);
        return exposureGroup;
    }

    private void initView() {
        setOrientation(VERTICAL);
        sumColor = getResources().getColor(R.color.fh_assets_sum);
        titleColor = getResources().getColor(R.color.fh_assets_title);
    }

    @Override
    public View getView(String exposureid) {
        return this;
    }

    @Override
    public void onExposure(String exposureid) {
    }

    public void setData(List<AssetProfilesModel> data, boolean hide) {
        // Uses the default SPM id.
        setData(data, hide, "a315.b3675.c8592");
    }

    public void setData(List<AssetProfilesModel> data, boolean hide, String spmId) {
        // A null list only hides the view; existing rows and items are left as they are.
        if (data == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            ExposureGroup exposureGroup = createExposureGroup(spmId);

            // Row shape depends only on the count, so an equal count means matching children, e.g.
            // 3 items after 3 reuses both rows, while 4 after 3 rebuilds them.
            boolean rebuild = true;
            if (items != null && items.size() == data.size()) {
                rebuild = false;
            }
            if (rebuild && getChildCount() > 0) {
                removeAllViews();
            }
            LoggerUtils.debug("AssetsProfilesView", "removeAllViews:" + rebuild);
            items.clear();
            items.addAll(data);

            int size = data.size();
            if (size > 0) {
                if (size == 1) {
                    HorizontalItemV2View widget = null;
                    if (rebuild) {
                        widget = new HorizontalItemV2View(getContext());
                        // Full width, 45 dp tall.
                        widget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 45)));
                    } else {
                        widget = (HorizontalItemV2View) getChildAt(0);
                    }
                    widget.setData(data.get(0), hide);
                    if (rebuild) {
                        addView(widget);
                    }

                    // Rebound on each call so the widget reports into this call's new group.
                    ExposureTools.unbindExposure(widget);
                    ExposureTools.bindExposureToGroup(widget, widget.getExposure(), exposureGroup);
                } else {

                    // i steps by two at the loop's end and row i/2 holds items i and i+1, e.g. 5
                    // items fill rows 0, 1 and 2, and the last row's right side gets null.
                    for (int i = 0; i < size; ) {
                        HorizontalCombinedView combinedView = null;
                        if (rebuild) {
                            combinedView = new HorizontalCombinedView(getContext());
                            combinedView.setDefaultColor(sumColor, titleColor, false);
                            combinedView.setMiddleDividerVisibility(true);
                            combinedView.setDividerColor(Color.parseColor("#005AA3"));
                            combinedView.setMiddleDividerHeight(DensityUtil.dip2px(getContext(), 17));
                        } else {
                            combinedView = (HorizontalCombinedView) getChildAt(i / 2);
                        }

                        combinedView.setWidgetModules(data.get(i), i + 1 < size ? data.get(i + 1) : null, hide);
                        if (rebuild) {
                            addView(combinedView);
                        }

                        HorizontalItemView leftWidget = combinedView.getLeftLayout();
                        ExposureTools.unbindExposure(leftWidget);
                        ExposureTools.bindExposureToGroup(leftWidget, leftWidget.getExposure(), exposureGroup);
                        HorizontalItemView rightWidget = combinedView.getRightLayout();
                        ExposureTools.unbindExposure(rightWidget);
                        ExposureTools.bindExposureToGroup(rightWidget, rightWidget.getExposure(), exposureGroup);

                        // Only the last row hides its bottom divider, e.g. with 4 items it is
                        // hidden once i reaches 4 after the second row.
                        i += 2;
                        if (i >= size) {
                            combinedView.setBottomDividerVisibility(false);
                        } else {
                            combinedView.setBottomDividerVisibility(true);
                        }
                    }
                }
            }
        }
    }
}
