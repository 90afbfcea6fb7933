/*
 * Packs Wi-Fi credentials and two more strings into a checksummed packet, turns it into audio
 * clips and plays them in an endless loop. packData builds the packet, using packSSID and
 * getFlagByte to encode the SSID. startEncodeAndPlayAudio cuts the packet into 32-byte frames, has
 * the native genAudio write one WAV per frame into the cache directory, and links one MediaPlayer
 * per frame so that each starts the next after a pause, with a looping background track on the
 * ring stream. stopPlayAudio ends the loop and restores the stream volumes it saved.
 */
package com.alibaba.coin.module;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import lombok.SneakyThrows;

public class AINetSoundConfig {

    private static final String TAG = "#Broadcast_SOUND#";
    /**
     * Pause, taken in each completion callback, before the next frame starts.
     */
    private static final int AUDIO_DELAY_MILLIS = 1500;
    private Context ctx;
    /**
     * Cache directory that receives the encoded_N.wav files; the same names are used on every run.
     */
    private File appFs;

    private AINetSoundConfig(Context context) {
        ctx = context;
        appFs = ctx.getCacheDir();
    }

    /**
     * Writes one frame through the native encoder to a file of this name in the cache directory;
     * any state other than 0 counts as failure and gives null.
     */
    private File genAudio(byte[] data, String name) {
        File audioFile = new File(appFs, name);
        int state = genAudio(audioFile.getAbsolutePath(), data);
        return state == 0 ? audioFile : null;
    }

    /**
     * It reads isChinessSSID, so packSSID must already have run for the current SSID. Example: an
     * included non-ASCII SSID gives 0x01 | 0x20 = 0x21.
     */
    private byte getFlagByte(boolean containSSID) {
        byte result, flagByte = 0;
        // is contain ssid flag
        // flagByte的最后一位设为1 - 包含WI-FI ssid, 0 - 不包含ssid
        if (containSSID) {
            flagByte |= 0x01;
        }
        // 倒数第6位flagByte %&100000 == 32 表示是中文 0表示是英文
        result = isChinessSSID ? (byte) (flagByte |= 0x20) : flagByte;
        return result;
    }

    private static AINetSoundConfig instance;

