/*
 * Fixed seven-column grid of emotion icons looked up by name, where the last position acts as a
 * delete key. The item list comes in through the constructor and is stored before initView builds
 * the grid, because the base class pulls it through getEmotionItems during construction.
 * getGridItemView turns each identifier into a padded ImageView, and the click listener maps a
 * position back to the same list. It then sends either the delete action or the emotion key to the
 * listener and logs a click behaviour. Long pressing is off and no press listener is supplied.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.emotion.manager.EmotionParser;
import com.alipay.mobile.emotion.manager.EmotionParser.EmotionIdentifier;

import java.util.List;

/**
 * 原值的表情面板
 */
public class BasicEmotionPanel extends AbsEmotionPanel<EmotionIdentifier> {
    private class InnerOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Looks the item up in the same list the adapter shows, so a panel built without a
            // list throws here. A click on the last position always sends "del" with type 2, even
            // if that slot holds an item; any other non-null item sends its key with type 1.
            // Nothing happens without a listener, and a null non-last item sends nothing but still
            // logs a click with no emotion name.
            EmotionIdentifier item = emotionItems.get(position);
            boolean isDeleteBtn = position + 1 == emotionItems.size();
            if (mOnClickEmotionListener != null) {
                Behavor behavor=new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setSeedID("a21.b1637.c3028.d4311");//表情按钮
                if (isDeleteBtn) {
                    mOnClickEmotionListener.onClick(null, "del",
                            2, 0, 0);
                    behavor.addExtParam("emotionName", "del");
                } else {
                    if (item != null) {
                        mOnClickEmotionListener.onClick(null, item.key(),
                                1, 0, 0);
                        behavor.addExtParam("emotionName", item.key());
                    }
                }
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        }
    }

    protected static final String TAG = BasicEmotionPanel.class.getSimpleName();

    /**
     * 每行表情数
     */
    private static final int ITEM_NUMBER = 7;

    /**
     * Cell size shared by all instances: computed once as 47.7 dp from the first panel's context
     * and reused afterwards, about 143 px at 3x density.
     */
    private static int sItemWidth = -1;
    private static int sItemHeight = -1;

    /**
     * 表情Item的padding一个表情的图片比grid的直接宽度小，所以设置padding，使其图片居中显示
     */
    private final int imgPadding;

    private List<EmotionIdentifier> emotionItems;

    public BasicEmotionPanel(Context context) {
        this(context, null, null);
    }

    public BasicEmotionPanel(Context context, AttributeSet attr) {
        this(context, attr, null);
    }

    public BasicEmotionPanel(Context context, AttributeSet attr, List<EmotionIdentifier> emotions) {
        super(context, attr);
        if (sItemWidth <= 0) {
            sItemWidth = DensityUtil.dip2px(context, 47.7f);
        }
        if (sItemHeight <= 0) {
            sItemHeight = DensityUtil.dip2px(context, 47.7f);
        }
        // Must be stored before initView, which fetches the list through getEmotionItems; the
        // shorter constructors leave it null.
        emotionItems = emotions;
        // Set before initView, since cells created during init read it.
        imgPadding = DensityUtil.dip2px(context, 9f);
        initView(context);
    }

    @Override
    protected List<EmotionIdentifier> getEmotionItems() {
        return emotionItems;
    }

    @Override
    protected AdapterView.OnItemClickListener getGridItemClickListener() {
        return new InnerOnItemClickListener();
    }

    @Override
    protected View getGridItemView(int pageIndex, int index, int totalCount, View convertView,
                                   EmotionIdentifier emotionIdentifier) {
        ImageView imageView;
        // Content is bound only when a fresh view is created; a recycled convertView is returned
        // with its existing image, description and tag.
        if (convertView == null) {
            imageView = new ImageView(getContext());
            imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
            imageView.setClickable(false);
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(false);
            try {
                // A null item shows nothing, except in the last slot of the cached count, where it
                // shows the delete icon and its description, e.g. index 20 when totalCount is 21.
                if (emotionIdentifier == null) {
                    int deleteImg = android.R.color.transparent;
                    if (index + 1 == totalCount) {
                        deleteImg = R.drawable.emotion_delete;
                        imageView.setContentDescription(getContext().getString(R.string.delete));
                    }
                    imageView.setImageResource(deleteImg);

                } else {
                    Drawable drawable = EmotionParser
                            .getEmotionbyName(emotionIdentifier.smallresName());
                    imageView.setImageDrawable(drawable);
                    if (!TextUtils.isEmpty(emotionIdentifier.key())) {
                        // Square brackets are stripped for accessibility, so a key like "[smile]"
                        // is read as "smile".
                        imageView.setContentDescription(emotionIdentifier.key().replaceAll("\\[", "")
                                .replaceAll("\\]", ""));
                    }
                }
            } catch (Throwable e) {
                // A failure while loading the drawable is logged, and the view is still returned,
                // possibly without an image.
                LoggerFactory.getTraceLogger().error(BasicEmotionPanel.class.getSimpleName(), e);
            }

            // 设置唯一标识
            imageView.setTag(emotionIdentifier);
        } else {
            imageView = (ImageView) convertView;
        }
        return imageView;
    }

    @Override
    protected int getGridViewColumnHeight() {
        return sItemHeight;
    }

    @Override
    protected int getGridViewColumnWidth() {
        return sItemWidth;
    }

    @Override
    protected int getGridViewMargin() {
        // Subtracted from the display width before the base adapter fits seven columns and their
        // gaps.
        return DensityUtil.dip2px(getContext(), 20f);
    }

    @Override
    protected int getGridViewNumColumns() {
        return ITEM_NUMBER;
    }

    @Override
    protected int getGridViewVerticalSpacing() {
        return DensityUtil.dip2px(getContext(), 15f);
    }

    @Override
    protected OnItemPressingListener getOnItemPressingListener() {
        // No press callbacks; together with hasLongPressing returning false, the grid gets no
        // long-press handling from this panel.
        return null;
    }

    @Override
    protected boolean hasLongPressing() {
        return false;
    }
}
