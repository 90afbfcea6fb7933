/*
 * Supplies a plain adapter with recommended template cards whose sizes are derived from two
 * dimensions given by the activity. The constructor fixes item, image and corner sizes once
 * through calculateSize2. addData appends templates and refreshes, and getView binds a new or
 * recycled card with its thumbnail, optional promotion corner icon and name. When template clicks
 * are enabled, tapping a card opens the template preview in the owning activity and reports a
 * promotion click.
 */
package com.alipay.android.phone.discovery.envelope.templates.view.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.templates.view.TemplateListActivity;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.image.plugin.RoundImagePlugin;
import com.alipay.mobile.redenvelope.proguard.model.SpaceIcon;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.util.PromotionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendTemplateAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list read by getCount, getItem and getView; addData only appends, with no
     * de-duplication.
     */
    public List<GiftHbTemplateViewInfo> templates;
    /**
     * Promotion icons keyed by template id, consulted on every bind and every click; null means no
     * card shows an icon.
     */
    public Map<String, SpaceIcon> adEntries;
    private TemplateListActivity activity;
    private MultimediaImageService imageService;
    /**
     * Thumbnail decode size: the item width capped at 300 px, with a height of 1.4 times that.
     */
    private int imageHeight;
    private int imageWidth;
    /**
     * On-screen card size set by calculateSize2; it stays 0 if that method's body is skipped.
     */
    private int itemHeight;
    private int itemWidth;
    private RoundImagePlugin roundPlugin;

    /**
     * The sizes are zeroed first, so they hold a defined value even when the proxy skips
     * calculateSize2; the divisor passed to it is 4.75.
     */
    public RecommendTemplateAdapter(TemplateListActivity activity, int actualWidth,
            int actualHeight) {
        this.activity = activity;
        this.itemWidth = 0;
        this.itemHeight = 0;
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.templates = new ArrayList<GiftHbTemplateViewInfo>();
        this.imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);

        calculateSize2(actualWidth, actualHeight, 4.75D);
    }

    /**
     * Example with actualWidth 1080 and actualHeight 2160: (2160 - 1080) / 4.75 = 227.4, so
     * itemWidth is 227, itemHeight is (int) 317.8 = 317, imageWidth = min(300, 227) = 227 and
     * imageHeight is 317. With a difference of 1900, itemWidth is 400, imageWidth is capped at 300
     * and imageHeight is 420.
     */
    private void calculateSize2(int actualWidth, int actualHeight, double divide) {
        if (PatchProxy.proxy(
                new Object[] { Integer.valueOf(actualWidth), Integer.valueOf(actualHeight),
                        Double.valueOf(divide) }, this, changeQuickRedirect, false,
                "calculateSize(int,int,double)", new Class[] { Integer.TYPE, Integer.TYPE,
                        Double.TYPE }, Void.TYPE).isSupported) {
            return;
        }

        int actualImageWidth;
        // The width comes from the difference between the two dimensions, not from either one
        // alone; the cast truncates toward zero.
        actualImageWidth = (int) ((actualHeight - actualWidth) / divide);
        this.itemWidth = actualImageWidth;
        actualImageWidth = (int) (actualImageWidth * 1.4D);
        this.itemHeight = actualImageWidth;

        // The local variable is reused here to hold the corner radius in pixels, which is applied
        // to both axes.
        actualImageWidth = this.activity.getResources().getDimensionPixelSize(
                ResourceIds.DimenRes.template_horizontal_rounded_corner);
        this.roundPlugin = new RoundImagePlugin();
        this.roundPlugin.setRoundWidth(actualImageWidth);
        this.roundPlugin.setRoundHeight(actualImageWidth);

        int maxImageWidth = 300;
        this.imageWidth = Math.min(maxImageWidth, this.itemWidth);
        this.imageHeight = (int) (this.imageWidth * 1.4D);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getCount()", new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.templates.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this,
                changeQuickRedirect, false, "getItem(int)", new Class[] { Integer.TYPE },
                Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return this.templates.get(position);
    }

    /**
     * Ids are positions, so they change whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * New cards are inflated with no parent and sized once through adjustImageViewSize2. Text
     * width, thumbnail, corner icon and click handling are redone on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[] { Integer.valueOf(position), convertView, parent }, this,
                changeQuickRedirect, false,
                "getView(int,android.view.View,android.view.ViewGroup)",
                new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        RecommendViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    ResourceIds.LayoutRes2.recommend_template_item, null);
            holder = new RecommendViewHolder2();
            holder.imageView = (TemplateImageView) convertView
                    .findViewById(ResourceIds.IdRes2.template_image_view);
            holder.nameText = (TextView) convertView
                    .findViewById(ResourceIds.IdRes2.template_name);
            holder.imageView.adjustImageViewSize2(this.itemWidth, this.itemHeight);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder2) convertView.getTag();
        }
        GiftHbTemplateViewInfo template = (GiftHbTemplateViewInfo) getItem(position);
        holder.nameText.setText(template.templateName);
        // Gives the name the same width as the card on each bind.
        holder.nameText.setWidth(itemWidth);
        try {
            String imageUrl;
            if (template.templateThumbnail == null) {
                imageUrl = "res://" + ResourceIds.DrawableRes2.template_default;
            } else {
                imageUrl = template.templateThumbnail;
            }
            Drawable defaultDrawable = this.activity.getResources().getDrawable(
                    ResourceIds.DrawableRes2.template_default);
            // Loaded at imageWidth by imageHeight, which is smaller than the card when the card is
            // wider than 300 px.
            this.imageService.loadImage(imageUrl, holder.imageView.contentImage, defaultDrawable,
                    this.imageWidth, this.imageHeight, this.roundPlugin, "88886666");
        } catch (Exception localException) {
            LoggerFactory.getTraceLogger().error("LuckyMoney",
                    "error when load template thumbnail!", localException);
            holder.imageView.contentImage
                    .setImageResource(ResourceIds.DrawableRes2.template_default);
        }

        // Each bind of a promoted card reports a SHOW feedback and loads the icon as an imageWidth
        // square. Cards without an entry hide the icon, so recycled cards drop a previous
        // template's icon.
        if (adEntries != null && adEntries.containsKey(template.hbTemplateId)) {
            SpaceIcon entry = adEntries.get(template.hbTemplateId);
            try {
                PromotionUtils.feedBackPromoIcon2(entry.spaceInfo.objectId, AdvertisementService.Behavior.SHOW);
                holder.imageView.cornerImage.setVisibility(View.VISIBLE);
                this.imageService.loadImage(entry.iconUrl, holder.imageView.cornerImage,
                        this.imageWidth, this.imageWidth, "88886666");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("LuckyMoney",
                        "error when load template thumbnail!", e);
            }
        } else {
            holder.imageView.cornerImage.setVisibility(View.GONE);
        }

        // The holder gets the bound template only when clicks are enabled. The listener reads it
        // back from the view tag at click time, so a recycled card opens the template it currently
        // shows. A new listener replaces the old one on each bind.
        if (EnvelopeUiUtil.isTemplateClickEnabled()) {
            LoggerFactory.getTraceLogger().debug("TemplateListDebug", "setOnClickListener()");
            holder.templateInfo = template;
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false,
                            "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE)
                            .isSupported) {
                        return;
                    }

                    // Clicks on views without a holder or template are ignored, and nothing
                    // happens while the activity is finishing.
                    RecommendViewHolder2 holder = (RecommendViewHolder2) v.getTag();
                    if (holder == null || holder.templateInfo == null) {
                        return;
                    }
                    if (RecommendTemplateAdapter.this.activity != null
                            && !RecommendTemplateAdapter.this.activity.isFinishing()) {
                        GiftHbTemplateViewInfo template = holder.templateInfo;
                        RecommendTemplateAdapter.this.activity.jumpToTemplatePreview(template);

                        // A CLICK feedback is sent only after the preview is opened, and only when
                        // the template has an icon entry with a non-empty object id.
                        if (adEntries != null) {
                            SpaceIcon spaceIcon = adEntries.get(template.hbTemplateId);
                            if (spaceIcon != null && spaceIcon.spaceInfo != null
                                    && !TextUtils.isEmpty(spaceIcon.spaceInfo.objectId)) {
                                PromotionUtils.feedBackPromoIcon2(spaceIcon.spaceInfo.objectId, AdvertisementService.Behavior.CLICK);
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Per-card view cache stored as the tag; templateInfo is the template last bound while clicks
     * were enabled.
     */
    private final class RecommendViewHolder2 {
        public TemplateImageView imageView;
        public TextView nameText;
        public GiftHbTemplateViewInfo templateInfo;

        private RecommendViewHolder2() {
        }
    }

    /**
     * Appends all of data, which must be non-null, and triggers a redraw.
     */
    public final void addData(List<GiftHbTemplateViewInfo> data) {
        this.templates.addAll(data);
        notifyDataSetChanged();
    }
}
