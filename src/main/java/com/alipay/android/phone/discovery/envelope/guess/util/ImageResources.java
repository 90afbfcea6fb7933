/*
 * Holds one template's metadata together with two maps: layers by name, and image file paths by
 * local name. getImgSrcSize2 turns a local name into image dimensions through a bounds-only decode
 * and caches each answer per name, misses included. loadSource2 decodes a file path, and getBg and
 * getFontBitmap use it for the background (whose path is kept in label) and for scaled glyph
 * images looked up in paths. updateDefaultVariables2 sets applied on the named layers. The maps
 * are filled elsewhere and must be set before use; only getFontBitmap and updateDefaultVariables2
 * tolerate a null map.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.Map;

public class ImageResources {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    //-Resource data------------------------------------------------------------

    public String                label;
    public String                category;
    public String                title;   
    public Rect                  bounds;
    public int                   sampleWidth;
    public int                   sampleHeight;
    public int                   version;

    /**
     *  All sources by name.
     */
    Map<String, BaseLayer> sources;

    /**
     * File paths of images by local name.
     */
    Map<String, String>    paths;                     // <LocalName, FilePath>

    public boolean         loaded      = false;
    public boolean         ready       = false;
    String                 path;

  //============Cached Values===================================================

    private Map<String, Rect>  sizeCache = new HashMap<String, Rect>();


    /**
     * Get Image source size by local name.
     *
     * @param src - local name
     * @return  - size if the image can be load, else null
     */
    public final Rect getImgSrcSize2(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src},
            this, changeQuickRedirect, false,
            "getImgSrcSize(java.lang.String)", new Class[]{String.class},
             Rect.class);
        if(proxyResult.isSupported){
            return  ((Rect)proxyResult.result);
        }else{
       
           // Uses containsKey rather than a null test because misses are cached as null too, so a
           // name's answer is fixed after its first lookup even if paths changes later.
           if(sizeCache.containsKey(src)) {
                return sizeCache.get(src);
           }
    		   
            // paths must be non-null here; a name with no path is cached as a miss.
            String filePath = paths.get(src);
            if(filePath==null) {
                sizeCache.put(src, null);
                return null;

            }
            Rect rect;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header, so no pixel memory is allocated for the size query.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFile(filePath, options);
            }catch (Exception e){
                // Decode failures are only logged; the options then carry no positive height, and
                // the name is cached as a miss below.
                LogCatLog.printStackTraceAndMore(e);
            }

            if(options.outHeight>0||options.outHeight>0) {
               // A 120x80 image yields Rect(0,0,120,80), which is stored under src for later
               // calls.
               rect = new Rect(0, 0, options.outWidth, options.outHeight);
                sizeCache.put(src, rect);
                return rect;
            }else {
                sizeCache.put(src, null);
                return null;
            }
        }
    }

    /**
     * Mark the given sources as applied.
     * @param defaultVariables source names
     */
    public final void updateDefaultVariables2(String... defaultVariables) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{defaultVariables},
            this, changeQuickRedirect, false,
            "updateDefaultVariables(java.lang.String[])", new Class[]{String[].class},
             void.class);
        if(proxyResult.isSupported){
            return;
        }else{
       	 if (sources == null) {
                return;
            }
            // Names with no matching layer are skipped; calling with no names marks nothing.
            int len = defaultVariables.length;
            for (int i = 0; i < len; i++) {
                String id = defaultVariables[i];
                BaseLayer source = sources.get(id);
                if (source != null) {
                    source.applied = true;
                }
            }
        }
    }

  //============Cached Values Ends==============================================

    /**
     * Load image bitmap from file path.
     */
    public final Bitmap loadSource2(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src},
            this, changeQuickRedirect, false,
            "loadSource(java.lang.String)", new Class[]{String.class},
             Bitmap.class);
        if(proxyResult.isSupported){
            return  ((Bitmap)proxyResult.result);
        }else{
       	 
       	 try{
                // Takes a file path, not a local name; decodeFile returns null for a file it
                // cannot decode.
                return BitmapFactory.decodeFile(src);
            }catch(Exception e) {
                LogCatLog.printStackTraceAndMore(e);
                return null;
            }
        
        }
    }

    /** The template's default background (its file path is kept in label). */
    public final Bitmap getBg() {
        return loadSource2(label);
    }

    /** A character's glyph image, scaled to the font size as its height; null when it has none. */
    public final Bitmap getFontBitmap(String src, int fontSize) {
        // Tolerates a null paths map; unknown names and undecodable files both give null.
        String filePath = paths == null ? null : paths.get(src);
        Bitmap bitmap = filePath == null ? null : loadSource2(filePath);
        // Zero-height images and non-positive sizes come back unscaled.
        if (bitmap == null || bitmap.getHeight() == 0 || fontSize <= 0) {
            return bitmap;
        }
        // The width scales by the same factor as the height: a 40x80 glyph at fontSize 40 becomes
        // 20x40, and Math.max keeps very narrow glyphs at least 1 px wide.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * fontSize / bitmap.getHeight()), fontSize, true);
    }
}
