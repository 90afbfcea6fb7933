/*
 * Shows the favorites home screen as a one-page pager of content fragments, and reads chat details
 * from the launching intent into attachModel so items can be sent into a conversation. onCreate
 * registers a local broadcast receiver, reads the intent, and sets up the pager and title bar. It
 * then posts the adapter setup to run 100 ms later on the main looper, and onDestroy cancels that
 * post and unregisters the receiver. The pager, adapter and fragments array are shared with
 * RefreshReceiver, which uses them to refresh or close the screen. getFragment creates fragments
 * lazily and maps every index to 0.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.fragment.FavoriteBaseFragment;
import com.alipay.android.phone.personalapp.favorite.fragment.FavoriteContentFragment;
import com.alipay.android.phone.personalapp.favorite.model.MsgAttachModel;
import com.alipay.android.phone.personalapp.favorite.ui.ScrollableViewpager;
import com.alipay.android.phone.personalapp.favorite.work.IntentWork;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APSwitchTab.TabSwitchListener;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class FavoriteNewHomeActivity extends BaseFragmentActivity implements OnPageChangeListener, TabSwitchListener {

	public ScrollableViewpager viewPager;
	public APTitleBar titleBar;

	FragmentAdapter adapter;
	FavoriteBaseFragment[] fragments;

	private boolean fromConversation;

	private Handler initHandler;
	
	public MsgAttachModel attachModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// drop the saved fragment state so that the fragments are not restored
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		// This must come after the bundle is cleared, because super.onCreate is where the support
		// library restores fragments from that bundle.
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.favorite_new_home_activity);
    	// Actions added here are delivered to RefreshReceiver. Refresh actions reload the first
    	// fragment, and the search-back action finishes this activity.
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.text");
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.image");
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.sight");
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.video");
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.geo");
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.record");
    	filter.addAction("com.alipay.android.phone.personalapp.favorite.refresh.link");
		filter.addAction("com.alipay.andorid.phone.personalapp.favorite.Search.Send.back.home");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
		// This has to run before setupTitleBar, whose title depends on fromConversation. It also
		// has to run before any fragment is created, because getFragment copies that flag into
		// each new fragment.
		initIntent(getIntent());
		viewPager = (ScrollableViewpager) findViewById(R.id.container);
		viewPager.setOnPageChangeListener(this);
		setupTitleBar();
		// The array has room for two pages, but getFragment only ever fills slot 0.
		fragments = new FavoriteBaseFragment[2];
		initHandler = new Handler(getMainLooper());
		// The adapter is attached after a 100 ms delay. If an adapter already exists, the runnable
		// only notifies it of a data change instead of rebuilding it.
		initHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					adapter = new FragmentAdapter(getSupportFragmentManager());
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(0, false);
					LogCatLog.d("favoarite", "Init Fragments Data");
					// getFragment(1) is mapped to index 0, so both calls run initData on the same
					// fragment.
					adapter.getFragment(0).initData();
					adapter.getFragment(1).initData();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}, 100L);
	}
	
	/**
	 * attachModel is built for any non-null intent, even one without chat extras, so its fields
	 * can stay null. For example, an intent with no extras leaves userId, userType and groupId
	 * null and fromConversation false.
	 */
	private void initIntent(Intent intent) {
		String userId = null;
		String userType = null;
		String groupId = null;
		if (intent != null) {
			userId = intent.getStringExtra("chatUserId");
			userType = intent.getStringExtra("chatUserType");
			groupId = intent.getStringExtra("groupId");
			attachModel = new MsgAttachModel();
			attachModel.userId = userId;
			attachModel.userType = userType;
			attachModel.groupId = groupId;

			String displayName = null;
			String headerid = null;
			int groupCount = -1;
			// A non-empty chatUserType marks the screen as opened from a conversation. Type "1"
			// reads a display name and avatar URL. Any other type reads a group name, logo and
			// member count, so num stays -1 for type "1" or when memberCount is absent.
			if (!TextUtils.isEmpty(userType)) {
				fromConversation = true;
				if (TextUtils.equals(userType, "1")) {
					displayName = intent.getStringExtra("displayName");
					headerid = intent.getStringExtra("chatHeaderUrl");
				} else {
					displayName = intent.getStringExtra("groupName");
					headerid = intent.getStringExtra("groupLogo");
					groupCount = intent.getIntExtra("memberCount", -1);
				}
				attachModel.num = groupCount;
				attachModel.name = displayName;
				attachModel.logo = headerid;
			}
			LogCatLog.d("Conversation", "initIntent: " + attachModel);
		}
	}

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels the pending adapter setup if the activity is destroyed
        // within the 100 ms delay.
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }
	
	/**
	 * As a field initializer this runs at construction, before onCreate, so the receiver already
	 * exists when registerReceiver is called.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	
	@Override
	public void onBackPressed() {
		boolean intercept = false;
		// The current page's fragment gets the first chance to consume back. When it does, pager
		// scrolling is re-enabled and the activity stays open. Before the adapter is attached,
		// back always goes to the default handling.
		if (viewPager != null && adapter != null) {
			FavoriteBaseFragment fg = adapter.getFragment(viewPager.getCurrentItem());
			intercept = fg.onBackPressed();
		}
		if (intercept) {
			enableViewPagerScroll();
		}
		if (!intercept) {
		    super.onBackPressed();
		}
	}
	
	/**
	 * This runs from onCreate and again on every page selection, re-applying the title, the
	 * transparent button backgrounds, the hidden left button and the search button each time.
	 */
	private void setupTitleBar() {
		String titleText = null;
    	if (fromConversation) {
    		titleText = getString(R.string.send_collection);
    	} else {
    		titleText = getString(R.string.my_favorite);
    	}
        titleBar = (APTitleBar)findViewById(R.id.title_bar);
        titleBar.getRightButtonParent().setBackgroundColor(Color.parseColor("#00000000"));
        titleBar.getLeftButtonParent().setBackgroundColor(Color.parseColor("#00000000"));
        
    	titleBar.setTitleText(titleText);

        titleBar.setSwitchContainerVisiable(true);
        titleBar.getLeftButton().setVisibility(View.GONE);
        titleBar.setLeftButtonListener(null);
        // 右侧进行搜索

        titleBar.getContainerRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonIconResource(R.drawable.search_bg);
        titleBar.setRightButtonListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	// Search receives the same attachModel, so a search started from a conversation
            	// keeps the chat target.
            	IntentWork.startSearch(FavoriteNewHomeActivity.this, attachModel);
            }
        });
        titleBar.getContainerRightButton().setContentDescription(getString(R.string.search_hint));
	}
	
    public final void enableViewPagerScroll() {
        viewPager.setScrollable(true);
    }

	@Override
	public void onTabClick(int index, View tabView) {
    	// Tab clicks are ignored until the delayed runnable has set an adapter.
    	if (viewPager != null && viewPager.getAdapter() != null) {
    		viewPager.setCurrentItem(index, false);
    	}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// The index passes through getFragment, so it always resolves to the page-0 fragment.
		getFragment(index).initData();
		setupTitleBar();
	}
	
	/**
	 * The adapter reads the activity's fragments array instead of keeping its own, so it and
	 * RefreshReceiver see the same instances.
	 */
	final class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public final FavoriteBaseFragment getFragment(int index) {
			return FavoriteNewHomeActivity.this.getFragment(index);
		}

		@Override
		public final Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public final int getCount() {
			// There is a single page, which matches getFragment mapping every index to 0.
			return 1;
		}
	}
	
	private FavoriteBaseFragment getFragment(int index) {
		// only the first page is used
		if (index > 0 || index < 0) {
			index = 0;
		}
		// Each fragment is created on first request and cached. fromConversation is copied only at
		// creation.
		if (fragments[index] == null) {
			fragments[index] = new FavoriteContentFragment();
			fragments[index].setFromConversation(fromConversation);
		}
		return fragments[index];
	}
}
