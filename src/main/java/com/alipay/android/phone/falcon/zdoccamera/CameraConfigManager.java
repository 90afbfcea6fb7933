/*
 * Picks preview and picture sizes for the camera from its supported lists and the shape of the
 * screen. initFromCameraParameters must run first: it puts the screen's long side in x, then fills
 * both size fields through findBestPointSize. That method keeps sizes whose aspect is within 0.2
 * of the screen's, in either orientation, and adds the single closest size. The preview and
 * picture pickers take the smallest candidate under a cap (2500 for preview, 2000 for picture), or
 * the largest if none fits. getInSampleSize and getImageSize read the size fields, so calling them
 * before init throws NullPointerException.
 */
package com.alipay.android.phone.falcon.zdoccamera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraConfigManager
{


    /**
     * Used only to read the display metrics in initFromCameraParameters.
     */
    private final Context context;
    
    public Point        cameraPreviewPointResolution;
    public Point        cameraPicturePointResolution;

    public Point                      screenResolution;

    public CameraConfigManager(Context context)
    {
        this.context = context;
        cameraPreviewPointResolution = null;
        cameraPicturePointResolution = null;
        screenResolution = null;
    }
    // 过滤过大（3500以上）和过小（960以下）的分辨率。
    private List<Camera.Size> filterSupportSize(List<Camera.Size> supportedList)
    {
        List<Camera.Size> supportedListTmp = new ArrayList<Camera.Size>();

        for (Camera.Size size : supportedList) {
            if (Math.max(size.height, size.width) > 3500)   // 大于3500的分辨率太大没有意义
                continue;
            if (Math.max(size.height, size.width) < 960)   // 小于960长度太短模糊
                continue;
            supportedListTmp.add(size);
        }
        return supportedListTmp;
    }
    private Point findBestPictureSizeValue(Camera.Parameters parameters,
                                           Point screenResolution)
    {
        // Picture sizes are range-filtered before aspect matching; preview sizes are not.
        List<Point> bestx = findBestPointSize(filterSupportSize(parameters.getSupportedPictureSizes()), screenResolution);
        if (bestx == null || bestx.size() == 0)
        {
            // Falls back to the camera's current picture size when no size comes back.
            return new Point(parameters.getPictureSize().width, parameters.getPictureSize().height);
        }
        // Sorting by long side, ascending, makes the loop below return the smallest candidate that
        // fits under the cap.
        Collections.sort(bestx, new Comparator<Point>() {
            // Ascending
            public int compare(Point a, Point b)
            {
                return Math.max(a.x, a.y) - Math.max(b.x, b.y);
            }
        });
        for (Iterator<Point> i = bestx.iterator(); i.hasNext();) {// 从小到大取，最大为2M
            Point temp = i.next();
            // For candidate long sides 1280, 1920 and 2592 the loop returns 1280. If every
            // candidate is over 2000, for example 2592 and 3264, the method falls through to the
            // last entry, 3264.
            if ((Math.max(temp.x, temp.y)) > 2000)
                continue;
            return temp;

        }
        return bestx.get(bestx.size() - 1);

    }

    private List<Point> findBestPointSize(List<Camera.Size> rawSupportedSizes,
                                          Point screenResolution)
    {
        if (rawSupportedSizes == null)
        {
            return null;
        }
        float bestRatio;

        // Starting at 100 makes the first size the closest one so far, so bestPoint is always a
        // real size when the list is non-empty.
        float diff = 100.0f;
        // x holds the long side, so a 2340x1080 screen gives 2.167.
        bestRatio = (float) screenResolution.x / screenResolution.y;
        Point bestPoint = new Point(0, 0);
        List<Point> bestx = new ArrayList<Point>();
        for (Camera.Size size : rawSupportedSizes)
        {
            // Tests both orientations, so 1080x1920 and 1920x1080 score the same. Against 1.778, a
            // 1280x720 size scores 0 and is kept. A 1600x1200 size scores min(0.444, 1.028) =
            // 0.444 and is not kept.
            float ratio = Math.min(Math.abs((float) size.width / size.height - bestRatio), Math.abs((float) size.height / size.width - bestRatio));
            if (ratio < 0.2f)
            {
                bestx.add(new Point(size.width, size.height));

            }
            if (ratio < diff)
            {
                bestPoint.x = size.width;
                bestPoint.y = size.height;
                diff = ratio;
            }
        }
        // The closest size is appended whenever there are sizes, even if it is already in the list,
        // so a non-null result is empty only when there are no sizes.
        if (!rawSupportedSizes.isEmpty())
        {
            bestx.add(bestPoint);
        }
        return bestx;
    }

    private Point findBestPreviewSizeValue(Camera.Parameters parameters,
                                           Point screenResolution)
    {
        // Uses the raw preview list, so every preview size is compared on aspect alone.
        List<Point> bestx = findBestPointSize(parameters.getSupportedPreviewSizes(), screenResolution);
        if (bestx == null || bestx.isEmpty())
        {
            return new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        }
        Collections.sort(bestx, new Comparator<Point>() {
            // Ascending
            public int compare(Point a, Point b)
            {
                return Math.max(a.x, a.y) - Math.max(b.x, b.y);
            }
        });
        for (Iterator<Point> i = bestx.iterator(); i.hasNext();) {// 从小到大取，最大为5M
            Point temp = i.next();
            if (Math.max(temp.x, temp.y) > 2500)// 3M-2048*1536，4M-2560*1920,5M-2592*1944
                continue;
            return temp;

        }
        return bestx.get(bestx.size() - 1);

    }
    public void  initFromCameraParameters(Camera camera)
    {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Swaps so width holds the short side whatever the current orientation; the Point below
        // then puts the long side in x.
        if (width >= height)
        {
            int tmp;
            tmp = width;
            width = height;
            height = tmp;
        }// 变为大值在前的模式
        
        screenResolution = new Point(height, width);

    	cameraPreviewPointResolution = findBestPreviewSizeValue(parameters, screenResolution);
    	cameraPicturePointResolution = findBestPictureSizeValue(parameters, screenResolution);
    }

    public int getInSampleSize()
    {
        // Integer division. A 3264-wide picture gives 2, and 1280 gives 0, which is raised to 1.
        int sampleSize =  (int) (cameraPicturePointResolution.x/1500);
        if(sampleSize >1)
        {
            return sampleSize;
        }
        return 1;
    }
    public int getJpegQuality()
    {
        return 100;
    }
    public Point getImageSize()
    {
        int sampleSize =  getInSampleSize();
        int width = (int)(cameraPicturePointResolution.x/sampleSize);
        // Height follows the preview aspect, not the picture aspect. Example: picture x 3264 gives
        // sample 2 and width 1632. A 1280x720 preview then gives height 1632*720/1280 = 918.
        int height = (int)(width * (float)cameraPreviewPointResolution.y/cameraPreviewPointResolution.x);
        return new Point(width,height);
    }

}
