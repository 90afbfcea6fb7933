/*
 * Draws a bitmap that turns about the Y axis while it grows, one step per onDraw, and requests
 * another draw until a full turn is reached. Only the bitmap constructor calls init, which sets up
 * the camera, matrix, paint and bitmap that Rotate depends on.
 */
package com.alipay.mobile.scan.arplatform.app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public class CanvasView extends View {
    private Camera mCamera;  

    private Paint paint;  

    private Matrix matrix;  

    private Bitmap mBitmap; 
    /**
     * Frame counter, increased before each draw; it sets both the angle (f × 36 degrees) and the
     * scale (f × 0.1).
     */
    private float  f=0 ;  


    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {  
        super(context, attrs, defStyleAttr);
    }  

    public CanvasView(Context context, AttributeSet attrs) {  
        super(context, attrs);
    }  

    public CanvasView(Context context, Bitmap  bitmap) {
        super(context);  
        init(bitmap);  
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }  

    /**
     * The camera's Y rotation is copied into the matrix, then the scale is applied: f=1 gives 0.1
     * at 36°, f=5 gives 0.5 at 180°, and f=10 gives 1.0 at 360°.
     */
    private void Rotate(Canvas canvas, float degress) {
        Camera camera = mCamera;  
        matrix.reset();  
        camera.save();

        camera.rotateY(degress);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preScale(0f+f*0.1f,0f+f*0.1f);



        float[] f=new float[9];
        matrix.getValues(f);
        f[6]=f[6];
        matrix.setValues(f);


        // Pre- and post-translating by half the bitmap size keeps the turn and scale centred on
        // the bitmap. Integer division rounds down, so a width of 101 moves by 50.
        matrix.preTranslate(-(mBitmap.getWidth() / 2),
                -(mBitmap.getHeight() / 2));  
        matrix.postTranslate(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);  

        canvas.drawBitmap(mBitmap, matrix, paint);
    }  

    private void init(Bitmap bitmap) {
        mCamera = new Camera();  
        matrix = new Matrix();  
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        this.mBitmap = bitmap;  
    }  

    @Override
    protected void onDraw(Canvas canvas) {  
        f += 1;
        // one frame per 36 degrees, stop after a full turn
        if (f * 36 > 360) {
            return;
        }
        Rotate(canvas, f * 36);
        // Requests the next frame, which drives the loop until the angle passes 360.
        invalidate();
    }
}
