package com.alipay.mobile.scan.ui.ma;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.scan.ui.BaseScanFragment;
import com.alipay.mobile.scan.ui.BaseScanTopView;
import com.alipay.mobile.scan.ui.ScanPageCallback;
import com.alipay.mobile.scan.widget.LoadingTipView;
import com.alipay.phone.scancode.config.ScanStringIds;

/**
 * The tool scan page's controls (a QR-only or bar-only scan that returns its result to the
 * caller): a close button that ends the page, an album button whose photo is decoded like the
 * main page's, and the loading tip shown while it decodes.
 */
public class ToolScanTopView extends BaseScanTopView {
    private static final String TAG = "ToolScanTopView";

    FragmentActivity activity;
    BaseScanFragment scanFragment;
    ScanPageCallback pageListener;
    /** Set once an album photo was decoded: a later text result is not delivered. */
    volatile boolean albumDecoded;
    private LoadingTipView loadingTip;
    private AlbumPicker albumPicker;

    public ToolScanTopView(FragmentActivity activity, BaseScanFragment scanFragment) {
        super(activity, null);
        this.activity = activity;
        this.scanFragment = scanFragment;
        this.pageListener = scanFragment;
    }

    @Override
    public void init(Bundle arguments) {
        TextView close = new TextView(activity);
        close.setText(ScanStringIds.cancelText);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new CloseClickListener(this));
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_LEFT);
        addView(close, closeParams);

        TextView album = new TextView(activity);
        album.setText(ScanStringIds.albumText);
        album.setTextColor(Color.WHITE);
        album.setOnClickListener(new AlbumClickListener(this));
        LayoutParams albumParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        albumParams.addRule(ALIGN_PARENT_TOP);
        albumParams.addRule(ALIGN_PARENT_RIGHT);
        addView(album, albumParams);

        loadingTip = new LoadingTipView(activity);
        loadingTip.setTextColor(Color.WHITE);
        loadingTip.setVisibility(INVISIBLE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(CENTER_IN_PARENT);
        addView(loadingTip, tipParams);
    }

    /** Picks a photo from the album and decodes the code in it. */
    void openAlbum() {
        if (albumPicker == null) {
            albumPicker = new AlbumPicker(pageListener);
            albumPicker.setActivity2(activity);
            albumPicker.setResultListener(new ScanProcessListener() {
                @Override
                public void onProcessing2() {
                    showLoading();
                }

                @Override
                public void processFinish2(final MaScanResult result) {
                    albumDecoded = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onAlbumResult(result);
                        }
                    });
                }
            });
        }
        albumPicker.startSelectPic2();
    }

    /** Work still under way (an album decode) is dropped: its result is not delivered. */
    void cancelPending() {
        if (albumPicker != null) {
            albumPicker.cancel();
        }
    }

    /** May be called off the UI thread (a text handed to the engine): the tip shows on the UI thread. */
    void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingTip.show(activity.getString(ScanStringIds.processingTip));
            }
        });
    }

    /** A decoded result goes to the page (which hands it to the caller); none gets a notice. */
    void onAlbumResult(MaScanResult result) {
        Logger.d(TAG, "onAlbumResult: " + (result == null ? null : result.type));
        loadingTip.hide();
        if (result != null && scanFragment != null && scanFragment.onScanResult(result, true)) {
            return;
        }
        final APNoticePopDialog dialog = new APNoticePopDialog(activity, null, activity.getString(ScanStringIds.albumNoCode),
                activity.getString(ScanStringIds.imageDialogConfirm), null);
        dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                if (pageListener != null) {
                    pageListener.setResultCode(-2);
                    pageListener.resumeScan();
                }
            }
        });
        dialog.show();
    }
}
