/*
 * Builds a horizontal phone-number row: a tappable region-code label with a small arrow, a numeric
 * field that takes the remaining width, and a clear button, all on a rounded white background with
 * a border. Tapping the region label runs a region chooser on a worker thread. A progress dialog
 * is shown around its remote call, and the chosen code and name are written back into the row. A
 * text watcher shows or hides the clear button and, while formatting is enabled, regroups the
 * digits through a split formatter before notifying an optional listener. Callers read the values
 * through getAreaCode, getInputText and getRegionName, which remove the plus sign and spaces added
 * for display.
 */
package com.ali.user.mobile.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.register.region.RegionChoice;
import com.ali.user.mobile.register.region.RegionInfo;
import com.ali.user.mobile.utils.AiRecommendUtils;
import com.ali.user.mobile.utils.CommonUtil;
import com.ali.user.mobile.utils.ResUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.inputfomatter.APFormatter;
import com.alipay.mobile.commonui.inputfomatter.APSplitTextFormatter;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;
import com.alipay.mobile.commonui.widget.keyboard.APSafeTextWatcher;

import java.lang.reflect.Field;

/**
 * 手机号输入框组件，包含地区号选择、输入格式化和清空按钮
 *
 */
public class HighlightInputBox extends LinearLayout {
    
    private APSafeEditText editText;
    private HighlightClearView clearView;
    private LinearLayout areaCodeContainer;
    /**
     * Holds display text such as "+86"; getAreaCode strips the plus sign, so callers receive "86".
     */
    TextView areaCodeView;
    /**
     * Default region name, replaced only when the region chooser reports a non-null selection.
     */
    String regionName = "中国";
    
    /**
     * Splits the digits at the positions given in the constructor; the spaces it inserts are why
     * getInputText and setFormatterEnable remove spaces.
     */
    private APFormatter formatter;
    /**
     * Stays true only while the selected code is "+86"; onSelect turns it off for any other code.
     */
    private boolean formatterEnabled = true;
    private HighlightArrowView arrowView;
    
    /**
     * Optional; called at the end of every afterTextChanged, after any formatting has been
     * applied.
     */
    private TextChangeListener textChangeListener;
    
    /**
     * Characters the key listener set at the end of the constructor lets into the field: digits
     * and the hyphen only.
     */
    private static final char [] acceptedChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-' } ;
    
    /**
     * Kept as a field so updateColor can later recolour its fill and stroke and attach it again.
     */
    private GradientDrawable borderDrawable;

    private Activity activity;
    
    public HighlightInputBox(Activity activity) {
        this(activity, null);
    }

