/*
 * Backs the change-card list, where each ChangeCardItem becomes one row whose layout depends on
 * its state and card data. configure stores the scene code and rows and triggers a redraw. getView
 * recycles rows through a ViewHolder kept as the view tag, loads the icon through the multimedia
 * image service, and picks one of three layouts: a state-3 all-cards row with a plus icon, a
 * single-title row, or a dual-title row whose tip text can be replaced per scene. The click
 * listener reads the same cardItems list by position, so displayed rows and clicks share one
 * index.
 */
package com.alipay.android.phone.wallet.buscode.changecard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public final class ChangeCardListAdapter extends BaseAdapter {
    /**
     * Rows in display order; configure stores the given list itself, and null counts as an empty
     * list.
     */
    public List<ChangeCardItem> cardItems;
    /**
     * Matched against each CardScene.subSceneCode to choose a scene-specific description for
     * dual-title rows.
     */
    public String sceneCode;

    /**
     * Holds a row's child views so a recycled row needs no further findViewById lookups.
     */
    public static final class ViewHolder {
        public View itemView;
        public AUImageView iconView;
        public LinearLayout singleTitleLayout;
        public AUTextView singleTitleText;
        public AUTextView singleTitlePromotion;
        public LinearLayout dualTitleLayout;
        public AUTextView dualTitleText;
        public AUTextView dualTitlePromotion;
        public AUTextView dualTitleTip;
        public AUTextView statusText;
        public AUIconView statusIcon;
        AUIconView plusIcon;

        public ViewHolder(View v) {
            this.itemView = v;
            this.iconView = (AUImageView) v.findViewById(PassengerCodeResources.Id.iv_item_activity_passenger_code_change_card_dialog_card_icon);
            this.singleTitleLayout = (LinearLayout) v.findViewById(PassengerCodeResources.Id.ll_item_activity_passenger_code_change_card_dialog_card_title_type_1);
            this.singleTitleText = (AUTextView) v.findViewById(PassengerCodeResources.Id.tv_item_activity_passenger_code_change_card_dialog_card_title_type_1_text);
            this.singleTitlePromotion = (AUTextView) v.findViewById(PassengerCodeResources.Id.tv_item_activity_passenger_code_change_card_dialog_card_title_type_1_promotion);
            this.dualTitleLayout = (LinearLayout) v.findViewById(PassengerCodeResources.Id.ll_item_activity_passenger_code_change_card_dialog_card_title_type_2);
            this.dualTitleText = (AUTextView) v.findViewById(PassengerCodeResources.Id.tv_item_activity_passenger_code_change_card_dialog_card_title_type_2_text);
            this.dualTitlePromotion = (AUTextView) v.findViewById(PassengerCodeResources.Id.tv_item_activity_passenger_code_change_card_dialog_card_title_type_2_promotion);
            this.dualTitleTip = (AUTextView) v.findViewById(PassengerCodeResources.Id.tv_item_activity_passenger_code_change_card_dialog_card_title_type_2_tip);
            this.statusText = (AUTextView) v.findViewById(PassengerCodeResources.Id.tv_item_activity_passenger_code_change_card_dialog_card_status_text);
            this.statusIcon = (AUIconView) v.findViewById(PassengerCodeResources.Id.iv_item_activity_passenger_code_change_card_dialog_card_status_icon);
            // Both icons are sized to 16dp converted to pixels for the device density.
            this.statusIcon.setIconfontSize(DensityUtil.dip2px(v.getContext(), 16.0f));
            this.plusIcon = (AUIconView) v.findViewById(PassengerCodeResources.Id.iv_item_activity_passenger_code_change_card_dialog_card_icon_plus);
            this.plusIcon.setIconfontSize(DensityUtil.dip2px(v.getContext(), 16.0f));
            // The plus icon gets its color and add glyph once here; getView only toggles its
            // visibility.
            this.plusIcon.setIconfontColor(v.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_blue_dialog_btn_text));
            this.plusIcon.setIconfontUnicode(v.getResources().getString(R.string.iconfont_add));
        }
    }

    /**
     * One list row: state 3 marks the all-cards entry, state 2 blanks the status label, and card
     * may be null.
     */
    public static final class ChangeCardItem {
        public String iconUrl;
        public String title;
        public String promotionText;
        public boolean selected;
        public int state;
        public VirtualCardInfo card;

        public ChangeCardItem(String iconUrl, String title, boolean selected, int state, VirtualCardInfo card) {
            this.state = 1;
            this.iconUrl = iconUrl;
            this.title = title;
            this.promotionText = null;
            this.selected = selected;
            this.state = state;
            this.card = card;
        }
    }

    /**
     * Shows these rows for the scene and redraws the list; the adapter is reused when the list
     * changes.
     */
    public final void configure(String sceneCode, List<ChangeCardItem> cardItems) {
        this.sceneCode = sceneCode;
        this.cardItems = cardItems;
        notifyDataSetChanged();
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space, so an empty promotion does not shift the
     * title.
     */
    private static void setTextOrHide(String text, AUTextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getCount() {
        // A null list shows zero rows instead of failing.
        return this.cardItems == null ? 0 : this.cardItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the row; the click listener reads cardItems
        // itself.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // Only newly inflated rows get a ViewHolder; recycled rows keep theirs, so the steps below
        // set visibility explicitly instead of relying on layout defaults.
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(PassengerCodeResources.Layout2.item_passenger_code_change_card_dialog, null);
            itemView.setTag(new ViewHolder(itemView));
        } else {
            itemView = convertView;
        }
        ViewHolder holder = (ViewHolder) itemView.getTag();
        ChangeCardItem item = this.cardItems.get(position);
        AUImageView iv = holder.iconView;
        String iconUrl = item.iconUrl;
        // Any failure in the service lookup or image load is logged and the row is still drawn; an
        // empty URL skips loading.
        try {
            if (!TextUtils.isEmpty(iconUrl)) {
                MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                DisplayImageOptions.Builder imageScaleType = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE);
                imageService.loadImage(iconUrl, iv, imageScaleType.showImageOnLoading(null).build(), null, "passenger-card-item");
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("ChangeCardListAdapter", th);
        }
        // Shown by default; the state-3 branch hides it again.
        holder.iconView.setVisibility(View.VISIBLE);
        // Selected rows show a blue check glyph in the status slot; other rows hide that slot.
        if (item.selected) {
            holder.statusIcon.setIconfontColor(holder.itemView.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_blue_dialog_btn_text));
            holder.statusIcon.setIconfontUnicode(holder.itemView.getResources().getString(R.string.iconfont_selected));
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }
        // The all-cards row uses the single-title layout with a fixed title, shows the plus icon
        // in place of the card icon, and hides the status text.
        if (3 == item.state) {
            holder.dualTitleLayout.setVisibility(View.INVISIBLE);
            holder.dualTitleTip.setVisibility(View.INVISIBLE);
            holder.singleTitleText.setText("全部卡片");
            holder.singleTitleLayout.setVisibility(View.VISIBLE);
            // The status slot is reused as a gray right arrow, overriding any check glyph set
            // above.
            holder.statusIcon.setIconfontColor(holder.itemView.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_gray_change_card_dialog_text));
            holder.statusIcon.setIconfontUnicode(holder.itemView.getResources().getString(R.string.iconfont_right_arrow));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.plusIcon.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.INVISIBLE);
        } else {
            // The dual-title layout is used only when the card, its extInfo and a non-empty
            // cardDescText are all present; otherwise the row falls back to the single title.
            if (item.card == null || item.card.extInfo == null || TextUtils.isEmpty(item.card.extInfo.cardDescText)) {
                holder.dualTitleLayout.setVisibility(View.INVISIBLE);
                holder.dualTitleTip.setVisibility(View.INVISIBLE);
                setTextOrHide(item.promotionText, holder.singleTitlePromotion);
                holder.singleTitleText.setText(item.title);
                holder.singleTitleLayout.setVisibility(View.VISIBLE);
                holder.plusIcon.setVisibility(View.INVISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.singleTitleLayout.setVisibility(View.INVISIBLE);
                holder.dualTitleText.setText(item.title);
                setTextOrHide(item.promotionText, holder.dualTitlePromotion);
                holder.dualTitleLayout.setVisibility(View.VISIBLE);
                holder.dualTitleTip.setVisibility(View.VISIBLE);
                // A description configured for the current scene overrides the card's default one.
                String cardDescText = item.card.extInfo.cardDescText;
                // For example, with sceneCode "A" and a scene whose subSceneCode is "A" and whose
                // extInfo holds a sceneDesc key, that value becomes the tip; a matching scene
                // without the key lets the loop keep searching, and the first match that has the
                // key ends it.
                if (item.card.cardScenes != null && !item.card.cardScenes.isEmpty()) {
                    for (VirtualCardInfo.CardScene cardScene : item.card.cardScenes) {
                        if (TextUtils.equals(this.sceneCode, cardScene.subSceneCode)) {
                            if (!TextUtils.isEmpty(cardScene.extInfo)) {
                                JSONObject jsonObject = JSON.parseObject(cardScene.extInfo);
                                if (jsonObject.containsKey("sceneDesc")) {
                                    cardDescText = jsonObject.getString("sceneDesc");
                                    break;
                                }
                            }
                        }
                    }
                }
                holder.dualTitleTip.setText(cardDescText);
                holder.plusIcon.setVisibility(View.INVISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
            }
            // State 2 clears the status text; every other state shows the claim label and makes it
            // visible.
            if (2 == item.state) {
                holder.statusText.setText("");
            } else {
                holder.statusText.setText("领取");
                holder.statusText.setVisibility(View.VISIBLE);
            }
        }
        return itemView;
    }
}
