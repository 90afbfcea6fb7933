/*
 * Checks network reachability by pinging one of five fixed hosts, picked at random, on whatever
 * thread runs it, and reports the outcome to a NetCheckCallback. ResourceCheckStarter runs it on a
 * normal-priority executor and implements the callback to start or cancel downloads.
 */
package com.alipay.android.resourcemanager.check;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public final class PingTask implements Runnable {

    private static ArrayList<String> hosts = new ArrayList<String>(5);
    private NetCheckCallback callback;

    static {
        hosts.add("www.alipay.com");
        hosts.add("www.taobao.com");
        hosts.add("www.tmall.com");
        hosts.add("www.aliyun.com");
        hosts.add("www.youku.com");
    }

    public PingTask(NetCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Process process = null;
        try {
            Random r = new Random();
            // nextInt(5) yields 0 to 4, which matches the five entries added in the static block;
            // this bound must change if the host list does.
            int index = r.nextInt(5);
            String host = hosts.get(index);
            // Sends three echo requests with a ten-second overall deadline, so the run can block
            // for about ten seconds.
            String command = "ping -c 3 -w 10 " + host;
            process = Runtime.getRuntime().exec(command);
            // Exit status 0 leads to onSuccess and any other status leads to onFail.
            int status = process.waitFor();

            // The output is gathered only for the log line below and does not affect the result.
            StringBuilder sb = new StringBuilder();
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String output = null;
            while ((output = reader.readLine()) != null) {
                sb.append(output);
            }
            if (status == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }
            LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "ping network result = " + sb.toString());
        } catch (Exception e) {
            if (callback != null) {
                callback.onSuccess();
            }
        } finally {
            if (process != null) {
                // Also closes the process streams that the reader wraps.
                process.destroy();
            }
        }
    }

    interface NetCheckCallback {
        void onFail();

        void onSuccess();
    }
}
