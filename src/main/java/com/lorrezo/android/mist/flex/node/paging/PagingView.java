/*
 * Hosts one pager view and keeps the page indicator, an optional outside listener and an
 * auto-scroll timer in step with it. createPager builds or reuses a horizontal or vertical pager,
 * sizes it from the layout result, adds it as a child and hands it the page nodes.
 * destroyLastPager detaches and removes the pager and drops the timer, and it must run before the
 * same pager is added again. Page changes flow from the pager through OnPageChanged into
 * currentPage, the indicator and the external listener. Methods that touch mPager need a prior
 * createPager.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.List;

public class PagingView extends MistContainerView implements IPager.OnPageChangedListener {
	IPager mPager;
	private AutoRunner autoRunner;
	PagingControlView mPageControlView;
	/**
	 * Number of children passed to the most recent createPager.
	 */
	private int pageCount = 0;
	PagingExternalChangeListener mExternalPageChangeListener;
	private int currentPage;

	// 上一个 pager 的内容视图，创建下一个 pager 时传入复用
	private ViewGroup contentContainer;

	public PagingView(Context context) {
		super(context);
	}

	@Override
	public void OnPageChanged(int preIndex, int index) {
		currentPage = index;
		// The indicator is updated only while visible, so one hidden by setPagingControl(null)
		// keeps its old selection.
		if (mPageControlView != null && mPageControlView.getVisibility() == View.VISIBLE) {
			mPageControlView.setSelected(index);
		}
		if (mExternalPageChangeListener != null) {
			mExternalPageChangeListener.OnPageChanged(this, index);
		}
	}

	public void autoScroll(float interval) {
		// The pager must already exist. Seconds from the parsers become milliseconds, for example
		// 2.5 becomes 2500.
		autoRunner = new AutoRunner(mPager);
		autoRunner.setInterval(Math.round(interval * 1000));
		autoRunner.start();
	}

	public void createPager(ViewGroup contentContainer, boolean infiniteLoop, int direction, LayoutResult layoutResult, List<DisplayNode> children, float scrollDuration) {
		// 如果已经创建了某一方向的 pager，就不用重新创建了，只刷新一下数据即可将其填充至对应方向的 PagerView 中
		// direction 为 0 表示水平方向
		if (direction == 0) {
			// An existing pager of the right kind is kept, so only its children are refreshed. A
			// pager of the wrong kind, or none, is replaced by a new one.
			if (mPager == null || !(mPager instanceof MistPager)) {
				mPager = new MistPager(getContext());
			}
		} else {
			if (mPager == null || !(mPager instanceof MistVerticalPager)) {
				mPager = new MistVerticalPager(getContext());
			}
		}

		mPager.setScrollAnimDuration(scrollDuration);
		mPager.setLoopScrollEnable(infiniteLoop);
		mPager.setOnPageChangedListener(this);
		// layoutparams
		float scale = this.getResources().getDisplayMetrics().density;
		// Layout sizes are scaled by screen density and rounded to pixels, for example 375 at
		// density 2.0 gives 750.
		int width = Math.round(layoutResult.size[0] * scale);
		int height = Math.round(layoutResult.size[1] * scale);

		LayoutParams layoutParams = new LayoutParams(width, height);
		// addView fails if the pager still has a parent, so a reused pager needs destroyLastPager
		// first.
		addView((View) mPager, layoutParams);

		pageCount = children.size();
		// This overload uses the caller's container and does not keep the one the pager ends up
		// with.
		mPager.setChildren(children, contentContainer);
		KbdLog.d("PagingView createPager");
	}

	public void createPager(boolean infiniteLoop, int direction, LayoutResult layoutResult, List<DisplayNode> children, float scrollDuration) {

		if (direction == 0) {
			if (mPager == null || !(mPager instanceof MistPager)) {
				mPager = new MistPager(getContext());
			}
		} else {
			if (mPager == null || !(mPager instanceof MistVerticalPager)) {
				mPager = new MistVerticalPager(getContext());
			}
		}

		mPager.setScrollAnimDuration(scrollDuration);
		mPager.setLoopScrollEnable(infiniteLoop);
		mPager.setOnPageChangedListener(this);
		// layoutparams
		float scale = this.getResources().getDisplayMetrics().density;
		int width = Math.round(layoutResult.size[0] * scale);
		int height = Math.round(layoutResult.size[1] * scale);

		LayoutParams layoutParams = new LayoutParams(width, height);
		addView((View) mPager, layoutParams);

		pageCount = children.size();
		// Passes the content view kept from the previous pager, then stores the new pager's one,
		// so that consecutive calls reuse it.
		mPager.setChildren(children, this.contentContainer);
		this.contentContainer = mPager.getContentView();
		KbdLog.d("PagingView createPager");
	}

	public void destroyLastPager() {
		if (mPager != null) {
			// Clearing the listener first stops the detached pager from changing currentPage or
			// the indicator. mPager itself stays set so that createPager can reuse it.
			mPager.setOnPageChangedListener(null);
			View view = (View) mPager;
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}

		if (autoRunner != null) {
			autoRunner.destroy();
			autoRunner = null;
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public IPager getPager() {
		return mPager;
	}

	public void setCurrentPage(int index) {
		currentPage = index;
		// Needs a pager from createPager. currentPage is set here directly as well as through the
		// pager's listener.
		mPager.setCurrentPage(index);
	}

	public void setOnPageChangeListener(PagingExternalChangeListener externalPageChangeListener) {
		mExternalPageChangeListener = externalPageChangeListener;
	}

	public void setPagingControl(PagingControlView pageControlView) {
		// Passing null only hides the current indicator. The reference stays, so OnPageChanged
		// keeps skipping it while it is GONE.
		if (pageControlView == null) {
			if (mPageControlView != null) {
				mPageControlView.setVisibility(View.GONE);
			}
			return;
		}
		mPageControlView = pageControlView;
		// The indicator is detached from any former parent first, since a view that has a parent
		// cannot be added again.
		if (pageControlView.getParent() != null) {
			((ViewGroup) pageControlView.getParent()).removeView(pageControlView);
		}

		addView(pageControlView);
	}

	public void setScrollEnabled(boolean enabled) {
		mPager.setScrollEnabled(enabled);
	}

	public void startAutoRunner() {
		// Does nothing until autoScroll has created a runner, and nothing after destroyLastPager.
		if (autoRunner != null) {
			autoRunner.start();
		}
	}

	public void stopAutoRunner() {
		if (autoRunner != null) {
			autoRunner.stop();
		}
	}

	/**
	 * Receives the new index after the internal indicator has been updated.
	 */
	public interface PagingExternalChangeListener {
		void OnPageChanged(PagingView pagingView, int index);
	}
}
