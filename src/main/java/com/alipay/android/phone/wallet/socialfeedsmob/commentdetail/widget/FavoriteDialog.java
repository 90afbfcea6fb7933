/*
 * Shows a list of strings as tappable rows in a dialog with no title bar, and reports the tapped
 * string back to the caller. The constructor stores its inputs and builds every row at once
 * through populateItems, so the content is fixed when the dialog is created. Each row keeps its
 * own text as its view tag. The shared click listener reads that tag, passes it with the caller's
 * payload to the ItemClickListener, and then closes the dialog.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;

import java.util.List;

public final class FavoriteDialog extends Dialog {
    private Context context;
    private FavoriteDialog.ItemClickListener callback;
    private Object payload;
    private List<String> items;

    public FavoriteDialog(Context context, List<String> items, FavoriteDialog.ItemClickListener callback, Object payload) {
        super(context, 0);
        this.context = context;
        this.callback = callback;
        this.payload = payload;
        this.items = items;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView,
        // which populateItems calls next.
        this.requestWindowFeature(1);
        this.populateItems();
    }

    private void populateItems() {
        // The list must hold at least one entry, because index 0 is read without a check. For ["",
        // "A", "B"] no title row is added, and rows A and B follow.
        int size = this.items.size();
        this.setContentView(ResourceIds.LayoutRes2.favorite_dialog_info);
        LinearLayout linearLayout = (LinearLayout)this.findViewById(ResourceIds.IdRes2.container);
        // the first entry is the optional title, the rest are clickable items
        String title = this.items.get(0);
        if(!TextUtils.isEmpty(title)) {
            View titleView = LayoutInflater.from(this.context).inflate(ResourceIds.LayoutRes2.favorite_dialog_title, linearLayout, false);
            ((TextView)titleView.findViewById(ResourceIds.IdRes2.title)).setText(title);
            linearLayout.addView(titleView);
        }

        for(int i = 1; i < size; ++i) {
            String item = this.items.get(i);
            View itemView = LayoutInflater.from(this.context).inflate(ResourceIds.LayoutRes2.favorite_dialog_info_item, linearLayout, false);
            // The tag carries the row text to itemClickListener, which casts it back to String.
            itemView.setTag(item);
            itemView.setOnClickListener(this.itemClickListener);
            ((TextView)itemView.findViewById(ResourceIds.IdRes2.content)).setText(item);
            linearLayout.addView(itemView);
        }

    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * populateItems attaches it to each row. The dialog is dismissed even when no callback was
     * given.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if(FavoriteDialog.this.callback != null) {
                FavoriteDialog.this.callback.onItemClick((String)view.getTag(), FavoriteDialog.this.payload);
            }

            FavoriteDialog.this.dismiss();
        }
    };

    public interface ItemClickListener {
        void onItemClick(String item, Object payload);
    }
}
