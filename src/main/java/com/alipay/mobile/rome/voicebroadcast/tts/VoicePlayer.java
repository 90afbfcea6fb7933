/*
 * Plays queued voice broadcast messages one at a time on a background thread, raising the music
 * volume for each and restoring it afterwards. syncPlayTransfer only enqueues. The thread started
 * in the static initializer takes each message and calls startPlay, then waits up to 30 seconds as
 * a watchdog before running the message's timeout releaser and restoring the volume. The static
 * fields max and current are shared by these steps: max is 70% of the music stream's maximum, and
 * current holds the volume read just before playback, which ResetVolume restores. Ringer mode,
 * config switches and the message's bizSource decide whether playback happens and which logger
 * records it.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.mobile.rome.voicebroadcast.merchant.BehaviorLogBuilder;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;

import java.util.concurrent.TimeUnit;

public class VoicePlayer implements Keep {
	static final String TAG = "VoicePlayer";
	/**
	 * Created on demand by several methods as well as in the static block.
	 */
	static AudioManager sAudioManager;
	/**
	 * max is fixed when the class loads; current is overwritten before each playback so it can be
	 * restored.
	 */
	static int max, current;
	static final String AUTO_SET_SP_VOLUME = "AUTO_SET_SP_VOLUME";
	static final String AUTO_SET_SP_VOLUME_SILENT = "AUTO_SET_SP_VOLUME_SILENT";
	public static final String AUTO_SET_SP_RINGTONE_SILENT = "AUTO_SET_SP_RINGTONE_SILENT";

	static void ResetVolume() {
		if (sAudioManager == null) {
			sAudioManager = (AudioManager) AppEnv.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		if (sAudioManager != null) {
			// Restores the volume captured before the last playback.
			sAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	static boolean isSilentMode() {
		// A missing config value counts as enabled; only the string "false", in any case, turns
		// the check off.
		boolean ce = !"false".equalsIgnoreCase(AppEnv.getConfig(AUTO_SET_SP_RINGTONE_SILENT));
		// Any ringer mode other than normal, such as silent or vibrate, suppresses playback.
		return ce && sAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}


    static boolean isStreamMusicVolumeSilence() {
        if (sAudioManager == null) {
            sAudioManager = (AudioManager) AppEnv.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int currentVolume = sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LoggerFactory.getTraceLogger().debug(TAG, "onStartCommand--currentVolume is " + currentVolume);
        boolean isSilence = currentVolume == 0;
        return isSilence;
    }


    /**
	 * 发送静音埋点
	 * @param push
	 * @param bizSource 广播消息的来源
	 */
	static void logSilentMode(PushMsgModel push, int bizSource) {
		// 0 uses VoiceBehaviorLogger, 1 uses BehaviorLogBuilder; any other source sends nothing.
		switch(bizSource) {
			case 0: {
				VoiceBehaviorLogger logger = VoiceBehaviorLogger.create("vplay_SilentMode");
				logger.msg = push;
				logger.setVerbose()
						.send();
				break;
			}
			case 1: {
				BehaviorLogBuilder builder = BehaviorLogBuilder.of("vplay_SilentMode");
				builder.model = push;
				builder.report();
				break;
			}
		}
	}

	/**
	 * 发送音量埋点
	 * @param bizSource 广播消息的来源
	 */
	static void logVolume(int bizSource, int curVolume, int maxVolume, String state) {
		switch(bizSource) {
			case 0: {
				VoiceBehaviorLogger.create("vplay_VoiceSpeaker")
						.addParam("nowVolume", Integer.toString(curVolume))
						.addParam("maxVolume", Integer.toString(maxVolume))
						.addParam("state", state)
						.send();

				break;
			}
			case 1: {
				BehaviorLogBuilder.of("vplay_VoiceSpeaker")
						.addParam("nowVolume", Integer.toString(curVolume))
						.addParam("maxVolume", Integer.toString(maxVolume))
						.addParam("state", state)
						.report();
				break;
			}
		}
	}

	static void saveSilentFlag() {
		try {
			// Records when the music stream was found muted; failures are logged and never stop
			// playback.
			SharedPreferences prefs = AppEnv.getContext().getSharedPreferences("VolumeSilentFlag", 0x0004 /* Context.MODE_MULTI_PROCESS */);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("updateTime", "" + System.currentTimeMillis()).apply();
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
	}
	
	/**
	 * 语音播报，这里可以修改音量
	 */
	static void setVolume() {
		if (sAudioManager == null) {
			sAudioManager = (AudioManager) AppEnv.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		if (sAudioManager != null) {
			// Refreshes current so ResetVolume returns to the level in effect right before this
			// playback.
			current = sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			LoggerFactory.getTraceLogger().info(TAG, "setVolume max:" + max + ",current:" + current);
			// Only the exact lowercase "false" disables raising; a missing value leaves it on.
			if ("false".equals(AppEnv.getConfig(AUTO_SET_SP_VOLUME))) {
				LoggerFactory.getTraceLogger().info(TAG, AUTO_SET_SP_VOLUME + " = false");
			} else {
				// Example: a stream maximum of 15 gives max = (int) 10.5 = 10; a current volume of
				// 10 or more is left alone, while 6 is raised to 10.
				if (current >= max) {
					LoggerFactory.getTraceLogger().info(TAG, "current > 70% return");
				} else {
					// 判断是否是静音
					if (VoicePlayer.isStreamMusicVolumeSilence()) {
						// The music stream is muted: the time is recorded, and the volume is
						// raised only when AUTO_SET_SP_VOLUME_SILENT is exactly "true"; otherwise
						// the return leaves playback at volume 0.
						saveSilentFlag();
						LoggerFactory.getTraceLogger().info(TAG, "isStreamMusicVolumeSilence...");
						//是否配置为true，才允许设 max
						if ("true".equals(AppEnv.getConfig(VoicePlayer.AUTO_SET_SP_VOLUME_SILENT))) {
							LoggerFactory.getTraceLogger().info(TAG, "AUTO_SET_SP_VOLUME_SILENT...");
						} else {
							LoggerFactory.getTraceLogger().info(TAG, "AUTO_SET_SP_VOLUME_SILENT...false");
							return;
						}
					}
					sAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_PLAY_SOUND);
				}
			}
		}
	}

	static {
		try {
			if ((sAudioManager = (AudioManager) AppEnv.getContext().getSystemService(Context.AUDIO_SERVICE)) != null) {
				// Computed once, when the class loads, from the music stream.
				max = (int) (sAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7);
				current = sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			// A single consumer, so messages play strictly in queue order. threadLoop always
			// returns true, so the inner loop ends only on a throwable, which is logged before the
			// outer loop resumes consuming.
			new Thread(() -> {
				while (true) {
					try {
						while (threadLoop()) ;
						return;
					} catch (Throwable ex) {
						LoggerFactory.getTraceLogger().error(TAG, ex);
					}
				}
			}).start();
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error(TAG, th);
		}
	}

	static boolean startPlay(PushMsgModel push) {
		LoggerFactory.getTraceLogger().debug(TAG, "VoicePlayServices--enter play");
		boolean isStart = false;
		// Messages of type shopOrderVoice are not forwarded to the helper service; helper failures
		// are logged and do not block playback.
		if (!"shopOrderVoice".equals(push.getType())) {
			try {
				if (VoiceBroadcastService.isVoiceBroadcastHelperEnabled()) {
					VoiceBroadcastService.voiceHelperServiceControl(true, push.getContent(), push.convertToScheme());
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
		}
		// In silent mode the message is only logged and false is returned, so the caller skips the
		// watchdog and the volume reset.
		if (isSilentMode()) {
			LoggerFactory.getTraceLogger().info(TAG, "VoicePlayServices-silent");
			logSilentMode(push, push.getBizSource());
		} else if (push.getContent() != null) {
			// Logged as the "before" volume; setVolume may then raise it.
			current = sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			logVolume(push.getBizSource(), current, max, "before");
			setVolume();
			LoggerFactory.getTraceLogger().debug(TAG, "VoicePlayServices---start to play message");
			VoiceSpeaker.speak(push);
			isStart = true;
		} else {
			LoggerFactory.getTraceLogger().debug(TAG, "VoicePlayServices---enter play ,Message is null");
		}
		return isStart;
	}

	public static void syncPlayTransfer(PushMsgModel push) {
		// Returns right after queuing; playback happens later on the consumer thread.
		VoiceMsgQueue.offer(push);
	}

	static boolean threadLoop() {
		boolean retry = true;
		try {
			PushMsgModel push = VoiceMsgQueue.take();
			// Exposes this thread so that another party can interrupt the 30-second wait when
			// playback ends early.
			push.mSleepThread = Thread.currentThread();
			if (startPlay(push)) {
				try {
					try {
						// Watchdog wait: an interrupt ends it without running the timeout
						// releaser.
						Thread.sleep(TimeUnit.SECONDS.toMillis(30L));
					} catch (InterruptedException ignore) {
						LoggerFactory.getTraceLogger().info(TAG, "Cancel voice player watch dog.");
						return retry;
					} finally {
						// Cleared in every case so no one interrupts this thread after it has
						// moved on to the next message.
						push.mSleepThread = null;
					}
					// Catches an interrupt that arrives after the sleep but before the releaser
					// runs; Thread.interrupted also clears the flag so it does not affect the next
					// take.
					if (Thread.interrupted()) {
						LoggerFactory.getTraceLogger().info(TAG, "Cancel voice player watch dog.");
						return retry;
					}
					push.runTimeoutReleaser();
				} finally {
					// Runs whether the wait ended early, timed out or threw: the releaser is
					// dropped and the pre-play volume restored.
					push.mTimeoutReleaser = null;
					ResetVolume();
					LoggerFactory.getTraceLogger().debug(TAG, "VoicePlayServices-- play--onComplete");
				}
			}
		} catch (Throwable e) {
			// Any failure, checked or not, is passed up to the thread's outer loop, which logs it
			// and keeps consuming.
			throw rethrowUnchecked(e);
		}
		return retry;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
