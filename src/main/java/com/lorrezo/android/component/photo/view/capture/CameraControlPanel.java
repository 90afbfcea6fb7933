/*
 * Hosts the camera's top control strip: a back button and four toggles for camera facing, beauty
 * face, flash and frame ratio, all inflated in the constructor. Each click or toggle change is
 * passed to one CameraControlListener when one is set. The ratio toggle updates cameraSizeType and
 * swaps every icon through updateImages, using black icons for 1:1 and white for 3:4. Callers set
 * the starting state with initCameraParams and setSupportBeautyFace after construction; the
 * beauty-face and flash toggles get their change listeners only from those calls, not from the
 * constructor.
 */
package com.lorrezo.android.component.photo.view.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrezo.android.component.photo.R;

public class CameraControlPanel extends RelativeLayout {
    /**
     * Frame-ratio codes passed to onSwitchSizeClick and accepted by initCameraParams, which treats
     * any other value as TYPE_3TO4.
     */
    public static final int TYPE_3TO4 = 0;
    public static final int TYPE_1TO1 = 1;

    private ImageView backButton;
    private ToggleImageView switchCameraButton;
    private ToggleImageView beautyFaceButton;
    private ToggleImageView flashLightButton;
    private ToggleImageView switchSizeButton;
    /**
     * Gates the beauty-face toggle in initCameraParams and enableBeautyFace; it starts true, so
     * the toggle counts as available until setSupportBeautyFace(false) is called.
     */
    private boolean supportBeautyFace = true;

    /**
     * Only switchSizeListener writes this, so it stays TYPE_3TO4 until the user taps the ratio
     * toggle; initCameraParams does not change it.
     */
    private int cameraSizeType = TYPE_3TO4;

    private CameraControlListener listener;

    /**
     * Every forwarding site checks for null, so events raised before setCameraControlListener are
     * not reported, though the panel's own state still changes.
     */
    public interface CameraControlListener {
        public void onBackClick();
        public void onSwitchCameraClick(boolean checked);
        public void onBeautyFaceChanged(boolean open);
        public void onFlashLightChanged(boolean open);
        public void onSwitchSizeClick(int type);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    };

    /**
     * The caller hears about the switch before the flash toggle is touched. Checking unchecks the
     * flash and removes it from layout (GONE); unchecking only shows it again and leaves it off.
     */
    private ToggleImageView.OnCheckedChangeListener switchCameraListener = new ToggleImageView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(ToggleImageView button, boolean checked) {
            if (listener != null) {
                listener.onSwitchCameraClick(checked);
            }
            if (checked) {
                flashLightButton.setChecked(false);
                flashLightButton.setVisibility(View.GONE);
            } else {
                flashLightButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private ToggleImageView.OnCheckedChangeListener beautyFaceListener = new ToggleImageView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(ToggleImageView button, boolean checked) {
            if (listener != null) {
                listener.onBeautyFaceChanged(checked);
            }
        }
    };

    private ToggleImageView.OnCheckedChangeListener flashLightListener = new ToggleImageView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(ToggleImageView button, boolean checked) {
            if (listener != null) {
                listener.onFlashLightChanged(checked);
            }
        }
    };

