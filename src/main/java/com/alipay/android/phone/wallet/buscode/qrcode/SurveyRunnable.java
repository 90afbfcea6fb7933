/*
 * When run, requests a questionnaire from the survey service on the presenter's activity; a failed
 * lookup or request is logged through the presenter's shared logger.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rapidsurvey.RapidSurveyService;

final class SurveyRunnable implements Runnable {
	final BusCodePresenter presenter;

	SurveyRunnable(BusCodePresenter presenter) {
		this.presenter = presenter;
	}

	public final void run() {
		try {
			RapidSurveyService surveyService = (RapidSurveyService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RapidSurveyService.class.getName());
			surveyService.requestSurvey("QUESTIONNAIRE_ALIPAY_PUBLIC_TRANS_EXP", presenter.activity, null);
		} catch (Exception e) {
			BusCodePresenter.logger.logException(e);
		}
	}
}
