/*
 * Wraps Bitmap creation so that running out of memory leads to one retry after a garbage
 * collection instead of an error. The static methods forward to a shared default BitmapCompatImpl,
 * built on first use from the application context with both flags off. Callers who want other
 * retry rules can get their own instance through getBitmapCompatImpl. On a retry an instance may
 * lower the config to RGB_565 and cap the size to the screen, so the result can differ from the
 * request. Any failure is logged and returns null.
 */
package com.belrovia.wealth.uiwidget.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.WeakReference;

/**
 * 处理bitmap的包装类
 */
public class BitmapCompat {
    /**
     * Created on first call to getDefalutImpl and then shared by every static create method.
     */
    private static BitmapCompatImpl DEFAULT = null;

    //API

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return getDefalutImpl().createBitmap(width, height, config);
    }


    public static Bitmap createBitmap(Bitmap source) {
        return getDefalutImpl().createBitmap(source);
    }

    public static Bitmap createBitmap(Bitmap source, int x,int y,int width,int height) {
        // The five-argument crop form passes a null matrix and no filtering.
        return getDefalutImpl().createBitmap(source,x,y,width,height, null, false);
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        return getDefalutImpl().createBitmap(source,x,y,width,height, m, filter);
    }

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        return getDefalutImpl().createScaledBitmap(src, dstWidth, dstHeight, filter);
    }


    public static Bitmap createBitmap(DisplayMetrics display, int width, int height, Bitmap.Config config) {
        return getDefalutImpl().createBitmap(display, width, height, config);
    }



    public static Bitmap createBitmap(int[] colors, int width, int height, Bitmap.Config config) {
        return getDefalutImpl().createBitmap(colors, width, height, config);
    }


    


    public static Bitmap createBitmap(DisplayMetrics display, int[] colors, int width, int height, Bitmap.Config config) {
        return getDefalutImpl().createBitmap(display,colors, width, height, config);
    }

    public static Bitmap createBitmap(DisplayMetrics display, int[] colors, int offset, int stride,
                                      int width, int height, Bitmap.Config config) {
        return getDefalutImpl().createBitmap(display,colors,offset,stride, width, height, config);
    }

    public static Bitmap createBitmap(int[] colors, int offset, int stride,
                                      int width, int height, Bitmap.Config config) {
        return getDefalutImpl().createBitmap(colors,offset,stride, width, height, config);
    }


    // 用于创建BitmapCompatImpl对象
    public static BitmapCompatImpl getBitmapCompatImpl (Context context) {
        // With both flags false, a retry uses RGB_565 and a size capped to the screen.
        return getBitmapCompatImpl(context, false, false);
    }

    public static BitmapCompatImpl getBitmapCompatImpl (Context context, boolean force8888, boolean forceBitmapSize) {
        // Returns a new instance on each call, separate from the shared DEFAULT.
        return new BitmapCompatImpl(context, force8888, forceBitmapSize);
    }



    private static BitmapCompatImpl getDefalutImpl() {
        if (null == DEFAULT) {
            // Uses the application context of the micro-application framework, so the default does
            // not hold an Activity.
            Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
            DEFAULT = new BitmapCompatImpl(context, false, false);
        }
        return DEFAULT;
    }

    /**
     * 处理bitmap的实现类，在出现OOM时进行GC后重试
     *
     */
    public static class BitmapCompatImpl {
        private static final String TAG = "BitmapCompatImpl";
        /**
         * Held weakly so the instance does not keep the context alive. Once the context is
         * cleared, retries skip the screen cap because no display metrics can be read.
         */
        private WeakReference weakContext;
        /**
         * Off by default; the retry then uses RGB_565, which takes half the memory of ARGB_8888.
         */
        private boolean force8888;   // 表示如果需要重新申请 bitmap 对象时，是否保留传入的格式，否则使用 RGB_565
        private boolean forceBitmapSize;    // 表示如果需要重新申请 bitmap 对象时，对应 bitmap 的高宽是否强制按传入参数分配，否则超过屏幕时采用屏幕的高宽


        public BitmapCompatImpl(Context context, boolean force8888, boolean forceBitmapSize) {
            weakContext = new WeakReference(context);
            this.force8888 = force8888;
            this.forceBitmapSize = forceBitmapSize;
        }

        /**
         * Every create path passes its result through here; it returns the bitmap unchanged, null
         * included.
         */
        private Bitmap collectBitmap(Bitmap newBitmap) {
            return newBitmap;
        }

        /**
         * 重新申请 bitmap 对象，当前主要采用减小高宽的方式处理
         */
        private Bitmap reAllocBitmap(int width, int height, Bitmap.Config config) {
            // 判断是否需要强制使用原格式
            Bitmap.Config reConfig;
            if (force8888) {
                reConfig = config;
            } else {
                reConfig = Bitmap.Config.RGB_565;
            }

            // 判断是否需要强制使用原高宽，默认是最高不超过 screen 的宽高（传入的高宽仍然比 screen 大时）
            int reWidth;
            int reHeight;
            Context tempContext = (Context) weakContext.get();
            DisplayMetrics displayMetrics = null;
            if (null != tempContext) {
                displayMetrics = tempContext.getResources().getDisplayMetrics();
            }
            // The size is capped only when both sides exceed the screen. On a 1080×1920 screen,
            // 2000×1000 stays as asked because 1000 ≤ 1920. 2000×3000 becomes 1080×1920, which
            // does not keep the aspect ratio.
            if (forceBitmapSize || displayMetrics == null || (width <= displayMetrics.widthPixels || height <= displayMetrics.heightPixels)) {
                reWidth = width;
                reHeight = height;
            } else {
                // 采用 screen 的宽高进行 bitmap 申请
                reWidth = displayMetrics.widthPixels;
                reHeight = displayMetrics.heightPixels;
            }

            // 重新 alloc Bitmap
            Bitmap bitmap = null;
            try {
                // Requests a collection before the single retry. If the retry fails too, a warning
                // is logged and null is returned.
                System.gc();
                bitmap = Bitmap.createBitmap(reWidth, reHeight, reConfig);
            } catch (Throwable ex) {
                LoggerFactory.getTraceLogger().warn(TAG, "Bitmap.createBitmap retry fail after GC.", ex);
            }
            return bitmap;
        }

        public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
            // An OutOfMemoryError leads to reAllocBitmap, so the result may be smaller or use
            // RGB_565. Any other Throwable is logged and gives null, so callers must check for
            // null and check the size.
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError oom) {
                LoggerFactory.getTraceLogger().info(TAG, "Bitmap.createBitmap has OutOfMemoryError, retry...");
                bitmap = reAllocBitmap(width, height, config);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "Bitmap.createBitmap has Exception.", t);
            }
            return collectBitmap(bitmap);
        }


        public Bitmap createBitmap(Bitmap bitmap) {
            // The source is read outside any try block, so a null bitmap throws
            // NullPointerException here instead of returning null.
            return createBitmap(bitmap, 0,0, bitmap.getWidth(),bitmap.getHeight());
        }


        public Bitmap createBitmap(Bitmap bitmap, int x,int y,int width,int height) {
            return createBitmap( bitmap,x,y,width,height, null, false);
        }


        public Bitmap createBitmap(Bitmap bitmap, int x, int y, int width, int height, Matrix matrix, boolean filter) {
            Bitmap newBitmap = null;
            try {
                newBitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, filter);
            } catch (OutOfMemoryError oom) {
                LoggerFactory.getTraceLogger().info(TAG, "Bitmap.createBitmap has OutOfMemoryError, retry...");
                // The retry repeats the exact same arguments after a collection; neither the size
                // nor the config changes, since the copy must match the source region.
                try {
                    Runtime.getRuntime().gc();
                    newBitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, filter);
                } catch (Throwable ex) {
                    LoggerFactory.getTraceLogger().warn(TAG, "Bitmap.createBitmap retry fail after GC.", ex);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "Bitmap.createBitmap has Exception.", t);
            }
            return collectBitmap(newBitmap);
        }

        public Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
            Bitmap newBitmap = null;
            try {
                // After an OutOfMemoryError, retries with the target size capped to the screen,
                // using the same rule as reAllocBitmap. There is no config change, because the
                // output follows the source.
                newBitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
            } catch (OutOfMemoryError oom) {
                LoggerFactory.getTraceLogger().info(TAG, "Bitmap.createBitmap has OutOfMemoryError, retry...");

                // 判断是否需要强制使用原高宽，默认是最高不超过 screen 的宽高（传入的高宽仍然比 screen 大时）
                int reWidth;
                int reHeight;
                Context tempContext = (Context) weakContext.get();
                DisplayMetrics displayMetrics = null;
                if (null != tempContext) {
                    displayMetrics = tempContext.getResources().getDisplayMetrics();
                }
                // Only a target larger than the screen on both sides is replaced by the screen
                // size.
                if (forceBitmapSize || displayMetrics == null || (dstWidth <= displayMetrics.widthPixels || dstHeight <= displayMetrics.heightPixels)) {
                    reWidth = dstWidth;
                    reHeight = dstHeight;
                } else {
                    // 采用 screen 的宽高进行 bitmap 申请
                    reWidth = displayMetrics.widthPixels;
                    reHeight = displayMetrics.heightPixels;
                }

                try {
                    Runtime.getRuntime().gc();
                    newBitmap = Bitmap.createScaledBitmap(src, reWidth, reHeight, filter);
                } catch (Throwable ex) {
                    LoggerFactory.getTraceLogger().warn(TAG, "Bitmap.createBitmap retry fail after GC.", ex);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "Bitmap.createBitmap has Exception.", t);
            }
            return collectBitmap(newBitmap);
        }


        /**
         * The DisplayMetrics overloads of Bitmap.createBitmap exist from API 17, which this
         * annotation marks.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public Bitmap createBitmap(DisplayMetrics display, int width, int height, Bitmap.Config config) {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(display, width, height, config);
            } catch (OutOfMemoryError oom) {
                LoggerFactory.getTraceLogger().info(TAG, "Bitmap.createBitmap has OutOfMemoryError, retry...");

                // 判断是否需要强制使用原格式
                Bitmap.Config reConfig;
                if (force8888) {
                    reConfig = config;
                } else {
                    reConfig = Bitmap.Config.RGB_565;
                }

                // 判断是否需要强制使用原高宽，默认是最高不超过 screen 的宽高（传入的高宽仍然比 screen 大时）
                int reWidth;
                int reHeight;
                // Caps against the display that was passed in rather than the stored context. A
                // null display keeps the requested size.
                if (forceBitmapSize || display == null || (width <= display.widthPixels || height <= display.heightPixels)) {
                    reWidth = width;
                    reHeight = height;
                } else {
                    // 采用 screen 的宽高进行 bitmap 申请
                    reWidth = display.widthPixels;
                    reHeight = display.heightPixels;
                }

                try {
                    Runtime.getRuntime().gc();
                    bitmap = Bitmap.createBitmap(display, reWidth, reHeight, reConfig);
                } catch (Throwable ex) {
                    LoggerFactory.getTraceLogger().warn(TAG, "Bitmap.createBitmap retry fail after GC.", ex);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "Bitmap.createBitmap has Exception.", t);
            }
            return collectBitmap(bitmap);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public Bitmap createBitmap(DisplayMetrics display, int[] colors, int offset, int stride,
                                          int width, int height, Bitmap.Config config) {
            Bitmap bitmap = null;
            try {
                // Only the config can change on retry; width, height, offset and stride must still
                // fit the colors array.
                bitmap = Bitmap.createBitmap(display, colors, offset, stride, width, height, config);
            } catch (OutOfMemoryError oom) {
                LoggerFactory.getTraceLogger().info(TAG, "Bitmap.createBitmap has OutOfMemoryError, retry...");
                // 判断是否需要强制使用原格式
                Bitmap.Config reConfig;
                if (force8888) {
                    reConfig = config;
                } else {
                    reConfig = Bitmap.Config.RGB_565;
                }

                try {
                    Runtime.getRuntime().gc();
                    bitmap = Bitmap.createBitmap(display, colors, offset, stride, width, height, reConfig);
                } catch (Throwable ex) {
                    LoggerFactory.getTraceLogger().warn(TAG, "Bitmap.createBitmap retry fail after GC.", ex);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "Bitmap.createBitmap has Exception.", t);
            }
            return collectBitmap(bitmap);
        }

        public Bitmap createBitmap(DisplayMetrics display, int[] colors,  int width, int height, Bitmap.Config config) {
            // Offset 0 and stride equal to width mean rows are packed back to back. For width 100,
            // row r starts at index r×100.
            return createBitmap(display,colors,0,width,width,height,config);
        }

        public Bitmap createBitmap(int[] colors,  int offset, int stride,
                                   int width, int height, Bitmap.Config config) {
            // Goes through the display overload with a null display, so a retry gets the same
            // handling there.
            return createBitmap(null,colors,offset,stride,width,height,config);
        }

        public Bitmap createBitmap(int[] colors, int width, int height, Bitmap.Config config) {
            // A packed array with no display: offset 0, stride equal to width, and a null display.
            return createBitmap(null,colors,0,width,width,height,config);
        }

    }
}
