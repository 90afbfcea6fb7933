package com.alipay.android.phone.messageboxapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.messagebox.action.ActionHelper;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobilebill.core.model.payhelper.PayHelperMenuPB;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill list's bottom menu bar: one entry per menu, side by side. An entry with sub menus opens
 * them in a list dialog; any other entry opens its actionParam link.
 */
public class MsgBoxMenuBar extends LinearLayout {

    public MsgBoxMenuBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MsgBoxMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMenu(List<PayHelperMenuPB> menus) {
        removeAllViews();
        for (final PayHelperMenuPB menu : menus) {
            TextView item = new TextView(getContext());
            item.setText(menu.name);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(menu);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void onMenuClick(PayHelperMenuPB menu) {
        final List<PayHelperMenuPB> subMenus = menu.subMenu;
        if (subMenus == null || subMenus.isEmpty()) {
            if (menu.actionParam != null) {
                ActionHelper.handleAction(menu.actionParam, null, null);
            }
            return;
        }
        ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
        for (PayHelperMenuPB sub : subMenus) {
            items.add(new PopMenuItem(sub.name));
        }
        final AUListDialog dialog = new AUListDialog(items, getContext());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                onMenuClick(subMenus.get(position));
            }
        });
        dialog.show();
    }
}
