/*
 * Shows a scanned transit card's name, type, number, balance, ride count and owner, read once from
 * the hosting NFCMainActivity's CardInfo when the view is created. onAttach casts the host, and
 * onCreateView inflates, binds views and fills them, in that order. A history row reopens the
 * activity on the last ten records view, and the title bar's back button pops this fragment.
 */
package com.alipay.mobile.nfc.ui.frgment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.ui.NFCMainActivity;
import com.alipay.nfc.model.CardInfo;

import java.util.Map;

public class BusCardFragment extends Fragment {

    private static String TAG = "NFC/BusCard";
    /**
     * Set in onAttach; attaching to any activity other than NFCMainActivity throws
     * ClassCastException.
     */
    NFCMainActivity nfcMainActivity;
    private View mContainView;
    private TextView mTvCardName;
    private TextView mTvCardType;
    private TextView mTvCardNum;
    private TextView mTitleCardBalance;
    private TextView mTvCardBalance;
    private TextView mTvCardUse;
    private TextView mTvCardOwner;
    private View mLCardBalance;
    private View mLCardUse;
    private View mLCardOwner;
    private View mTvCardHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerFactory.getTraceLogger().debug(TAG, "onCreateView");

        mContainView = inflater.inflate(R.layout.fragment_nfc_bus_card, container, false);
        initTitleBar(mContainView);
        // Views must be bound before initData writes into them.
        initViews(mContainView);
        initData();

        return mContainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        nfcMainActivity = (NFCMainActivity)activity;
    }

    private void initData() {
        // A null CardInfo leaves every view as inflated.
        CardInfo cardInfo = nfcMainActivity.getCardInfo();
        if (cardInfo != null) {
            mTvCardName.setText(cardInfo.getBusi_type());
            mTvCardType.setText(cardInfo.getCard_type().getMemo());
            mTvCardNum.setText(cardInfo.getSerl());
            // A null or empty cash value hides the balance row; otherwise the unit is added, for
            // example "8" shows as "8元".
            if(TextUtils.isEmpty(cardInfo.getCash())){
                mLCardBalance.setVisibility(View.GONE);
            }else{
                mLCardBalance.setVisibility(View.VISIBLE);
                mTvCardBalance.setText(cardInfo.getCash() + "元");
            }

            // The ride count follows the same rule, for example "5" shows as "5次".
            if(TextUtils.isEmpty(cardInfo.getCount())){
                mLCardUse.setVisibility(View.GONE);
            }else{
                mLCardUse.setVisibility(View.VISIBLE);
                mTvCardUse.setText(cardInfo.getCount() + "次");
            }
            Map<String, String> params = cardInfo.getParams();
            // The owner row shows only if params is non-null and its "name" value is non-empty.
            if(params!=null&&!TextUtils.isEmpty(params.get("name"))){
                mLCardOwner.setVisibility(View.VISIBLE);
                mTvCardOwner.setText(params.get("name"));
            }else{
                mLCardOwner.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View view) {
        mLCardBalance = view.findViewById(R.id.layout_nfc_bus_card_balance);
        mLCardUse = view.findViewById(R.id.layout_nfc_bus_card_use);
        mLCardOwner = view.findViewById(R.id.layout_nfc_bus_card_owner);
        mTvCardName = (TextView) view.findViewById(R.id.tv_nfc_bus_card_name);
        mTvCardType = (TextView) view.findViewById(R.id.tv_nfc_bus_card_type);
        mTvCardNum = (TextView) view.findViewById(R.id.tv_nfc_bus_card_num);
        mTitleCardBalance = (TextView) view.findViewById(R.id.tv_nfc_bus_card_balance);
        mTvCardBalance = (TextView) view.findViewById(R.id.tv_nfc_bus_card_balance);
        mTvCardUse = (TextView) view.findViewById(R.id.tv_nfc_bus_card_use);
        mTvCardOwner = (TextView) view.findViewById(R.id.tv_nfc_bus_card_owner);
        
        APTableView cardHistoryView = (APTableView) view.findViewById(R.id.btn_last_record);
        cardHistoryView.setBackgroundResource(R.drawable.selector_table_view_bg);
        cardHistoryView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts NFCMainActivity again with the extra that selects the last ten records
                // fragment.
                Intent intent = new Intent();
                intent.putExtra(NFCMainActivity.KEY_CURRENT_FRAGMENT, NFCMainActivity.VALUE_LAST_TEN_RECORD);
                intent.setClass(nfcMainActivity, NFCMainActivity.class);
                nfcMainActivity.startActivity(intent);
            }

        });
    }

    private void initTitleBar (View view) {
        APTitleBar titleBar = (APTitleBar) view.findViewById(R.id.titleBar);
        ImageView mLeftImg = titleBar.getImageBackButton();

        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the host activity's stack.
                nfcMainActivity.popFragment();
            }
        });
    }
}
