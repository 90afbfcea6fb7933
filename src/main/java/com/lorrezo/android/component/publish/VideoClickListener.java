/*
 * Click handler for the video entry: it logs the click, starts video-only picking with the
 * pre-post response kept since construction, then dismisses the panel, which clears its icons.
 */
package com.lorrezo.android.component.publish;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontentprod.common.service.rpc.result.PrePostCreateResp;

class VideoClickListener implements View.OnClickListener {
    final PublishContentPanel panel;
    final PrePostCreateResp data;

    VideoClickListener(PublishContentPanel panel, PrePostCreateResp data) {
        this.panel = panel;
    	this.data = data;
    }

    @Override
    public void onClick(View view)
    {
        SpmMonitorWrap.behaviorClick(view.getContext(), "c17748.d31870");
        panel.startMediaPublish(data, true);
        panel.dismiss();
    }

}
