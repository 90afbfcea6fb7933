/*
 * Handles a tap on a photo's delete control: removes the entry at the fixed position from the grid
 * adapter's image list, redraws the grid, and logs a behaviour event.
 */
package com.alipay.android.phone.wealth.tally.photoselector;

import android.view.View;

import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

/**
 * Holds the adapter and the index captured when the listener was built, so the index is not
 * re-read at tap time.
 */
final class DeletePhotoListener implements View.OnClickListener {
    final GridAdapter adapter;
    final int position;

    DeletePhotoListener(GridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.imageInfos.remove(position);
        adapter.notifyDataSetChanged();
        TallyUtil.logBehaviourEvent("UC-JZB-C44", BehaviourIdEnum.SLIDED.getDes(),
            "delPicture");
    }
}
