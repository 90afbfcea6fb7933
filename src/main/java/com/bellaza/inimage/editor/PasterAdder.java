/*
 * Builds paster views from BeanPaster data and stacks them on the root view held by PasterHost.
 * addPasters loads each bitmap through ImageLoader2 and gets a default position from
 * computePosition. It sends "diy" pasters to addDiyPaster and all others to addPasterFromWhere.
 * Both of these ask computeMatrix for a placement from the bean's location, falling back to a
 * plain translation to the default position. They then set the matrix, register the root view as
 * event listener, add the paster at index getObjectCount() and attach the shared handler.
 * screenConfig.getDimensions() supplies the view size, with index 3 passed as width and index 2 as
 * height.
 */
package com.bellaza.inimage.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.bean.BeanAKeyUseLocation;
import com.bellaza.inimage.bean.BeanPaster;
import com.bellaza.inimage.paster.BasePaster;
import com.bellaza.inimage.paster.DiyPaster;
import com.bellaza.inimage.paster.ImagePaster;
import com.bellaza.inimage.paster.PasterActionListener;
import com.bellaza.inimage.paster.PasterEventListener;
import com.bellaza.inimage.paster.ViewOperation;
import com.bellaza.inimage.util.ImageLoader2;

import java.util.List;

/**
 * This class is used to add pasters, e.g. add paster to the editor host
 */
public abstract class PasterAdder<RootView extends ViewOperation, Attachment> extends PasterHost<RootView, Attachment> {
    protected Context context;
    protected CanvasConfig screenConfig;
    /**
     * One PasterHandler, built around this adder, is set as the action listener of every paster
     * added here.
     */
    PasterActionListener handler = new PasterHandler(this);

