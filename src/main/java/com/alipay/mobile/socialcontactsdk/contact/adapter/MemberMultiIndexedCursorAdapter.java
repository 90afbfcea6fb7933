/*
 * Multi-choice member adapter that, unlike MemberMultiCursorAdapter, groups normal-mode rows under
 * first-letter headers and takes its fallback name from a groupNickName column rather than the
 * relations map. Each bind sets the check box from the originalSelected and selectedKeys id sets
 * and then fills the row by mode. Search mode hides the header and shows an HTML name and
 * description. Normal mode shows a plain name and a header wherever the firstChar value changes.
 * The base column indexes and the searching flag come from MemberSingleCursorAdapter, while
 * groupNickName and firstChar are looked up by name on every bind.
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

public class MemberMultiIndexedCursorAdapter extends MemberSingleCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current picks, kept by reference from refreshSelected; null means nothing is selected.
     */
    protected Set<String> selectedKeys;
    /**
     * Ids locked as checked; a copy built by setOriginalSelected, null until then.
     */
    protected Set<String> originalSelected;

    public MemberMultiIndexedCursorAdapter(BaseFragmentActivity activity, MultimediaImageService imageService,
                                          Cursor cursor, HashMap<String, DataRelation> relations) {
        super(activity, imageService, cursor, relations);
    }

    /**
     * A null list leaves the earlier set in place; a non-null one is copied into a HashSet, so
     * duplicates collapse and the caller's later edits are not seen.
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

    /**
     * The caller's set is held without copying; notifyDataSetChanged makes visible rows rebind
     * against it.
     */
    public final void refreshSelected(Set<String> selected) {
        Object[] paramArgs = {selected};
        if(PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "refreshSelected(java.util.Set)", new Class[]{Set.class}, void.class).isSupported){
            return;
        }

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

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String image = cursor.getString(imageUrlColumn);
        imageService.loadImage(image, viewHolder.imageView, defaultIcon, MultiCleanTag.ID_ICON);

        // Reset on every bind because rows are reused; only a non-empty search description shows
        // it again.
        viewHolder.descView.setVisibility(View.GONE);
        // The check box is set before either mode: ids in originalSelected are checked and
        // disabled, and others are enabled and checked only if selectedKeys contains them.
        String userId = cursor.getString(idColumn);
        if (isOriginalSelected(userId)) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setChecked(isSelected(userId));
            viewHolder.checkBox.setEnabled(true);
        }

        if (searching) {//搜索情况下
            // Search rows never show a letter header.
            viewHolder.headText.setVisibility(View.GONE);
            String name = cursor.getString(displayNameColumn);
            viewHolder.titleView.setText(Html.fromHtml(name));
            String desc = cursor.getString(searchDescColumn);
            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setText(Html.fromHtml(desc));
                viewHolder.descView.setVisibility(View.VISIBLE);
            }
        } else {//正常情况下
            // Name order: remarkName, then groupNickName, then nickName, then name, each tried
            // only while the name so far is null or empty. For example, remark "" and
            // groupNickName "Li" give "Li".
            String name = cursor.getString(remarkNameColumn);

            if(TextUtils.isEmpty(name)) {
                // Looked up by name on each bind rather than cached by initColumnIndex; the
                // relations map is not consulted here.
                name = cursor.getString(cursor.getColumnIndex("groupNickName"));
            }

            if(TextUtils.isEmpty(name)) {
                name = cursor.getString(nickNameColumn);
            }

            name = TextUtils.isEmpty(name) ? cursor.getString(nameColumn) : name;
            viewHolder.titleView.setText(name);

            // A header appears when index is 0 or the row's firstChar differs from the previous
            // row's; firstChar values B, B, C at rows 0, 1, 2 give header B on row 0, none on row
            // 1 and C on row 2.
            int index = cursor.getPosition();

            int firstIndex = cursor.getColumnIndex("firstChar");
            String currentLetter = cursor.getString(firstIndex);

            if (index == 0) {
                viewHolder.headText.setText(currentLetter);
                viewHolder.headText.setVisibility(View.VISIBLE);
            } else {
                // Every value of the current row, including name and currentLetter, is read before
                // the previous row is reached through getItem.
                Cursor prev = (Cursor) getItem(index - 1);
                String previousLetter = prev.getString(firstIndex);
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    viewHolder.headText.setText(currentLetter);
                    viewHolder.headText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.headText.setVisibility(View.GONE);
                }
            }
        }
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

        // Same layout and views as MemberMultiCursorAdapter, check box included.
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

    /**
     * False until refreshSelected has given a non-null set.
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
     * False until setOriginalSelected has received a non-null list.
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

}
