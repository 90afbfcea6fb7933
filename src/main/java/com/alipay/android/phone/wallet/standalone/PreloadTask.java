/*
 * Loads the page's secondary data on a worker thread and hands each piece to a UI-thread updater.
 * It then tells the host the page is open, registers ServiceCallback on the shared dispatcher and
 * requests a tip. The fragment can detach during the work, so the activity is fetched again before
 * each post.
 */
package com.alipay.android.phone.wallet.standalone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.alipay.android.phone.wallet.standalone.util.ActionDispatcher;

final class PreloadTask extends AsyncTask<Object, Object, Object> {
    final BarcodeFragment fragment;

    PreloadTask(BarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Channel area visibility follows loginRequired; promo visibility follows showBalance;
        // tips visibility follows offline.
        int loginVisibility = StandaloneConfig.getInstance().loginRequired ? View.VISIBLE : View.INVISIBLE;
        Activity activity = fragment.getActivity();
        // A null activity means the fragment is detached; the task stops without posting anything
        // or contacting the host.
        if (activity == null) return null;
        Bitmap bankBmp = StandaloneConfig.loadBitmap(activity, StandaloneConfig.getInstance().bankCode);
        String bankName = StandaloneConfig.getInstance().bankName;
        activity.runOnUiThread(new ChannelInfoUpdater(fragment , loginVisibility, bankBmp, bankName));

        int promoVisibility = StandaloneConfig.getInstance().showBalance ? View.VISIBLE : View.INVISIBLE;
        activity = fragment.getActivity();
        if (activity == null) return null;
        Bitmap promoBmp = StandaloneConfig.loadBitmap(activity, StandaloneConfig.getInstance().userId);
        String promoText = StandaloneConfig.getInstance().cardNo;
        String promoSubText = StandaloneConfig.getInstance().sessionId;
        activity.runOnUiThread(new BarcodePromoUpdater(fragment , promoVisibility, promoText, promoSubText, promoBmp));

        int tipsVisibility = StandaloneConfig.getInstance().offline ? View.VISIBLE : View.INVISIBLE;
        String tipsText = StandaloneConfig.getInstance().theme;
        activity = fragment.getActivity();
        if (activity == null) return null;
        activity.runOnUiThread(new DisplayTipsUpdater(fragment , tipsVisibility, tipsText));

        ActionDispatcher.getInstance().dispatch(fragment.getContext(), "ACTION_NOTIFY_BARCODE_PAGE_OPEN", null);

        // The callback is installed before ACTION_GET_TIP, so the tip result can reach
        // ServiceCallback.
        ActionDispatcher.getInstance().callback = new ServiceCallback(fragment);
        ActionDispatcher.getInstance().dispatch(fragment.getContext(), "ACTION_GET_TIP", null);

        return null;
    }
}
