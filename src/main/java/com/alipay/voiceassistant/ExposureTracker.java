package com.alipay.voiceassistant;

import android.view.View;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The exposure log of the voice page's result rows: a row bound to a model is logged as shown
 * (the page's answer spm, the model's log params), once for the same params on the same view.
 */
public final class ExposureTracker {
    public static void bind(View cell, Map<String, String> logMap) {
        if (cell == null || logMap == null || logMap.equals(cell.getTag(VoiceAssistantResources.IdResources.item_cell))) {
            return;
        }
        cell.setTag(VoiceAssistantResources.IdResources.item_cell, new HashMap<>(logMap));
        SpmTracker.expose(cell.getContext(), "a325.b3725.c8799", "VoiceAssistant", logMap);
    }
}
