/*
 * Shows the locally cached HTTP DNS answer for one fixed gateway host. onCreate inflates the
 * layout, and initView finds the text view and starts a GetDnsTask. The task calls getDnsInfos off
 * the main thread and puts the result into the text view, showing "{}" when the result is empty.
 */
package com.alipay.mobile.common.eastereggs.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.eastereggs.api.R;
import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.common.transport.httpdns.HttpDns;
import com.alipay.mobile.common.transport.httpdns.HttpdnsIPEntry;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.Arrays;

public class HttpdnsActivity extends BaseActivity {
    private static final String TAG = "HttpdnsActivity";
    private APTextView iplistTextView;
    private static final String gwHost = "gateway.example";
    /**
     * Returns the CNAME if one is set, otherwise the IP entries as "ip:port" strings joined by
     * commas. It returns "" when there is no DNS client, no local record, no entry array or an
     * empty one, or when any throwable is raised. Example: entries A and B build "A,B," and are
     * trimmed to "A,B".
     */
    private String getDnsInfos(String host) {
        LogCatUtil.info(TAG, "getDnsInfos host=" + host);
        AlipayHttpDnsClient alipayHttpDnsClient = AlipayHttpDnsClient.getDnsClient();
        if (alipayHttpDnsClient == null) {
            LogCatUtil.info(TAG, "getDnsInfos. dnsClient is null.");
            return "";
        }
        try {
            // queryLocalIPByHost reads the client's local record for the host; no other lookup is
            // made here.
            HttpDns.HttpdnsIP ipInfoByHost = alipayHttpDnsClient.queryLocalIPByHost(host);

            if (ipInfoByHost == null) {
                LogCatUtil.debug(TAG, "getDnsInfos.  ipInfoByHost is null.");
                return "";
            }


            // A non-empty CNAME wins, and the IP entries are not read at all.
            if (!TextUtils.isEmpty(ipInfoByHost.getCname())) {
                LogCatUtil.debug(TAG, "cname is available,cname:" + ipInfoByHost.getCname());
                return ipInfoByHost.getCname();
            }

            if (ipInfoByHost.getIpEntries() != null) {

                StringBuilder ipsBuilder = new StringBuilder();
                HttpdnsIPEntry[] ips = ipInfoByHost.getIpEntries();
                LogCatUtil.debug(TAG, "getDnsInfos,host:" + host + ",ips:" + Arrays.deepToString(ips));
                for (int i = 0; i < ips.length; i++) {
                    ipsBuilder.append(ips[i].getIpWithPort()).append(",");
                }
                // Removes the trailing comma. The zero-length guard avoids calling substring(0,
                // -1) on an empty builder.
                return ips.length > 0 ? ipsBuilder.substring(0, ipsBuilder.length() - 1) : "";
            }
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, e);
        }
        return "";
    }

    private void initView() {
        iplistTextView = (APTextView)findViewById(R.id.easter_eggs_httpdns_iplist_tv);
        new GetDnsTask(gwHost).execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easter_eggs_httpdns);
        initView();
    }

    /**
     * The host comes in through the constructor; any arguments passed to execute are ignored.
     */
    class GetDnsTask extends AsyncTask<String, Void, String> {

        String hostName;

        public GetDnsTask(String str_host) {
            hostName = str_host;
        }

        @Override
        protected String doInBackground(String... strings) {
            String iplist = getDnsInfos(hostName);
            return iplist;
        }

        @Override
        protected void onPostExecute(String o) {
            if(TextUtils.isEmpty(o)){
                o = "{}";
            }
            iplistTextView.setText(o);
        }
    }
}
