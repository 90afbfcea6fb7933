package com.alipay.mobile.cardbiz.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.cardbiz.friends.ui.CardAddFriendTransparentActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A card's "add friend" link, started through the framework by its app id, opens the see-through
 * add-friend screen, which asks with the card's own words.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAddFriendAppTest {

    @Test
    public void addFriendAppAsksWithTheCardsTips() {
        Bundle params = new Bundle();
        params.putString("tips", "Add Lin as a friend?");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000302", params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(CardAddFriendTransparentActivity.class);
        assertNotNull(started);
        assertEquals(CardAddFriendTransparentActivity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(CardAddFriendTransparentActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Add Lin as a friend?"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
