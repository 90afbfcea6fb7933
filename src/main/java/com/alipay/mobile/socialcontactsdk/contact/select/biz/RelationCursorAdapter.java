/*
 * Base for cursor adapters on relation selection screens, holding the host activity, its image
 * service, an inflater and the checkable flag for subclasses. newView inflates the shared row
 * layout and stores a ViewHolder in the view tag, and bindView hands each row to the subclass's
 * bindViewImpl. Cursors are meant to be swapped through swapCursorWithSearching, which records the
 * search mode and lets the subclass cache column indexes before the new cursor reaches the list.
 * The class also offers a recommend text that can be set once and is capped in length, plus a
 * helper that shows or hides a real-name label.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.SocialBaseCursorAdapter;
import com.alipay.mobilerelation.common.service.facade.model.enums.tlou.TlouUserTagTypeEnumPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB;

/**
 * Base cursor adapter for relation selection lists.
 *
 */
public abstract class RelationCursorAdapter extends SocialBaseCursorAdapter {

    public static ChangeQuickRedirect quickRedirect;

    protected ContactRelationActivity activity;
    protected MultimediaImageService imageService;
    protected LayoutInflater inflater;
    protected boolean checkable;
    /**
     * The first non-empty setRecommendText call sets this flag, and every later call is ignored.
     */
    private boolean recommendTextSet;  // if after first set then not allow second set.

    protected String recommendText; // recommend text, at most 10 characters plus ellipsis

    /**
     * Written only by swapCursorWithSearching; subclasses read it to pick which columns to cache
     * and how to bind rows.
     */
    protected boolean searching;

    public RelationCursorAdapter(ContactRelationActivity activity, boolean checkable) {
        // The adapter starts with no cursor, so rows appear only after swapCursorWithSearching
        // supplies one.
        super(activity, null, false);
        this.activity = activity;
        this.imageService = activity.getImageService();
        this.inflater = LayoutInflater.from(activity);
        this.checkable = checkable;
    }

    public abstract void initColumnIndex(Cursor cursor);

    public Cursor swapCursorWithSearching(Cursor newCursor, boolean searching) {
        // The boolean goes into the proxy's argument array as a Byte, 1 for true and 0 for false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newCursor, new Byte(searching ? (byte) 1 : (byte) 0)},
            this, quickRedirect, false,
            "swapCursorWithSearching(android.database.Cursor,boolean)",
            new Class[]{Cursor.class, boolean.class}, Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }

