/*
 * Shows a dialog with no title bar that lists strings as tappable rows, using the first list entry
 * as an optional heading. A tap passes that row's text and the caller's tag to the listener and
 * then closes the dialog. All views are built in the constructor from the given list.
 */
package com.alipay.android.phone.personalapp.favorite.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.personalapp.favorite.R;

import java.util.List;

public class InfoDialog extends Dialog {
    private List<String> items;
    private Context context;
    private OnInfoDialogClickListener listener;
    private Object tag;

    public InfoDialog(Context context, List<String> items, 
            OnInfoDialogClickListener listener, Object tag) {
        // Theme 0 selects the default dialog theme. The no-title feature is requested before
        // buildViews sets the content view, as Android requires.
        super(context, 0);
        this.context = context;
        this.listener = listener;
        this.tag = tag;
        this.items = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildViews();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (listener != null) {
                String name = (String) v.getTag();
                listener.onInfoDialogClick(name, tag);
            }
            // The dialog closes on every tap, whether or not a listener is set.
            dismiss();
        }        
    };

    private void buildViews() {
        int items_size = items.size();
        setContentView(R.layout.favorite_dialog_info);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        // The list needs at least one entry because index 0 is read as the heading. An empty or
        // null heading adds no heading row.
        String title = items.get(0);
        if (!TextUtils.isEmpty(title)) {
            View titleView = LayoutInflater.from(context).
                    inflate(R.layout.favorite_dialog_title,
                            container, false);
            TextView titleText = (TextView) titleView.findViewById(R.id.title);
            titleText.setText(title);
            container.addView(titleView);
        }

        for (int i = 1; i < items_size; i++) {
            String item = items.get(i);
            View itemView = LayoutInflater.from(context).
                    inflate(R.layout.favorite_dialog_info_item,
                            container, false);
            // The row's text is also stored as its tag, so the shared click listener can tell
            // which row was tapped.
            itemView.setTag(item);
            itemView.setOnClickListener(clickListener);
            TextView contentText = (TextView) itemView.findViewById(R.id.content);
            contentText.setText(item);
            container.addView(itemView);
        }
    }

    public interface OnInfoDialogClickListener {
        void onInfoDialogClick(String name, Object tag);
    }
}
