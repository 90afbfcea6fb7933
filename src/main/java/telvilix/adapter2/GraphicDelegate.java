/*
 * Binds one image-and-text entry of a pass detail list into a recycled card row.
 * onCreateViewHolder inflates the cell, and its holder hides every optional view. onBindViewHolder
 * reads the O2OImageDesc at the bound position of the shared item list and turns click handling,
 * arrow, line limit, title, digest text and image on or off by which fields are non-empty. The
 * last content row gets a rounded bottom and a shared margin params object; every other row gets
 * back the background and params its holder captured at creation.
 */
package telvilix.adapter2;

import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter.DetailAdapter;

import android.support.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OImageDesc;

import java.util.List;
import java.util.Map;

/**
 * 图文描述布局
 *
 */
public final class GraphicDelegate extends AdapterDelegate{

    /**
     * Fixed pixel size handed to the image loader for every background image, whatever size the
     * view is measured at.
     */
    private final int imageWidth = 924;
    private final int imageHeight = 380;
    O2OPassDetailActivity activity;

    public GraphicDelegate(O2OPassDetailActivity o2oPassDetailActivity) {
        super(3);
        this.activity = o2oPassDetailActivity;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter passes the whole item list as item, so this casts it and tests the element
        // at position; an item of any other type throws ClassCastException.
        return ((List<Object>) item).get(position) instanceof O2OImageDesc;
    }

    @Override
    public void onBindViewHolder(@NonNull Object items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {
        List<Object> list = (List<Object>) items;
        GraphicViewHolder vh = (GraphicViewHolder) holder;
        final O2OImageDesc desc = (O2OImageDesc) list.get(position);
        // Both branches set clickability, arrow visibility, line limit and ellipsis, so a recycled
        // holder does not keep these from the row it showed before. A row with a jump URL shows
        // the arrow and keeps its digest to two lines; a row without one allows five.
        if (StringUtils.isNotEmpty(desc.jumpUrl)) {
            vh.wrap.setClickable(true);
            SpmMonitorWrap.setViewSpmTag("a5.b15.c15.d266", vh.wrap);
            vh.wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // desc is final, so the listener captures the entry bound at this time; each
                    // rebind installs a new listener.
                    AlipayUtils.executeUrl(desc.jumpUrl);
                    SpmMonitorWrap.behaviorClick(activity, "a5.b15.c15.d266", activity.mergeExtParams((Map) null));
                }
            });
            vh.arrow.setVisibility(View.VISIBLE);
            vh.desc.setMaxLines(2);
            vh.desc.setEllipsize(TextUtils.TruncateAt.END);

        } else {
            vh.desc.setMaxLines(5);
            vh.desc.setEllipsize(TextUtils.TruncateAt.END);
            vh.wrap.setClickable(false);
            vh.arrow.setVisibility(View.GONE);
        }

        // Title, text and image start hidden in the holder. Each is shown only when its field is
        // non-empty, and hidden otherwise.
        if (StringUtils.isNotEmpty(desc.title)) {
            vh.title.setVisibility(View.VISIBLE);
            vh.title.setText(desc.title);
        } else {
            vh.title.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(desc.digestText)) {
            vh.desc.setVisibility(View.VISIBLE);
            vh.desc.setText(desc.digestText);
        } else {
            vh.desc.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(desc.backgroudImage)) {
            vh.image.setVisibility(View.VISIBLE);
            // The default drawable is passed for both fallback drawable arguments, together with
            // the fixed 924 by 380 size and a fixed business tag.
            com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper.getInstance().bindImage(vh.image,
                    desc.backgroudImage, R.drawable.o2o_alipass_default,
                    R.drawable.o2o_alipass_default, imageWidth, imageHeight, "O2O_voucher");
        } else {
            vh.image.setVisibility(View.GONE);
        }

        // When DetailAdapter.hasPurchaseButton is set, one more entry trails the content, so the
        // bottom card sits at size minus two. For example, with six items and the flag set,
        // position 4 gets the rounded bottom; with the flag clear, position 5 does.
        int lastIndex = DetailAdapter.hasPurchaseButton ? 2 : 1;
        if (list.size() - lastIndex == position) {
            // Created on first need and then shared by every bottom row this delegate binds; its
            // 72 bottom margin leaves space under the card.
            if (bottomParams == null) {
                bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                bottomParams.bottomMargin = 72;
            }
            vh.itemView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.o2o_alipass_corner_bottom_radius10));
            vh.itemView.setLayoutParams(bottomParams);
            vh.descLine.setVisibility(View.GONE);
        } else {
            // Restoring the values captured in the holder undoes bottom styling left on a recycled
            // view.
            vh.itemView.setBackgroundDrawable(vh.defaultBackground);
            vh.itemView.setLayoutParams(vh.defaultParams);
            //图文描述信息，不是最后一个的情况下，添加画线
            vh.descLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Lazily built layout params for the final content row; null until such a row is bound.
     */
    private LinearLayout.LayoutParams bottomParams = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching so that RecyclerView adds the view itself; the parent still
        // supplies the layout params the holder records.
        return new GraphicDelegate.GraphicViewHolder(
                activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_graphic_cell, parent, false));
    }

    /**
     * Caches the cell's child views plus the item view's original background and layout params, so
     * that binding can reset them.
     */
    final class GraphicViewHolder extends RecyclerView.ViewHolder {
        View wrap;
        AUImageView arrow;
        AUTextView title;
        AUTextView desc;
        AUImageView image;
        private View descLine;//描述下方的短分割线
        private Drawable defaultBackground;
        private ViewGroup.LayoutParams defaultParams;
        /**
         * Every optional view starts hidden, and binding turns each on or off.
         */
        public GraphicViewHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            defaultParams = itemView.getLayoutParams();
            wrap = itemView.findViewById(R.id.graphic_wrap);
            arrow = (AUImageView) itemView.findViewById(R.id.graphic_arrow);
            title = (AUTextView) itemView.findViewById(R.id.graphic_title);
            desc = (AUTextView) itemView.findViewById(R.id.graphic_desc);
            image = (AUImageView) itemView.findViewById(R.id.graphic_img);
            descLine = itemView.findViewById(R.id.graphic_desc_line);
            descLine.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }
    }

}
