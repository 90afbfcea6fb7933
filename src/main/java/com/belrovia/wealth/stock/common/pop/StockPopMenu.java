/*
 * Builds a drop-down menu in a PopupWindow from a list adapter, with up and down arrow images
 * around the list. The constructor inflates the menu layout, attaches the adapter, sets the down
 * arrow image and size, and reads the screen width. It then fixes the menu width, either taken
 * from the caller or measured from the adapter's items and clamped to the screen. The popup is
 * focusable, touchable outside and has a transparent background, and callers reach the popup, list
 * and arrows through public fields.
 */
package com.belrovia.wealth.stock.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.basic.AUCornerListView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.belrovia.wealth.stock.R;

public class StockPopMenu {
    public static final String TAG = StockPopMenu.class.getSimpleName();

    /**
     * arrow image
     */
    public ImageView downIcon;
    public ImageView upIcon;

    /**
     * content
     */
    private AURelativeLayout contentView;

    /**
     * list view
     */
    public AUCornerListView listView;
    public PopupWindow popupWindow;

    public Context context;
    public int menuWidth;
    public int itemMargin;
    public int screenWidth;
    public int itemSpacing;

    /**
     * Not read anywhere in this class.
     */
    public int displayMode = 2;

    public StockPopMenu(Context c, BaseAdapter adapter, int menuWidth, int resId) {
        this.context = c;
        // itemMargin and screenWidth must be set before measureMaxWidth runs, because it uses
        // itemMargin in its fallback path and screenWidth in its clamp.
        this.itemMargin = context.getResources().getDimensionPixelSize(com.alipay.mobile.antui.R.dimen.AU_MARGIN_UNIVERSAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = (AURelativeLayout) inflater.inflate(com.alipay.mobile.antui.R.layout.au_pop_menu, null);
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = (AUCornerListView) contentView.findViewById(com.alipay.mobile.antui.R.id.pop_menu_list);
        listView.setAdapter(adapter);
        listView.setBackgroundResource(R.drawable.minute_kline_popup_menu_shape);

        this.downIcon = (ImageView) contentView.findViewById(com.alipay.mobile.antui.R.id.pop_down_icon);
        // resId is the caller's image for the down arrow; the up arrow keeps its layout image.
        downIcon.setImageResource(resId);

        // These sizes and the negative bottom margin are in raw pixels, not density-independent
        // units.
        RelativeLayout.LayoutParams downIconParams = new RelativeLayout.LayoutParams(23, 11);
        downIconParams.setMargins(0, 0, 0, -2);
        downIcon.setLayoutParams(downIconParams);

        this.upIcon = (ImageView) contentView.findViewById(com.alipay.mobile.antui.R.id.pop_up_icon);

        WindowManager gm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = gm.getDefaultDisplay().getWidth();
        // A positive menuWidth is used as given; zero or negative triggers measurement of every
        // adapter item.
        this.menuWidth = menuWidth > 0 ? menuWidth : measureMaxWidth(listView, adapter);

        this.itemSpacing = context.getResources().getDimensionPixelSize(com.alipay.mobile.antui.R.dimen.AU_SPACE17);

        this.popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window is created with wrap-content width, then set to the computed width.
        this.popupWindow.setWidth(this.menuWidth);
        this.popupWindow.setOutsideTouchable(true);
        // Colour 0 gives a fully transparent background drawable behind the rounded list.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Returns the widest of menu_min_width and all item widths, capped at the screen width minus
     * AU_SPACE5. For example, with a minimum of 100, items of 80 and 150, and a screen of 720
     * minus 20, the result is 150. An item of 900 would give 700 instead.
     */
    private int measureMaxWidth(ListView listView, BaseAdapter baseAdapter) {
        int result;
        int minWidth = context.getResources().getDimensionPixelSize(com.alipay.mobile.antui.R.dimen.menu_min_width);
        int totalWidth = minWidth;
        try {
            for (int i = 0; i < baseAdapter.getCount(); i++) {
                // Each item view is built fresh from the adapter with no recycled view and
                // measured without size limits.
                View item = baseAdapter.getView(i, null, listView);
                item.measure(0, 0);
                if (item.getMeasuredWidth() > totalWidth) {
                    totalWidth = item.getMeasuredWidth();
                }
            }
            result = totalWidth;
        } catch (Exception e){
            // fall back to measuring the item text, starting from the width reached so far
            result = totalWidth;
            // The fallback only counts items that are PopListItemView, adding one margin on each
            // side of the text width. For example, text of 120 with a margin of 16 measures 152.
            for (int i = 0; i < baseAdapter.getCount(); i++) {
                View item = baseAdapter.getView(i, null, listView);
                if(item instanceof PopListItemView){
                    AUTextView textView = ((PopListItemView)item).textView;
                    TextPaint paint = textView.getPaint();
                    int textWidth = (int) paint.measureText(textView.getText().toString());
                    textWidth = textWidth + itemMargin * 2;
                    if (textWidth > result) {
                        result = textWidth;
                    }
                }
            }
        }
        // The clamp applies to both the measured and the fallback result.
        int maxWidth = screenWidth - context.getResources().getDimensionPixelSize(com.alipay.mobile.antui.R.dimen.AU_SPACE5);
        if (result > maxWidth) {
            return maxWidth;
        } else {
            return result;
        }
    }

    /**
     * Only instances of this type are measured by their text in the fallback of measureMaxWidth.
     */
    private class PopListItemView extends AULinearLayout {
        AUTextView textView;

        protected PopListItemView() {
            super(null);
        }
    }
}
