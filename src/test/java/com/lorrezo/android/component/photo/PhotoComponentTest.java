package com.lorrezo.android.component.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.lorrezo.android.component.photo.actvitiy.CaptureActivity;
import com.lorrezo.android.component.photo.actvitiy.PhotoEditActivity;
import com.lorrezo.android.component.photo.actvitiy.PhotoSelectActivity;
import com.lorrezo.android.component.photo.view.edit.PhotoFitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A page of a running H5 app asks for the publish panel; its image entry opens the capture page
 * through the photo service, and the capture page's gallery entry opens the picker, whose pick
 * goes through the edit page back to the panel, which opens the publish page with the photo list.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoComponentTest {

    private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void imageEntryOpensTheCapturePageWithTheFilters() throws Exception {
        CaptureActivity capture = openCapturePage();
        AdapterView<?> filters = (AdapterView<?>) capture.findViewById(R.id.filterList);
        MultimediaMaterialService materials = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaMaterialService.class.getName());
        assertEquals(materials.getSupportedFilters().size(), filters.getAdapter().getCount());
    }

    @Test
    public void galleryPickIsEditedAndPublished() throws Exception {
        CaptureActivity capture = openCapturePage();
        capture.findViewById(R.id.thumb).performClick();
        // the picker announces the end of its first scan of the media store
        AtomicBoolean scanned = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scanned.set(true);
            }
        }, new IntentFilter(PhotoSelectActivity.ACTION_PHOTO_ADAPTER_CHANGE));
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, nextStarted(PhotoSelectActivity.class)).setup().get();
        Await.untilWithClock("the picker's scan", () -> scanned.get());
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File jpg = new File(dir, "dish.jpg");
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bmp.setPixel(x, y, 0xFF000000 | random.nextInt());
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        picker.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(jpg)));
        GridView grid = (GridView) picker.findViewById(R.id.gv_photo);
        Await.untilWithClock("the photo in the grid", () -> grid.getAdapter().getCount() != 0);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.bt_finish).performClick();

        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, nextStarted(PhotoEditActivity.class)).setup().get();
        // the photo itself, not the placeholder the page shows while it loads
        Bitmap placeholder = BitmapFactory.decodeResource(edit.getResources(), R.drawable.default_photo);
        Bitmap loaded = Await.valueWithClock("the photo to edit", () -> {
            Bitmap shown = shownPhoto(edit.getWindow().getDecorView());
            return shown != null && (shown.getWidth() != placeholder.getWidth() || shown.getHeight() != placeholder.getHeight())
                    ? shown : null;
        });
        AdapterView<?> filters = (AdapterView<?>) edit.findViewById(R.id.filterList);
        filters.getAdapter().getView(3, null, filters).performClick();
        Await.untilWithClock("the filtered photo", () -> shownPhoto(edit.getWindow().getDecorView()) != loaded);
        edit.findViewById(R.id.bt_finish).performClick();

        Intent publish = nextStarted(H5Activity.class);
        String url = publish.getStringExtra("url");
        assertTrue(url, url.contains("target=publishLifeCircle") && url.contains("feedtype=image"));
        // the photo list as the scheme service hands it to the publish page: the decoded parameter
        String path = Uri.parse(url).getQueryParameter("photolist").replaceAll(".*\"photoPath\":\"file://([^\"]+)\".*", "$1");
        assertTrue(url, !path.equals(jpg.getPath()) && new File(path).length() > 0);
    }

    /** Starts the H5 app with a page, asks the page for the panel, and taps its image entry. */
    private CaptureActivity openCapturePage() throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kbcontentprod.content.prePostCreate.json").toPath(),
                ("{\"resultCode\":\"200\",\"canPublishPost\":true,\"canPublishComment\":true,"
                        + "\"categories\":[{\"1\":\"Food\"}]}").getBytes(StandardCharsets.UTF_8));
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("url", "https://page.example/life-circle.htm");
        context.startApp(null, "20000067", params);
        ShadowLooper.idleMainLooper();
        H5Activity page = Robolectric.buildActivity(H5Activity.class, nextStarted(H5Activity.class)).setup().get();

        assertTrue(((H5BridgeImpl) page.getH5Page().getBridge()).onMessageFromJs("h5container.message: {\"func\":\"content.publish\","
                + "\"param\":{\"sceneCode\":\"HEADLINE\"},\"clientId\":\"pub_1\"}"));
        PopupWindow panel = Await.valueWithClock("the panel shown", () -> {
            PopupWindow shown = app.getLatestPopupWindow();
            return shown != null && shown.isShowing() ? shown : null;
        });
        assertNotNull(panel);
        ViewGroup entries = (ViewGroup) panel.getContentView().findViewById(com.lorrezo.android.component.publish.R.id.container);
        entries.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(CaptureActivity.class, nextStarted(CaptureActivity.class)).setup().get();
    }

    private Intent nextStarted(Class<?> page) {
        return Await.valueWithClock(page.getName(), () -> {
            for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
                if (intent.getComponent() != null && page.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            return null;
        });
    }

    /** The bitmap the edit page's photo shows, null before it is loaded. */
    private static Bitmap shownPhoto(View view) {
        if (view instanceof PhotoFitView) {
            Drawable shown = ((PhotoFitView) view).getDrawable();
            return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap shown = shownPhoto(((ViewGroup) view).getChildAt(i));
                if (shown != null) {
                    return shown;
                }
            }
        }
        return null;
    }
}
