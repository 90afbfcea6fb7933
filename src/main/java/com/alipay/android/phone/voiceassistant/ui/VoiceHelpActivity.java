/*
 * Shows the help layout as its own screen; onCreate only sets the content view, and the activity
 * holds no other logic.
 */
package com.alipay.android.phone.voiceassistant.ui;

import android.os.Bundle;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * 常见问题
 */
public class VoiceHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(VoiceAssistantResources.LayoutResources.help_layout);
	}
}
