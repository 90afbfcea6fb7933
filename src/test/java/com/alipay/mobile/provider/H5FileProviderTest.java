package com.alipay.mobile.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page asks to install a package it downloaded (installPkg): the installer is started on the
 * package's content URI, which the container's file provider (in the manifest, with its paths)
 * hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class H5FileProviderTest {

    @Test
    public void installerGetsTheDownloadedPackageAsContentUri() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/game.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "PK".getBytes(StandardCharsets.UTF_8));

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/game.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"installPkg\","
                + "\"param\":{\"downloadPath\":\"" + apk.getAbsolutePath() + "\"},\"clientId\":\"install_1\"}"));
        Intent installer = Await.startedAction(Intent.ACTION_VIEW);
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        Uri uri = installer.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.alipay.mobile.provider", uri.getAuthority());
        assertEquals("/files/downloads/game.apk", uri.getPath());
    }
}
