/*
 * Lays out album photos in a grid from a list of loaded pages. A flat position is mapped to the
 * page and item that hold it. The content count is padded to an even number, plus one final slot.
 * That slot shows a loading or error footer, or, when the footer state is none, a logo that stays
 * invisible until its top padding is fitted to the parent. Clicks go through a filter that drops
 * fast repeats and routes by slot type. Content clicks report whether that photo's image has
 * finished loading.
 */
package com.alipay.android.phone.discovery.o2o.album.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.album.model.PageData;
import com.alipay.android.phone.discovery.o2o.util.BindHelper;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;

import java.util.List;

public class RecyclerViewAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int     VIEW_TYPE_CONTENT   = 0;
    public static final int     VIEW_TYPE_FOOTER    = 1;
    public static final int     VIEW_TYPE_LOGO      = 2;

    /**
     * Footer states set by the caller through setFooter. FOOTER_NONE turns the last slot into the
     * logo view.
     */
    public static final int     FOOTER_NONE         = 0;
    public static final int     FOOTER_LOADING      = 1;
    public static final int     FOOTER_ERROR        = 2;

    private Context             context;
    private List<PageData<ShopPhoto>> data;
    private final Size          imageSize;
    private int footerState = FOOTER_NONE;
    private OnItemClickListener itemClickListener;
    /**
     * Created on the constructing thread. Image success callbacks post to it, so imageLoaded is
     * written on that thread.
     */
    Handler                     handler;
    private int                 rightMargin;
    /**
     * Static, so each new adapter overwrites the value for every instance.
     */
    private static int      minTopPadding;


    public RecyclerViewAlbumAdapter(Context context) {
        this.context = context;
        handler = new Handler();

        int screenWidth = CommonUtils.getScreenWidth();
        // For a 1080px screen where 54dp is 162px, itemWidth is (1080 - 162) / 2 = 459. Low-end
        // devices divide by 3 instead, giving 306, so smaller images are requested.
        int itemWidth = (int) ((screenWidth - CommonUtils.dp2Px(18 * 3)) / 2);
        if (LoggerFactory.getLogContext().isLowEndDevice()) {
            itemWidth = (int)((screenWidth - CommonUtils.dp2Px(18 * 3)) / 3);
        }

        imageSize = ImageBrowserHelper.getInstance().getNearestImageSize(itemWidth, itemWidth);
        // Gives a negative margin of about half the screen. For example, 1080px with scaledDensity
        // 3 gives 27 * 3 = 81, and -(1080 - 81) / 2 = -499.
        this.rightMargin = -(screenWidth - (int) (27 * context.getResources().getDisplayMetrics().scaledDensity)) / 2;
        minTopPadding = (int)(27 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sums the count of each page. setData must have been given a non-null list before this runs.
     */
    public int getContentCount() {
        int count = 0;
        for (PageData<ShopPhoto> page : data) {
            count += page.count;
        }
        return count;
    }

    public int getFooter() {
        return footerState;
    }

    @Override
    public int getItemCount() {
        // 内容数补齐为偶数，再加上尾部的一项。
        return ((getContentCount() + 1) >> 1 << 1) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项是底部，区别于数据。
        return (position < (getItemCount() - 1)) ? VIEW_TYPE_CONTENT : (footerState == FOOTER_NONE ? VIEW_TYPE_LOGO : VIEW_TYPE_FOOTER);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        if (type == VIEW_TYPE_CONTENT && (holder instanceof ContentHolder)) {
            final ContentHolder contentHolder = (ContentHolder) holder;

            // 计算位于哪一页的哪一个项
            ShopPhoto entity = null;
            // Subtracts page counts until the index falls inside a page. With pages of 20 and 20,
            // position 25 becomes item 5 of the second page. The padding slot runs past every page
            // and leaves entity null.
            int index = position;
            for (PageData<ShopPhoto> page : data) {
                if (index >= page.count) {
                    index -= page.count;
                } else {
                    if (page.data != null && page.data.size() > index) {
                        entity = page.data.get(index);
                    }
                    break;
                }
            }

            // This covers the even-padding slot and any page whose data list is shorter than its
            // count.
            if (entity == null) {
                // 没有对应的数据，隐藏起来。
                holder.itemView.setVisibility(View.INVISIBLE);
                return;
            }

            String urlStr = entity.imgUrl;
            // Reset on every bind because the holder may be reused. Otherwise a stale true could
            // leak from an earlier photo.
            contentHolder.imageLoaded = false;
            ImageBrowserHelper.getInstance().bindImageAlbum(contentHolder.photo, urlStr, R.drawable.default_imagelist_logo, imageSize.getWidth(), imageSize.getHeight(), new APImageDownLoadCallback() {
                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {

                }

                @Override
                public void onProcess(String url, int percent) {

                }

                @Override
                public void onSucc(APImageDownloadRsp rsp) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentHolder.imageLoaded = true;
                        }
                    });
                }
            },"O2O_album_small");

            // Only the first text tag is shown. The value is null when the list is missing or
            // empty.
            String tagTxt = ((entity.textTagList != null) && (entity.textTagList.size() > 0)) ? entity.textTagList.get(0) : null;
            BindHelper.setText(contentHolder.tag, tagTxt);
            BindHelper.setText(contentHolder.name, entity.imgDesc);
            BindHelper.setText(contentHolder.price, entity.price);

            // Hides the bottom area only when both the description and the price are empty.
            contentHolder.bottomView.setVisibility(TextUtils.isEmpty(entity.imgDesc) && TextUtils.isEmpty(entity.price) ? View.GONE : View.VISIBLE);
            contentHolder.itemView.setVisibility(View.VISIBLE);
            contentHolder.itemView.setOnClickListener(new ClickListenerFilter(contentHolder));
            // 设置 SpmTag
            SpmMonitorWrap.setViewSpmTag("a13.b56.c168.d231_" + (position + 1), holder.itemView);
        } else if (type == VIEW_TYPE_FOOTER && (holder instanceof FooterHolder)) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The loading state shows the spinner and loading text. Any other footer state shows
            // the load-failed text without the spinner.
            footerHolder.progressBar.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
            footerHolder.textView.setText(footerState == FOOTER_LOADING ? com.alipay.android.phone.discovery.o2o.R.string.loading : com.alipay.android.phone.discovery.o2o.R.string.shop_detail_album_load_failed);
            footerHolder.itemView.setOnClickListener(new ClickListenerFilter(footerHolder));
        } else if (type == VIEW_TYPE_LOGO) {
            // The logo is made visible only after its layout listener has set the top padding.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(com.alipay.android.phone.discovery.o2o.R.layout.shop_album_grid_item, parent, false);
            holder = new ContentHolder(view);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(com.alipay.android.phone.discovery.o2o.R.layout.shop_album_footer, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The negative margin from the constructor widens the footer slot to the right.
            layoutParams.rightMargin = rightMargin; // 跨Item，补偿重叠的部分
            view.setLayoutParams(layoutParams);
            holder = new FooterHolder(view);
        } else if (viewType == VIEW_TYPE_LOGO) {
            View view = LayoutInflater.from(context).inflate(com.alipay.android.phone.discovery.o2o.R.layout.shop_album_bottom_logo, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = rightMargin; // 跨Item，补偿重叠的部分
            view.setLayoutParams(layoutParams);
            // The layout listener sizes the logo's top padding from the parent's height each time
            // the logo lays out.
            view.addOnLayoutChangeListener(layoutChangeListener);
            holder = new LogoHolder(view);
        }
        return holder;
    }

    /**
     * Stores the list reference without notifying. The caller must refresh the adapter after
     * changing data.
     */
    public void setData(List<PageData<ShopPhoto>> data) {
        this.data = data;
    }

    public void setFooter(int footerState) {
        // Notifies only when the state actually changes, so setting the same state twice does not
        // redraw.
        if (this.footerState != footerState) {
            this.footerState = footerState;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, int l, final int t, int r, final int b, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            // 顶部留白 = v.paddingTop + parent.getHeight() - b，不小于 minTopPadding
            final ViewParent parent = v.getParent();
            if (parent instanceof View) {
                // Posted so the parent's height is read after the current layout pass. For
                // example, with a parent of 1600px, b of 1400 and padding 0, the padding becomes
                // 200. A view ending past the parent gives a negative overlap, so minTopPadding is
                // used.
                v.post(new Runnable(){
                    @Override
                    public void run() {
                        int overlap = (v.getPaddingTop() + ((View)parent).getHeight() - b);
                        v.setPadding(v.getPaddingLeft(), Math.max(minTopPadding, overlap), v.getPaddingRight(), v.getPaddingBottom());
                        v.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };
    /**
     * Callbacks for a content slot, given its view, position and image-loaded flag, and for a
     * footer, given the current footer state.
     */
    public interface OnItemClickListener {
        void onContentClick(View view, int position, boolean imageLoaded);
        void onFooterClick(int state);
    }

    /**
     * Wraps clicks for content and footer holders, which are the only ones given this listener.
     */
    private class ClickListenerFilter implements View.OnClickListener {

        RecyclerView.ViewHolder holder;

        ClickListenerFilter(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set or when CommonUtils reports a click too
            // soon after the last one.
            if (itemClickListener == null || CommonUtils.isFastClick()) {
                return;
            }
            // Uses the holder's position at click time, so the slot type matches the current item
            // count rather than the one at bind time.
            if (getItemViewType(holder.getLayoutPosition()) == VIEW_TYPE_CONTENT) {
                itemClickListener.onContentClick(holder.itemView, holder.getLayoutPosition(), (holder instanceof ContentHolder) && ((ContentHolder) holder).imageLoaded);
            } else {
                itemClickListener.onFooterClick(footerState);
            }
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        ImageView   photo;
        TextView    tag;
        TextView    name;
        View        bottomView;
        TextView    price;
        /**
         * Set true only by a posted image-success callback, and cleared on each bind.
         */
        boolean     imageLoaded = false;

        ContentHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.photo);
            tag = (TextView) itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.photo_tag);
            name = (TextView) itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.photo_name);
            price = (TextView) itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.photo_price);
            bottomView = itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.bottom_view);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView    textView;

        FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.footer_progress);
            textView = (TextView) itemView.findViewById(com.alipay.android.phone.discovery.o2o.R.id.footer_text);
        }
    }

    private static class LogoHolder extends RecyclerView.ViewHolder {

        public LogoHolder(View view) {
            super(view);
        }
    }
}
