package com.alipay.mobile.commonui.widget.hgridview.share;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.ui.R;

import java.util.ArrayList;

/**
 * A page of share channels given by their type bits (1024 contacts, 8 and 16 the chat app's
 * friends and moments, 4 weibo, 512 and 256 qq and its zone, 64 and 128 laiwang and its feed,
 * 2 sms, 32 copy link), each with its name and icon.
 */
public class ShareTypeAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList types;

    public ShareTypeAdapter(Context context, ArrayList types) {
        this.context = context;
        this.types = types == null ? new ArrayList() : types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = (Integer) types.get(position);
        ItemView view = convertView instanceof ItemView ? (ItemView) convertView : new ItemView(context);
        view.bind(iconOf(type), context.getString(nameOf(type)), false);
        return view;
    }

    static int nameOf(int type) {
        switch (type) {
            case 1024: return R.string.share_to_contact;
            case 8: return R.string.share_to_weixin;
            case 16: return R.string.share_to_weixin_timeline;
            case 4: return R.string.share_to_weibo;
            case 512: return R.string.share_to_qq;
            case 256: return R.string.share_to_qzone;
            case 64: return R.string.share_to_laiwang;
            case 128: return R.string.share_to_laiwang_feed;
            case 2: return R.string.share_to_sms;
            default: return R.string.share_to_linkcopy;
        }
    }

    static int iconOf(int type) {
        switch (type) {
            case 1024: return R.drawable.share_icon_contact;
            case 8: return R.drawable.share_icon_weixin;
            case 16: return R.drawable.share_icon_weixin_timeline;
            case 4: return R.drawable.share_icon_weibo;
            case 512: return R.drawable.share_icon_qq;
            case 256: return R.drawable.share_icon_qzone;
            case 64: return R.drawable.share_icon_laiwang;
            case 128: return R.drawable.share_icon_laiwang_feed;
            case 2: return R.drawable.share_icon_sms;
            default: return R.drawable.share_icon_linkcopy;
        }
    }

    /** One channel of a page: its icon (with a badge when marked) over its name. */
    static final class ItemView extends LinearLayout {
        private final ImageView icon;
        private final View badge;
        private final TextView name;

        ItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (48 * density);
            FrameLayout iconBox = new FrameLayout(context);
            icon = new ImageView(context);
            iconBox.addView(icon, new FrameLayout.LayoutParams(size, size));
            badge = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(context.getResources().getColor(R.color.share_alert));
            badge.setBackground(dot);
            int dotSize = (int) (8 * density);
            iconBox.addView(badge, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
            addView(iconBox, new LayoutParams(size, size));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(int iconRes, CharSequence label, boolean alert) {
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else {
                icon.setImageDrawable(null);
            }
            name.setText(label);
            badge.setVisibility(alert ? VISIBLE : GONE);
        }
    }
}
