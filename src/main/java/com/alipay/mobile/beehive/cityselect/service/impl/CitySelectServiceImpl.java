package com.alipay.mobile.beehive.cityselect.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.ui.SelectCityActivity;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The city picker service: each opening is a session (the caller's callback, its options, the
 * full list of cities and the top tabs); the picker page ({@link SelectCityActivity}) shows the
 * session that is current when it is created and tells its callback once of the outcome. Updates
 * go to the open page on the main thread.
 */
public class CitySelectServiceImpl extends CitySelectService {

    /** One opening of the picker: what it shows and whom it tells. */
    public static class Session {
        public final ICityCallBack callBack;
        public final Bundle params = new Bundle();
        public List<CityVO> cities;
        public List<CityFragmentModel> tabs;
        private boolean told;

        Session(ICityCallBack callBack) {
            this.callBack = callBack;
        }

        /** Tells the callback of the pick, unless it was told already. */
        public void citySelected(CityVO city, Activity page) {
            if (told) {
                return;
            }
            told = true;
            if (callBack != null) {
                callBack.onCitySelect(city, page);
            }
        }

        /** Tells the callback that nothing was picked, unless it was told already. */
        public void nothingSelected() {
            if (told) {
                return;
            }
            told = true;
            if (callBack != null) {
                callBack.onNothingSelected();
            }
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Session current;
    private WeakReference<SelectCityActivity> openPage;

    @Override
    public void callCitySelect(ICityCallBack callBack, Bundle params, List<CityVO> cities) {
        final Session session = new Session(callBack);
        if (params != null) {
            session.params.putAll(params);
        }
        session.cities = cities == null ? null : new ArrayList<CityVO>(cities);
        main.post(new Runnable() {
            @Override
            public void run() {
                // a picker still open belongs to an earlier opening: it closes and tells its own
                // caller that nothing was picked
                SelectCityActivity page = page();
                if (page != null) {
                    page.finish();
                }
                open(session);
            }
        });
    }

    @Override
    public void updateCityData(final Bundle params, final List<CityVO> cities) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Session session = current;
                if (session == null) {
                    return;
                }
                if (params != null) {
                    session.params.putAll(params);
                }
                if (cities != null) {
                    session.cities = new ArrayList<CityVO>(cities);
                }
                SelectCityActivity page = page();
                if (page != null) {
                    page.showSession();
                }
            }
        });
    }

    @Override
    public void openOrUpdateCitySelectUI(final List<CityFragmentModel> tabs, final Bundle params,
                                         final ICityCallBack callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                SelectCityActivity page = page();
                Session session = current;
                if (page != null && session != null && session.callBack == callBack) {
                    // the open picker of this caller shows the new tabs
                    if (params != null) {
                        session.params.putAll(params);
                    }
                    session.tabs = tabs == null ? null : new ArrayList<CityFragmentModel>(tabs);
                    page.showSession();
                    return;
                }
                if (page != null) {
                    page.finish();
                }
                Session opening = new Session(callBack);
                if (params != null) {
                    opening.params.putAll(params);
                }
                opening.tabs = tabs == null ? null : new ArrayList<CityFragmentModel>(tabs);
                open(opening);
            }
        });
    }

    /** The page being created takes the current session (null when there is none). */
    public Session attach(SelectCityActivity page) {
        openPage = new WeakReference<SelectCityActivity>(page);
        return current;
    }

    /** The page is gone: it no longer takes updates. */
    public void detach(SelectCityActivity page) {
        if (page() == page) {
            openPage = null;
        }
    }

    private SelectCityActivity page() {
        SelectCityActivity page = openPage == null ? null : openPage.get();
        return page == null || page.isFinishing() ? null : page;
    }

    private void open(Session session) {
        current = session;
        MicroApplicationContext context = getMicroApplicationContext();
        Intent intent = new Intent(context.getApplicationContext(), SelectCityActivity.class);
        context.startActivity(context.findTopRunningApp(), intent);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        current = null;
        openPage = null;
    }
}
