package com.alipay.mobile.beehive.cityselect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The region page: started with the current region ("location_country", "location_province",
 * "location_city"), it lists the region's levels; picking a level gives back the region down to
 * that level under the same keys (RESULT_OK). Back gives nothing.
 */
public class ProvinceCityListActivity_ extends BaseActivity {
    private static final String[] KEYS = {"location_country", "location_province", "location_city"};
    private final List<String> levels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        for (String key : KEYS) {
            String name = intent == null ? null : intent.getStringExtra(key);
            if (TextUtils.isEmpty(name)) {
                break;
            }
            levels.add(name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, levels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                for (int i = 0; i <= position; i++) {
                    data.putExtra(KEYS[i], levels.get(i));
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
