package telvilix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

/**
 * Opens the captured URL in a viewer when the dialog's positive button is pressed. An empty URL
 * does nothing.
 */
public final class OperationDownloadListener implements APNoticePopDialog.OnClickPositiveListener {
    final String val$url;

    public OperationDownloadListener(String str) {
        this.val$url = str;
    }

    @Override
    public final void onClick() {
        String str = this.val$url;
        if (StringUtils.isNotEmpty(str)) {
            if (!str.startsWith("http://") && !str.startsWith("https://")) {
                str = "http://" + str;
            }
            try {
                AlipayUtils.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            } catch (ActivityNotFoundException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
    }
}
