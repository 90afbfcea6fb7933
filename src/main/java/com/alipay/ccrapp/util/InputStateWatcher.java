package com.alipay.ccrapp.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a form's submit button only while every watched input has text, every watched label
 * shows something other than its placeholder, and the chosen bank has not been marked invalid.
 * It is added as the TextWatcher of each watched view and re-checks on every change.
 */
public class InputStateWatcher implements TextWatcher {
	private final List<TextView> inputs = new ArrayList<TextView>();
	private final List<TextView> labels = new ArrayList<TextView>();
	private final List<String> placeholders = new ArrayList<String>();
	private View submitButton;
	private boolean bankValid = true;

	public void addInput(TextView input) {
		inputs.add(input);
		update();
	}

	public void watch(TextView input) {
		addInput(input);
	}

	/** A label counts as filled once its text differs from placeholder. */
	public void addBankLabel(TextView label, String placeholder) {
		labels.add(label);
		placeholders.add(placeholder);
		update();
	}

	public void watch(TextView label, String placeholder) {
		addBankLabel(label, placeholder);
	}

	public void setSubmitButton(View button) {
		submitButton = button;
		update();
	}

	/** Takes a Button, so that a form's submit button is not taken for an input (Button is a TextView). */
	public void watch(Button button) {
		setSubmitButton(button);
	}

	public void markBankValid() {
		bankValid = true;
		update();
	}

	public void markBankInvalid() {
		bankValid = false;
		update();
	}

	private boolean filled() {
		if (!bankValid) {
			return false;
		}
		for (TextView input : inputs) {
			if (TextUtils.isEmpty(input.getText())) {
				return false;
			}
		}
		for (int i = 0; i < labels.size(); i++) {
			CharSequence text = labels.get(i).getText();
			if (TextUtils.isEmpty(text) || TextUtils.equals(text, placeholders.get(i))) {
				return false;
			}
		}
		return true;
	}

	private void update() {
		if (submitButton != null) {
			submitButton.setEnabled(filled());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		update();
	}
}
