package com.alipay.mobile.scan.ui.ma;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.scan.ui.BaseScanFragment;
import com.alipay.mobile.scan.ui.BaseScanTopView;
import com.alipay.mobile.scan.ui.ScanPageCallback;
import com.alipay.mobile.scan.widget.AngleIndexBar;
import com.alipay.mobile.scan.widget.LoadingTipView;
import com.alipay.mobile.scan.widget.TailFunctionBar;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.config2.ScanConfigParser;
import com.alipay.phone.scancode.config2.ScanPageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The main scan page's controls over the camera preview: the tail bar with a tab for each scan
 * page config (the default scan page from the launch parameters, then the config service's), the
 * badges over the tabs, the album button (when the launch asks for it: "showAlbum" or
 * "showPicture" YES) and the loading tip shown while a picked photo is decoded. An album result
 * goes to the scan page like a camera result; a photo without a code gets a notice, and closing
 * it scans again.
 */
public class MaScanTopView extends BaseScanTopView {
    private static final String TAG = "MaScanTopView";

    FragmentActivity activity;
    BaseScanFragment scanFragment;
    ScanPageCallback pageListener;
    volatile boolean destroyed;
    /** When the album decode started (AlbumScanCallback measures its cost from it). */
    long lastTimestamp;
    TailFunctionBar tailBar;
    AngleIndexBar angleBar;
    LoadingTipView loadingTip;
    List<ScanPageConfig> engineConfigs;
    private AlbumPicker albumPicker;

    public MaScanTopView(FragmentActivity activity, AttributeSet attrs, BaseScanFragment scanFragment) {
        super(activity, attrs);
        this.activity = activity;
        this.scanFragment = scanFragment;
        this.pageListener = scanFragment;
    }

    @Override
    public void init(Bundle arguments) {
        Bundle schemeParams = arguments == null ? null : arguments.getBundle("schemeParams");
        String defaultExtra = null;
        if (schemeParams != null) {
            JSONObject json = new JSONObject();
            for (String key : schemeParams.keySet()) {
                Object value = schemeParams.get(key);
                if (value != null) {
                    json.put(key, String.valueOf(value));
                }
            }
            defaultExtra = json.toJSONString();
        }
        engineConfigs = new ArrayList<ScanPageConfig>();
        for (ScanPageConfig config : ScanConfigParser.parseConfigData(activity, defaultExtra, null, arguments)) {
            if (config != null) {
                engineConfigs.add(config);
            }
        }

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setOrientation(LinearLayout.VERTICAL);
        angleBar = new AngleIndexBar(activity);
        tailBar = new TailFunctionBar(activity);
        for (ScanPageConfig config : engineConfigs) {
            TextView tab = new TextView(activity);
            tab.setGravity(Gravity.CENTER);
            tab.setText(config.tab == null ? null : config.tab.tabName);
            tab.setTextColor(config.tab == null ? Color.WHITE : config.tab.selectedColor);
            tailBar.addView(tab);
        }
        angleBar.setAngleCount(tailBar.getChildCount());
        bottom.addView(angleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottom.addView(tailBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        loadingTip = new LoadingTipView(activity);
        loadingTip.setTextColor(Color.WHITE);
        loadingTip.setVisibility(INVISIBLE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(CENTER_IN_PARENT);
        addView(loadingTip, tipParams);

        if (!engineConfigs.isEmpty() && engineConfigs.get(0).toolbar != null && engineConfigs.get(0).toolbar.showAlbum) {
            TextView album = new TextView(activity);
            album.setText(ScanStringIds.albumText);
            album.setTextColor(Color.WHITE);
            album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbum();
                }
            });
            LayoutParams albumParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            albumParams.addRule(ALIGN_PARENT_TOP);
            albumParams.addRule(ALIGN_PARENT_RIGHT);
            addView(album, albumParams);
        }
        // The badges of the tabs: the first (selected) tab's is never shown, and the others count
        // as seen from now on.
        post(new AngleRefreshTask(this, tailBar.getSelectedIndex(), true));
    }

    /** The badge over the tab at index, shown or hidden on the UI thread. */
    void setAngleVisible(int index, boolean visible) {
        post(new AngleVisibilityTask(this, visible, index));
    }

    /** Picks a photo from the album (the photo service) and decodes the code in it. */
    void openAlbum() {
        if (albumPicker == null) {
            albumPicker = new AlbumPicker(pageListener);
            albumPicker.setActivity2(activity);
            albumPicker.setResultListener(new AlbumScanCallback(this));
        }
        albumPicker.startSelectPic2();
    }

    void showLoading() {
        loadingTip.show(loadingTip.getTipText());
    }

    void hideLoading() {
        loadingTip.hide();
    }

    /** The decoded album photo: its code goes to the page like a camera result, or a notice says there is none. */
    void onAlbumResult(MaScanResult result) {
        Logger.d(TAG, "onAlbumResult: " + (result == null ? null : result.type));
        if (destroyed || activity == null || activity.isFinishing()) {
            return;
        }
        if (result != null && scanFragment != null && scanFragment.onScanResult(result, true)) {
            hideLoading();
            return;
        }
        APNoticePopDialog dialog = new APNoticePopDialog(activity, null, activity.getString(ScanStringIds.albumNoCode),
                activity.getString(ScanStringIds.imageDialogConfirm), null);
        dialog.setPositiveListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /** The tail bar and badges come back (the page's controls were folded away). */
    void expandView() {
        tailBar.setVisibility(VISIBLE);
        angleBar.setVisibility(VISIBLE);
    }

    void collapseView() {
        tailBar.setVisibility(GONE);
        angleBar.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        if (albumPicker != null) {
            albumPicker.cancel();
        }
    }
}
