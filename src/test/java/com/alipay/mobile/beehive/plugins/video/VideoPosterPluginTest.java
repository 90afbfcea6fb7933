package com.alipay.mobile.beehive.plugins.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * A page's script asks for the poster of a local video (getPosterFromVideoUrl, the beehive plugin
 * the container joins at start): the first frame is saved as a picture, and the page gets its
 * local url, whose id the media tool service turns back into the picture's path; for a video that
 * is not there the page hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPosterPluginTest {

    @Test
    public void pageGetsThePosterOfALocalVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/video.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":"
                + "\"getPosterFromVideoUrl\",\"param\":{\"src\":\"" + video.getAbsolutePath() + "\"},\"clientId\":\"poster_1\"}"));
        String answer = Await.value("the answer to poster_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("poster_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"success\":true"));
        Matcher url = Pattern.compile("https://resource/([A-Za-z0-9]+)\\.image").matcher(answer);
        assertTrue(answer, url.find());

        APMToolService tools = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(APMToolService.class.getName());
        String poster = tools.decodeToPath(url.group(1));
        assertNotNull(poster);
        assertTrue(poster, poster.endsWith(".jpg") && new File(poster).length() > 0);
    }

    @Test
    public void pageHearsThatAMissingVideoHasNoPoster() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/video.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":"
                + "\"getPosterFromVideoUrl\",\"param\":{\"src\":\"" + video.getAbsolutePath() + "\"},\"clientId\":\"poster_2\"}"));
        String answer = Await.value("the answer to poster_2", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("poster_2") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"success\":false"));
    }
}
