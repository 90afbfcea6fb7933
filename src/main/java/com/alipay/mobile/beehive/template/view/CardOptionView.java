/*
 * A horizontal row of up to three tappable option cells, each an icon over a title, showing
 * praise, reward, comment or message actions with counts. setViewInfo sets the row height and
 * hands the item list to setLayoutView, which builds the three cells once, shows one per item and
 * fills each through setChildView. The items are kept in cardOptionItems, so unitIncrease and
 * unitDecrease can change a tapped cell's count and clicked state and redraw only that cell.
 * mTypeMap remembers which icon each slot shows, so unchanged slots skip reloading the image.
 */
package com.alipay.mobile.beehive.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CardOptionView extends LinearLayout {

    private static final String TAG = CardOptionView.class.getSimpleName();

    public static class CardOptionItem {
        /**
         * Drives the selected state of praise and reward icons and titles; unitIncrease sets it
         * and unitDecrease clears it.
         */
        public boolean hasClicked = false;  // 是否已经点赞，默认为false
        public int count;                   // 计数值
        public String type;                 // 注意区分大小写
        public boolean official = false;
        /**
         * Shown for types other than the four known ones, and for message when non-empty, but only
         * while the count is not displayed.
         */
        public String titleText;            //设置为null或者""时，系统默认展示
    }

    public interface CardOptionClickListner {
        void onCardOptionClick(View v, CardOptionItem item, int position);
    }

    /**
     * Stored as each cell's tag; setChildView, unitIncrease and unitDecrease ignore views whose
     * tag is not one of these.
     */
    private static final class ViewHolder {
        ImageView icon;
        TextView title;
        /**
         * Fixed slot index from 0 to SIZE-1, used to find the item in cardOptionItems and passed
         * to the click listener.
         */
        int position;
    }

    /**
     * When textType equals this value the label text is used even when count is positive.
     */
    public static final String TEXT_NOT_CHANGE = "text_not_change"; /**<  文案不随计数变化，始终显示默认文案*/
    public static final String TYPE_PRAISE = "praise";      //点赞
    public static final String TYPE_REWARD = "reward";      //打赏
    public static final String TYPE_COMMENT = "comment";    //评论
    public static final String TYPE_MESSAGE = "message";    //消息

    /**
     * Number of cells created; items past this many are stored but not shown.
     */
    private static final int SIZE = 3;

    private CardOptionClickListner mListner;
    private LayoutInflater inflater;
    private ArrayList<CardOptionItem> cardOptionItems;
    private String mPraiseText;
    private String mRewardText;
    private String mCommentText;
    private String mMessageText;
    private String hasPraiseText;
    private int default_height;
    /**
     * Icon type last set in each slot; it is never cleared when a slot is hidden, so a hidden slot
     * keeps its old type.
     */
    private String[] mTypeMap = new String[SIZE];
    private boolean textVisible = true;
    /**
     * Set only by setViewInfo(list, String) and kept for every later call.
     */
    private String textType = "";

    public CardOptionView(Context context) {
        super(context);
        init();
    }

    public CardOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private String formatRPRNum(int num) {
        LoggerFactory.getTraceLogger().debug(TAG, "formatRPRNum");
        String result = null;
        // Counts below 10000, including zero and negatives, are shown as plain digits.
        if (num >= 10000) {
            int numter = getResources().getInteger(R.integer.num_unit_int);
            // The count is divided by a resource integer, and the quotient is then shown in
            // tenths: a quotient of 123 gives "12.3" plus the unit text, while 120 gives "12" with
            // no decimal.
            int shouWei = num / numter;
            float res;
            if (shouWei % 10 != 0) {
                res = shouWei / (float) 10;
                result = String.valueOf(res) + getResources().getString(R.string.num_unit_text);
            } else {
                result = String.valueOf(shouWei / 10)
                        + getResources().getString(R.string.num_unit_text);
            }
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        default_height = getResources().getDimensionPixelSize(R.dimen.card_option_height);
        mPraiseText = getResources().getString(R.string.praise);
        mRewardText = getResources().getString(R.string.reward);
        mCommentText = getResources().getString(R.string.comment);
        mMessageText = getResources().getString(R.string.private_chat);
        hasPraiseText = getResources().getString(R.string.has_praise);
        // Text resources are read once here, so label text does not follow later resource changes.
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View newChildView(int position) {
        View child = inflater.inflate(R.layout.view_card_option_item, null);
        LinearLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(params);
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView)child.findViewById(R.id.card_option_item_icon);
        holder.title = (TextView)child.findViewById(R.id.card_option_item_title);
        holder.position = position;
        child.setTag(holder);
        return child;
    }

    private void setCountText(TextView v, CardOptionItem item) {
        if (!textVisible) {
            v.setVisibility(View.GONE);
            LoggerFactory.getTraceLogger().debug(TAG, "textVisible is false");
            return;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // Clears state left from the previous item before the selected flag is set again below.
        setTextDefault(v);

        String type = item.type;
        // Label text is shown when there is nothing to count or text is fixed; otherwise the
        // formatted count replaces it.
        if (item.count <= 0 || TextUtils.equals(textType, TEXT_NOT_CHANGE)) {
            if (TextUtils.equals(type, TYPE_PRAISE)) {
                v.setText(mPraiseText);
            } else if (TextUtils.equals(type, TYPE_REWARD)) {
                v.setText(mRewardText);
            } else if (TextUtils.equals(type, TYPE_COMMENT)) {
                v.setText(mCommentText);
            } else if (TextUtils.equals(type, TYPE_MESSAGE)) {
                if (TextUtils.isEmpty(item.titleText)) {
                    v.setText(mMessageText);
                } else {
                    v.setText(item.titleText);
                }
            } else {
                // Unknown types take titleText as is, which may be null or empty.
                v.setText(item.titleText);
            }
        } else {
            v.setText(formatRPRNum(item.count));
        }

        if (TextUtils.equals(type, TYPE_PRAISE) || TextUtils.equals(type, TYPE_REWARD)) {
            // Only praise and reward titles reflect hasClicked; other types always render
            // unselected.
            v.setSelected(item.hasClicked);
        } else {
            v.setSelected(false);
        }

        // Screen readers hear the praise or praised text even when the visible title is a number.
        if (TextUtils.equals(item.type, TYPE_PRAISE)) {
            if (item.hasClicked) {
                v.setContentDescription(hasPraiseText);
            } else {
                v.setContentDescription(mPraiseText);
            }
        }
    }

    private void setIconDefault(ImageView iv) {
        iv.setActivated(false);
        iv.setSelected(false);
    }

    private void setIconInfo(ImageView iv, CardOptionItem item, boolean isClick) {
        setIconDefault(iv);
        String type = item.type;
        if (TextUtils.equals(type, TYPE_PRAISE)) {
            iv.setSelected(item.hasClicked);
            if (isClick) {
                LoggerFactory.getTraceLogger().debug( TAG, "setIconInfo, show praise animation");
                // Runs only for praise and only when isClick is true, which only unitIncrease
                // passes.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.card_option_praise_anim);
                iv.startAnimation(anim);
            }
        } else if (TextUtils.equals(type, TYPE_REWARD)) {
            iv.setSelected(item.hasClicked);
        }
    }

    private void setLayoutView(ArrayList<CardOptionItem> optionItems) {
        if (null == optionItems || optionItems.size() == 0) {
            LoggerFactory.getTraceLogger().debug(TAG, "CardOptionItem List is null");
            return;
        }

        int tempSize = optionItems.size();
        // tempSize becomes the smaller of the list size and SIZE, e.g. 5 items give 3 cells, 2
        // items give 2.
        if (tempSize < SIZE) {
            tempSize = optionItems.size();
        } else {
            tempSize = SIZE;
        }

        // cardOptionItems stays null until the first non-empty list arrives, and that call
        // inflates all three cells.
        if (cardOptionItems == null) {
            cardOptionItems = new ArrayList<CardOptionItem>();
            for (int i = 0; i < SIZE; ++i) {
                addView(newChildView(i));
            }
        }

        for (int i = 0; i < SIZE; ++i) {
            View child = getChildAt(i);
            int visibility = View.GONE;
            if (i < tempSize) {
                visibility = View.VISIBLE;
            }
            // Extra cells are hidden rather than removed, so child indices always stay 0 to
            // SIZE-1.
            child.setVisibility(visibility);
        }

        cardOptionItems.clear();
        // The list holds the caller's item objects, so counts changed by unitIncrease or
        // unitDecrease are visible to the caller and to click listeners.
        cardOptionItems.addAll(optionItems);

        for (int i = 0; i < tempSize; ++i) {
            setChildView(i, getChildAt(i), cardOptionItems.get(i));
        }
    }

    private void setTextDefault(TextView tv) {
        tv.setActivated(false);
        tv.setSelected(false);
    }

    private void setViewType(int position, ImageView v, String type) {
        // Skipping an unchanged type avoids reloading the drawable; an unknown type keeps whatever
        // image was there but is still recorded.
        if (TextUtils.equals(mTypeMap[position], type)) {
            // 类型相同，不作处理
            return;
        }

        if (TextUtils.equals(type, TYPE_PRAISE)) {
            v.setImageResource(R.drawable.drawable_praise_icon);
        } else if (TextUtils.equals(type, TYPE_REWARD)) {
            v.setImageResource(R.drawable.drawable_reward_icon);
        } else if (TextUtils.equals(type, TYPE_COMMENT)) {
            v.setImageResource(R.drawable.comment_icon);
        } else if (TextUtils.equals(type, TYPE_MESSAGE)) {
            v.setImageResource(R.drawable.message_icon);
        }

        mTypeMap[position] = type;
    }

    /**
     * Returns the first slot whose recorded type matches, which may be a hidden slot; null when
     * none match.
     */
    public View getChildView(String type) {
        for (int i = 0; i < SIZE; ++i) {
            if (TextUtils.equals(mTypeMap[i], type)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The argument is a list index, not a type string; out-of-range indices give 0, and
     * cardOptionItems must already be set.
     */
    public int getCount(int type) {
        if (type >= cardOptionItems.size() || type < 0) {
            return 0;
        }
        return cardOptionItems.get(type).count;
    }

    public void setCardOptionListner(CardOptionClickListner l) {
        mListner = l;
    }

    /**
     * position indexes mTypeMap, so it must be below SIZE; item must be non-null since its type is
     * read.
     */
    public void setChildView(int position, View v, final CardOptionItem item) {
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
            LoggerFactory.getTraceLogger().debug(TAG, "setChildView : view is invalide");
            return;
        }

        final ViewHolder holder = (ViewHolder)v.getTag();

        setViewType(position, holder.icon, item.type);

        setIconInfo(holder.icon, item, false);

        setCountText(holder.title, item);

        // The listener is read at click time, so setCardOptionListner may be called before or
        // after items are set.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    mListner.onCardOptionClick(v, item, holder.position);
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "mListner is null");
                }
            }
        });
    }

    /**
     * Takes effect only on the next setViewInfo or count change.
     */
    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    public void setViewInfo(ArrayList<CardOptionItem> optionItems) {
        setViewInfo(optionItems, default_height);
    }

    public void setViewInfo(ArrayList<CardOptionItem> optionItems, int layoutHeight) {
        // The view must already have layout params, for example from being added to a parent,
        // since height is written into them.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = layoutHeight;
        setLayoutParams(params);

        setLayoutView(optionItems);
    }

    public void setViewInfo(ArrayList<CardOptionItem> optionItems, boolean textVisible) {
        this.textVisible = textVisible;
        setViewInfo(optionItems);
    }

    /**
     * Stores the text mode for all later refreshes, not just this one.
     */
    public void setViewInfo(ArrayList<CardOptionItem> optionItems, String type) {
        textType = type;
        setViewInfo(optionItems);
    }

    public void setViewInfo(ArrayList<CardOptionItem> optionItems, int layoutHeight, boolean textVisible) {
        this.textVisible = textVisible;
        setViewInfo(optionItems, layoutHeight);
    }

    public void unitDecrease(View v) {
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
            LoggerFactory.getTraceLogger().debug(TAG, "unitDecrease : view is invalide");
            return;
        }

        final ViewHolder holder = (ViewHolder)v.getTag();

        int position = holder.position;
        // The count can drop to zero or below, and then setCountText shows the label text again.
        cardOptionItems.get(position).hasClicked = false;
        cardOptionItems.get(position).count--;
        CardOptionItem item = cardOptionItems.get(position);

        LoggerFactory.getTraceLogger().debug(TAG, "unitDecrease : type = " + item.type + " count = " + item.count);

        setIconInfo(holder.icon, item, false);
        setCountText(holder.title, item);
    }

    public void unitIncrease(View v) {
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
            LoggerFactory.getTraceLogger().debug(TAG, "unitIncrease : view is invalide");
            return;
        }

        final ViewHolder holder = (ViewHolder)v.getTag();

        int position = holder.position;
        // Unlike unitDecrease, this passes isClick true, so a praise cell also plays its
        // animation.
        cardOptionItems.get(position).hasClicked = true;
        cardOptionItems.get(position).count++;
        CardOptionItem item = cardOptionItems.get(position);

        LoggerFactory.getTraceLogger().debug(TAG, "unitIncrease : type = " + item.type + " count = " + item.count);

        setIconInfo(holder.icon, item, true);
        setCountText(holder.title, item);
    }
}
