/*
 * Shows a web page inside a fragment: the URL given to newInstance travels through the arguments
 * bundle into mapUrl in onCreate, then into the page parameters under "u" in onViewCreated. There
 * the H5 service builds a page and its content view goes into the layout's container. One plugin
 * instance lives as long as the fragment. It is registered with each created page and unregistered
 * in onDestroyView, and its callback is set from the host activity in onAttach and cleared in
 * onDetach. If the service or the page cannot be obtained, the container stays empty and teardown
 * does nothing.
 */
package com.alipay.android.phone.wallet.o2ointl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.homepage.utils.IntlH5PluginUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;

public class H5MapFragment extends Fragment {
    public static final String TAG = "H5MapFragment";
    /**
     * Key under which newInstance stores the URL and onCreate reads it back.
     */
    public static final String EXTRA_MAP_URL = "mapUrl";

    private String mapUrl;
    /**
     * Set in onViewCreated and released in onDestroyView; null when no view exists or creation
     * failed, which teardown checks.
     */
    private H5Page h5Page;

    /**
     * Created with the fragment rather than with the page, so the callback set in onAttach carries
     * over to every page built for a recreated view.
     */
    private IntlH5PluginUtils.IntlH5Plugin h5Plugin = new IntlH5PluginUtils.IntlH5Plugin();

    /**
     * Passing the URL as an argument lets it survive the framework recreating the fragment through
     * its no-argument constructor.
     */
    public static H5MapFragment newInstance(String mapUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MAP_URL, mapUrl);

        H5MapFragment fragment = new H5MapFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only activities that implement the callback interface are wired; any other activity
        // leaves the plugin's callback as it was.
        if (activity instanceof IntlH5PluginUtils.Callback) {
            setCallback((IntlH5PluginUtils.Callback) activity);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mapUrl = bundle.getString(EXTRA_MAP_URL);
        } else {
            // Without arguments the URL is null, and that null is still passed to the page as "u".
            mapUrl = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h5_map, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes onViewCreated: unregister the plugin, drop the handler, exit the page, then clear
        // the field so a repeated call does nothing.
        if (h5Page != null) {
            H5PluginManager h5PluginManager = h5Page.getPluginManager();
            if (h5PluginManager != null) {
                h5PluginManager.unregister(h5Plugin);
            }

            h5Page.setHandler(null);
            h5Page.exitPage();
            h5Page = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        setCallback(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        H5Bundle h5Bundle = new H5Bundle();

        Bundle params = new Bundle();
        params.putString("u", mapUrl);
        h5Bundle.setParams(params);

        H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);

        if (h5Service == null) {
            LogCatLog.d(TAG, "Failed to get H5Service.");

            h5Page = null;
        } else {
            h5Page = h5Service.createPage(getActivity(), h5Bundle);

            if (h5Page == null) {
                LogCatLog.d(TAG, "Failed to get H5Page.");
            } else {
                H5PluginManager h5PluginManager = h5Page.getPluginManager();
                if (h5PluginManager != null) {
                    h5PluginManager.register(h5Plugin);
                }

                // The page keeps this handler until onDestroyView replaces it with null.
                h5Page.setHandler(new H5Page.H5PageHandler() {
                    @Override
                    public boolean shouldExit() {

                        return false;
                    }
                });
            }
        }

        // The content view is added only when a page exists, so either failure above leaves the
        // container empty.
        if (h5Page != null) {
            APFrameLayout layout = (APFrameLayout) view.findViewById(R.id.h5_page_container);
            layout.addView(h5Page.getContentView());
        }
    }

    /**
     * Forwards straight to the shared plugin, so a callback set here replaces the one from
     * onAttach.
     */
    public void setCallback(IntlH5PluginUtils.Callback callback) {
        h5Plugin.setCallback(callback);
    }
}
