/*
 * Frame layout that clips everything its children draw to a rectangle with rounded corners. Both
 * constructors call init, which sets up two anti-aliased paints and converts the radius from dp to
 * pixels once. dispatchDraw then rebuilds the rounded path from the current width and height on
 * every draw, so the shape follows any size change. onLayout copies the laid-out size into the
 * bounds rectangle after the normal layout pass.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class CornerView extends FrameLayout
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private final RectF bounds = new RectF();
  /**
   * Starts at 10 and is multiplied by the display density in init, so after construction it holds
   * pixels. For example, at density 3.0 it becomes 30.
   */
  private float radius = 10.0F;

  private final Paint maskPaint = new Paint();
  private final Paint fillPaint = new Paint();

  public CornerView(Context paramContext)
  {
    super(paramContext);
    init();
  }

  public CornerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init();
  }

  private void init()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported)
      return;
    this.maskPaint.setAntiAlias(true);
    // DST_IN keeps destination pixels only where this paint draws, which is the Porter-Duff mode
    // used for masking.
    this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    this.fillPaint.setAntiAlias(true);
    // -1 is 0xFFFFFFFF, which is opaque white.
    this.fillPaint.setColor(-1);
    // radius is given in dp
    this.radius *= getResources().getDisplayMetrics().density;
  }

  // clips the children to a rectangle with rounded corners
  @Override
  public void dispatchDraw(Canvas paramCanvas)
  {
    if (PatchProxy.proxy(new Object[]{paramCanvas}, this, changeQuickRedirect, false, "dispatchDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported)
      return;
    int i = getWidth();
    int j = getHeight();
    Path localPath = new Path();
    // The path starts at the top of the left edge and runs clockwise through the four corner arcs
    // before closing. Each arc sits in a square of side 2 × radius in its corner. For a 200×100
    // view with radius 30, the top-right arc box is (140,0)-(200,60).
    localPath.moveTo(0.0F, this.radius);
    localPath.arcTo(new RectF(0.0F, 0.0F, 2.0F * this.radius, 2.0F * this.radius), -180.0F, 90.0F);
    localPath.lineTo(i - this.radius, 0.0F);
    localPath.arcTo(new RectF(i - 2.0F * this.radius, 0.0F, i, 2.0F * this.radius), -90.0F, 90.0F);
    localPath.lineTo(i, j - this.radius);
    localPath.arcTo(new RectF(i - 2.0F * this.radius, j - 2.0F * this.radius, i, j), 0.0F, 90.0F);
    localPath.lineTo(this.radius, j);
    localPath.arcTo(new RectF(0.0F, j - 2.0F * this.radius, 2.0F * this.radius, j), 90.0F, 90.0F);
    localPath.close();
    // The clip is set before super.dispatchDraw, so every child draws inside the rounded shape.
    paramCanvas.clipPath(localPath);
    super.dispatchDraw(paramCanvas);
  }

  @Override
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (PatchProxy.proxy(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3), new Integer(paramInt4)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
      return;
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    int i = getWidth();
    int j = getHeight();
    // Kept equal to the laid-out size, measured from the view's own origin.
    this.bounds.set(0.0F, 0.0F, i, j);
  }
}
