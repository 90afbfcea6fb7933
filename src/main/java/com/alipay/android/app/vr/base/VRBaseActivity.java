/*
 * Base activity for VR screens. It makes the window full screen and keeps the screen on, then
 * builds a VRSceneView whose distortion model is sized to the physical display. It registers that
 * view with the VRWorldManager singleton, along with a touch processor and an image environment.
 * The display mode (2 for stereo split, otherwise single view) comes from the intent's mode extra,
 * defaults to the shared currentMode, and is applied to UIManager, the scene view, the world
 * manager and every registered event handler. While resumed it forces a fixed high brightness, and
 * it restores the saved system brightness on pause.
 */
package com.alipay.android.app.vr.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.ais.vrplayer.impl.distortion.Distortion;
import com.alibaba.ais.vrplayer.ui.UIManager;
import com.alipay.android.app.msp.R;
import com.alipay.android.app.vr.VrPayInterfaceImpl;
import com.alipay.android.app.vr.base.environment.VRImageEnvironment;
import com.alipay.android.app.vr.base.widget.HUDView;
import com.alipay.android.app.vr.base.widget.VRSceneView;
import com.alipay.android.app.vr.base.world.Mode;
import com.alipay.android.app.vr.base.world.VREventHandler;
import com.alipay.android.app.vr.base.world.VRWorldManager;
import com.alipay.android.msp.ui.views.AbsActivity;

import java.util.ArrayList;
import java.util.List;

public class VRBaseActivity extends AbsActivity {
    /**
     * Static, so the last applied mode carries over to later instances; applyMode also copies it
     * into Mode.DEFAULT.
     */
    protected static int currentMode = Mode.DEFAULT;
    protected HUDView hudView;
    protected boolean hasGyroscope = false;
    /**
     * Each handler here is told of every mode change by applyMode; onCreate adds the HUD view
     * before the first applyMode call.
     */
    private List<VREventHandler> eventHandlers = new ArrayList<>();
    protected VRImageEnvironment environment;
    private Bitmap background = null;
    /**
     * System brightness level and mode saved in onResume and written back in onPause.
     */
    private int savedBrightness;
    private int savedBrightnessMode;
    protected VRSceneView sceneView;

