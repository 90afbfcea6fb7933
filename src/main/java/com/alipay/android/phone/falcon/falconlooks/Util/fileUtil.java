/*
 * Static helpers for the material pipeline. isAvailable validates a material folder by reading
 * FalconPara.txt through readLine, getArrayFromConfigfile and stringToJsonArray. It then checks
 * each entry's fields, its 36 face-point integers and every numbered PNG frame on disk. The other
 * helpers copy a bundle asset to disk, convert a YUV byte frame, a drawable or a rotation into a
 * Bitmap, and save a Bitmap as PNG.
 */
package com.alipay.android.phone.falcon.falconlooks.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.falcon.falconlooks.falconLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fileUtil {
    /**
     * Copies the named asset from the falconlooks bundle's resources to desDir/sourceFileName in 8
     * KB chunks. The nested finally blocks close the input stream even when the output file cannot
     * be opened.
     */
    public static void CopyData(String sourceFileName, String desDir) throws IOException {
        Resources res=LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-mobilecommon-falconlooks");
        File destFile = new File(desDir+"/"+sourceFileName);
        InputStream inputStream=  res.getAssets().open(sourceFileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            try {
                byte[] bytes=new byte[8*1024];

                int len=0;
                while((len=inputStream.read(bytes))>0){
                    fileOutputStream.write(bytes,0,len);
                }
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }


    /**
     * Expects a full-size luma plane of width*height bytes, followed by chroma pairs shared by
     * each 2x2 pixel block. Row i uses chroma row i>>1, and column j uses the pair starting at
     * even column j&~1; byte +0 is read as u and +1 as v. Products are scaled down by >>10 and
     * each channel is clamped to 0..255. Example: y 16, u 128, v 128 gives r, g and b of 0, an
     * opaque black pixel.
     */
    public static     Bitmap IntCalrawByteArray2RGBABitmaprgba(byte[] data, int width, int height)       {
        int frameSize = width * height;
        int[] rgba = new int[frameSize];

        for (int i = 0; i <height; i++)
            for (int j = 0; j < width; j++) {
                int y = (0xff & ((int) data[i * width + j]));
                int u = (0xff & ((int) data[frameSize + (i >> 1) * width + (j & ~1) + 0]));
                int v = (0xff & ((int) data[frameSize + (i >> 1) * width + (j & ~1) + 1]));
                // Luma below 16 is raised to 16, so luma is never negative.
                y = y < 16 ? 16 : y;

                int luma = (1192 * (y - 16)) >> 10;
                int r = luma + ((1634 * (v - 128)) >> 10);
                int g = luma - ((833 * (v - 128)) >> 10) - ((400 * (u - 128)) >> 10);
                int b = luma + ((2066 * (u - 128)) >> 10);

                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);
                rgba[i * width + j] = 0xff000000 + (r << 16) + (g << 8) + b;
            }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(rgba, 0 , width, 0, 0, width, height);
        return bmp;
    }

    /**
     * Draws the drawable at its intrinsic size. A drawable reporting no intrinsic size (such as
     * -1) makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
    /**
     * Any exception while checking, such as a null path, is reported as false.
     */
    public static  boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Joins the file's lines with spaces and parses the result as a JSON object with an itemList
     * array. A missing or unreadable file gives an empty string, which fails to parse, so the
     * result is null.
     */
    public static ArrayList getArrayFromConfigfile(String path){
        List<String> list=   readLine(path);
        StringBuffer  sb = new StringBuffer();

        for(String str:list) {
        sb.append(str).append(" ");
    }

        String str=sb.toString();

        ArrayList jsonArray=  fileUtil.stringToJsonArray(str);
        return jsonArray;

    }

    /**
     * rootPath is concatenated directly, so it must end with a path separator. Every entry must
     * carry all the listed keys (a missing one throws JSONException and yields false). It must
     * also have exactly 36 comma-separated integer face points and files folder/folder_000.png up
     * to frames-1. For example, folder "a" with frames 2 needs a/a_000.png and a/a_001.png. The
     * first failing entry returns false; true means every entry passed.
     */
    public static boolean isAvailable(String rootPath){


        boolean isAvailable=false;
        try{
            falconLog.d("isAvailable materialPath:"+rootPath);
            ArrayList arrayList=  getArrayFromConfigfile(rootPath+"FalconPara.txt");
            if(arrayList!=null&&arrayList.size()>0){
                //sucai结构数据
                ArrayList configParamArrayList=new ArrayList();
                isAvailable=false;
                try {
                for(int i=0;i<arrayList.size();i++){
                     JSONObject jsonObject = (JSONObject) arrayList.get(i);
                     ConfigParam configParam = new ConfigParam();

                     configParam.folderName = jsonObject.getString(Configkey.folderName);
                     configParam.frameDuration = jsonObject.getInt(Configkey.frameDuration);
                     configParam.frames = jsonObject.getInt(Configkey.frames);
                     configParam.height = jsonObject.getInt(Configkey.height);
                     configParam.looping = jsonObject.getInt(Configkey.looping);
                     configParam.triggerType = jsonObject.getInt(Configkey.triggerType);
                     configParam.type = jsonObject.getString(Configkey.type);
                     configParam.width = jsonObject.getInt(Configkey.width);
                     configParam.alignAudio = jsonObject.getInt(Configkey.alignAudio);
                     configParam.scaleWidth = jsonObject.getInt(Configkey.scaleWidth);
                     configParam.scaleHeight = jsonObject.getInt(Configkey.scaleHeight);
                     configParam.alignX = jsonObject.getInt(Configkey.alignX);
                     configParam.alignY = jsonObject.getInt(Configkey.alignY);
                     configParam.facePoint = jsonObject.getString(Configkey.facePoint);
                     String[] facePoint=configParam.facePoint.split(",");
                     if(facePoint.length!=36) {
                         falconLog.e("sucai:point not 36");
                         return false;
                     }else{
                         for(int j=0;j<facePoint.length;j++){
                             // mParseInt returns -1 for text that is not an integer, so a literal
                             // -1 is rejected too, and so is a value with spaces such as " 2".
                             int i1 = mParseInt(facePoint[j]);
                             if(i1==-1) {
                                 falconLog.e("sucai:point not int");
                                 return false;
                             }
                         }
                     }


                     configParamArrayList.add(configParam);


                     for (int j = 0; j < configParam.frames; j++) {

                                 String suCaiFolder = configParam.folderName;
                                 String suCaiRootPath = rootPath + suCaiFolder + "/";
                                 String format = String.format(suCaiFolder + "_%03d.png", j);
                                 String pathPng=suCaiRootPath+format;

                                 if(!fileIsExists(pathPng)){
                                     falconLog.e("sucai: not exist:"+pathPng);
                                     return false;
                                 }


                         }
                     //素材正确都定义为 可用
                     isAvailable=true;

                     falconLog.d("sucai:avilable");

                }
                 }catch(Exception e){
                     isAvailable=false;
                     falconLog.e("sucai：param.txt 字段错误");
                 }

            }


            else{
                falconLog.i("isAvailable arrayList==null");
                isAvailable=false;
            }



        }catch(Exception e){

            //文件构造不可用
            isAvailable=false;
        }
        return isAvailable;
    }

    /**
     * Returns -1 for null or for any text Integer.parseInt rejects.
     */
    public static int mParseInt(String str){
        falconLog.d("falconmParseIntstr:"+str);
        int i=-1;
        if(str!=null){
            try{
                i = Integer.parseInt(str);
            }catch (Exception e){
                i=-1;
            }
        }


        return  i;
    }

    /**
     * Decodes the file as GB2312 and returns one string per line, or an empty list on any read
     * error. Closing the underlying FileInputStream is enough here, because the reader only wraps
     * it.
     */
    private static List readLine(String filePath) {
        FileInputStream is = null;
        BufferedReader bufferedReader = null;
        List list = new ArrayList();
        try {
            File file = new File(filePath);
            is = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(is,"GB2312"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                list.add(line);
            }

        } catch (Exception e) {

            return new ArrayList();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    falconLog.i("is close error");
                }
            }

        }

        return list;
    }


    /**
     * Rotates about the bitmap's origin with filtering. Bitmap.createBitmap sizes the result to
     * the rotated bounds, so 90 degrees on a 100x50 bitmap gives 50x100.
     */
    public static Bitmap rotateBmp(Bitmap bmp, int rotate_angle) {
        Matrix m = new Matrix();

        m.reset();
        m.postRotate(rotate_angle);
        return Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(),bmp.getHeight(), m, true);
    }

    /**
     * If the file cannot be opened, this logs the error and returns without writing. The quality
     * argument has no effect for PNG, which is lossless.
     */
    public static void saveBitmp(Bitmap bitmap, String path) {
        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            falconLog.e(e.getLocalizedMessage());
            return;
        }

        try
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        }
        catch (IOException e)
        {
            falconLog.e(e.getMessage());
        }
        finally
        {
            try
            {
                fOut.close();
            }
            catch (IOException e)
            {
                falconLog.e(e.getMessage());
            }
        }


    }

    /**
     * Expects a top-level object with an itemList array and returns its elements as org.json
     * JSONObjects. Malformed text, a missing itemList or a non-object element returns null instead
     * of an empty list.
     */
    public static ArrayList stringToJsonArray(String json) {
        ArrayList list=new ArrayList();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONArray persons = new JSONObject(json).getJSONArray("itemList");
            for(int i=0;i<persons.length();i++){

                list.add( persons.getJSONObject(i));
            }
        } catch (JSONException e) {
            list =null;
        }

        return list;
    }


}
