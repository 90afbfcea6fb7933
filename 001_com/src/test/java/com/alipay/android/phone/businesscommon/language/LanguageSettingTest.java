package com.alipay.android.phone.businesscommon.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.locale.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The language page, opened in the started program, lists the five languages with the one in
 * use checked and its confirm button off; picking another language checks it instead and turns
 * the confirm button on, picking the one in use again turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    @Test
    public void pickingAnotherLanguageEnablesConfirm() throws Exception {
        ActivityController<LanguageSettingActivity> controller =
                Robolectric.buildActivity(LanguageSettingActivity.class).setup();
        LanguageSettingActivity page = controller.get();
        APListView list = (APListView) page.findViewById(R.id.language_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals("English", ((LocaleInfo) adapter.getItem(4)).name);
        assertEquals(LocaleHelper.getInstance().getCurrentLanguage(), ((LanguageAdapter) adapter).selectedFlag);
        View confirm = ((APTitleBar) page.findViewById(R.id.title_bar)).getGenericButton();
        assertFalse(confirm.isEnabled());

        View englishRow = adapter.getView(4, null, list);
        SpecialSpecAUSingleTitleListItem item =
                (SpecialSpecAUSingleTitleListItem) englishRow.findViewById(R.id.language_item_bg);
        Thread.sleep(600);
        item.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LocaleHelper.FLAG_EN, ((LanguageAdapter) adapter).selectedFlag);
        assertEquals(View.VISIBLE, item.getArrowImage().getVisibility());
        assertTrue(confirm.isEnabled());

        int current = LocaleHelper.getInstance().getCurrentLanguage();
        View currentRow = adapter.getView(current, null, list);
        Thread.sleep(600);
        currentRow.findViewById(R.id.language_item_bg).performClick();
        assertEquals(View.GONE, item.getArrowImage().getVisibility());
        assertFalse(confirm.isEnabled());
    }
}
