/*
 * Builds a randomised picture of text rows on a canvas about the size of the screen.
 * getComposedBitmap2 fills texts from the parameter map (a money row, a localised tip and a
 * password row, plus an optional personal row), chooses each row's text size and start point,
 * creates the bitmap and calls draw2. draw2 either stretches a randomly tinted crop of the
 * background resource or fills white, then draws each row through drawText2, which gives every
 * character except '1' its own random affine distortion. texts, positions and textSizes are
 * instance state set by getComposedBitmap2, so draw2 and drawText2 work only after it has run.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Map;
import java.util.Random;

public class RandomBitmap {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Random random = new Random();
    private Context   context;

    private Bitmap    background;

    /**
     * Keys read from the parameter map: index 0 fills row 2, index 1 fills row 0, and index 2 adds
     * an optional row 3.
     */
    private static final String[] keywords = {
            "password", "money", "personal" };

    private int       canvasWidth;
    private int       canvasHeight;
    
    private Point[]   positions;
    private String[]  texts;
    private int[]     textSizes;

    public RandomBitmap(Context cxt) {
        super();
        this.context = cxt;
        DisplayMetrics metric = context.getResources().getDisplayMetrics();

        // Screen size plus 10 minus 0..19, so a 1080 px wide screen gives a width between 1071 and
        // 1090, fixed for this instance.
        canvasWidth = metric.widthPixels + 10 - random.nextInt(20);
        canvasHeight = metric.heightPixels + 10 - random.nextInt(20);

        // The cast requires the drawable resource to be a BitmapDrawable.
        background = ((BitmapDrawable) context.getResources()
            .getDrawable(ResourceIds.DrawableRes2.random)).getBitmap();
    }

    private int random2(int max) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{max},this,
            changeQuickRedirect, false, "random(int)", new Class[]{int.class},  int.class);
        if(proxyResult.isSupported){
            return ((Integer)proxyResult.result).intValue();
        }else{
       	 
       	 // Random.nextInt throws for non-positive bounds, so those bounds return 0 instead.
       	 if(max > 0){
                return random.nextInt(max);
            }
            
            return 0;
        }
    }

    private int fontChange2(int fontH){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fontH},this,changeQuickRedirect, false, "fontChange(int)", new Class[]{int.class},  int.class);
        if(proxyResult.isSupported){
            return ((Integer)proxyResult.result).intValue();
        }else{
       	 
       	 int random1 = 3*fontH/8;
       	 
       	 int random2 = 3*fontH/4;
       	
       	 // With fontH 16, random1 is 6 and random2 is 12, so the raw offset falls in -5..6; the
       	 // branches below then push it to 8 or -8.
       	 int fontChange = random1 - random2(random2);
       	 
       	 // Offsets smaller than fontH/2 in magnitude are pushed out to exactly fontH/2, keeping
       	 // their sign.
       	 if(fontChange>=0 & fontChange<fontH/2)
       		 fontChange = fontH/2;
       	 else if(fontChange<0 & fontChange>-fontH/2)
       		 fontChange = -fontH/2;
       	 
       	 return fontChange ; 
       	 
        }
    }
    
    
    private void drawText2(Canvas canvas, int index, Paint paint) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas, Integer.valueOf(index), paint},
            this,changeQuickRedirect, false, "drawText(android.graphics.Canvas,int,android.graphics.Paint)",
            new Class[]{Canvas.class, int.class, Paint.class},void.class);
        if(proxyResult.isSupported){
            return;
        }
        paint.setTextSize(textSizes[index]);
        char[] buffer = texts[index].toCharArray();
        float startX = (float) positions[index].x;
        float startY = (float) positions[index].y;
        // The font's bottom metric, truncated, serves as the unit for the jitter and the transform
        // square.
        int fontH = (int)paint.getFontMetrics().bottom;
      for (int i = 0; i < buffer.length; i++) {
	      // save and restore keep each character's transform from carrying over to the next one.
	      canvas.save();
	      if(buffer[i] != '1'){
	      	//旋转
	      	Matrix matrix = new Matrix();
		  	      		 
		 		// Maps three corners of a 5*fontH square anchored at the pen position onto the
		 		// same corners, each shifted by its own fontChange2 call (six in all), so the
		 		// glyph is translated and sheared differently each time.
		 		matrix.setPolyToPoly(new float[]{startX,startY,
		 				 	startX+fontH*5,startY,
		 				 	startX+fontH*5,positions[index].y + fontH*5},
		 				 	0,
		 				 	new float[]{startX+fontChange2(fontH),startY+fontChange2(fontH),
		 				 	startX+fontH*5+fontChange2(fontH),startY+fontChange2(fontH),
		 				 	startX+fontH*5+fontChange2(fontH),startY+fontH*5+fontChange2(fontH)},
		 				  0,
		 				  3 );
	      	
	      	
		 		 canvas.concat(matrix);
		  	 }
	      float tSize = 0.9f;
	      //英文字母、数字不缩小间距，其余字符间距缩小
	      if ((buffer[i] >= '0' && buffer[i] <= '9') || (buffer[i] >= 'a' && buffer[i] <= 'z')
	          || (buffer[i] >= 'A' && buffer[i] <= 'Z')) {
	          tSize = 1.0f;
	      }

	    canvas.drawText(String.valueOf(buffer[i]), startX, startY, paint);
	    
	     
	      
	      
	      canvas.restore();
	      
	      
	      // The pen advances by the untransformed width, so spacing ignores the jitter; ASCII
	      // letters and digits advance fully, and all other characters advance by 90%.
	      startX += paint.measureText(String.valueOf(buffer[i])) * tSize;
      }
    }

    public final Bitmap getComposedBitmap2(Map<String, String> paramMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramMap},this, changeQuickRedirect,
            false, "getComposedBitmap(java.util.Map)", new Class[]{Map.class}, Bitmap.class);
        if(proxyResult.isSupported){
            return ((Bitmap)proxyResult.result);
        }else{
       	 // The row count is 3, or 4 when the personal key is present.
       	 if (paramMap.containsKey(keywords[2])) {
     	    
	  			 texts = new String[4];
		         texts[3] = paramMap.get(keywords[2]);
	  			 
	  			}else{
	  			 
	  				texts = new String[3];
	  			}
	       
	      
          texts[0] = paramMap.containsKey(keywords[1]) ? paramMap.get(keywords[1]) : "";
            texts[1] = this.context.getString(ResourceIds.StringRes2.guess_input_tips);
        	texts[2] = paramMap.containsKey(keywords[0]) ? paramMap.get(keywords[0]) : "";
            
            
            this.positions = new Point[this.texts.length];
            this.textSizes = new int[this.texts.length];

            // Each row gets canvasHeight/(n+2): with 3 rows and a height of 1900, that is 380 px.
            int h85 = this.canvasHeight / (texts.length + 2);//每行文本在垂直方向上所占的高度
            Paint paint = new Paint();

            for (int i = 0; i < this.texts.length; i++) {
                float offX;//定位字符串的偏移量,offset随机计算

                // Strings made only of digits, A-F and commas (the empty string included) start at
                // size 71..90, and all others at 51..70.
                if (this.texts[i].matches("[0-9,A-F]*")) {
                    paint.setTextSize(90 - random2(20));
                } else {
                    paint.setTextSize(70 - random2(20));
                }
                offX = paint.measureText(this.texts[i]);//documentation:the width of the text

                // 若宽度大于80%，则缩小字号
                if (this.canvasWidth * 0.8f < offX) {
                    // Scales the size so the text spans 80% of the width: on a 1000 px canvas,
                    // text 1000 px wide at size 80 becomes 800/1000*80 = 64.
                    float tempSize = this.canvasWidth * 0.8f / offX * paint.getTextSize();
                    this.textSizes[i] = (int) (tempSize - paint.getTextSize());
                    paint.setTextSize((int)tempSize);
                     offX = paint.measureText(this.texts[i]);
                    
                    
                }
                // The size actually used is what drawText2 later applies.
                this.textSizes[i] = (int) paint.getTextSize();
                // Half of the leftover width; x is chosen randomly within it, so a row starts
                // anywhere from the left edge up to centred.
                offX = (this.canvasWidth - offX) / 2;
                // y is the row line (i+1)*h85 moved by up to canvasHeight/20 either way: with
                // height 1900 and 3 rows, row 0 lands at 286..475.
                this.positions[i] = new Point(random2((int) offX), h85 * i + h85 - random2((int) (canvasHeight/10)) + canvasHeight/20);
	                                                        
            }

            //绘制文本
            Bitmap bitMap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitMap);

            draw2(canvas,bitMap);
            return bitMap;
        }
    }

    private void renderBg(Canvas canvas, Paint paint) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas,paint},this, changeQuickRedirect, false, "renderBg(android.graphics.Canvas,android.graphics.Paint)", new Class[]{Canvas.class,Paint.class},void.class);
        if(proxyResult.isSupported)
        {
            return;
        }
        //从背景图中随机截取一块区域，拉伸铺满画布
        int left = random2(background.getWidth() - 200);
        int top = random2(background.getHeight() - 200);
        Rect srcRect = new Rect(left, top, left + 200, top + 200);
        Rect dstRect = new Rect(0, 0, canvasWidth, canvasHeight);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Adds 0..19 to red and green while leaving blue and alpha unchanged, so each image gets a
        // slightly different tint.
        colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, random2(20),
            0.0f, 1.0f, 0.0f, 0.0f, random2(20),
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(background, srcRect, dstRect, paint);
    }

    
    public final void draw2(Canvas canvas,Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas,bitmap},this, changeQuickRedirect, false, "draw(android.graphics.Canvas,android.graphics.Bitmap)", new Class[]{Canvas.class,Bitmap.class},void.class);
        if(proxyResult.isSupported)
        {
            return;
        }
        final Paint paint = new Paint();

        boolean fullBG = false;
        // For four of the five possible values (all but 3), the background crop is drawn;
        // otherwise the canvas is plain white with black text.
        if (random.nextInt(5) != 3) {
            renderBg(canvas, paint);
        } else {
            canvas.drawColor(Color.WHITE);
            fullBG = true;
        }

        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setColor(Color.BLACK);
        
        for (int i = 0; i < texts.length; i++) {
         if (!fullBG) {
              // Samples the already painted background at the row's start so the text takes its
              // colour, with a white shadow offset 2 px to the right.
              int color = bitmap.getPixel(positions[i].x, positions[i].y);
              paint.setColor(color);
              paint.setShadowLayer(1, 2F, 0, Color.WHITE);        
            }

            drawText2(canvas, i, paint);

        }
    }    
    
}
