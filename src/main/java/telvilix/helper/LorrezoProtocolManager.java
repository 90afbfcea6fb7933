package telvilix.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The user agreement that buying a voucher needs: which agreement (the version that requests
 * carry), the agreements to show as links, and whether the user has signed it, as the server
 * last reported.
 */
public final class LorrezoProtocolManager {
    private static final LorrezoProtocolManager INSTANCE = new LorrezoProtocolManager();

    /** The agreement of the requests and the agreements to show. */
    public static class ProtocolConfig {
        public String userProtocol;
        public List<ProtocolConfigModel> protocols = new ArrayList<ProtocolConfigModel>();
    }

    public final ProtocolConfig config = new ProtocolConfig();
    /** Signed in this run. */
    public boolean signed;
    /** The server's sign state, "1" for signed. */
    public String signStatus;
    /** The agreements as links, for the dialog. */
    public String protocolHtml;

    private LorrezoProtocolManager() {
    }

    public static LorrezoProtocolManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSigned(String status) {
        return "1".equals(status);
    }

    /** Takes the server's answer on an agreement over. */
    public void updateSignStatus(Context context, String userProtocol, boolean isSigned) {
        if (userProtocol != null) {
            config.userProtocol = userProtocol;
        }
        signed = isSigned;
        signStatus = isSigned ? "1" : "0";
    }

    /** Asks the user to accept the agreements ({@link #protocolHtml}) before going on. */
    public void showProtocolDialog(Activity activity, String title, String message,
                                   APNoticePopDialog.OnClickPositiveListener positive,
                                   APNoticePopDialog.OnClickNegativeListener negative) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String html = (message == null ? "" : message) + (protocolHtml == null ? "" : protocolHtml);
        APNoticePopDialog dialog = new APNoticePopDialog(activity, title, Html.fromHtml(html),
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel));
        dialog.setPositiveListener(positive);
        dialog.setNegativeListener(negative);
        dialog.show();
    }
}
