/*
 * Keeps groupState.isVisible in step with both the fragment lifecycle and the user-visible hint,
 * so subclasses can check whether the fragment is actually on screen.
 */
package com.belrovia.wealth.stock.portfolio;

import android.support.v4.app.Fragment;

import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;

public class PortfolioBaseFragment extends Fragment {
    protected PortfolioState groupState=new PortfolioState();
    protected boolean isPrepared=false;
    @Override
    public void onPause() {
        super.onPause();

        // Passing true forces isVisible to false while paused, whatever the hint says.
        setVisible(true,getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisible(false,getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        setVisible(false,isVisibleToUser);
    }
    public void setVisible(boolean isInvisible,boolean isUserVisible){
        // For example, resumed with the hint true gives true; paused, or a hint of false, gives
        // false.
        groupState.isVisible = !isInvisible && isUserVisible;
    }

}
