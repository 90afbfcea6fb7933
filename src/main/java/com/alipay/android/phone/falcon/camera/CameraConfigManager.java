/*
 * Chooses camera preview and picture sizes whose aspect ratio matches the screen.
 * initFromCameraParameters must run first, because getInSampleSize and getImageSize read the
 * resolutions it sets. Each size list is filtered by ratio and sorted largest area first. The
 * first entry whose longer side fits a cap is taken; otherwise the smallest is taken.
 */
package com.alipay.android.phone.falcon.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相机配置管理类
 */
public class CameraConfigManager {
    /**
     * Largest allowed gap between a size's aspect ratio and the screen's.
     */
    private static final float MIN_DIFF    = 0.2f;  // 长宽比最小差值
    /**
     * Picture sizes whose longer side lies outside this range, bounds included, are dropped before
     * ratio matching.
     */
    private static final int   MIN_SIZE    = 960;   // 最小宽或者高
    private static final int   MAX_SIZE    = 3500;  // 最大宽或者高

    private final Context      context;
    public Point              screenResolution;
    public Point              cameraPreviewPointResolution;
    public Point              cameraPicturePointResolution;

    public CameraConfigManager(Context context){
        this.context = context;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public void initFromCameraParameters(Camera camera){
        Camera.Parameters parameters = camera.getParameters();

        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int widthPixels = metric.widthPixels;
        int heightPixels = metric.heightPixels;
        // 防止宽高取反
        if (widthPixels >= heightPixels) {
            widthPixels = widthPixels + heightPixels;
            heightPixels = widthPixels - heightPixels;
            widthPixels = widthPixels - heightPixels;
        }

        // 我们修正一下宽 高
        screenResolution = new Point(heightPixels, widthPixels);

        Point cameraResolution = findBestPreviewSizeValue(parameters, screenResolution);
        Point cameraPictureResolution = findBestPictureSizeValue(parameters, screenResolution);

        this.cameraPreviewPointResolution = cameraResolution;

        this.cameraPicturePointResolution = cameraPictureResolution;
    }

    private Point findBestPreviewSizeValue(Camera.Parameters parameters,
								    		Point screenResolution) {
		Point bestSize = null;
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
		List<Point> supportedPreviewSizes = findBestPointSize(rawSupportedSizes, screenResolution);
		if (supportedPreviewSizes != null && !supportedPreviewSizes.isEmpty()) {
			// After the sort, the first size with its longer side at or below 2500 is the largest
			// one that qualifies; the fallback, the last entry, has the smallest area.
			Collections.sort(supportedPreviewSizes, new PreviewSizeAreaComparator(this));
			// 不大于2500的size
			int preferSize = 2500;
			
            for(Point tmpSize:supportedPreviewSizes){
                if(Math.max(tmpSize.x, tmpSize.y) <= preferSize){
                    bestSize = tmpSize;
                    break;
                }
            }
            
			if(bestSize == null)
				bestSize = supportedPreviewSizes.get(supportedPreviewSizes.size()-1);
		}else{
            // Used when the device reports no preview size list, or none survives ratio matching;
            // the camera's current preview size is kept.
            bestSize = new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        }
		return bestSize;
	}

    private Point findBestPictureSizeValue(Camera.Parameters parameters, Point screenResolution){
        Point bestSize = null;
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> filterSupportedSizes;
        // Picture sizes are limited to a longer side between 960 and 3500 before ratio matching.
        filterSupportedSizes = filterSupportSize(rawSupportedSizes);
        List<Point> supportedPictureSizes = findBestPointSize(filterSupportedSizes, screenResolution);
        if(supportedPictureSizes != null && supportedPictureSizes.size() != 0){
            Collections.sort(supportedPictureSizes, new PictureSizeAreaComparator(this));
            // 不大于2000的size
            int preferSize = 2000;
            for(Point tmpSize : supportedPictureSizes){
                if(Math.max(tmpSize.x, tmpSize.y) <= preferSize){
                    bestSize = tmpSize;
                    break;
                }
            }
            if(bestSize == null)
                bestSize = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
        }else{
            bestSize = new Point(parameters.getPictureSize().width, parameters.getPictureSize().height);

        }
        return bestSize;
    }

    private List<Camera.Size> filterSupportSize(List<Camera.Size> rawSupportedSizes) {
    	List<Camera.Size> filterSizes = new ArrayList<Camera.Size>();
    	for(Camera.Size size : rawSupportedSizes) {
    		if(Math.max(size.height, size.width) <= MAX_SIZE && Math.max(size.height, size.width) >= MIN_SIZE)
    			filterSizes.add(size);
    	}
    	
		return filterSizes;
	}

    /**
     * Returns every size within MIN_DIFF of the screen aspect ratio, plus the closest size
     * appended at the end, which may duplicate one already in the list. An empty input yields an
     * empty list.
     */
    private List<Point> findBestPointSize(List<Camera.Size> sizes, Point screenResolution) {
        if (sizes == null) 
            return null;
        float bestAbsRatio = 100;
        // Each size is tested both ways round. For a 1.778 screen, 1280x720 differs by 0 and is
        // kept; 640x480 differs by 0.444, which is dropped from the tolerance set, though it can
        // still be the closest.
        float screenAspectRatio = (float) screenResolution.x / (float) screenResolution.y;
        float tmpAbsRatio;
        Point bestSize = new Point(0, 0);
        List<Point> supportedPreviewSizes = new ArrayList<Point>();
        for (Camera.Size tmpSize : sizes) {
        	tmpAbsRatio = Math.min(Math.abs((float) tmpSize.width / (float) tmpSize.height - screenAspectRatio), 
        					Math.abs((float) tmpSize.height / (float) tmpSize.width - screenAspectRatio));
            if (tmpAbsRatio < MIN_DIFF) 
            	supportedPreviewSizes.add(new Point(tmpSize.width, tmpSize.height));
            // The initial value of 100 makes the first size the closest candidate at the start.
            if (tmpAbsRatio < bestAbsRatio) {
                bestSize.x = tmpSize.width;
                bestSize.y = tmpSize.height;
                bestAbsRatio = tmpAbsRatio;
            }
        }
        if (!sizes.isEmpty())
            supportedPreviewSizes.add(bestSize);
        return supportedPreviewSizes;
    }

    public int getJpegQuality() {
        return 100;
    }

    /**
     * 大于1500像素需要缩小, 返回采样倍数
     */
    public int getInSampleSize() {
        // Integer division: a width of 4000 gives 2, and 2000 gives 1. Widths under 1500 give 0,
        // which is raised to 1.
        int sampleSize = cameraPicturePointResolution.x / 1500;
        if (sampleSize <= 1) {
            return 1;
        } else {
            return sampleSize;
        }
    }

    /**
     * 按采样后的拍照宽度和预览宽高比计算图片尺寸
     */
    public Point getImageSize() {
        int inSampleSize = getInSampleSize();

        // For a 4000x3000 picture and a 1920x1080 preview, the sample factor is 2, the width 2000
        // and the height 2000*1080/1920 = 1125.
        int makePreviewWidth = (int) ((float) cameraPicturePointResolution.x / inSampleSize);
        int makePreviewHeight = (int) ((float) makePreviewWidth
                                       * cameraPreviewPointResolution.y / cameraPreviewPointResolution.x);

        int previewImgtWidth;
        int previewImgHeight;
        previewImgtWidth = makePreviewWidth;
        previewImgHeight = makePreviewHeight;
        return new Point(previewImgtWidth, previewImgHeight);
    }
}
