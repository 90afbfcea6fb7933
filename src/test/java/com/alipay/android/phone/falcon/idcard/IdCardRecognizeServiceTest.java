package com.alipay.android.phone.falcon.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.android.phone.falcon.manager.ui.ResultSurfaceIdCard;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The ID card recognition service, found through the framework as a caller finds it: a request
 * for the emblem side opens the capture page for that one side, and the page's result reaches
 * the caller's callback once.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardRecognizeServiceTest {

    @Test
    public void requestOpensCapturePageAndResultReachesCallback() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        IdCardRecognizeService service = (IdCardRecognizeService) context
                .getExtServiceByInterface(IdCardRecognizeService.class.getName());
        assertNotNull(service);

        final List<Bundle> results = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putString("captureType", "Emble");
        service.recognizeIdCard(results::add, extras);

        Application app = RuntimeEnvironment.getApplication();
        Intent started = Await.startedActivity(IdCardPhoto.class);
        assertNotNull(started);
        assertEquals("com.alipay.android.phone.falcon.idcard.IdCardPhoto", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("pageNum", 0));
        assertEquals(2, started.getIntExtra("IDCardSide", 0));

        Bundle result = new Bundle();
        result.putString(IdCardRecognizeService.IdCardConstants.ResultQuitFlag, "notquit");
        result.putString(IdCardRecognizeService.IdCardConstants.ResultCardNumber, "0000");
        service.doCallBack(result);
        service.doCallBack(new Bundle());

        assertEquals(1, results.size());
        assertSame(result, results.get(0));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /**
     * A request for both sides opens the capture page, which comes up (with the camera allowed)
     * showing the caller's top tip over its guide frame, starts the card detector for the photo
     * side and waits for the camera without answering the caller.
     */
    @Test
    public void requestBringsUpCapturePage() {
        IdCardRecognizeService service = (IdCardRecognizeService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(IdCardRecognizeService.class.getName());
        final List<Bundle> results = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putString("topTips", "Front side first");
        service.recognizeIdCard(results::add, extras);

        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.CAMERA");
        Intent started = Await.startedActivity(IdCardPhoto.class);
        IdCardPhoto page = Robolectric.buildActivity(IdCardPhoto.class, started).setup().get();

        assertFalse(page.isFinishing());
        assertEquals(1, page.IDCardSide);
        assertEquals(2, page.pageNum);
        assertEquals("Front side first", ((TextView) page.findViewById(R.id.card_top_tips)).getText().toString());
        assertTrue(page.findViewById(R.id.resultsurfaceview) instanceof ResultSurfaceIdCard);
        assertNotNull(page.idcardDetectionImpl);
        assertEquals(1, page.mResponse.getinputCardSide());
        assertTrue(results.isEmpty());
    }
}
