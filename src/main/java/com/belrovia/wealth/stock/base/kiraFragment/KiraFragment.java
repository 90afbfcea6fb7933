package com.belrovia.wealth.stock.base.kiraFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the stock app's tab fragments: a subclass names its layout (getContentViewId), looks up
 * its views with findViewById once the layout is inflated, and sets them up in afterViewCreated.
 */
public abstract class KiraFragment extends Fragment {

    protected View contentView;

    /** The layout of the fragment. */
    protected abstract int getContentViewId();

    /**
     * Reads the fragment's arguments when it is created, before its layout is inflated. Returns
     * whether they were read; the base has none to read.
     */
    protected boolean parseParams() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseParams();
    }

    /** Runs once the layout is inflated; views can be looked up from here on. */
    protected void afterViewCreated() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getContentViewId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewCreated();
    }

    /** The view of the fragment's layout with the id, or null before the layout is inflated. */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }
}
