/*
 * Reads one target page, given by type and value, from the "android.targetpage" node of the meta
 * JSON and makes it the only home page. trigger launches the question through QuestionLauncher(0)
 * once tryTrigger passes.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.question.AutoQuestionInfo;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.QuestionLauncher;

import java.util.LinkedList;

import org.json.JSONObject;

public class PageQuestionInfo extends AutoQuestionInfo {

	/**
	 * Null until parseInfo finds a "targetpage" node; the page-back subclass checks for null
	 * before use.
	 */
	public Page mTargetPage;

	public PageQuestionInfo(String extSource, int triggerType) {
		super(extSource, triggerType);
	}

	@Override
	public void parseInfo(JSONObject meta) {
		super.parseInfo(meta);
		if (meta != null) {
			JSONObject aNode = meta.optJSONObject("android");
			if (aNode != null) {
				JSONObject tNode = aNode.optJSONObject("targetpage");
				if (tNode != null) {
					// A new list replaces whatever mHomePages held after super.parseInfo, so it
					// ends up with exactly one entry.
					mHomePages = new LinkedList<Page>();
					mTargetPage = new Page();
					// optString returns an empty string for missing keys, so type and value are
					// never null here.
					mTargetPage.type = tNode.optString("type");
					mTargetPage.value = tNode.optString("value");
					mHomePages.add(mTargetPage);
				}
			}
		}
	}

	@Override
	public boolean trigger(String appId, Activity foregroundActivity) {
		boolean didTrigger = false;
		
		if (tryTrigger(appId)) {
			QuestionLauncher launcher = new QuestionLauncher(0);
			launcher.tryRequestQuestion(this, foregroundActivity, null, null);
			didTrigger = true;
		}		
		
		return didTrigger;
	}
}
