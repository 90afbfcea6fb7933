package com.alipay.android.phone.discovery.envelope.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.HomeActivity;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.common.PicChooseType;
import com.alipay.android.phone.discovery.envelope.crowd.CrowdShareHelper;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * A passcode envelope's share, from the app's home page: the passcode share dialog (when the
 * config asks for it), else the passcode making page, both closing without the server; and the
 * passcode image page that the app's shareWeixin target opens, which offers to draw again when
 * no image can be had; its picture edit page offers to take a photo again and cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodePagesTest {

    private MicroApplicationContext context() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    private Activity home() {
        Bundle params = new Bundle();
        params.putString("target", "main");
        context().startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, started).setup().get();
    }

    private Bundle shareData(Activity page) {
        return CrowdShareHelper.getSendShareData(page, "c1", null, true, "CROWD_CODE_CASH", null);
    }

    @Test
    public void passcodeShareDialogOffersBothKindsThenClosesWithoutServer() throws Exception {
        ConfigService config = context().findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("RE_CREATE_PASSCODE_OPT", "true"));
        Activity page = home();
        CrowdShareHelper.shareByPasscode(page, shareData(page), null);
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof CodeShareDialog) {
                dialog = shown;
            }
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        assertNotNull(dialog.findViewById(R.id.code_share_by_hanzi));
        assertNotNull(dialog.findViewById(R.id.code_share_by_num));
        Dialog codeDialog = dialog;
        Await.until("the dialog closed", () -> !codeDialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passcodeMakingPageClosesWithoutServer() throws Exception {
        Activity page = home();
        CrowdShareHelper.shareByPasscode(page, shareData(page), null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(CodePreCreateActivity.class);
        assertEquals(CodePreCreateActivity.class.getName(), started.getComponent().getClassName());
        CodePreCreateActivity making = Robolectric.buildActivity(CodePreCreateActivity.class, started).setup().get();
        assertNotNull(making.findViewById(R.id.code_pre_create_number_panel));
        Await.until("the making page finishing", () -> making.isFinishing());
        assertTrue(making.isFinishing());
    }

    @Test
    public void passcodeImagePageOffersToDrawAgain() throws Exception {
        home();
        Bundle params = new Bundle();
        params.putString("target", "shareWeixin");
        params.putString("crowdNo", "c1");
        context().startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(GuessLoadCodeImageActivity.class);
        assertEquals(GuessLoadCodeImageActivity.class.getName(), started.getComponent().getClassName());
        GuessLoadCodeImageActivity image = Robolectric.buildActivity(GuessLoadCodeImageActivity.class, started).setup().get();
        Await.until("the image page failing or finishing", () -> image.findViewById(R.id.image_load_faild_layout) != null || image.isFinishing());
        assertNotNull(image.findViewById(R.id.btn_try_again));
    }

    @Test
    public void imageEditPageOffersANewPhotoAndCancels() throws Exception {
        home();
        File picture = File.createTempFile("background", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the image page opens it for a photo just taken
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessImageEditActivity.class);
        intent.putExtra("imagePath", picture.getPath());
        intent.putExtra("picChooseType", PicChooseType.CAMERA);
        intent.putExtra("shareInfoResponse", new ShareInfoResponse());
        GuessImageEditActivity edit = Robolectric.buildActivity(GuessImageEditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.code_edit_re_carame), ((TextView) edit.findViewById(R.id.code_edit_re_choose)).getText().toString());
        edit.findViewById(R.id.code_edit_cancel).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(edit).getResultCode());
    }
}
