package com.alipay.mobile.framework.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.publicsvc.ppchat.proguard.g.PublicAddCacheHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The protected disk cache, found by its interface, keeps what a module stores encrypted on disk;
 * the public accounts' cache helper reads it back, and a removed group reads as absent.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityDiskCacheServiceTest {

    @Test
    public void storedEntryIsEncryptedOnDiskAndReadBack() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        SecurityDiskCacheService cache = (SecurityDiskCacheService)
                context.findServiceByInterface(SecurityDiskCacheService.class.getName());
        assertNotNull(cache);

        String json = "{\"publicId\":\"2013000000000001\",\"name\":\"test account\"}";
        cache.open();
        cache.put("publicAddCacheOwner", "publicAddCacheOwner", "add-2013", json.getBytes(Charset.defaultCharset()),
                System.currentTimeMillis(), 3600, "test");
        cache.close();

        // on disk, nothing of the stored text is readable
        File[] files = new File(cache.getDirectory()).listFiles();
        assertNotNull(files);
        for (File file : files) {
            assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("2013000000000001"));
        }

        Account account = PublicAddCacheHelper.getCachedObject("add-2013", Account.class);
        assertNotNull(account);
        assertEquals("2013000000000001", account.publicId);
        assertEquals("test account", account.name);

        cache.removeByGroup("publicAddCacheOwner");
        assertNull(PublicAddCacheHelper.getCachedObject("add-2013", Account.class));
    }

    public static class Account {
        public String publicId;
        public String name;
    }
}
