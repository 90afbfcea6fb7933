/*
 * Settings page for the small-amount no-password switch, showing a checkbox, the selected amount,
 * the daily limit and a grid of apps. updateViewData merges the server window data with edits
 * still pending in the BlockEditModeUtil singleton, and pending edits win. The server's switch
 * state is stored as the default for rollback. When the checkbox changes, its listener leads to
 * onNoPwdCheckedChanged, which updates the labels, stores the switch and amount, and submits the
 * change. A failed save restores the stored defaults and runs a failure runnable on the UI thread.
 * refreshView renders the labels again on resume and whenever the page is shown again.
 */
package com.alipay.android.msp.ui.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.ui.adapters.NoPwdAppGridAdapter;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialog;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialogEventDesc;
import com.alipay.android.msp.utils.BackKeyHandleHelper;
import com.alipay.android.msp.utils.BlockEditModeUtil;

import java.util.ArrayList;
import java.util.List;

public class MspSettingsSmallMoneyPwdFreeFragment extends MspBaseFragment {
	/**
	 * Daily limit shown when BlockEditModeUtil reports no changed limit, for example when the
	 * password page has not stored a "dayLimit".
	 */
	private static final int DEFAULT_NO_PWD_DAY_LIMIT = 5000;
	private ImageView mTitleReturn;
	private RelativeLayout mLittleMoneyPwdFreeLayout;
	private TextView mTitleText,
    mNoPwdAmountText,
    mNoPwdLabelText;
	private boolean mSwitchNoPwd;
	CheckBox mNoPwdCheckBox;
	private RelativeLayout mNoPwdAmountLayout;

	private GridView mNoPwdAppGrid;

	/**
	 * Amount written back when the switch is turned off; updateViewData replaces it with the first
	 * "nopwd_limit" entry, and 200 is kept when that list is absent or empty.
	 */
	private int unCheckNoPwdDefault = 200;
	/**
	 * Both strings stay empty until updateViewData fills them, so the labels format empty values
	 * if no frame was found.
	 */
	private String mNoPwdValueString="";
	private String mNoPwdLimitString="";


