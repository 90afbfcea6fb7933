/*
 * Supplies the tab title row: one item per title, each at least an equal share of the screen
 * width. The item at selectedPosition is drawn in the selected colour with its indicator shown. A
 * tap updates selectedPosition, reports the position through ITabLayoutTitleListener and redraws
 * every item.
 */
package com.belrovia.wealth.stock.common.tabLayout;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrovia.wealth.stock.R;

import java.util.ArrayList;

public class AFWSTabLayoutAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> titles;
    /**
     * Package-visible so AFWSTabLayout's page listener can set it directly before redrawing.
     */
    int selectedPosition = 0;
    ITabLayoutTitleListener listener;

    /**
     * Minimum width in pixels for each title item, fixed at construction from the screen width and
     * the title count.
     */
    private int itemWidth;

    /**
     * titles must be non-null here, as its size is read. With a 1080 px wide screen and 3 titles
     * each item gets 360 px; with 0 or 1 title an item gets the full 1080.
     */
    public AFWSTabLayoutAdapter(Context context, ArrayList<String> titles){
        super();
        this.context = context;
        this.titles = titles;

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();

        int windowsWidth;
        // Display.getSize exists only from HONEYCOMB_MR2 onwards, so older systems fall back to
        // getWidth.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(outSize);
            windowsWidth = outSize.x;
        } else {
            windowsWidth = display.getWidth();  // deprecated
        }

        if (this.titles.size() > 1){
            itemWidth = windowsWidth / this.titles.size();
        }else {
            itemWidth = windowsWidth;
        }
    }

    @Override
    public int getItemCount() {
        if (titles != null && titles.size() > 0){
            return titles.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater= LayoutInflater.from(context);
        View view=mLayoutInflater.inflate(R.layout.tablayout_item_view,parent,false);
        // This is only a minimum, so a title longer than its share widens its item and the row can
        // scroll.
        view.setMinimumWidth(itemWidth);
        return new AFWSTabLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AFWSTabLayoutHolder titleHolder = (AFWSTabLayoutHolder)holder;
        // Sets the text only for positions that have a title.
        if (position < titles.size()){
            titleHolder.titleView.setText(titles.get(position));
        }

        if (position == selectedPosition){
            titleHolder.titleView.setTextColor((ContextCompat.getColor(context,R.color.stock_portfolio_tab_text_seleted)));
            titleHolder.selectionView.setVisibility(View.VISIBLE);
        }else {
            titleHolder.titleView.setTextColor((ContextCompat.getColor(context,R.color.stock_portfolio_tab_text)));
            titleHolder.selectionView.setVisibility(View.INVISIBLE);
        }
        titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the selection before notifying the listener, and the full redraw moves the
                // highlight off the previously selected item.
                selectedPosition = position;
                if (listener!=null) {
                    listener.onTabSelected(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface ITabLayoutTitleListener{
        void onTabSelected(int position);
    }


}