    /**
     * Double-checked locking keeps one shared instance; only the context from the first call is
     * stored, and later arguments are ignored.
     */
    public static AINetSoundConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AINetSoundConfig.class) {
                if (instance == null) {
                    instance = new AINetSoundConfig(context);
                }
            }
        }
        return instance;
    }

    private native int genAudio(String filePath, byte[] data);

    static {
        // Runs when the class is initialized, so the libraries are loaded before any genAudio
        // call; if one cannot be loaded, class initialization fails.
        System.loadLibrary("AWT_Generator");
        System.loadLibrary("AwtEncoder");
    }


    /**
     * Accepts only printable ASCII 32..126, and null or empty counts as ASCII. A space (32)
     * passes, a tab (9) fails, and every UTF-8 byte of a Chinese character (>= 0x80) fails.
     */
    private boolean isSSidDataASCII(byte[] ssidData) {
        if (ssidData == null || ssidData.length == 0) {
            return true;
        }
        for (int i = 0; i < ssidData.length; i++) {
            int value = ssidData[i] & 0xFF;
            if (value < 32 || value > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set by packSSID and read by getFlagByte, so it keeps its last value between calls.
     */
    private boolean isChinessSSID = false;
    private MediaPlayer bgmPlayer;

    /*
    数据格式: 数据长度 | 标志 | 各字段长度 | 各字段内容 | 两字节校验和
     */
    private byte[] packData(String ssidStr, String pwStr, String fid, String role) {
        // Fixed 200-byte buffer; bytes past the packet stay zero, and the size byte is cast, so
        // sizes above 255 wrap.
        final byte[] advBuffer = new byte[200];
        int curIndex = 0;
        try {
            byte[] pwBytes = pwStr.getBytes("UTF-8");
            byte[] fidBytes = fid.getBytes("UTF-8");
            byte[] roleBytes = role.getBytes("UTF-8");

            // A null or empty SSID selects the shorter layout with no SSID length or bytes. The
            // size counts the whole packet: 6 header bytes plus 2 checksum bytes give 8 here, and
            // 5 plus 2 give 7 below. SSID 4, pw 8, fid 3 and role 1 give 24.
            if (ssidStr != null && ssidStr.length() > 0) {
                // Must come before getFlagByte(true), since it sets isChinessSSID.
                byte[] ssidBytes = packSSID(ssidStr.getBytes("UTF-8"));
                // data size
                advBuffer[curIndex++] = (byte) (8 + ssidBytes.length + pwBytes.length + fidBytes.length + roleBytes.length);
                // wifi flag
                advBuffer[curIndex++] = getFlagByte(true);
                // ssid max len
                advBuffer[curIndex++] = (byte) ssidBytes.length;
                // pw max len
                advBuffer[curIndex++] = (byte) pwBytes.length;
                // fid max len
                advBuffer[curIndex++] = (byte) fidBytes.length;
                // role max len
                advBuffer[curIndex++] = (byte) roleBytes.length;
                // ssid
                for (int i = 0; i < ssidBytes.length; i++) {
                    advBuffer[curIndex++] = ssidBytes[i];
                }

                // pw
                for (int i = 0; i < pwBytes.length; i++) {
                    advBuffer[curIndex++] = (byte) (pwBytes[i] & 0xFF);
                }
                // fid
                for (int i = 0; i < fidBytes.length; i++) {
                    advBuffer[curIndex++] = (byte) (fidBytes[i] & 0xFF);
                }
                // role
                for (int i = 0; i < roleBytes.length; i++) {
                    advBuffer[curIndex++] = (byte) (roleBytes[i] & 0xFF);
                }

            } else {
                // data size
                advBuffer[curIndex++] = (byte) (7 + pwBytes.length + fidBytes.length + roleBytes.length);
                // wifi flag
                advBuffer[curIndex++] = getFlagByte(false);
                // pw max len
                advBuffer[curIndex++] = (byte) pwBytes.length;
                // fid max len
                advBuffer[curIndex++] = (byte) fidBytes.length;
                // role max len
                advBuffer[curIndex++] = (byte) roleBytes.length;
                // pw
                for (int i = 0; i < pwBytes.length; i++) {
                    advBuffer[curIndex++] = (byte) (pwBytes[i] & 0xFF);
                }
                // fid
                for (int i = 0; i < fidBytes.length; i++) {
                    advBuffer[curIndex++] = (byte) (fidBytes[i] & 0xFF);
                }
                // role
                for (int i = 0; i < roleBytes.length; i++) {
                    advBuffer[curIndex++] = (byte) (roleBytes[i] & 0xFF);
                }
            }

            //checksum
            int checksum = 0;
            // The sum covers every byte written so far, size and flag included.
            for (int i = 0; i < curIndex; ++i) {
                checksum = checksum + (advBuffer[i] & 0xFF);
            }
            // Splits the sum into two 7-bit values, high then low, and bits above 13 are lost. A
            // sum of 300 gives 300 >> 7 = 2 and 300 & 0x7F = 44.
            advBuffer[curIndex++] = (byte) ((checksum >> 7) & 0x7F);
            advBuffer[curIndex++] = (byte) (checksum & 0x7F);
        } catch (Exception e) {
            // On failure the partly filled buffer is still returned.
            e.printStackTrace();
        }
        return advBuffer;
    }

    /**
     * Returns null for null or empty input. ASCII bytes are copied unchanged; any other input is
     * regrouped into 6-bit values (0..63), which flags the SSID as non-ASCII.
     */
    private byte[] packSSID(byte[] ssidData) {
        byte[] result = null;
        if (ssidData == null || ssidData.length == 0) {
            return result;
        }
        if (isSSidDataASCII(ssidData)) {
            isChinessSSID = false;
            result = new byte[ssidData.length];
            for (int i = 0; i < ssidData.length; ++i) {
                result[i] = (byte) (ssidData[i] & 0xFF);
            }
        } else {
            isChinessSSID = true;
            // 中文ssid的解析过来的byte位非ASCII码的byte位，6 bit位一个byte位
            byte[] tmpData = new byte[ssidData.length * 8 + 8 - 1];
            int tmpIndex = 0;
            for (int i = 0; i < ssidData.length; ++i) {
                tmpData[tmpIndex++] = (byte) (ssidData[i] & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 1) & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 2) & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 3) & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 4) & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 5) & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 6) & 0x01);
                tmpData[tmpIndex++] = (byte) ((ssidData[i] >> 7) & 0x01);
            }
            // Rounds up to whole 6-bit groups. For 2 bytes, 16 bits give 3 values, and the last
            // one reads bits 12..17, where 16 and 17 are zero padding.
            final int calcResultLen = (ssidData.length * 8 + 5) / 6;
            result = new byte[calcResultLen];
            for (int i = 0; i < calcResultLen; i++) {
                result[i] = (byte) (tmpData[i * 6] | (tmpData[i * 6 + 1] << 1) | (tmpData[i * 6 + 2] << 2) |
                        (tmpData[i * 6 + 3] << 3) | (tmpData[i * 6 + 4] << 4) | (tmpData[i * 6 + 5] << 5));
            }
        }

        return result;
    }

    /**
     * Ring volume is restored only if startEncodeAndPlayAudio saved it; -1 means it never did.
     */
    private void stopBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (preRingVolume != -1) {
            VolumeController.getInstance(ctx).setStreamVolumeInt(AudioManager.STREAM_RING, preRingVolume);
        }
    }

    /**
     * Looks only at the frame players, not at the background track.
     */
    public boolean isPlaying() {
        if (players != null && players.length > 0) {
            for (MediaPlayer player : players) {
                if (player.isPlaying()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Loops on the ring stream at 0.7f volume; an IOException is printed and leaves the player
     * unstarted.
     */
    public void playBgm() {
        bgmPlayer = new MediaPlayer();
        bgmPlayer.setLooping(true);
        bgmPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        VolumeController.getInstance(ctx).setStreamVolumeFloat(AudioManager.STREAM_RING, 0.7f);
        try {
            bgmPlayer.setDataSource("https://media.example/sound_music/musicfile.wav");
            bgmPlayer.prepare();
            bgmPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One player per frame; set to null by stopPlayAudio, which the callbacks check.
     */
    private MediaPlayer[] players;
    /**
     * -1 means no volume has been saved yet.
     */
    private int preRingVolume = -1;
    private int preMusicVolume = -1;

    /**
     * Lets the checked exceptions from setDataSource and prepare propagate without being declared.
     */
    @SneakyThrows
    public void startEncodeAndPlayAudio(String ssid, String pw, String uid, String pdkey) {
        byte[] advData = packData(ssid, pw, uid, pdkey);
        // advData[0] holds the packed length, so the copy drops the unused tail of the 200-byte
        // buffer. It is read unsigned, so lengths above 127 stay whole.
        byte[] usefulData = Arrays.copyOf(advData, advData[0] & 0xFF);
        // Each chunk must be at most 30 bytes so it fits after the two control bytes of a 32-byte
        // frame.
        final int dataOfAudioPerFrame = 30;
        byte[][] rawDataForAudioList = ByteUtils.splitBytes(usefulData, dataOfAudioPerFrame);

        final int audioSize = rawDataForAudioList.length;
        final int maxAudioByteFrame = 32;
        File[] audioFiles = new File[audioSize];
        for (int i = 0; i < rawDataForAudioList.length; i++) {
            byte[] audioFrame = new byte[maxAudioByteFrame];
            // The padding starts at the chunk length, not at 2; the copy below then overwrites
            // indices 2..length+1. For a 10-byte chunk the padding survives at 12..31 with values
            // 24..62.
            if (i == rawDataForAudioList.length - 1) {
                // 最后一帧不足32 byte的部分用固定值补齐
                for (int k = rawDataForAudioList[i].length; k < maxAudioByteFrame; k++) {
                    audioFrame[k] = (byte) (k * 2);
                }
            }
            // 前两个byte是控制byte 前一个byte表示总共多少声音frame 后一个byte表示当前第几个byte frame
            audioFrame[0] = (byte) rawDataForAudioList.length;
            audioFrame[1] = (byte) (i + 1);

            // arraycopy参数4 表示复制进audioFrame数组的起始索引位置 arraycopy参数5表示复制多少个元素进audioFrame
            System.arraycopy(rawDataForAudioList[i], 0, audioFrame, 2, rawDataForAudioList[i].length);
            // Files are named with the 1-based frame index: encoded_1.wav, encoded_2.wav, and so
            // on.
            audioFiles[i] = genAudio(audioFrame, "encoded_" + (i + 1) + ".wav");
        }
        players = new MediaPlayer[audioFiles.length];
        LogUtils.d(TAG, "audioFiles.length is " + audioFiles.length);

        for (int i = 0; i < players.length; i++) {
            players[i] = new MediaPlayer();
            final int idx = i;
            players[i].setDataSource(audioFiles[i].getAbsolutePath());
            // Prepared synchronously, so every frame is ready before the first one starts.
            players[i].prepare();
            players[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Counter per player, used only for logging.
                int playCount = 0;

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Once stopPlayAudio has set players to null, a late callback does nothing.
                    if (players != null && players.length > 0) {
                        playCount++;
                        LogUtils.d(TAG, "playCount is " + playCount);
                            try {
                                // Blocks the callback's thread for the whole delay.
                                Thread.sleep(AUDIO_DELAY_MILLIS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        // Wraps around as a ring: with 3 frames, index 2 hands over to 0, so
                        // playback repeats until stopped; a single frame restarts itself.
                        int nextIdx = (idx + 1) % (players.length);
                        players[nextIdx].seekTo(0);
                        players[nextIdx].start();
                    }
                }
            });
        }

        if (players != null && players.length > 0) {
            // Both volumes are saved before anything changes, so stopPlayAudio and stopBgm can
            // restore them.
            preMusicVolume = VolumeController.getInstance(ctx).getStreamVolume(AudioManager.STREAM_MUSIC);
            preRingVolume = VolumeController.getInstance(ctx).getStreamVolume(AudioManager.STREAM_RING);

            VolumeController.getInstance(ctx).setStreamVolumeFloat(AudioManager.STREAM_MUSIC, 0.3f);
            players[0].start();
            playBgm();
        }
    }

    /**
     * Errors from each player are ignored so the rest are still released, and stopBgm runs even
     * when no frames are playing.
     */
    public void stopPlayAudio() {
        if (players != null && players.length > 0) {
            if (preMusicVolume != -1) {
                VolumeController.getInstance(ctx).setStreamVolumeInt(AudioManager.STREAM_MUSIC, preMusicVolume);
            }
            for (MediaPlayer player : players) {
                try {
                    player.stop();
                    player.release();
                } catch (Throwable ignore) {
                }
            }
            // With players null, isPlaying returns false and pending callbacks return early.
            players = null;
        }
        stopBgm();
    }

}