    /**
     * Checked means 1:1 and unchecked means 3:4. Icons are swapped before the listener runs, so
     * onSwitchSizeClick always receives the same value that getCameraSizeType() returns at that
     * moment.
     */
    private ToggleImageView.OnCheckedChangeListener switchSizeListener = new ToggleImageView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(ToggleImageView button, boolean checked) {
            if (checked) {
                //1 to 1
                cameraSizeType = TYPE_1TO1;
            } else {
                // 3 to 4
                cameraSizeType = TYPE_3TO4;
            }
            updateImages();
            if (listener != null) {
                listener.onSwitchSizeClick(cameraSizeType);
            }
        }
    };

    /**
     * Flash visibility follows sizeType: hidden for 1:1, and shown and set to checkLight for 3:4.
     * For example, sizeType 7 becomes TYPE_3TO4, so the flash is shown. The ratio toggle is left
     * untouched. The flash and beauty-face values are applied before this method attaches their
     * change listeners.
     */
    public void initCameraParams(int sizeType, boolean open, boolean checkLight) {
        if (sizeType != TYPE_1TO1 && sizeType != TYPE_3TO4) {
            sizeType = TYPE_3TO4;
        }
        if (sizeType == TYPE_1TO1) {
            flashLightButton.setVisibility(View.GONE);
        } else {
            flashLightButton.setVisibility(View.VISIBLE);
            flashLightButton.setChecked(checkLight);
        }
        if (supportBeautyFace) {
            beautyFaceButton.setChecked(open);
            beautyFaceButton.setOnCheckedChangeListener(beautyFaceListener);
        }
        flashLightButton.setOnCheckedChangeListener(flashLightListener);
    }

    public void setCameraControlListener(CameraControlListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when beauty face is unsupported, so the hidden toggle cannot be checked through
     * this call.
     */
    public void enableBeautyFace(boolean enable) {
        if (supportBeautyFace) {
            beautyFaceButton.setChecked(enable, false);
        }
    }

    public void enableFlashLight(boolean enable) {
        flashLightButton.setChecked(enable, false);
    }

    public int getCameraSizeType() {
        return cameraSizeType;
    }

    public CameraControlPanel(Context context) {
        this(context, null);
    }

    public CameraControlPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. All five buttons must be looked up before
     * updateImages runs, because it uses each of them.
     */
    public CameraControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_camera_control_panel, this, true);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(backClickListener);
        switchCameraButton = (ToggleImageView) findViewById(R.id.swtich_camera);
        switchCameraButton.setOnCheckedChangeListener(switchCameraListener);
        beautyFaceButton = (ToggleImageView) findViewById(R.id.beauty_face);
        flashLightButton = (ToggleImageView) findViewById(R.id.flash_light);
        switchSizeButton = (ToggleImageView) findViewById(R.id.switch_size);
        switchSizeButton.setOnCheckedChangeListener(switchSizeListener);
        updateImages();
    }

    /**
     * The ratio toggle shows the icon of the ratio it would switch to: in 1:1 mode the 3:4 icon,
     * and otherwise the 1:1 icon.
     */
    private void updateImages() {
        if (cameraSizeType == TYPE_1TO1) {
            backButton.setImageResource(R.drawable.capture_back_icon_black);
            switchCameraButton.setImages(R.drawable.capture_switch_camera_black, R.drawable.capture_switch_camera_black);
            beautyFaceButton.setImages(R.drawable.capture_beautyface_open_black, R.drawable.capture_beautyface_close_black);
            flashLightButton.setImages(R.drawable.capture_flashlight_open_black, R.drawable.capture_flashlight_close_black);
            switchSizeButton.setImages(R.drawable.capture_3_4_icon, R.drawable.capture_3_4_icon);
        } else {
            backButton.setImageResource(R.drawable.capture_back_icon_white);
            switchCameraButton.setImages(R.drawable.capture_switch_camera_white, R.drawable.capture_switch_camera_white);
            beautyFaceButton.setImages(R.drawable.capture_beautyface_open_white, R.drawable.capture_beautyface_close_white);
            flashLightButton.setImages(R.drawable.capture_flashlight_open_white, R.drawable.capture_flashlight_close_white);
            switchSizeButton.setImages(R.drawable.capture_1_1_icon, R.drawable.capture_1_1_icon);
        }
    }

    /**
     * Disabling hides and unchecks the toggle. Enabling shows it and attaches beautyFaceListener,
     * which initCameraParams may attach again.
     */
    public void setSupportBeautyFace(boolean supportBeautyFace) {
        this.supportBeautyFace = supportBeautyFace;
        if (this.supportBeautyFace) {
            beautyFaceButton.setVisibility(View.VISIBLE);
            beautyFaceButton.setOnCheckedChangeListener(beautyFaceListener);
        } else {
            beautyFaceButton.setVisibility(View.GONE);
            beautyFaceButton.setChecked(false, false);
        }
    }
}
