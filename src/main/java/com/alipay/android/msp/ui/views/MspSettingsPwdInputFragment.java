/*
 * Password-entry page of the settings flow. It embeds a SafeInputContext keypad in the inflated
 * layout and keeps its RSA public key current by subscribing to "msp_event_public_key_changed". It
 * registers in onCreateView and unregisters in onDestroy. While the view is being created it reads
 * the current window frame. If the window is named "setting-detail", it records that the password
 * was already checked and asks the presenter for action 2. It also copies the no-password icon
 * list and the daily limit into the BlockEditModeUtil singleton. Back handling clears the stored
 * input for this bizId before returning to the previous fragment.
 */
package com.alipay.android.msp.ui.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.app.safepaybase.SafeInputContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.settings.base.SafePayPwdConfirmListener;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.utils.BackKeyHandleHelper;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.edit.EditTextManager;
import com.alipay.android.msp.utils.edit.EditTextUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;

/**
 * Implements IEventSubscriber so the event bus can deliver public-key changes to onEvent.
 */
public class MspSettingsPwdInputFragment extends MspBaseFragment implements IEventSubscriber {
    /**
     * 输入管理
     */
    private EditTextUtil editTextUtil;
	private ImageView mTitleReturn;
	private TextView mTitleText;
    private TextView hintText;
	private LinearLayout inputContainer;
    /**
     * 显示安全键盘的容器
     */
    LinearLayout keypadContainer;
	private View mRootView;
    /**
     * 安全输入处理管理器
     */
    SafeInputContext safeInputContext;

    /**
     * The bizId goes into the arguments so onCreateView can restore it into mBizId.
     */
    public static MspSettingsPwdInputFragment newPwdInputFragment(int mBizId, MspSettingsPresenter presenter) {
        MspSettingsPwdInputFragment inputFragment = new MspSettingsPwdInputFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bizId", mBizId);
        inputFragment.setArguments(bundle);
        inputFragment.setViewName("MspSettingsDeductFragment");
        inputFragment.setOnNextActionListener(presenter);
        return inputFragment;
    }

	/**
	 * The EditTextUtil is fetched at construction, so onBack can clear input even if no view was
	 * ever created.
	 */
	public MspSettingsPwdInputFragment() {
		editTextUtil = EditTextManager.getEditTextUtils();
	}

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first onCreateView; later calls reuse the cached view, so the
        // event registration below happens once per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.msp_settings_pwd_input, container, false);
	        mTitleReturn = (ImageView) mRootView.findViewById(R.id.title_return);
	        mTitleText = (TextView) mRootView.findViewById(R.id.title_text);
            inputContainer = (LinearLayout) mRootView.findViewById(R.id.pwd_input_container);
            keypadContainer = (LinearLayout) mRootView.findViewById(R.id.keypad_container);
            hintText = (TextView) mRootView.findViewById(R.id.hint_text);
            mBizId = getArguments().getInt("bizId");

            /**
             * onCreateView的时候就要看是不是要直接跳转
             */
            Activity mspActivity = mMspSettingsPresenter.getActivity();
            // This check happens before the keypad is built; even when updateViewData calls
            // doAction(2), the rest of the setup below still runs.
            if (mspActivity instanceof MspSettingsActivity) {
                MspBaseFragment msfBaseFragment = ((MspSettingsActivity) mspActivity).contentFragment;
                updateViewData(msfBaseFragment.mMspWindowFrame);
            }


            //监听公钥变化
            EventBusManager.getInstance().register(this, ThreadMode.CURRENT, "msp_event_public_key_changed");
            mTitleText.setText(R.string.msp_pwd_input_title);
	        mTitleReturn.setOnClickListener(new PwdInputBackClickListener(this));
            hintText.setOnClickListener(new PwdInputForgetClickListener(this));

