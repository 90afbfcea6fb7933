/*
 * Shows the tip text from the host above the codes on the UI thread and, when a URL comes with it,
 * makes the detail link open that schema. An empty tip changes nothing, so the previous text and
 * link stay as they were.
 */
package com.alipay.android.phone.wallet.standalone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.standalone.util.ActionDispatcher;

final class TipUpdater implements Runnable {
    final BarcodeFragment fragment;
    final String           tipText;
    final String           tipUrl;

    TipUpdater(BarcodeFragment fragment, String tipText, String tipUrl) {
        this.fragment = fragment;
        this.tipText = tipText;
        this.tipUrl = tipUrl;
    }

    @Override
    public void run() {
        if (fragment.textHintTop != null
                && fragment.textHintDetail != null) {
            if (!TextUtils.isEmpty(tipText)) {
                fragment.textHintTop.setText(tipText);
                if (!TextUtils.isEmpty(tipUrl)) {
                    fragment.textHintDetail.setVisibility(View.VISIBLE);
                    // The URL is passed through unchanged as the schema for ACTION_JUMP_SCHEMA
                    // when the detail link is tapped.
                    fragment.textHintDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_SCHEMA", tipUrl);
                            ActionDispatcher.getInstance().dispatch(fragment.getContext(), "ACTION_JUMP_SCHEMA", bundle);
                        }
                    });
                } else {
                    // Without a URL, the detail link is hidden and its listener cleared, so a link
                    // from an earlier tip cannot fire.
                    fragment.textHintDetail.setVisibility(View.GONE);
                    fragment.textHintDetail.setOnClickListener(null);
                }
            }
        }
    }
}
