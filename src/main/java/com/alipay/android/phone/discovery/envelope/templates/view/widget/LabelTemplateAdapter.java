/*
 * Fills a grid that has headers and footers with template thumbnails sized for three cells across
 * the screen, and keeps one header view docked at the top of the grid while it scrolls. The
 * constructor works out cell and corner sizes and reads the grid's column count. It then loads the
 * first batch through addAllData2, which drops duplicate template ids and can trim a batch to
 * whole rows. getItemView2 binds each cell's thumbnail, optional promotion corner icon and name.
 * setDockableHeaderView2 installs the docked header, and onScrolled then moves it between a
 * container inside the grid and a spare container hosted outside it.
 */
package com.alipay.android.phone.discovery.envelope.templates.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.widget.DockContainerView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.publicplatform.common.api.ContextUtils;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUDragLoadingView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.load.GridViewWithHeaderAndFooter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.image.plugin.RoundImagePlugin;
import com.alipay.mobile.redenvelope.proguard.adapter.DefaultLoadMoreAdapter;
import com.alipay.mobile.redenvelope.proguard.model.SpaceIcon;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.util.PromotionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class LabelTemplateAdapter extends DefaultLoadMoreAdapter<GiftHbTemplateViewInfo> {
    /**
     * Passed to every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Promotion icons keyed by template id. Each bind reads this map, so when it is null or lacks
     * a cell's id, that cell's corner icon is hidden.
     */
    public Map<String, SpaceIcon> adEntries;
    /**
     * Non-null once setDockableHeaderView2 has run; from then on addHeaderView2 and further
     * setDockableHeaderView2 calls do nothing, and onScrolled starts docking.
     */
    private View dockableHeaderView;
    private LayoutInflater inflater;
    private RoundImagePlugin roundPlugin;
    /**
     * Grid header that holds the dockable view while it scrolls with the grid;
     * setDockableHeaderView2 replaces the instance made in the constructor.
     */
    private DockContainerView dockContainer;
    /**
     * Pixel size of one cell, set in the constructor; the height is 1.4 times the width.
     */
    private int cellHeight;
    private int cellWidth;
    /**
     * Lives in a view outside the grid and takes over the dockable view while the grid header's
     * top is at or above the grid's top.
     */
    private DockContainerView spareDockContainer;
    /**
     * Read from the grid before the first addAllData2 call, which divides by it to trim batches to
     * whole rows.
     */
    private int columnCount;
    /**
     * Offset passed to whichever container receives the dockable view each time it moves.
     */
    private int dockHeaderOffset;
    private final MultimediaImageService imageService = AlipayServices
            .getExtServiceByInterface(MultimediaImageService.class);
    private static final int labelItemLayoutId = ResourceIds.LayoutRes2.label_template_item;

    /**
     * Order matters: sizes and the inflater are set up first, then columnCount is read because
     * addAllData2 needs it, and only then is the first batch added. Both dock containers get plain
     * instances, so the fields are non-null before any header is docked.
     */
    public LabelTemplateAdapter(Context context, List<GiftHbTemplateViewInfo> initData,
            GridViewWithHeaderAndFooter gridView, boolean alignToColumnCount) {
        super(context, gridView);
        // If the proxy reports support, this whole block is skipped and cellWidth, cellHeight and
        // roundPlugin keep their default values.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "calImgSize()",
                new Class[0], Void.TYPE).isSupported) {
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            int gridWidth = metrics.widthPixels;
            // Each dp value is turned into pixels, rounding half up. Example at 1080 px wide and
            // density 2: border 20, padding 40, gap 9, all gaps 54, so cellWidth = (1080 - 40 -
            // 54) / 3 = 328 and cellHeight = (int) 459.2 = 459.
            int borderPadding = (int) (0.5F + 10.0F * metrics.density);
            int gridPadding = borderPadding * 2;
            int minSpace = (int) (0.5F + 4.5F * metrics.density);
            // Two 4.5 dp gaps for each of three columns, so six gaps are taken out of the width.
            int itemSpace = minSpace * 3 * 2;
            this.cellWidth = (gridWidth - gridPadding - itemSpace) / 3;
            this.cellHeight = (int) (this.cellWidth * 1.4F);
            // borderPadding is reused as a 5 dp corner radius for both axes, e.g. 10 px at density
            // 2.
            borderPadding = (int) (0.5F + 5.0F * metrics.density);
            this.roundPlugin = new RoundImagePlugin();
            this.roundPlugin.setRoundWidth(borderPadding);
            this.roundPlugin.setRoundHeight(borderPadding);
        }
        this.inflater = LayoutInflater.from(context);
        this.columnCount = gridView.getNumColumns();
        addAllData2(initData, alignToColumnCount);

        this.dockContainer = new DockContainerView(context);
        this.spareDockContainer = new DockContainerView(context);
    }

    /**
     * Filters the batch, hands what is left to the superclass, and returns how many trailing items
     * this batch held back (0 when not aligning).
     */
    @Override
    public final int addAllData2(List<GiftHbTemplateViewInfo> data, boolean alignToIntegralColumnCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Byte.valueOf((byte) (alignToIntegralColumnCount ? 1 : 0))}, this, changeQuickRedirect, false, "addAllData(java.util.List,boolean)", new Class[] { List.class, Boolean.TYPE }, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int tailNumForIntegralColumnCount = 0;

        // Seeds the seen-id set with every id already in the adapter, so duplicates are caught
        // against earlier batches as well as within this one.
        Set<String> existedIds = new HashSet<String>();
        for (GiftHbTemplateViewInfo item : this.data) {
            existedIds.add(item.hbTemplateId);
        }
        ListIterator<GiftHbTemplateViewInfo> it = data.listIterator();
        while (it.hasNext()) {
            GiftHbTemplateViewInfo newItem = it.next();
            // Items that are null or have an empty id skip the duplicate check and are kept.
            if (newItem != null && !TextUtils.isEmpty(newItem.hbTemplateId)) {
                if (!existedIds.contains(newItem.hbTemplateId)) {
                    existedIds.add(newItem.hbTemplateId);
                } else {
                    // Removes through the iterator, which changes the caller's list in place; the
                    // list must support removal.
                    it.remove();
                }
            }
        }

        List<GiftHbTemplateViewInfo> actuallyAddData;
        if (alignToIntegralColumnCount) {
            int dataSize = data.size();
            // Example with 3 columns: 8 items give tail 2, so the first 6 are added and 2 is
            // returned. 2 items give tail 2 and nothing is added. 6 items give tail 0 and all 6
            // are added. An empty list adds nothing and returns 0.
            tailNumForIntegralColumnCount = dataSize % this.columnCount;
            if (dataSize > tailNumForIntegralColumnCount) {
                // subList is a view backed by data, not a separate list.
                actuallyAddData = data.subList(0, dataSize - tailNumForIntegralColumnCount);
            } else {
                actuallyAddData = new ArrayList<GiftHbTemplateViewInfo>();
            }
        } else {
            actuallyAddData = new ArrayList<GiftHbTemplateViewInfo>();
            actuallyAddData.addAll(data);
        }
        // The superclass receives the already trimmed list together with the flag.
        super.addAllData2(actuallyAddData, alignToIntegralColumnCount);

        return tailNumForIntegralColumnCount;
    }

    /**
     * Builds a new loading indicator on each call, labelled with the template loading string.
     */
    @Override
    public final View getLoadingView2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getLoadingView()", new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        AUDragLoadingView defaultView = new AUDragLoadingView(context);
        defaultView.setLoadingText(context.getString(
                ResourceIds.StringRes2.template_on_loading));
        return defaultView;
    }

    /**
     * The holder and the cell size are attached only when a view is inflated, so a recycled view
     * keeps the size and holder it got then. Image, corner icon, name and description are rebound
     * on every call.
     */
    @Override
    public final View getItemView2(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[] { Integer.valueOf(position), convertView, parent }, this,
                changeQuickRedirect, false,
                "getItemView(int,android.view.View,android.view.ViewGroup)",
                new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LabelViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the cell gets layout params suited
            // to the grid.
            convertView = this.inflater.inflate(labelItemLayoutId, parent, false);
            holder = new LabelViewHolder(convertView);
            convertView.setTag(holder);
            resizeConvertView2(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        GiftHbTemplateViewInfo templateViewInfo = (GiftHbTemplateViewInfo) getItem(position);
        try {
            String imageUrl;
            if (templateViewInfo.templateThumbnail == null) {
                imageUrl = "res://" + ResourceIds.DrawableRes2.template_default;
            } else {
                imageUrl = templateViewInfo.templateThumbnail;
            }
            Drawable defaultDrawable = context.getResources().getDrawable(
                    ResourceIds.DrawableRes2.template_default);

            // Decoded at cellWidth by cellHeight with the rounded-corner plugin.
            imageService.loadImage(imageUrl, holder.imageContainer.contentImage, defaultDrawable,
                    cellWidth, cellHeight, roundPlugin, "88886666");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("LabelTemplateAdapter",
                    "error when load template thumbnail!", e);
            holder.imageContainer.contentImage
                    .setImageResource(ResourceIds.DrawableRes2.template_default);
        }

        // Each bind of a promoted cell reports a SHOW feedback, recycled rebinds included, then
        // loads the icon as a cellWidth square. Cells without an entry hide the icon, so a
        // recycled cell does not keep a previous template's icon.
        if (templateViewInfo != null && adEntries != null && adEntries.containsKey(templateViewInfo.hbTemplateId)) {
            SpaceIcon entry = adEntries.get(templateViewInfo.hbTemplateId);
            try {
                PromotionUtils.feedBackPromoIcon2(entry.spaceInfo.objectId, AdvertisementService.Behavior.SHOW);
                holder.imageContainer.cornerImage.setVisibility(View.VISIBLE);
                imageService.loadImage(entry.iconUrl, holder.imageContainer.cornerImage,
                        cellWidth, cellWidth, "88886666");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("LuckyMoney",
                        "error when load template thumbnail!", e);
            }
        } else {
            holder.imageContainer.cornerImage.setVisibility(View.GONE);
        }

        // For a null item the name is cleared and the accessibility description falls back to a
        // common string; otherwise both use the template name.
        holder.nameText.setText(templateViewInfo == null ? null : templateViewInfo.templateName);
        String description = templateViewInfo == null ? ContextUtils
                .getString(ResourceIds.StringRes2.common) : templateViewInfo.templateName;
        convertView.setContentDescription(description);
        return convertView;
    }

    /**
     * Inflates a new no-more view with no parent on each call.
     */
    @Override
    public final View getNoMoreView2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getNoMoreView()", new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return LayoutInflater.from(context).inflate(
                ResourceIds.LayoutRes2.template_no_more, null);
    }

    /**
     * Plain headers are added only while no dockable header exists, so ordinary headers must be
     * added before setDockableHeaderView2 is called.
     */
    public final void addHeaderView2(View headerView) {
        if (PatchProxy.proxy(new Object[] { headerView }, this, changeQuickRedirect, false,
                "addHeaderView(android.view.View)", new Class[] { android.view.View.class },
                Void.TYPE).isSupported) {
            return;
        }
        if (dockableHeaderView != null) {
            return;
        }
        gridView.addHeaderView(headerView);
    }

    /**
     * Only the first call takes effect. The dockable view goes into a new container that is added
     * as a grid header. A new, empty spare container is attached to spareDockContainerHost, which
     * must be non-null. Both containers made in the constructor are replaced.
     */
    public final void setDockableHeaderView2(View dockableView, int dockHeaderOffset,
            ViewGroup spareDockContainerHost) {
        if (PatchProxy.proxy(new Object[] { dockableView, Integer.valueOf(dockHeaderOffset),
                spareDockContainerHost }, this, changeQuickRedirect, false,
                "setDockableHeaderView(android.view.View,int,android.view.ViewGroup)",
                new Class[] { View.class, Integer.TYPE, ViewGroup.class }, Void.TYPE).isSupported) {
            return;
        }
        if (dockableHeaderView != null) {
            return;
        }
        this.dockableHeaderView = dockableView;
        this.dockHeaderOffset = dockHeaderOffset;
        dockContainer = new DockContainerView(context);
        dockContainer.addContentView2(dockableView, this.dockHeaderOffset);
        gridView.addHeaderView(dockContainer);

        spareDockContainer = new DockContainerView(context);
        spareDockContainerHost.addView(spareDockContainer);
    }

    /**
     * Runs the superclass scroll handling first, then docking, which only starts once a dockable
     * header has been set.
     */
    @Override
    public final void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (PatchProxy.proxy(new Object[] { view, Integer.valueOf(firstVisibleItem),
                Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount) }, this,
                changeQuickRedirect, false, "onScroll(android.widget.AbsListView,int,int,int)",
                new Class[] { AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE },
                Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (dockableHeaderView == null || dockContainer == null) {
            return;
        }

        Rect containerRect = new Rect();
        dockContainer.getGlobalVisibleRect(containerRect);

        Rect gridRect = new Rect();
        gridView.getGlobalVisibleRect(gridRect);

        // move the docked header to the spare container once it reaches the top of the grid, and back again
        if (containerRect.top <= gridRect.top) {
            // Both tops come from getGlobalVisibleRect and so are in screen coordinates, which
            // lets the container be compared with the grid wherever the grid sits on screen.
            if (dockContainer.hasContentView()) {
                View dockableView = dockContainer.sendContentView2();
                spareDockContainer.addContentView2(dockableView, dockHeaderOffset);
            }
        } else {
            if (!dockContainer.hasContentView() && spareDockContainer.hasContentView()) {
                View dockableView = spareDockContainer.sendContentView2();
                dockContainer.addContentView2(dockableView, dockHeaderOffset);
            }
        }
    }

    /**
     * Called once per newly inflated cell. It sizes the image container to cellWidth by cellHeight
     * and the name to nine tenths of the cell width, e.g. 9 * 328 / 10 = 295 px; multiplying first
     * keeps the precision.
     */
    private void resizeConvertView2(LabelViewHolder holder) {
        if (PatchProxy.proxy(new Object[] { holder }, this, changeQuickRedirect, false,
                "resizeConvertView(com.alipay.android.phone.discovery.envelope.templates.view.widget.LabelTemplateAdapter$ViewHolder)",
                new Class[] { LabelViewHolder.class }, Void.TYPE).isSupported) {
            return;
        }

        holder.imageContainer.adjustImageViewSize2(cellWidth, cellHeight);
        ViewGroup.LayoutParams lp = holder.nameText.getLayoutParams();
        lp.width = 9 * cellWidth / 10;
        holder.nameText.setLayoutParams(lp);
    }

    /**
     * Caches the image container and name view of one inflated cell; it is stored as that view's
     * tag.
     */
    class LabelViewHolder {
        final TemplateImageView imageContainer;
        final AUTextView nameText;

        private LabelViewHolder(View rootView) {
            this.imageContainer = (TemplateImageView) rootView
                    .findViewById(ResourceIds.IdRes2.template_image_view_container);
            this.nameText = (AUTextView) rootView.findViewById(ResourceIds.IdRes2.tv_template_name);
        }
    }
}
