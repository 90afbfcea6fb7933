/*
 * Shows a group announcement passed in by the launching intent. When the intent marks the user as
 * owner, it adds an edit button to the title bar that starts the edit screen for a result. A
 * successful result replaces the stored announcement and redraws it through the same showContext
 * path used at start-up. initView reads all three annotated views, so they must be bound before it
 * runs.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName= "activity_group_announcement_brow")
public class GroupAnnouncementActivity extends SocialBaseActivity{

	/**
	 * 群公告
	 */
    @ViewById(resName = "group_annouce_title_bar")
	protected APTitleBar titleBar;
	@ViewById(resName = "no_announce_tip")
	protected APTextView noAnnounceTip;
	@ViewById(resName = "input_announce_brow")
	protected APTextView announceText;

	private boolean isOwner;
	private String announcement;
	private String groupId;
	private String userType;

	/**
	 * A null or empty string shows the no-announcement tip instead of the text. INVISIBLE, not
	 * GONE, keeps both views' layout space, so the screen does not shift when switching.
	 */
	private void showContext(String content) {
		if(TextUtils.isEmpty(content)){
			announceText.setVisibility(View.INVISIBLE);
			noAnnounceTip.setVisibility(View.VISIBLE);
		}else{
			announceText.setVisibility(View.VISIBLE);
			noAnnounceTip.setVisibility(View.INVISIBLE);
			announceText.setText(content);
		}
	}

	@AfterViews
	public final void initView() {
    	Intent intent = getIntent();
        // With no intent there is nothing to show, so the screen backs out and skips all view
        // setup.
        if (intent == null) {
            onBackPressed();
            return;
        }
        isOwner = intent.getBooleanExtra("isowner", false);
        announcement = intent.getStringExtra("groupannouncement");
        groupId = intent.getStringExtra("groupid");
		userType = intent.getStringExtra("mUserType");
        
        showContext(announcement);

    	// Lets an announcement longer than the view scroll inside it.
    	announceText.setMovementMethod(new ScrollingMovementMethod());
        
        if(isOwner){//当前用户是群主,可以编辑群公告
	    	//标题栏右侧按钮
	    	titleBar.setGenericButtonVisiable(true);
	        titleBar.setGenericButtonText(getString(R.string.edit));
	        titleBar.setGenericButtonListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The announcement field is read at click time, so it already holds any text
	            	// saved by an earlier edit; 256 is the request code.
	            	Intent toEdit = new Intent(GroupAnnouncementActivity.this, GroupAnnounEditActivity_.class);
	            	toEdit.putExtra("groupid", groupId);
	            	toEdit.putExtra("groupannouncement", announcement);
					toEdit.putExtra("mUserType", userType);
	            	mApp.getMicroApplicationContext().startActivityForResult(mApp, toEdit, 256);
	            }
	        });
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result with data updates the text, whatever its request code. A missing extra
		// yields null, which shows the tip.
		if(resultCode == RESULT_OK && data != null)
		{
			announcement = data.getStringExtra("groupannouncement");
			showContext(announcement);
		}
	}
}
