/*
 * Click listener that opens the row model's actionUrl through ActionHelper.handleAction, passing a
 * null template code and message id, so a failed scheme report carries neither.
 */
package com.alipay.messagebox.birdview;

import android.view.View;

import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.messagebox.action.ActionHelper;

final class OpenActionUrlClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        ActionHelper.handleAction(model.actionUrl, null, null);
    }

    OpenActionUrlClickListener(BirdViewHolder birdviewholder, ItemTypeModel itemtypemodel)
    {
        this.holder = birdviewholder;
        this.model = itemtypemodel;
    }

    final BirdViewHolder holder;
    final ItemTypeModel model;
}
