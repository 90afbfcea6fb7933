/*
 * Keeps one MediaPlayer-backed player per audio identifier and drives playback by identifier for a
 * GameProcessor, which resolves file paths and receives end-of-playback events. setAudio registers
 * or replaces a player from a JSON options string, and play, pause and stop look that player up
 * and delegate to it, doing nothing for unknown identifiers. Each player creates its MediaPlayer
 * on first play and replays through onCompletion until its repeat count runs out. It then releases
 * the MediaPlayer and reports the configured playEnd event. autoPauseAll flags the players it
 * paused, so autoResumeAll restarts only those.
 */
package com.alipay.android.phone.render.plugin;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.log.TrackLogger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class AudioPluginManager {
    private final String tag = "AudioPluginManager";
    GameProcessor processor;
    /**
     * Keyed by identifier; setAudio replaces entries and release empties the map.
     */
    public HashMap<String, AudioPlayer> players;

    public AudioPluginManager(GameProcessor processor) {
        this.players = new HashMap<String, AudioPlayer>();
        this.processor = processor;
    }

    /**
     * Only players that are currently playing are paused, and only those whose pause succeeded get
     * flagged, so autoResumeAll never starts players the caller paused or never started.
     */
    public final void autoPauseAll() {
        if (this.players != null) {
            final Iterator<AudioPlayer> iterator = this.players.values().iterator();
            while (iterator.hasNext()) {
                final AudioPlayer audioPlayer = iterator.next();
                if (audioPlayer.playing) {
                    if (audioPlayer.pause()) {
                        audioPlayer.autoPaused = true;
                    }
                }
            }
        }
    }

    /**
     * The flag is cleared only when play returns true, so a player that failed to restart is tried
     * again on the next call.
     */
    public final void autoResumeAll() {
        if (this.players != null) {
            final Iterator<AudioPlayer> iterator = this.players.values().iterator();
            while (iterator.hasNext()) {
                final AudioPlayer audioPlayer = iterator.next();
                if (audioPlayer.autoPaused) {
                    if (audioPlayer.play()) {
                        audioPlayer.autoPaused = false;
                    }
                }
            }
        }
    }

    /**
     * The identifier is both the map key and the asset name later passed to getAliceFullPath. An
     * existing player with the same identifier and an equal options string is kept, so repeating
     * the call does not interrupt playback. Otherwise a new, not yet started player takes its
     * place and the old one is stopped, which releases its MediaPlayer. For example, calling with
     * repeatCount 2 twice keeps the player, while switching to 3 replaces it and play must be
     * called again.
     */
    public final synchronized void setAudio(final String anObject, final String s) {
        TrackLogger.i("AudioPluginManager", " setAudio identifier = " + anObject + " options = " + s);
        final AudioPlayer player = this.players.get(anObject);
        if (player == null || !player.isEqual(anObject, s)) {
            this.players.put(anObject, new AudioPlayer(anObject, s));
            if (player != null) {
                player.stop();
            }
        }
    }

    public final synchronized void play(String identifier) {
        AudioPlayer player = players.get(identifier);
        if (player != null) {
            player.play();
        }
    }

    public final synchronized void pause(String identifier) {
        AudioPlayer player = players.get(identifier);
        if (player != null) {
            player.pause();
        }
    }

    public final synchronized void stop(String identifier) {
        AudioPlayer player = players.get(identifier);
        if (player != null) {
            player.stop();
        }
    }

    public final synchronized void stopAll() {
        TrackLogger.i("AudioPluginManager", " stopAll ");
        final Iterator<AudioPlayer> iterator = this.players.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().stop();
        }
    }

    public final synchronized void release() {
        this.stopAll();
        this.players.clear();
    }

    public final class AudioPlayer implements MediaPlayer.OnCompletionListener {
        String identifier;
        String options;
        private MediaPlayer mediaPlayer;
        /**
         * Passes still to play, decremented in onCompletion. A value of 3 plays the file three
         * times; 0 or a negative value still plays once, because the first completion already
         * leaves it at or below zero.
         */
        private int repeatCount;
        private boolean playing;

        /**
         * Stays empty when the options have no playEnd, in which case completion sends no event.
         */
        private String playEndEvent;
        boolean autoPaused;

        public AudioPlayer(final String identifier, final String options) {
            this.repeatCount = 1;
            this.playing = false;
            this.autoPaused = false;
            this.playEndEvent = "";
            this.identifier = identifier;
            this.options = options;
            // Bad JSON or a wrong value type is only logged. Fields read before the failure keep
            // their parsed values and the rest keep their defaults.
            if (!TextUtils.isEmpty(options)) {
                try {
                    final JSONObject jsonObject = new JSONObject(this.options);
                    if (jsonObject.has("repeatCount")) {
                        this.repeatCount = jsonObject.getInt("repeatCount");
                    }
                    if (jsonObject.has("playEnd")) {
                        this.playEndEvent = jsonObject.getString("playEnd");
                    }
                } catch (Exception ex) {
                    TrackLogger.d("AudioPluginManager", "AudioPlugin json exception:" + ex);
                }
            }
        }

        /**
         * Returns true only when a MediaPlayer exists and its pause did not throw. The MediaPlayer
         * is kept, so a later play resumes from the paused position through start.
         */
        public final boolean pause() {
            boolean b = false;
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.pause();
                    this.playing = false;
                    TrackLogger.i("AudioPluginManager", " pause impl identifier = " + this.identifier);
                    b = true;
                }
            } catch (Exception e) {
                TrackLogger.i("AudioPluginManager", " pause error", e);
            }
            return b;
        }

        public final void stop() {
            try {
                if (this.mediaPlayer != null) {
                    // The finally releases and drops the MediaPlayer even if stop throws, so the
                    // next play always builds a fresh one.
                    try {
                        this.mediaPlayer.stop();
                    } finally {
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                        this.playing = false;
                    }
                }
            } catch (Exception e) {
                TrackLogger.i("AudioPluginManager", "stop error", e);
            }
        }

        @Override
        public final void onCompletion(final MediaPlayer mediaPlayer) {
            // Runs at the end of each pass. With repeatCount 2, the first completion leaves 1 and
            // play restarts the finished MediaPlayer from the start; the second leaves 0, so the
            // player stops and reports playEnd. The count is not restored, so later plays end
            // after a single pass.
            this.playing = false;
            --this.repeatCount;
            if (this.repeatCount > 0) {
                TrackLogger.i("AudioPluginManager", "onCompletion playTimes = " + this.repeatCount);
                this.play();
            } else {
                this.stop();
                if (!TextUtils.isEmpty(this.playEndEvent)) {
                    AudioPluginManager.this.processor.aliceOnJsEvent("playEnd", this.playEndEvent);
                } else {
                    TrackLogger.i("AudioPluginManager", "onCompletion playend empty");
                }
            }
        }

        /**
         * Three paths: already playing returns true unchanged; a paused or finished MediaPlayer is
         * restarted with start; with no MediaPlayer one is created, pointed at the resolved file,
         * prepared and started. A failure in the last path releases the half-built MediaPlayer, so
         * the next call starts clean, and returns false.
         */
        public final boolean play() {
            boolean b = false;
            if (this.playing && this.mediaPlayer != null) {
                TrackLogger.d("AudioPluginManager", " now is playing");
                b = true;
            } else if (!this.playing && this.mediaPlayer != null) {
                this.mediaPlayer.start();
                TrackLogger.i("AudioPluginManager", " play impl1 identifier = " + this.identifier);
                this.playing = true;
                b = true;
            } else {
                try {
                    if (this.mediaPlayer == null) {
                        this.mediaPlayer = new MediaPlayer();
                    }
                    this.mediaPlayer.setDataSource(AudioPluginManager.this.processor.getAliceFullPath(this.identifier));
                    this.mediaPlayer.setOnCompletionListener(this);
                    // prepare is synchronous and blocks the calling thread until the file is
                    // ready.
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                    this.playing = true;
                    TrackLogger.i("AudioPluginManager", " play impl2 identifier = " + this.identifier);
                    b = true;
                } catch (Exception e) {
                    TrackLogger.i("AudioPluginManager", " play error", e);
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                    }
                }
            }
            return b;
        }

        public final boolean isEqual(final String o, final String o2) {
            // Both arguments must be non-null and match, so a null options string never counts as
            // equal and setAudio with null options always replaces the player.
            return o != null && o.equals(this.identifier) && o2 != null && o2.equals(this.options);
        }
    }
}
