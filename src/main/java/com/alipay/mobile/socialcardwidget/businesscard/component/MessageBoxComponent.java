/*
 * Shows a vertical list of rows, each with a rich-text title and left and right descriptions, and
 * reuses the row views across refreshes. onInflate prebuilds two detached rows. onBindData stores
 * the card, data and layout. onRefreshView walks the data items, grows the holder list when there
 * are more items than holders, attaches each row the first time it is used and hides surplus rows.
 * onBindData must run before onRefreshView, which reads the bound data and layout directly. A
 * relations map set beforehand is passed to the rich-text manager for every title.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.component.BaseLinearComponentView;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.model.component.data.ComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.data.MessageBoxComponetData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.MessageBoxLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageBoxComponent extends BaseLinearComponentView {

    /**
     * Pixel padding for the top and bottom of the whole list, computed once from 5 dp in
     * onInflate.
     */
    private int verticalPadding;
    /**
     * Grows only; holders are never removed, only hidden, so a later longer list reuses them.
     */
    private List<ItemHolder> itemHolders;
    private MessageBoxComponetData messageBoxData;
    private MessageBoxLayoutData layoutData;
    private Map<String, ContactAccount> relationsMap;

    public final class ItemHolder {
        public View view;
        public TextView titleView;
        public TextView leftDescView;
        public TextView rightDescView;

        public ItemHolder() {
        }
    }

    public MessageBoxComponent(Context context) {
        this(context, null);
    }

    public MessageBoxComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The row is inflated with a null root, so it has no parent until onRefreshView adds it.
     */
    private ItemHolder createItemHolder() {
        ItemHolder itemHolder = new ItemHolder();
        View inflate = inflate(this.mContext, R.layout.layout_message_box_componet_item, null);
        itemHolder.view = inflate;
        itemHolder.titleView = (TextView) inflate.findViewById(R.id.lTitle);
        itemHolder.leftDescView = (TextView) itemHolder.view.findViewById(R.id.lDesc);
        itemHolder.rightDescView = (TextView) itemHolder.view.findViewById(R.id.rDesc);
        return itemHolder;
    }

    public void setRelationsMap(Map<String, ContactAccount> map) {
        this.relationsMap = map;
    }

    @Override
    public void onBindData(BaseCard baseCard, ComponentData componentData, ComponentLayoutData componentLayoutData, IBaseComponent.ImageDownloadProxy imageDownloadProxy) {
        this.mCardData = baseCard;
        this.messageBoxData = (MessageBoxComponetData) componentData;
        this.layoutData = (MessageBoxLayoutData) componentLayoutData;
    }

    @Override
    public void onForceRefreshView() {
    }

    @Override
    public void onInflate(Context context) {
        this.itemHolders = new ArrayList<>();
        this.itemHolders.add(createItemHolder());
        this.itemHolders.add(createItemHolder());
        // Padding is stored here but applied only in onRefreshView, along with the orientation.
        this.verticalPadding = CommonUtil.antuiDip2px(context, 5.0f);
    }

    @Override
    public void onRefreshView() {
        ItemHolder itemHolder;
        setPadding(0, this.verticalPadding, 0, this.verticalPadding);
        // 1 is LinearLayout's vertical orientation, so rows stack top to bottom.
        setOrientation(1);
        int size = this.itemHolders.size();
        int i = 0;
        for (MessageBoxComponetData.DataItem dataItem : this.messageBoxData.dataItems) {
            // Items reuse holders by index. For example, with two prebuilt holders and three
            // items, items 0 and 1 reuse them and item 2 gets a new holder appended.
            if (i < size) {
                itemHolder = this.itemHolders.get(i);
            } else {
                itemHolder = createItemHolder();
                this.itemHolders.add(itemHolder);
            }
            // A reused row already has this view as parent, and adding it again would throw, so it
            // is added only on first use.
            if (itemHolder.view.getParent() == null) {
                addView(itemHolder.view, generateDefaultLayoutParams());
            }
            // A row hidden by an earlier, shorter list must be shown again.
            itemHolder.view.setVisibility(View.VISIBLE);
            // After addView the row carries params from generateDefaultLayoutParams, which this
            // cast expects to be margin params.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemHolder.view.getLayoutParams();
            // Half the line space goes above and half below each row, so adjacent rows sit about
            // one line space apart. For example, a space of 9 gives 4 and 4 by integer division,
            // so rows are 8 apart.
            marginLayoutParams.topMargin = this.layoutData.mMessageLineSpace / 2;
            marginLayoutParams.bottomMargin = this.layoutData.mMessageLineSpace / 2;
            itemHolder.view.setLayoutParams(marginLayoutParams);
            RichTextManager.getInstance().setText(itemHolder.titleView, dataItem.LTitle, this.relationsMap);
            itemHolder.leftDescView.setText(dataItem.LDesc);
            itemHolder.rightDescView.setText(dataItem.RDesc);
            // This runs after the title's setText, so the description copies the rendered rich
            // text rather than the raw string.
            itemHolder.view.setContentDescription(itemHolder.titleView.getText());
            i++;
        }
        // hide rows left over from an earlier, longer list
        if (i < size) {
            // size was read before the loop, so holders appended in this pass are not hidden. For
            // example, four holders and two items hide holders 2 and 3.
            for (int i2 = i; i2 < size; i2++) {
                this.itemHolders.get(i2).view.setVisibility(View.GONE);
            }
        }
    }
}
