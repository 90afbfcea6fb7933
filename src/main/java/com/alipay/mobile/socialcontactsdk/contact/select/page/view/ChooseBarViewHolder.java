/*
 * Drives the floating bar at the top of the contact-select page: a FriendsChooseWidget that lists
 * the chosen contacts and holds the search box. setup wires the widget: it registers this object
 * as the search box's TextWatcher, forwards icon taps, and hides the keyboard when the box loses
 * focus. Each text change reaches eventListener.onSearchTextChange as trimmed text, and each icon
 * tap reaches onIconSelectListener; both are dropped while no listener is set. setup has to run
 * before the other public methods, because they use chooseWidget or searchInput, which stay null
 * until then.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

import java.util.List;

/**
 * 通讯录选择界面头部选择浮动栏；包括已选头像列表与搜索框
 *
 */
public class ChooseBarViewHolder implements TextWatcher{
    
    public static ChangeQuickRedirect patchRedirect;
    
    // 通讯录选择界面事件监听接口
    public interface ChooseBarEventListener {
        void onSearchTextChange(String keyword);
        void onIconSelectListener(FriendsChooseWidget.FriendInfo info);
    }
    
    BaseSelectActivity activity;                    // 通讯录选择界面activity
    private FriendsChooseWidget chooseWidget;       // 已选择的头像列表widget
    /**
     * Read at the moment of each event, so a listener assigned after setup still receives later
     * events.
     */
    public ChooseBarEventListener eventListener;    // 界面事件监听接口
    
    AUEditText searchInput;                         // 搜索输入框的封装
    
    public ChooseBarViewHolder(BaseSelectActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 设置已选择的头像列表widget
     * @param chooseWidget
     */
    public final void setup(FriendsChooseWidget chooseWidget) {
    	if (PatchProxy.proxy(new Object[]{chooseWidget}, this, patchRedirect,
    				false, "setup(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget)", 
    				new Class[]{FriendsChooseWidget.class}, Void.TYPE).isSupported) {
    			return;
    		}
    	
        this.chooseWidget = chooseWidget;
        this.chooseWidget.setVisibility(View.VISIBLE);
        // The search box belongs to the widget; this object only attaches listeners to it and
        // reads or clears its text.
        this.searchInput = this.chooseWidget.getmSearchBarInputBox();
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE); //这里设置ime强制done
        this.searchInput.clearFocus();
        this.chooseWidget.setOnIconSelectListener(new FriendsChooseWidget.OnIconSelectListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onIconSelect(FriendsChooseWidget.FriendInfo friend) {
                if (PatchProxy.proxy(new Object[]{friend}, this, patchRedirect,
            					false, "onIconSelect(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", 
            					new Class[]{FriendsChooseWidget.FriendInfo.class}, Void.TYPE).isSupported) {
            				return;
            			}
                //回调事件监听
                if (eventListener != null) {
                    eventListener.onIconSelectListener(friend);
                }
            }
        }, false);
        this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte)1:(byte)0)}, this, patchRedirect,
            					false, "onFocusChange(android.view.View,boolean)", 
            					new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            				return;
            			}
                // Only a loss of focus on the search box itself hides the keyboard; gaining focus
                // does nothing here.
                if (searchInput == view && !b) {
                    hideKeyBoard();
                }
            }
        });
    }
    
    /**
     * 刷新选中用户列表
     * @param data
     */
    public final void refreshFriendChooseWidget(List<FriendsChooseWidget.FriendInfo> data) {
    	if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect,
				false, "refreshFriendChooseWidget(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        // The list is handed straight to the widget. This needs setup to have run.
        chooseWidget.refreshFriendChooseWidget(data);
    }

    public final void show(){
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
				false, "show()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	
    	this.chooseWidget.setVisibility(View.VISIBLE);
    }
    
    /**
     * 隐藏选中用户列表
     */
    public final void hide(){
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
				false, "hide()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	
    	this.chooseWidget.setVisibility(View.GONE);
    }
     
    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
				false, "hideKeyBoard()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	
        // Skips the keyboard call when the activity is missing or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        KeyBoardUtil.hideKeyBoard(activity, this.searchInput);
    }

    /**
     * 搜索用户
     */
    @Override
    public void afterTextChanged(Editable editable) {
    	if (PatchProxy.proxy(new Object[]{editable}, this, patchRedirect,
				false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        // Leading and trailing spaces are trimmed. Typing "  ab " searches for "ab", and a box
        // holding only spaces sends "".
        if (eventListener != null) {
            
            // 执行搜索
            eventListener.onSearchTextChange(editable.toString().trim());
        }
    }

    /**
     * 获取搜索框最终的结果
     * @return
     */
    public final String getSearchString() {
        
    	PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect,
				false, "getSearchString()", new Class[0], String.class);
    	if (patchResult.isSupported) {
			return (String)patchResult.result;
		}
    	
        // Starts as "" so that the method returns an empty keyword, not null, when both reads
        // below fail.
        String result = "";
        try {
            //getEditableText时候可能越界
            result = searchInput.getEditableText().toString().trim();
        } catch (IndexOutOfBoundsException e) {
            // After an IndexOutOfBoundsException the same read is tried once more. If that also
            // fails, the error is logged and "" is returned.
            try {
                result = searchInput.getEditableText().toString().trim();
            } catch (IndexOutOfBoundsException e1) {
            	SocialLogger.error("select", "getSearchString oob", e1);
            }
        }
        return result;
    }
   
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 清空搜索关键字
     */
    public final void clearSearchKey() {
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
				false, "clearSearchKey()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	
        // Checks the trimmed keyword, so a box holding only spaces counts as empty and is left
        // unchanged.
        if (!TextUtils.isEmpty(getSearchString())) {
            // setText fires afterTextChanged, so the listener then receives an empty keyword.
            searchInput.setText("");
        }
    }
}
