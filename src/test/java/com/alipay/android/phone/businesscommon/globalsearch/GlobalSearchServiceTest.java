package com.alipay.android.phone.businesscommon.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.globalsearch.api.GlobalSearchService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The global search service, found by its interface, keeps the indexes that businesses name for a
 * search category, and the category's search goes over them.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchServiceTest {

    @Test
    public void aBusinesssIndexesJoinItsCategorysSearch() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        GlobalSearchService search = (GlobalSearchService) context.findServiceByInterface(GlobalSearchService.class.getName());
        assertEquals(GlobalSearchServiceImp.class, search.getClass());

        search.addSearchIndex(Arrays.asList("contact_v2", "contact_friend"), "contact");
        search.addSearchIndex(Arrays.asList("contact_friend", "group"), "contact");

        assertEquals(Arrays.asList("contact_v2", "contact_friend", "group"), search.getSearchList("contact"));
        assertTrue(search.getSearchList("chat").isEmpty());
    }
}
