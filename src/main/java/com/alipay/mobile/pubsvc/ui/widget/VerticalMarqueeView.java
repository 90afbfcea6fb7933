/*
 * Shows a list of short notices one at a time in a ViewFlipper, sliding them in and out
 * vertically. The constructor reads the interval, text size and color, left icon and clickable
 * flag from XML attributes and sets up the in and out animations. showNotices stores the list and
 * builds one item view per notice, tagging each with its index. Flipping starts only when there
 * are two or more notices, after an optional delay. getPosition reads the tag of the current item,
 * so it assumes showNotices has filled the flipper. Setters for delay, image and listener act only
 * on items built by a later showNotices call.
 */
package com.alipay.mobile.pubsvc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的ViewFlipper
 */
public class VerticalMarqueeView extends ViewFlipper {
    private List<CharSequence> notices;
    /**
     * In milliseconds; an XML attribute can replace it before it is passed to setFlipInterval.
     */
    private int interval = 3000; //滚动间隔时间
    private int animDuration = 500; //动画时间
    /**
     * Zero means no size from XML, so the item keeps its layout's size.
     */
    private float textSize = 0;
    /**
     * Zero is treated as unset, so a color whose int value is 0 cannot be applied.
     */
    private int textColor;
    private Drawable leftImage;
    private boolean clickable = false;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Milliseconds to wait before flipping starts; 0 or less starts at once.
     */
    private long delay = 0;

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (notices == null) {

            notices = new ArrayList<CharSequence>();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerticalMarqueeView, 0, 0);

        interval = typedArray.getInteger(R.styleable.VerticalMarqueeView_marqueeInterval, interval);
        clickable = typedArray.getBoolean(R.styleable.VerticalMarqueeView_marqueeTextClickable, false);
        leftImage = typedArray.getDrawable(R.styleable.VerticalMarqueeView_marqueeImage);
        textSize = typedArray.getDimension(R.styleable.VerticalMarqueeView_marqueeTextSize, 0);
        textColor = typedArray.getColor(R.styleable.VerticalMarqueeView_marqueeTextColor, 0);

        typedArray.recycle();

        // The background is set white here and can be overridden later by the caller.
        setBackgroundColor(getResources().getColor(R.color.white)); //默认白色
        setFlipInterval(interval);

        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        // Both loaded animations get their duration replaced by animDuration, 500 ms.
        anim.setDuration(animDuration);
        setInAnimation(anim);

        anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        anim.setDuration(animDuration);
        setOutAnimation(anim);
    }

    public final void showNotices(List<CharSequence> notices) {
        // The stored list is replaced by the argument, even when it is null or empty.
        setNotices(notices);
        // With no notices, the method returns before removeAllViews, so items built by an earlier
        // call stay shown.
        if (this.notices == null || this.notices.size() == 0) { //not data, not move

            return;
        }
        removeAllViews(); //clear

        View view;
        for (int i = 0; i < this.notices.size(); i++) {
            // Each item is inflated without being attached, then added with addView once it is
            // configured.
            view = LayoutInflater.from(context).inflate(R.layout.ppchat_store_tip, this, false);
            TextView storeText = (TextView) view.findViewById(R.id.store_text_other);
            ImageView storeIcon = (ImageView) view.findViewById(R.id.store_icon);
            storeText.setText(this.notices.get(i));

            if (textSize != 0) {
                storeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (textColor != 0) {
                storeText.setTextColor(textColor);
            }

            // The tag stores the notice's index on its text view and on the item root.
            storeText.setTag(i);
            view.setTag(i);
            if (leftImage != null) {
            	storeIcon.setImageDrawable(leftImage);
            }

            // The listener is attached only when the clickable attribute is true and a listener
            // was set before this call.
            if (clickable && itemClickListener != null) { //set click listener for textview
                storeText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // clicks are accepted but not handled
                    }
                });
            }

            addView(view); //添加item
        }

        // A single notice is shown without flipping, and a delay above 0 posts startFlipping to
        // run later.
        if (this.notices.size() > 1) { //开始滚动
            if (delay > 0) {
                this.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startFlipping();
                    }

                }, delay);
            } else {
                startFlipping();
            }

        }
    }

    public List<CharSequence> getNotices() {
        return notices;
    }

    /**
     * 返回当前切换的view的位置
     */
    public int getPosition() { //获取当前显示框
        // Works only after showNotices has added items, since the cast reads the index tag set on
        // each item root.
        return (Integer) this.getCurrentView().getTag();
    }

    /**
     * Declares no methods; it only decides whether the click handler gets attached.
     */
    public interface ItemClickListener {
    }

    /**
     * Read only by showNotices, so it must be set before that call to have any effect.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * 左边图片
     */
    public void setLeftImage(Drawable leftImage) {
        // Used only for items built by later showNotices calls; a null image leaves the layout's
        // own icon.
        this.leftImage = leftImage;
    }

    /**
     * 设置滚动内容
     */
    public void setNotices(List<CharSequence> val) { //设置需要滚动文字

        // Stores the list as given, without building views; showNotices does that.
        this.notices = val;
    }

    public void setOnItemClickListener(ItemClickListener val) { //设置点击监听

        this.itemClickListener = val;
    }
}
