/*
 * Shows a title-less dialog built from a list of strings. The first entry, when non-empty, becomes
 * a heading, and every later entry becomes a tappable row. One shared click listener reads the
 * tapped row's text back from its view tag. It passes that text to the callback if one was given,
 * then dismisses the dialog.
 */
package com.alipay.mobile.group.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.group.GroupResources;

import java.util.List;

public final class FavoriteDialog extends Dialog {
    private Context context;
    private ItemCallback callback;
    private Object extra;
    private List<String> items;
    
    public FavoriteDialog(Context context, List<String> items, ItemCallback callback, Object extra) {
        super(context, 0);
        this.context = context;
        this.callback = callback;
        this.extra = extra;
        this.items = items;
        // Must run before initViews calls setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }


    private void initViews() {
        int titleNum = items.size();
        setContentView(GroupResources.LayoutRes2.favorite_dialog_info);
        LinearLayout container = (LinearLayout) findViewById(GroupResources.IdRes2.container);
        // Index 0 is read unconditionally, so an empty list throws here; a null or empty first
        // entry just skips the heading.
        String title = items.get(0);
        if(!TextUtils.isEmpty(title)){
            View v1 = LayoutInflater.from(context).inflate(GroupResources.LayoutRes2.favorite_dialog_title, container, false);
            TextView nameText = (TextView) v1.findViewById(GroupResources.IdRes2.title);
            nameText.setText(title);
            container.addView(v1);
        }
        // Starts at 1 because entry 0 is the heading; ["Pick", "A", "B"] yields a "Pick" heading
        // and rows A and B.
        for (int i = 1; i < titleNum; i++) {
            final String text = items.get(i);
            View v = LayoutInflater.from(context).inflate(GroupResources.LayoutRes2.favorite_dialog_info_item, container, false  );
            // The tag carries the row text to clickListener, which all rows share.
            v.setTag(text);
            v.setOnClickListener(clickListener);
            TextView textV = (TextView) v.findViewById(GroupResources.IdRes2.content);
            textV.setText(text);
            container.addView(v);
        }
    }
    
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onItemSelected((String) v.getTag());
            }
            // Dismissal happens whether or not a callback was supplied.
            FavoriteDialog.this.dismiss();
        }
    };
    
    
    /**
     * Receives the text of the tapped row, exactly as it appeared in the list.
     */
    public interface ItemCallback {
        void onItemSelected(String originalValue);
    }
}
