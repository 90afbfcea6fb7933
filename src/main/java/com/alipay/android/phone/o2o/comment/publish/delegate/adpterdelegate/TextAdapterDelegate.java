/*
 * Renders TextItem entries as a row showing an icon and a title. The icon is loaded from the
 * item's hrefUrl and the title is the item's content. The holder builds its background once per
 * created row, and binding only swaps the image and the text, so each bind sets both.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.publish.model.TextItem;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.utils.StateListUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

public class TextAdapterDelegate extends AdapterDelegate<List<TextItem>> {

    private LayoutInflater layoutInflater;

    /**
     * The activity is used only to obtain the inflater and is not kept.
     */
    public TextAdapterDelegate(BaseActivity activity, int viewType) {
        super(viewType);
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<TextItem> items, int position) {
        // The list's declared element type is TextItem, so this check rejects only null entries.
        return items.get(position) instanceof TextItem;
    }

    @Override
    public void onBindViewHolder(@NonNull List<TextItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        TextViewHolder vh = (TextViewHolder) holder;
        vh.bindData(items.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextViewHolder(layoutInflater.inflate(R.layout.list_item_comment_result_text, parent, false));
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private APImageView icon;
        private APTextView title;

        public TextViewHolder(View itemView) {
            super(itemView);
            // 背景
            final int radius = CommonUtils.dp2Px(5);
            // The fill radii are the two 5dp values first and two zeros last, the reverse of
            // MoreAdapterDelegate's background.
            final Drawable normalDrawable = CommonShape.build().setColor(Color.WHITE)
                    .setRadii(radius, radius, 0, 0).setStroke(2, 0xFFDDDDDD).show();
            // An inset of -2 px, matching the 2 px stroke, extends the background 2 px below the
            // row. The state list receives only this normal drawable; the other two arguments are
            // null.
            itemView.setBackgroundDrawable(StateListUtils.getStateListDrawable(new InsetDrawable(normalDrawable, 0, 0, 0, -2),
                    null, null));
            icon = (APImageView) itemView.findViewById(R.id.cdp_icon);
            title = (APTextView) itemView.findViewById(R.id.cdp_title);
        }

        public void bindData(TextItem item) {
            // hrefUrl, not a separate image field, is the icon source.
            ImageBrowserHelper.getInstance().bindOriginalImage(icon, item.hrefUrl, 0,"O2O_comment_small");
            title.setText(item.content);
        }
    }

}
