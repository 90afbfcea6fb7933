/*
 * Binds RankContactWithTag rows to reusable list-item views for RankFriendSelectActivity, in
 * either a ranked form with medals and position numbers or a simple form that hides the rank and
 * shows each account's search description. The constructor copies the given rows into the
 * adapter's own list and loads the shared drawables once from the activity. refreshList later
 * swaps the rows and the mode and asks the list to redraw. getView inflates or reuses a row
 * through ViewHolder, then runs the setters for rank, background, divider, title and icon, tags
 * and the right button, all of which read the shared simpleMode and hideTags flags.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.rank;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.view.SimpleRoundImageView;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RankContactWithTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 遍历排行榜的列表项
 *
 */
public class RankFriendListAdapter extends BaseAdapter{

    public static ChangeQuickRedirect redirect;//PatchProxy

    /**
     * Rows owned by the adapter. The caller's list is copied in, so later changes to that list are
     * not seen until refreshList is called.
     */
    List<RankContactWithTag> contacts= new ArrayList<>();

    private Drawable defaultIcon;

    private LayoutInflater inflater;

    private RankFriendSelectActivity activity;

    private Drawable redButtonBg;
    private Drawable grayButtonBg;

    private Drawable goldMedal;
    private Drawable silverMedal;
    private Drawable bronzeMedal;

    /**
     * 为true时隐藏排名，并显示搜索描述
     */
    boolean simpleMode;

    /**
     * When true, setTagInfo hides both tag views and setRightBtnStatus always picks the red button
     * style.
     */
    boolean hideTags;

    private MultimediaImageService imageService;

