package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.life.view.adapter.LifeMenuAdapter;
import com.alipay.publiccore.client.pb.ButtonObject;

import java.util.List;

/**
 * All icon menus of a life account (ALL_MENUS_JSON, for publicId) in a grid; a tap closes the page
 * with the menu's index (MENU_INDEX) as its result, for the home to run. Without menus the page closes.
 */
public class MoreMenusActivity extends BaseActivity {

    List<ButtonObject> menus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_more_menus);
        try {
            menus = JSON.parseArray(getIntent().getStringExtra("ALL_MENUS_JSON"), ButtonObject.class);
        } catch (Exception e) {
            LogCatUtil.error("PP_MoreMenusActivity", e);
        }
        if (menus == null || menus.isEmpty()) {
            finish();
            return;
        }
        GridView grid = (GridView) findViewById(ResourceIds.Id.menus_grid_view);
        grid.setAdapter(new LifeMenuAdapter(this, menus));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("MENU_INDEX", position));
                finish();
            }
        });
    }
}
