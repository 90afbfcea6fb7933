/*
 * Turns a list of LogInfo records into list rows built on APMultiTextTableView, reusing inflated
 * rows through a ViewHolder kept in each view's tag. Callers supply the records with setDatas and
 * the card with setCardInfo. Each row's text, visibility and amount colour come from one LogInfo,
 * and the card type decides whether the location line can appear.
 */
package com.alipay.mobile.nfc.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.nfc.R;
import com.alipay.nfc.model.CardInfo;
import com.alipay.nfc.model.CardTypeEnum;
import com.alipay.nfc.model.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class LastTenRecordListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setDatas replaces this list.
     */
    private List<LogInfo>   datas = new ArrayList<LogInfo>();

    private final LayoutInflater inflater;
    private final Context context;

    /**
     * Must be set through setCardInfo before any row is bound, because initData reads its card
     * type for every row.
     */
    private CardInfo cardInfo;

    public LastTenRecordListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row layout is inflated and a holder is stored in the tag; recycled
        // views get the holder back from the tag and skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_last_ten_record, null);
            holder.itemView = (APMultiTextTableView) convertView.findViewById(R.id.item_record);
            initUI(holder.itemView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        initData(holder.itemView, (LogInfo)getItem(position));
        return convertView;
    }

    private void initUI(APTableView itemView) {

    }

    private void initData(APMultiTextTableView itemView, LogInfo logInfo) {
        // A null or empty operation type hides the left text, so no blank line is shown.
        if(TextUtils.isEmpty(logInfo.getOptype())){
            itemView.getLeftTextView().setVisibility(View.GONE);
        }else{
            itemView.getLeftTextView().setVisibility(View.VISIBLE);
            itemView.setLeftText(logInfo.getOptype());
        }
        // Transfer cards never show the location line; other cards show it only when a location is
        // present.
        if(CardTypeEnum.TransferCard== cardInfo.getCard_type()) {
            itemView.getmLeftTextView2().setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(logInfo.getLocation())) {
                itemView.getmLeftTextView2().setVisibility(View.GONE);
            } else {
                itemView.setLeftText2(logInfo.getLocation());
            }
        }
        itemView.setLeftText3(logInfo.getDatetime());
        itemView.setRightText(logInfo.getCash());
        ColorStateList cs;
        // The amount's colour follows its sign prefix: "+10.00" is green, "-3.50" is orange, and
        // anything else, such as "0.00", is gray. The amount must not be null here.
        if(logInfo.getCash().startsWith("+")){
            cs = context.getResources().getColorStateList(R.color.colorGreen);
        }else if(logInfo.getCash().startsWith("-")){
            cs = context.getResources().getColorStateList(R.color.colorOrange);
        }else{
            cs = context.getResources().getColorStateList(R.color.colorGray);
        }
        itemView.getRightTextView().setTextColor(cs);
    }

    public void setCardInfo(CardInfo cardInfo){
        this.cardInfo = cardInfo;
    }
    /**
     * Keeps the caller's list reference as is, without copying it.
     */
    public void setDatas(List<LogInfo> datas){
        this.datas = datas;
    }
    class ViewHolder{
        APMultiTextTableView itemView;
    }
}
