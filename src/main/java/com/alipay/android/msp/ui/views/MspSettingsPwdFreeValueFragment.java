/*
 * Settings page that lists the no-password payment amounts a user can pick from. The factory
 * stores the bizId in the arguments and attaches the presenter. onCreateView inflates the layout
 * once, wires the list adapter and click listeners, then fetches the window frame held by the
 * settings activity's content fragment and fills the list through updateViewData. updateViewData
 * parses the "nopwd_limit" entries into ints and selects either the value still pending in
 * BlockEditModeUtil or the server's "nopwd_limit_default". onSaveChangeDataBack reacts to the save
 * result: success runs a runnable on the UI thread, and failure resets the pending value.
 */
package com.alipay.android.msp.ui.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.ui.adapters.SettingNoPwdAdapter;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.utils.BackKeyHandleHelper;
import com.alipay.android.msp.utils.BlockEditModeUtil;

/**
 * 小额免密页专用Fragment
 *
 */
public class MspSettingsPwdFreeValueFragment extends MspBaseFragment {
	private ImageView mTitleReturn;
	private TextView mTitleText;
	private ListView mListView;
	private View mRootView;


	/**
	 * Created in onCreateView; updateViewData dereferences it, so updateViewData must not run
	 * before the adapter exists.
	 */
	SettingNoPwdAdapter noPwdAdapter = null;
	/**
	 * Parsed amounts, filled by updateViewData; index i matches the display string at index i
	 * handed to the adapter.
	 */
	int[] nopwdLimits;

	public static MspSettingsPwdFreeValueFragment newPwdFreeValueFragment(int mBizId, MspSettingsPresenter presenter) {
		MspSettingsPwdFreeValueFragment pwdFreeValueFragment = new MspSettingsPwdFreeValueFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bizId", mBizId);
		pwdFreeValueFragment.setArguments(bundle);
		pwdFreeValueFragment.setViewName("MspSettingsDeductFragment");
		pwdFreeValueFragment.setOnNextActionListener(presenter);
		return pwdFreeValueFragment;
	}


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a second onCreateView returns the same view without
        // re-inflating, re-adding listeners or reloading data.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.msp_settings_pwd_free_value, container, false);
	        mTitleReturn = (ImageView) mRootView.findViewById(R.id.title_return);
	        mTitleText = (TextView) mRootView.findViewById(R.id.title_text);
	        mListView = (ListView) mRootView.findViewById(R.id.nopwd_value_list);
            mBizId = getArguments().getInt("bizId");
            mTitleText.setText(R.string.msp_nopwd_value_title);
	        mTitleReturn.setOnClickListener(new FreeValueBackClickListener(this));

            //绘制免密值列表
            noPwdAdapter = new SettingNoPwdAdapter(getActivity());

            mListView.setAdapter(noPwdAdapter);
            mListView.setOnItemClickListener(new FreeValueItemClickListener(this));

            //拿到Frame
	        Activity appActivity = mMspSettingsPresenter.getActivity();
            if (appActivity instanceof MspSettingsActivity) {
		        MspBaseFragment contentFragment = ((MspSettingsActivity) appActivity).contentFragment;
		        MspWindowFrame windowFrame = contentFragment.mMspWindowFrame;
		        updateViewData(windowFrame);
            }

			
        }
        return mRootView;
    }

	@Override
	public void onSaveChangeDataBack(String result) {
		super.onSaveChangeDataBack(result);
		// Only a result containing "status=0101" counts as success; null or any other result takes
		// the revert branch.
		if(result != null && result.contains("status=0101")){
			getActivity().runOnUiThread(new FreeValueSaveSucceedRunnable(this));
		} else{
			//失败免密设置的值就置回之前的
			BlockEditModeUtil.getInstance().updateNoPwdValue(-1);
		}

	}

	@Override
	public void updateViewData(MspWindowFrame windowFrame) {
		if (windowFrame == null || windowFrame.getWindowData() == null) {
			return;
		}

			JSONObject data = windowFrame.getWindowData().getJSONObject("data");
			//根据数据更新视图
			if (data.containsKey("nopwd_limit")) {
				JSONArray jsonArray = data.getJSONArray("nopwd_limit");
				// For example, ["50","100"] gives nopwdLimits {50,100} and displays {"50","100"};
				// an entry that is not an integer makes Integer.parseInt throw
				// NumberFormatException, which is not caught here.
				nopwdLimits = new int[jsonArray.size()];
				String[] nopwdLimitDisplays = new String[jsonArray.size()];
				for (int i = 0; i < jsonArray.size(); ++i) {
					nopwdLimits[i] = Integer.parseInt(jsonArray.getString(i));
					// The display text is the parsed int turned back into a string, so "050" is
					// shown as "50".
					nopwdLimitDisplays[i] = nopwdLimits[i] + "";
				}

				noPwdAdapter.setNoPwdValues(nopwdLimitDisplays);

				mListView.setVisibility(View.VISIBLE);
				noPwdAdapter.notifyDataSetChanged();
			}



			// A value the user changed but has not yet saved takes priority over the server
			// default for the selected row.
			if(BlockEditModeUtil.getInstance().isNoPwdValueChange()){
				String nopwdValueInPresent = BlockEditModeUtil.getInstance().getNopwdSubmitValue();
				noPwdAdapter.setSelectedValue(nopwdValueInPresent);
			}
			//设置默认选中项
			else if(data.containsKey("nopwd_limit_default")) {
				String nopwdLimitDefault = data.getString("nopwd_limit_default");
				noPwdAdapter.setSelectedValue(nopwdLimitDefault);
			}
		}

	@Override
	public boolean onBackPressed() {
		// Back navigation is handed to the fragment manager's back stack via BackKeyHandleHelper.
		return BackKeyHandleHelper.handleBack(getFragmentManager());
	}

}
