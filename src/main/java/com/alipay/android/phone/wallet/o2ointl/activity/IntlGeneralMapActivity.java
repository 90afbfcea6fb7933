/*
 * Shows a map page: an H5 map in H5MapFragment loaded from the mapUrl extra, an address panel, and
 * an optional button that opens a map app for navigation. onCreate reads the name, address and
 * coordinates from the intent and builds a Google Maps intent from them. It keeps that intent only
 * when an installed activity can handle it, and shows the navigation button and the panel to
 * match. The loading panel follows the H5 callbacks onPageStartLoading and onPageLoadFinished.
 * Back and navigation clicks go through one shared listener, and both the page open and the
 * navigation click are tracked with extraId.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.fragment.H5MapFragment;
import com.alipay.android.phone.wallet.o2ointl.homepage.utils.IntlH5PluginUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.LocationUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * 通用地图页
 */
public class IntlGeneralMapActivity extends BaseFragmentActivity implements IntlH5PluginUtils.Callback {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_EXTRA_ID = "extraId";
    public static final String EXTRA_MAP_URL = "mapUrl";
    public static final String EXTRA_MAP_LATITUDE = "latitude";
    public static final String EXTRA_MAP_LONGITUDE = "longitude";

    private View loadingPanel;

    /**
     * Sent as param2 with both tracking events.
     */
    private String extraId;

    /**
     * Null when no installed activity can handle the map intent; the click handler then does
     * nothing.
     */
    private Intent navigationIntent;

    private final View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rapid repeated taps are ignored, so navigation is not launched twice.
            if (CommonUtils.isFastClick()) {
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.map_action_back) {
                finish();
            } else if (viewId == R.id.map_action_navigation) {
                if (navigationIntent != null) {
                    O2oTrackHelper.newInstance("UC_Global_053", "button_open_map")
                        .setParam1AsSiteId()
                        .setParam2(extraId)
                        .click();
                    AlipayUtils.startActivity(navigationIntent);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_map);

        extraId = getIntent().getStringExtra(EXTRA_EXTRA_ID);

        findViewById(R.id.map_action_back).setOnClickListener(mapClickListener);

        loadingPanel = findViewById(R.id.loading_panel);
        // Hidden at first; it is shown only when onPageStartLoading fires.
        IntlUtils.setVisible(loadingPanel, false);

        Intent intent = getIntent();
        String name = intent.getStringExtra(EXTRA_NAME);
        String address = intent.getStringExtra(EXTRA_ADDRESS);
        // Missing coordinates default to 0.
        double longitude = intent.getDoubleExtra(EXTRA_MAP_LONGITUDE, 0);
        double latitude = intent.getDoubleExtra(EXTRA_MAP_LATITUDE, 0);

        View addressInfoPanel = findViewById(R.id.address_info_panel);
        APTextView nameView = (APTextView) findViewById(R.id.name);
        // The trimmed name is both displayed and passed to the map intent.
        name = IntlUtils.trim(name);
        nameView.setText(name);
        APTextView addressView = (APTextView) findViewById(R.id.address);
        address = IntlUtils.trim(address);
        addressView.setText(address);

        Intent googleMapIntent = LocationUtils.generateGoogleMapIntent(name, longitude, latitude);
        // resolveActivity returns null when no installed app handles the intent, which disables
        // navigation.
        navigationIntent = googleMapIntent.resolveActivity(getPackageManager()) != null ? googleMapIntent : null;

        boolean hasNavigationAction = navigationIntent != null;

        View navigationButton = findViewById(R.id.map_action_navigation);
        IntlUtils.setVisible(navigationButton, hasNavigationAction);
        navigationButton.setOnClickListener(mapClickListener);

        // The panel is hidden only when the name and address are both empty and there is no
        // navigation action.
        IntlUtils.setVisible(addressInfoPanel, !TextUtils.isEmpty(name) || !TextUtils.isEmpty(address) || hasNavigationAction);

        String mapUrl = intent.getStringExtra(EXTRA_MAP_URL);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = H5MapFragment.newInstance(mapUrl);
        // The H5 map fragment is placed in its container, replacing any fragment already there.
        fragmentTransaction.replace(R.id.fragment_h5_map, fragment);
        fragmentTransaction.commit();

        O2oTrackHelper.newInstance("UC_Global_052", "page_map")
            .setParam1AsSiteId()
            .setParam2(extraId)
            .openPage();
    }

    @Override
    public void onPageLoadFinished() {
        if (loadingPanel != null) {
            IntlUtils.setVisible(loadingPanel, false);
            loadingPanel.clearAnimation();
            // The panel is hidden first and then given a fade-out, so it fades away instead of
            // vanishing at once.
            loadingPanel.startAnimation(AnimationUtils.loadAnimation(IntlGeneralMapActivity.this, android.R.anim.fade_out));
        }
    }

    @Override
    public void onPageStartLoading() {
        if (loadingPanel != null) {
            IntlUtils.setVisible(loadingPanel, true);
            // Stops any running fade-out, so the panel appears at once when a new load starts.
            loadingPanel.clearAnimation();
        }
    }
}
