package com.alipay.mobile.framework.service.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.share.CommonShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A pick of "copy link" on the common share panel goes through the share service, which starts the
 * share app (10000012) with its type, biz and content: the link is copied and the panel's caller
 * hears of the done share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = findGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void panelPickSharesThroughTheShareApp() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        context.updateActivity(top);
        CommonShareService panel = context.findServiceByInterface(CommonShareService.class.getName());

        ShareContent content = new ShareContent();
        content.setUrl("https://share.example/b");
        final List<Integer> done = new ArrayList<Integer>();
        panel.share(top, null, "Share", content, new int[]{32}, "test", null, new CommonShareService.ShareActionListener() {
            @Override
            public void onComplete(int shareType) {
                done.add(shareType);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        findGrid(dialog.getWindow().getDecorView()).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[32]", done.toString());
    }
}
