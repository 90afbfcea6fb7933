/*
 * Renders a three-column grid of destination cities from the bound itemList, showing at most nine
 * until the user expands it. The holder builds a fresh adapter on each refresh, so the grid starts
 * collapsed, and it shows the expand toggle only when there are more than nine cities. The toggle
 * flips a flag on both the holder and the adapter, and the adapter recomputes its item count. Each
 * bound city logs an exposure, and releasing a touch on its name logs a click and opens a URL
 * built from the city code and the channel info.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.GridItemDecoration;
import com.lorrezo.android.mist.core.MistLayoutInflater;

public class IntlCityResolver extends IntlResolver {


    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new IntlHotDestinationHolder(view);
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder intlResolverHolder) {
        ((IntlHotDestinationHolder) intlResolverHolder).refresh();
        // Binding is reported as successful even when there are no cities to show.
        return true;
    }

    private static class IntlHotDestinationAdapter extends RecyclerView.Adapter<IntlHotDestinationAdapter.IntlHotDestinationViewHolder> {

        private IntlHotDestinationHolder parentHolder;
        /**
         * False shows the first nine cities and true shows all; only collapseCities() and
         * expandCities() change it.
         */
        private boolean expanded = false;
        private JSONArray items;
        private String itemLayoutName;
        private String channelInfo;
        /**
         * Position bound in the selected style; at -1 no row matches it.
         */
        private int selectedPosition = -1;

        IntlHotDestinationAdapter(JSONObject dataObject,  String itemLayoutName, IntlHotDestinationHolder parentHolder){
            this.items = dataObject.getJSONArray(Attrs.itemList);
            this.channelInfo = dataObject.getString("_chInfo");
            this.itemLayoutName = itemLayoutName;
            this.parentHolder = parentHolder;
        }

        @Override
        public IntlHotDestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = MistLayoutInflater.from(parent.getContext()).inflate(this.itemLayoutName, parent, false);
            IntlHotDestinationViewHolder intlHotDestinationViewHolder = new IntlHotDestinationViewHolder(view);
            return intlHotDestinationViewHolder;
        }

        /**
         * Selected rows get the selected state on their layout and blue text; other rows get black
         * text.
         */
        private static void setItemSelected(IntlHotDestinationViewHolder holder, boolean selected) {
            if (selected) {
                holder.destinationLayout.setSelected(true);
                holder.destinationTextView.setTextColor(Color.parseColor("#108EE9"));
            } else {
                holder.destinationLayout.setSelected(false);
                holder.destinationTextView.setTextColor(Color.parseColor("#000000"));
            }
        }

        void collapseCities() {
            expanded = false;
            // A full refresh is needed because the item count switches between nine and the full
            // size.
            notifyDataSetChanged();
        }

        void expandCities() {
            expanded = true;
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(final IntlHotDestinationViewHolder intlHotDestinationViewHolder, final int position) {
            final IntlHotDestinationViewHolder holder = intlHotDestinationViewHolder;
            setItemSelected(holder, position == selectedPosition);
            // Ids are numbered from 1 by position. An exposure is logged on every bind, so a row
            // bound again after expanding or scrolling is logged again.
            final String spmId = IntlSpmTracker.buildSeedID__X$N("a108.b553.c19299", position + 1);
            final JSONObject cityInfo = items.getJSONObject(position);
            parentHolder.newSpmTracker(spmId).addExtParam("name", cityInfo.getString(Attrs.name)).exposure();
            parentHolder.setViewSpmTag(intlHotDestinationViewHolder.itemView, spmId);
            parentHolder.bindView(intlHotDestinationViewHolder.destinationLayout, cityInfo);
            intlHotDestinationViewHolder.destinationTextView.setText(cityInfo.getString(Attrs.name));
            // This touch listener takes the place of a click handler: down highlights the row; up
            // clears the highlight, logs the click and opens the city's URL; cancel only clears
            // the highlight. Returning true for every event is what lets the view receive the
            // later up after a down.
            intlHotDestinationViewHolder.destinationTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setItemSelected(holder, true);
                            break;
                        case MotionEvent.ACTION_UP:
                            setItemSelected(holder, false);
                            parentHolder.newSpmTracker(spmId).addExtParam("name", cityInfo.getString(Attrs.name)).click(v.getContext());
                            AlipayUtils.executeUrl(IntlUtils.buildIntlAppScheme(cityInfo.getString(Attrs.cityCode), channelInfo));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            setItemSelected(holder, false);
                            break;
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null or empty data gives an empty grid. With 14 cities, the collapsed count is
            // min(14, 9) = 9 and the expanded count is 14.
            if(items == null || items.size() <= 0){
                return 0;
            }
            return expanded ? items.size() : Math.min(items.size(), 9);
        }


        static class IntlHotDestinationViewHolder extends RecyclerView.ViewHolder {
            TextView destinationTextView;
            LinearLayout destinationLayout;

            IntlHotDestinationViewHolder(View itemView) {
                super(itemView);
                destinationTextView = (TextView) itemView.findViewWithTag("destination_textView");
                destinationLayout = (LinearLayout) itemView.findViewWithTag("destination_layout");
            }
        }
    }

    private static class IntlHotDestinationHolder extends IntlResolverHolder {
        private TextView titleTextView;
        private RecyclerView destinationRecyclerView;
        private TextView expandTextView;
        private ImageView arrowImageView;
        /**
         * The holder's own copy of the expand state, kept in step with the adapter's by the toggle
         * click.
         */
        private boolean expanded = false;

        IntlHotDestinationHolder(View view) {
            super(view);
            this.titleTextView = (TextView) findViewWithTag("title_textView");
            this.expandTextView = (TextView) findViewWithTag("expand_textView");
            this.arrowImageView = (ImageView) findViewWithTag("arrow_imageView");
            this.destinationRecyclerView = (RecyclerView) findViewWithTag("destination_recyclerView");
            this.destinationRecyclerView.setHasFixedSize(true);
            // The grid has three columns, and the same column count and a 12 dp value are passed
            // to the item decoration.
            this.destinationRecyclerView.addItemDecoration(new GridItemDecoration(3, 0, CommonUtils.dp2Px(12)));
            this.destinationRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }

        public void refresh() {
            this.titleTextView.setText(this.mBizData.getString(Attrs.title));
            final JSONArray itemList = this.mBizData.getJSONArray(Attrs.itemList);
            // The city cell layout name comes from the resolver config, not from the biz data.
            String cityItemLayoutName = getResolverConfig().getString(Attrs.Config.cityItem);
            final IntlHotDestinationAdapter destinationAdapter = new IntlHotDestinationAdapter(this.mBizData, cityItemLayoutName, this);
            // Every refresh starts collapsed: the new adapter begins unexpanded, and the label and
            // arrow are reset to match.
            expanded = false;
            this.expandTextView.setText("查看更多");
            this.arrowImageView.setImageResource(getDrawableResId("intl_arrow_down"));

            setViewSpmTag(expandTextView, "a108.b553.c19299.d34962");
            // The toggle appears only when there are more cities than the nine shown collapsed;
            // with nine or fewer it is hidden and the grid shows them all.
            if (itemList != null && itemList.size() > 9) {
                this.expandTextView.setVisibility(View.VISIBLE);
                this.arrowImageView.setVisibility(View.VISIBLE);
                this.expandTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the label, the arrow icon, the holder flag and the
                        // adapter together, so they stay in agreement.
                        newSpmTracker("a108.b553.c19299.d34962").click();
                        if (expanded) {
                            expandTextView.setText("查看更多");
                            arrowImageView.setImageResource(getDrawableResId("intl_arrow_down"));
                            expanded = false;
                            destinationAdapter.collapseCities();
                        } else {
                            expandTextView.setText("收起");
                            arrowImageView.setImageResource(getDrawableResId("intl_arrow_up"));
                            expanded = true;
                            destinationAdapter.expandCities();
                        }
                    }
                });
            } else {
                this.expandTextView.setVisibility(View.GONE);
                this.arrowImageView.setVisibility(View.GONE);
            }
            this.destinationRecyclerView.setAdapter(destinationAdapter);
        }
    }

    /**
     * JSON keys: cityItem is read from the resolver config, and the others from the biz data and
     * each city object.
     */
    private static class Attrs {
        public final static String title = "title";
        public final static String itemList = "itemList";
        public final static String name = "name";
        public final static String cityCode = "cityCode";

        private static class Config {
            final static String cityItem = "cityItem";
        }
    }
}
