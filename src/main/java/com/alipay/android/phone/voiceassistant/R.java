package com.alipay.android.phone.voiceassistant;

/**
 * The voice assistant's R class, from which its resources are built (package byte 0x1d): each type
 * is the matching class of {@link VoiceAssistantResources}, which holds the values.
 */
public final class R {
    public static final class anim extends VoiceAssistantResources.AnimResources {
    }

    public static final class color extends VoiceAssistantResources.ColorResources {
    }

    public static final class dimen extends VoiceAssistantResources.DimenResources {
    }

    public static final class drawable extends VoiceAssistantResources.DrawableResources {
    }

    public static final class id extends VoiceAssistantResources.IdResources {
    }

    public static final class layout extends VoiceAssistantResources.LayoutResources {
    }

    public static final class string extends VoiceAssistantResources.StringResources {
    }
}
