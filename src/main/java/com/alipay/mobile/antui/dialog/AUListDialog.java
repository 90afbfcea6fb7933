package com.alipay.mobile.antui.dialog;

import com.alipay.mobile.antui.basic.AUDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists items (texts, {@link PopMenuItem}s or {@link MessagePopItem}s) under an
 * optional title; a tap reports the item's index and closes the dialog. Taller lists scroll
 * within {@link #getMaxItems()} rows.
 */
public class AUListDialog extends AUDialog {

    /** Told which item was tapped; callers implement one of the two forms. */
    public interface OnItemClickListener {
        default void onItemClick(int index) {
            onClick(index);
        }

        default void onClick(int index) {
        }
    }

    private final CharSequence title;
    private final List<?> items;
    private final boolean showCancel;
    private final String cancelText;
    private final View.OnClickListener cancelListener;
    private OnItemClickListener onItemClickListener;
    private AdapterView.OnItemClickListener adapterItemClickListener;
    private float maxItems = 6.5f;
    private boolean scrollbarFadingEnabled = true;

    public AUListDialog(Context context, ArrayList<?> items) {
        this(null, items, false, null, null, null, null, context);
    }

    public AUListDialog(Context context, List<?> items) {
        this(null, items == null ? null : new ArrayList<Object>(items), false, null, null, null, null, context);
    }

    /** A list under a title with a line of explanation (the sub title) below it. */
    public AUListDialog(String title, String subTitle, ArrayList<?> items, Context context) {
        this(title, items, false, null, null, subTitle, null, context);
    }

    public AUListDialog(ArrayList<?> items, Context context) {
        this(null, items, false, null, null, null, null, context);
    }

    public AUListDialog(CharSequence title, ArrayList<?> items, Context context) {
        this(title, items, false, null, null, null, null, context);
    }

    /**
     * @param showCancel   whether a cancel row ends the list
     * @param cancelText   the cancel row's text (default "取消")
     * @param cancelListener told when the cancel row is tapped
     * @param subTitle     a line under the title
     * @param itemTextColor the colour of the item texts, as "#rrggbb" (default dark grey)
     */
    public AUListDialog(CharSequence title, ArrayList<?> items, boolean showCancel, String cancelText,
                        View.OnClickListener cancelListener, String subTitle, String itemTextColor,
                        Context context) {
        super(context);
        this.title = TextUtils.isEmpty(subTitle) ? title : (title == null ? subTitle : title + "\n" + subTitle);
        this.items = items == null ? new ArrayList<Object>() : items;
        this.showCancel = showCancel;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        this.itemTextColor = parseColor(itemTextColor);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private final int itemTextColor;

    private static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // the default colour stays
            }
        }
        return 0xFF333333;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** The text a row shows for {@code item}. */
    static CharSequence textOf(Object item) {
        if (item instanceof PopMenuItem) {
            return ((PopMenuItem) item).getName();
        }
        if (item instanceof com.alipay.mobile.commonui.widget.item.PopMenuItem) {
            return ((com.alipay.mobile.commonui.widget.item.PopMenuItem) item).getName();
        }
        if (item instanceof MessagePopItem) {
            return ((MessagePopItem) item).title;
        }
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(0xFF999999);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(16), dp(14), dp(16), dp(14));
            root.addView(titleView);
        }
        ListView listView = new ListView(getContext());
        listView.setScrollbarFadingEnabled(scrollbarFadingEnabled);
        final int rowHeight = dp(52);
        listView.setAdapter(new ArrayAdapter<Object>(getContext(), 0, new ArrayList<Object>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setMinHeight(rowHeight);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                row.setTextColor(itemTextColor);
                row.setText(textOf(getItem(position)));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                if (adapterItemClickListener != null) {
                    adapterItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        int listHeight = items.size() > maxItems ? (int) (rowHeight * maxItems) : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
        if (showCancel) {
            TextView cancel = new TextView(getContext());
            cancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
            cancel.setGravity(Gravity.CENTER);
            cancel.setMinHeight(rowHeight);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            cancel.setTextColor(0xFF333333);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    cancel();
                }
            });
            root.addView(cancel);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Told the list's parent, row, index and id of the tapped item. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        adapterItemClickListener = listener;
    }

    public float getMaxItems() {
        return maxItems;
    }

    /** How many rows show before the list scrolls (a fraction shows that a row is cut off). */
    public void setMaxItems(float maxItems) {
        this.maxItems = maxItems;
    }

    public void setListViewScrollbarFadingEnabled(boolean enabled) {
        scrollbarFadingEnabled = enabled;
    }
}