    public PasterAdder(Context context, CanvasConfig screenConfig) {
        this.context = context;
        this.screenConfig = screenConfig;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * location.rect holds the paster centre as fractions of the view size in the form "x,y". For
     * example, "0.5,0.25" in a 1080 by 1920 view puts the centre at (540, 480). The bitmap is
     * translated so its own centre lands there, then scaled by s and rotated by r degrees about
     * that same point, so the centre stays fixed. Returns null when location or rect is missing,
     * either coordinate is empty, or parsing fails.
     */
    public Matrix computeMatrix(BeanAKeyUseLocation location, float bitmapWidth, float bitmapHeight, float viewWidth, float viewHeight) {
        if (location != null && location.rect != null) {
            Matrix matrix = null;
            try {
                String[] rects = location.rect.split(",");
                String bitmapXS = rects[0];
                String bitmapYS = rects[1];
                if (!TextUtils.isEmpty(bitmapXS) && !TextUtils.isEmpty(bitmapYS)) {
                    matrix = new Matrix();
                    matrix.reset();

                    float bitmapX = Float.valueOf(bitmapXS);
                    float bitmapY = Float.valueOf(bitmapYS);

                    // The centre in view pixels is also written back into location.centerX and
                    // centerY, changing the caller's bean.
                    float viewX = bitmapX * viewWidth;
                    float viewY = bitmapY * viewHeight;

                    // 中心依然参照坐标系
                    location.centerX = viewX;
                    location.centerY = viewY;

                    matrix.postTranslate(viewX - bitmapWidth / 2, viewY - bitmapHeight / 2);

                    // 缩放和旋转参照中心点
                    if (location.s != null) {
                        float s = Float.valueOf(location.s);
                        matrix.postScale(s, s, viewX, viewY);
                    }
                    if (location.r != null) {
                        float r = Float.valueOf(location.r);
                        matrix.postRotate(r, viewX, viewY);
                    }
                    return matrix;
                }
            } catch (Exception e) {
                // A rect with fewer than two parts throws an index exception here, and a
                // non-numeric coordinate, s or r throws a NumberFormatException; either case leads
                // to null.
                e.printStackTrace();
            }

            return null;
        }

        return null;
    }

    /**
     * 单张贴纸
     */
    protected ImagePaster addPaster(int left, int top, BeanPaster paster, Bitmap pasterBitmap) {
        final ImagePaster imagePaster = new ImagePaster(context, pasterBitmap);
        imagePaster.setId(paster.id);
        imagePaster.setUrl(paster.url);
        imagePaster.setType(paster.type);

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postTranslate(left, top);

        // The second argument is always false here, while the other add methods pass location.f
        // when a location exists.
        imagePaster.setMatrix(matrix, false);
        // rootView must also implement PasterEventListener, otherwise this cast throws a
        // ClassCastException.
        imagePaster.setEventListener((PasterEventListener) rootView);

        // layerPos equals the number of objects already on the root view, one past the last index.
        final int layerPos = getObjectCount();

        ((ViewOperation) rootView).addObject(imagePaster, layerPos, true);
        imagePaster.setActionListener(handler);

        return imagePaster;
    }

    /**
     * 单张贴纸
     * <p>
     * 注意,这里要使用本地的宽高。
     */
    protected ImagePaster addPasterFromWhere(int left, int top, BeanPaster paster, Bitmap pasterBitmap, boolean inNeedEffect) {
        final ImagePaster imagePaster = new ImagePaster(context, pasterBitmap);

        imagePaster.setId(paster.id);
        imagePaster.setUrl(paster.url);
        // The type comes from fromWhere here, not from paster.type as it does in addPaster.
        imagePaster.setType(paster.fromWhere);

        // computeMatrix receives the bitmap's own pixel size; left and top are used only when it
        // returns null.
        Matrix matrix = computeMatrix(paster.location, pasterBitmap.getWidth(), pasterBitmap.getHeight(),
                // 注意顺序
                screenConfig.getDimensions()[3], screenConfig.getDimensions()[2]);

        if (matrix == null) {
            matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(left, top);
        }

        imagePaster.setMatrix(matrix, paster.location != null ? paster.location.f : false);
        imagePaster.setEventListener((PasterEventListener) rootView);

        final int layerPos = getObjectCount();

        ((ViewOperation) rootView).addObject(imagePaster, layerPos, inNeedEffect);
        imagePaster.setActionListener(handler);

        return imagePaster;
    }

    /**
     * 多张贴纸
     */
    protected void addPasters(List<BeanPaster> pasters, boolean animate) {
        if (pasters != null) {
            for (int i = 0; i < pasters.size(); i++) {
                BeanPaster paster = pasters.get(i);
                // A bitmap that fails to load skips this paster, but its index i still counts in
                // the positions computed for the others.
                Bitmap pasterBitmap = ImageLoader2.loadBitmap(paster.url);

                if (pasterBitmap != null) {
                    // computePosition receives the view width and height, the bitmap size, the
                    // total count and this index; tlbrs[0] and tlbrs[1] are used as left and top.
                    int[] tlbrs = ImageLoader2.computePosition(screenConfig.getDimensions()[3], screenConfig.getDimensions()[2], pasterBitmap.getWidth(), pasterBitmap.getHeight(), pasters.size(), i);
                    if ("diy".equals(paster.type)) {
                        addDiyPaster(tlbrs[0], tlbrs[1], paster, pasterBitmap, animate);
                    } else {
                        addPasterFromWhere(tlbrs[0], tlbrs[1], paster, pasterBitmap, animate);
                    }
                }
            }
        }
    }

    /**
     * @return true if one paster or more
     */
    public boolean hasPasters() {
        // Reads PasterHost's attachment list, not the root view objects that getObjectCount
        // counts; a null or empty list gives false.
        List<Attachment> objects = getAttachments();

        return objects != null && objects.size() > 0;
    }

    public int getObjectCount() {
        int index = 0;

        List<Attachment> objects = ((ViewOperation) rootView).getObjects();
        // The empty loop leaves index at objects.size(), so the result is the object count, which
        // is 0 for an empty list.
        for (index = 0; index < objects.size(); index++) {

        }

        return index;
    }

    /**
     * 贴纸组合
     */
    protected BasePaster addDiyPaster(int left, int top, BeanPaster paster, Bitmap pasterBitmap, boolean animate) {
        final DiyPaster diyPaster = new DiyPaster(context, pasterBitmap);
        diyPaster.setId(paster.id);
        diyPaster.setUrl(paster.url);

        Matrix matrix = computeMatrix(paster.location, pasterBitmap.getWidth(), pasterBitmap.getHeight(),
                // 注意顺序
                screenConfig.getDimensions()[3], screenConfig.getDimensions()[2]);

        if (matrix == null) {
            matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(left, top);
        }

        diyPaster.setMatrix(matrix, paster.location != null ? paster.location.f : false);
        diyPaster.setEventListener((PasterEventListener) rootView);

        final int layerPos = getObjectCount();

        ((ViewOperation) rootView).addObject(diyPaster, layerPos, animate);
        diyPaster.setActionListener(handler);

        return diyPaster;
    }

    public void refresh() {
        ((ViewOperation) rootView).refresh();
    }
}
