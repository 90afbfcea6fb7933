/*
 * Binds a list of saved favorite items to rows in an Android list, with each item's type string
 * choosing one of several row layouts. getItemViewType maps the type string to a small integer.
 * getView branches on that integer, reuses or inflates the matching layout, and fills a per-layout
 * holder cached in the view's tag. Most rows share the same pattern: an avatar, a user name and a
 * time, and a select box shown only in edit mode. Remote images go through the multimedia services
 * fetched in the constructor, with the cached drawables as placeholders. The caller owns and sets
 * the public items, chosenIds and editMode fields.
 */
package com.alipay.android.phone.personalapp.favorite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.util.FavoriteStringUtils;
import com.alipay.android.phone.personalapp.favorite.util.UiHelper;
import com.alipay.mobile.beehive.audio.model.AudioDetail;
import com.alipay.mobile.beehive.audio.v2.views.AudioPlayButton;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.List;
import java.util.Map;

/**
 * Adapter whose row layout depends on each item's type. Its public state is set directly by the
 * caller, who must notify the list after changing it so the rows are rebuilt.
 */
public class FavoriteListAdapter extends BaseAdapter {
    /**
     * When true, every row except the group head shows its select box. chosenIds must be non-null
     * before this is set, because each such row looks up its objId there.
     */
    public boolean editMode;
    /**
     * Rows to show, in display order. Null is treated as an empty list by getCount, and
     * getCollection returns null for it.
     */
    public List<MyCollectionVO> items;
    /**
     * Selected items keyed by objId. A row counts as chosen when the lookup gives a non-null
     * value; what the Integer holds is never read here.
     */
    public Map<String, Integer> chosenIds;

    private Context context;

    /**
     * Either service may be null if getExtService finds none. Each image load first checks
     * imageService and falls back to bundled drawables when it is null.
     */
    private MultimediaImageService imageService;
    private MultimediaVideoService videoService;
    /**
     * Placeholder drawables decoded once in the constructor and shared by every row, so binding a
     * row does not reload them from resources.
     */
    private Drawable defaultPicDrawable;
    private Drawable defaultVideoDrawable;
    private Drawable avatarDrawable;
    private Drawable linkIconDrawable;
    private Drawable musicIconDrawable;

    /**
     * Looks up the media services and preloads the placeholder drawables, so these lookups run
     * once per adapter rather than once per row.
     */
    public FavoriteListAdapter(Context context, boolean editMode) {
        this.context = context;
        this.editMode = editMode;

        this.imageService = (MultimediaImageService) AlipayUtils.getExtService(MultimediaImageService.class);
        this.videoService = (MultimediaVideoService) AlipayUtils.getExtService(MultimediaVideoService.class);
        this.avatarDrawable = context.getResources().getDrawable(R.drawable.avatar);
        this.defaultPicDrawable = context.getResources().getDrawable(R.drawable.def_pic);
        this.defaultVideoDrawable = context.getResources().getDrawable(R.drawable.icon_video_def);
        this.linkIconDrawable = context.getResources().getDrawable(R.drawable.icon_link);
        this.musicIconDrawable = context.getResources().getDrawable(R.drawable.icon_music);
    }

