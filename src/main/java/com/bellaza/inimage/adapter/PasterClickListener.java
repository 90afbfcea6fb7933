/*
 * Handles a tap on a paster row. If the paster's url is already cached locally, it reports the
 * selection through the adapter's listener. Otherwise it starts the download, which shows progress
 * on the tapped row's progress bar. The paster, holder and position are captured when the row is
 * bound.
 */
package com.bellaza.inimage.adapter;

import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.bean.BeanDataPaster;

class PasterClickListener implements View.OnClickListener {
    final PasterAdapter adapter;
    final BeanDataPaster paster;
    final PasterViewHolder holder;
    final int position;

    PasterClickListener(PasterAdapter adapter, BeanDataPaster paster, PasterViewHolder holder, int position) {
        this.adapter = adapter;
        this.paster = paster;
        this.holder = holder;
        this.position = position;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on a cached paster while no listener is set does nothing.
        if (adapter.isCached(paster.url)) { // 已经下载好了资源
            if (adapter.listener != null) {
                adapter.listener.onPasterSelected(position, paster);
            }
        } else {
            // 未下载资源，先下载资源文件
            adapter.downloadPaster(paster, holder.progress, position);
        }
    }
}
