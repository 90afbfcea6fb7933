/*
 * Wraps the title bar favorites icon in an InsetDrawable with zero inset, choosing the reversed
 * variant when isReverse is true, and can paint a red badge dot up and to the right of the icon's
 * center. Badge size and offsets are turned from dp into pixels once, in the constructor.
 * setBadgeVisible flips the flag and invalidates only when it changes. draw paints the wrapped
 * icon first and then the badge. getDirtyBounds grows the bounds to cover the badge, so a redraw
 * also repaints the dot where it reaches past the icon.
 */
package com.alipay.android.phone.wallet.o2ointl.base.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.alipay.android.phone.wallet.o2ointl.R;

/**
 * 支持未读红点显示
 */
public class AlipassDrawable extends InsetDrawable {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Badge radius and center offsets in whole pixels, fixed from the display density at
     * construction; the X offset is added to the bounds center and the Y offset is subtracted from
     * it.
     */
    private final int mBadgeRadius;
    private final int mBadgeOffsetX;
    private final int mBadgeOffsetY;
    private boolean mBadgeVisible;
    private Rect mDirtyBounds;

    public AlipassDrawable(Resources resources, boolean isReverse) {
        super(isReverse ? resources.getDrawable(R.drawable.app_titlebar_action_favorites_reversed_state) : resources.getDrawable(R.drawable.app_titlebar_action_favorites_state), 0);

        mBadgeRadius = dpToPx(resources, 4);
        mBadgeOffsetX = dpToPx(resources, 9.5f);
        mBadgeOffsetY = dpToPx(resources, 8.5f);
        mBadgePaint.setColor(0xFFFF3B30);

    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel; for example 8.5dp at density
     * 1.5 gives 12.75, then 13.25, then 13.
     */
    private static int dpToPx(Resources resources, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()) + 0.5F);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        if(mBadgeVisible) {
            Rect bounds = getBounds();
            int mBadgeRadius = this.mBadgeRadius;
            int badgeCenterX = bounds.centerX() + mBadgeOffsetX;
            // Y is subtracted because canvas y grows downward, so the badge sits above the center.
            int badgeCenterY = bounds.centerY() - mBadgeOffsetY;
            // The saved state is restored right after drawing, so the clip change below affects
            // only the badge circle.
            int restoreToCount = canvas.save();
            // Region.Op.REPLACE swaps any clip set by the caller for the badge square, so the dot
            // is not cut where it reaches past the icon's bounds.
            canvas.clipRect(badgeCenterX - mBadgeRadius, badgeCenterY - mBadgeRadius, badgeCenterX + mBadgeRadius, badgeCenterY + mBadgeRadius, Region.Op.REPLACE);
            canvas.drawCircle(badgeCenterX, badgeCenterY, mBadgeRadius, mBadgePaint);
            canvas.restoreToCount(restoreToCount);
        }
    }

    @NonNull
    @Override
    public Rect getDirtyBounds() {
        // The Rect is allocated lazily and reused on every call, so callers get the same instance
        // each time and must not keep it across calls.
        if(mDirtyBounds == null) {
            mDirtyBounds = new Rect();
        }
        Rect bounds = getBounds();
        int mBadgeRadius = this.mBadgeRadius;
        int badgeCenterX = bounds.centerX() + mBadgeOffsetX;
        int badgeCenterY = bounds.centerY() - mBadgeOffsetY;
        mDirtyBounds.set(bounds);
        // Extend dirty bounds to include the badge.
        mDirtyBounds.union(badgeCenterX - mBadgeRadius, badgeCenterY - mBadgeRadius, badgeCenterX + mBadgeRadius, badgeCenterY + mBadgeRadius);
        return mDirtyBounds;
    }

    public AlipassDrawable setBadgeVisible(boolean isVisible) {
        // Invalidates only on a real change and returns this, so calls can be chained.
        if(mBadgeVisible != isVisible) {
            mBadgeVisible = isVisible;
            invalidateSelf();
        }
        return this;
    }
}