    private void hideSystemUi() {
        // Immersive flags exist only from API 19; older releases rely on the full-screen window
        // flag set in onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            // Immersive sticky full screen with hidden navigation and status bars
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Does nothing until a scene is current; otherwise mode 2 becomes 1 and any other mode becomes
     * 2.
     */
    protected final void toggleMode() {
        if (VRWorldManager.getInstance().getCurrentScene() != null) {
            applyMode(currentMode != 2 ? 2 : 1);
        }
    }

    private void applyMode(int i) {
        currentMode = i;
        Mode.DEFAULT = i;
        if (currentMode == 2) {
            UIManager.i(true);
            this.sceneView.setStereoEnabled(true);
            this.sceneView.setRenderMode(3);
        } else {
            UIManager.i(false);
            this.sceneView.setStereoEnabled(false);
            this.sceneView.setRenderMode(1);
        }
        // The world manager's mode is set before the handlers are notified, and handlers are
        // notified in the order they were added.
        VRWorldManager.getInstance().setMode(currentMode);
        for (VREventHandler onModeChanged : this.eventHandlers) {
            onModeChanged.onModeChanged(currentMode);
        }
    }

    protected void onCreate(Bundle bundle) {
        // 128 is FLAG_KEEP_SCREEN_ON and 1024 is FLAG_FULLSCREEN; feature 1 is FEATURE_NO_TITLE,
        // which must be requested before the content view is set.
        getWindow().setFlags(128, 128);
        getWindow().setFlags(1024, 1024);
        requestWindowFeature(1);
        super.onCreate(bundle);
        Intent intent = getIntent();
        // An empty intent is put in its place, so the later getIntent calls and the extras merge
        // never see null.
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        // Extras from the VrPayInterfaceImpl singleton's params are merged in and replace intent
        // extras that have the same keys.
        VrPayInterfaceImpl instance = VrPayInterfaceImpl.getInstance();
        if (instance != null) {
            Bundle params = instance.getParams();
            if (params != null) {
                intent.putExtras(params);
            }
        }
        setContentView(R.layout.vr_base_activity);
        hideSystemUi();
        this.hudView = (HUDView) findViewById(R.id.hud_view);
        this.hudView.setDotViewWhenLive();
        this.hudView.showDotView();
        this.hudView.split();
        this.hudView.setVisibility(0);
        // The distortion model starts with fixed coefficients; ah and ai are overwritten below
        // with values from the measured display.
        Distortion fixedDistortion = new FixedDistortion();
        fixedDistortion.al[0] = 0.441f;
        fixedDistortion.al[1] = 0.156f;
        fixedDistortion.a(this);
        fixedDistortion.ah = 0.06f;
        fixedDistortion.ai = 0.035f;
        fixedDistortion.af = 0.042f;
        fixedDistortion.aj = 0.003f;
        // Screen width and height in centimetres, scaled by fixed reference sizes
        Point point = new Point();
        // getRealSize includes the system-bar areas and needs API 17; older releases fall back to
        // getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealSize(point);
        } else {
            getWindowManager().getDefaultDisplay().getSize(point);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width in centimetres divided by 201; for example, 1440 px at 560 dpi is 2.571 in, or
        // 6.53 cm, which gives about 0.0325.
        fixedDistortion.ah = ((((float) point.x) / displayMetrics.xdpi) * 2.54f) / 201.0f;
        Point point2 = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealSize(point2);
        } else {
            getWindowManager().getDefaultDisplay().getSize(point2);
        }
        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();
        // Height in centimetres divided by 184.5; for example, 2560 px at 560 dpi is 4.571 in, or
        // 11.61 cm, which gives about 0.0629.
        fixedDistortion.ai = ((((float) point2.y) / displayMetrics2.ydpi) * 2.54f) / 184.5f;
        this.sceneView = new VRSceneView(this, fixedDistortion);
        this.sceneView.init();
        this.sceneView.attachTo((ViewGroup) findViewById(R.id.scene_container));
        this.background = null;
        // The background comes from the background extra, or else from the default drawable; if
        // both fail, no background is set on the scene.
        try {
            this.background = (Bitmap) getIntent().getParcelableExtra("background");
        } catch (Throwable th) {
            LogUtil.logException(th);
        }
        if (this.background == null) {
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.vr_default_background);
                if (drawable instanceof BitmapDrawable) {
                    this.background = ((BitmapDrawable) drawable).getBitmap();
                }
            } catch (Throwable th2) {
                LogUtil.logException(th2);
            }
        }
        if (this.background != null) {
            this.sceneView.setBackground(this.background);
        }
        this.environment = new VRImageEnvironment(this.sceneView, this.hudView);
        VRWorldManager.getInstance().a(this, this.sceneView.getUiManager(), this.environment);
        this.sceneView.setOnTouchEventListener(new TouchEventProcessor(this.sceneView.getUiManager(), this));
        // The intent's mode overrides the static currentMode; the mode_switch icon uses the split
        // image only for mode 2.
        int intExtra = getIntent().getIntExtra("mode", currentMode);
        ImageView imageView = (ImageView) findViewById(R.id.mode_switch);
        if (intExtra == 2) {
            imageView.setImageResource(R.drawable.vr_mode_split);
        } else {
            imageView.setImageResource(R.drawable.vr_mode_normal);
        }
        imageView.setOnClickListener(new ModeToggleListener(this));
        this.sceneView.setStereoEnabled(intExtra == 2);
        this.eventHandlers.add(this.hudView);
        // Runs after the HUD view is added, so the HUD also receives the starting mode.
        applyMode(intExtra);
        boolean z = false;
        // Sensor type 4 is TYPE_GYROSCOPE; gyroscope tracking starts only when the device reports
        // one.
        if (((SensorManager) getApplicationContext().getSystemService("sensor")).getDefaultSensor(4) != null) {
            z = true;
        }
        this.hasGyroscope = z;
        if (this.hasGyroscope) {
            this.sceneView.startGyroscope();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the world manager before the scene view.
        VRWorldManager.getInstance().destroy();
        this.sceneView.destroy();
    }

    protected void onPause() {
        super.onPause();
        // Puts back the brightness saved in onResume; failures, such as lacking permission to
        // write system settings, are only logged, so suspend still runs.
        try {
            setBrightnessMode(this.savedBrightnessMode);
            setScreenBrightness((float) this.savedBrightness);
        } catch (Throwable th) {
            th.getMessage();
            LogUtil.logWarning();
        }
        this.sceneView.suspend();
    }

    protected void onResume() {
        super.onResume();
        hideSystemUi();
        try {
            // The user's values are saved before they are changed; mode 1 is automatic brightness,
            // so it is switched to manual (0) to let the fixed level take effect.
            this.savedBrightnessMode = Settings.System.getInt(getContentResolver(), "screen_brightness_mode");
            this.savedBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
            if (this.savedBrightnessMode == 1) {
                setBrightnessMode(0);
            }
            // 200 on the 0 to 255 scale, which setScreenBrightness turns into 200/255, about 0.78,
            // for the window.
            setScreenBrightness(200.0f);
        } catch (Throwable th) {
            th.getMessage();
            LogUtil.logWarning();
        }
        this.sceneView.resume();
    }

    private void setBrightnessMode(int i) {
        try {
            Settings.System.putInt(getContentResolver(), "screen_brightness_mode", i);
        } catch (Throwable th) {
            th.getMessage();
            LogUtil.logWarning();
        }
    }

    private void setScreenBrightness(float f) {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Window brightness runs from 0 to 1, so the 0 to 255 system value is divided by 255.
            attributes.screenBrightness = f / 255.0f;
            window.setAttributes(attributes);
            // Also writes the system setting, cut down to an int.
            Settings.System.putInt(getContentResolver(), "screen_brightness", (int) f);
        } catch (Throwable th) {
            th.getMessage();
            LogUtil.logWarning();
        }
    }

    protected void onStart() {
        super.onStart();
        VRWorldManager.getInstance();
    }

    protected void onStop() {
        super.onStop();
        VRWorldManager.getInstance();
    }
}
