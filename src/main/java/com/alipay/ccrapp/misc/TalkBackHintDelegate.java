/*
 * Speaks an input box's hint aloud through text-to-speech when touch exploration is on and the
 * field gains accessibility focus. attach is the only way in: it builds the delegate for the box's
 * EditText and installs it. The constructor creates a TextToSpeech engine that is set to Chinese
 * on init. An attach-state listener shuts the engine down when the field leaves its window and
 * builds a new one when it returns, so the tts field is null while detached. Each step catches and
 * logs exceptions instead of throwing them.
 */
package com.alipay.ccrapp.misc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APInputBox;

import java.util.Locale;

public final class TalkBackHintDelegate extends View.AccessibilityDelegate {

    /**
     * Checked with isTouchExplorationEnabled on each focus event; it stays null if the constructor
     * failed before reaching the getSystemService call.
     */
    private AccessibilityManager accessibilityManager;
    private EditText             editText;
    private TextToSpeech         tts;

    private TalkBackHintDelegate(final EditText editText) {
        try {
            this.editText = editText;
            // One listener serves the first engine and any engine rebuilt on reattach; onInit
            // reads the tts field, so it configures whichever engine is current when
            // initialization completes.
            final TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    try {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = tts.setLanguage(Locale.CHINA);
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                LoggerFactory.getTraceLogger().warn("bankcard",
                                    "This Language is not supported");
                            }
                        } else {
                            LoggerFactory.getTraceLogger().warn("bankcard", "tts init fail");
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn("bankcard", e);
                    }
                }
            };
            this.tts = new TextToSpeech(editText.getContext(), initListener);
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (tts == null) {
                        tts = new TextToSpeech(v.getContext(), initListener);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (tts != null) {
                        tts.shutdown();
                        tts = null;
                    }
                }
            });
            accessibilityManager = (AccessibilityManager) editText.getContext().getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void attach(APInputBox inputBox) {
        try {
            inputBox.getEtContent().setAccessibilityDelegate(
                new TalkBackHintDelegate(inputBox.getEtContent()));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void sendAccessibilityEvent(View host, int eventType) {
        try {
            // performAccessibilityAction and the accessibility-focused event type exist from API
            // 16, so older devices get neither the focus action nor speech.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Only hover-enter and accessibility-focused events act here; super is not called,
                // so no event of any type is passed on to the default handling.
                switch (eventType) {
                    case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                    case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                        host.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                            null);

                        if (accessibilityManager.isTouchExplorationEnabled()
                                && editText.getHint() != null) {
                            // 判断是否有TalkBack读屏器
                            String hint = editText.getHint().toString();
                            if (!TextUtils.isEmpty(hint)) {
                                if (tts != null) {
                                    // QUEUE_FLUSH drops speech still pending, so the newest
                                    // focused hint replaces it; nothing is spoken while detached
                                    // because tts is then null.
                                    tts.speak(hint, TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The empty body means events sent through this unchecked path are not dispatched from this
     * view.
     */
    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
    }
}
