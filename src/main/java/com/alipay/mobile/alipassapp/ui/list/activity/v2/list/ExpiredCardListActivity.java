/*
 * The expired card list. It reports "PAST" so its items bind in expired mode, and on long press it
 * offers a single delete option for deletable cards.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.os.Bundle;
import android.view.View;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.antui.dialog.AUListDialog;

import java.util.ArrayList;

public class ExpiredCardListActivity extends BaseCardListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean onItemLongClick(View view, final PassListInfoDTO dto) {
        // Unlike the current list, picking the option deletes right away, with no confirmation
        // dialog in between.
        if (dto.isSupportDelete) {
            ArrayList<String> choices = new ArrayList<String>();
            choices.add(getString(R.string.alipass_delete_invalid_confirm));
            final AUListDialog alipassDialog = new AUListDialog(this, choices);
            alipassDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {

                @Override
                public void onItemClick(int index) {
                  doDeleteCard(ExpiredCardListActivity.this, dto.passId, dto.belongSet);
                }
            });
            alipassDialog.show();
        }
        return true;
    }

    @Override
    protected String getItemOnClickSpmId() {
        return "a144.b1503.c2626.%d";
    }

    @Override
    public String getPageSpmId() {
        return "a144.b1503";
    }

    @Override
    protected String getTimeStatus() {
        // This "PAST" value makes onBindContent pass true to CardItem.bindData for every item in
        // this list.
        return "PAST";
    }

    @Override
    protected String getGroupType() {
        return "card";
    }
}
