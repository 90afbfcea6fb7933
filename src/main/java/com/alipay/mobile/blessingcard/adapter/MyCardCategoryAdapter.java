/*
 * Fills a five-column grid of card templates, one cell per template copied from the given list.
 * Each getView recomputes the cell width from screen and dimension resources and scales a
 * fixed-size icon layout down to fit it. The cell at selectedPosition is drawn with the selected
 * mask, a loaded card image, and highlighted text and background. selectedPosition is a public
 * field set by callers, and it shows only when getView runs again for the affected cells.
 */
package com.alipay.mobile.blessingcard.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APGridView;

import java.util.ArrayList;
import java.util.List;

public class MyCardCategoryAdapter extends BaseAdapter {
    public int selectedPosition = -1;
    private LayoutInflater inflater;
    private APGridView gridView;
    private int itemSize;
    private int convertWidth;
    private int convertHeight;
    /**
     * The adapter's own copy of the templates, so later changes to the caller's list do not reach
     * the grid.
     */
    private List<CardTemplateModel> templates = new ArrayList();

    public MyCardCategoryAdapter(Context context, List<CardTemplateModel> categorys, APGridView gridView) {
        if (this.templates != null) {
            this.templates.addAll(categorys);
        }
        this.gridView = gridView;
        // convertWidth and convertHeight are the reference size of the icon cell; the height is 54
        // dp converted to pixels.
        this.convertWidth = DensityUtil.dip2px(context, context.getResources().getDimension(R.dimen.card_socket_wanneng_convert_width));
        this.convertHeight = DensityUtil.dip2px(context, 54.0f);
    }

    private CardTemplateModel getTemplate(int position) {
        return (CardTemplateModel) this.templates.get(position);
    }

    public int getCount() {
        return this.templates.size();
    }

    public Object getItem(int position) {
        return getTemplate(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    private int resolveItemSize() {
        Resources r = this.gridView.getResources();
        int marginSpaceWidth = r.getDimensionPixelOffset(R.dimen.horizontal_wanneng_margin);
        int paddingSpaceWidth = r.getDimensionPixelOffset(R.dimen.horizontal_wanneng_padding);
        int screenWidth = CommonUtil.getScreenWidthInPx(r);
        int itemMargin = r.getDimensionPixelSize(R.dimen.horizontal_wanneng_item_space);
        // Five columns with four gaps between them. Example: screen 1080, margin 30, padding 15,
        // gap 20 gives (1080 - 60 - 30 - 80) / 5 = 182 px.
        int width = ((screenWidth - ((marginSpaceWidth * 2) + (paddingSpaceWidth * 2))) - (itemMargin * 4)) / 5;
        LogCatUtil.info("BlessingCard", String.format("resolveSocketWidth:screen=%3$s, itemMargin=%1$s, screenWidth=%2$s", new Object[]{Integer.valueOf(itemMargin), Integer.valueOf(width), Integer.valueOf(screenWidth)}));
        return width;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CardTemplateModel model = getTemplate(position);
        ItemViewHolder holder;
        if (convertView == null) {
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = this.inflater.inflate(R.layout.item_wanneng_convert_header, parent, false);
            holder = new ItemViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.wn_icp_image);
            holder.bgImage = (ImageView) convertView.findViewById(R.id.wn_icp_fu_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.wn_icp_name);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.fu_img_container);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Recomputed on every getView, so it follows the current screen width.
        this.itemSize = resolveItemSize();
        // min caps the scale at 1, so cells shrink but never grow. Example: itemSize 150 and
        // convertWidth 200 give scale 0.75; with convertHeight 162, h = (int) 121.5 = 121.
        float scale = ((float) Math.min(this.itemSize, this.convertWidth)) / ((float) this.convertWidth);
        int h = (int) (this.convertHeight * scale);
        // Continuing the example, the container becomes (int) (0.75 * 200) - 2 = 148 px square.
        setLayoutParams(holder.imageContainer, ((int) (scale * this.convertWidth)) - 2, ((int) (scale * this.convertWidth)) - 2);
        setLayoutParams(holder.bgImage, h, h);
        setLayoutParams(holder.image, h, h);
        // Height 0 leaves the name view's height unchanged, so only its width follows h.
        setLayoutParams(holder.nameView, h, 0);
        if (this.selectedPosition == position) {
            // The mask is shown at once and is also handed to the loader along with the image at
            // piUrl. Unselected cells get only the plain mask.
            holder.image.setImageResource(CommonUtil.getFuMaskRes(model.normalTemplate.cardTemplateId, 1));
            ImageLoadHelper.loadSizeSpecifiedImage2(holder.image, R.dimen.card_front_from_wan_fu_size, R.dimen.card_front_from_wan_fu_size, model.normalTemplate.piUrl, CommonUtil.getFuMaskRes(model.normalTemplate.cardTemplateId, 1));
        } else {
            holder.image.setImageResource(CommonUtil.getFuMaskRes(model.normalTemplate.cardTemplateId));
        }
        holder.nameView.setText(model.normalTemplate.name);
        CommonUtil.setFontColor(holder.nameView, 0, this.selectedPosition == position);
        holder.imageContainer.setSelected(this.selectedPosition == position);
        holder.bgImage.setSelected(this.selectedPosition == position);
        holder.bgImage.setImageResource(this.selectedPosition == position ? R.drawable.fc_19_socket_bg_normal : R.drawable.fc_19_socket_bg_placeholder);
        return convertView;
    }

    private void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Non-positive sizes leave that dimension as the layout set it.
        if (width > 0) {
            lp.width = width;
        }
        if (height > 0) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Keeps the looked-up child views on the cell's tag, so recycled cells skip findViewById.
     */
    static class ItemViewHolder {
        RelativeLayout imageContainer;
        ImageView bgImage;
        ImageView image;
        TextView nameView;
    }
}
