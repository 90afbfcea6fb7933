/*
 * Renders a profile card from a JSON string: a title, a logo, up to three circular avatar icons,
 * and a horizontal list of goal items, each with an icon, a title and zero to five stars.
 * inflateLayout looks up the child views and wires item clicks. bindData then parses the JSON,
 * fills those views and installs click handlers that log an SPM click before opening the given URL
 * scheme. It ends by handing the cards array to setCardsArray, which rebuilds the list backing the
 * adapter. bindData depends on the views found in inflateLayout, the item click handler reads the
 * spmId that bindData stores, and any exception while binding hides the whole card.
 */
package com.alipay.android.phone.wallet.profileapp.profilecardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileNavigation;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APHorizontalListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileTinyGoalsCardView extends ProfileBaseCardView {

    private ImageView logoView;

    private APTextView titleView;

    private APRelativeLayout iconsLayout;

    private View contentView;

    private APHorizontalListView cardsList;

    /**
     * Set after the first exposure log, so repeated bindData calls on the same instance log
     * exposure only once.
     */
    private boolean exposureLogged;

    /**
     * Backing list for the adapter and for item clicks; setCardsArray replaces it with a new list
     * rather than editing it in place.
     */
    private List<CardItem2> cards;

    private TinyGoalsAdapter cardsAdapter;

    /**
     * These pixel sizes are read once in the constructor from dimension resources and reused by
     * loadIcons and the adapter.
     */
    private int iconMarginRight;

    private int iconSize;

    private int iconBorderWidth;

    private Drawable defaultIcon;

    /**
     * Looked up from the application's service registry when the instance is created, and used for
     * every logo, avatar and item icon load.
     */
    private MultimediaImageService imageService = (MultimediaImageService) AlipayApplication
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName());

    private View bannerView;

    /**
     * Click SPM id for list items, chosen in bindData from isMySelf and read at click time by the
     * item click listener.
     */
    private String spmId;

    private int starMarginLeft;

    /**
     * One parsed entry of the cards array; score is already clamped to 0–5 by setCardsArray.
     */
    private final class CardItem2 {
        public String title;

        public String icon;

        public String url;

        public int score;
    }

    /**
     * getCount reads the cards field directly, so the list has to be set before the adapter is
     * attached, which is the order setCardsArray follows.
     */
    private final class TinyGoalsAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return cards.size();
        }

        @Override
        public final Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // View-holder recycling: a new row is inflated and its child lookups are cached in the
            // tag, while a recycled row reuses its tagged holder.
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        ProfileAppResources.LayoutResources.card_profile_tinygoals_card_item, null);
                holder = new ItemViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(ProfileAppResources.IdResources.item_icon);
                holder.titleView = (TextView) convertView
                        .findViewById(ProfileAppResources.IdResources.item_title);
                holder.starGroup = (LinearLayout) convertView
                        .findViewById(ProfileAppResources.IdResources.item_starGroup);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            CardItem2 item = (CardItem2) getItem(position);
            holder.titleView.setText(item.title);
            imageService.loadImage(item.icon, holder.iconView, defaultIcon,
                    MultiCleanTag.ID_OTHERS);

            // add stars
            holder.starGroup.removeAllViews();
            // A recycled row still holds the stars of its previous item, hence the removeAllViews
            // above; one star is added per score point, so a score of 3 adds three views.
            for (int i = 0; i < item.score; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(ProfileAppResources.DrawableResources.tinygoals_card_star_sel);
                // The first star sits flush at the start and each later one gets starMarginLeft,
                // so a score of 3 gives left margins of 0, m and m.
                if (i <= 0) {
                    holder.starGroup.addView(imageView);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = starMarginLeft;
                    holder.starGroup.addView(imageView, lp);
                }
            }
            return convertView;
        }
    }

    private static final class ItemViewHolder {
        LinearLayout starGroup;
        TextView titleView;
        ImageView iconView;
    }

    /**
     * Reads all pixel sizes and the placeholder drawable once, so binding and row rendering need
     * no further resource lookups.
     */
    public ProfileTinyGoalsCardView(Context context) {
        super(context);
        iconMarginRight = context.getResources().getDimensionPixelSize(
                ProfileAppResources.DimenResources.profile_tinygoals_icon_marginR);
        iconSize = context.getResources().getDimensionPixelSize(
                ProfileAppResources.DimenResources.profile_tinygoals_icon_size);
        iconBorderWidth = context.getResources().getDimensionPixelSize(
                ProfileAppResources.DimenResources.profile_tinygoals_icon_borderW);
        defaultIcon = context.getResources().getDrawable(
                ProfileAppResources.DrawableResources.profile_tinygoals_default);

        starMarginLeft = context.getResources().getDimensionPixelSize(
                ProfileAppResources.DimenResources.profile_tinygoals_star_marginL);

    }

    /**
     * Returns null, as does getMenu: the title text is part of this card's own inflated layout, so
     * no separate title view or menu is offered to the base class.
     */
    @Override
    public TextView getTitleTv() {
        return null;
    }

    @Override
    public View getMenu() {
        return null;
    }

    /**
     * Inflates the entry layout into this view and caches its children. The item click listener
     * logs with whatever spmId holds at click time, then opens the item's URL only when it is
     * non-empty.
     */
    @Override
    public void inflateLayout(Context context) {
        inflate(context, ProfileAppResources.LayoutResources.card_profile_tinygoals_entry, this);

        logoView = (ImageView) findViewById(ProfileAppResources.IdResources.tinygoals_logo);
        titleView = (APTextView) findViewById(ProfileAppResources.IdResources.tinygoals_title);
        iconsLayout = (APRelativeLayout) findViewById(ProfileAppResources.IdResources.tinygoals_icons);
        contentView = findViewById(ProfileAppResources.IdResources.content_view);
        cardsList = (APHorizontalListView) findViewById(ProfileAppResources.IdResources.tinygoals_cards);
        cardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpmLogger.spmClick(spmId, null, null, null, null);
                CardItem2 item = cards.get(position);
                if (!TextUtils.isEmpty(item.url)) {
                    ProfileNavigation.openScheme(item.url);
                }
            }
        });
        bannerView = findViewById(ProfileAppResources.IdResources.tinygoals_card_banner);
    }

    /**
     * Clears the previous avatars, then shows at most the first three URLs, aligned right.
     * Iterating from the last index down lets the rightmost icon anchor to the parent edge and
     * each lower index sit LEFT_OF the view with id i+1, which was already added. For example,
     * five URLs give a count of 3: icon 2 is at the right edge, icon 1 left of it and icon 0
     * leftmost. Null or empty input leaves the area empty.
     */
    private void loadIcons(JSONArray icons) {
        iconsLayout.removeAllViews();
        if (icons == null || icons.length() <= 0) {
            return;
        }

        int count = icons.length() > 3 ? 3 : icons.length();

        for (int i = count - 1; i >= 0; i--) {
            final String url = icons.optString(i);
            APCircleImageView imageView = new APCircleImageView(getContext());
            // Ids 0 to 2 exist so that neighbours in this layout can reference each other through
            // LEFT_OF.
            imageView.setId(i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBorderColor(Color.WHITE);
            imageView.setBorderWidth(iconBorderWidth);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
            if (i == count - 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lp.rightMargin = iconMarginRight;
                lp.addRule(RelativeLayout.LEFT_OF, i + 1);
            }
            imageService.loadImage(url, imageView, defaultIcon, MultiCleanTag.ID_OTHERS);
            iconsLayout.addView(imageView, lp);
        }
    }

    /**
     * With no cards it hides the banner and returns without touching the list; otherwise it shows
     * the banner and builds a fresh list from the array. The adapter is created once and
     * reattached each time so the list picks up the new data.
     */
    private void setCardsArray(JSONArray cards) {
        if (cards == null || cards.length() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        
        int len = cards.length();
        this.cards = new ArrayList<CardItem2>();
        for (int i = 0; i < len; i++) {
            // optJSONObject returns null for an entry that is not an object, and the optString
            // call below then throws; that exception reaches bindData, which hides the card.
            JSONObject json = cards.optJSONObject(i);
            CardItem2 item = new CardItem2();
            item.icon = json.optString("icon");
            item.url = json.optString("url");
            item.title = json.optString("title");
            // A missing or non-numeric score reads as 0, and values are clamped to 0–5, so 7
            // becomes 5 and -2 becomes 0, which bounds the number of stars drawn.
            int score = json.optInt("score");
            if (score < 0) {
                score = 0;
            }
            if (score > 5) {
                score = 5;
            }
            item.score = score;
            this.cards.add(item);
        }
        if (cardsAdapter == null) {
            cardsAdapter = new TinyGoalsAdapter();
        }
        cardsList.setAdapter(cardsAdapter);
    }

    @Override
    public void bindData(String json) {
        try {
            JSONObject tinyGoalsData = new JSONObject(json);

            String title = tinyGoalsData.optString("title");
            final String logo = tinyGoalsData.optString("logo");
            final String url = tinyGoalsData.optString("url");
            JSONArray icons = tinyGoalsData.optJSONArray("icons");
            
            // isMySelf chooses which set of SPM ids the clicks and the exposure log use, and it
            // defaults to false when absent.
            boolean isMySelf = tinyGoalsData.optBoolean("isMySelf", false);

            final String contentSpmId = isMySelf ? "a21.b380.c14071.d26023" : "a21.b380.c14072.d26024";
            final String bannerSpmId = isMySelf ? "a21.b380.c14071.d31117" : "a21.b380.c14072.d31118";
            spmId = isMySelf ? "a21.b380.c14071.d29556" : "a21.b380.c14072.d29557";
            JSONArray cardsArray = tinyGoalsData.optJSONArray("cards");

            // The card is made visible before it is filled, and the catch block hides it again if
            // anything below throws.
            setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setContentDescription(title);
            imageService.loadImage(logo, logoView, defaultIcon, MultiCleanTag.ID_OTHERS);
            loadIcons(icons);
            contentView.setContentDescription(title);
            // The content area and the banner open the same URL but log different SPM ids, so
            // clicks on each can be told apart.
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpmLogger.spmClick(contentSpmId, null, null, null, null);
                    if (!TextUtils.isEmpty(url)) {
                        ProfileNavigation.openScheme(url);
                    }
                }
            });
            
            bannerView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    SpmLogger.spmClick(bannerSpmId, null, null, null, null);
                    if (!TextUtils.isEmpty(url)) {
                        ProfileNavigation.openScheme(url);
                    }
                }
            });
            
            // Exposure is logged with the content SPM id; later rebinding does not log again, even
            // if isMySelf changes.
            if (!exposureLogged) {
                SpmLogger.spmWithAction(contentSpmId, null, null, null, null, "exposure");
                exposureLogged = true;
            }

            // The cards are parsed last, and an exception here is still caught below and hides the
            // whole card, not just the list.
            setCardsArray(cardsArray);

        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
            setVisibility(View.GONE);
        }

    }

}
