package com.alipay.mobile.beehive.poiselect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * Holds the place picker's page (PoiListFragment_), the caller's options its arguments. The
 * caller's listener hears the place picked, or a cancel when the picker closes without one.
 */
public class PoiSelectActivity extends BaseFragmentActivity {
    private static OnPoiSelectedListener pendingListener;
    private OnPoiSelectedListener listener;

    /** Opens the picker over the top app: as a list, or on a map (mapMode). */
    public static void start(MicroApplicationContext context, Bundle params, boolean mapMode, OnPoiSelectedListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context.getApplicationContext(), PoiSelectActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("map_mode", mapMode);
        context.startActivity(context.findTopRunningApp(), intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        pendingListener = null;
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.poi_select_container);
        setContentView(container);
        if (savedInstanceState == null) {
            PoiListFragment_ fragment = new PoiListFragment_();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.poi_select_container, fragment).commit();
        }
    }

    void onPoiSelected(PoiItemExt poi) {
        OnPoiSelectedListener selected = listener;
        listener = null;
        if (selected != null) {
            selected.onPoiSelected(poi);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            listener.onPoiSelectCancel();
            listener = null;
        }
        super.onDestroy();
    }
}
