/*
 * Draws a square crop window centred in the view, with four tinted strips covering the area around
 * it. onMeasure sizes the window as the shorter side minus clipMargin on each side and sizes the
 * strips to fill the rest. onLayout then centres the window and places the strips against the
 * edges, reading the sizes onMeasure set. getClipRegion and getClipSize report the window's
 * laid-out bounds, so they are only meaningful after a layout pass.
 */
package com.alipay.mobile.android.security.avatar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.accountauthbiz.R;

public class ClipWindowView extends FrameLayout {


	//用于clip的窗口
	private View clipWindow;

	//clip窗口同裁剪图片的间隙尺寸
	private int clipMargin;
	
	//四个侧边区域的view
	//0 left 1 right 2 up 3 down
	private View[] sideViews = new View[4]; 
	/**
	 * Slots in sideViews; init, onMeasure and onLayout all index the array through these.
	 */
	private static int INDEX_LEFT = 0;
	private static int INDEX_RIGHT = 1;
	private static int INDEX_TOP = 2;
	private static int INDEX_BOTTOM = 3;


	public ClipWindowView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ClipWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ClipWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Inflates the layout into this view and looks up the window and the four strips by id; each
	 * strip is used without a null check, so the layout has to provide all five.
	 */
	private void init(Context context, AttributeSet set, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.clip_window_view, this);
		clipWindow = findViewById(R.id.clip_window);

		sideViews[INDEX_LEFT] = findViewById(R.id.clip_left);
		sideViews[INDEX_RIGHT] = findViewById(R.id.clip_right);
		sideViews[INDEX_TOP] = findViewById(R.id.clip_top);
		sideViews[INDEX_BOTTOM] = findViewById(R.id.clip_bottom);

        TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.ClipWindowView, defStyle, 0);
        // A clipMargin of 0 makes the window as wide as the short side; the strip colour defaults
        // to a translucent red, and a window shape is applied only when one is given.
        clipMargin = typedArray.getDimensionPixelSize(R.styleable.ClipWindowView_clipMargin, 0);
        int bgColor = typedArray.getColor(R.styleable.ClipWindowView_bgColor, Color.argb(100, 255, 0, 0));
        Drawable clipDrawable = typedArray.getDrawable(R.styleable.ClipWindowView_windowShape);
        typedArray.recycle();
        if(clipDrawable != null) {
        	clipWindow.setBackgroundDrawable(clipDrawable);
        }
        for (View view : sideViews) {
			view.setBackgroundColor(bgColor);
		}
	}

	/**
	 * Returns the window's bounds in this view's coordinates as a new Rect on each call, so
	 * callers may change it.
	 */
	public Rect getClipRegion() {
		return new Rect(clipWindow.getLeft(), clipWindow.getTop(), clipWindow.getRight(),
				clipWindow.getBottom());
	}

	/**
	 * The window is measured square, so its width is also its height.
	 */
	public int getClipSize() {
		return clipWindow.getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Centres the window using the size onMeasure gave it: for a 1080x1920 view and a
		// 1000-pixel window, clipTop is 460 and clipLeft is 40.
		int clipTop = (b - t - clipWindow.getHeight()) / 2;
		int clipLeft = (r - l - clipWindow.getWidth()) / 2;
		
		// 剪切窗口
		clipWindow.layout(clipLeft, clipTop, clipLeft + clipWindow.getWidth(), clipTop + clipWindow.getHeight());

		//侧边窗口
		sideViews[INDEX_LEFT].layout(0, 0, sideViews[INDEX_LEFT].getWidth(), b - t);
		// The left and right strips span the full height at the edges; the top and bottom strips
		// then fit between them, above and below the window.
		sideViews[INDEX_RIGHT].layout(r - l - sideViews[INDEX_RIGHT].getWidth(), 0, r - l, b - t);
		// Reads the new edges of the left and right strips, so those two must be laid out before
		// the top and bottom strips.
		sideViews[INDEX_TOP].layout(sideViews[INDEX_LEFT].getRight(), 0,
				sideViews[INDEX_RIGHT].getLeft(), clipTop);
		sideViews[INDEX_BOTTOM].layout(sideViews[INDEX_LEFT].getRight(), clipWindow.getBottom(),
				sideViews[INDEX_RIGHT].getLeft(), b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure fixes this view's own size first; the children are then re-measured with
		// exact specs, so onLayout can rely on their sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Picks the shorter side; a square view counts as portrait.
		boolean portrait = true;
		int shortAxis = getMeasuredWidth();
		if (getMeasuredWidth() > getMeasuredHeight()) {
			shortAxis = getMeasuredHeight();
			portrait = false;
		}

		// Example: 1080x1920 with a clipMargin of 40 gives a 1000-pixel window.
		int clipSize = shortAxis - clipMargin * 2;

		int clipSpec = MeasureSpec.makeMeasureSpec(clipSize, MeasureSpec.EXACTLY);
		int sideSpec = MeasureSpec.makeMeasureSpec(clipMargin, MeasureSpec.EXACTLY);

		// 剪切窗口
		clipWindow.measure(clipSpec, clipSpec);

		// 侧边窗口
		if (portrait) {
			// In portrait, the strips above and below each get half the leftover height (460 in
			// the example), and the side strips are clipMargin wide with the parent's height spec.
			int restSpec = MeasureSpec.makeMeasureSpec((getMeasuredHeight() - clipSize) / 2,
					MeasureSpec.EXACTLY);
			sideViews[INDEX_LEFT].measure(sideSpec, heightMeasureSpec);
			sideViews[INDEX_RIGHT].measure(sideSpec, heightMeasureSpec);
			sideViews[INDEX_TOP].measure(clipSpec, restSpec);
			sideViews[INDEX_BOTTOM].measure(clipSpec, restSpec);
		} else {
			// In landscape the roles swap: the side strips take half the leftover width, and the
			// top and bottom strips are clipMargin tall.
			int restSpec = MeasureSpec.makeMeasureSpec((getMeasuredWidth() - clipSize) / 2,
					MeasureSpec.EXACTLY);
			sideViews[INDEX_LEFT].measure(restSpec, heightMeasureSpec);
			sideViews[INDEX_RIGHT].measure(restSpec, heightMeasureSpec);
			sideViews[INDEX_TOP].measure(clipSpec, sideSpec);
			sideViews[INDEX_BOTTOM].measure(clipSpec, sideSpec);
		}
	}

}
