/*
 * Builds and submits one statistics record per audio recording, taking values from the recording's
 * info and options, the recorder state, an optional error and optional pause timing. The static
 * reportAudioRecord creates an instance, copies these values into its fields and calls the
 * inherited submitRemoteAsync. The overridden getters and fillExtParams then hand those fields to
 * the base class. Any exception while collecting values is caught and logged, so the caller never
 * sees a reporting failure.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.audio.mini.tbs;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.audio.mini.RecordMarkTime;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.audio.mini.bean.AudioRecordState;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.audio.mini.bean.Info;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.audio.utils.AudioUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.log.LogUtil;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.statistic.BaseStatistics;

import java.util.Map;

public class AudioRecordStatistics extends BaseStatistics {

    /**
     * 录音结果
     * 0：录音成功
     * 其他：录音失败(记录错误码)
     */
    public String result;

    /**
     * 录音文件大小
     */
    public String size;

    /**
     * 录制时长
     */
    public String time;

    /**
     * 音频格式
     */
    public String format;

    /**
     * 录音状态
     */
    public String status;

    /**
     * 业务方标识
     */
    public String bussiness;

    /**
     * 暂停时长
     */
    public long pauseTime;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * audioSource
     */
    public int audioSource; // 音频输入源

    /**
     * sampleRate
     */
    public int sampleRate; // 采样率

    /**
     * frameSize
     */
    public int frameSize; // 帧大小

    /**
     * numberOfChannels
     */
    public int numberOfChannels; // 声道

    /**
     * encodeBitRate
     */
    public int encodeBitRate; // 编码比特率

    /**
     * audioInfo must not be null: a null value throws at the first field copy, the catch below
     * logs it, and nothing is submitted.
     */
    public static void reportAudioRecord(final Info info, APAudioInfo audioInfo, int state, RecordMarkTime recordMarkTime){
        try{
            AudioRecordStatistics statistics = new AudioRecordStatistics();
            statistics.bussiness = audioInfo.businessId;
            APAudioInfo.AudioOptions audioOptions = audioInfo.getAudioOptions();
            // Without options, format, status and size stay null and the numeric format fields
            // stay 0; status is set only here, although it comes from state rather than from the
            // options.
            if (audioOptions != null) {
                // A null format or audio source throws here, which skips the whole report through
                // the catch.
                statistics.format = audioOptions.getFormat().name();
                statistics.audioSource = audioOptions.getAudioSource().value();
                statistics.sampleRate = audioOptions.getSampleRate();
                statistics.frameSize = audioOptions.getFrameSize();
                statistics.numberOfChannels = audioOptions.getNumberOfChannels();
                statistics.encodeBitRate = audioOptions.getEncodeBitRate();
                statistics.status = AudioRecordState.printState(state);
                statistics.size = String.valueOf(AudioUtils.getFileSize(audioInfo.getSavePath()));
            }

            statistics.time = String.valueOf(audioInfo.getDuration());

            // A null info means success, giving result "0" and errorMsg "success"; otherwise an
            // info with errReason 3 gives result "3" and its own message.
            if (info != null) {
                statistics.result = String.valueOf(info.errReason);
                statistics.errorMsg = info.errMsg;
            }else{
                statistics.result = String.valueOf(0);
                statistics.errorMsg = "success";
            }

            // Without mark times, pauseTime keeps its default 0, which is then written as "0".
            if (recordMarkTime != null) {
                statistics.pauseTime = recordMarkTime.getTotalPauseTime();
            }
            // Submission happens only after every field is filled, because the getters below read
            // these fields.
            statistics.submitRemoteAsync();
        }catch (Exception e){
            LogUtil.getAudioLog().E("AudioRecordStatistics", e.getMessage());
        }

    }


    @Override
    public String getSeedId() {
        return "audioRecord";
    }

    @Override
    public String getCaseId() {
        return "UC-MM-C62";
    }

    @Override
    protected void fillExtParams(Map<String, String> extParams) {
        // Numeric fields go through String.valueOf, so unset values appear as "0", while unset
        // string fields are put as null.
        extParams.put("ty", format);
        extParams.put("st", status);
        extParams.put("bi", bussiness);
        extParams.put("pt", String.valueOf(pauseTime));
        extParams.put("ermg", errorMsg);
        extParams.put("sr", String.valueOf(sampleRate));
        extParams.put("nc", String.valueOf(numberOfChannels));
        extParams.put("eb", String.valueOf(encodeBitRate));
        extParams.put("fs", String.valueOf(frameSize));
        extParams.put("asrc", String.valueOf(audioSource));
    }

    @Override
    public byte getTbsType() {
        return 1;
    }

    @Override
    public String getParam1() {
        return result;
    }

    @Override
    public String getParam2() {
        return size;
    }

    @Override
    public String getParam3() {
        return time;
    }
}
