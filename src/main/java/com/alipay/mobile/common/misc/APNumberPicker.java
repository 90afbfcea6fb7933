/*
 * Shows an integer between two inclusive limits with up and down buttons and a text view, and
 * wraps to the opposite limit when a step passes either end. A tap steps once. A long press sets a
 * direction flag and posts an RptUpdater, which repeats the step every REP_DELAY ms until a
 * touch-up or cancel clears the flag. Each change is drawn by renderShowText through the renderer,
 * and onFinishInflate must bind the views before anything is drawn.
 */
package com.alipay.mobile.common.misc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.ui.R;

/**
 * 数字选择控件
 *
 */
public  class APNumberPicker extends RelativeLayout {
    /**
     * 向上、向下按钮
     */
    protected Button upBtn, downBtn;
    /**
     * 数字显示TextView
     */
    protected TextView showText;
    /**
     * 数字最大值，默认为Integer.MAX_VALUE
     */
    protected  int maxNumber = Integer.MAX_VALUE;
    /**
     * 数字最小值，默认为Integer.MIN_VALUE
     */
    protected  int minNumber = Integer.MIN_VALUE;
    
    protected final  int REP_DELAY = 100;
    
    private    NumberDisplayRenderer renderer = new NumberDisplayRenderer() {
        @Override
        public String render(int value) {
            return String.valueOf(value);
        }
    };
    
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the picker.
     */
    protected Handler rptUpdateHandler = new Handler();
    
    public APNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用ext_number_picker布局文件
        initView(context);
    }

    public APNumberPicker(Context context) {
        super(context);
        // 使用ext_number_picker布局文件
        initView(context);
        onFinishInflate();
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // onFinishInflate binds the buttons and text view: an inflater calls it on a picker from XML.
        inflate(context, R.layout.ext_number_picker, this);
    }

    /**
     * Set by a long press and cleared on touch-up or cancel; RptUpdater keeps stepping while one
     * of them is true.
     */
    boolean autoIncrement = false;
    boolean autoDecrement = false;
    /**
     * 值减1
     */
    protected void decrement() {
        int newValue = value -1;
        // Wraps below the minimum: with limits 1..5, stepping down from 1 gives 0, which is below
        // 1, so the value becomes 5.
        if ( newValue< minNumber) {
            newValue = maxNumber;
        }
        value = newValue;
        renderShowText(value);
    }

    private int value = 0;
    
    /**
     * 获取数字选择控件的当前值
     * 
     * @return
     */
    public int getSelectValue() {
        return value;
    }

    /**
     * 值加1
     */
    protected void increment() {

        int newValue = value+1;
        // Wraps above the maximum: with limits 1..5, stepping up from 5 gives 6, so the value
        // becomes 1.
        if(newValue> maxNumber){
            newValue = minNumber;
        }
        value = newValue;
        renderShowText(value);
        
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        upBtn = (Button) findViewById(R.id.upBtn);
        downBtn = (Button) findViewById(R.id.downBtn);

        // 数值显示框
        showText = (TextView) findViewById(R.id.showText);

        setButtonAction(upBtn, true);
        setButtonAction(downBtn, false);
    }

    protected void renderShowText(int v){
    	if(renderer != null) {
    		showText.setText(renderer.render(v));
    	} else {
    		showText.setText(String.valueOf(v));
    	}

    }

    protected void setButtonAction(Button btn, final boolean isUp) {
        // 点击事件动作
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isUp) {
                    increment();
                } else {
                    decrement();
                }

            }
        });

        // 长按动作
        btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Exactly one direction flag is set, so RptUpdater steps only one way.
                autoIncrement = isUp;
                autoDecrement = !isUp;
                rptUpdateHandler.post(new RptUpdater(APNumberPicker.this));
                // Returning false leaves the long press unconsumed, so Android also delivers a
                // click, and one more step, when the button is released.
                return false;
            }
        });

        // 当按钮被释放的时候调用
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 停止任务
                    if (autoIncrement) {
                        autoIncrement = false;
                    }
                    if (autoDecrement) {
                        autoDecrement = false;
                    }
                }
                // Returning false lets the button go on handling the touch, so its click and
                // long-press detection still work.
                return false;

            }
        });
    }

    /**
     * 设置控件当前数值
     * 
     * @param value
     *            要设置的数值
     */
    public void setCurrentValue(int value) {
        // The value is not checked against the limits: with limits 0..9, setting 20 shows 20, and
        // a step up then wraps to 0.
        this.value = value;
        renderShowText(this.value);
    }

    /**
     * 设置最大值、最小值
     * 
     * @param minNumber
     *            最小值，包括够在set
     * @param maxNumber
     *            最大值，包括够在set
     */
    public void setNumberLimit(int minNumber, int maxNumber) {
        //参数判断
        if(maxNumber<minNumber)throw new IllegalArgumentException();
        // Equal limits are allowed. The current value is then pulled into range, so a value of 12
        // with limits 0..9 becomes 9.
        this.maxNumber = maxNumber;
        this.minNumber = minNumber;
        if (value > maxNumber) {
            value = maxNumber;
        }
        if (value < minNumber) {
            value = minNumber;
        }
        renderShowText(value);
    }


    /**
     * 设置用户自定义的渲染器，不设置的话，数值会直接显示
     *
     * @param renderer
     */
    public void setRenderer(NumberDisplayRenderer renderer) {
        // A null renderer is ignored and the current one is kept; the value is redrawn either way.
        if (renderer != null) {
            this.renderer = renderer;
        }
        renderShowText(value);
    }

    /**
     * 构造方法，设置最大最小值
     *
     * @param context
     * @param minNumber 最小值，包括将在set
     * @param maxNumber 最大值，包括将在set
     */
    public APNumberPicker(Context context, int minNumber, int maxNumber) {
        super(context);
        // The limits are set before inflating. The value stays 0 and is neither clamped nor drawn
        // until a setter or a step renders it.
        if(maxNumber<minNumber)throw new IllegalArgumentException();
        this.maxNumber = maxNumber;
        this.minNumber = minNumber;
        // 使用ext_number_picker布局文件
        initView(context);
        // A picker built in code is not inflated itself, so no inflater calls onFinishInflate.
        onFinishInflate();
    }

    public interface NumberDisplayRenderer {
    	String render(int value);
    }
}