	/**
	 * Title of the turn-off confirmation dialog, taken from "nopwd_offline_alert"; it stays null
	 * if that key never arrives.
	 */
	String mNoPwdAlert;
	/**
	 * Set from "nopwd_offline" in updateViewData.
	 */
	boolean mIsNoPwdShowOffTip;
	private View mRootView;




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run once; later onCreateView calls return the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.msp_settings_small_money_pwd_free, container, false);
	        mTitleReturn = (ImageView) mRootView.findViewById(R.id.title_return);
	        mTitleText = (TextView) mRootView.findViewById(R.id.title_text);
	        mNoPwdCheckBox = (CheckBox) mRootView.findViewById(R.id.nopwd_checkbox);
	        mLittleMoneyPwdFreeLayout = (RelativeLayout) mRootView.findViewById(R.id.little_money_pwd_free_layout);
	        mNoPwdAmountText = (TextView) mRootView.findViewById(R.id.nopwd_amount_text);
            mNoPwdLabelText = (TextView) mRootView.findViewById(R.id.nopwd_label_text);
	        mNoPwdAppGrid = (GridView) mRootView.findViewById(R.id.nopwd_app_grid);
	        mNoPwdAmountLayout = (RelativeLayout) mRootView.findViewById(R.id.nopwd_amount_layout);
		    mBizId = getArguments().getInt("bizId");


	        //拿到Frame
	        Activity appActivity = mMspSettingsPresenter.getActivity();
	        if (appActivity instanceof MspSettingsActivity) {
		        MspBaseFragment contentFragment = ((MspSettingsActivity) appActivity).contentFragment;
		        MspWindowFrame windowFrame = contentFragment.mMspWindowFrame;
		        // updateViewData dereferences the views found above, so it must run after the
		        // findViewById calls.
		        updateViewData(windowFrame);
	        }
	        // initView runs after updateViewData, so the checkbox's initial setChecked happens
	        // before the change listener is attached and does not trigger a save.
	        initView();

        }

        return mRootView;
    }

	/**
	 * 初始化视图内容
	 */
	private void initView() {
		mTitleText.setText(R.string.msp_small_money_pwd_free_title);
		mTitleReturn.setOnClickListener(new SmallMoneyBackClickListener(this));
        mNoPwdAmountLayout.setOnClickListener(new SmallMoneyAmountClickListener(this));

		GlobalHelper.getInstance();
		
		// high density screens show more columns
		if ( GlobalHelper.getDensity(getActivity()) > 2)
		{
			mNoPwdAppGrid.setNumColumns(7);
		} else {
			mNoPwdAppGrid.setVerticalSpacing(10);
		}
		
		NoPwdAppGridAdapter noPwdGridAdapter = new NoPwdAppGridAdapter(
		        getActivity());
		mNoPwdAppGrid.setAdapter(noPwdGridAdapter);
		
		// The listener is attached last so that only changes after the initial state reach
		// onNoPwdCheckedChanged.
		mNoPwdCheckBox.setOnCheckedChangeListener(new SmallMoneyCheckedChangeListener(this));
		
	}

    /**
     * 该函数主要更新UI，不会改变checkbox值
     * @param nopwdCheck 小额免密的联动值
     */
    final void onNoPwdCheckedChanged(boolean nopwdCheck) {
        // The label is first built from mNoPwdValueString; when checked, refreshView then replaces
        // it with any pending amount.
        updateNoPwdItemValue(nopwdCheck);

        if (nopwdCheck) {
			mNoPwdAmountLayout.setVisibility(View.VISIBLE);
			refreshView();

		} else {
			mNoPwdAmountLayout.setVisibility(View.GONE);
			//取消选中时,免密值还原为默认值
			BlockEditModeUtil.getInstance().updateNoPwdValue(unCheckNoPwdDefault);
		}

		//更新小额免密开关状态
		BlockEditModeUtil.getInstance().setNopwdCheck(nopwdCheck);
		//提交数据
		saveChangeData(new int[]{1});
    }

	private void refreshView() {
		String nopwdValue =  mNoPwdValueString;
		// A pending, unsaved amount replaces the server value, so the labels show what the user
		// last picked.
		if(BlockEditModeUtil.getInstance().isNoPwdValueChange()){
			nopwdValue = BlockEditModeUtil.getInstance().getNopwdSubmitValue();
			}
		if(mNoPwdCheckBox.isChecked()){
			// For example, with amount "200" and limit "5000", agreeTip is the formatted amount
			// and the label combines agreeTip with "5000".
			String agreeTip = getString(R.string.msp_nopwd_amount_format,nopwdValue);
			mNoPwdLabelText.setText(getString(R.string.msp_nopwd_label_format,agreeTip,mNoPwdLimitString));
			mNoPwdAmountText.setText(agreeTip);
		} else {
			mNoPwdLabelText.setText(R.string.msp_nopwd_closed);
		}
	}

	/**
     * 显示关闭免密
     */
    final void showCheckOffDialog(){
        // The cancel action is listed first and confirm second; the dialog has no separate
        // heading, and mNoPwdAlert is passed as its title.
        String confirm = getString(R.string.msp_confirm);
        String cancel = getString(R.string.msp_cancel);
        String title = this.mNoPwdAlert;
        List<FlybirdDialogEventDesc> eventDescs = new ArrayList<>();
        eventDescs.add(new FlybirdDialogEventDesc(cancel, new SmallMoneyCancelOffAction(this)));
        eventDescs.add(new FlybirdDialogEventDesc(confirm, new SmallMoneyConfirmOffAction(this)));
        FlybirdDialog.showDialog(getContext(), null, title, eventDescs);
    }

	/**
	 * 更新小额免密功能项的显示值
	 */
	private void updateNoPwdItemValue(boolean nopwdCheck) {

		if (nopwdCheck) {
			String agreeTip = getString(R.string.msp_nopwd_amount_format,mNoPwdValueString);
			mNoPwdLabelText.setText(getString(R.string.msp_nopwd_label_format,agreeTip,mNoPwdLimitString));
		} else {
			mNoPwdLabelText.setText(R.string.msp_nopwd_closed);
		}

	}


	public static MspSettingsSmallMoneyPwdFreeFragment newInstance(int mBizId, MspSettingsPresenter presenter) {
		MspSettingsSmallMoneyPwdFreeFragment localSwitchListFragment = new MspSettingsSmallMoneyPwdFreeFragment();
		Bundle localBundle = new Bundle();
		localBundle.putInt("bizId", mBizId);
		localSwitchListFragment.setArguments(localBundle);
		localSwitchListFragment.setViewName("MspSettingsDeductFragment");
        localSwitchListFragment.setOnNextActionListener(presenter);
		return localSwitchListFragment;
	}
	public boolean onBack () {

		return BackKeyHandleHelper.handleBack(getFragmentManager());
	}

	@Override
	public boolean onBackPressed() {
		return onBack();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The base handling runs first; the labels are refreshed only when the page becomes
		// visible, not when it is hidden.
		super.onHiddenChanged(hidden);
		if (!hidden ) {
			//非首次进入的话就需要做页面恢复
            refreshView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // Refreshing on resume also picks up amounts changed on the amount-picker page.
        refreshView();
	}

	@Override
	public void onSaveChangeDataBack(String result) {
		super.onSaveChangeDataBack(result);
		
		// A null result or one without "status=0101" counts as failure; success needs no extra
		// work here.
		if(result == null || !result.contains("status=0101")){
			//失败免密设置的值就置回之前的
			BlockEditModeUtil.getInstance().updateNoPwdValue(-1);
			// The switch default saved from the server's "switch_nopwd" is written back as the
			// current default, undoing the failed toggle.
			BlockEditModeUtil.getInstance().setmNopwdCheckcDefault(BlockEditModeUtil.getInstance().getNoPwdCHeckDefault());
			// The failure runnable is posted to the UI thread because this callback may arrive on
			// another thread.
			getActivity().runOnUiThread(new SmallMoneySaveFailedRunnable(this));
		}

	}

	@Override
	public void updateViewData(MspWindowFrame windowFrame) {
		if (windowFrame == null || windowFrame.getWindowData() == null) {
			return;
		}
		// body is read before the base update; it is dereferenced without a null check below.
		JSONObject body = windowFrame.getWindowData().getJSONObject("data");
        this.mMspWindowFrame = windowFrame;

		super.updateViewData(windowFrame);

        this.mMspWindowFrame = windowFrame;

		// Amount priority is the pending edit first, then "nopwd_limit_default"; if neither
		// exists, the previous string is kept.
		if(BlockEditModeUtil.getInstance().isNoPwdValueChange()){
			mNoPwdValueString = BlockEditModeUtil.getInstance().getNopwdSubmitValue();
		}
		else if(body.containsKey("nopwd_limit_default")) {
			mNoPwdValueString = body.getString("nopwd_limit_default");
		}

		// Limit priority is the changed limit in BlockEditModeUtil, otherwise the default of 5000.
		if(BlockEditModeUtil.getInstance().isNoPwdLimitChange()){
			mNoPwdLimitString = BlockEditModeUtil.getInstance().getNopwdLimit();
		}else {
			mNoPwdLimitString = String.valueOf(DEFAULT_NO_PWD_DAY_LIMIT);
		}


		// A pending switch edit wins; otherwise "switch_nopwd" is used and recorded as the default
		// for rollback; with neither, mSwitchNoPwd keeps its previous value, false at first.
		if (BlockEditModeUtil.getInstance().isNopwdCheckChange()) {
			mSwitchNoPwd = BlockEditModeUtil.getInstance().ismNoPwdCheck();
		} else if (body.containsKey("switch_nopwd")) {
			mSwitchNoPwd = body.getBooleanValue("switch_nopwd");
			//免密更改的值是最后更改的值,所以非已更改的免密值就是最初值
			BlockEditModeUtil.getInstance().setmNopwdCheckcDefault(mSwitchNoPwd);
		}

		// setChecked runs without a listener on the first load; on later loads it can reach the
		// listener when the state actually changes.
		if (mSwitchNoPwd) {
			mNoPwdCheckBox.setChecked(true);
			mNoPwdAmountLayout.setVisibility(View.VISIBLE);
			String agreeTip = getString(R.string.msp_nopwd_amount_format,mNoPwdValueString);
			mNoPwdAmountText.setText(agreeTip);
			mNoPwdLabelText.setText(getString(R.string.msp_nopwd_label_format,agreeTip,mNoPwdLimitString));
			
		} else {
			mNoPwdCheckBox.setChecked(false);
			mNoPwdAmountLayout.setVisibility(View.GONE);
			mNoPwdLabelText.setText(R.string.msp_nopwd_closed);
		}
		


		// "nopwd_show" explicitly false hides the switch row, the amount row and the label,
		// overriding the visibility set above.
		if (body.containsKey("nopwd_show") && body.getBooleanValue("nopwd_show") == false) {
			mNoPwdAmountLayout.setVisibility(View.GONE);
			mLittleMoneyPwdFreeLayout.setVisibility(View.GONE);
            mNoPwdLabelText.setVisibility(View.GONE);
		}

		if (body.containsKey("nopwd_limit")) {
			JSONArray tempNopwdLimits = body.getJSONArray("nopwd_limit");
			// Only the first entry is used; an empty list leaves the earlier default unchanged.
			if(tempNopwdLimits.size()>0){
				unCheckNoPwdDefault = Integer.parseInt(tempNopwdLimits.getString(0));
			}
		}
		if (body.containsKey("nopwd_offline_alert")) {
			mNoPwdAlert = body.getString("nopwd_offline_alert");
		}


		if (body.containsKey("nopwd_offline")) {
			mIsNoPwdShowOffTip = body.getBooleanValue("nopwd_offline");
		}
	}
}
