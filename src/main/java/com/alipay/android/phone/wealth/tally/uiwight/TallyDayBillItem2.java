/*
 * Same bill entry row as the LinearLayout version, built on a RelativeLayout. onFinishInflate
 * binds the child views by id. setContentData fills them from a TallyFlow, using the cached
 * category for the icon and a fallback title. The amount's sign comes from its tally class and its
 * text size from setAmountTextSize. The numbered overload calls setContentData and then replaces
 * the icon area with a coloured sequence number.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class TallyDayBillItem2 extends RelativeLayout{
    
    private ImageView icon;
    private ImageView source;
    private TextView seq;
    private APTextView title;
    private TextView amount;
    private View iconContainer;

    public TallyDayBillItem2(Context context) {
        super(context);
    }
    
    public TallyDayBillItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup assumes the inflated layout has these ids. title has to be an APTextView,
        // because emoji support is switched on at once.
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
     * Sets the text only; no prefix or resizing is applied.
     */
    public void setAmount(String amount){
        this.amount.setText(amount);
    }
    
    public void setAmountTextClor(int textColor){
        amount.setTextColor(textColor);
    }
    
    private void setAmountTextSize(String amount) {
        // Takes the unsigned formatted amount. More than 9 characters gives 10sp, exactly 9 gives
        // 11sp, exactly 8 gives 13sp, and anything shorter gives 16sp. Example: an 8-character
        // amount gets 13sp.
        if (amount.length() > 9) {
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else if (amount.length() > 8) {
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else if (amount.length() > 7) {
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            this.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }
    
    public void setContentData(TallyFlow tallyFlow){
        // Resets to icon mode, so a row previously filled by the numbered overload shows its icon
        // again.
        iconContainer.setVisibility(VISIBLE);
        seq.setVisibility(GONE);
        // A missing category falls back to the push icon resource for an empty id and, further
        // down, to the category-less title.
        TallyCategory category = TallyMemoryCacheSingleton.getInstance().getCategory(tallyFlow.getCategoryUuid());
        if(category != null){
            icon.setBackgroundResource(TallyConst.getPushIconRes(category.getIconId()));
        }else{
            icon.setBackgroundResource(TallyConst.getPushIconRes(""));
        }
        // A non-empty remark wins, cut to 140 characters plus "..." when longer. An empty remark
        // falls back to the category name, or to the default string when there is no category.
        if(!TallyUtil.isEmptyString(tallyFlow.getRemark())){
            if(tallyFlow.getRemark().length()>140){
                title.setText(tallyFlow.getRemark().substring(0,140)+"...");
            } else {
                title.setText(tallyFlow.getRemark());
            }
        } else {
            if(category != null){
                title.setText(category.getName());
            }else{
                title.setText(getContext().getString(R.string.tally_normal));
            }
        }
        // The source marker is visible only when the flow carries at least one image.
        if(!TallyUtil.isListEmpty(tallyFlow.convertAndGetImageArray())){
            source.setVisibility(View.VISIBLE);
        }else{
            source.setVisibility(View.GONE);
        }
        String amount=MoneyUtil.formatMoney(tallyFlow.getAmount());
        // Expense shows "-", income "+", neutral nothing, and any other class "!" in front of the
        // amount.
        if(TALLYCLASS.EXPENSE.equals(tallyFlow.getTallyClass())){
            this.amount.setText("-"+amount);
        }else if(TALLYCLASS.INCOME.equals(tallyFlow.getTallyClass())){
            this.amount.setText("+"+amount);
        }else if(TALLYCLASS.NEUTRAL.equals(tallyFlow.getTallyClass())){
            this.amount.setText(amount);
        }else{
            this.amount.setText("!"+amount);
        }
        // Sized from the amount without its prefix, so the sign never affects the chosen size.
        setAmountTextSize(amount);
        // The background is picked by tally class alone, independent of the category icon.
        iconContainer.setBackgroundResource(TallyConst.getCategoryCoverByTallyClass(tallyFlow.getTallyClass()));
    }
    
    public void setContentData(TallyFlow tallyFlow,int num,int rescolor){
        // Must come first, because it shows iconContainer and hides seq, and both are swapped back
        // here. rescolor is passed to setTextColor, so it is a colour value, not a resource id.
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
