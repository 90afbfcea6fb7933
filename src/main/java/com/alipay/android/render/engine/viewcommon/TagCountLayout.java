/*
 * Lays out TagItemView tags from a list of asset models in one horizontal row. In scroll mode,
 * setCountLayout measures each tag's text with an 11 dp TextPaint plus a gap, reuses or creates
 * children, stops at the first tag that does not fit within maxWidth, and removes leftover
 * children. The other mode only rebinds data to the children that already exist. setMaxWidth has
 * to be called before scroll mode; with maxWidth left at 0, no tag fits and every child is
 * removed.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.utils.ConstantUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.List;

public class TagCountLayout extends AULinearLayout {
    private TextPaint textPaint;
    private int maxWidth;
    /**
     * Running total of the tag widths placed in the current scroll-mode pass.
     */
    private int usedWidth = 0;
    private int horizontalGap;
    private int paddingTop;
    private int paddingBottom;
    public TagCountLayout(Context context) {
        super(context);
        initView(context);
    }

    public TagCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Takes the wider of "title  ****" and "title  value" and adds the gap, so a tag keeps the
     * same width when it is hidden or shown. It returns 0 when both strings are empty.
     */
    private float measureTagWidth(String title, String assetValue) {
        float txtWidth = 0;
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(assetValue)) {
            final String blankHashStr = title + "  ****";
            final String blankStr = title + "  " + assetValue;
            txtWidth = Math.max(textPaint.measureText(blankHashStr), textPaint.measureText(blankStr)) + horizontalGap;
        }
        return txtWidth;
    }

    /**
     * Appends the new item after the existing children with the measured width and wrap-content
     * height.
     */
    private TagItemView createTagItem(AssetProfilesModel tagInfo, int width) {
        if (tagInfo == null) {
            return null;
        }
        TagItemView tagItem = new TagItemView(getContext(), paddingTop, paddingBottom);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tagItem, params);
        return tagItem;
    }

    /**
     * Same fallback as the row title: the model's title, then the resource mapped from assetType,
     * then assetType itself.
     */
    private String getTagTitle(AssetProfilesModel model) {
        String title = model.title;
        if (TextUtils.isEmpty(title)) {
            if (ConstantUtils.ASSET_TITLE_RES.get(model.assetType) != null) {
                title = getResources().getString(ConstantUtils.ASSET_TITLE_RES.get(model.assetType));
            } else {
                title = model.assetType;
            }
        }
        return title;
    }

    private void initView(Context context) {
        // Text size 11 matches the 11 dip text in TagItemView, so the measured widths match what
        // is drawn.
        paddingTop = DensityUtil.dip2px(context, 4);
        horizontalGap = DensityUtil.dip2px(context, 17);
        paddingBottom = DensityUtil.dip2px(context, 11);
        textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtil.dip2px(context, 11));
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置tag数据
     * @param tags 优先级队列，先添加的优先级高
     * @return 列表为空时返回 false
     */
    public boolean setCountLayout(List<AssetProfilesModel> tags, boolean hideStatus, boolean beScroll, ExposureGroup exposureGroup) {
        // When ToolsUtils reports the list as empty, the layout is hidden and false is returned.
        if (ToolsUtils.isEmpty(tags)) {
            setVisibility(GONE);
            return false;
        }

        if (beScroll) {
            final int oldCount = getChildCount();
            final int newCount = tags.size();
            LoggerUtils.info("TagCountLayout", "oldCount : " + oldCount + "newCount : " + newCount);

            int i = 0;
            int tagWidth = 0;
            // Reset on every call, so only this pass's tags count against maxWidth.
            usedWidth = 0;

            for (; i < newCount; i++) {
                final AssetProfilesModel tag = tags.get(i);
                // A null tag or a tag with no text takes no width and hides any existing child at
                // its index.
                if (tag == null) {
                    if (i < oldCount) {
                        getChildAt(i).setVisibility(GONE);
                    }
                    continue;
                }

                String title = getTagTitle(tag);
                tagWidth = (int) measureTagWidth(title, tag.desc);
                if (tagWidth <= 0) {
                    if (i < oldCount) {
                        getChildAt(i).setVisibility(GONE);
                    }
                    continue;
                }

                // The check is strict. With maxWidth 300, 200 already used and a 100-wide tag, the
                // loop breaks, and later smaller tags are not tried.
                if (usedWidth + tagWidth < maxWidth) {
                    TagItemView tagItemView;
                    // Past the existing children a new item is created. Otherwise the child at
                    // this index is reused with its width updated and made visible.
                    if (i >= oldCount || oldCount == 0) {
                        tagItemView = createTagItem(tag, tagWidth);
                    } else {
                        tagItemView = (TagItemView) getChildAt(i);
                        ViewGroup.LayoutParams params = tagItemView.getLayoutParams();
                        params.width = tagWidth;
                        tagItemView.setLayoutParams(params);
                        tagItemView.setVisibility(VISIBLE);
                    }
                    tagItemView.setData(tag, title, hideStatus);

                    // Without a followAction, a reused child has its previous listener cleared.
                    if (!TextUtils.isEmpty(tag.followAction)) {
                        tagItemView.setOnClickListener(new OnClickListenerWithLog(tagItemView,tag.spmId, tag.extraLogParams) {
                            @Override
                            public void onValidClick(View v) {
                                FollowActionHelper.doFollowAction(getContext(), tag.appId, tag.followAction, null);
                            }
                        });
                    } else {
                        tagItemView.setOnClickListener(null);
                    }

                    // Unbinding first keeps a reused child from being bound twice. It is then
                    // bound with the Exposure that setData just obtained.
                    ExposureTools.unbindExposure(tagItemView);
                    ExposureTools.bindExposureToGroup(tagItemView, tagItemView.getExposure(), exposureGroup);

                    usedWidth += tagWidth;
                } else {
                    break;
                }
            }

            // Children from the stopping index onward are removed. For example, 5 old children
            // with a stop at i = 3 removes 2.
            if (i < oldCount) {
                removeViews(i, oldCount - i);
            }
        } else {
            // This path creates or removes no children and recomputes no widths, and listeners and
            // exposure bindings are left as they are. Tags beyond the child count are ignored, and
            // children beyond the tag count are hidden.
            AssetProfilesModel tag;
            int num = getChildCount();
            int count = tags.size();
            for (int i = 0; i < num; i++) {
                if (i < count) {
                    tag = tags.get(i);
                    if (tag == null) {
                        getChildAt(i).setVisibility(GONE);
                        continue;
                    }
                    String title = getTagTitle(tag);
                    ((TagItemView) getChildAt(i)).setData(tag, title, hideStatus);
                    getChildAt(i).setVisibility(VISIBLE);
                } else {
                    getChildAt(i).setVisibility(GONE);
                }
            }
        }

        setVisibility(VISIBLE);
        return true;
    }

    public void setMaxWidth(int itemWidth) {
        // Read only by the scroll-mode pass of setCountLayout.
        this.maxWidth = itemWidth;
    }
}