    public HighlightInputBox(final Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        setOrientation(LinearLayout.HORIZONTAL);

        // 地区
        areaCodeContainer = new LinearLayout(activity);
        areaCodeContainer.setOrientation(LinearLayout.HORIZONTAL);
        areaCodeContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Wrap width and full height, so the whole strip around the code and arrow responds to
        // taps.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        areaCodeContainer.setLayoutParams(layoutParams);
        {
            areaCodeView = new TextView(activity);
            areaCodeView.setGravity(Gravity.CENTER_VERTICAL);
            areaCodeView.setTextColor(Color.parseColor("#999999"));
            areaCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            areaCodeView.setText("+86");
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin=CommonUtil.dp2Px(activity,10);
            areaCodeView.setLayoutParams(layoutParams);
            areaCodeContainer.addView(areaCodeView);

            // 倒三角
            arrowView=new HighlightArrowView(activity);
            // The arrow is 8 by 5 dp, centred vertically, with a 5 dp gap on each side.
            layoutParams=new LayoutParams(CommonUtil.dp2Px(activity,8), CommonUtil.dp2Px(activity,5)) ;
            layoutParams.leftMargin=CommonUtil.dp2Px(activity,5);
            layoutParams.rightMargin=CommonUtil.dp2Px(activity,5);
            layoutParams.gravity=Gravity.CENTER_VERTICAL;
            arrowView.setLayoutParams(layoutParams);
            arrowView.setColor(Color.parseColor("#999999"));
            areaCodeContainer.addView(arrowView);
            // Added first, so the region strip sits at the far left, before the field and the
            // clear button.
            addView(areaCodeContainer);
        }

        // 处理格式化
        formatter=new APSplitTextFormatter("3,8");
        
        // 电话号输入
        editText = new APSafeEditText(activity);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setHintTextColor(Color.parseColor("#bbbbbb"));
        //清除默认背景
        editText.setBackgroundDrawable(null);
        editText.setHint(activity.getResources().getString(ResUtils.getResId(activity,"string","reg_union_input_hint")));
        // Requests a numeric soft keyboard. Which characters are accepted is decided separately by
        // the key listener.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the field take all the width left after the region strip and the
        // clear button.
        layoutParams.weight=1;
        layoutParams.gravity=Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(layoutParams);
        addView(editText);
        
        // 输入清空文本
        clearView=new HighlightClearView(activity);
        layoutParams=new LayoutParams(CommonUtil.dp2Px(activity,23), CommonUtil.dp2Px(activity,23)) ;
        layoutParams.gravity=Gravity.CENTER;
        layoutParams.rightMargin=CommonUtil.dp2Px(activity,10);
        clearView.setPadding(CommonUtil.dp2Px(activity,5), CommonUtil.dp2Px(activity,5), CommonUtil.dp2Px(activity,5), CommonUtil.dp2Px(activity,5));
        clearView.setLayoutParams(layoutParams);
        // Starts hidden; afterTextChanged shows it only while the field has focus and holds text.
        clearView.setVisibility(GONE);
        addView(clearView);
        
        // 2 dp corners, white fill and a 1 dp grey stroke; updateColor can change the fill and
        // stroke later.
        borderDrawable=new GradientDrawable();
        borderDrawable.setCornerRadius(CommonUtil.dp2Px(getContext(),2));
        borderDrawable.setColor(Color.WHITE);
        borderDrawable.setStroke(CommonUtil.dp2Px(activity,1),Color.parseColor("#b9b9b9"));
        this.setBackgroundDrawable(borderDrawable);
        
        // On tap, first finishes any transparent activity held by AiRecommendUtils, logging and
        // ignoring any error. It then schedules the soft keyboard, cancels the registration jump
        // animation and logs a behaviour event.
        editText.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().debug(
                        "HighlightInputBox", "edittext onclick");
                try {
                    if (AiRecommendUtils.getTransparentActivity() != null) {
                        AiRecommendUtils.getTransparentActivity().finish();
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(
                            "HighlightInputBox", "finish transparent e", e);
                }
                // Asks the input method to show the keyboard 300 ms later, on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                }, 300);
                AiRecommendUtils.cancelRegJumpAnimation(activity);
                LogAgent.logBehavorAbTest("UC-start-180918-06", "reg_union_input",
                        null, null, null, "clicked", null, null);
            }
        });
        
        // Gaining focus without a tap still logs the same behaviour event and cancels the jump
        // animation.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    LoggerFactory.getTraceLogger().info("HighlightInputBox","phone input focus");
                    LogAgent.logBehavorAbTest("UC-start-180918-06", "reg_union_input",
                            null, null, null, "clicked", null, null);
                    AiRecommendUtils.cancelRegJumpAnimation(activity);
                }
            }
        });
        
        // Empties the field and hides the button at once, without waiting for the text watcher.
        clearView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                editText.setText("");
                clearView.setVisibility(GONE);
            }
        });
        
        // Opens the region chooser. The chooser call runs on a worker thread named
        // "InputBoxSelectArea", and every dialog change is posted back to the main looper.
        areaCodeContainer.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AiRecommendUtils.cancelRegJumpAnimation(activity);
                // Created on the main thread here; after this it is only shown or dismissed
                // through posts to the main looper.
                final ProgressDialog dialog = new ProgressDialog(getContext());
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            RegionChoice.getInstance().chooseRegion(getContext(), new RegionChoice.RegionCallback() {
                                    
                                    @Override
                                    public void preRpc() {
                                        // preRpc shows an indeterminate dialog with an empty title
                                        // and message while the remote call runs.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                dialog.setIndeterminate(true);
                                                dialog.setMessage("");
                                                dialog.setTitle("");
                                                dialog.show();
                                            }
                                        });
                                    }
                                    
                                    @Override
                                    public void postRpc() {
                                        // postRpc dismisses the dialog once the remote call has
                                        // finished.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    
                                    @Override
                                    public void onSelect(RegionInfo regionInfo) {
                                        // A null selection leaves the label, the name and the
                                        // formatting unchanged. Choosing any code other than "+86"
                                        // turns formatting off, and setFormatterEnable then
                                        // removes the spaces already in the field.
                                        if (regionInfo != null) {
                                            areaCodeView.setText(regionInfo.mRegionNumber);
                                            regionName = regionInfo.mRegionName;
                                            if (!"+86".equals(regionInfo.mRegionNumber))
                                            {
                                                setFormatterEnable(false);
                                            }
                                            else
                                            {
                                                setFormatterEnable(true);
                                            }
                                        }
                                    }
    
                                    @Override
                                    public void onFail(int failCode, final String msg) {
                                        // A toast needs the main looper, so the message is shown
                                        // directly when already on it and posted there otherwise.
                                        if (Thread.currentThread() == Looper.getMainLooper().getThread())
                                        {
                                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                              
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                });
                            
                        }
                        catch (RpcException e) {
                            // Dismisses the dialog on the main looper before the exception is
                            // thrown again from the worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            throw  e;
                        }
                    }
                },"InputBoxSelectArea").start();
                
            }
        });
        
        editText.addTextChangedListener(new APSafeTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = s.length() == 0;

                // a works as bit flags: bit 0 means focused and not empty, and bit 1 means not
                // focused. For example, typing "1" into the focused field gives a = 1 and shows
                // the button; after focus is lost, the next edit gives a = 2 and hides it.
                int a = 0;
                boolean hasFocus = editText.hasFocus();

                if (hasFocus) {
                    a = a | (empty ? 0 : 1);
                } else {
                    a = a | 2;
                }

                switch (a) {
                case 0:
                case 0 | 2:
                    clearView.setVisibility(GONE);
                    break;
                case 1:
                    clearView.setVisibility(VISIBLE);
                    break;
                case 1 | 2:
                    clearView.setVisibility(GONE);
                    break;
                default:
                    break;
                }

                //formatter
                if (formatterEnabled && formatter != null) {
                  // 先取出输入框的长度限制交给formatter，再临时清空filter进行格式化
                    InputFilter[] filters = s.getFilters();
                    if (filters != null && filters.length > 0) {
                        for (InputFilter filter : filters) {
                          if (filter instanceof InputFilter.LengthFilter) {
                            try{
                              // Puts the LengthFilter into the first declared field of the
                              // formatter whose type's simple name starts with "InputFilter". If
                              // the reflection fails, the error is logged and formatting goes
                              // ahead.
                              for (Field field : formatter.getClass().getDeclaredFields())
                              {
                                  if (field.getType().getSimpleName().startsWith("InputFilter"))
                                  {
                                      field.setAccessible(true);
                                      field.set(formatter, new InputFilter[]{filter});
                                      break;
                                  }
                              }
                            } catch(Exception e)
                            {
                              LoggerFactory.getTraceLogger().error("HighlightInputBox","doCheckFilter in e:" + e);
                            }
                          }
                        }
                    }
                    
                    s.setFilters(new InputFilter[]{});
                    formatter.format(s);
                    // Attaches the original filter array again, so later typing is limited as
                    // before.
                    s.setFilters(filters);
                }

                // The listener sees the text after formatting, so any display spaces are still in
                // it.
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
        
        // Accepts only the characters in acceptedChars, while reporting the field's own input type
        // so the numeric keyboard requested above is kept.
        editText.setKeyListener( new NumberKeyListener() {
            
            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }
            
            @Override
            public int getInputType() {
                return editText.getInputType();
            }
        } );
    }
    public interface TextChangeListener{
        void onTextChange(Editable s);
    }
    
    /**
     * Stores the flag, then writes the text back without spaces and moves the cursor to the end.
     * That setText runs afterTextChanged, which regroups the digits when the flag is true and
     * leaves them ungrouped when it is false. An empty field is left alone.
     */
    final void setFormatterEnable(boolean isEnable){formatterEnabled=isEnable;
        String text=editText.getText().toString();
        if(!TextUtils.isEmpty(text)){
            text = text.replace(" ","");
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 清除输入框
     */
    public void clearInputBox(){
        if (editText != null) {
            // setText runs the text watcher, which hides the clear button for the now-empty text.
            editText.setText("");
        }
    }
    
    /**
     * Removes every "+", so "+86" becomes "86"; an empty label gives null instead of an empty
     * string.
     */
    public String getAreaCode()
    {
        String areaCode = areaCodeView.getText().toString();
        if (!TextUtils.isEmpty(areaCode))
        {
            areaCode = areaCode.replace("+", "");
        }
        else
        {
            areaCode = null;
        }
       
        return areaCode;
    }
    
    public EditText getEditText()
    {
        return editText;
    }
    
    /**
     * Removes all spaces, so "138 1234" becomes "1381234"; returns null only when the field's
     * Editable is null.
     */
    public String getInputText()
    {
        Editable charSeq = editText.getText();
        String inputText = null;
        if (charSeq != null)
        {
            inputText = charSeq.toString();
            inputText = inputText.replace(" ", "");
        }
        
        return inputText;
    }
    
    public String getRegionName() {
        return regionName;
    }
    
    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }
    
    /**
     * A value of 0 means "leave unchanged" for each colour. The stroke keeps its 1 dp width when
     * recoloured, and the drawable is always attached again at the end.
     */
    public void updateColor(int codeColor, int arrowColor, int inputTextColor, int labelColor, int bgColor, int borderColor) {
        if (codeColor != 0) {
            areaCodeView.setTextColor(codeColor);
        }
        if (arrowColor != 0) {
            arrowView.setColor(arrowColor);
        }
        if (inputTextColor != 0) {
            editText.setTextColor(inputTextColor);
        }
        if (labelColor != 0) {
            editText.setHintTextColor(labelColor);
        }
        if (bgColor != 0) {
            borderDrawable.setColor(bgColor);
        }
        if (borderColor != 0) {
            borderDrawable.setStroke(CommonUtil.dp2Px(getContext(),1),borderColor);
        }
        setBackgroundDrawable(borderDrawable);
    }
}
