/*
 * Shows a scrolling list of trades (time, price, volume) under a fixed column header, with a state
 * button that replaces the list while it is loading, empty or failed. The caller pushes rows in
 * through update, picks what is visible with setStateButton, and answers
 * ITimeSharingLifecycleListener callbacks. queryNextPageData fires when scrolling stops on the
 * last row, or on a tap after a later-page failure; onMingXiRetry fires on a tap after a
 * first-page failure. The inner adapter lays out one header row, one row per entity and one footer
 * whose text follows noMoreData. Colors, text size and row height are kept in fields and read
 * whenever a row is bound.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;
import com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener;
import com.belrovia.wealth.financechart.view.common.AutoScaleTextView;
import com.belrovia.wealth.financechart.view.common.MyRecyclerView;

import java.util.ArrayList;

public class SDMingxiWidget extends RelativeLayout implements View.OnClickListener {
    /**
     * View types returned by MingXiAdapter.getItemViewType; TYPE_FOOTER also chooses the footer
     * layout in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private MyRecyclerView recyclerView;
    private MingXiAdapter mAdapter;
    /**
     * Backing list for the adapter; row i of the RecyclerView shows data.get(i - 1) because row 0
     * is the header.
     */
    private ArrayList<SDMingxiEntity> data = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * When true, the footer reads "无更多数据" and the scroll listener stops asking for more pages.
     */
    private boolean noMoreData = false;
    private ITimeSharingLifecycleListener mMingXiListener;
    private boolean isNight = false;
    /**
     * Size in dip applied to each item row's three text views at bind time; setTextSize only
     * accepts positive values.
     */
    private int TEXT_SIZE = 11;
    private int mColorPositive, mColorNegative, mColorDefault;
    /**
     * Zero means rows and the header keep the height from their layout XML; any other value
     * overrides it.
     */
    private int mItemHeight = 0;
    private Context mContext = null;
    /**
     * Update types passed to update(); the two increment types insert a range, while NEXT and
     * REFRESH also switch the widget to STATE_NORMAL.
     */
    public static final String QEUPDATE_REFRESH = "QEUPDATE_REFRESH";
    public static final String QEUPDATE_NEXT = "QEUPDATE_NEXT";
    public static final String QEUPDATE_INCREMENT = "QEUPDATE_INCREMENT";
    public static final String QEUPDATE_REFRESH_INCREMENT = "QEUPDATE_REFRESH_INCREMENT";
    private Button mStateButton;
    /**
     * State codes read by setStateButton and onClick; only the two error states make the button do
     * anything when tapped.
     */
    public static final int STATE_LOADING = 8;//加载中
    public static final int STATE_EMPTY = 4;//无数据
    public static final int STATE_NORMAL = 2;//正常状态
    public static final int STATE_FIRST_ERROR = 16;//第一页请求失败
    public static final int STATE_NEXT_ERROR = 32;//第一页后加载下一页失败
    private LinearLayout mHeader;
    /**
     * Starts at -1, which matches no state, so taps do nothing until setStateButton is called.
     */
    private int mState = -1;
    private TextView mTime;
    private TextView mPrice;
    private TextView mVolume;

    public SDMingxiWidget(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SDMingxiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * isNight is still false during construction, so the header always starts white; setIsNight
     * repaints it later.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.stockdetails_graphics_mingxi_widget_view, this, true);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        mStateButton = (Button) findViewById(R.id.mingxi_state_button);
        mStateButton.setOnClickListener(this);
        mHeader = (LinearLayout) findViewById(R.id.header);
        if (isNight) {
            mHeader.setBackgroundColor(Color.parseColor("#101419"));
        } else {
            mHeader.setBackgroundColor(Color.WHITE);
        }
        // Nested scrolling is turned off so the list scrolls on its own instead of handing scroll
        // deltas to a parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        mColorPositive = ContextCompat.getColor(getContext(),
                R.color.chart_candle_positive);
        mColorNegative = ContextCompat.getColor(getContext(),
                R.color.chart_candle_negative);
        mColorDefault = ContextCompat.getColor(getContext(),
                R.color.chart_handicap_title_text_color);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MingXiAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling has stopped and the last visible
                // position is the final adapter row. With 20 entities the count is 22, so last
                // must be 21, the footer.
                int last = mLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last + 1 == mAdapter.getItemCount()) {
                    if (mMingXiListener != null && !noMoreData) {
                        LoggerFactory.getTraceLogger().info("onScrollStateChanged", "onScrollStateChanged called newState = " + newState + "queryNextPageData calld");
                        mMingXiListener.queryNextPageData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mTime = (TextView) findViewById(R.id.header_time);
        mPrice = (TextView) findViewById(R.id.header_price);
        mVolume = (TextView) findViewById(R.id.header_volume);
        mTime.setText("时间 ");
        mPrice.setText("成交价");
        mVolume.setText("成交量");
    }

    public void setDefaultValueColor(int color) {
        mColorDefault = color;
        if (mTime != null) {
            mTime.setTextColor(color);
            mPrice.setTextColor(color);
            mVolume.setTextColor(color);
        }
    }

    /**
     * The check is on size, but the header views are set to the stored TEXT_SIZE.
     */
    public void setHeaderTextSize(int size) {
        if (size > 0) {
            mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            mPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            mVolume.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        }
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
        if (mHeader != null) {
            if (isNight) {
                mHeader.setBackgroundColor(Color.parseColor("#101419"));
            } else {
                mHeader.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Stores the height for the adapter, which applies it to every row it creates or binds, and
     * resizes the fixed header now if it has been inflated.
     */
    public void setItemHeight(int height) {
        this.mItemHeight = height;
        if (mHeader != null) {
            ViewGroup.LayoutParams mHeaderParams = mHeader.getLayoutParams();
            if (height != 0) {
                mHeaderParams.height = height;
            }
            mHeader.setLayoutParams(mHeaderParams);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the state button are ignored in every state.
        if (mMingXiListener != null) {
            switch (mState) {
                case STATE_EMPTY:
                    break;
                case STATE_NORMAL:
                    break;
                case STATE_LOADING:
                    break;
                case STATE_FIRST_ERROR:
                    mMingXiListener.onMingXiRetry();
                    break;
                case STATE_NEXT_ERROR:
                    mMingXiListener.queryNextPageData();
                    break;
            }
        }
    }

    public void setNegativeValueColor(int color) {
        this.mColorNegative = color;
    }

    /**
     * Rebinds the final adapter row so the footer text reflects the new flag. When data is empty
     * the count is 1, so the header row is the one rebound.
     */
    public void setNoMoreData(boolean noMore) {
        this.noMoreData = noMore;
        if (mAdapter != null) {
            int len = mAdapter.getItemCount();
            mAdapter.notifyItemChanged(len - 1);
        }
    }

    /**
     * Click listeners go to the inner RecyclerView rather than to this layout, and are dropped if
     * it is still null.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (recyclerView != null) {
            recyclerView.setOnClickListener(l);
        }
    }

    /**
     * Like the other color setters, this affects rows bound afterwards; rows already on screen
     * keep their colors until rebound.
     */
    public void setPositiveValueColor(int color) {
        this.mColorPositive = color;
    }

    /**
     * Each known state sets the button text and which of header, list and button is visible; only
     * STATE_NORMAL shows the list. Unknown codes are logged and leave the views as they were,
     * though mState still takes the new value.
     */
    public void setStateButton(int state) {
        this.mState = state;
        switch (state) {
            case STATE_EMPTY:
                mStateButton.setText("暂无数据");
                mHeader.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mStateButton.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                mStateButton.setText("加载中");
                mHeader.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                mStateButton.setVisibility(View.VISIBLE);
                break;
            case STATE_NORMAL:
                mStateButton.setText("");
                mHeader.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                mStateButton.setVisibility(View.GONE);
                break;
            case STATE_FIRST_ERROR:
            case STATE_NEXT_ERROR:
                mStateButton.setText("加载失败\r\n点击重试");
                mHeader.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                mStateButton.setVisibility(View.VISIBLE);
                break;
            default:
                LoggerFactory.getTraceLogger().warn("MingXiWidget", "set state with wrong state,can't understand state = " + state);
                break;
        }
    }

    public void setTextSize(int size) {
        if (size > 0) {
            this.TEXT_SIZE = size;
        }
    }

    public void setmGestureListener(IKLineGestureListener mGestureListener) {
        if (recyclerView != null) {
            recyclerView.setmGestureListener(mGestureListener);
        }
    }

    public void setmMingXiListener(ITimeSharingLifecycleListener mMingXiListener) {
        this.mMingXiListener = mMingXiListener;
    }

    /**
     * Replaces the whole data list, then tells the adapter either to redraw everything or, for the
     * increment types, that itemCount rows were inserted starting at adapter row position + 1. The
     * + 1 skips the header row, so position 0 with itemCount 3 marks rows 1 to 3 as new.
     */
    public void update(ArrayList<SDMingxiEntity> entities, int position, int itemCount, String type) {
        data.clear();
        data.addAll(entities);
        // The increment types are compared ignoring case, while NEXT and REFRESH below need an
        // exact match.
        if(!QEUPDATE_INCREMENT.equalsIgnoreCase(type) && !QEUPDATE_REFRESH_INCREMENT.equalsIgnoreCase(type)) {
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.notifyItemRangeInserted(position + 1, itemCount);
        }
        if (QEUPDATE_NEXT.equals(type) || QEUPDATE_REFRESH.equals(type)) {
            setStateButton(STATE_NORMAL);
        }
    }

    /**
     * Same as the four-argument update, but always redraws the whole list.
     */
    public void update(ArrayList<SDMingxiEntity> entities, String type) {
        data.clear();
        data.addAll(entities);
        mAdapter.notifyDataSetChanged();
        if (QEUPDATE_NEXT.equals(type) || QEUPDATE_REFRESH.equals(type)) {
            setStateButton(STATE_NORMAL);
        }
    }

    public void updateEmptyView() {

    }

    /**
     * Plain row values shown as text; isUp is checked before isDown, so if both are set the row
     * counts as a buy.
     */
    public static class SDMingxiEntity {
        public String time;
        public String price;
        public String vol;
        public boolean isUp = false;
        public boolean isDown = false;
    }

    public class MingXiAdapter extends RecyclerView.Adapter<MingXiViewHolder> {

        @Override
        public MingXiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view;
            // The footer uses its own layout; header and item rows share the trade-row layout, so
            // their holders have time, price and volume views.
            if (i == TYPE_FOOTER) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.stockdetails_timesharing_mingxi_footer, viewGroup, false);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.stockdetails_timesharing_mingxi_layout, viewGroup, false);
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (mItemHeight != 0) {
                layoutParams.height = mItemHeight;
            }
            view.setLayoutParams(layoutParams);
            return new MingXiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MingXiViewHolder mingXiViewHolder, int i) {
            // Height is applied again on bind because recycled views may have been created before
            // setItemHeight changed mItemHeight.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mingXiViewHolder.itemView.getLayoutParams();
            if (mItemHeight != 0) {
                layoutParams.height = mItemHeight;
            }
            mingXiViewHolder.itemView.setLayoutParams(layoutParams);
            switch (getItemViewType(i)) {
                case TYPE_HEADER:
                    // The header row's text is fixed here; font size and color are not set, so
                    // they come from the layout.
                    mingXiViewHolder.time.setText("时间");
                    mingXiViewHolder.price.setText("成交价");
                    mingXiViewHolder.volume.setText("成交量");
                    break;
                case TYPE_ITEM:
                    SDMingxiEntity entity = data.get(i - 1);
                    // Size and default color are reset on each bind, since a recycled holder may
                    // carry values from an earlier row.
                    mingXiViewHolder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
                    mingXiViewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
                    mingXiViewHolder.volume.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
                    mingXiViewHolder.time.setTextColor(mColorDefault);
                    mingXiViewHolder.price.setTextColor(mColorDefault);
                    mingXiViewHolder.volume.setTextColor(mColorDefault);
                    mingXiViewHolder.time.setText(entity.time);
                    mingXiViewHolder.price.setText(entity.price);
                    ForegroundColorSpan color = null;
                    String str = null;
                    // Adds a one-letter marker after the volume, "B" for up, "S" for down and "-"
                    // otherwise, and colors only that letter. Volume "1200" marked up becomes
                    // "1200B", with the positive color spanning index 4 to 5.
                    if (entity.isUp) {
                        color = new ForegroundColorSpan(mColorPositive);
                        str = "B";
                    } else if (entity.isDown) {
                        color = new ForegroundColorSpan(mColorNegative);
                        str = "S";
                    } else {
                        color = new ForegroundColorSpan(mColorDefault);
                        str = "-";
                    }
                    str = entity.vol + str;
                    SpannableString spannableString = new SpannableString(str);
                    spannableString.setSpan(color, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mingXiViewHolder.volume.setText(spannableString);
                    mingXiViewHolder.time.resizeText();
                    mingXiViewHolder.price.resizeText();
                    mingXiViewHolder.volume.resizeText();
                    break;
                case TYPE_FOOTER:
                    if (noMoreData) {
                        mingXiViewHolder.tv.setText("无更多数据");
                    } else {
                        mingXiViewHolder.tv.setText("加载中");
                    }
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is always the header, and row data.size() + 1 is the footer. With data empty
            // the count is 1, so only the header is shown.
            if (position == 0) {
                return 0;
            } else if (position == data.size() + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows for header and footer when there is data; an empty list still yields
            // the single header row.
            int ret = data == null ? 0 : data.size();
            if (ret == 0) {
                return 1;
            } else {
                return ret + 2;
            }
        }
    }

    /**
     * Both layouts share one holder class, so the fields its layout lacks are left null: tv in
     * item rows, and the three text columns in the footer.
     */
    public class MingXiViewHolder extends RecyclerView.ViewHolder {
        public AutoScaleTextView time;
        public AutoScaleTextView price;
        public AutoScaleTextView volume;
        public TextView tv;

        public MingXiViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.footer);
            time = (AutoScaleTextView) itemView.findViewById(R.id.time);
            price = (AutoScaleTextView) itemView.findViewById(R.id.price);
            volume = (AutoScaleTextView) itemView.findViewById(R.id.volume);
        }
    }
}