    /**
     * list must be non-null, since it is passed to ArrayList.addAll. The medal, button and default
     * icon drawables are fetched once here and shared by every row.
     */
    public RankFriendListAdapter(RankFriendSelectActivity activity, List<RankContactWithTag> list, boolean simpleMode) {
        this.activity = activity;
        this.imageService = activity.getImageService();
        this.contacts.addAll(list);
        this.simpleMode=simpleMode;
        defaultIcon=activity.getResources().getDrawable(R.drawable.contact_account_icon);
        inflater = activity.getLayoutInflater();
        redButtonBg=activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.rank_fc_btn_red_bg);
        grayButtonBg=activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.rank_fc_btn_gray_bg);
        goldMedal=activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.icon_gold_medal);
        silverMedal=activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.icon_silver_medal);
        bronzeMedal=activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.icon_bronze_medal);
    }

    /** Shows a new list (a search's rows in the simple form), keeping the adapter and its scroll. */
    public void refreshList(List<RankContactWithTag> list, boolean simpleMode) {
        this.contacts.clear();
        this.contacts.addAll(list);
        this.simpleMode = simpleMode;
        // The list view then calls getCount and getView again, so every visible row is rebound
        // with the new rows and mode.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // normal body. The same guard opens every method below that has one.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "getCount()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // A position past the end gives null rather than an IndexOutOfBoundsException.
        return position < contacts.size() ? contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can name a different contact after refreshList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, redirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The layout is inflated and its
        // child views are cached in a ViewHolder stored as the view's tag. A recycled view gets
        // its holder back from the tag without any findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.select_rank_contact_item, null);
            holder = new ViewHolder();

            holder.positionContent = (APRelativeLayout) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.rank_list_position_content);
            holder.positionImg = (APImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.rank_list_position_img);
            holder.positionText = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.rank_list_position_text);
            holder.icon = (SimpleRoundImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_icon);
            holder.bottomLine = (APImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.rank_list_bottom_line);
            holder.title = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_title);
            holder.desc = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_desc);
            holder.relationImg = (APImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.relation_image);
            holder.relationText = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.relation_text);
            holder.relationBtn = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.relation_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each setter below rewrites the visibility and content of every view it touches. This
        // overwrites whatever a recycled view still shows from the row it held before.
        setRankListPosition(position, holder);

        int size=contacts.size();

        setItemBg(position, size, convertView);

        // The last row gets no divider. With 5 rows, only position 4 hides it.
        holder.bottomLine.setVisibility(position==size-1 ? View.GONE : View.VISIBLE);

        RankContactWithTag rc = contacts.get(position);

        setTitleTextAndIcon(holder, rc);

        setTagInfo(holder, rc);

        setRightBtnStatus(holder, rc);
        return convertView;
    }

    private void setRankListPosition(int position, ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder}, this, redirect, false, "setRankListPosition(int,com.alipay.mobile.socialcontactsdk.contact.select.rank.RankFriendListAdapter$ViewHolder)", new Class[]{Integer.TYPE, ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if(simpleMode){
            holder.positionContent.setVisibility(View.GONE);
        }else{
            holder.positionContent.setVisibility(View.VISIBLE);
            // Positions 0 to 2 show a medal image, and later ones show a number one higher than
            // the position, so position 3 shows "4". The unused view is set INVISIBLE rather than
            // GONE, so it still takes its space in the layout.
            if(position > 2){
                holder.positionImg.setVisibility(View.INVISIBLE);
                holder.positionText.setVisibility(View.VISIBLE);
                holder.positionText.setText(String.valueOf(position+1));
            }else{
                holder.positionText.setVisibility(View.INVISIBLE);
                holder.positionImg.setVisibility(View.VISIBLE);
                // Position 0 gets gold, 1 gets silver and 2 gets bronze.
                holder.positionImg.setBackgroundDrawable(position == 0 ? goldMedal :(position == 1 ? silverMedal : bronzeMedal));
            }
        }
    }

    /**
     * 右侧按钮 样式 状态设置
     * @param holder
     * @param rc
     */
    private void setRightBtnStatus(ViewHolder holder, RankContactWithTag rc) {
        if (!PatchProxy.proxy(new Object[]{holder, rc}, this, redirect, false, "setRightBtnStatus(com.alipay.mobile.socialcontactsdk.contact.select.rank.RankFriendListAdapter$ViewHolder,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RankContactWithTag)", new Class[]{ViewHolder.class, RankContactWithTag.class}, Void.TYPE).isSupported) {
            // The gray style is used only when tags are shown and the text tag is exactly "0张".
            // Any other text, an empty or null tag, or hideTags set to true gives the red style.
            if(!hideTags && TextUtils.equals("0张", rc.textTagContent)){
                holder.relationBtn.setBackgroundDrawable(grayButtonBg);
                holder.relationBtn.setTextColor(activity.getResources().getColor(com.alipay.mobile.socialcontactsdk.R.color.fc_list_item_btn_gray));
            }else{
                holder.relationBtn.setBackgroundDrawable(redButtonBg);
                holder.relationBtn.setTextColor(activity.getResources().getColor(com.alipay.mobile.socialcontactsdk.R.color.fc_list_item_btn_red));
            }
        }
    }

    /**
     * title、icon、subtitle设置
     * @param holder
     * @param rc
     */
    private void setTitleTextAndIcon(ViewHolder holder, RankContactWithTag rc) {
        if (!PatchProxy.proxy(new Object[]{holder, rc}, this, redirect, false, "setTitleTextAndIcon(com.alipay.mobile.socialcontactsdk.contact.select.rank.RankFriendListAdapter$ViewHolder,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RankContactWithTag)", new Class[]{ViewHolder.class, RankContactWithTag.class}, Void.TYPE).isSupported) {
            ContactAccount ca = rc.contactAccount;
            // The description is hidden first, so a recycled row never keeps an old one. It is
            // shown again only in simple mode with a non-empty searchDesc.
            holder.desc.setVisibility(View.GONE);
            if (simpleMode) {
                holder.title.setText(ca.displayName);
                if (TextUtils.isEmpty(ca.searchDesc)) {
                } else {
                    holder.desc.setText(ca.searchDesc);
                    holder.desc.setVisibility(View.VISIBLE);
                }
            } else {
                holder.title.setText(ca.getDisplayName());
            }
            // The avatar is requested through the image service from headImageUrl, with
            // defaultIcon and the user id passed alongside.
            SocialCommonUtils.loadUserIcon(imageService, ca.headImageUrl, holder.icon, defaultIcon, ca.userId);
        }
    }

    /**
     * 文字标签与图片标签设置
     * @param holder
     * @param rc
     */
    private void setTagInfo(ViewHolder holder, RankContactWithTag rc) {
        if (!PatchProxy.proxy(new Object[]{holder, rc}, this, redirect, false, "setTagInfo(com.alipay.mobile.socialcontactsdk.contact.select.rank.RankFriendListAdapter$ViewHolder,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RankContactWithTag)", new Class[]{ViewHolder.class, RankContactWithTag.class}, Void.TYPE).isSupported) {
            // Each tag view is shown only when tags are not hidden and its content is non-empty.
            // Otherwise it is set GONE, so it takes no space in the row.
            if(!hideTags && !TextUtils.isEmpty(rc.textTagContent)){
                holder.relationText.setVisibility(View.VISIBLE);
                holder.relationText.setText(rc.textTagContent);
            }else{
                holder.relationText.setVisibility(View.GONE);
            }
            if(!hideTags && !TextUtils.isEmpty(rc.imgTagContent)){
                holder.relationImg.setVisibility(View.VISIBLE);
                // imgTagContent is handed to loadImage as the image source, under
                // MultiCleanTag.ID_OTHERS.
                imageService.loadImage(rc.imgTagContent, holder.relationImg, null, MultiCleanTag.ID_OTHERS);
            }else{
                holder.relationImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 最外部 每个列表项的背景设置
     * @param position
     * @param size
     * @param convertView
     */
    private void setItemBg(int position, int size, View convertView) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Integer(size), convertView}, this, redirect, false, "setItemBg(int,int,android.view.View)", new Class[]{Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            // The background depends on mode and place. A single row gets the all-corner selector
            // in simple mode or the bottom-corner one in ranked mode. With several rows, the first
            // is top-cornered in simple mode and plain in ranked mode, the last is bottom-cornered
            // and the rest are plain. For example, three ranked rows give plain, plain,
            // bottom-corner.
            if (size == 1) {
                convertView.setBackgroundDrawable(activity.getResources().getDrawable(simpleMode ? com.alipay.mobile.socialcontactsdk.R.drawable.rank_list_corner_selector : com.alipay.mobile.socialcontactsdk.R.drawable.rank_list_bottom_corner_selector));
            } else {
                if (position == 0) {
                    convertView.setBackgroundDrawable(activity.getResources().getDrawable(simpleMode ? com.alipay.mobile.socialcontactsdk.R.drawable.rank_list_top_corner_selector : com.alipay.mobile.socialcontactsdk.R.drawable.rank_list_normal_selector));
                } else if (position == size - 1) {
                    convertView.setBackgroundDrawable(activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.rank_list_bottom_corner_selector));
                } else {
                    convertView.setBackgroundDrawable(activity.getResources().getDrawable(com.alipay.mobile.socialcontactsdk.R.drawable.rank_list_normal_selector));
                }
            }
        }
    }

    /**
     * Holds the looked-up child views of one inflated row. getView fills it once per inflation and
     * reads it back from the view's tag on reuse.
     */
    public static class ViewHolder{
        public SimpleRoundImageView icon;
        public APRelativeLayout positionContent;
        public APImageView positionImg;
        public APTextView positionText;
        public APTextView title;
        public APTextView desc;
        public APTextView relationBtn;
        public APImageView relationImg;
        public APTextView relationText;
        public APImageView bottomLine;
    }

}
