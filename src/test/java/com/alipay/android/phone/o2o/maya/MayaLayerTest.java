package com.alipay.android.phone.o2o.maya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.search.result.SearchResultActivity;
import com.alipay.android.phone.o2o.maya.widget.MayaOverlay;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Maya layer laid over an O2O page from a url whose "maya" setting is not valid JSON is still
 * made and laid over the page; the page stays open. The layer's page lays an image over a view of
 * the page at the view's size, and a view it mirrors above its images still takes the user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MayaLayerTest {

    @Test
    public void layerWithABrokenMayaSettingIsStillLaidOverThePage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "searchResult");
        params.putString("query", "hotpot");
        context.startApp(null, "20001115", params);
        Intent started = Await.startedActivity(SearchResultActivity.class);
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();

        final AtomicReference<MayaView> made = new AtomicReference<>();
        Maya.getInstance().addMayaView(page, "https://render.example.com/p/maya.html?maya=%7Bbroken", true,
                new Maya.Callback() {
                    @Override
                    public void onResult(MayaView mayaView) {
                        made.set(mayaView);
                    }
                });

        MayaView layer = Await.value("the maya layer", made::get);
        assertNotNull(layer.getConfig());
        assertSame(page, layer.getContext());
        assertNotNull(layer.getParent());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aTrackedImageCoversItsView() throws Exception {
        SearchResultActivity page = openSearchResult();
        MayaView layer = layOver(page);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "maya-bar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        layer.onJsApi("maya_display", new JSONObject());
        layer.onJsApi("maya_syncOperateViews", JSON.parseObject("{\"params\":[{\"operationName\":\"track\","
                + "\"selector\":\">com.alipay.mobile.antui.basic.AUTitleBar\","
                + "\"operation\":{\"params\":{\"imageUrl\":\"" + image.getPath() + "\"}}}]}"));

        ImageView tracked = Await.value("the tracked image shown", () -> {
            MayaOverlay overlay = find(layer, MayaOverlay.class);
            ImageView view = overlay == null ? null : find(overlay, ImageView.class);
            return view != null && view.getDrawable() != null ? view : null;
        });
        AUTitleBar titleBar = find(page.getWindow().getDecorView(), AUTitleBar.class);
        assertEquals(titleBar.getWidth(), tracked.getWidth());
        assertEquals(titleBar.getHeight(), tracked.getHeight());
    }

    @Test
    public void aTapOnAMirroredBackButtonUnderATrackedImageClosesThePage() {
        SearchResultActivity page = openSearchResult();
        MayaView layer = layOver(page);
        layer.onJsApi("maya_display", new JSONObject());
        // an image over the title bar, with the title bar's back button mirrored above it
        layer.onJsApi("maya_syncOperateViews", JSON.parseObject("{\"params\":[{\"operationName\":\"track\","
                + "\"selector\":\">com.alipay.mobile.antui.basic.AUTitleBar\","
                + "\"operation\":{\"params\":{\"imageUrl\":\"https://img.example.com/maya/bar.png\"}}},"
                + "{\"operationName\":\"mirror\",\"selector\":\">com.alipay.mobile.antui.basic.AURelativeLayout"
                + ">android.widget.LinearLayout>com.alipay.mobile.antui.iconfont.AUIconView\"}]}"));
        ShadowLooper.idleMainLooper();
        View decor = page.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        View back = find(decor, AUTitleBar.class).getBackButton();
        int[] at = new int[2];
        back.getLocationOnScreen(at);
        float x = at[0] + back.getWidth() / 2f;
        float y = at[1] + back.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Await.until("the page closes", page::isFinishing);
    }

    private static SearchResultActivity openSearchResult() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "searchResult");
        params.putString("query", "hotpot");
        context.startApp(null, "20001115", params);
        Intent started = Await.startedActivity(SearchResultActivity.class);
        return Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
    }

    private static MayaView layOver(SearchResultActivity page) {
        final AtomicReference<MayaView> made = new AtomicReference<>();
        Maya.getInstance().addMayaView(page, "https://render.example.com/p/maya.html", true,
                new Maya.Callback() {
                    @Override
                    public void onResult(MayaView mayaView) {
                        made.set(mayaView);
                    }
                });
        return Await.value("the maya layer", made::get);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