    /**
     * Builds an IMAGE row. The cover is loaded at a fixed width of 375, with its height scaled
     * from the item's stored dimensions so the aspect ratio is kept.
     */
    private View buildPicView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PicHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.favorite_pic_item, parent, false);
            holder = new PicHolder(v);
            v.setTag(holder);
        } else {
            holder = (PicHolder) v.getTag();
        }

        MyCollectionVO collection = getCollection(position);
        int targetWidth = 0;
        int targetHeight = 0;
        int realHeight = 0;
        int realWidth = 0;
        // height and width arrive as strings and may hold decimals, so they are parsed as doubles
        // and truncated. Any failure, including a null string, lands in the catch.
        try {
            realHeight = (int) Double.parseDouble(collection.height);
            realWidth = (int) Double.parseDouble(collection.width);
            if (realHeight > 0 && realWidth > 0) {
                targetWidth = 375;
                // Integer division keeps the aspect ratio. For a 750 by 1000 picture, targetHeight
                // = 375 * 1000 / 750 = 500. If either side is zero or negative, both targets stay
                // 0.
                targetHeight = 375 * realHeight / realWidth;
            }
        } catch (Exception e) {
            // Both sizes are reset even when only the second parse failed. Because the targets are
            // set only after both parses succeed, they are still 0 here.
            realHeight = 0;
            realWidth = 0;
        }

        // Without the image service, the row falls back to bundled images for both the avatar and
        // the cover.
        if (imageService == null) {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.cover.setImageResource(R.drawable.def_img);
        } else {
            if (TextUtils.isEmpty(collection.objUserIcon)) {
                holder.avatar.setImageResource(R.drawable.avatar);
            } else {
                // Avatars in every row type are requested at 120 by 120 and tagged with the same
                // business string passed to the image loader.
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable,
                        120, 120, "Favorite_20000245");
            }

            // The real size is passed along with the 375-wide target so the loader knows the
            // source dimensions. When both are 0, no size was known.
            if (!TextUtils.isEmpty(collection.link)) {
                imageService.loadImage(collection.link, holder.cover, defaultPicDrawable,
                    null, targetWidth, targetHeight, null,
                    new Size(realWidth, realHeight), "Favorite_20000245");
            } else {
                holder.cover.setImageDrawable(defaultPicDrawable);
            }
        }

        //set user name
        holder.userName.setText(collection.objUserName);

        //set time
        holder.time.setText(collection.gmtModified);

        // This select-box block repeats in each row builder. The check image is set as a
        // background and chosen by looking up the objId in chosenIds.
        if (editMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            Drawable selectBoxDrawable = null;
            if (chosenIds.get(collection.objId) != null) {
                selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
            } else {
                selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
            }
            holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Returns the item at the given position, or null when no list has been set. Callers
     * dereference the result directly, so they must be called only for positions below getCount.
     */
    private MyCollectionVO getCollection(int position) {
        if (items == null) {
            return null;
        }

        return items.get(position);
    }

    /**
     * Builds an AUDIO row. The duration shown comes from objSource, which holds the length as a
     * number in text form.
     */
    private View buildVoiceView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        VoiceHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.favorite_voc_item, parent, false);
            holder = new VoiceHolder(v);
            v.setTag(holder);
        } else {
            holder = (VoiceHolder) v.getTag();
        }

        MyCollectionVO collection = getCollection(position);

        // The fallback avatar is used both when the service is missing and when the item has no
        // icon URL.
        if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
            imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable,
                    120, 120, "Favorite_20000245");
        } else {
            holder.avatar.setImageResource(R.drawable.avatar);
        }

        //set user name
        holder.userName.setText(collection.objUserName);

        //set time
        holder.time.setText(collection.gmtModified);

        // If parsing throws NumberFormatException, objSource stays 0 and the row shows a length of
        // 0.
        double objSource = 0;
        try{
            objSource = Double.parseDouble(collection.objSource);
        }catch(NumberFormatException e){
        }
        // Rounds half up before truncating. For example, 12.6 becomes 13.1 and is shown as 13,
        // while 12.4 becomes 12.9 and is shown as 12.
        String duration = String.format("%d", (int) (objSource + 0.5));
        if(! TextUtils.isEmpty(duration)){
            holder.duration.setText(context.getString(R.string.voice_length, duration));
        }

        if (editMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            Drawable selectBoxDrawable = null;
            if (chosenIds.get(collection.objId) != null) {
                selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
            } else {
                selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
            }
            holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Builds a VIDEO row. The thumbnail is fetched through the video service from the item's link,
     * and the duration is parsed from objSource.
     */
    private View buildVideoView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        VideoHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.favorite_video_item, parent, false);
            holder = new VideoHolder(v);
            v.setTag(holder);
        } else {
            holder = (VideoHolder) v.getTag();
        }

        // Both the avatar and the thumbnail fall back to placeholders when the image service is
        // missing.
        MyCollectionVO collection = getCollection(position);
        if (imageService == null) {
            holder.avatar.setImageResource(R.drawable.avatar);
            holder.thumb.setImageDrawable(defaultVideoDrawable);
        } else {
            if (TextUtils.isEmpty(collection.objUserIcon)) {
                holder.avatar.setImageResource(R.drawable.avatar);
            } else {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                        120, "Favorite_20000245");
            }

            // loadAlbumVideo is reached only when imageService is non-null. The callback ignores
            // every event, so the row relies on the placeholder until the thumbnail arrives.
            if (!TextUtils.isEmpty(collection.link)) {
                videoService.loadAlbumVideo(collection.link, holder.thumb, defaultVideoDrawable,
                        new APImageDownLoadCallback() {

                            @Override
                            public void onProcess(String s, int i) {
                            }

                            @Override
                            public void onSucc(APImageDownloadRsp response) {
                                // do nothing
                            }

                            @Override
                            public void onError(APImageDownloadRsp response, Exception e) {
                                // do nothing
                            }
                        }, "Favorite_20000245");
            } else {
                holder.thumb.setImageDrawable(defaultVideoDrawable);
            }
        }

        //set user name
        holder.userName.setText(collection.objUserName);

        //set time
        holder.time.setText(collection.gmtModified);

        //set video time
        double videoTime = 0;
        // Any exception, including one from a null objSource, leaves videoTime at 0.
        try {
            videoTime = Double.parseDouble(collection.objSource);
        } catch (Exception ignore) {
        }
        // Rounded half up to an int before formatting. For example, 59.5 becomes 60.0 and then 60,
        // which is passed to formatDuration.
        String duration = FavoriteUtils.formatDuration((int) (videoTime + 0.5));
        holder.duration.setText(duration);

        if (editMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            Drawable selectBoxDrawable = null;
            if (chosenIds.get(collection.objId) != null) {
                selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
            } else {
                selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
            }
            holder.selectBox.setBackgroundDrawable(selectBoxDrawable);

        } else {
            holder.selectBox.setVisibility(View.GONE);
        }

        return v;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list gives an empty adapter. No other method is called for any position while
        // this returns 0.
        return items == null ? 0 : items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return getCollection(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    /**
     * Maps the item's type string to the view type used in getView. A null item here causes a
     * failure, so positions must be valid.
     */
    @Override
    public int getItemViewType(int position) {
        MyCollectionVO collection = getCollection(position);
        // Matching is exact and case-sensitive, and a null type matches nothing. LINK and CI share
        // type 4. AA, AR, SOS, BORROW and PT share type 5. Anything else, such as "Text" or null,
        // gives -1, which ListView treats as ITEM_VIEW_TYPE_IGNORE and does not recycle.
        return TextUtils.equals("TEXT", collection.type) ? 0 //
                : TextUtils.equals("IMAGE", collection.type) ? 1 //
                        : TextUtils.equals("AUDIO", collection.type) ? 2 //
                                : TextUtils.equals("GEO", collection.type) ? 3 //
                                        : TextUtils.equals("LINK", collection.type)
                                        || TextUtils.equals(collection.type, "CI") ? 4 //
                                                : TextUtils.equals(collection.type, "AA")
                                                || TextUtils.equals(collection.type, "AR")
                                                || TextUtils.equals(collection.type, "SOS")
                                                || TextUtils.equals(collection.type, "BORROW")
                                                || TextUtils.equals(collection.type, "PT") ? 5 //
                                                        : TextUtils.equals(collection.type, "SIGHT") ? 6
                                                                : TextUtils.equals(collection.type, "VIDEO") ? 7
                                                                        : TextUtils.equals(collection.type, "Group_Head") ? 9
                                                                                : TextUtils.equals(collection.type, "MUSIC") ? 10
                                                                                        : -1;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch relies on ListView passing only a convertView that was built for the same
        // view type. That is what makes the unchecked holder casts from getTag valid.
        // getItemViewType is recomputed for every branch test.
        if (getItemViewType(position) == 0) {
            View v = convertView;
            TextHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_item_text, parent,
                    false);
                holder = new TextHolder(v);
                v.setTag(holder);
            } else {
                holder = (TextHolder) v.getTag();
            }
            // convertView is reassigned so the single return at the end hands back the inflated or
            // reused row.
            convertView = v;

            MyCollectionVO collection = getCollection(position);
            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                    120, "Favorite_20000245");
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }

            //set user name
            holder.userName.setText(collection.objUserName);

            //set text
            String objContent = collection.objContent;
            // A single character is placed ahead of the content before parsing. A null objContent
            // becomes the literal text "rnull" through string concatenation.
            objContent = "r" + objContent;

            // Emotion codes are turned into spans first, and then the comma drawable is attached
            // through buildImageSpan at the icon text size.
            CharSequence span = FavoriteStringUtils.parseEmotion(context, objContent);
            span = FavoriteStringUtils.buildImageSpan(context, R.drawable.comma, span,
                UiHelper.getIconTextSizePx());

            // The cast requires buildImageSpan to return a SpannableString. Any other CharSequence
            // would throw ClassCastException here.
            holder.content.setText((SpannableString) span);

            //set time
            holder.time.setText(collection.gmtModified);

            // Only the text row also updates the select box's content description, so
            // accessibility services announce whether it is chosen.
            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                Drawable selectBoxDrawable = null;
                if (chosenIds.get(collection.objId) != null) {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
                } else {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
                }
                holder.selectBox.setBackgroundDrawable(selectBoxDrawable);

                if (chosenIds.get(collection.objId) != null) {
                    holder.selectBox.setContentDescription(context.getString(R.string.chosen));
                } else {
                    holder.selectBox.setContentDescription(context.getString(R.string.not_chosen));
                }
            } else {
                // The description is cleared when leaving edit mode so a recycled row does not
                // keep announcing a stale selection.
                holder.selectBox.setVisibility(View.GONE);
                holder.selectBox.setContentDescription(null);
            }
        } else if (getItemViewType(position) == 1) { // IMAGE
            // IMAGE, AUDIO and VIDEO rows are built by helper methods that return the reused or
            // new view.
            convertView = buildPicView(position, convertView, parent);
        } else if (getItemViewType(position) == 2) { // AUDIO
            convertView = buildVoiceView(position, convertView, parent);
        } else if (getItemViewType(position) == 3) { // GEO
            // GEO row. The cover always shows the bundled map image, and no remote image is loaded
            // for it.
            View v = convertView;
            LocationHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_loc_item, parent, false);
                holder = new LocationHolder(v);
                v.setTag(holder);
            } else {
                holder = (LocationHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);

            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                    120, "Favorite_20000245");
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }

            // The map placeholder is set on every bind, so a recycled GEO row never keeps an
            // earlier cover.
            holder.cover.setImageResource(R.drawable.def_map);

            //set user name
            holder.userName.setText(collection.objUserName);

            //set time
            holder.time.setText(collection.gmtModified);

            //set title
            if (!TextUtils.isEmpty(collection.objTitle)) {
                // With a title, the title shows objTitle and the address line shows objSource if
                // present. For example, title "Park" and source "Main St" appear on two lines.
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(collection.objTitle);

                //set source
                if (!TextUtils.isEmpty(collection.objSource)) {
                    holder.address.setVisibility(View.VISIBLE);
                    holder.address.setText(collection.objSource);
                } else {
                    holder.address.setVisibility(View.GONE);
                }
            } else {
                // Without a title, objSource moves up into the title and the address line is
                // hidden. If both are empty, both lines are hidden.
                holder.address.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(collection.objSource)) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(collection.objSource);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
            }

            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                Drawable selectBoxDrawable = null;
                if (chosenIds.get(collection.objId) != null) {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
                } else {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
                }
                holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == 4) { // LINK
            //Draw the normal link style 
            View v = convertView;
            // LINK and CI rows use the link layout and load the cover from objImg, with a generic
            // link icon as the fallback.
            LinkHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_link_item, parent, false);
                holder = new LinkHolder(v);
                v.setTag(holder);
            } else {
                holder = (LinkHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);
            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                    120, "Favorite_20000245");
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }

            // The link icon is passed as the placeholder while objImg loads.
            if (imageService != null && !TextUtils.isEmpty(collection.objImg)) {
                imageService.loadImage(collection.objImg, holder.cover, linkIconDrawable, 120, 120,
                    "Favorite_20000245");
            } else {
                // The image is cleared so a recycled row's earlier picture does not cover the
                // icon, which is set as the background instead.
                holder.cover.setImageDrawable(null);
                holder.cover.setBackgroundDrawable(linkIconDrawable);
            }

            //set user name
            holder.userName.setText(collection.objUserName);

            //set time
            holder.time.setText(collection.gmtModified);

            //set title
            holder.title.setText(collection.objTitle);

            //set source link&&objcontent link
            if (!TextUtils.isEmpty(collection.objSource)) {
                // The source line prefers objSource, then objContent, and otherwise shows empty
                // text so a recycled row does not keep old text.
                holder.source.setText(collection.objSource);
            } else {
                if (!TextUtils.isEmpty(collection.objContent)) {
                    holder.source.setText(collection.objContent);
                } else {
                    holder.source.setText("");
                }
            }

            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                Drawable selectBoxDrawable = null;
                if (chosenIds.get(collection.objId) != null) {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
                } else {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
                }
                holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == 5) { // AA, AR
            // Draw like the link style 
            View v = convertView;
            // Types AA, AR, SOS, BORROW and PT reuse the link layout and LinkHolder but keep their
            // own view type. ListView therefore never hands them a view recycled from a type-4
            // row.
            LinkHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_link_item, parent, false);
                holder = new LinkHolder(v);
                v.setTag(holder);
            } else {
                holder = (LinkHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);
            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                    120, "Favorite_20000245");
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }

            // The cover is a bundled icon that UiHelper picks from the item, and no remote image
            // is loaded for these types.
            int iconRes = UiHelper.getTypeIconRes(collection);

            holder.cover.setImageResource(iconRes);

            //set user name
            holder.userName.setText(collection.objUserName);

            //set time
            holder.time.setText(collection.gmtModified);

            //set title
            holder.title.setText(collection.objTitle);

            //set source link&&objcontent link
            holder.source.setText(collection.objSource);

            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                Drawable selectBoxDrawable = null;
                if (chosenIds.get(collection.objId) != null) {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
                } else {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
                }
                holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == 6) {// Sight
            // SIGHT row. The thumbnail is loaded as the original image, taken from the part of the
            // link after the first '|'.
            View v = convertView;
            SightHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_sight_item, parent,
                    false);
                holder = new SightHolder(v);
                v.setTag(holder);
            } else {
                holder = (SightHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);
            // Both images fall back to bundled drawables when the image service is missing.
            if (imageService == null) {
                holder.avatar.setImageResource(R.drawable.avatar);
                holder.thumb.setImageResource(R.drawable.def_img);
            } else {
                if (TextUtils.isEmpty(collection.objUserIcon)) {
                    holder.avatar.setImageResource(R.drawable.avatar);
                } else {
                    imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable,
                            120, 120, "Favorite_20000245");
                }

                if (!TextUtils.isEmpty(collection.link)) {
                    String showUrl = collection.link;
                    if (!TextUtils.isEmpty(collection.link)) {
                        // Only the text after the first '|' is used. For example, "a|b|c" yields
                        // "b|c", and a link without '|' is used whole.
                        if (collection.link.contains("|")) {
                            int lastIndex = collection.link.indexOf('|');
                            showUrl = collection.link.substring(lastIndex + 1);
                        }
                    }

                    // Loads the original image rather than a resized one. The callback ignores
                    // every event, so the placeholder stays until the load finishes.
                    imageService.loadOriginalImage(showUrl, holder.thumb, defaultPicDrawable,
                            new APImageDownLoadCallback() {

                                @Override
                                public void onProcess(String s, int i) {
                                    // to do nothing
                                }

                                @Override
                                public void onSucc(APImageDownloadRsp response) {
                                    // to do nothing
                                }

                                @Override
                                public void onError(APImageDownloadRsp response, Exception e) {
                                    // to do nothing
                                }
                            }, "Favorite_20000245");
                } else {
                    holder.thumb.setImageResource(R.drawable.def_img);
                }
            }

            //set user name
            holder.userName.setText(collection.objUserName);

            //set time
            holder.time.setText(collection.gmtModified);

            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                Drawable selectBoxDrawable = null;
                if (chosenIds.get(collection.objId) != null) {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
                } else {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
                }
                holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == 7) { // VIDEO
            convertView = buildVideoView(position, convertView, parent);
        } else if (getItemViewType(position) == 9) { // Group Head
            // Group head rows show only a section title. They have no avatar, time or select box,
            // so edit mode does not affect them.
            View v = convertView;
            GroupHeadHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_group_head_item,
                    parent, false);
                holder = new GroupHeadHolder(v);
                v.setTag(holder);
            } else {
                holder = (GroupHeadHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);
            holder.groupHead.setText(collection.objTitle);
        } else if (getItemViewType(position) == 10) {
            // MUSIC row. A play button is bound from JSON stored in the item's extra field, and
            // the cover comes from objImg with a music icon as fallback.
            View v = convertView;
            MusicHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_music_item, parent,
                    false);
                holder = new MusicHolder(v);
                v.setTag(holder);
            } else {
                holder = (MusicHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);

            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                    120, "Favorite_20000245");
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }

            // init audio play button
            JSONObject jsonObject = JSON.parseObject(collection.extra);
            // Hidden first on every bind, so a recycled row whose new item lacks favOtherParams
            // does not show a stale button.
            holder.playButton.setVisibility(View.GONE);
            if (jsonObject != null) {
                // The button is shown only when extra parses to an object that holds a
                // favOtherParams object. The audio URL, app name and app icon are read from there.
                JSONObject extraObj = jsonObject.getJSONObject("favOtherParams");
                if (extraObj != null) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    AudioDetail mediaItem = new AudioDetail();
                    // The track is described from the item's fields: the title as name, objSource
                    // as author, objContent as the extra description and objImg as the cover.
                    mediaItem.url = extraObj.getString("audioUrl");
                    mediaItem.name = collection.objTitle;
                    mediaItem.author = collection.objSource;
                    mediaItem.extraDesc = collection.objContent;

                    mediaItem.coverImg = collection.objImg;

                    // The bundle carries the app name and icon from favOtherParams and marks the
                    // business as "favorite" for the player.
                    Bundle bundle = new Bundle();
                    bundle.putString("appName", extraObj.getString("appName"));
                    bundle.putString("appIcon", extraObj.getString("appIcon"));
                    bundle.putString("business", "favorite");
                    mediaItem.extraInfo = bundle;
                    holder.playButton.bindSong(mediaItem);
                }
            }

            // Same cover handling as the link row, but with the music icon as the placeholder and
            // the fallback background.
            if (imageService != null && !TextUtils.isEmpty(collection.objImg)) {
                imageService.loadImage(collection.objImg, holder.cover, musicIconDrawable, 120, 120,
                    "Favorite_20000245");
            } else {
                holder.cover.setImageDrawable(null);
                holder.cover.setBackgroundDrawable(musicIconDrawable);
            }

            //set user name
            holder.userName.setText(collection.objUserName);

            //set time
            holder.time.setText(collection.gmtModified);

            //set title
            holder.title.setText(collection.objTitle);

            // The order is the reverse of the link row: objContent is preferred, then objSource,
            // and otherwise empty text.
            if (!TextUtils.isEmpty(collection.objContent)) {
                holder.source.setText(collection.objContent);
            } else {
                if (!TextUtils.isEmpty(collection.objSource)) {
                    holder.source.setText(collection.objSource);
                } else {
                    holder.source.setText("");
                }
            }

            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                Drawable selectBoxDrawable = null;
                if (chosenIds.get(collection.objId) != null) {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_ok);
                } else {
                    selectBoxDrawable = v.getResources().getDrawable(R.drawable.check_not);
                }
                holder.selectBox.setBackgroundDrawable(selectBoxDrawable);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == -1) {
            // Fallback row for unrecognised types. It uses the low-version layout with TextHolder,
            // so that layout must also contain an APTextView with id title, because the holder's
            // constructor calls setSupportEmoji on it.
            View v = convertView;
            TextHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.favorite_item_lowversion,
                    parent, false);
                holder = new TextHolder(v);
                v.setTag(holder);
            } else {
                holder = (TextHolder) v.getTag();
            }
            convertView = v;

            MyCollectionVO collection = getCollection(position);
            if (imageService != null && !TextUtils.isEmpty(collection.objUserIcon)) {
                imageService.loadImage(collection.objUserIcon, holder.avatar, avatarDrawable, 120,
                    120, "Favorite_20000245");
            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }

            //set user name
            holder.userName.setText(collection.objUserName);

            //set time
            holder.time.setText(collection.gmtModified);
        }

        // Every view type that getItemViewType can return has a branch above, so the returned view
        // is always inflated or reused, never the null passed in.
        return convertView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires every non-negative view type to be below this count. The largest type
        // returned is 10, so the count is 11.
        return 11;
    }

    /**
     * Caches the views of a video row so rebinding skips findViewById.
     */
    private final class VideoHolder {
        public ImageView avatar;
        public ImageView thumb;
        public TextView userName;
        public TextView time;
        public TextView duration;
        public ImageView selectBox;

        public VideoHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.thumb = (ImageView) v.findViewById(R.id.video_thumb_content);
            this.time = (TextView) v.findViewById(R.id.time);
            this.duration = (TextView) v.findViewById(R.id.time_long);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * Holds the single title view of a group head row.
     */
    private final class GroupHeadHolder {
        public TextView groupHead;

        public GroupHeadHolder(View v) {
            this.groupHead = (TextView) v.findViewById(R.id.group_head);
        }
    }

    /**
     * Shared by link-style rows: types 4 and 5 both inflate favorite_link_item.
     */
    private final class LinkHolder {
        public ImageView avatar;
        public ImageView cover;
        public TextView userName;
        public TextView time;
        public TextView title;
        public TextView source;
        public ImageView selectBox;

        public LinkHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.cover = (ImageView) v.findViewById(R.id.content);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.time = (TextView) v.findViewById(R.id.time);
            this.title = (TextView) v.findViewById(R.id.title);
            this.source = (TextView) v.findViewById(R.id.src);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * Holds a GEO row's views. title and address are shown or hidden per item in getView.
     */
    private final class LocationHolder {
        public ImageView avatar;
        public ImageView cover;
        public TextView userName;
        public TextView time;
        public TextView title;
        public TextView address;
        public ImageView selectBox;

        public LocationHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.cover = (ImageView) v.findViewById(R.id.content);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.time = (TextView) v.findViewById(R.id.time);
            this.title = (TextView) v.findViewById(R.id.title);
            this.address = (TextView) v.findViewById(R.id.addr);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * Holds an audio row's views. cover is looked up but not set in buildVoiceView.
     */
    private final class VoiceHolder {
        public ImageView avatar;
        public ImageView cover;
        public TextView userName;
        public TextView time;
        public TextView duration;
        public ImageView selectBox;

        public VoiceHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.cover = (ImageView) v.findViewById(R.id.content);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.time = (TextView) v.findViewById(R.id.time);
            this.duration = (TextView) v.findViewById(R.id.time_long);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * Holds an image row's views. cover receives the resized remote picture.
     */
    private final class PicHolder {
        public ImageView avatar;
        public ImageView cover;
        public TextView userName;
        public TextView time;
        public ImageView selectBox;

        public PicHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.cover = (ImageView) v.findViewById(R.id.content);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.time = (TextView) v.findViewById(R.id.time);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * Used by both the text layout and the low-version fallback layout, so both must expose the
     * same ids.
     */
    private final class TextHolder {
        public ImageView avatar;
        public TextView userName;
        public APTextView content;
        public TextView time;
        public ImageView selectBox;

        public TextHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.content = (APTextView) v.findViewById(R.id.title);
            // Emoji support is turned on once when the holder is built, not on each bind.
            this.content.setSupportEmoji(true);
            this.time = (TextView) v.findViewById(R.id.time);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * Holds a SIGHT row's views. The thumbnail has its own id, separate from the content id that
     * other layouts use.
     */
    private final class SightHolder {
        public ImageView avatar;
        public ImageView thumb;
        public TextView userName;
        public TextView time;
        public ImageView selectBox;

        public SightHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.thumb = (ImageView) v.findViewById(R.id.sight_thumb_content);
            this.time = (TextView) v.findViewById(R.id.time);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

    /**
     * The play_btn view must be an AudioPlayButton. getView hides it unless the item carries
     * favOtherParams.
     */
    private final class MusicHolder {
        public ImageView avatar;
        public ImageView cover;
        public TextView userName;
        public TextView time;
        public TextView title;
        public TextView source;
        public ImageView selectBox;
        public AudioPlayButton playButton;

        public MusicHolder(View v) {
            this.avatar = (ImageView) v.findViewById(R.id.avatar);
            this.cover = (ImageView) v.findViewById(R.id.content);
            this.playButton = (AudioPlayButton) v.findViewById(R.id.play_btn);
            this.userName = (TextView) v.findViewById(R.id.gid);
            this.time = (TextView) v.findViewById(R.id.time);
            this.title = (TextView) v.findViewById(R.id.title);
            this.source = (TextView) v.findViewById(R.id.src);
            this.selectBox = (ImageView) v.findViewById(R.id.choose);
        }
    }

}
