/*
 * Feeds a list of selectable card cells, two per row. refresh swaps in the list of SelectCardModel
 * entries, and getCount and getItem read that list. getView sizes each new cell from the screen
 * width and binds its label image, fu image and count text. Tapping a filled cell passes its model
 * to the OnSelectedListener given at construction. A cell whose model has no first card is blanked
 * and does not respond to taps.
 */
package com.alipay.mobile.blessingcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.activity.CardSelectActivity;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.SimpleTextureView;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.List;

public class CardSelectAdapter extends BaseAdapter {
   /**
    * Caches the child views of one inflated cell and is stored as the cell's tag, so a recycled
    * cell skips the findViewById lookups.
    */
   static class MyViewHolder {
        ImageView cardNameImage;
        ImageView fuImage;
        SimpleTextureView textureView;
        TextView numText;
        View layout;
    }
    private Context context;

    /**
     * Public and replaced by reference in refresh; it is null until then, and getCount reports 0
     * while it is.
     */
    public List<CardSelectActivity.SelectCardModel> cards;

    public interface OnSelectedListener {
        public void onCardSelected(CardSelectActivity.SelectCardModel selectCard);
    };

    public CardSelectAdapter(Context context, OnSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows these cells in place of the ones shown. */
    public void refresh(List<CardSelectActivity.SelectCardModel> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        int size = 0;
        if(cards!=null){
            size = cards.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end of the list give null rather than throwing.
        if(cards!=null && position<cards.size()){
            return cards.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with the same card across a refresh.
        return position;
    }
    private OnSelectedListener listener;
    /**
     * Ratio of the actual cell width to the 144 dp design width; it is recomputed each time a new
     * cell is inflated and scales the cell height and fu image.
     */
    private double scale;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_selector, null);
            holder = new MyViewHolder();
            holder.cardNameImage = (ImageView) convertView.findViewById(R.id.card_selector_card_name);
            holder.fuImage = (ImageView) convertView.findViewById(R.id.ics_image_fu);
            holder.layout = convertView.findViewById(R.id.card_selector_layout);
            holder.textureView = (SimpleTextureView) convertView.findViewById(R.id.card_texture_view);
            holder.numText = (TextView) convertView.findViewById(R.id.card_num);

            // Cell width is the screen width minus 73 dp of spacing, split over two cells. For
            // example, with a 1080 px screen and 73 dp converting to 219 px, (1080 - 219) / 2 =
            // 430 px after integer division.
            int itemWidth = (CommonUtil.getScreenWidthInPx(context.getResources()) - DensityUtil.dip2px(context, 73)) / 2;

            // Continuing the example, if 144 dp converts to 432 px the scale is 430 / 432, about
            // 0.995, so a 206 dp (618 px) height becomes 615 px after truncation.
            scale = itemWidth/(double)DensityUtil.dip2px(context, 144f);
            int itemHeight = (int) (DensityUtil.dip2px(context, 206f)*scale);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
            convertView.setLayoutParams(params);
            // The fu image keeps its square 106 dp design size, scaled the same way: 318 px
            // becomes 316 px in the example. The cast requires its parent to be a RelativeLayout.
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.fuImage.getLayoutParams();
            imgParams.width = (int) (DensityUtil.dip2px(context, 106f)*scale);
            imgParams.height = (int) (DensityUtil.dip2px(context, 106f)*scale);
            holder.fuImage.setLayoutParams(imgParams);

            // The texture style does not depend on the bound card, so it is set only once per
            // inflated cell.
            CommonUtil.setTextureStyle(holder.textureView, Color.argb(75,255,255,255), context.getResources().getColor(R.color.card_select_bg));
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final CardSelectActivity.SelectCardModel model = (CardSelectActivity.SelectCardModel) getItem(position);
        final CardModel cardModel = model.getFirstCardModel();
        CardTemplateVoPB cardTemplateModel = model.cardTemplate;
        // Views are recycled, so each branch sets visibility and the click listener explicitly.
        // Otherwise a blank cell could keep the label, count or listener of the card last bound to
        // it.
        if(cardModel!=null){

            holder.cardNameImage.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.VISIBLE);
            holder.fuImage.setVisibility(View.VISIBLE);
            // When the model carries no template, the template is looked up in the config data by
            // the card's template id and used for the rest of this binding.
            if (cardTemplateModel == null ){
                LogCatUtil.error("BlessingCard", " must be wrong");
                cardTemplateModel = ConfigDataManager.getInstance().findCardTemplateByType(cardModel.getTemplateId());
            }
            holder.cardNameImage.setImageResource(CommonUtil.getFuCardLabelImgRes(cardTemplateModel.cardTemplateId, 1));
            // For the three ids matched by isSpecialCard, the template's url is dropped and an
            // empty string goes to the loader along with the local fu word resource.
            String iurl = isSpecialCard(cardTemplateModel.cardTemplateId) ? "" : cardTemplateModel.iurl;
            ImageLoadHelper.loadIconFromResource(holder.fuImage, iurl, CommonUtil.getFuWordRes(cardTemplateModel.cardTemplateId));

            // A new listener is attached on every bind so that it captures the model now at this
            // position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onCardSelected(model);
                    }
                }
            });
            holder.numText.setText(String.format(context.getString(R.string.card_select_num),model.getCardSize()));
        }else{
            holder.cardNameImage.setVisibility(View.GONE);
            holder.numText.setVisibility(View.GONE);
            holder.fuImage.setVisibility(View.GONE);
            holder.layout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Compares the template id exactly against three fixed ids; a null id gives false.
     */
    private boolean isSpecialCard(String cardId) {
        return "2001".equals(cardId) || "4001".equals(cardId) || "3001".equals(cardId);
    }


}
