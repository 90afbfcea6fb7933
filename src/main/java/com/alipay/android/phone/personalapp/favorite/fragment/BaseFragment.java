/*
 * Abstract base for the favorites fragments that gates every host-activity call behind a check
 * that the activity exists and is not finishing. Most helpers cast the host to
 * FavoriteNewHomeActivity, and alert casts it to BaseFragmentActivity, so those helpers only work
 * inside such hosts. View lookups go through rootView, which a subclass must assign;
 * FavoriteBaseFragment does so in onCreateView. Subclasses supply loading through initData and
 * refreshing through refreshByDbData and refreshUiByData.
 */
package com.alipay.android.phone.personalapp.favorite.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alipay.android.phone.personalapp.favorite.activity.FavoriteNewHomeActivity;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.ui.ConversationDialog;
import com.alipay.android.phone.personalapp.favorite.ui.InfoDialog;
import com.alipay.android.phone.personalapp.favorite.work.IntentWork;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.List;

public abstract class BaseFragment extends Fragment {

	/**
	 * Starts true; a subclass's initData sets it false so loading runs once. Volatile makes a
	 * write on one thread visible to other threads.
	 */
	protected volatile boolean initPending = true;

	/**
	 * True while the list shows selection checkboxes; FavoriteBaseFragment switches it in
	 * changeUiShowMode.
	 */
	protected boolean inChoiceMode;
	/**
	 * When set, item clicks send the item into a conversation instead of opening it.
	 * FavoriteContentFragment passes it to its DB query in initDataModel, so it must be set before
	 * onViewCreated runs.
	 */
	protected boolean fromConversation;

	protected View rootView;
	
	/**
	 * Uses the application context, so it works when no activity is attached. Any Throwable from
	 * building or showing the toast is logged and swallowed.
	 */
	protected static void toast(String message,int duration){
        try {
            AUToast.makeToast(LauncherApplicationAgent.getInstance().getApplicationContext(), 0, message, duration).show();
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("BaseFragment", throwable);
        }
	}
	
	public void setFromConversation(boolean fromConversation) {
		this.fromConversation = fromConversation;
	}

	public abstract void initData();

	public abstract void refreshByDbData(boolean definitlyHide);

	protected abstract void refreshUiByData(List<MyCollectionVO> data,
			boolean definitlyHide);
	
	/**
	 * Unchecked generic cast: a wrong target type fails with ClassCastException where the result
	 * is assigned. Returns null until rootView is set.
	 */
	@SuppressWarnings("unchecked")
	protected<T extends View> T findViewById(int id) {
	    if (rootView == null) {
	        return null;
	    }
	    return (T) rootView.findViewById(id);
	}
	
	/**
	 * Drops the action silently when the activity is gone or finishing, instead of throwing.
	 */
	protected void runOnUiThread(Runnable action){
		if(validActivityState()){
			getActivity().runOnUiThread(action);
		}
	}
	
	/**
	 * Hops to the UI thread, so it may be called from background callbacks such as share and
	 * delete results.
	 */
	protected void setActivityViewpagerScrollable(){
		if(validActivityState()){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((FavoriteNewHomeActivity)getActivity()).enableViewPagerScroll();
				}
			});
		}
	}
	
	protected void setActivityViewpagerUnscrollable(){
		if(validActivityState()){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((FavoriteNewHomeActivity)getActivity()).viewPager.setScrollable(false);
				}
			});
		}
	}
	
	/**
	 * A null titleBar is skipped, so this is a no-op before the host has built its title bar.
	 */
	protected void startTitleProgrssBar(){
		if(validActivityState()){
			FavoriteNewHomeActivity activity = (FavoriteNewHomeActivity)getActivity();
			if(activity.titleBar != null){
			    activity.titleBar.startProgressBar();
			}
		}
	}
	
	protected void stopTitleProgressBar(){
		if(validActivityState()){
			FavoriteNewHomeActivity activity = (FavoriteNewHomeActivity)getActivity();
			if(activity.titleBar != null){
				activity.titleBar.stopProgressBar();
			}
		}
	}
	
	/**
	 * The default reports back as not handled; FavoriteBaseFragment consumes it while in choice
	 * mode.
	 */
	public boolean onBackPressed(){
		return false;
	}

    protected boolean validActivityState(){
        return getActivity() != null && !getActivity().isFinishing();
    }
	
    /**
     * The state is checked twice, once when scheduling and again when the delay expires, because
     * the activity may finish in between. The main looper is used, so this can be called from any
     * thread.
     */
    protected void finishActivityDelayed(long delay){
        if(validActivityState()){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    if(validActivityState()){
                        getActivity().finish();
                    }
                }
            }, delay);
        }
    }
    
    /**
     * The dialog reports the chosen text through listener.onInfoDialogClick, with item as the
     * data.
     */
    protected void showInfoDialog(MyCollectionVO item, List<String> textList, InfoDialog.OnInfoDialogClickListener listener) {
        if(validActivityState()){
            FavoriteNewHomeActivity favorActivity = (FavoriteNewHomeActivity) getActivity();
            InfoDialog dialog = new InfoDialog(favorActivity, textList, listener, item);
            dialog.show();
        }
    }

    /**
     * The dialog takes the host's attachModel and calls afterOkButtonClick with the send result.
     */
    protected void showConversationDialog(MyCollectionVO item, ConversationDialog.AfterOkButtonClick afterOkButtonClick){
        if(validActivityState()){
            FavoriteNewHomeActivity favoriteNewHomeActivity = (FavoriteNewHomeActivity) getActivity();
            ConversationDialog conversationDialog = new ConversationDialog(favoriteNewHomeActivity, item, afterOkButtonClick, favoriteNewHomeActivity.attachModel);
            conversationDialog.share();
        }
    }
    
    /**
     * Pass null for a button label or listener that is not needed, as the callers do.
     */
    protected void alert(String title, String message, String button, DialogInterface.OnClickListener onOK, String buttonCancel, DialogInterface.OnClickListener onCancel) {
        if(validActivityState()){
            BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) getActivity();
            fragmentActivity.alert(title,message,button,onOK,buttonCancel,onCancel);
        }
    }

    /**
     * Opens the item's target page through IntentWork, and only while the activity is alive.
     */
    protected void goObjectivePage(MyCollectionVO itemData) {
        if(validActivityState()){
            IntentWork.openFavoriteItem(getActivity(), itemData);
        }
    }
}
