/*
 * Adds check boxes to the single-choice member adapter. Each bound row shows an avatar, a name, in
 * search mode an HTML description, and a check box whose state comes from two sets of user ids.
 * originalSelected holds ids that are shown checked and locked. selectedKeys holds the current
 * picks, and refreshSelected replaces it and rebinds the list. Column indexes, the searching flag,
 * the image service and the relations map come from MemberSingleCursorAdapter, set by its
 * constructor and its swapCursorWithSearching.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcontactsdk.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberMultiCursorAdapter extends MemberSingleCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current picks, kept by reference from refreshSelected; while null, no row counts as
     * selected.
     */
    protected Set<String> selectedKeys;
    /**
     * Ids shown checked and disabled; a copy built by setOriginalSelected, null until that is
     * called with a list.
     */
    protected Set<String> originalSelected;

    public MemberMultiCursorAdapter(BaseFragmentActivity activity, MultimediaImageService imageService, Cursor cursor, HashMap<String,
            DataRelation> relations) {
        super(activity, imageService, cursor, relations);
    }

    /**
     * A null list is ignored and any earlier set stays in place; otherwise the list is copied into
     * a HashSet, so duplicates collapse and later edits to the caller's list are not seen.
     */
    public final void setOriginalSelected(List<String> originalSelected) {
        Object[] paramArgs = {originalSelected};
        if(PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "setOriginalSelected(java.util.List)", new Class[]{List.class}, void.class).isSupported){
            return;
        }

        if (originalSelected == null) {
            return;
        }
        this.originalSelected = new HashSet<String>(originalSelected);
    }

    public final void refreshSelected(Set<String> selected) {
        Object[] paramArgs = {selected};
        if(PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "refreshSelected(java.util.Set)", new Class[]{Set.class}, void.class).isSupported){
            return;
        }

        // The caller's set is kept without copying, so later changes to it appear on the next
        // bind; notifyDataSetChanged makes the visible rows rebind against it.
        this.selectedKeys = selected;
        notifyDataSetChanged();
    }



    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object[] paramArgs = {view, context, cursor};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class},
                void.class);

        if(result.isSupported){
            return;
        }

        // ViewHolder here is MemberSingleCursorAdapter's holder; its checkBox is filled by this
        // class's newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String image = cursor.getString(imageUrlColumn);
        imageService.loadImage(image, viewHolder.imageView, defaultIcon, MultiCleanTag.ID_ICON);

        // Reset on every bind because rows are reused; only a non-empty search description shows
        // it.
        viewHolder.descView.setVisibility(View.GONE);

        if (searching) {//搜索情况下
            String name = cursor.getString(displayNameColumn);
            viewHolder.titleView.setText(Html.fromHtml(name));
            String desc = cursor.getString(searchDescColumn);
            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setText(Html.fromHtml(desc));
                viewHolder.descView.setVisibility(View.VISIBLE);
            }
        } else {//正常情况下
            // Normal-mode name order: remarkName, then data3 of the relation stored under this
            // row's _id, then nickName, then name; each step runs only while the name so far is
            // null or empty. Example: no remark, no relation entry and nickName "Tom" give "Tom".
            String name = cursor.getString(remarkNameColumn);
            if(TextUtils.isEmpty(name)) {
                String userId = cursor.getString(idColumn);
                if(relations.containsKey(userId)) {
                    name = relations.get(userId).data3;
                }
            }
            if(TextUtils.isEmpty(name)) {
                name = cursor.getString(nickNameColumn);
            }

            name = TextUtils.isEmpty(name) ? cursor.getString(nameColumn) : name;
            viewHolder.titleView.setText(name);
        }
        // An id in originalSelected is shown checked and disabled even if selectedKeys lacks it;
        // any other id is enabled and checked only when selectedKeys contains it.
        String userId = cursor.getString(idColumn);
        if (isOriginalSelected(userId)) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setChecked(isSelected(userId));
            viewHolder.checkBox.setEnabled(true);
        }

    }

    /**
     * Gives false until refreshSelected has supplied a non-null set.
     */
    protected boolean isSelected(String userId){
        Object[] paramArgs = {userId};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "isSelected(java.lang.String)", new Class[]{String.class}, boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }

        if(selectedKeys == null){
            return false;
        }
        return selectedKeys.contains(userId);
    }

    /**
     * Gives false until setOriginalSelected has received a non-null list.
     */
    protected boolean isOriginalSelected(String userId){
        Object[] paramArgs = {userId};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "isOriginalSelected(java.lang.String)", new Class[]{String.class}, boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }

        if(originalSelected == null){
            return false;
        }
        return originalSelected.contains(userId);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        Object[] paramArgs = {context, cursor, parent};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)",
                new Class[]{Context.class, Cursor.class, ViewGroup.class},
                View.class);

        if(result.isSupported){
            return (View) result.result;
        }

        // This multi-choice layout adds the check box; headText is looked up, but bindView here
        // never changes it, so it keeps what the layout gives it.
        View view = inflater.inflate(R.layout.multi_list_item_withhead, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (APImageView) view.findViewById(R.id.list_item_icon);
        viewHolder.titleView = (APTextView) view.findViewById(R.id.list_item_title);
        viewHolder.descView = (APTextView) view.findViewById(R.id.list_item_desc);
        viewHolder.headText = (APTextView) view.findViewById(R.id.list_item_head_text);
        viewHolder.checkBox = (APCheckBox) view.findViewById(R.id.selected_check_box);
        view.setTag(viewHolder);
        return view;
    }
}