            /**
             * 安全管理的整体管理
             */
            safeInputContext = new SafeInputContext(getActivity(), mSPassWordPay);
            safeInputContext.setOnConfirmListener(new SafePayPwdConfirmListener(this));
            //焦点变化
            safeInputContext.setOnFocusChangeListener(new PwdInputFocusChangeListener(this));
            //获取点击事件
            safeInputContext.setOnClickListener(new PwdInputClickListener(this));
            //设置公钥
            safeInputContext.setRsaPublicKey(GlobalConstant.rsaPublicKey);
            // The keypad's content view is added to the input container, and its edit text gets
            // focus so typing starts at once.
            inputContainer.addView(safeInputContext.getContentView());
            safeInputContext.getEditText().requestFocus();
        }
        return mRootView;
    }


	@Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the fragment stops getting key-change events once
        // it is destroyed.
        EventBusManager.getInstance().unregister(this);
    }

	@Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again runs onBack, which clears the stored input for mBizId and hands
        // the back stack to BackKeyHandleHelper.
        if (!hidden) {
            onBack();
        }
    }
    
    public final boolean onBack() {
    	// Input is cleared before the back handling, so no entered text remains when the page is
    	// left.
    	editTextUtil.clear(mBizId);//清除输入框内容
		return BackKeyHandleHelper.handleBack(getFragmentManager());
    }

    /**
     * 清除输入结果
     */
    public final void clearText(){
        // safeInputContext stays null until onCreateView has run, so the call is skipped before
        // then.
        if (null != safeInputContext) {
            safeInputContext.clearText();
        }
    }

    /**
     * 在后台线程执行任务
     */
    public final void executeInBackground() {
        // Hands PwdInputTaskRunnable to TaskHelper instead of running it on the calling thread.
        TaskHelper.execute(new PwdInputTaskRunnable(this));
    }




	@Override
	public boolean onBackPressed() {
		return onBack();
	}

	@Override
	public void onEvent(String eventId, Object pObject) {
		// TextUtils.equals tolerates a null eventId, and other event ids are ignored.
		if(TextUtils.equals(eventId,"msp_event_public_key_changed")){
			if(null != safeInputContext) {
				safeInputContext.setRsaPublicKey(GlobalConstant.rsaPublicKey);
			}
		}
	}

	@Override
	public void updateViewData(MspWindowFrame windowFrame) {
		if (windowFrame == null || windowFrame.getWindowData() == null) {
			return;
		}
		// The base update runs only after the null checks, so it never receives a frame without
		// window data.
		super.updateViewData(windowFrame);
		JSONObject jsonObject = windowFrame.getWindowData();
		// A "name" key is needed before the icon and limit data are cached and before the redirect
		// check runs.
		if (jsonObject != null && jsonObject.containsKey("name")) {
			//获取当前状态
			JSONObject data = jsonObject.getJSONObject("data");

			//保存小额免密图标数据
			if(data!= null && data.containsKey("nopwd_icons_url")){
				BlockEditModeUtil.getInstance().setNoPwdDetailData(data.getJSONArray("nopwd_icons_url"));
			}
			//保存免密限额信息
			if(data!= null  && data.containsKey("dayLimit")){
				String nopwdLimit = data.getString("dayLimit");
				try {
					// A dayLimit that is not an integer is logged and skipped, so the limit held
					// in BlockEditModeUtil stays as it was.
					int nopwdLimitInt = Integer.parseInt(nopwdLimit);
					BlockEditModeUtil.getInstance().updateNoPwdLimit(nopwdLimitInt);
				}catch (Throwable e){
					LogUtil.printExceptionStackTrace(e);
				}
			}

			String windowtName = jsonObject.getString("name");
			// For a "setting-detail" window, the early return also skips the frame assignment
			// below, so mMspWindowFrame is not updated from this frame.
			if (mMspSettingsPresenter != null && "setting-detail".equals(windowtName)) {
				BlockEditModeUtil.getInstance().setmCheckPwdBefore(true);
				mMspSettingsPresenter.doAction(2);
				return;
			}
		}

		if (jsonObject != null && jsonObject.containsKey("data")) {
			JSONObject data = jsonObject.getJSONObject("data");
			// The frame is kept only when its data carries "nopwd_limit", the list the
			// amount-picker page later reads.
			if (data.containsKey("nopwd_limit")) {
				this.mMspWindowFrame = windowFrame;
			}
		}
	}
}
