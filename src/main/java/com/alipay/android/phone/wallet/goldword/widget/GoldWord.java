/*
 * A compound view that shows a one-character word in an edit field with a remark, quote marks, a
 * value line and, outside cashier mode, a money line. initView inflates the layout, limits the
 * field to one character, attaches watchers and listeners and reads remote switches for the edit
 * button, animation and special input methods. refresh binds a WordDetailVO and a GoldQuotation,
 * updateMoney turns the word's value and the quoted price into money, and clear or edit reset the
 * field for typing. setTemplate must run before refresh with data, clear, showDefaultMessage,
 * showLoading or updateMoney, since each of them parses template colors.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.font.FontManager;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.model.WordSizeConfig;
import com.alipay.android.phone.wallet.goldword.ui.ITextChangeListener;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.vo.GoldQuotation;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.util.KeyBoardUtil;

import java.math.BigDecimal;
import java.util.List;

public class GoldWord extends AULinearLayout {

    AUTextView remarkText;
    boolean editing;
    AUEditText editText;
    ImageView quoteLeft;
    ImageView quoteRight;
    /**
     * Set from the GoldWord_SupportSpecialInputMethod switch; lets onSoftKeyboardHide treat
     * underlined text as a finished edit.
     */
    boolean specialInputSupported;
    RelativeLayout container;
    AUButton editButton;
    private GoldValueView valueView;
    private GoldAmountView amountView;
    /**
     * Attached in initView; refresh detaches it around its own setText so programmatic changes do
     * not reach it.
     */
    TextWatcher editWatcher;
    TextWatcher inputWatcher;
    /**
     * Last bound word; null until refresh receives one and again after clear, and while null
     * updateMoney does nothing.
     */
    WordDetailVO detail;
    private GoldQuotation quotation;
    private View divider;
    ITextChangeListener textChangeListener;
    private boolean animationEnabled;
    /**
     * Cleared by the first refresh that changes the text while animation is on, so that first
     * change appears without the fade.
     */
    private boolean firstBind = true;
    /**
     * Set by initCashierViews and cleared by initGoldViews; in cashier mode the money line is
     * hidden and updateMoney returns early.
     */
    private boolean cashierMode;
    private Template template;

    public GoldWord(Context context) {
        super(context);
        initView();
    }

    public GoldWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoldWord(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Looks for the first valid config with a size whose build model and API level equal this
     * device's; a match sets that dp text size and a 110 dp field height and stops. With no match,
     * only API 19 devices get 80 dp and the same height, and all others keep the layout's size.
     * Both integers are parsed before the device check, for every valid entry with a size. This
     * runs during construction, before the first layout, so editing the layout params in place is
     * enough.
     */
    private void applyWordSize() {
        ConfigManager.init();
        List<WordSizeConfig> wordSizeConfigs = ConfigManager.getWordSizeConfigs();
        if (wordSizeConfigs != null && wordSizeConfigs.size() > 0) {
            for (WordSizeConfig config : wordSizeConfigs) {
                if (config.isValid() && !TextUtils.isEmpty(config.wordSizeInDp)) {
                    String model = config.buildModel;
                    int apiLevel = Integer.parseInt(config.apiLevel);
                    int wordSize = Integer.parseInt(config.wordSizeInDp);

                    if (Build.MODEL.equals(model) && Build.VERSION.SDK_INT == apiLevel) {
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, wordSize);
                        ((RelativeLayout.LayoutParams)editText.getLayoutParams()).height = Misc.dpToPx(110);
                        return;
                    }
                }
            }
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
            ((RelativeLayout.LayoutParams)editText.getLayoutParams()).height = Misc.dpToPx(110);
        }
    }

    /**
     * True if an UnderlineSpan lies anywhere in the text; empty text has none.
     */
    static boolean hasUnderline(Editable text) {
        UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
        return spans != null && spans.length > 0;
    }

    // Enlarges the edit button's touch area by 60px on each side
    static void expandEditButtonTouchArea(GoldWord word) {
        // getHitRect gives the button's bounds in its parent's coordinates, so the enlarged rect
        // is right only when the button is a direct child of container and already laid out;
        // before layout the rect is empty.
        Rect rect = new Rect();
        word.editButton.getHitRect(rect);
        rect.top -= 60;
        rect.bottom += 60;
        rect.left -= 60;
        rect.right += 60;
        word.container.setTouchDelegate(new TouchDelegate(rect, word.editButton));
    }

    // Drops the single-character limit and switches to the free input watcher
    static void removeInputLengthLimit(GoldWord word) {
        // An empty filter array drops the one-character LengthFilter set in initView; editWatcher
        // stays attached, so both watchers see each later change.
        word.editText.setFilters(new InputFilter[0]);
        word.editText.addTextChangedListener(word.inputWatcher);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gold_word_layout, this);
        editText = (AUEditText)view.findViewById(R.id.word);
        editText.setSingleLine();
        editText.setCursorVisible(false);
        // Filters apply to typed and programmatically set text alike, so extra characters are
        // dropped until removeInputLengthLimit runs.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
        editWatcher = new GoldWordTextWatcher(this);
        inputWatcher = new LengthLimitTextWatcher(this);
        editText.addTextChangedListener(editWatcher);
        editText.setOnFocusChangeListener(new GoldWordFocusListener(this));
        editText.setOnClickListener(new GoldWordClickListener(this));
        // Needs editText and its layout params to exist already, so it runs after the field is
        // found.
        applyWordSize();
        divider = (View)findViewById(R.id.divider);
        remarkText = (AUTextView)view.findViewById(R.id.remark);
        valueView = (GoldValueView)view.findViewById(R.id.desc);
        amountView = (GoldAmountView)view.findViewById(R.id.amount);
        quoteLeft = (ImageView)view.findViewById(R.id.quote_left);
        quoteRight = (ImageView)view.findViewById(R.id.quote_right);
        container = (RelativeLayout)view.findViewById(R.id.word_container);
        editButton = (AUButton)findViewById(R.id.edit);
        ConfigManager.init();
        // The edit button switch defaults to on; only the value off, in any case, disables the
        // field and hides the button.
        if ("off".equalsIgnoreCase(ConfigManager.getConfig("GoldWord_EditButtonStatus", "on"))) {
            editText.setEnabled(false);
            editButton.setVisibility(View.INVISIBLE);
        } else {
            SpmTracker.expose(getContext(), "a365.b3908.c9265.d16536", "LuckyMoney");
            editText.setEnabled(true);
            editButton.setOnClickListener(new TrackedGoldWordClickListener(this));
            // Posted to the container's message queue, so it runs after this constructor returns.
            container.post(new GoldWordEditRunnable(this));
        }
        ConfigManager.init();
        // Any value other than off keeps the fade in refresh enabled.
        animationEnabled = !"off".equalsIgnoreCase(ConfigManager.getConfig("GoldWord_AnimationStatus", "on"));
        ConfigManager.init();
        // Unlike the other switches, this one counts as on only for the exact word true, in any
        // case.
        specialInputSupported = "true"
            .equalsIgnoreCase(ConfigManager.getConfig("GoldWord_SupportSpecialInputMethod", "true"));
    }

    /**
     * Exact decimal arithmetic: milligrams pass through a string into BigDecimal, the point moves
     * three places left (divide by 1000), and the product with the price is rounded up, away from
     * zero, to two decimals. Example: 1234 and 300.50 give 1.234 × 300.50 = 370.817, returned as
     * 370.82.
     */
    public static BigDecimal getAmtByMilligramsWithRoundUp(long milligrams, BigDecimal quotePrice) {
        BigDecimal milligramsStringBd = new BigDecimal(String.valueOf(milligrams));
        BigDecimal milligramsBd = milligramsStringBd.movePointLeft(3);
        return milligramsBd.multiply(quotePrice).setScale(2, BigDecimal.ROUND_UP);
    }

    /**
     * Undoes a bound word: forgets the detail, empties the field and remark, hides the quote marks
     * and edit button, and makes the field focusable again, since onSoftKeyboardHide turns
     * focusability off. editWatcher stays attached, so it sees the emptying. Ends with the zero
     * default message, so template must already be set.
     */
    public void clear() {
        detail = null;
        editText.setText("");
        remarkText.setText("");
        quoteLeft.setVisibility(View.INVISIBLE);
        quoteRight.setVisibility(View.INVISIBLE);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        editButton.setVisibility(View.INVISIBLE);
        showDefaultMessage();
    }

    /**
     * clear runs first so the field is focusable and focused before the keyboard is requested.
     */
    public void edit() {
        clear();
        KeyBoardUtil.showSoftInput(getContext(), editText);
    }

    /**
     * Both mode switches only set the flag, the amount visibility and the labels; existing text
     * changes on the next refresh or default message.
     */
    public void initCashierViews() {
        cashierMode = true;
        amountView.setVisibility(View.GONE);
        valueView.initCashierViews();
    }

    public void initGoldViews() {
        cashierMode = false;
        amountView.setVisibility(View.VISIBLE);
        valueView.initGoldViews();
    }

    public boolean isInEdit() {
        return editing;
    }

    /**
     * With special input support and underlined text, hiding the keyboard alone ends the edit and
     * the field keeps its focus. Otherwise an empty field ends the edit, the edit button comes
     * back unless switched off, and the field loses focus and focusability until clear restores
     * them.
     */
    public void onSoftKeyboardHide() {
        // 特殊输入法，点击ok键关闭键盘
        if (specialInputSupported && GoldWord.hasUnderline(editText.getEditableText())) {
            textChangeListener.onEditEnd();
        } else {
            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                if (textChangeListener != null) {
                    textChangeListener.onEditEnd();
                }
            }
            ConfigManager.init();
            if (!"off".equalsIgnoreCase(ConfigManager.getConfig("GoldWord_EditButtonStatus", "on"))) {
                editButton.setVisibility(View.VISIBLE);
            }
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            editText.clearFocus();
        }
    }

    public void onSoftKeyboardShow() {

    }

    /**
     * A null word leaves everything as it is, so setTemplate can call this before any data is
     * bound.
     */
    public void refresh(WordDetailVO wordDetail, GoldQuotation quota, boolean closeKeyboard) {
        if (wordDetail == null) {
            return;
        }
        editText.setTypeface(FontManager.getInstance().getTypeface(wordDetail.unicode));
        Editable wordEditable = editText.getEditableText();
        String wordStr = wordEditable.toString();
        // Accessibility reads the word, or the tips text when the word is empty.
        editText
            .setContentDescription(TextUtils.isEmpty(wordDetail.word) ? wordDetail.tips : wordDetail.word);
        // The field is rewritten only when the decoded code point differs from what it shows, and
        // editWatcher is detached for the write so the bind is not handled as user input; the same
        // text causes neither a write nor a fade.
        if (!TextUtils.equals(Misc.decodeHexCodePoint(wordDetail.unicode), wordStr)) {
            editText.removeTextChangedListener(editWatcher);
            editText.setText(Misc.decodeHexCodePoint(wordDetail.unicode));
            editText.addTextChangedListener(editWatcher);
            AUEditText _editText = editText;
            if (animationEnabled) {
                boolean first = firstBind;
                if (first) {
                    firstBind = false;
                }
                // Every change after the first fades the field from 30% to full opacity over 200
                // ms.
                if (!first) {
                    _editText.setAlpha(.3f);
                    PropertyValuesHolder aph = PropertyValuesHolder.ofFloat("alpha", .3f, 1f);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(_editText, aph);
                    animator.setDuration(200L);
                    animator.start();
                }
            }
        }
        if (closeKeyboard) {
            editText.setCursorVisible(false);
            KeyBoardUtil.hideKeyBoard(getContext(), editText);
        }
        this.detail = wordDetail;
        this.quotation = quota;
        remarkText.setTypeface(FontManager.getInstance().goldwordTypeface);
        remarkText.setText(wordDetail.remark);
        quoteLeft.setVisibility(View.VISIBLE);
        quoteRight.setVisibility(View.VISIBLE);
        if (this.detail != null) {
            // Builds the value line with four spans: template text color before the number, gold
            // color plus 1.47× size on it, text color after. indexOf locates the number's first
            // occurrence; for example, text "Worth 12 mg" with number "12" gives spans [0,6),
            // [6,8) and [8,11).
            if (cashierMode) {
                // Cashier mode shows the detail's amount, with 0 when it is empty.
                String postAmount = "0";
                if (!TextUtils.isEmpty(this.detail.amount)) {
                    postAmount = this.detail.amount;
                }
                String text = String.format(getContext().getString(R.string.value_text_format_cashier), postAmount);
                int index = text.indexOf(postAmount);
                SpannableString valueSpanString = new SpannableString(text);
                ForegroundColorSpan valueLight = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
                valueSpanString.setSpan(valueLight, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan valueDark = new ForegroundColorSpan(Color.parseColor(template.descGoldColor));
                valueSpanString.setSpan(valueDark, index, index + postAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.47f);
                valueSpanString.setSpan(sizeSpan, index, index + postAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan valueLight2 = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
                valueSpanString.setSpan(valueLight2, index + postAmount.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueView.setText(valueSpanString);
            } else {
                String post = String.valueOf(this.detail.goldValue);
                String text = String.format(getContext().getString(R.string.value_text_format), post);
                int index = text.indexOf(post);
                SpannableString valueSpanString = new SpannableString(text);
                ForegroundColorSpan valueLight = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
                valueSpanString.setSpan(valueLight, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan valueDark = new ForegroundColorSpan(Color.parseColor(template.descGoldColor));
                valueSpanString.setSpan(valueDark, index, index + post.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.47f);
                valueSpanString.setSpan(sizeSpan, index, index + post.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan valueLight2 = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
                valueSpanString.setSpan(valueLight2, index + post.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueView.setText(valueSpanString);
            }
        }
        // Runs last so the money line uses the quotation stored above.
        updateMoney();
    }

    /**
     * The divider shows only for BLACK_GOLD, while the remark color is fixed for all templates.
     * The closing refresh repaints the bound word in the new colors and leaves the keyboard alone.
     */
    public void setTemplate(Template template) {
        this.template = template;
        if (this.template != Template.BLACK_GOLD) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        remarkText.setTextColor(Color.parseColor("#DAB677"));
        valueView.setTextColor(Color.parseColor(template.descTextColor));
        amountView.setTextColor(Color.parseColor(template.descTextColor));
        refresh(detail, quotation, false);
    }

    public void setTextChangeListener(ITextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Same span layout as refresh with the number fixed at 0; the one-character highlight covers
     * exactly that 0.
     */
    public void showCashierDefaultMessage() {
        String amountText = "0";
        String text = String.format(getContext().getString(R.string.value_text_format_cashier), amountText);
        int index = text.indexOf(amountText);
        SpannableString valueSpanString = new SpannableString(text);
        ForegroundColorSpan valueLight = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
        valueSpanString.setSpan(valueLight, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan valueDark = new ForegroundColorSpan(Color.parseColor(template.descGoldColor));
        valueSpanString.setSpan(valueDark, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.47f);
        valueSpanString.setSpan(sizeSpan, index, index + amountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan valueLight2 = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
        valueSpanString.setSpan(valueLight2, index + amountText.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueView.setText(valueSpanString);
    }

    /**
     * Outside cashier mode this resets both lines: the money line to 0.00 and the value line to a
     * highlighted 0.
     */
    public void showDefaultMessage() {
        if (cashierMode) {
            showCashierDefaultMessage();
        } else {
            String text = String.format(getContext().getString(R.string.money_text_format), "0.00");
            amountView.setTextColor(Color.parseColor(template.descTextColor));
            amountView.setText(text);
            String valueText = "0";
            String text1 = String.format(getContext().getString(R.string.value_text_format), valueText);
            int index = text1.indexOf(valueText);
            SpannableString valueSpanString = new SpannableString(text1);
            ForegroundColorSpan valueLight = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
            valueSpanString.setSpan(valueLight, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan valueDark = new ForegroundColorSpan(Color.parseColor(template.descGoldColor));
            valueSpanString.setSpan(valueDark, index, index + valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.47f);
            valueSpanString.setSpan(sizeSpan, index, index + valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan valueLight2 = new ForegroundColorSpan(Color.parseColor(template.descTextColor));
            valueSpanString.setSpan(valueLight2, index + valueText.length(), text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            valueView.setText(valueSpanString);
        }
    }

    /**
     * The amount spinner uses the template text color and the value spinner the gold color; each
     * stays until the next setText on that child.
     */
    public void showLoading() {
        amountView.showLoading(Color.parseColor(template.descTextColor));
        valueView.showLoading(Color.parseColor(template.descGoldColor));
    }

    /**
     * Without a quotation the money line shows loading; with one, the price must be a decimal
     * string, as new BigDecimal throws NumberFormatException otherwise, and
     * getAmtByMilligramsWithRoundUp turns goldValue into the shown amount.
     */
    public void updateMoney() {
        if (detail == null || cashierMode) {
            return;
        }
        if (quotation == null) {
            amountView.showLoading(Color.parseColor(template.descTextColor));
        } else {
            String goldyear = quotation.price;
            BigDecimal amountBigValue = getAmtByMilligramsWithRoundUp(detail.goldValue, new BigDecimal(goldyear));
            String amountStringValue = amountBigValue.toString();
            String text = String.format(getContext().getString(R.string.money_text_format), amountStringValue);
            amountView.setTextColor(Color.parseColor(template.descTextColor));
            amountView.setText(text);

        }
    }

    /**
     * A null quotation puts the money line back into loading.
     */
    public void updateMoney(GoldQuotation price) {
        this.quotation = price;
        updateMoney();
    }
}
