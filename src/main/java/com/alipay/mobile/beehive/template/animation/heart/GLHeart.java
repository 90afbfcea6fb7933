/*
 * Manages a queue of floating hearts and the twelve textures they are drawn with. createTexture
 * decodes each drawable into a GLRect2D and a GL texture, stored in parallel arrays indexed by
 * imageType. addPraise may run off the GL thread, hence the concurrent queue, while draw runs on
 * the GL thread. draw prunes stopped hearts and staggers the rest, so each one waits until the one
 * before it has started.
 */
package com.alipay.mobile.beehive.template.animation.heart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.opengles.GLRect2D;
import com.alipay.mobile.beehive.template.opengles.GLTexture;
import com.alipay.mobile.beehive.template.opengles.GLUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

public class GLHeart extends GLTexture {

	/**
	 * The iterator of a ConcurrentLinkedQueue is weakly consistent, so hearts added mid-draw cause
	 * no exception.
	 */
	private Queue<Heart> heartList;

	/**
	 * A heart's imageType indexes this array directly, so it must be between 0 and 11.
	 */
	private static final int[] HEART_BITMAP_ID = new int[] {
		R.drawable.heart0,
		R.drawable.heart1,
		R.drawable.heart2,
		R.drawable.heart3,
		R.drawable.heart4,
		R.drawable.heart5,
		R.drawable.heart6,
		R.drawable.heart7,
		R.drawable.heart8,
		R.drawable.heart9,
		R.drawable.heart10,
		R.drawable.heart11
	};

	private int[] heartTextureIds;

	private GLRect2D[] heartRects;

	public GLHeart() {
		heartList = new ConcurrentLinkedQueue<Heart>();
	}

	public void addPraise(int number, int imageType) {
		// Seeded with the current millisecond, so two calls in the same millisecond produce
		// identical random hearts.
		Random random = new Random(System.currentTimeMillis());
		List<Heart> hearts = new ArrayList<Heart>();
		for (int i = 0; i < number; i++) {
			hearts.add(new Heart(random, imageType));
		}
		heartList.addAll(hearts);
	}

	@Override
	public void createTexture(Context c, GL10 gl10) {
		Bitmap bitmap = null;
		// Both arrays are allocated here, so draw can only run after createTexture.
		heartRects = new GLRect2D[HEART_BITMAP_ID.length];
		heartTextureIds = new int[HEART_BITMAP_ID.length];
		for (int i = 0; i < HEART_BITMAP_ID.length; i++) {
			bitmap =  BitmapFactory.decodeResource(c.getResources(), HEART_BITMAP_ID[i]);
			heartRects[i] = GLUtil.createGLRect2DByBitmap(bitmap);
			heartTextureIds[i] = GLUtil.loadTexture(bitmap, gl10);
		}
	}

	public void draw(GL10 gl) {
		Iterator<Heart> iterator = heartList.iterator();
		Heart previous = null;
		Heart current = null;
		int index = 0;
		while (iterator.hasNext()) {
			current = iterator.next();
			if (current.isStop()) {
				iterator.remove();
				continue;
			}

			// Only non-stopped hearts advance index and previous. With three ready hearts A, B and
			// C, only A is drawn; B is drawn once A reaches START after about four frames, and C
			// waits on B the same way. Undrawn hearts never advance their own state.
			if (index == 0 || (previous != null && previous.isStarted())) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, heartTextureIds[current.getImageType()]);
				// Resets the modelview matrix so each heart's translate and scale start from the
				// origin.
				gl.glLoadIdentity();
				current.draw(gl);
				heartRects[current.getImageType()].draw(gl);
			}
			index++;
			previous = current;
		}
	}

	public void shutdown(GL10 gl) {
		// 删除纹理.
		GLUtil.deleteTexture(gl, heartTextureIds);
	}

	/**
	 * Only marks the hearts; the next draw call removes them from the queue.
	 */
	public void stop() {
		for (Heart heart : heartList) {
			heart.stop();
		}
	}
}
