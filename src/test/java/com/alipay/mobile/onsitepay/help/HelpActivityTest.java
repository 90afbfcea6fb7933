package com.alipay.mobile.onsitepay.help;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.onsitepay.OnsitePayResources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay code's help page (in the manifest; no caller in the tree) tells how the code is used. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void helpPageShowsHowToUseThePayCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        texts(page.findViewById(android.R.id.content), shown);
        assertTrue(shown.toString(), shown.contains(page.getString(OnsitePayResources.StringRes2.user_guide)));
        assertTrue(shown.toString(), shown.contains(page.getString(OnsitePayResources.StringRes2.show_code_to_pay)));
    }
}
