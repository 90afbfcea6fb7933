/*
 * Builds a four-row on-screen QWERTY keyboard from an inflated layout. It sizes every key from the
 * screen's shorter side and swaps key labels among lowercase, uppercase, digit/symbol and
 * alternate-symbol sets. The constructor caches the label views of the first three rows plus the
 * shift, delete and switch-label views, and refreshKeys later rewrites those cached labels. Key
 * presses arrive through onClick on API 26 and above, or through onTouch below it, and both route
 * to handleKeyPress. That method either edits input through the inherited onInput, onDel and onOK,
 * or flips the qwertType/shiftType state and refreshes. Spoken feedback goes through TextToSpeech
 * only while touch exploration is on.
 */
package com.alipay.android.app.safepaybase.alikeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alipay.android.app.safepaybase.util.ResUtils;
import com.alipay.android.safepaysdk.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 键盘的实现。
 * <p>
 *     控制键盘的切换及布局更新。
 * </p>
 */
public class SecureQwertyKeyboard extends AbstractKeyboard implements
        OnInitListener, OnClickListener, OnTouchListener {

    /**
     * Maps key labels that are read poorly aloud to string resource names. getKeyDescription
     * resolves a hit through ResUtils.getStringId and falls back to the raw label on a miss. Keys
     * must match the label text exactly, full-width punctuation included.
     */
    static final Map<String, String> keyLabelMap = new HashMap<String, String>() {
        {
            put("^", "shift");
            put("删除", "del");
            put("完成", "enter");
            put("#+=", "Alt");
            put("@", "at");
            put("：", "colon");
            put("；", "semicolon");
            put("——", "underline");
            put("！", "exclamation");
            put("，", "comma");
            put("。", "period");
            put("，", "comma");
            put("\"", "doule-quotes");
            put("、", "pause");
            put("‘", "left-single-quote");
            put("“", "left-double-quote");
            put("’", "right-single-quote");
            put("”", "right-double-quote");
            put("）", "right-round-brackets");
            put("？", "question-mark");
        }
    };

    /**
     * Besides letter case, down also selects the alternate symbol rows when qwertType is num.
     */
    private enum ShiftType {
        up,// 常规键值
        down// Shift后的键值
    }

    private enum QwertType {
        abc,// 字母键盘
        num// 数字键盘
    }

    // 键盘当前外观状态
    private QwertType qwertType = QwertType.abc;// 当前字母/数字键盘
    private ShiftType shiftType = ShiftType.up;// 当前Shift键盘类型
    
    private FrameLayout keyboardContainer; // 键盘容器

    /**
     * These initial sizes are replaced in the constructor by arrays sized from the layout's child
     * counts. refreshKeys indexes the label arrays with those lengths, so each label set must be
     * at least as long as its row.
     */
    private TextView[] row1Keys = new TextView[10];// 第一排按键
    private TextView[] row2Keys = new TextView[9];// 第二排按键
    private TextView[] row3Keys = new TextView[7];// 第三排按键
    /**
     * Child 0 is the shift arrow image shown in letter mode and child 1 a text label shown in
     * number mode; refreshKeys and getKeyDescription rely on that order.
     */
    FrameLayout shiftKey;// shift键
    View deleteKey;// 删除键
    private TextView switchLabel;// 键盘切换标记

    //小写键盘
    private final String[] lowerRow1 = {"q", "w", "e", "r", "t", "y", "u",
            "i", "o", "p"};
    private final String[] lowerRow2 = {"a", "s", "d", "f", "g", "h", "j",
            "k", "l"};
    private final String[] lowerRow3 = {"z", "x", "c", "v", "b", "n", "m"};
    //大写键盘
    private final String[] upperRow1 = {"Q", "W", "E", "R", "T", "Y", "U",
            "I", "O", "P"};
    private final String[] upperRow2 = {"A", "S", "D", "F", "G", "H", "J",
            "K", "L"};
    private final String[] upperRow3 = {"Z", "X", "C", "V", "B", "N", "M"};
    /**
     * Serves as row 1 in number mode with shift up; the alternate set repeats the same digits in
     * row 1.
     */
    private final String[] digitRow1 = {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "0"};
    //特殊字符1
    private final String[] symbolRow1 = {"~", "!", "@", "#", "%", "'",
            "&", "*", "?"};
    //特殊字符
    private final String[] symbolRow2 = {"(", ")", "-",
            "_", ":", ";", "/"};
    //特殊字符2
    private final String[] symbolAltRow1 = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "0"};
    private final String[] symbolAltRow2 = {"<", ">", "+", "=", "÷", "^",
            "`", "[", "]"};
    private final String[] symbolAltRow3 = {"\\", "|", "\"", "$", "￥", "{",
            "}"};

    // 键盘布局相关
    private double density = 0;
    /**
     * Pixel width of one standard key, one tenth of the usable shorter screen side, set once in
     * the constructor.
     */
    private int width = 0;
    /**
     * Pixel text size at 0.65 of the key width, reused when the number-mode label on the shift key
     * is shown.
     */
    private float keyTextSize = 0;

    // 辅助功能需要
    Context mContext = null;
    TextToSpeech tts = null;
    AccessibilityManager accessibilityManager = null;
    /**
     * Set only by onInit after a successful engine start and cleared by disableSpeech; refreshKeys
     * announces the layout name only while it is true.
     */
    boolean ttsReady = false;

    /**
     * Each handler receives this keyboard when created, and the same two instances are shared by
     * every key view.
     */
    TextAccessibilityListener textAccessibilityListener = new TextAccessibilityHandler(
            this);
    FrameAccessibilityListener frameAccessibilityListener = new FrameAccessibilityHandler(
            this);

    public SecureQwertyKeyboard(Context context, FrameLayout keyboardContainer,
            OnKeyboardListener listener) {
        this.listener = listener;
        keyboardView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.msp_keyboard_secure_qwerty, null, false);
        this.keyboardContainer = keyboardContainer;

        mContext = context;
        // Consulted by refreshKeys and speakIfTouchExploring to speak only while touch exploration
        // is enabled.
        accessibilityManager = (AccessibilityManager) mContext
                .getSystemService(Context.ACCESSIBILITY_SERVICE);

        keyboardView.addOnAttachStateChangeListener(new AttachStateHandler(
                this));

        // Each direct child of the inflated view is one row: indexes 0 to 2 are letter rows, and
        // every later index is laid out as the bottom function row.
        int row = keyboardView.getChildCount();

        // 布局键盘各个组件
        density = context.getResources().getDisplayMetrics().density;
        // 屏幕的宽高
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Sizing from the shorter side gives the same key sizes in either orientation.
        int minSide = widthPixels > heightPixels ? heightPixels : widthPixels;
        // Example with minSide 1080 and density 3: (int)(1080 - 9) is 1071, and integer division
        // by 10 gives width 107.
        width = (int) (minSide - 1.5 * density * 2) / 10;
        // Same example: (107 - 27) * 1.45 + 42 gives a row height of 158 pixels.
        int height = (int) ((width-4.5*density*2)*1.45+7*density*2);

        // Shift, delete and the switch key each take half of what is left after seven standard
        // keys and the fixed allowances; in the example (1080 - 749 - 9 - 54) / 2 gives 134.
        int deleteWidth = (int) (minSide - width * 7 - 1.5 * density * 2 - 4.5*density*4) / 2;
        int spaceWidth = width * 4;
        // In the example space is 428 and enter 241, so the bottom row adds up to 134 + 107 + 428
        // + 107 + 241 = 1017, the same total as row 3's 134 + 7 * 107 + 134.
        int enterWidth = width + deleteWidth;

        keyTextSize = (float) (width * 0.65);
        for (int i = 0; i < row; i++) {
             LinearLayout subView = (LinearLayout) keyboardView.getChildAt(i);
             if (subView!=null) {
             LinearLayout.LayoutParams params = (LayoutParams)
             subView.getLayoutParams();
             // The computed height replaces whatever the layout declared, so all rows share it.
             params.height = height;
             int column = subView.getChildCount();
             if (i == 0) {
                 row1Keys = new TextView[column];
                 // 第一行
                 for (int j = 0; j < column; j++) {
                     // Every row-0 child must be a SecureFrameLayout whose first child is a
                     // SecureTextView, or these casts throw ClassCastException.
                     SecureFrameLayout keyLayout = (SecureFrameLayout) subView
                             .getChildAt(j);
                     SecureTextView keyView = (SecureTextView) keyLayout
                             .getChildAt(0);
                     keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                             keyTextSize);
                     // The listener goes on the frame, not the text, so handleKeyPress receives
                     // the frame and reads its id and the text of its child 0.
                     bindKeyListener(keyLayout);
                     row1Keys[j] = keyView;
                     ((SecureTextView) keyView)
                             .setSendAccessiBilityEventListener(textAccessibilityListener);
                     keyLayout
                             .setSendAccessiBilityEventListener(frameAccessibilityListener);
                 }
             } else if (i == 1) {
                 row2Keys = new TextView[column];
                 // 第二行
                 for (int j = 0; j < column; j++) {
                     SecureFrameLayout keyLayout = (SecureFrameLayout) subView
                             .getChildAt(j);
                     SecureTextView keyView = (SecureTextView) keyLayout
                             .getChildAt(0);
                     keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                             keyTextSize);
                     bindKeyListener(keyLayout);
                     LinearLayout.LayoutParams keyParams = (android.widget.LinearLayout.LayoutParams) keyLayout
                             .getLayoutParams();
                     // Row 1 keys get the fixed width with zero weight so the weight does not
                     // resize them; row 0 keeps its layout-defined width.
                     keyParams.width = width;
                     keyParams.weight = 0f;
                     row2Keys[j] = keyView;
                     ((SecureTextView) keyView)
                             .setSendAccessiBilityEventListener(textAccessibilityListener);
                     keyLayout
                             .setSendAccessiBilityEventListener(frameAccessibilityListener);
                 }
             } else if (i == 2) {
                 // Leaves out the shift key at index 0 and the delete key at the last index, so
                 // the letter at child j is stored in slot j - 1.
                 row3Keys = new TextView[column - 2];
                 // 第三行
                 for (int j = 0; j < column; j++) {
                     SecureFrameLayout keyLayout = (SecureFrameLayout) subView
                             .getChildAt(j);
                     LinearLayout.LayoutParams keyParams = (android.widget.LinearLayout.LayoutParams) keyLayout
                             .getLayoutParams();
                     if (j == 0) {
                         keyParams.width = deleteWidth;
                         shiftKey = keyLayout;
                     } else if (j == column - 1) {
                         keyParams.width = deleteWidth;
                         deleteKey = (View) keyLayout.getChildAt(0);
                     } else {
                         keyParams.width = width;
                         keyParams.weight = 0f;
                         SecureTextView keyView = (SecureTextView) keyLayout
                                 .getChildAt(0);
                         keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                 keyTextSize);
                         // Only the letter keys of this row get this accessibility delegate.
                         keyView.setAccessibilityDelegate(new SecureAccessbilityDelegate());
                         row3Keys[j - 1] = keyView;
                         ((SecureTextView) keyView)
                                 .setSendAccessiBilityEventListener(textAccessibilityListener);
                     }

                     // Weight is cleared for every child, including shift and delete, so their
                     // explicit widths take effect.
                     keyParams.weight = 0f;
                     bindKeyListener(keyLayout);
                     keyLayout
                             .setSendAccessiBilityEventListener(frameAccessibilityListener);
                 }
             } else {
                 // 最后一行
                 for (int j = 0; j < column; j++) {
                     // Children here are plain Views; only SecureFrameLayout children get the
                     // accessibility listener and text sizing.
                     View keyLayout = subView.getChildAt(j);
                     LinearLayout.LayoutParams keyParams = (android.widget.LinearLayout.LayoutParams) keyLayout
                             .getLayoutParams();
                     // Widths are chosen by position: 0 is the switch key, 2 the space bar, and
                     // index 4 or any later child gets the enter width.
                     if (j == 0) {
                         keyParams.width = deleteWidth;
                         switchLabel = (TextView) ((FrameLayout) keyLayout)
                                 .getChildAt(0);
                     } else if (j == 1) {
                         keyParams.width = width;
                     } else if (j == 2) {
                         keyParams.width = spaceWidth;
                     } else if (j == 3) {
                         keyParams.width = width;
                     } else {
                         keyParams.width = enterWidth;
                     }
                     keyParams.weight = 0f;
                     bindKeyListener(keyLayout);
                     if (keyLayout instanceof SecureFrameLayout) {
                         ((SecureFrameLayout) keyLayout)
                                 .setSendAccessiBilityEventListener(frameAccessibilityListener);
                         TextView keyView = (TextView) ((FrameLayout) keyLayout)
                                 .getChildAt(0);
                         keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                 keyTextSize);
                         if (keyView instanceof SecureTextView) {
                             ((SecureTextView) keyView)
                                     .setSendAccessiBilityEventListener(textAccessibilityListener);
                         }
                     }
                 }
             }
             }
        }
    }

    /**
     * 取按键的无障碍朗读文本
     */
    static String getKeyDescription(SecureQwertyKeyboard keyboard,
            SecureFrameLayout keyLayout, int eventType) {
        // Chooses the text by the key frame's id: fixed strings for delete, space and enter, a
        // mode-dependent choice for key_ABC, and otherwise the frame's first label, mapped through
        // keyLabelMap when it has an entry.
        int keyId = keyLayout.getId();
        String description;
        if (keyId == R.id.key_del1) {
            description = keyboard.mContext
                    .getString(R.string.msp_secure_keyboard_del);
            // An eventType of 1 switches delete to the already-deleted wording; any other value
            // keeps the plain delete text.
            if (eventType == 1) {
                description = keyboard.mContext
                        .getString(R.string.msp_secure_keyboard_already_del);
            }
        } else if (keyId == R.id.key_space) {
            description = keyboard.mContext
                    .getString(R.string.msp_secure_keyboard_space);
        } else if (keyId == R.id.key_ABC) {
            // A visible shift image means letter mode, so the shift wording is used. In number
            // mode the frame's second child holds the 123 or #+= text set by refreshKeys, and that
            // text is read instead.
            description = keyboard.shiftKey.getChildAt(0).getVisibility() == View.VISIBLE
                    ? keyboard.mContext.getString(R.string.msp_secure_keyboard_shift)
                    : ((TextView) keyLayout.getChildAt(1)).getText().toString();
        } else if (keyId == R.id.key_enter) {
            description = keyboard.mContext
                    .getString(R.string.msp_secure_keyboard_compelete);
        } else {
            String label = ((TextView) keyLayout.getChildAt(0)).getText().toString();
            String resName = keyLabelMap.get(label);
            // Example: the label ， maps to comma and is looked up through ResUtils, while q has no
            // entry and is returned unchanged.
            description = resName != null ? keyboard.mContext
                    .getString(ResUtils.getStringId(resName)) : label;
        }
        return description;
    }

    /**
     * API 26 及以上使用点击监听，以下使用触摸监听
     * @param v
     */
    private void bindKeyListener(View v){
    	// Only one kind of listener is bound per view, so a key acts either on click or on
    	// touch-down, never both.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    		v.setOnClickListener(this);
        } else {
        	v.setOnTouchListener(this);
        }
    }
    /**
     * 更换键盘key
     * 
     * @param qType
     *            字母或数字键盘
     * @param sType
     *            Shift状态
     */
    private void refreshKeys(QwertType qType, ShiftType sType) {
        String[] r1;
        String[] r2;
        String[] r3;
        if (qType == QwertType.abc) {
            shiftKey.getChildAt(0).setVisibility(View.VISIBLE);
            shiftKey.getChildAt(1).setVisibility(View.GONE);

            // The switch label names the mode it leads to: 123 while letters show, abc while
            // numbers show.
            switchLabel.setText("123");
            if (sType == ShiftType.up) {
                ((ImageView) shiftKey.getChildAt(0))
                        .setImageResource(R.drawable.keyboard_key_shift_up);
                r1 = lowerRow1;
                r2 = lowerRow2;
                r3 = lowerRow3;
            } else {
                ((ImageView) shiftKey.getChildAt(0))
                        .setImageResource(R.drawable.keyboard_key_shift_down);
                r1 = upperRow1;
                r2 = upperRow2;
                r3 = upperRow3;
            }
        } else {
            shiftKey.getChildAt(0).setVisibility(View.GONE);
            shiftKey.getChildAt(1).setVisibility(View.VISIBLE);
            // Text size is set again each time the label is shown.
            if (shiftKey.getChildAt(1) instanceof TextView) {
                ((TextView) shiftKey.getChildAt(1)).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, keyTextSize);
            }
            switchLabel.setText("abc");
            if (sType == ShiftType.up) {
                ((TextView) shiftKey.getChildAt(1)).setText("123");
                r1 = digitRow1;
                r2 = symbolRow1;
                r3 = symbolRow2;
            } else {
                ((TextView) shiftKey.getChildAt(1)).setText("#+=");
                r1 = symbolAltRow1;
                r2 = symbolAltRow2;
                r3 = symbolAltRow3;
            }
        }
        // The loops run to the row lengths taken from the layout. In number mode, row 2 takes all
        // 9 symbolRow1 entries and row 3 all 7 symbolRow2 entries, so each label array needs at
        // least that many entries.
        for (int i = 0; i < row1Keys.length; i++) {
            row1Keys[i].setText(r1[i]);
        }
        for (int i = 0; i < row2Keys.length; i++) {
            row2Keys[i].setText(r2[i]);
        }
        for (int i = 0; i < row3Keys.length; i++) {
            row3Keys[i].setText(r3[i]);
        }

        // The new layout is announced only after TTS init has succeeded; QUEUE_FLUSH drops any
        // speech still queued.
        if (ttsReady) {
            String name = null;
            if (qType == QwertType.abc) {
                if (sType == ShiftType.up) {
                    name = mContext
                            .getString(R.string.msp_secure_keyboard_type_lowercase_letter);
                } else {
                    name = mContext
                            .getString(R.string.msp_secure_keyboard_type_uppercase_letter);
                }
            } else {
                if (sType == ShiftType.up) {
                    name = mContext
                            .getString(R.string.msp_secure_keyboard_type_digital_sign);
                } else {
                    name = mContext
                            .getString(R.string.msp_secure_keyboard_type_special_sign);
                }
            }

            if (accessibilityManager.isTouchExplorationEnabled()) {
                tts.speak(name, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * 触摸浏览开启时朗读文本
     */
    static void speakIfTouchExploring(SecureQwertyKeyboard keyboard, String text) {
        // Does not consult ttsReady; it speaks through tts directly with QUEUE_FLUSH, cutting off
        // any earlier speech.
        if (keyboard.accessibilityManager.isTouchExplorationEnabled()) {
            keyboard.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    static boolean disableSpeech(SecureQwertyKeyboard keyboard) {
        // Clearing the flag stops refreshKeys from announcing layouts; the method always returns
        // false.
        keyboard.ttsReady = false;
        return false;
    }

    @Override
    public final View getView() {
        return super.getView();
    }

    @Override
    public void onClick(View v) {
        // Enter finishes through onOK; every other key goes through handleKeyPress, whose enter
        // branch does nothing.
        if (v.getId() == R.id.key_enter) {
            onOK();
        }else{
        	handleKeyPress(v);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Chinese is tried only when the default locale's language is zh, and any other locale
            // goes straight to English.
            boolean zh = "zh".equals(Locale.getDefault().getLanguage());
            if (zh) {
                int result = tts.setLanguage(Locale.CHINA);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) { // 不支持中文改用英文

                    tts.setLanguage(Locale.ENGLISH);
                }
            } else {
                tts.setLanguage(Locale.ENGLISH);
            }
            // Set after every successful init, whichever language ended up selected; a failed
            // status leaves ttsReady unchanged.
            ttsReady = true;
        }
    }

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Keys act on ACTION_DOWN, but enter is handled on ACTION_UP, and handleKeyPress skips
		// enter on down, so it fires once.
		boolean consumed = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			consumed = handleKeyPress(v);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 回车键在抬起时处理
			if (v.getId() == R.id.key_enter) {
				onOK();
			}
		}
		// This is always false because handleKeyPress returns false, so the view's own touch
		// handling still runs after this listener.
		return consumed;
	}

    private boolean handleKeyPress(View v) {
        int keyId = v.getId();
        if (keyId == R.id.key_del1) {
            onDel();
        } else if (keyId == R.id.key_enter) {
        // 前面处理过
        } else if (keyId == R.id.key_space) {
            onInput(" ");
        } else if (keyId == R.id.key_ABC) {
            // Example: in number mode with shift up, pressing this key sets down and shows the
            // symbolAlt rows under the label #+=; pressing it again brings the digits back.
            shiftType = (shiftType == ShiftType.up ? ShiftType.down
                    : ShiftType.up);
            refreshKeys(qwertType, shiftType);
        } else if (keyId == R.id.key_123) {
            // Switching between letter and number mode always resets shift to up, so letters
            // return lowercase and numbers start on the digit rows.
            qwertType = (qwertType == QwertType.abc ? QwertType.num
                    : QwertType.abc);
            shiftType = ShiftType.up;
            refreshKeys(qwertType, shiftType);
        } else {
            // Any other key types the label currently shown in its frame's first child, so input
            // follows whatever refreshKeys last set.
            onInput(((TextView) ((FrameLayout) v).getChildAt(0)).getText().toString());
        }
        return false;
    }
}
