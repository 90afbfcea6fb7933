/*
 * Holds heartbeat settings for a player and, when created, reads the host's VIP and login flags on
 * a background thread.
 */
package com.youku.playerservice.statistics;

import android.os.AsyncTask;

import com.youku.playerservice.Player;

public class HeartBeatReporter {

    Player player;
    /**
     * Sixty seconds, in milliseconds.
     */
    long intervalMillis = 60000L;
    long lastHeartBeatTime;
    int beatCount;

    String sessionId;
    boolean vip;
    boolean login;

    int retryCount ;

    public HeartBeatReporter(Player player) {
        this.player = player;

        // vip and login stay false until the task finishes; if reading isVip throws, isLogin is
        // not read either.
        new AsyncTask<Void, Void, Void>() {
            private Void loadUserState() {
                try {
                    vip = player.getPlayerConfig().hostResolver.getValue("isVip").equalsIgnoreCase("true");
                    login = player.getPlayerConfig().hostResolver.getValue("isLogin").equalsIgnoreCase("true");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected final Void doInBackground(Void... params) {
                return loadUserState();
            }
        }.execute();

    }
}