        // The mode is stored before initColumnIndex because the subclass reads it there to decide
        // which columns to look up; a null cursor skips indexing but is still passed to
        // swapCursor, which hands back the previous cursor without closing it.
        this.searching = searching;
        if (newCursor != null) {
            initColumnIndex(newCursor);
        }
        return swapCursor(newCursor);
    }

    /**
     * set recommend text, truncated to 10 characters
     *
     * @param recommendText
     */
    public final void setRecommendText(String recommendText) {
        if (PatchProxy.proxy(new Object[]{recommendText}, this, quickRedirect, false,
            "setRecommendText(java.lang.String)", new Class[]{String.class},
            void.class).isSupported) {
            return;
        }
        // A null or empty text is ignored and does not use up the single allowed set.
        if (!TextUtils.isEmpty(recommendText) && !recommendTextSet) {
            // Texts over 10 characters keep their first 10 plus an ellipsis, so a 12-character
            // text becomes 11 characters, while a 10-character text is kept whole.
            if (recommendText.length() > 10) {
                recommendText = recommendText.substring(0, 10) + "…";
            }
            this.recommendText = recommendText;
            recommendTextSet = true;
        }
    }

    /**
     *
     * @param userName
     * @param nameText
     * @param statusUserName
     * @param visibleUserName
     * @return true if set text to user name, false otherwise
     */
    public final boolean setRealName(APTextView userName, String nameText, String statusUserName, String visibleUserName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userName, nameText, statusUserName, visibleUserName}, this,
            quickRedirect, false, "setRealName(com.alipay.mobile.commonui.widget.APTextView,java.lang.String,java.lang.String,java.lang.String)",
            new Class[]{APTextView.class, String.class, String.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // With no view to fill, the method reports that no name was shown.
        if (userName == null) {
            return false;
        }
        boolean isReallyShowName = false;
        // The label is considered only when both flags are non-empty and the activity's
        // realNameVerified is set; otherwise it is hidden and the method returns false.
        if (!TextUtils.isEmpty(statusUserName) && !TextUtils.isEmpty(visibleUserName) && activity.realNameVerified) {
            // Text and drawables are cleared first because the view may be recycled from another
            // row.
            userName.setText("");
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            userName.setVisibility(View.VISIBLE);
            // A status of Y, in any case, shows the prefixed name only when the visibility flag is
            // 1 and the name is non-empty with no asterisk, and hides the label otherwise; any
            // other status leaves the label visible with empty text and the not_verify drawable on
            // its right.
            if ("Y".equalsIgnoreCase(statusUserName)) {// verify
                if ("1".equalsIgnoreCase(visibleUserName) && !TextUtils.isEmpty(nameText) && !nameText.contains("*")) {
                    userName.setText(mContext.getString(R.string.realname_prefix) + nameText + " ");
                    isReallyShowName = true;
                } else {
                    userName.setVisibility(View.GONE);
                }
            } else {// verifying or not verify
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.not_verify, 0);
            }
        } else {
            userName.setVisibility(View.GONE);
        }
        return isReallyShowName;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{view, context, cursor}, this, quickRedirect,
            false, "bindView(android.view.View,android.content.Context,android.database.Cursor)",
            new Class[]{View.class, Context.class, Cursor.class},
            void.class).isSupported) {
            return;
        }
        this.bindViewImpl(view, context, cursor);
    }

    public abstract void bindViewImpl(View view, Context context, Cursor cursor);

    @Override
    public long getItemId(int position) {
        // The item id is the row position rather than a database id, so ids shift whenever the
        // cursor's contents change.
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cursor, parent}, this,
            quickRedirect, false,
            "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)",
            new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflating with a null parent means the layout params of the row's root are not applied
        // against the list.
        View view = inflater.inflate(R.layout.select_common_item, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (APImageView) view.findViewById(R.id.list_item_icon);
        holder.tagIcon = (APImageView) view.findViewById(R.id.list_tag_icon);
        holder.title = (APTextView) view.findViewById(R.id.list_item_title);
        holder.desc = (APTextView) view.findViewById(R.id.list_item_desc);
        holder.headText = (APTextView) view.findViewById(R.id.list_item_head_text);
        holder.checkBox = (APCheckBox) view.findViewById(R.id.selected_check_box);
        holder.userName = (APTextView) view.findViewById(R.id.user_name);
        holder.nickUserDivider = (APView) view.findViewById(R.id.nick_user_divide);
        holder.nickName = (APTextView) view.findViewById(R.id.nick_name);
        holder.relationText = (APTextView) view.findViewById(R.id.relation_text);
        holder.relationImage = (APImageView) view.findViewById(R.id.relation_image);
        holder.tagBackground = view.findViewById(R.id.tag_bg);
        // bindViewImpl fetches this holder with getTag, so each row looks up its child views only
        // once.
        view.setTag(holder);
        return view;
    }

    /**
     * List item view holder
     */
    public static class ViewHolder {

        public static ChangeQuickRedirect quickRedirect;
        /**
         * These fields are filled once in newView and reused whenever the row view is rebound.
         */
        public APImageView icon;
        public APImageView tagIcon;
        public APTextView title;
        public APTextView headText;
        public APTextView desc;
        public APCheckBox checkBox;
        public APTextView userName;
        public APView nickUserDivider;
        public APTextView nickName;
        public APTextView relationText;
        public APImageView relationImage;
        public View tagBackground;

        public final void bindTag(MultimediaImageService multimediaImageService, TlouTagInfoPB tag) {
            if (PatchProxy.proxy(new Object[]{multimediaImageService, tag}, this, quickRedirect,
                false, "bindTag(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB)",
                new Class[]{MultimediaImageService.class, TlouTagInfoPB.class}, void.class).isSupported) {
                return;
            }
            // A null tag hides all tag views. A non-null tag turns on the view for its type and
            // hides the other one, and a tag of any other type changes nothing.
            if (tag != null) {
                if (tag.tagType == TlouUserTagTypeEnumPB.DESC_STRING) {
                    relationText.setText(tag.tagValue);
                    relationText.setVisibility(View.VISIBLE);
                    relationImage.setVisibility(View.GONE);
                    tagBackground.setVisibility(View.VISIBLE);
                } else if (tag.tagType == TlouUserTagTypeEnumPB.IMAGE_URL) {
                    // The tag image is loaded with no default drawable, so relationImage gets no
                    // placeholder while it loads.
                    multimediaImageService.loadImage(tag.tagValue, relationImage, null, MultiCleanTag.ID_OTHERS);
                    relationImage.setVisibility(View.VISIBLE);
                    relationText.setVisibility(View.GONE);
                    tagBackground.setVisibility(View.VISIBLE);
                }
            } else {
                tagBackground.setVisibility(View.GONE);
                relationText.setVisibility(View.GONE);
                relationImage.setVisibility(View.GONE);
            }
        }

    }
}
