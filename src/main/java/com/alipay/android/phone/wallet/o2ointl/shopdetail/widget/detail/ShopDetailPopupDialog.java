package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.detail;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;

/**
 * The shop detail pages' "more" menu, dropped from the title bar's button: share, the shop's QR
 * code and report an error, each only when the page has what it needs (the callback's has*Item);
 * a picked item goes back to the page.
 */
public class ShopDetailPopupDialog {

    /** The menu's items. */
    public enum Type {Share, ShopQrCode, ReportError}

    /** The page that shows the menu: which items it can serve, and what was picked. */
    public interface OnPopupMenuCallback {
        void onPopMenuItemClicked(View view, Type type);

        boolean hasQrCodeItem();

        boolean hasShareItem();

        boolean hasReportErrorItem();
    }

    private final Context context;
    /** The page's spm handler (kept with the menu; the menu logs no event itself). */
    private final IntlSpmHandler spmHandler;
    private final OnPopupMenuCallback callback;

    public ShopDetailPopupDialog(Context context, IntlSpmHandler spmHandler, OnPopupMenuCallback callback) {
        this.context = context;
        this.spmHandler = spmHandler;
        this.callback = callback;
    }

    /** Drops the menu from the anchor; with no item to offer nothing opens. */
    public void show(final View anchor) {
        final ArrayList<Type> types = new ArrayList<Type>();
        ArrayList<MessagePopItem> items = new ArrayList<MessagePopItem>();
        if (callback.hasShareItem()) {
            types.add(Type.Share);
            items.add(new MessagePopItem(context.getString(R.string.share)));
        }
        if (callback.hasQrCodeItem()) {
            types.add(Type.ShopQrCode);
            items.add(new MessagePopItem(context.getString(R.string.shop_qrcode)));
        }
        if (callback.hasReportErrorItem()) {
            types.add(Type.ReportError);
            items.add(new MessagePopItem(context.getString(R.string.report_error)));
        }
        if (items.isEmpty()) {
            return;
        }
        AUFloatMenu menu = new AUFloatMenu(context);
        menu.setOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Type type = types.get(position);
                callback.onPopMenuItemClicked(anchor, type);
            }
        });
        menu.showDrop(anchor, items);
    }
}
