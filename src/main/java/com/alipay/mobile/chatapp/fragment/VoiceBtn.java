/*
 * Implements a press-and-hold voice recording button as a fragment, driven by a two-state machine
 * (waiting and recording) whose active object is held in currentState. The click, long-click and
 * touch listeners on the container all forward to currentState. A press switches to the recording
 * state, which starts the multimedia audio service recording after a short delay. Recorder
 * callbacks drive a prompt overlay that the host supplies through setPromptView, and they report
 * results through OnRecordSucessListener. Release, recorder finish, error or cancel each return to
 * the empty state on the main-thread handler, releasing the chat adapter's wake lock.
 */
package com.alipay.mobile.chatapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.OnPermissionResultHandler;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.PermissionResult;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.SecurityRequireException;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideResult;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(resName = "message_voice_btn")
public class VoiceBtn extends Fragment {

    /**
     * emptyBtn is shown while waiting and recordingBtn while recording; each state's onEnter and
     * onLeave toggle their visibility.
     */
    @ViewById(resName = "ms_emptyBtn")
    protected View emptyBtn;
    @ViewById(resName = "ms_recordingBtn")
    protected View recordingBtn;
    @ViewById(resName = "ms_recordingBtn_text")
    protected APTextView recordingBtnText;
    @ViewById(resName = "ms_voiceContainer")
    protected View voiceContainer;

    // 录音提示相关组件引用，由外界提供
    protected View promptContainer;
    protected APTextView promptText;

    /**
     * These prompt views come from setPromptView, and RecordingState dereferences them without
     * null checks, so setPromptView must be called before the first press.
     */
    protected APImageView promptWarnIcon;
    protected APImageView promptAmplitudeIcon;
    /**
     * Shows the number derived in onRecordProgressUpdate during the countdown window; it replaces
     * the amplitude icon while visible.
     */
    APTextView countdownText;
    /**
     * Countdown text: set to "" on entering recording and to null after finish, cancel or error;
     * written in recorder callbacks and read in posted runnables and on ACTION_MOVE.
     */
    String pendingPrompt;
    /**
     * Main-looper handler created in onCreateView; every UI change from recorder callbacks is
     * posted through it, so the posting methods need onCreateView to have run.
     */
    Handler handler;
    OnRecordSucessListener recordListener;
    /**
     * Looked up in onCreateView and possibly null; RecordingState.onEnter then stops before
     * starting anything, and the other uses are null-guarded.
     */
    MultimediaAudioService audioService;
    /**
     * Optional; used only to acquire the wake lock on entering recording and release it when
     * returning to the empty state or detaching.
     */
    ChatMsgAdapter chatAdapter;

    /**
     * Base state with no-op input and recorder hooks; subclasses override only what applies, and
     * every transition follows the same order: old onLeave, assign currentState, new onEnter.
     */
    public abstract class VoiceState implements View.OnClickListener, View.OnLongClickListener,
            View.OnTouchListener {

        public abstract void onEnter();

        public abstract void onLeave();

        public void onClick(View v) {

        }

        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        public boolean onLongClick(View v) {
            return false;
        }

        /**
         * prompt says whether to show a message for the error code; the base version ignores the
         * call, so interrupt() does nothing while waiting.
         */
        public void onInterrupt(boolean prompt, int code) {
        }

        public void onMinRecordDurationCompleted() {

        }

        /**
         * Reached when the recorder hits its maximum while this fragment is already back in a
         * non-recording state, showing a toast that embeds the fixed 60.
         */
        public void onMaxRecordDurationCompleted() {
            if (isAdded()) {
                String timeoutPrompt = getString(R.string.record_overtime) + "60" + getString(R.string.second);
                shortToast(timeoutPrompt);
            }
        }
    }

    /**
     * 表示空状态，即等待录音的状态
     */
    public class EmptyState extends VoiceState {
        /**
         * Restores the normal (fire-mode aware) backgrounds and the idle hint; the hint is empty
         * when the fragment is not attached, because getString needs a context.
         */
        public void onEnter() {
            setBtnBackground();
            emptyBtn.setVisibility(View.VISIBLE);
            String hintTxt = isAdded() ? getString(R.string.voice_btn_up) : "";
            recordingBtnText.setText(hintTxt);
        }


