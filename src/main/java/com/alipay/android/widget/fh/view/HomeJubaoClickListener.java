/*
 * Click listener, with logging supplied by its base class, that opens one fixed deep link through
 * FollowActionHelper using the home view's context. The clicked view is not consulted.
 */
package com.alipay.android.widget.fh.view;

import android.view.View;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.utils.FollowActionHelper;

import java.util.Map;

class HomeJubaoClickListener extends OnClickListenerWithLog {
    final FortuneHomeView homeView;

    HomeJubaoClickListener(FortuneHomeView homeView, View targetView, String spm, Map pageParams) {
        super(targetView, spm, pageParams);
        this.homeView = homeView;
    }

    @Override
    public void onClickWithLog(View view) {
        // Every query parameter is constant, so the destination is the same on every click
        // regardless of view state.
        String url = "alipays://platformapi/startapp?appId=20001003&target=jubao_scene_index&homeType=global_home&&needHistory=true&historyCount=8&closeSuggest=false&needHeader=true&needMoreItem=true&startMultApp=YES&appClearTop=false&suggestActionSrc=jubao_suggest&source_type=jubao_scene_index&actionSrc=jubao_fortune_tab&spaceCode=WALLET_HOMEPAGE_SEARCH";
        FollowActionHelper.startAction(homeView.getContext(), url);
    }
}
