/*
 * Shows one bill entry as a horizontal row. onFinishInflate binds the child views by id.
 * setContentData fills them from a TallyFlow, looking up the category in the in-memory cache to
 * get an icon and a fallback title. The amount is prefixed according to its tally class, and its
 * text shrinks as the formatted amount gets longer. The numbered overload fills the row the same
 * way, then replaces the category icon area with a sequence number.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyConst.TALLYCLASS;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APTextView;

public class TallyDayBillItem extends LinearLayout{
    
    private ImageView icon;
    private ImageView source;
    private TextView seq;
    private APTextView title;
    private TextView amount;
    private View iconContainer;

    public TallyDayBillItem(Context context) {
        super(context);
    }
    
    public TallyDayBillItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup assumes the inflated layout has these ids. title must be an APTextView,
        // because setSupportEmoji is called on it straight away.
        icon = (ImageView) findViewById(R.id.icon);
        source = (ImageView) findViewById(R.id.source);
        seq = (TextView) findViewById(R.id.seq);
        title = (APTextView) findViewById(R.id.title);
        title.setSupportEmoji(true);
        amount = (TextView) findViewById(R.id.amount);
        iconContainer = findViewById(R.id.icon_container);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Sets the text only; sign and size from setContentData are not recomputed.
     */
    public void setAmount(String amount){
        this.amount.setText(amount);
    }
    
    public void setAmountTextClor(int textColor){
        amount.setTextColor(textColor);
    }
    
    public void setContentData(TallyFlow tallyFlow){
        // Restores icon-mode visibility, so a row filled earlier by the numbered overload shows
        // its icon again.
        iconContainer.setVisibility(VISIBLE);
        seq.setVisibility(GONE);
        // When the cache has no category, the icon falls back to the push icon resource for an
        // empty id.
        TallyCategory category = TallyMemoryCacheSingleton.getInstance().getCategory(tallyFlow.getCategoryUuid());
        if(category != null){
            icon.setBackgroundResource(TallyConst.getPushIconRes(category.getIconId()));
        }else{
            icon.setBackgroundResource(TallyConst.getPushIconRes(""));
        }
        // Title priority: a non-empty remark, cut to its first 140 characters plus "..." when
        // longer; otherwise the category name; otherwise the default string.
        if(!TallyUtil.isEmptyString(tallyFlow.getRemark())){
            if(tallyFlow.getRemark().length()>140){
                title.setText(tallyFlow.getRemark().substring(0,140)+"...");
            }else{
                title.setText(tallyFlow.getRemark());
            }
        }else{
            if(category != null){
                title.setText(category.getName());
            }else{
                title.setText(getContext().getString(R.string.tally_normal));
            }
        }
        // The source marker appears only when the flow's image array is non-empty.
        if(!TallyUtil.isListEmpty(tallyFlow.convertAndGetImageArray())){
            source.setVisibility(View.VISIBLE);
        }else{
            source.setVisibility(View.GONE);
        }
        String amount=MoneyUtil.formatMoney(tallyFlow.getAmount());
        // Expense gets "-", income "+", neutral no prefix, and any other class "!".
        if(TALLYCLASS.EXPENSE.equals(tallyFlow.getTallyClass())){
            this.amount.setText("-"+amount);
        }else if(TALLYCLASS.INCOME.equals(tallyFlow.getTallyClass())){
            this.amount.setText("+"+amount);
        }else if(TALLYCLASS.NEUTRAL.equals(tallyFlow.getTallyClass())){
            this.amount.setText(amount);
        }else{
            this.amount.setText("!"+amount);
        }
        // The size follows the formatted amount's length without its prefix: more than 9
        // characters gives 10sp, exactly 9 gives 11sp, exactly 8 gives 13sp, and 7 or fewer gives
        // 16sp. Example: a 9-character amount gets 11sp.
        if(amount.length()>9){
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }else if(amount.length()>8){
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        }else if(amount.length()>7){
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        }else{
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }
        // The background depends only on the tally class, not on the category.
        iconContainer.setBackgroundResource(TallyConst.getCategoryCoverByTallyClass(tallyFlow.getTallyClass()));
    }
    
    public void setContentData(TallyFlow tallyFlow,int num,int rescolor){
        // Must run first, because the one-argument version shows iconContainer and hides seq, and
        // both are reversed here. rescolor goes straight to setTextColor, so it must be a colour
        // value, not a resource id.
        setContentData(tallyFlow);
        iconContainer.setVisibility(GONE);
        seq.setVisibility(View.VISIBLE);
        seq.setText(String.valueOf(num));
        seq.setTextColor(rescolor);
    }
    
    public void setIcon(int rid){
        icon.setBackgroundResource(rid);
    }
    
    public void setIconContainer(int rid){
        iconContainer.setBackgroundResource(rid);
    }
    
    public void setTitle(String text){
        title.setText(text);
    }

}