        /**
         * Switches both buttons to their pressed drawables before hiding the empty button, and
         * clears audioLength, so getCurrentAudioLength reports 0 during a new recording.
         */
        public void onLeave() {
            if (emptyBtn != null) {
                emptyBtn.setBackgroundResource(fireMode ? R.drawable.voice_bar_pressed_fire : R.drawable.voice_bar_pressed);
            }
            if (recordingBtn != null) {
                recordingBtn.setBackgroundResource(fireMode ? R.drawable.voice_bar_pressed_fire : R.drawable.voice_bar_pressed);
            }
            emptyBtn.setVisibility(View.INVISIBLE);
            audioLength = 0;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press starts recording; returning true here keeps the rest of the gesture
            // (move, up, cancel) coming to this listener, which by then delegates to the recording
            // state.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "按下");
                // The state switches at once, so the following MOVE and UP events are handled by
                // RecordingState.onTouch.
                currentState.onLeave();
                currentState = recordingState;
                currentState.onEnter();
                // Entering recording takes the adapter's wake lock; each path back to the empty
                // state releases it.
                if (chatAdapter != null) {
                    if (recordingState instanceof RecordingState) {
                        chatAdapter.acquireWakeLock();
                    } else {
                        chatAdapter.releaseWakeLock();
                    }
                }
                return true;
            }
            return false;
        }

    }

    /**
     * 表示正在录音的状态
     */
    public class RecordingState extends VoiceState {
        /**
         * Resets the overlay to its normal recording look (amplitude icon, swipe-up hint, no
         * warning or countdown) before anything is started.
         */
        public void onEnter() {
            // Cleared so a countdown from the previous recording is not shown again.
            pendingPrompt = "";
            countdownText.setVisibility(View.GONE);
            recordingBtn.setVisibility(View.VISIBLE);
            recordingBtnText.setText(R.string.voice_btn_left);
            promptContainer.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.VISIBLE);
            promptWarnIcon.setVisibility(View.GONE);
            promptAmplitudeIcon.setVisibility(View.VISIBLE);
            promptText.setText(R.string.voice_btn_scrollup);
            if (isAdded()) {
                promptText.setTextColor(getResources().getColor(R.color.TextColorWhite));
            } else {
                promptText.setTextColor(Color.WHITE);
            }
            promptText.setBackgroundResource(R.drawable.voice_op_back_back_not_button);
            // Without the audio service the UI still shows the recording look, but no listener
            // call, no delayed start and no parent touch lock happen.
            if (audioService == null) {
                return;
            }
            if (recordListener != null) {
                recordListener.onRecordStart();
            }
            // recordActive is cleared on UP or CANCEL; the 300 ms delay means a tap released
            // before then never starts the recorder, and only the UI resets.
            recordActive = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordActive) {
                        startRecord();
                    }
                }
            }, 300);
            // Stops ancestors from intercepting the gesture (for example to scroll) so MOVE and UP
            // keep reaching this view; onLeave turns this off again.
            voiceContainer.getParent().requestDisallowInterceptTouchEvent(true);
        }

        /**
         * Starts recording with synchronous upload tagged with sessionId; callbacks may arrive off
         * the main thread, so each UI change is posted to handler.
         */
        private void startRecord() {
            LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "startRecord");
            // Stops any voice playback so playing and recording do not overlap.
            audioService.stopPlay();
            APAudioInfo apai = new APAudioInfo();
            apai.setSyncUpload(true);
            try {
                // A missing record permission is reported as SecurityRequireException, handled
                // below by requesting permission and returning to the empty state.
                audioService.startRecord(apai, new APAudioRecordUploadCallback() {
                    // 默认的阈值
                    private int amplitudeDivisor = 50;

                    @Override
                    public void onUploadStart(APAudioInfo apAudioInfo) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onUploadStart");
                    }

                    @Override
                    public void onUploadFinished(APAudioUploadRsp apAudioUploadRsp) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onUploadFinished");
                        // A null response is ignored; otherwise the listener gets the local id,
                        // success true and the cloud id.
                        if (apAudioUploadRsp == null) {
                            return;
                        }
                        if (recordListener != null) {
                            APAudioInfo apAudioInfo = apAudioUploadRsp.getAudioInfo();
                            LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "lid = " + apAudioInfo.getLocalId() + " cid = " + apAudioInfo.getCloudId() + " getMsg = " + apAudioUploadRsp.getMsg());
                            recordListener.updateVoiceMessageState(apAudioInfo.getLocalId(), true, apAudioInfo.getCloudId());
                        }
                    }

                    @Override
                    public void onUploadError(APAudioUploadRsp apAudioUploadRsp) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onUploadError");
                        // Only a response with recordState 0 is reported as a failed upload
                        // (success false, no cloud id); other error responses are only logged.
                        if (apAudioUploadRsp != null && apAudioUploadRsp.recordState == 0) {
                            if (recordListener != null) {
                                APAudioInfo apAudioInfo = apAudioUploadRsp.getAudioInfo();
                                LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onUploadError lid = " + apAudioInfo.getLocalId());
                                recordListener.updateVoiceMessageState(apAudioInfo.getLocalId(), false, null);
                            }
                        }

                    }

                    @Override
                    public void onRecordStart(APAudioInfo apAudioInfo) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onRecordStart");
                        // recordStarted tells RecordingState.onTouch whether UP or CANCEL must
                        // reset the UI itself or can leave that to the recorder's finish or cancel
                        // callback.
                        recordStarted = true;
                    }

                    @Override
                    public void onRecordProgressUpdate(APAudioInfo apAudioInfo, int amplitude) {
                        recordStarted = true;
                        // Values 50 to 60 inclusive count down: 55 gives pendingPrompt "5" and 60
                        // gives "0"; any other value ends the countdown.
                        if (amplitude >= 50 && amplitude <= 60) {
                            inCountdown = true;
                            pendingPrompt = "" + (60 - amplitude);
                        } else {
                            inCountdown = false;
                        }
                        handler.post(new Runnable() {
                            public void run() {
                                // The countdown text only replaces the amplitude icon when the
                                // warning icon is hidden, so the cancel prompt shown while sliding
                                // up is not covered, though the text is still updated.
                                if (inCountdown) {
                                    // 如果已经切换到取消的UI，则不显示出来
                                    if (promptWarnIcon.getVisibility() == View.GONE) {
                                        countdownText.setVisibility(View.VISIBLE);
                                        promptAmplitudeIcon.setVisibility(View.GONE);
                                    }
                                    countdownText.setText(pendingPrompt);
                                } else {
                                    // Outside the countdown, the text is hidden only when a prompt
                                    // exists; the "" set on entering recording leaves it alone.
                                    if (!TextUtils.isEmpty(pendingPrompt)) {
                                        countdownText.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onRecordFinished(APAudioInfo apAudioInfo) {
                        // Duration at or above the recorder's maximum time means it stopped on the
                        // limit, so stopRecord is called and the timeout prompt is shown later.
                        recordStarted = false;
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onRecordFinished");
                        // At the maximum time the recorder is stopped, and the state that was
                        // recording shows the timeout prompt after the return to the empty state.
                        final boolean maxReached = apAudioInfo.getDuration() >= apAudioInfo.getRecordMaxTime();
                        if (maxReached) {
                            if (audioService != null) {
                                audioService.stopRecord();
                            }
                        }
                        // Duration divided by 1000 with integer truncation: 2500 gives 2, while
                        // 800 gives 0 and skips the listener call below.
                        audioLength = apAudioInfo.getDuration() / 1000;
                        pendingPrompt = null;
                        inCountdown = false;
                        handler.post(new Runnable() {
                            public void run() {
                                // The state before the switch is kept so the max-duration prompt
                                // goes to the state that was recording, whose override shows the
                                // in-overlay warning.
                                VoiceState finishedState = currentState;
                                currentState.onLeave();
                                currentState = emptyState;
                                currentState.onEnter();
                                if (maxReached) {
                                    finishedState.onMaxRecordDurationCompleted();
                                }
                                if (chatAdapter != null) {
                                    if (currentState instanceof RecordingState) {
                                        chatAdapter.acquireWakeLock();
                                    } else {
                                        chatAdapter.releaseWakeLock();
                                    }
                                }
                            }
                        });
                        // The reported length is capped at 60: 75 is passed as 60. Upload state
                        // code 2 selects onVoiceRecordSucessUpLoad, any other code
                        // onVoiceRecordSucess.
                        if (audioLength > 0 && recordListener != null) {
                            if (apAudioInfo.getUploadState().getState() == 2) {
                                recordListener.onVoiceRecordSucessUpLoad(apAudioInfo.getLocalId(), audioLength >= 60 ? 60 : audioLength);
                            } else {
                                recordListener.onVoiceRecordSucess(apAudioInfo.getLocalId(), audioLength >= 60 ? 60 : audioLength);
                            }
                        }
                    }

                    /**
                     * 录音出错
                     * @param rsp
                     */
                    @Override
                    public void onRecordError(APAudioRecordRsp rsp) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onRecordError code = " + rsp.getRetCode() + " " + rsp.getMsg());
                        recordStarted = false;
                        // Codes 101 and 106 go to the too-short handling on the main thread,
                        // leaving countdown fields to that handler; every other code resets and
                        // returns to the empty state.
                        if (rsp.getRetCode() == 101 ||
                                rsp.getRetCode() == 106) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    currentState.onMinRecordDurationCompleted();
                                }
                            });
                        } else {
                            // The switch to the empty state is posted, while onInterrupt below is
                            // called directly on whatever currentState is at that moment.
                            pendingPrompt = null;
                            inCountdown = false;
                            handler.post(new Runnable() {
                                public void run() {
                                    currentState.onLeave();
                                    currentState = emptyState;
                                    currentState.onEnter();
                                    if (chatAdapter != null) {
                                        if (currentState instanceof RecordingState) {
                                            chatAdapter.acquireWakeLock();
                                        } else {
                                            chatAdapter.releaseWakeLock();
                                        }
                                    }
                                }
                            });
                            // Code 105 interrupts without a message; every other code lets
                            // onInterrupt choose a toast.
                            if (rsp.getRetCode() == 105) {
                                currentState.onInterrupt(false, rsp.getRetCode());
                            } else {
                                currentState.onInterrupt(true, rsp.getRetCode());
                            }
                        }
                    }

                    @Override
                    public void onRecordAmplitudeChange(APAudioInfo apAudioInfo, int amplitude) {
                        // Raw amplitude is divided by 50 and converted to 20*log10; values whose
                        // quotient is 1 or less map to 0.
                        final int amp = amplitude / amplitudeDivisor;
                        final int v;
                        if (amp > 1) {
                            v = (int) (20 * Math.log10(amp));
                        } else {
                            v = 0;
                        }
                        handler.post(new Runnable() {
                            public void run() {
                                // Each 6 units is one level: amplitude 100 gives quotient 2, v 6
                                // and index 1 (level 1); 5000 gives 100, v 40, index 6; 15000
                                // gives 300, v 49, index 8, which falls to the default level 8.
                                int drawableIndex = v / 6;
                                int resId = R.drawable.voice_prompt_amplitude8;
                                switch (drawableIndex) {
                                    case 0:
                                    case 1:
                                        resId = R.drawable.voice_prompt_amplitude1;
                                        break;
                                    case 2:
                                        resId = R.drawable.voice_prompt_amplitude2;
                                        break;
                                    case 3:
                                        resId = R.drawable.voice_prompt_amplitude3;
                                        break;
                                    case 4:
                                        resId = R.drawable.voice_prompt_amplitude4;
                                        break;
                                    case 5:
                                        resId = R.drawable.voice_prompt_amplitude5;
                                        break;
                                    case 6:
                                        resId = R.drawable.voice_prompt_amplitude6;
                                        break;
                                    case 7:
                                        resId = R.drawable.voice_prompt_amplitude7;
                                        break;
                                }
                                ImgResLoadUtil.loadResSync(promptAmplitudeIcon, resId);
                            }
                        });
                    }

                    /**
                     * 录音被取消
                     * @param apAudioInfo
                     */
                    @Override
                    public void onRecordCancel(APAudioInfo apAudioInfo) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "onRecordCancel");
                        // Same reset as a failed recording: clear flags and countdown, then post
                        // the return to the empty state with wake lock release.
                        recordStarted = false;
                        pendingPrompt = null;
                        inCountdown = false;
                        handler.post(new Runnable() {
                            public void run() {
                                currentState.onLeave();
                                currentState = emptyState;
                                currentState.onEnter();
                                if (chatAdapter != null) {
                                    if (currentState instanceof RecordingState) {
                                        chatAdapter.acquireWakeLock();
                                    } else {
                                        chatAdapter.releaseWakeLock();
                                    }
                                }
                            }
                        });
                    }
                }, sessionId);
            } catch (SecurityRequireException e) {
                // The permission request goes through this fragment, so the answer comes back in
                // onRequestPermissionsResult below.
                audioService.requestRecordAudioPermission(VoiceBtn.this);
                recordStarted = false;
                pendingPrompt = null;
                inCountdown = false;
                handler.post(new Runnable() {
                    public void run() {
                        currentState.onLeave();
                        currentState = emptyState;
                        currentState.onEnter();
                        if (chatAdapter != null) {
                            if (currentState instanceof RecordingState) {
                                chatAdapter.acquireWakeLock();
                            } else {
                                chatAdapter.releaseWakeLock();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Hides the recording UI and overlay and restores the idle hint; it does not stop the
         * recorder, which the callers do separately.
         */
        public void onLeave() {
            recordingBtn.setVisibility(View.INVISIBLE);
            String hint = isAdded() ? getString(R.string.voice_btn_up) : "";
            recordingBtnText.setText(hint);
            promptContainer.setVisibility(View.INVISIBLE);
            // Lets ancestors intercept touches again, undoing the lock taken in onEnter.
            voiceContainer.getParent().requestDisallowInterceptTouchEvent(false);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On release the delayed start is cancelled via recordActive, then the recorder is
            // cancelled if the finger ended in the cancel zone and stopped otherwise.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // If the recorder never reported start or progress, no finish or cancel callback
                // is expected to reset the UI, so the return to the empty state happens here.
                if (!recordStarted) {
                    pendingPrompt = null;
                    currentState.onLeave();
                    currentState = emptyState;
                    currentState.onEnter();
                    if (chatAdapter != null) {
                        if (currentState instanceof RecordingState) {
                            chatAdapter.acquireWakeLock();
                        } else {
                            chatAdapter.releaseWakeLock();
                        }
                    }
                }
                LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "抬起");
                recordActive = false;
                if (isCancelGesture(v, event)) {
                    // 取消
                    cancelRecord();
                } else {
                    finishRecord();
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A system cancel of the gesture resets the same way as UP, but always finishes
                // (keeps) the recording instead of checking the cancel zone.
                if (!recordStarted) {
                    pendingPrompt = null;
                    currentState.onLeave();
                    currentState = emptyState;
                    currentState.onEnter();
                    if (chatAdapter != null) {
                        chatAdapter.releaseWakeLock();
                    }
                }
                recordActive = false;
                finishRecord();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each move keeps recordActive set, so a press held past 300 ms still starts the
                // recorder.
                recordActive = true;
                // In the cancel zone the overlay shows the cancel icon and release-to-cancel text;
                // elsewhere it shows the countdown or amplitude icon with the swipe-up hint.
                if (isCancelGesture(v, event)) {
                    promptContainer.setVisibility(View.VISIBLE);
                    promptWarnIcon.setVisibility(View.VISIBLE);
                    promptAmplitudeIcon.setVisibility(View.GONE);
                    countdownText.setVisibility(View.GONE);
                    ImgResLoadUtil.loadResSync(promptWarnIcon, R.drawable.voice_prompt_cancel);
                    promptText.setText(R.string.voice_btn_down);
                    recordingBtnText.setText(R.string.voice_btn_down);
                    promptText.setBackgroundResource(R.drawable.voice_op_back_back_button);
                    if (isAdded()) {
                        promptText.setTextColor(getResources().getColor(R.color.TextColorWhite));
                    } else {
                        promptText.setTextColor(Color.WHITE);
                    }
                } else {
                    promptContainer.setVisibility(View.VISIBLE);
                    promptWarnIcon.setVisibility(View.GONE);
                    // While a timed warning from showPromptWarn is on screen the countdown views
                    // are left alone, returning before the hint texts are reset.
                    if (inCountdown) {
                        // 正在显示警告提示时不更新countdownText
                        if (promptWarning) {
                            return false;
                        }
                        countdownText.setVisibility(View.VISIBLE);
                        promptAmplitudeIcon.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(pendingPrompt)) {
                            countdownText.setText(pendingPrompt);
                        }
                    } else {
                        countdownText.setVisibility(View.GONE);
                        promptAmplitudeIcon.setVisibility(View.VISIBLE);
                    }
                    recordingBtnText.setText(R.string.voice_btn_left);
                    promptText.setText(R.string.voice_btn_scrollup);
                    promptText.setBackgroundResource(R.drawable.voice_op_back_back_not_button);
                    if (isAdded()) {
                        promptText.setTextColor(getResources().getColor(R.color.TextColorWhite));
                    } else {
                        promptText.setTextColor(Color.WHITE);
                    }
                }
                // MOVE returns false, so the event is not marked as consumed.
                return false;
            } else {
                return false;
            }
        }

        @Override
        public void onInterrupt(boolean prompt, int reason) {
            // Toasts only when asked to and attached; in both cases the recording is cancelled and
            // the base hook runs afterwards.
            if (prompt && isAdded()) {
                String errorString = "";
                switch (reason) {
                    // Codes 2, 3, 106 and 107 share the generic failure text, 101 the too-short
                    // text, 102 the save-failure text, and unknown codes such as the -1 from
                    // interrupt() the cannot-use text.
                    case 2:
                    case 3:
                    case 106:
                    case 107:
                        errorString = getString(R.string.record_failure);
                        break;
                    case 101:
                        errorString = getString(R.string.speak_too_short);
                        break;
                    case 102:
                        errorString = getString(R.string.save_record_failure);
                        break;
                    // Code 108 leaves errorString empty and opens the microphone permission guide
                    // instead of a toast; any exception from the lookup or call is only logged.
                    case 108:
                        try {
                            LoggerFactory.getTraceLogger().info("SocialSdk_VoiceBtn", "调用录音权限引导弹窗");
                            PermissionGuideService permissionGuideService = (PermissionGuideService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());
                            PermissionType[] permissionTypes = new PermissionType[1];
                            permissionTypes[0] = PermissionType.MICROPHONE;
                            permissionGuideService.startPermissionGuide(getActivity(), "socialvoicepg", permissionTypes, new PermissionGuideCallback() {
                                @Override
                                public void onPermissionGuideResult(PermissionType[] permissionTypes1, PermissionGuideResult[] permissionGuideResults) {
                                    if (permissionGuideResults != null && permissionGuideResults.length > 0) {
                                        PermissionGuideResult permissionGuideResult = permissionGuideResults[0];
                                        LoggerFactory.getTraceLogger().info("SocialSdk_VoiceBtn", "录音权限引导弹窗结果" + permissionGuideResult);
                                    }
                                }
                            }, true);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("SocialSdk_VoiceBtn", e);
                        }
                        break;
                    default:
                        errorString = getString(R.string.record_canot_used);
                        break;
                }
                if (!TextUtils.isEmpty(errorString)) {
                    shortToast(errorString);
                }
            }

            // Cancel, not stop, so an interrupted recording is discarded rather than delivered.
            cancelRecord();
            super.onInterrupt(prompt, reason);
        }

        @Override
        public void onMinRecordDurationCompleted() {
            // Shows the too-short warning for one second and returns to the empty state directly,
            // since this runs from a handler post on the main thread.
            LoggerFactory.getTraceLogger().error("SocialSdk_VoiceBtn", " onMin called");

            String tooShortPrompt = isAdded() ? getString(R.string.speak_too_short) : "";
            showPromptWarn(tooShortPrompt);
            pendingPrompt = null;
            inCountdown = false;
            currentState.onLeave();
            currentState = emptyState;
            currentState.onEnter();
            if (chatAdapter != null) {
                if (currentState instanceof RecordingState) {
                    chatAdapter.acquireWakeLock();
                } else {
                    chatAdapter.releaseWakeLock();
                }
            }
        }

        @Override
        public void onMaxRecordDurationCompleted() {
            // Unlike the base version this only shows a timed warning in the overlay and clears
            // the countdown; the state switch was already done by onRecordFinished.
            String timeoutPrompt = isAdded() ? getString(R.string.speak_timeout) : "";
            showPromptWarn(timeoutPrompt);
            inCountdown = false;
            pendingPrompt = null;
        }

        /**
         * True when the finger is more than 50 px above the view's top on screen: with the top at
         * 1500, a raw Y of 1440 cancels and 1460 does not.
         */
        private boolean isCancelGesture(View v, MotionEvent event) {
            int loc[] = new int[2];
            v.getLocationOnScreen(loc);
            return event.getRawY() < loc[1] - 50;
        }

        /**
         * 这一系列的finishRecord和cancelRecord方法最终调用到Audio服务接口
         */
        private void finishRecord() {
            // The container is disabled for 150 ms so a new press cannot start before stopRecord
            // runs, and the stop itself waits for that delay.
            if (voiceContainer != null) {
                voiceContainer.setEnabled(false);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (voiceContainer != null) {
                        voiceContainer.setEnabled(true);
                    }
                    if (audioService != null) {
                        audioService.stopRecord();
                    }
                }
            }, 150);
            LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "finishRecord");
        }

        private void cancelRecord() {
            // Cancelling goes straight to the service with no delay, unlike finishRecord.
            if (audioService != null) {
                audioService.cancelRecord();
            }
            LoggerFactory.getTraceLogger().debug("SocialSdk_VoiceBtn", "cancelRecord");
        }
    }

    /**
     * Both state objects exist for the fragment's lifetime and are reused; transitions only swap
     * currentState between them, starting at emptyState.
     */
    EmptyState emptyState = new EmptyState();
    private RecordingState recordingState = new RecordingState();
    VoiceState currentState = emptyState;
    /**
     * Recorded length after the integer division in onRecordFinished, uncapped; reset to 0 when
     * the empty state is left.
     */
    int audioLength = 0;
    /**
     * Selects the fire drawables for both buttons in setBtnBackground and EmptyState.onLeave.
     */
    private boolean fireMode = false;
    protected String backgroundId;
    /**
     * True while the progress value is in the 50 to 60 countdown window; cleared on finish, error,
     * cancel and the duration warnings.
     */
    boolean inCountdown = false;
    /**
     * Set while a showPromptWarn message is on screen and cleared one second later; it blocks
     * overlapping warnings and countdown updates on move.
     */
    private boolean promptWarning = false;
    /**
     * True from the press until release or cancel; the delayed start checks it, so only a held
     * press starts recording.
     */
    private boolean recordActive = false;
    /**
     * Set by the recorder's start and progress callbacks and cleared by its finish, error and
     * cancel callbacks.
     */
    boolean recordStarted = false;

    /**
     * Tag passed to startRecord; null until setTypeAndId is called.
     */
    private String sessionId;

    /**
     * Applies the normal (not pressed) drawables for the current fire mode; null checks allow
     * calls before views are injected.
     */
    private void setBtnBackground() {
        if (emptyBtn != null) {
            emptyBtn.setBackgroundResource(fireMode ? R.drawable.voice_bar_normal_fire : R.drawable.voice_bar_normal);
        }
        if (recordingBtn != null) {
            recordingBtn.setBackgroundResource(fireMode ? R.drawable.voice_bar_normal_fire : R.drawable.voice_bar_normal);
        }
    }

    /**
     * All input is routed to currentState, so changing the state object changes how the same view
     * reacts.
     */
    @AfterViews
    public void afterViews() {
        voiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentState.onClick(v);
            }
        });

        voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return currentState.onLongClick(v);
            }
        });

        voiceContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return currentState.onTouch(v, event);
            }
        });
    }

    /**
     * Without an adapter, recording works but no wake lock is taken.
     */
    public void setChatAdatpter(ChatMsgAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    public void setOnRecordSucessListener(OnRecordSucessListener listener) {
        this.recordListener = listener;
    }

    /**
     * Returns the length in whole units from the last finished recording, or 0 once a new press
     * has left the empty state.
     */
    public int getCurrentAudioLength() {
        return audioLength;
    }

    /**
     * Cancels an active recording silently (prompt false, code -1); in the empty state it has no
     * effect.
     */
    public void interrupt() {
        currentState.onInterrupt(false, -1);
    }

    /**
     * The prompt views must be set before the first press; promptWarnText is accepted but not
     * kept.
     */
    public void setPromptView(View promptContainer, APTextView promptText,
                              APImageView promptWarnIcon, APImageView promptAmplitudeIcon,
                              APTextView promptWarnText, APTextView countdownText) {
        this.promptContainer = promptContainer;
        this.promptText = promptText;
        this.promptWarnIcon = promptWarnIcon;
        this.promptAmplitudeIcon = promptAmplitudeIcon;
        this.countdownText = countdownText;
    }

    /**
     * The warning shows for 1000 ms, then the whole overlay container is hidden; while
     * promptWarning is set, further calls return at once.
     */
    private synchronized void showPromptWarn(final String message) {
        if (promptWarning) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                promptWarning = true;
                promptContainer.setVisibility(View.VISIBLE);
                ImgResLoadUtil.loadResSync(promptWarnIcon, R.drawable.voice_prompt_warn);
                promptWarnIcon.setVisibility(View.VISIBLE);
                promptAmplitudeIcon.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                promptText.setText(message);
                if (isAdded()) {
                    promptText.setTextColor(getResources().getColor(R.color.TextColorWhite));
                } else {
                    promptText.setTextColor(Color.WHITE);
                }
                promptText.setBackgroundResource(R.drawable.voice_op_back_back_not_button);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptWarning = false;
                promptContainer.setVisibility(View.GONE);
            }
        }, 1000);

    }

    /**
     * The combined id from type and id is used to tag each recording started afterwards.
     */
    public void setTypeAndId(String type, String id) {
        sessionId = MultiCleanTag.generateId(type, id);
    }

    public void setBackgroundId(String id) {
        this.backgroundId = id;
    }

    /**
     * Host callbacks: the two success methods receive the local id and the capped length,
     * updateVoiceMessageState the upload result, and onRecordStart each press where the audio
     * service exists.
     */
    public interface OnRecordSucessListener {

        /**
         * Called when the finished recording's upload state is not code 2.
         */
        public void onVoiceRecordSucess(String localId, int audioLength);

        /**
         * Called when the finished recording's upload state is code 2.
         */
        public void onVoiceRecordSucessUpLoad(String localId, int audioLenth);

        /**
         * On failure success is false and cloudId is null.
         */
        public void updateVoiceMessageState(String localId, boolean success, String cloudId);

        /**
         * 进入录音状态时回调
         */
        public void onRecordStart();
    }

    /**
     * Repaints the buttons at once so a mode change is visible without a new state transition.
     */
    public void setmIsFireMode(boolean isFireMode) {
        this.fireMode = isFireMode;
        setBtnBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any recording left running is stopped when the fragment comes back and when it pauses,
        // so a recording does not continue across a pause.
        if (null != audioService) {
            audioService.stopRecord();
        }
    }


    @Override
    public void onPause() {
        if (null != audioService) {
            audioService.stopRecord();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Handler and service are obtained before the views exist, so they are ready when
        // afterViews wires the listeners.
        handler = new Handler(Looper.getMainLooper());
        audioService = (MultimediaAudioService) AlipayApplication.getInstance().
                 getMicroApplicationContext().
                 findServiceByInterface(MultimediaAudioService.class.getName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onDetach() {
        // Releases the wake lock in case the fragment is detached while recording.
        super.onDetach();
        if (chatAdapter != null) {
            chatAdapter.releaseWakeLock();
        }
    }

    /**
     * The toast is posted to the main thread and skipped when no activity is attached at run time.
     */
    public void shortToast(final String promt) {
        handler.post(new Runnable() {
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast toast = Toast.makeText(activity, promt, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the audio service, which reports through the handler whether
        // permission was granted and whether the system dialog appeared.
        audioService.onRequestPermissionsResult(requestCode, permissions, grantResults, this, new OnPermissionResultHandler() {
            public void onRequestPermission(PermissionResult permissionResult) {
                if (permissionResult != null) {
                    // Denied without the system dialog showing opens the microphone permission
                    // guide, the same way as error code 108; failures are only logged.
                    if (!permissionResult.granted && !permissionResult.showedSystemDialog) {
                        // 引导用户打开权限开关
                        try {
                            LoggerFactory.getTraceLogger().info("SocialSdk_VoiceBtn", "调用录音权限引导弹窗");
                            PermissionGuideService permissionGuideService = (PermissionGuideService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PermissionGuideService.class.getName());
                            PermissionType[] permissionTypes = new PermissionType[1];
                            permissionTypes[0] = PermissionType.MICROPHONE;
                            permissionGuideService.startPermissionGuide(getActivity(), "socialvoicepg", permissionTypes, new PermissionGuideCallback() {
                                @Override
                                public void onPermissionGuideResult(PermissionType[] permissionTypes, PermissionGuideResult[] permissionGuideResults) {
                                    if (permissionGuideResults != null && permissionGuideResults.length > 0) {
                                        PermissionGuideResult permissionGuideResult = permissionGuideResults[0];
                                        LoggerFactory.getTraceLogger().info("SocialSdk_VoiceBtn", "录音权限引导弹窗结果" + permissionGuideResult);
                                    }
                                }
                            }, true);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("SocialSdk_VoiceBtn", e);
                        }
                    }
                }
            }
        });
    }

}
