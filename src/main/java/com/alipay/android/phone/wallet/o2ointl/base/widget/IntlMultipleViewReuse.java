/*
 * Keeps a growing pool of child views for one parent ViewGroup and attaches the first N of them,
 * creating views only when the pool is too small. ensureViewCount attaches or detaches pool views
 * to match the requested count. bindSubView then binds each attached view by its index, and
 * ensureAndBind runs the two in that order. Detached views stay in the pool for later reuse.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IntlMultipleViewReuse {
	
    protected ViewGroup  mRootView;
    protected SubViewCreator mSubViewCreator;
    protected Context mContext;
    /**
     * Every view created so far; its first mCurrentUsedCount entries are the ones attached to
     * mRootView.
     */
    protected List<View> mSubViewList = new ArrayList<View>();
    protected int mCurrentUsedCount = 0;
    
    public interface SubViewBinder {
    	public void bindItemView(View itemView, int position);
    }
    
    public interface SubViewCreator {
    	public View createItemView(Context context, ViewGroup recycleViewGroup, int position);
    }
    
    public interface SubViewCreatorAndBinder extends SubViewBinder, SubViewCreator {
    }
    
    
    public IntlMultipleViewReuse(ViewGroup parentViewGroup, SubViewCreator creator) {
    	mRootView = parentViewGroup;
    	mSubViewCreator = creator;
    	mContext = parentViewGroup.getContext();
    }
    
    public IntlMultipleViewReuse(ViewGroup parentViewGroup) {
    	this(parentViewGroup, null);
    }
    
    public void bindSubView(SubViewBinder binder){
    	if(binder != null){
    		for(int i = 0; i < mCurrentUsedCount; i++){
    			binder.bindItemView(mSubViewList.get(i), i);
    		}
    	}
    }
    
	public void ensureAndBind(int count, SubViewCreator creator, SubViewBinder binder) {
		this.ensureViewCount(count, creator);
		this.bindSubView(binder);
	}
    
    public void ensureAndBind(int count, SubViewCreatorAndBinder creatorAndBinder) {
    	ensureAndBind(count, creatorAndBinder, creatorAndBinder);
    }

    public void ensureViewCount(int count)
    {
    	ensureViewCount(count, mSubViewCreator);
    }

    public void ensureViewCount(int count, SubViewCreator creator) {
    	// A negative or unchanged count is ignored. A null creator falls back to the one from the
    	// constructor, and if both are null nothing changes.
    	if(count < 0 || count == mCurrentUsedCount){
    		return;
    	} else {
			if (creator == null) {
				creator = mSubViewCreator;
			}
			
			if(creator == null){
				return;
			}
    	}
		
		int totalCount = mSubViewList.size();
		
		// Creates only the missing views and passes each its pool index: a pool of 3 asked for 5
		// creates indices 3 and 4.
		if(totalCount < count){
			View itemView = null;
			for(int i = 0; i < count - totalCount; i++){
				itemView = creator.createItemView(mContext, mRootView, totalCount + i);
				mSubViewList.add(itemView);
			}
		}
		
		// Only the difference is detached or attached. Going from 5 used to 2 removes indices 2 to
		// 4 from the parent, and going back to 4 re-adds indices 2 and 3 from the pool.
		if(count < mCurrentUsedCount){
			for(int i = 0; i < mCurrentUsedCount - count; i++){
				mRootView.removeView(mSubViewList.get(count + i));
			}
		} else{
			for(int i = 0; i < count - mCurrentUsedCount; i++){
				mRootView.addView(mSubViewList.get(mCurrentUsedCount + i));
			}
		}

		mCurrentUsedCount = count;
    }
	
	public View getViewByIndex(int index){
		if(index >=0 && index < mCurrentUsedCount)
			return mSubViewList.get(index);
		else
			return null;
	}
	
	public int getCurrentUsedCount(){
		return mCurrentUsedCount;
	}
	
	public ViewGroup getRootView(){
		return mRootView;
	}
	
	public int getTotalCount(){
		return mSubViewList.size();
	}
	
	/**
	 * Reaches any pooled view, attached or not; the index must be below getTotalCount().
	 */
	public View getTotalViewByIndex(int index){
		return mSubViewList.get(index);
	}
}
