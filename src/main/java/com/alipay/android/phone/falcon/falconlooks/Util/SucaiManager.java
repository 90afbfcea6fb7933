/*
 * Plays one or more frame-by-frame image sequences (at most three, the length of curDrawTexture
 * and curFrame) as GL textures, streaming frames from disk one at a time. set stores the config
 * list, releases old textures, and calls loadFirstMaterial, which uploads frame 0 of each kind and
 * fills the rest of each kind's list with that texture. Each getCurTexture call then picks the
 * texture to draw per kind. While frames remain, it uploads the bitmap a LoadBitmapRunnnable has
 * just decoded and schedules the next file. Once the last frame is reached, it loops over the
 * stored list. The bitmap, its ready flag and nextFrame are a single slot shared by all kinds and
 * by the worker thread.
 */
package com.alipay.android.phone.falcon.falconlooks.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.falcon.falconlooks.falconLog;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;

public class SucaiManager {


    //用来异步加载素材图片
    final TaskScheduleService bitmapLoaderThreadService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());


    /**
     * Scratch list rebuilt for each kind in loadFirstMaterial, then stored in wholeArray.
     */
    public  ArrayList curBitmapTextureArray=   new ArrayList();
    /**
     * One list per kind, indexed by frame number; loadFirstMaterial pads each list to its kind's
     * frame count.
     */
    public ArrayList wholeArray= new ArrayList();
    /**
     * Zero means playback has not started; one timestamp serves every kind.
     */
    public  long lastRecTime=0;

    /**
     * Texture each kind should draw now, or null when no usable texture exists.
     */
    public GlTexture[] curDrawTexture=new GlTexture[3];
    private int reloadNum=1;
    /**
     * Per kind, the next list slot to fill from a decoded bitmap; starts at reloadNum because
     * loadFirstMaterial already filled the slots below it.
     */
    private   int[] curFrame={reloadNum,reloadNum,reloadNum};
    Bitmap bitmap;
    boolean isUpdateBitmap=false;
    /**
     * Number of the next file to decode; set resets it to 1 and LoadBitmapRunnnable advances it
     * after each successful decode.
     */
    int nextFrame=1;
    String picNamenext;
    private String rootPath;
    private ArrayList configParamArray;
    private GlTexture tempTexture;
    private GlTexture textureCurTemp;
    public int sucaiKind;
    /**
     * Returns null for a null bitmap, so callers must test the result before storing it as a
     * drawable texture.
     */
    private GlTexture getTextureFromBitmap(Bitmap bitmap){
        GlTexture glTextrue=null;

        if(bitmap!=null){

            long start= System.currentTimeMillis();
            glTextrue= new GlTexture(bitmap);
            falconLog.d("SucaiManager getTextureFromBitmap:"+(System.currentTimeMillis()-start));
        }

        return glTextrue;
    }

    /**
     * Must be called after set, since it reads configParamArray and count. Trace with frames 3:
     * after set, frame 0 is a texture and frame 1 is decoding. Each later tick past frameDuration
     * uploads the ready bitmap into slot curFrame and schedules file nextFrame. This fills slots 1
     * and 2 and leaves curFrame at 3, after which the loop branch takes over.
     */
    public void getCurTexture(  boolean isStop){

        if(lastRecTime==0){
            lastRecTime=System.currentTimeMillis();
        }
        //视频显示的时间间隔控制
        long interval = System.currentTimeMillis()-lastRecTime;
        falconLog.d("tietugengxin:"+interval);

            // The interval is measured once before this loop. Resetting lastRecTime inside the
            // loop affects the next call only, not later kinds in this call.
            for(int i=0;i<sucaiKind;i++){
                //暂停时不更新纹理

                if(isStop){
                    continue;
                }
                //以视频帧间隔累积  达到显示时间间隔，则取下一张纹理
                if(interval    >((ConfigParam)configParamArray.get(i)).frameDuration) {
                    lastRecTime =System.currentTimeMillis();
                    falconLog.d("SucaiManager:"+curFrame[i]);
                    //如果当前帧大于 视频最大长度帧 循环
                    // 循环播放
                    if(curFrame[i]>=  ((ConfigParam)configParamArray.get(i)).frames ){

                        if(count[i]>=((ArrayList) wholeArray.get(i)).size()){
                            count[i] =0;

                        }
                        // A texture with an ID of 0 or less is treated as unusable and nothing is
                        // drawn for this kind.
                        if(((ArrayList) wholeArray.get(i)).get(count[i])!=null&&( (((GlTexture) ((ArrayList) wholeArray.get(i)).get(count[i])).getID()>0))) {
                            curDrawTexture[i] =(GlTexture) ((ArrayList) wholeArray.get(i)).get(count[i]);
                        }else{
                            curDrawTexture[i]=null;
                        }
                        count[i]++;

                    }else{
                        //一直Load图片到最后一张图片
                        if(isUpdateBitmap) {
                            textureCurTemp = getTextureFromBitmap(bitmap);                  //get Gltexture;
                            //建立时判断wholearray中picIndex i处的纹理是否可用
                            if(textureCurTemp!=null){

                                curDrawTexture[i] = textureCurTemp;
                                ((ArrayList)wholeArray.get(i)).set(curFrame[i],textureCurTemp);
                            }else{


                                // Upload failed, so keep showing the previous slot's texture.
                                curDrawTexture[i] =(GlTexture) ((ArrayList) wholeArray.get(i)).get(curFrame[i]-1);
                            }

                            curFrame[i]++;


                            //读另外一张图
                            String suCaiFolder = ((ConfigParam) configParamArray.get(i)).folderName;
                            String suCaiRootPath =   this.rootPath + suCaiFolder + "/";

                            // For example, folder "a" with nextFrame 2 gives rootPath +
                            // "a/a_002.png".
                            String picName = suCaiRootPath + String.format(suCaiFolder + "_%03d.png", nextFrame);

                            //cpu加载图片
                            if (nextFrame < ((ConfigParam) configParamArray.get(i)).frames) {//max
                                falconLog.i("Sucaimanager cpu加载");
                                bitmapLoaderThreadService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new LoadBitmapRunnnable(this, picName));

                            }


                        }else{

                            // The next bitmap is still decoding, so hold the previous frame.
                            curDrawTexture[i] =(GlTexture) ((ArrayList) wholeArray.get(i)).get(curFrame[i]-1);


                        }




                    }

                }

            }



    }

    /**
     * Per-kind playback position for the loop branch; allocated by set and all zero at start.
     */
    int[]  count;

    /**
     * Expects wholeArray to be empty on entry, because it adds one list per kind and reads it back
     * with wholeArray.get(i). With reloadNum 1, only frame 0 is decoded synchronously here. Frame
     * 1 is handed to the IO executor.
     */
    public int loadFirstMaterial(){

        for(int i=0;i<sucaiKind;i++){
            curBitmapTextureArray=null;
            curBitmapTextureArray = new ArrayList();
            //读前 reloadNum 帧图片
            for(int j=0;j<min(reloadNum,((ConfigParam) configParamArray.get(i)).frames);j++){
                //获取第几张素材图片
                String suCaiFolder = ((ConfigParam) configParamArray.get(i)).folderName;
                String suCaiRootPath =   this.rootPath + suCaiFolder + "/";
                String format = String.format(suCaiFolder + "_%03d.png", j);
                // Built from nextFrame, not j, so this schedules the next file that getCurTexture
                // will upload.
                picNamenext = String.format(suCaiFolder + "_%03d.png", nextFrame);
                //cpu加载图片
                if(nextFrame<((ConfigParam) configParamArray.get(i)).frames) {//max
                    bitmapLoaderThreadService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new LoadBitmapRunnnable(this, suCaiRootPath + picNamenext));
                }

                //bitmap 实体化
                Bitmap frameBitmap = BitmapFactory.decodeFile(suCaiRootPath+format);

                // Each kind's list holds a null slot when the decode or upload failed.
                textureCurTemp = getTextureFromBitmap(frameBitmap);

                if(textureCurTemp!=null) {
                    //获取gl纹理数组
                    curBitmapTextureArray.add(textureCurTemp);                  //get Gltexture;
                }else{
                    curBitmapTextureArray.add(null);
                }
            }

            //用最后一张纹理填补余下帧
            for(int z=reloadNum;z   <((ConfigParam) configParamArray.get(i)).frames;z++){
                // Pads the list to the kind's frame count so getCurTexture can set slot
                // curFrame[i] in range; the pad is the last texture loaded, possibly null.
                falconLog.i("wholearray 填充剩余部分");
                curBitmapTextureArray.add(textureCurTemp);
            }
            //写textureArray 到 wholearray
            wholeArray.add(curBitmapTextureArray);
            // Empty only when the kind has zero frames; curDrawTexture then stays null as set left
            // it.
            if(curBitmapTextureArray.size()!=0) {

                if(  ((ArrayList) wholeArray.get(i)).get(0)!=null &&(    (((GlTexture) ((ArrayList) wholeArray.get(i)).get(0)).getID()>0))   ) {
                    curDrawTexture[i] = (GlTexture) ((ArrayList) wholeArray.get(i)).get(0);

                }else{
                    curDrawTexture[i]=null;
                }
            }

        }

        return 0;
    }

    public int min(int a ,int b){
        if(a<=b) {
            return a;
        }else
            return b;

    }
    /**
     * Leaves wholeArray null, so set must run again before loadFirstMaterial or getCurTexture use
     * it.
     */
    public  void releaseWholeArray(){
        if(wholeArray!=null) {
            for (int i = 0; i < wholeArray.size(); i++) {
                //释放前景纹理
                for(int j=0;j<((ArrayList) wholeArray.get(i)).size();j++) {
                    if(((ArrayList) wholeArray.get(i)).get(j)!=null) {
                        ((GlTexture) ((ArrayList) wholeArray.get(i)).get(j)).release();
                        falconLog.i("SucaiManager: release texture");
                    }
                }
            }

            wholeArray.clear();
            wholeArray=null;
        }
    }

    /**
     * Order matters: state is reset and old textures released before loadFirstMaterial uploads the
     * new first frames. The config list must hold ConfigParam objects, three at most, or the
     * curFrame loop goes out of bounds.
     */
    public void set( ArrayList configParamArray,String rootPath){
        isUpdateBitmap=false;
        nextFrame=1;
        this.configParamArray= configParamArray;
        this.rootPath=rootPath;
        sucaiKind=configParamArray.size();
        curDrawTexture[0]=null;
        curDrawTexture[1]=null;
        curDrawTexture[2]=null;
        for(int i=0;i<sucaiKind;i++) {

            curFrame[i]= reloadNum;
        }
        // Releases the previous material's textures, the same way as releaseWholeArray.
        if(wholeArray!=null) {
            for (int i = 0; i < wholeArray.size(); i++) {
                //释放前景纹理
                for(int j=0;j<((ArrayList) wholeArray.get(i)).size();j++) {
                    if(((ArrayList) wholeArray.get(i)).get(j)!=null) {
                        ((GlTexture) ((ArrayList) wholeArray.get(i)).get(j)).release();
                        falconLog.i("SucaiManager: release texture");
                    }
                }
            }

            wholeArray.clear();
            wholeArray=null;
        }
        wholeArray= new ArrayList();
        loadFirstMaterial();    //内存管理load
        // Allocated after loading, with every position at 0, ready for the first loop-branch tick.
        count=new int [sucaiKind];
    }
}
