package com.ant.phone.airecognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ant.phone.airecognize.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recognition capture page, as the preview's "take again" opens it, shows its camera frame and button. */
@RunWith(RobolectricTestRunner.class)
public class AICaptureActivityTest {

    @Test
    public void capturePageShowsItsFrameAndButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICaptureActivity.class);
        AICaptureActivity page = Robolectric.buildActivity(AICaptureActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        Button capture = page.findViewById(R.id.btn_capture);
        assertTrue(capture.isShown());
        assertEquals("Capture", capture.getText().toString());
        assertTrue(page.findViewById(R.id.capture_mask).isShown());
        assertTrue(((TextView) page.findViewById(R.id.tv_rect_tip)).getText().length() > 0);
    }
}
