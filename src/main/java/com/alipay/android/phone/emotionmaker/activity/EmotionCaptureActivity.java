/*
 * Lets the user frame a face under a chosen head mask, take it with the camera or import one
 * photo, and save a masked face image before opening EmotionMakerActivity. captureState drives the
 * flow: 0 is live preview, 1 waits for the camera, and 2 shows the photo in confirmView. Camera
 * and picker results reach showConfirmPhoto, which decodes the file to the container's size;
 * camera shots are saved at once while imports wait for a shutter tap. saveMaskedPhoto crops the
 * photo under the mask window, cuts it to the selected filter mask, centres it on a 360x480 PNG in
 * the cache directory and passes that path on.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.emotionmaker.util.CommonUtils;
import com.alipay.android.phone.emotionmaker.util.LogUtil;
import com.alipay.android.phone.emotionmaker.view.GestureImageView;
import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceCallback;
import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;
import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView.TakePictureListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class EmotionCaptureActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PreviewSurfaceCallback {

	private static final String TAG = "EmotionTaken";
	
	/**
	 * Request code matched in onRequestPermissionsResult to recognise the camera permission reply.
	 */
	private final static int PERMISSION_REQUEST_CODE = 1;

	private PreviewSurfaceView previewSurfaceView;
	APFrameLayout captureContainer;

	private APImageView backButton;

	APImageView captureMask;
	GestureImageView confirmView;
	APImageView takePictureButton;
	APImageView importPhotoButton;
	private View captureMaskLeftStroke;
	private View captureMaskTopStroke;

	private RadioGroup maskGroup;

	APImageView switchCameraButton;

	private PhotoService photoService;

	/**
	 * Set to 1 before takePicture so repeated shutter taps are ignored; showConfirmPhoto sets 2,
	 * or falls back to 0 when decoding fails.
	 */
	int captureState = 0; // 0-preview, 1-taking picture, 2-confirm

	/**
	 * Number 1 to 5 of the mask picked in the RadioGroup; saveMaskedPhoto maps it to the filter
	 * drawable with the same number.
	 */
	private int selectedMask = 1;
	
	/**
	 * Gates preview creation in onResume; set in onCreate when permission is already held or not
	 * needed below Android M, otherwise by the permission result.
	 */
	private boolean cameraPermitted = false;
	
	/**
	 * Built once with this activity and passed to every takePicture call.
	 */
	private TakePictureListener takePictureListener = new TakePictureCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.emotion_capture_activity);

		captureContainer = (APFrameLayout) findViewById(R.id.capture_container);
		confirmView = (GestureImageView) findViewById(R.id.confirm_view);
		backButton = (APImageView) findViewById(R.id.back_btn);
		maskGroup = (RadioGroup) findViewById(R.id.img_head_mask_group);
		switchCameraButton = (APImageView) findViewById(R.id.btn_switch_camera);
		takePictureButton = (APImageView) findViewById(R.id.btn_takePicture);
		importPhotoButton = (APImageView) findViewById(R.id.btn_importPhoto);
		captureMask = (APImageView) findViewById(R.id.capture_mask);
		captureMaskLeftStroke = findViewById(R.id.capture_mask_left_stroke);
		captureMaskTopStroke = findViewById(R.id.capture_mask_top_stroke);

		// 获取PhotoService服务
		photoService = (PhotoService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());

		// On Android M and later the camera permission is checked at runtime; if missing, it is
		// requested and cameraPermitted stays false, so onResume adds no preview until the grant
		// arrives.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请CAMERA权限
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            } else {
            	cameraPermitted = true;
			}
        } else {
            cameraPermitted = true;
        }

		backButton.setOnClickListener(this);
		importPhotoButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);
		maskGroup.setOnCheckedChangeListener(this);

		// Checked after the listener is attached so that a change to the first mask goes through
		// onCheckedChanged and sets the outline and selectedMask together.
		maskGroup.check(R.id.img_head_mask_01);

		Intent intent = getIntent();

		// Only the icon differs here; onClick decides what the button does.
		if(intent.getBooleanExtra("isFromMakerActivity", false)) {
			backButton.setImageResource(R.drawable.btn_close);
		} else {
			backButton.setImageResource(R.drawable.btn_back);
		}
	}

	/**
	 * 添加预览界面
	 */
	private void addPreviewView() {
		// A fresh surface view is built on every call, with this activity as its callback so
		// preview failures reach onPreviewError.
		previewSurfaceView = new PreviewSurfaceView(this);
		previewSurfaceView.setPreviewSurfaceCallback(this);
		captureContainer.addView(previewSurfaceView);
	}

	/**
	 * 移除预览界面
	 */
	final void removePreviewView() {
        if(previewSurfaceView != null) {
            previewSurfaceView.releaseCamera();
        }
		// The field is cleared afterwards so the null checks in onClick and onStop skip a removed
		// view.
		captureContainer.removeView(previewSurfaceView);
		previewSurfaceView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		LogCatLog.d(TAG, "onPause => remove camera view");
		// The preview is dropped on every pause to release the camera; onResume builds a new one.
		removePreviewView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without permission nothing is added; in the confirm state the photo stays on screen with
		// no camera behind it.
		if(cameraPermitted) {
			if (captureState != 2) { // 非确认状态才添加预览
				LogCatLog.d(TAG, "onResume => add camera view");
				addPreviewView();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (null != previewSurfaceView) {
			previewSurfaceView.releaseCamera();
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.back_btn) {
			// Back from the confirm state discards the photo and restores live preview, the hidden
			// buttons and the shutter icon instead of closing the screen.
			if (captureState == 2) {
				addPreviewView();

				captureState = 0;
				confirmView.setVisibility(View.GONE);
				switchCameraButton.setVisibility(View.VISIBLE);
				importPhotoButton.setVisibility(View.VISIBLE);
				takePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_take_picture));
			} else {
				finish();
			}
		} else if (viewId == R.id.btn_switch_camera) {
			if (null != previewSurfaceView) {
				previewSurfaceView.switchCamera();
			}

		} else if (viewId == R.id.btn_importPhoto) {
			// Opens the photo picker for a single picture with camera, preview and original-size
			// choice turned off; PhotoSelectCallback receives the result. Without the service the
			// tap does nothing.
			if (null != photoService) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("enableCamera", false); // 是否支持拍照
				bundle.putBoolean("enablePreview", false); // 是否支持预览
				bundle.putBoolean("enableBucket", true); // 是否支持bucket切换
				bundle.putString("finishText", getString(R.string.select_photo_finish)); // 设置完成按钮文字
				bundle.putInt("maxSelect", 1); // 最多选择张数
				bundle.putBoolean("onlyPreviewSelect", true); // 预览中添加的图片，是否走预览的选择逻辑
				bundle.putBoolean("enableSelectOrigin", false); // 是否支持选择原图
				photoService.selectPhoto(this.mApp, bundle, new PhotoSelectCallback(this));
			}
		} else if (viewId == R.id.btn_takePicture) {
			// A tap while a shot is in flight is dropped; in the confirm state the shutter shows
			// btn_import_ok and a tap saves the masked photo.
			if(captureState == 1) {
				return;
			}
			if (captureState == 2) {
				saveMaskedPhoto();
			} else if (null != previewSurfaceView) {
				captureState = 1;
				previewSurfaceView.takePicture(takePictureListener, null);
			}
		}
	}

	/**
	 * 显示待确认的图片，拍照得到的图片直接保存
	 */
	static void showConfirmPhoto(EmotionCaptureActivity activity, String path, boolean fromCamera) {
		// State moves to 2 before decoding and is rolled back to 0 if the bitmap cannot be
		// decoded.
		activity.captureState = 2;
		activity.confirmView.setVisibility(View.VISIBLE);
		Bitmap bitmap;
		// Camera files go through decodeScaledBitmap and imports through decodeSampledBitmap, both
		// bounded by the capture container's current size.
		if (fromCamera) {
			bitmap = CommonUtils.decodeScaledBitmap(path, activity.captureContainer.getWidth(), activity.captureContainer.getHeight());
		} else {
			bitmap = CommonUtils.decodeSampledBitmap(path, activity.captureContainer.getWidth(), activity.captureContainer.getHeight());
		}
		if (bitmap == null) {
			LogCatLog.e(TAG, "Ooops decodeBitmap failed !");
			activity.captureState = 0;
			activity.confirmView.setVisibility(View.GONE);
			// The camera stopped its preview after the shot, and an import removed it: build it again.
			if (activity.cameraPermitted) {
				// Removing first drops any stopped view, so only one new preview surface sits in
				// the container.
				activity.removePreviewView();
				activity.addPreviewView();
			}
		} else {
			activity.confirmView.setMin(activity.captureMask.getWidth(), activity.captureMask.getHeight());
			LogCatLog.d(TAG, "confirmView set bitmap w: " + bitmap.getWidth() + ", h:" + bitmap.getHeight());
			activity.confirmView.setBitmap(bitmap, activity.captureContainer.getWidth(), activity.captureContainer.getHeight());
			activity.switchCameraButton.setVisibility(View.GONE);
			activity.importPhotoButton.setVisibility(View.GONE);
			// Camera shots skip the confirm step and are saved straight away; imports keep the
			// photo on screen and wait for the shutter tap.
			if (fromCamera) {
				activity.saveMaskedPhoto();
			} else {
				activity.takePictureButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_import_ok));
			}
		}
	}

	/**
	 * 保存带半透遮罩背景的拍脸图片
	 */
	final void saveMaskedPhoto() {
		// The photo held by confirmView is the source; it is recycled at the end along with the
		// intermediate bitmaps.
		Bitmap originBitmap = confirmView.getBackgroundBitmap();

		// The switch's default case keeps this first filter for any selectedMask outside 1 to 5.
		int maskRawId = R.drawable.img_head_mask_filter_01;

		switch (selectedMask) {
		case 1:
			maskRawId = R.drawable.img_head_mask_filter_01;
			break;
		case 2:
			maskRawId = R.drawable.img_head_mask_filter_02;
			break;
		case 3:
			maskRawId = R.drawable.img_head_mask_filter_03;
			break;
		case 4:
			maskRawId = R.drawable.img_head_mask_filter_04;
			break;
		case 5:
			maskRawId = R.drawable.img_head_mask_filter_05;
			break;
		default:
			break;
		}
		Bitmap mask = BitmapFactory.decodeResource(EmotionCaptureActivity.this.getResources(), maskRawId);

		Matrix maskMatrix = new Matrix();
		// Scale factors stretch the mask to the on-screen mask window, e.g. a 300x400 mask under a
		// 600x800 window gives 2.0 on each axis, so mask and crop share one size.
		float widthScale = captureMask.getWidth() * 1.0f / mask.getWidth();
		float heightScale = captureMask.getHeight() * 1.0f / mask.getHeight();
		maskMatrix.postScale(widthScale, heightScale);

		final Bitmap scaledMask = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), maskMatrix, true);

		// The crop starts where the stroke views end and is clipped to the photo: with x at 100, a
		// 600-wide window and a 650-wide photo, width becomes 550. A clipped crop is smaller than
		// the scaled mask, so the uncovered edge of the output stays transparent.
		int x = captureMaskLeftStroke.getRight();
		int y = captureMaskTopStroke.getBottom();
		int width = captureMask.getWidth();
		int height = captureMask.getHeight();
		if (x + width > originBitmap.getWidth()) {
			width = originBitmap.getWidth() - x;
		}
		if (y + height > originBitmap.getHeight()) {
			height = originBitmap.getHeight() - y;
		}
		// 从拍脸图中截取与遮罩层镂空大小相同的区域
		final Bitmap cropFaceBitmap = Bitmap.createBitmap(originBitmap, x, y, width, height);

		// 创建一个空的Bitmap
		Bitmap maskedFaceBitmap = Bitmap.createBitmap(scaledMask.getWidth(), scaledMask.getHeight(), Bitmap.Config.ARGB_8888);
		// The face is drawn first and the mask second with DST_IN, which keeps face pixels only
		// where the mask is opaque and scales their alpha by the mask's alpha.
		Canvas canvas = new Canvas(maskedFaceBitmap);
		Paint paint = new Paint();
		// 将拍脸图片放入目标bitmap
		canvas.drawBitmap(cropFaceBitmap, 0, 0, paint);
		// 设置混合模式
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 将遮罩层bitmap放入目标bitmap
		canvas.drawBitmap(scaledMask, 0, 0, paint);

		paint.setXfermode(null);
		// 缩放截图后居中放入360x480的透明画布
        Bitmap masked270 = Bitmap.createScaledBitmap(maskedFaceBitmap, 270, 360, false);
        // The face is forced to 270x360, whatever the crop's aspect, then centred: (360-270)/2 =
        // 45 and (480-360)/2 = 60 give the offsets below.
        Bitmap masked360 = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas360 = new Canvas(masked360);
        canvas360.drawBitmap(masked270, 45, 60, null);
		String fileDir = this.getCacheDir() + File.separator;
		// A fixed file name in the cache directory, so each save overwrites the previous masked
		// photo.
		String filePath = fileDir + "maskedPhoto.png";
		File iconFile = new File(filePath);

		FileOutputStream fos = null;
		try {
			fos =new FileOutputStream(iconFile);
			// 将目标bitmap保存为png文件
			masked360.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch(FileNotFoundException e){
			// On this failure the method returns after the finally block, leaving the activity
			// open and not starting the maker.
			LogCatLog.e(TAG, e);
			return;
		} finally {
			try {
				masked360.recycle();
				fos.close();
			} catch (Exception e){
				LoggerFactory.getTraceLogger().error(TAG, e.toString());
			}
		}

		// 回收释放
		try {
			maskedFaceBitmap.recycle();
			cropFaceBitmap.recycle();
			originBitmap.recycle();
			mask.recycle();
			masked270.recycle();
			masked360.recycle();
		} catch(Exception e) {
			LogCatLog.e(TAG, e);
		}
		LogUtil.logFaceCaptured();
		// The maker gets the PNG path and a faceId built from the current time in milliseconds,
		// such as id_ followed by that count; this screen then closes.
		Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), EmotionMakerActivity.class);
		intent.putExtra("filePath", filePath);
		intent.putExtra("faceId", "id_" + System.currentTimeMillis());
		AlipayApplication.getInstance().getMicroApplicationContext().startActivity(getActivityApplication(), intent);
		finish();
	}

	@Override
	public final void onPreviewError() {
		// Preview errors are handled by posting the permission alert to the UI thread.
		this.runOnUiThread(new PermissionAlertRunnable(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Reads the group's checked id rather than the checkedId argument; each branch sets both
		// the visible outline and selectedMask, so display and saved filter match.
		int viewId = radioGroup.getCheckedRadioButtonId();
		if (viewId == R.id.img_head_mask_01) {
			captureMask.setImageDrawable(getResources().getDrawable(R.drawable.img_head_mask_01));
			selectedMask = 1;
		} else if (viewId == R.id.img_head_mask_02) {
			captureMask.setImageDrawable(getResources().getDrawable(R.drawable.img_head_mask_02));
			selectedMask = 2;
		} else if (viewId == R.id.img_head_mask_03) {
			captureMask.setImageDrawable(getResources().getDrawable(R.drawable.img_head_mask_03));
			selectedMask = 3;
		} else if (viewId == R.id.img_head_mask_04) {
			captureMask.setImageDrawable(getResources().getDrawable(R.drawable.img_head_mask_04));
			selectedMask = 4;
		} else if (viewId == R.id.img_head_mask_05) {
			captureMask.setImageDrawable(getResources().getDrawable(R.drawable.img_head_mask_05));
			selectedMask = 5;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if( requestCode == PERMISSION_REQUEST_CODE ){
			// An empty result array counts as refused, since allGranted starts false when there
			// are no results.
			boolean allGranted = grantResults.length > 0;
			for(int i=0; i< grantResults.length; i++){
				if( grantResults[i] != PackageManager.PERMISSION_GRANTED ){
					allGranted = false;
				}
			}
			// On a grant only the flag is set, and the preview appears on the next onResume; on
			// refusal an alert is shown with a FinishClickListener bound to this activity.
			if(allGranted){
				cameraPermitted = true;
			} else {
                alert(getString(R.string.permission_tips), getString(R.string.request_permission_failed),
                        getString(R.string.OK), new FinishClickListener(this), "", null);
            }
		}

	}
}
