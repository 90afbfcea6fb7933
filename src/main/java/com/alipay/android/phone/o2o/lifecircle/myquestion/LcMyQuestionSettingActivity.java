/*
 * Shows a single switch for accepting question invitations and keeps it in sync with the server
 * through LcPushFlagPresenter. On creation it asks for the current flag, and each toggle sends the
 * new state. The switch is disabled while a request is pending. onResponseBack re-enables it and,
 * around every programmatic status change, detaches and reattaches the listener so that the change
 * does not send another request. A failed or rejected update flips the switch back; a failed query
 * is only logged.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.alipay.android.phone.o2o.lifecircle.myquestion.callback.OnRpcResponseListener;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontent.prod.common.service.facade.result.ApiResult;
import com.alipay.kbcontent.prod.common.service.facade.result.content.AdminQaPushResp;
import com.alipay.kbcontent.prod.common.service.facade.result.content.QaPushQueryResp;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;

public class LcMyQuestionSettingActivity extends O2oBaseActivity implements OnRpcResponseListener {

	LcPushFlagPresenter pushFlagPresenter;

	AUSwitchListItem switchItem;
	
	@Override
	public String getPageSpmId() {
		return "a13.b2260";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_question_setting);
		
		switchItem = (AUSwitchListItem)findViewById(R.id.switch_item);
		switchItem.getLeftTextView().setText(R.string.lc_my_setting_title);
		SpmMonitorWrap.setViewSpmTag("a13.b2260.c5010.d7879", switchItem);

		((AUTitleBar)findViewById(R.id.title_bar)).setTitleText("设置");

		pushFlagPresenter = new LcPushFlagPresenter(this);
		// Asks for the current flag; its answer sets the switch in onResponseBack.
		pushFlagPresenter.request(false, true);

		setupSwitchListener();
	}

	private void setupSwitchListener() {
		switchItem.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Blocks further toggles until onResponseBack re-enables the switch, so updates
				// cannot overlap.
				switchItem.setEnabled(false);
				SpmMonitorWrap.behaviorClick(LcMyQuestionSettingActivity.this, "a13.b2260.c5010.d7879");
				pushFlagPresenter.request(isChecked, false);
			}
		});
	}
	
	@Override
	public void onResponseBack(boolean isQuery, ApiResult res, boolean success,String errorCode, String errorMsg) {
		switchItem.setEnabled(true);
		if (success) {
			// Detached so that setSwitchStatus below does not fire onCheckedChanged and send an
			// update; reattached after the branch.
			switchItem.setOnSwitchListener((CompoundButton.OnCheckedChangeListener) null);
			if (isQuery) {
				QaPushQueryResp queryResp = (QaPushQueryResp)res;
				// On only for "ACCEPT"; any other value, including null, shows off.
				switchItem.setSwitchStatus(TextUtils.equals(queryResp.qaPushFlag, "ACCEPT"));
			}else {
				AdminQaPushResp pushResp = (AdminQaPushResp)res;
				// The server answered but refused the change, so the switch returns to its
				// previous state.
				if (!pushResp.adminResult) {
					//失败时改回来
					switchItem.setSwitchStatus(!switchItem.isSwitchOn());
				}
			}
			setupSwitchListener();
		}else {
			if (isQuery) {
				LifeCircleUtil.logBizError("QUERY_ACCEPT_INVITED", "BIZ_O2O_LC_QUERY_ACCEPT_INVITED_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_QUERY_ACCEPT_INVITED.value, errorCode, errorMsg);
			}else {
				LifeCircleUtil.logBizError("SET_ACCEPT_INVITED", "BIZ_O2O_LC_SET_ACCEPT_INVITED_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_SET_ACCEPT_INVITED.value, errorCode, errorMsg);
				//失败时改回来
				switchItem.setOnSwitchListener((CompoundButton.OnCheckedChangeListener) null);
				switchItem.setSwitchStatus(!switchItem.isSwitchOn());
				setupSwitchListener();
			}
		}
	}
}
