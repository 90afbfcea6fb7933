package com.alipay.mobile.beehive.cityselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.ui.SelectCityActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The city picker, as the bus code page calls it: the service found in the framework opens the
 * picker page over the cities given (by letter); picking one tells the caller's callback and
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectServiceTest {

    @Test
    public void pickerOpensAndTellsTheChosenCity() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        CitySelectService service = context.findServiceByInterface(CitySelectService.class.getName());
        assertNotNull(service);

        final CityVO[] picked = new CityVO[1];
        final boolean[] nothing = new boolean[1];
        CitySelectService.ICityCallBack callBack = new CitySelectService.ICityCallBack() {
            @Override
            public void onCitySelect(CityVO city, Activity activity) {
                picked[0] = city;
            }

            @Override
            public void onNothingSelected() {
                nothing[0] = true;
            }
        };
        Bundle params = new Bundle();
        params.putBoolean("locatedCityVisible", true);
        params.putBoolean("hotCityVisible", false);
        List<CityVO> cities = new ArrayList<>();
        cities.add(city("杭州", "330100", "HangZhou"));
        cities.add(city("北京", "110100", "BeiJing"));
        service.callCitySelect(callBack, params, cities);

        Intent started = Await.startedActivity(SelectCityActivity.class);
        assertNotNull(started);
        assertEquals(SelectCityActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SelectCityActivity> page = Robolectric.buildActivity(SelectCityActivity.class, started).setup();
        ListView list = find(page.get().getWindow().getDecorView(), ListView.class);
        assertNotNull(list);
        // the cities show by letter: B before H
        int beijing = position(list, "北京");
        int hangzhou = position(list, "杭州");
        assertTrue(beijing >= 0 && hangzhou > beijing);

        list.performItemClick(list.getAdapter().getView(hangzhou, null, list), hangzhou, hangzhou);
        assertNotNull(picked[0]);
        assertEquals("330100", picked[0].adCode);
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertFalse(nothing[0]);
    }

    private static CityVO city(String name, String adCode, String pinyin) {
        CityVO city = new CityVO(name, true);
        city.adCode = adCode;
        city.pinyin = pinyin;
        return city;
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
