/*
 * Registers two JavaScript bridge actions with the H5 container and answers them. The pay action
 * reads fields from the page's parameters and joins them into a key="value" string joined by
 * ampersands. It sends that string to the page as a pre-pay event, then hands it to the phone
 * cashier service along with a callback tied to the bridge context. The device-info action returns
 * a device identifier keyed by the requested type. handleEvent returns true on every path.
 */
package com.alipay.mobile.phonecashier;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.TidHelper;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

import java.net.URLEncoder;

public class H5PayPlugin extends H5SimplePlugin {
    public static final String SPSAFEPAY_JSAPI_PAYBIZREQ = "spsafepay.paywithbizreqdata";
    public static final String SPSAFEPAY_JSAPI_GETDEVINFO = "spsafepay.getdevinfo";

    public H5PayPlugin() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // The container only routes actions added to the filter here to handleEvent, so these
        // strings must match the constants compared there.
        filter.addAction("spsafepay.paywithbizreqdata");
        filter.addAction("spsafepay.getdevinfo");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String event_action = event.getAction();
        if (SPSAFEPAY_JSAPI_PAYBIZREQ.equals(event_action)) {
            JSONObject event_param = event.getParam();
            if (event_param != null) {
                // Absent keys default to the empty string, so every field still appears in the
                // built string, e.g. biz_type="".
                String biz_reqData = H5Utils.getString(event_param,"biz_reqdata","");
                String biz_type = H5Utils.getString(event_param,"biz_type","");
                String biz_sub_type = H5Utils.getString(event_param,"biz_sub_type","");
                String biz_identity = H5Utils.getString(event_param,"biz_identity","");
                String biz_scene = H5Utils.getString(event_param,"biz_scene","");
                String display_pay_result = H5Utils.getString(event_param,"display_pay_result","");

                try {

                    // biz_reqdata is Base64-encoded without line breaks, then URL-encoded, so its
                    // content cannot break the quoted, ampersand-joined format; the other fields
                    // are inserted as given. If either step throws, the value stays at whatever
                    // stage it had reached.
                    biz_reqData = Base64.encodeToString(biz_reqData.getBytes(),
                            Base64.NO_WRAP);
                    biz_reqData = URLEncoder.encode(biz_reqData,
                            "utf8");
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }

                // With biz_type "a" and the rest empty, the result begins
                // biz_reqdata="…"&biz_type="a"&biz_sub_type="" and continues to
                // display_pay_result="".
                String params = "biz_reqdata=\""+biz_reqData+"\"";

                params = params+ "&biz_type=\""+biz_type+"\"";

                params = params+ "&biz_sub_type=\""+biz_sub_type+"\"";

                params = params+ "&biz_identity=\""+biz_identity+"\"";

                params = params+ "&biz_scene=\""+biz_scene+"\"";

                params = params+ "&display_pay_result=\""+display_pay_result+"\"";

                // The callback holds this plugin and the bridge context so the pay outcome can
                // later be reported back to the calling page.
                PayResultCallback mCallback = new PayResultCallback(this, context);
                H5Page h5page = event.getH5page();
                if (h5page != null) {
                    JSONObject params2 = new JSONObject();
                    params2.put("orderStr", params);
                    // The page gets the exact string passed to boot under orderStr before payment
                    // starts; this step is skipped when the event carries no page.
                    h5page.sendEvent(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT, params2);
                }
                PhoneCashierServcie phoneCashierService = (PhoneCashierServcie)LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(PhoneCashierServcie.class.getName());

                phoneCashierService.boot(params, mCallback);
            }
        }else if(SPSAFEPAY_JSAPI_GETDEVINFO.equals(event_action)){

            JSONObject event_param = event.getParam();
            if (event_param != null) {

                String type = H5Utils.getString(event_param,"type","");

                // An empty type returns without sending any bridge result.
                if( TextUtils.isEmpty( type ) ){
                    return true;
                }

                String deviceinfo = "";
                // Only "tid" is looked up; any other type gets a response of that type mapped to
                // an empty string.
                if( TextUtils.equals(type, "tid") ){
                    TidHelper helper = TidHelper.z(MspAssistUtil.getContext());
                    deviceinfo = helper.getTid();
                }

                JSONObject response = new JSONObject();
                // For type "tid" this sends {"tid": <tid>}, with a null or empty tid sent as "".
                response.put(type, TextUtils.isEmpty(deviceinfo ) ?"":deviceinfo);
                context.sendBridgeResult(response);

            }

        }


        // Unmatched actions and null parameters also land here, with no bridge result sent.
        return true;
    }
}
