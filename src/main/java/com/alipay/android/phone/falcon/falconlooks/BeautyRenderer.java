/*
 * Renders a camera preview, and on request a single still bitmap, through an optional chain of
 * skin smoothing, one of eight colour-lookup filters and an animated sticker overlay. realize
 * allocates the GL programs and offscreen texture/framebuffer pairs sized to _Crop, setInputSize
 * rebuilds them when the crop size changes, and unrealize releases them; all of these, like every
 * draw call, need the GL context current on the calling thread. In chartlet the live frame is
 * copied into _CameraTexture, then handed from stage to stage through firstTempTexture (beauty),
 * secondTempTexture (filter) and thirdTempTexture (sticker) before the last one is presented
 * through the RenderOutput. draw and draw2 are shorter paths with no filter or sticker stage.
 * setYUVFrame feeds raw camera bytes to the face tracker whose points position face stickers, and
 * setPhoto runs the same stage chain on a bitmap and hands the pixels back through FalconCallback.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;

import com.alipay.android.phone.falcon.falconlooks.Tietu.Tietu;
import com.alipay.android.phone.falcon.falconlooks.Util.BeautySkinTool;
import com.alipay.android.phone.falcon.falconlooks.Util.ConfigParam;
import com.alipay.android.phone.falcon.falconlooks.Util.Configkey;
import com.alipay.android.phone.falcon.falconlooks.Util.FalconErrorCodes;
import com.alipay.android.phone.falcon.falconlooks.Util.SucaiManager;
import com.alipay.android.phone.falcon.falconlooks.Util.fileUtil;
import com.alipay.android.phone.falcon.falconlooks.filters.CommonFilter;
import com.alipay.android.phone.falcon.falconlooks.filters.CoolFilter;
import com.alipay.android.phone.falcon.falconlooks.filters.FilterColorManager;
import com.alipay.android.phone.falcon.falconlooks.filters.GrayFilter;
import com.alipay.android.phone.falcon.falconlooks.filters.LomoFilter;
import com.alipay.android.phone.falcon.falconlooks.filters.WaldenFilter;
import com.alipay.android.phone.falcon.falconlooks.gl.BeautySkinning;
import com.alipay.android.phone.falcon.falconlooks.gl.GLES20Util;
import com.alipay.android.phone.falcon.falconlooks.gl.GlFilter;
import com.alipay.android.phone.falcon.falconlooks.gl.GlFrameBuffer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.falcon.falconlooks.gl.GlUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every GL resource as a field and hands textures between passes by reference; the filter,
 * rotation and sticker buffers exist only when bizType is TYPE_VIDEO at allocation time.
 */
public class BeautyRenderer implements Renderer{

    Resources resource;
	/**
	 * Selects the beauty shader: 0 uses the low-cost program built from getBeautyFragShader(0),
	 * any other value uses the standard or large-frame program; chartlet itself drops this to 0
	 * when the measured average frame time exceeds 40 ms.
	 */
	private int beautyleval = 1;
	private FalconCallback falconCallback;

	/**
	 * Four parameters passed unchanged to drawfalconTexture on the level-0 beauty path only;
	 * nothing in this class modifies them.
	 */
	private float[] algoArrayValue = new float[]{0.6f,0.8f,0.25f,0.15f};
	/**
	 * Must be set through setType before realize, because realize and setInputSize only allocate
	 * the filter, rotation and sticker buffers when it equals TYPE_VIDEO, and setYUVFrame only
	 * creates the face tracker in that case.
	 */
	public int bizType = TYPE_LIVE;
	public static int TYPE_VIDEO = 1001;//这三个是bizType
	public static int TYPE_LIVE = 1002;
	public static int TYPE_LIVE_REPLAY = 1003;
	
	/**
	 * Set by setFilter and cleared by whichever prepare method runs next; while it is true the
	 * next filtered frame releases the old lookup textures and rebuilds basefilterProgram.
	 */
	private boolean hasChangeFilter = false;
	private boolean hasSeedWaterMark = false;

	/**
	 * Written by parseConfigFile for each config entry, true for any type other than "V" and false
	 * for "V", so with several entries the last one parsed decides; unrealize clears it.
	 */
	private boolean _needFaceWaterMark = false; //添加人脸贴图

	/**
	 * True only after the FaceWaterMark constructor reports initRes 1; it gates tracking in
	 * setYUVFrame and setPhoto and the whole sticker stage in chartlet and setPhoto.
	 */
	private boolean faceAlgoValid = false;

	private FaceWaterMark _faceWaterMark = null;
	private boolean hasMaterial = false;
	/**
	 * Last rotation code from setYUVFrame, left unchanged while hasClickBtn is true;
	 * drawWatermarking uses the ranges 1001–1004 and 1005–1008 to decide whether reused face
	 * points keep or flip the sign of their odd-indexed coordinates.
	 */
	private int curRotation;

	Drawable drawable_2;

	/**
	 * Miss threshold for NFNDFACE: faceNFDNum counts consecutive frames without a face and resets
	 * on any detection or after reporting, so with 10 a continuous miss reports at the 10th, 20th,
	 * 30th frame and so on.
	 */
	private int FACENFDTHRES = 10;
	private int faceNFDNum = 0; //连续未检测到人脸的帧数
	private boolean findFace = false;//两种检测到人脸之间的切换--人脸预览出成功才可以置为true

	/**
	 * Defaults used until setInputSize is called; the preview size is what the camera vertices are
	 * built from, while _Crop decides the size of every offscreen texture.
	 */
	private int _PreviewWidth = 640;
	private int _PreviewHeight = 360;
	/**
	 * setInputSize replaces this Rect only when width or height differ, so a crop of the same size
	 * at another offset leaves the stored Rect, and its offset, unchanged.
	 */
	private Rect _Crop = new Rect(0, 0, 640, 360);
	private int _InputTexture;
	/**
	 * _CameraProgram's fragment shader is generated for this target inside realize, so
	 * setInputTextureTarget has to be called before realize for the shader and the sampled texture
	 * to agree.
	 */
	private int _InputTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
	/**
	 * Stored by reference from setInputTransform and read on every camera draw, so a caller that
	 * refills the same array changes the next frame's transform.
	 */
	private float[] _TextureTransform;
    public GlTexture bitmapTexture = null;
	
	private GlFrameBuffer _CameraFrameBuffer;
	private GlProgram _CameraProgram = null;
    /**
     * QUPAI-only chain: the camera copy is blurred twice by _GaussProgram, first into
     * _GaussTexture1 and then into _GaussTexture2, and _SmoothProgram blends the camera, the blur
     * and the _SmoothTexture resource image.
     */
    private GlProgram _GaussProgram;
    private GlProgram _SmoothProgram;
	private GlTexture _CameraTexture;
    private GlTexture _GaussTexture1;
    private GlFrameBuffer _GaussFrameBuffer1;
    private GlTexture _GaussTexture2;
    private GlFrameBuffer _GaussFrameBuffer2;
    private GlTexture _SmoothTexture;
	
	/**
	 * Built lazily on the first beauty frame, with the variant fixed by the crop size at that
	 * moment; unrealize nulls both so the next realize starts fresh.
	 */
	private GlProgram _falconProgram = null;
	private GlProgram _falconProgram_low_0 = null;

	private GlTexture _falconTexture = null;
	private GlFrameBuffer _falconFrameBuffer = null;

    /**
     * Stage hand-off references rather than owned copies: each points at one of the renderer's
     * other textures (camera, beauty, basefilter, tietu or bitmapTexture), chosen per frame by
     * chartlet or setPhoto.
     */
    private GlTexture firstTempTexture = null;
    private GlTexture secondTempTexture = null;
	private GlTexture thirdTempTexture = null;

	/**
	 * Set by setPhoto and never cleared in this class; once true, chartlet returns at once,
	 * setYUVFrame stops feeding the tracker, and drawWatermarking waits with photowaitFace.
	 */
	public boolean processPhoto = false;
	
	private GlProgram _finalProgram;
	private boolean _BeautyOn = false;
	/**
	 * Only used to choose the blur radius when realize builds _GaussProgram; nothing in this class
	 * changes it from 50.
	 */
	private int _Progress = 50;
	
	private float mBeautyStrength = 1;

	private GlProgram basefilterProgram = null;
	private GlTexture basefilterTexture = null;
	private GlFrameBuffer basefilterBuffer = null;

	GlTexture tempTexture = null;
	/**
	 * Owns the lookup textures loaded from resources by the filter prepare methods so
	 * drawFilter_falcon can release them all on a filter change; the cool filter's texture from
	 * FilterColorManager is never added here.
	 */
	private ArrayList filterMapTextures = new ArrayList();

	public static String className = "BeautyRenderer";
	private SucaiManager sucaiManager = new SucaiManager();
	private ArrayList sucaijsonArray = new ArrayList();

    private AssetManager _AssetManager;
    Renderer.RenderOutput _RenderOutput;
	
	/**
	 * GL ids of the current filter's lookup maps, -1 meaning not loaded; slot 0 holds the colour
	 * map and slot 1 the vignette map for LOMO and Walden, and a filter pass is skipped while a
	 * slot it needs is -1.
	 */
	public int[] inputTextureHandles = new int[]{-1,-1,-1,-1,-1};
	public static int FALCON = 0;
	public static int QUPAI = 1;
	/**
	 * Chosen inside realize before any buffer is allocated; setInputSize and unrealize branch on
	 * it afterwards, so it must not change between realize and unrealize.
	 */
	public int shaderkind = FALCON;

	private GlTexture saveTexture = null;
	private GlFrameBuffer saveTextureFrameBuffer = null;

	private int filterType = 0;
	
	private ArrayList configParamArray = new ArrayList();
	private GlProgram tietuProgram;
	GlProgram tietuProgramfinal;

	/**
	 * One buffer per tracked face, at most three; each face's sticker is drawn into its own buffer
	 * and drawMultipleTietuTexture merges them over secondTempTexture.
	 */
	GlTexture[] rotTextures = new GlTexture[3];
	GlFrameBuffer[] rotBuffers = new GlFrameBuffer[3];

	/**
	 * Scaled copies of up to three faces' points, four (x, y) pairs each, used when a photo reuses
	 * the previous frame's face positions.
	 */
	float[][] modifyFacePoint = new float[3][8];
	private GlFrameBuffer quPaiFrameBuffer;
	private GlTexture quPaiBeautyTexture;

	private GlTexture tietuTexture;
	private GlFrameBuffer tietuFrameBuffer;

    /**
     * yuvW and yuvH record the last TYPE_VIDEO camera frame size; photoW and photoH hold the
     * longer and shorter side of the last photo.
     */
    public int yuvW,yuvH,photoW,photoH;
	/**
	 * Scale factors applied to reused face points; setPhoto sets both to 1, so the points pass
	 * through unchanged.
	 */
	private float ratioW;
	private float ratioH;

	private fileUtil mfileUtil;

	//人脸配置相关
	int[]  fPoint = new int[36] ;
	/**
	 * Gray filter's lookup texture; it is also listed in filterMapTextures, so a filter change
	 * releases it and drawFilter_falcon nulls this reference.
	 */
	GlTexture  texture_temp = null;

	/**
	 * Set by clickTakePicBtn; while true, setYUVFrame stops updating rotation and tracking, and
	 * chartlet keeps processing the frame captured into saveTexture instead of the live camera.
	 */
	private boolean  hasClickBtn = false;

	/*构造函数*/
	public BeautyRenderer(){
		// Leaves resource and falconCallback null, so bitmap2Texture0 fails inside its try block
		// and returns null, and only the callback sites that check for null are skipped.
		falconLog.i("BeautyRenderer() founded1");
	}

	/**
	 * Resources come from the named bundle through the launcher agent; assetManager is only
	 * printed in a log line and is not stored, so _AssetManager stays null.
	 */
	public BeautyRenderer(AssetManager assetManager, FalconCallback falconCallback){

		falconLog.i("BeautyRenderer() founded2");

		//实例化资源类
		resource=LauncherApplicationAgent.getInstance().getBundleContext().
				getResourcesByBundle("android-phone-mobilecommon-falconlooks");
		if(resource!=null){
			falconLog.i("resouce!=null");
		}

		try{
			this.falconCallback = falconCallback;
		}catch (Exception e){
			falconLog.e("falconCallback init fail" + e.toString());
		}
		if(this.falconCallback == null){
			// assetManager is dereferenced here when no callback was given, so it must be non-null
			// in that case.
			falconLog.i("falconCallback null, manager:" + assetManager.toString());
		}

		mfileUtil = new fileUtil();
	}

	
	/**
	 * Binds fbo, where 0 selects the default framebuffer, clears it to transparent black and sets
	 * the viewport; callers pass the crop or bitmap size so the pass covers the whole target
	 * texture.
	 */
	private void beginFrame(int fbo, int width, int height){
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo );
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glViewport(0, 0, width, height);
	}

	//从资源图片生成纹理，失败返回null
	private GlTexture bitmap2Texture0(int rid){
		// Returns null when the drawable converts to a null bitmap or loading throws, and only the
		// throwing case sends BMP2TEXTURE_FAIL; the result is also left in the shared tempTexture
		// field that the filter prepare methods read right after.
		GlTexture texture = null;
		try{
			drawable_2 = resource.getDrawable(rid);
			Bitmap bitmap = fileUtil.drawableToBitmap(drawable_2);
			if(bitmap != null){
				tempTexture = new GlTexture(bitmap);
			}else{
				tempTexture = null;
			}
		}catch (Exception e){
			falconLog.e("bitmap2Texture0：" + e.getMessage());
			falconLog.seed(className, falconLog.BMP2TEXTURE_FAIL);
			return texture;
		}
		texture = tempTexture;
		return texture;
	}
	
	/**
	 * Decides shaderkind from the Android release string, then allocates. For RELEASE "4.1.2"
	 * startsWith("4.1") matches and QUPAI is chosen, while "4.4" keeps FALCON; any exception while
	 * reading it also falls back to QUPAI.
	 */
	@Override
	public void realize() {

		shaderkind = BeautyRenderer.FALCON;
		try{
			String prop = android.os.Build.VERSION.RELEASE;
			falconLog.i(prop);
			//4.0-4.2的低版本系统使用QUPAI美颜
			if(prop.startsWith("4.0") || prop.startsWith("4.1")
					|| prop.startsWith("4.2")   ){
				falconLog.i("低版本" + prop);
				shaderkind = BeautyRenderer.QUPAI;
			}

		}catch (Exception e){
			shaderkind = BeautyRenderer.QUPAI;
			falconLog.e(e.getMessage());
		}
		// The camera copy is allocated on both paths because chartlet and both beauty paths start
		// every frame by drawing into _CameraFrameBuffer.
		_CameraTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		_CameraFrameBuffer = new GlFrameBuffer(_CameraTexture.getID());
		_CameraProgram = new GlProgram(GlFilter.getStandardVertShader(), GlFilter.getStandardFragShader(_InputTextureTarget));

		if(shaderkind == BeautyRenderer.QUPAI) {
			// The smoothing blend reads this resource image as its third input; if loading fails
			// the field stays null.
			_SmoothTexture = bitmap2Texture0(R.drawable.beauty_3);
			// The blur radius comes from _Progress, which is 50 here, so the Gauss program is
			// built once per realize and not rebuilt by setInputSize.
			_GaussProgram = findGaussProgram(BeautySkinTool.getBeautyRadius(_Progress));
			_GaussTexture1 = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		    _GaussFrameBuffer1 = new GlFrameBuffer(_GaussTexture1.getID());
		    _GaussTexture2 = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		    _GaussFrameBuffer2 = new GlFrameBuffer(_GaussTexture2.getID());
		    _SmoothProgram = new GlProgram(GlFilter.getBeautySkinningVertShader(),GlFilter.getBeautySkinningFragShader());
		    quPaiBeautyTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		    quPaiFrameBuffer = new GlFrameBuffer(quPaiBeautyTexture.getID());
		}else{ //falcon的美颜
			//美颜--算法初始化
			_falconTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
			// Only the target is allocated on the FALCON path; its program is built on first use
			// because the variant depends on the crop size then.
			_falconFrameBuffer = new GlFrameBuffer(_falconTexture.getID());
		}
		//增加后处理
		_finalProgram = new GlProgram(GlFilter.falconVertexShader(),  GlFilter.getfinalShader1());
		// _finalProgram, built just above on both paths, presents results in chartlet, chartlet2,
		// draw2 and FALCON draw. The buffers below exist only for TYPE_VIDEO; chartlet and
		// setPhoto dereference basefilterBuffer, rotBuffers and tietuFrameBuffer once a filter or
		// sticker is active.
		if(bizType == TYPE_VIDEO){
			falconLog.i("realize: bizType == TYPE_VIDEO");
			//滤镜
			basefilterTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
			basefilterBuffer = new GlFrameBuffer(basefilterTexture.getID());			
			for(int i=0;i<3;i++){
				rotTextures[i] = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
				rotBuffers[i] = new GlFrameBuffer(rotTextures[i].getID());
			}
		    tietuTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());;
			tietuFrameBuffer = new GlFrameBuffer(tietuTexture.getID());
		}
	}

	/**
	 * Same allocation as realize() but starts from the requested kind and also forces QUPAI on
	 * device models containing "MX4" in live mode; the Android 4.0–4.2 rule is applied afterwards,
	 * so realize(FALCON) on an MX4 with TYPE_LIVE ends up QUPAI.
	 */
	public void realize(int shaderkind){
		falconLog.i("BeautyRenderer realize begin:" + shaderkind);
		this.shaderkind = shaderkind;
		if(android.os.Build.MODEL.contains("MX4") && bizType == TYPE_LIVE) {
			this.shaderkind = QUPAI;
		}
		try{
			String prop = android.os.Build.VERSION.RELEASE;
			falconLog.i(prop);
			//4.0-4.2的低版本系统使用QUPAI美颜
			if(prop.startsWith("4.0") || prop.startsWith("4.1")
					|| prop.startsWith("4.2")   ){
				falconLog.i("低版本" + prop);
				this.shaderkind = QUPAI;
			}

		}catch (Exception e){
			this.shaderkind = QUPAI;
			falconLog.e(e.getMessage());
		}
		
		_CameraTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		_CameraFrameBuffer = new GlFrameBuffer(_CameraTexture.getID());
		_CameraProgram = new GlProgram(GlFilter.getStandardVertShader(), GlFilter.getStandardFragShader(_InputTextureTarget));
		if(this.shaderkind == BeautyRenderer.QUPAI) {
			_SmoothTexture = bitmap2Texture0(R.drawable.beauty_3);
			_GaussProgram = findGaussProgram(BeautySkinTool.getBeautyRadius(_Progress));
			_GaussTexture1 = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		    _GaussFrameBuffer1 = new GlFrameBuffer(_GaussTexture1.getID());
		    _GaussTexture2 = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		    _GaussFrameBuffer2 = new GlFrameBuffer(_GaussTexture2.getID());
		    _SmoothProgram = new GlProgram(GlFilter.getBeautySkinningVertShader(),GlFilter.getBeautySkinningFragShader());
		    quPaiBeautyTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
		    quPaiFrameBuffer = new GlFrameBuffer(quPaiBeautyTexture.getID());
		}else{
			//美颜
			_falconTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
			_falconFrameBuffer = new GlFrameBuffer(_falconTexture.getID());
		}
		//增加后处理
		_finalProgram = new GlProgram(GlFilter.falconVertexShader(),  GlFilter.getfinalShader1());
		if(bizType == TYPE_VIDEO){
			falconLog.i("realize: bizType == TYPE_VIDEO");
			//滤镜
			basefilterTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
			basefilterBuffer = new GlFrameBuffer(basefilterTexture.getID());			
			for(int i=0;i<3;i++){
				rotTextures[i] = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
				rotBuffers[i] = new GlFrameBuffer(rotTextures[i].getID());
			}
			tietuTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());;
			tietuFrameBuffer = new GlFrameBuffer(tietuTexture.getID());
		}
		falconLog.i("BeautyRenderer realize end:" + shaderkind);
	}
	
	/**
	 * Generates matching vertex and fragment blur sources for the radius and links a new program
	 * on every call; the caller owns it and unrealize releases it.
	 */
	private GlProgram findGaussProgram(int radius)
    {
    	String vertexShader = GlFilter.getVertexShaderForOptimizedBlurOfRadius(radius, 2);
        String fragShader = GlFilter.getFragmentShaderForOptimizedBlurOfRadius(radius, 2);
        return new GlProgram(vertexShader, fragShader);
    }
	

	/*yuv数据*/
	public void setYUVFrame(byte[] data, int width, int height, int rotation){
		// For TYPE_VIDEO the tracker is created lazily on the first frame at that frame's size and
		// then reused, even if later frames differ in size. A failed init is reported once through
		// FACELOADERR, leaves faceAlgoValid false and is not retried until unrealize drops the
		// tracker.
		if(bizType == TYPE_VIDEO){
			this.yuvW=width;
			this.yuvH=height;
			if(_faceWaterMark == null){
				falconLog.i("人脸加载，初始化");
				_faceWaterMark = new FaceWaterMark(width, height);
				if(_faceWaterMark.initRes != 1){
					falconLog.seed(className,falconLog.FACEINIT_FAIL);
					falconLog.e("人脸加载，初始化失败");
					if(falconCallback != null)
						falconCallback.onResult(FalconErrorCodes.FACELOADERR);
					faceAlgoValid = false;
				}else{
					falconLog.i("人脸加载，初始化成功");
					faceAlgoValid = true;
				}
			}
		}

        //只有不是拍照的过程中，才更新yuv数据
		if(hasClickBtn == false) {
			// Rotation is captured before the processPhoto check, so it keeps updating during
			// photo processing until the shutter flag is set.
			curRotation = rotation;

            if(!processPhoto) {
                new StringBuilder("setYUVFrame:").append(width).append(",").append(height).append(",").append(rotation).toString();
                // Tracking runs only when the loaded material needs faces, init succeeded and a
                // tracker exists; it receives the material folder and fPoint, parsed from the
                // material's facePoint string, together with the frame bytes.
                if (needFaceWaterMark() && faceAlgoValid && configParamArray != null && _faceWaterMark != null) {
                    falconLog.d("taoyuan setYUVFrame begin render");
                    _faceWaterMark.render(lastSucaiPath, data, width, height, rotation,fPoint, 960,540);
                    falconLog.d("taoyuan setYUVFrame end render");
                }
            }
		}
	}
	
    /**
     * Stores the preview size on every call but rebuilds size-dependent buffers only when the
     * crop's width or height changes. After a 640x360 crop, a 1280x720 crop releases and recreates
     * each texture/framebuffer pair at 1280x720; a second 1280x720 call does nothing. Only the
     * current shaderkind's buffers and the TYPE_VIDEO set are rebuilt, and cached beauty programs
     * are kept.
     */
    @Override
    public void setInputSize(int width, int height, Rect crop)
    {
    	_PreviewWidth = width;
    	_PreviewHeight = height;
    	
    	// crop must be non-null; it is dereferenced here whenever _Crop is set.
    	if(_Crop==null||_Crop.width() != crop.width() || _Crop.height() != crop.height())
    	{
    		falconLog.i("setInputSize:"+width+","+height+"cropsize:"+crop.width()+","+crop.height());
    		// The texture is released before its framebuffer in each pair below; both are then
    		// recreated from the new texture id so every framebuffer renders into a texture of the
    		// new size.
    		_Crop = crop;
    		if(_CameraTexture!=null)
    		{
    			_CameraTexture.release();
    		}
    		_CameraTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
    		if(this._CameraFrameBuffer!=null)
    		{
    			this._CameraFrameBuffer.release();
    		}
    		_CameraFrameBuffer = new GlFrameBuffer(_CameraTexture.getID());
    		if(shaderkind == BeautyRenderer.QUPAI)
    		{
    		    if(_GaussTexture1!=null)
    		    {
    		    	_GaussTexture1.release();
    		    }
    		    _GaussTexture1 = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
    		    if(_GaussFrameBuffer1!=null)
    		    {
    		    	_GaussFrameBuffer1.release();
    		    }
    	        _GaussFrameBuffer1 = new GlFrameBuffer(_GaussTexture1.getID());
    	        if(_GaussTexture2!=null)
    	        {
    	        	_GaussTexture2.release();
    	        }
    	        _GaussTexture2 = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
    	        if(_GaussFrameBuffer2!=null)
    	        {
    	        	 _GaussFrameBuffer2.release();
    	        }
    	        _GaussFrameBuffer2 = new GlFrameBuffer(_GaussTexture2.getID());
    	        if(quPaiBeautyTexture!=null)
    	        {
    	        	quPaiBeautyTexture.release();
    	        }
    	        quPaiBeautyTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
    	        if(quPaiFrameBuffer!=null)
    	        {
    	        	quPaiFrameBuffer.release();
    	        }
    	        quPaiFrameBuffer = new GlFrameBuffer(quPaiBeautyTexture.getID());
    		}else{
    			if(_falconTexture!=null)
    			{
    				_falconTexture.release();
    			}
    			_falconTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
    			if(_falconFrameBuffer!=null)
    			{
    				_falconFrameBuffer.release();
    			}
    			_falconFrameBuffer = new GlFrameBuffer(_falconTexture.getID());
    		}

    		// Rebuilt only when bizType is TYPE_VIDEO at this call, mirroring realize, so changing
    		// bizType between realize and a size change alters which buffers exist.
    		if(bizType == BeautyRenderer.TYPE_VIDEO){
				//滤镜
				if(basefilterTexture!=null){
    				basefilterTexture.release();
    			}
				basefilterTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
				if(basefilterBuffer!=null){
    				basefilterBuffer.release();
    			}
				basefilterBuffer = new GlFrameBuffer(basefilterTexture.getID());				
				for(int i=0;i<3;i++){
					if(rotTextures[i]!=null){
                       rotTextures[i].release();
                    }
                rotTextures[i] = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());
                if(rotBuffers[i]!=null){
                	rotBuffers[i].release();
                }
                rotBuffers[i] = new GlFrameBuffer(rotTextures[i].getID());
			}
				if(this.tietuTexture!=null){
    				this.tietuTexture.release();
    			}
				tietuTexture = new GlTexture(GLES20.GL_TEXTURE_2D, _Crop.width(), _Crop.height());;
				if(this.tietuFrameBuffer!=null){
    				this.tietuFrameBuffer.release();
    			}
				tietuFrameBuffer = new GlFrameBuffer(tietuTexture.getID());
    	}
    		falconLog.i("setInputSize end:"+width+","+height+"cropsize:"+crop.width()+","+crop.height());
    	}
    }
    
    /**
     * Must be set before draw, draw2, chartlet or chartlet2, which all bracket the on-screen pass
     * with its beginFrame and endFrame.
     */
    @Override
    public void setRenderOutput(Renderer.RenderOutput renderOutput)
    {
    	_RenderOutput = renderOutput;
    }
    
    /**
     * GL id of the camera image; it is sampled through _InputTextureTarget on each camera draw.
     */
    @Override
    public void setInputTexture(int texture)
    {
    	_InputTexture = texture;
    }
    
    /**
     * The array is kept, not copied, and handed to every camera draw.
     */
    @Override
    public void setInputTransform(float[] transform)
    {
    	_TextureTransform = transform;
    }

	/**
	 * Only affects buffers allocated by later realize or setInputSize calls and the tracker
	 * created in setYUVFrame.
	 */
	public void setType(int type){
		this.bizType = type;
		falconLog.i("beautyRender inputtype:" + this.bizType);
	}

	// 帧率测试
	long calcBegin;
	/**
	 * Timing for the first 30 frames after beauty is enabled: chartlet adds each frame's time to
	 * totalCostTime and, once countFrameNum passes 30, divides by 30.
	 */
	long totalCostTime = 0;
	boolean calcFrameing = false;
	int countFrameNum = 0;

	/*绘制线程*/
    @Override
    public void draw()
    {             	
       // Preview without filter or sticker stages. With beauty on, QUPAI blurs and smooths
       // straight to screen while FALCON renders into _falconTexture and presents it through
       // _finalProgram; with beauty off the camera texture goes directly to screen.
       if(_BeautyOn)  { //美颜效果是开着的
			falconLog.d("_BeautyOn");
           // Copies the external camera image into _CameraTexture using the crop's
           // scale-translation, so the blur and beauty passes read a plain 2D texture of crop
           // size.
           beginFrame(_CameraFrameBuffer.getID(), _Crop.width(), _Crop.height());
           BeautySkinning.drawFirstCameraTexture(_CameraProgram, _InputTextureTarget, _InputTexture, GlProgram.getVertexArray(_PreviewWidth, _PreviewHeight), 
           		GlProgram.mTextureCoord, _TextureTransform, GlProgram.getScaleTranslation(_Crop));

           if(shaderkind == BeautyRenderer.QUPAI)
           {
           	    // Both blur passes share the same texel offsets; for a 640x360 crop they are about
           	    // 0.00221 horizontally and 0.00393 vertically in texture units, and the second
           	    // pass reads the first pass's output.
           	    BeautySkinning.drawSecondGaussTexture(_GaussProgram, _GaussFrameBuffer1.getID(), _CameraTexture.getID(), 
                     GlProgram.mVertexLocation, GlProgram.mTextureCoord, (float)Math.sqrt(2)/_Crop.width(), (float)Math.sqrt(2) / _Crop.height(),
                     _Crop.width(), _Crop.height());
	            BeautySkinning.drawSecondGaussTexture(_GaussProgram, _GaussFrameBuffer2.getID(), _GaussTexture1.getID(), 
	                     GlProgram.mVertexLocation, GlProgram.mTextureCoord, (float)Math.sqrt(2)/_Crop.width(), (float)Math.sqrt(2) / _Crop.height(),
	                     _Crop.width(), _Crop.height()); //after this two steps,_GaussTexture2 performs as a whole gauss effect
	            
	    		//reder screen draw
				_RenderOutput.beginFrame();
	            BeautySkinning.drawThirdSmoothLevelTexture(_SmoothProgram, _CameraTexture.getID(), _GaussTexture2.getID(), 
	            		 _SmoothTexture.getID(), GlProgram.mVertexLocation, GlProgram.mTextureCoord);
	            _RenderOutput.endFrame();
           }else{
           	    //draw Beauty
                beginFrame(_falconFrameBuffer.getID(), _Crop.width(), _Crop.height());

            if(beautyleval==0) {
            	// The low-cost program is built only once, on the first level-0 frame, and reused
            	// until unrealize.
            	if(_falconProgram_low_0 == null) {
                //低效美颜
            	_falconProgram_low_0 = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(0));}
            	BeautySkinning.drawfalconTexture(_falconProgram_low_0, _falconFrameBuffer.getID(), _CameraTexture.getID(),
					GlProgram.mVertexLocation, GlProgram.mTextureCoord,_PreviewWidth,_PreviewHeight, algoArrayValue, beautyleval,mBeautyStrength);
            }else {
            	//包含视频美颜以及拍照过程中的yuv美颜
            	if(_falconProgram == null){
            		// 宽或高大于1000的，走高效美颜接口风格
            		if(_Crop.width()>1000 || _Crop.height()>1000) {
						//高效美颜
						_falconProgram = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(2));
                    }
            		else
                        //标准美颜
					 	_falconProgram = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(1));
			}
				// With _falconProgram still null, a crop wider or taller than 1000 pixels builds
				// variant 2 and anything else variant 1; for example 1280x720 gives variant 2 and
				// 640x360 variant 1.
				Beauty.drawBeauty(_falconProgram, _falconFrameBuffer.getID(), _CameraTexture.getID(),
						GlProgram.mVertexLocation, GlProgram.mTextureCoord, mBeautyStrength);
            }

        	//reder screen draw
			_RenderOutput.beginFrame();
            // Presents the beauty result through _finalProgram; _falconFrameBuffer was bound and
            // cleared above before the beauty pass wrote into it.
            BeautySkinning.drawfinalTexture(_finalProgram, _falconTexture.getID(), GlProgram.mVertexLocation, GlProgram.mTextureCoord);
            _RenderOutput.endFrame();
           }
       }else{  //无美颜
		   //reder screen draw
		   falconLog.d("_Beautyoff");

		   _RenderOutput.beginFrame();
           // Draws the external camera texture straight to the output, skipping _CameraTexture
           // entirely.
           BeautySkinning.drawFirstCameraTexture(_CameraProgram, _InputTextureTarget, _InputTexture, GlProgram.getVertexArray(_PreviewWidth, _PreviewHeight), 
           	   GlProgram.mTextureCoord, _TextureTransform, GlProgram.getScaleTranslation(_Crop));
           _RenderOutput.endFrame();
       }
    }

    /**
     * Off-screen variant of the QUPAI chain used by chartlet: instead of drawing to screen, the
     * smoothing pass writes into quPaiFrameBuffer so the filter and sticker stages can follow.
     */
    private void drawQuPai(){
        BeautySkinning.drawSecondGaussTexture(_GaussProgram, _GaussFrameBuffer1.getID(), _CameraTexture.getID(), 
        		GlProgram.mVertexLocation, GlProgram.mTextureCoord, (float)Math.sqrt(2)/_Crop.width(), (float)Math.sqrt(2) / _Crop.height(),
                _Crop.width(), _Crop.height());
     BeautySkinning.drawSecondGaussTexture(_GaussProgram, _GaussFrameBuffer2.getID(), _GaussTexture1.getID(), 
     			GlProgram.mVertexLocation, GlProgram.mTextureCoord, (float)Math.sqrt(2)/_Crop.width(), (float)Math.sqrt(2) / _Crop.height(),
                _Crop.width(), _Crop.height());
     BeautySkinning.drawThirdSmoothLevelTexture(_SmoothProgram, quPaiFrameBuffer.getID(), _CameraTexture.getID(), 
            _GaussTexture2.getID(), _SmoothTexture.getID(), GlProgram.mVertexLocation, GlProgram.mTextureCoord, _Crop.width(),_Crop.height());
    }

    /**
     * Equivalent to draw2 with the identity matrix.
     */
    public void draw2(){
    	draw2(GlUtil.IDENTITY_MATRIX);
    }

	/**
	 * Re-presents the last beauty output without recomputing it, so with beauty on it relies on an
	 * earlier draw or chartlet having filled _GaussTexture2 or _falconTexture; with beauty off it
	 * draws the live camera afresh.
	 */
	public void draw2(float[] transform){
		falconLog.d("BeautyRender:draw2");
		_RenderOutput.beginFrame();

    	if(_BeautyOn){
    		if(shaderkind == BeautyRenderer.QUPAI)
    		{
               BeautySkinning.drawThirdSmoothLevelTexture(_SmoothProgram, _CameraTexture.getID(), _GaussTexture2.getID(),
                    _SmoothTexture.getID(), GlProgram.mVertexLocation, GlProgram.mTextureCoord, transform);
    		}else{
				// 美颜后输出
				BeautySkinning.drawfinalTexture(_finalProgram, _falconTexture.getID(), GlProgram.mVertexLocation, GlProgram.mTextureCoord, transform);
			}
    	}else{
			//直接输出--原始数据
			float[] mvp = GlProgram.getScaleTranslation(_Crop);
			float[] finalMatrix = new float[16];
			// finalMatrix = transform × crop matrix, so the crop scale-translation is applied to
			// vertices first and transform afterwards.
			Matrix.multiplyMM(finalMatrix, 0, transform, 0, mvp, 0);
			BeautySkinning.drawFirstCameraTexture(_CameraProgram, _InputTextureTarget, _InputTexture, GlProgram.getVertexArray(_PreviewWidth, _PreviewHeight),
					GlProgram.mTextureCoord, _TextureTransform, finalMatrix);
		}
        _RenderOutput.endFrame();
    }
    
    /**
     * Releases what realize, setInputSize and the lazy paths created, choosing by the current
     * shaderkind and bizType. Program references are nulled so later frames rebuild them, while
     * most texture fields keep their released objects until reallocated. Any exception is logged
     * and ends the remaining releases.
     */
    @Override
    public void unrealize(){

		falconLog.i("unrealize");
		try{
	    	// QUPAI resources are released here; quPaiBeautyTexture and quPaiFrameBuffer are
	    	// released but not nulled.
	    	if(this.shaderkind == BeautyRenderer.QUPAI)
		{
	    		if(_GaussTexture1!=null){
	    			_GaussTexture1.release();
	    		}
				falconLog.i("unrealize QUPAI1");
	    		if(_GaussFrameBuffer1!=null){
	    			_GaussFrameBuffer1.release();
	    		}
				if(_GaussTexture2!=null){
					_GaussTexture2.release();
    		}
				if(_SmoothTexture!=null){
    			_SmoothTexture.release();
    		}
				if(_GaussFrameBuffer2!=null){
    			_GaussFrameBuffer2.release();
    		}
				if(_SmoothProgram!=null){
    			_SmoothProgram.release();
					_SmoothProgram = null;
    		}
				if(_GaussProgram!=null){
					_GaussProgram.release();
					_GaussProgram = null;
	    		}
				_SmoothTexture = null;
	    		if(quPaiBeautyTexture!=null){
	    			quPaiBeautyTexture.release();
	    		}
				if(quPaiFrameBuffer!=null){
					quPaiFrameBuffer.release();
    		}
				falconLog.i("unrealize QUPAI11");
	    		
		}else{
			if(_falconProgram_low_0 != null){_falconProgram_low_0.release(); _falconProgram_low_0 = null;
				falconLog.i("unrealize             this._falconProgram_low_0.release();\n " );}
			}

			// These releases sit outside the if/else above, so they run for both shader kinds; the
			// null checks cover QUPAI, where realize never allocates _falconTexture but setPhoto
			// may.
			if(_falconTexture!=null){
	    			_falconTexture.release();
				falconLog.i("unrealize this._falconTexture.release();");
	    		}
			if(_falconFrameBuffer!=null){
					_falconFrameBuffer.release();
				falconLog.i("unrealize this._falconFrameBuffer.release();");
			}
			if(_falconProgram!=null){
					_falconProgram.release();
					_falconProgram = null;
				falconLog.i("unrealize  this._falconProgram.release();");
			}
			if(_finalProgram!=null)
	    	{
				_finalProgram.release();
			}
			if(this._CameraTexture!=null)
			{
				this._CameraTexture.release();
			}
		falconLog.i("unrealize this._CameraTexture.release();");
			if(this._CameraProgram!=null)
			{
				this._CameraProgram.release();
			}
		falconLog.i("unrealize  this._CameraProgram.release();");
			if(this._CameraFrameBuffer!=null)
			{
				this._CameraFrameBuffer.release();
			}
		falconLog.i("unrealize  this._CameraFrameBuffer.release();");
	    	{
	    		// Frees the TYPE_VIDEO-only buffers, the sticker programs and the material state,
	    		// so a following realize and setMaterialPath start without old stickers.
	    		if(bizType == TYPE_VIDEO){
					falconLog.i("unrealize Type_Video release() begin");
	    			if(basefilterTexture!=null){
	    				basefilterTexture.release();
	    			}
					if(basefilterBuffer!=null){
	    				basefilterBuffer.release();
	    			}
					if(basefilterProgram!=null){
	    				basefilterProgram.release();
	    			}
					for(int i=0;i<3;i++){				
						if(rotTextures[i]!=null){
                           rotTextures[i].release();
                        }
                        if(rotBuffers[i]!=null){
                           rotBuffers[i].release();
                        }
					}
					if(this.tietuTexture!=null){
	    				this.tietuTexture.release();
	    			}
					if(this.tietuFrameBuffer!=null){
	    				this.tietuFrameBuffer.release();
	    			}
					if(this.tietuProgram!=null){
	    				tietuProgram.release();
	    				tietuProgram = null;
	    			}
					if(this.tietuProgramfinal!=null){
	    				tietuProgramfinal.release();
	    				tietuProgramfinal = null;
	    			}
					// Clearing the flag stops tracking in setYUVFrame until a new face material is
					// parsed.
					_needFaceWaterMark = false;
					if(sucaiManager!=null){
	    				sucaiManager.releaseWholeArray();
	    			}
					falconLog.i("unrealize Type_Video release() end");

					if(this.saveTexture!=null){
	    				this.saveTexture.release();
	    				this.saveTexture = null;
						falconLog.i("unrealize saveTexture.release()");
	    			}
					if(this.saveTextureFrameBuffer!=null){
	    				this.saveTextureFrameBuffer.release();
	    				this.saveTextureFrameBuffer = null;
						falconLog.i("unrealize saveTextureFrameBuffer.release()");
	    			}
					if (this.firstTempTexture!=null){
						this.firstTempTexture.release();
						falconLog.i("unrealize firstTempTexture.release()");
					}
					if (this.secondTempTexture!=null){
						this.secondTempTexture.release();
						falconLog.i("unrealize secondTempTexture.release()");
					}
					if (this.thirdTempTexture!=null){
						this.thirdTempTexture.release();
						falconLog.i("unrealize thirdTempTexture.release()");
					}

					// Dropping the tracker makes the next TYPE_VIDEO setYUVFrame create and
					// initialise a new one at that frame's size.
					_faceWaterMark = null;
	    		}
				if(texture_temp != null){
					texture_temp.release();
					falconLog.i("unrealize texture_temp.release()");
				}
				if(texture_temp != null){
					texture_temp.release();
					falconLog.i("unrealize texture_temp.release()");
				}
	    	}
		} catch (Exception e){
			falconLog.e("unrealize:"+e.toString());
		}

    }
    
    /**
     * The requested value is overridden to false on releases starting with "4.0", "4.1" or "4.2",
     * so beauty stays off there even though realize picked QUPAI for those versions.
     */
    public void setBeautyOn(boolean on)
    {
        synchronized (this) {
    		falconLog.d("setBeautyOn:"+on);
    	    _BeautyOn = on;
    	    	//如果android版本是4.0-4.2则没有美颜版本
    	    	try{
    				String prop = android.os.Build.VERSION.RELEASE;
    				if( prop.startsWith("4.1") || prop.startsWith("4.0")
    						|| prop.startsWith("4.2")   ){
    					falconLog.i("低版本" + prop);
    					 _BeautyOn = false;
    				}

    			}catch (Exception e){
    				falconLog.e(e.getMessage());
    			}

			// Arms the 30-frame timing in chartlet; countFrameNum is not reset here, so timing
			// only covers the first 30 measured frames of the renderer's life.
			if(_BeautyOn)
				calcFrameing = true;		// 测试平均帧时间
		}

    }

    /**
     * Maps the integer to a 0.01 scale: 50 becomes 0.5 and 100 becomes 1.0, with no clamping; the
     * initial strength is 1.
     */
    public void setBeautyStrength(int value){
    	falconLog.i("BeautyRenderer.setBeautyStrength:"+value);
    	mBeautyStrength = 0.01f * value;
    }
    
    /**
     * Takes effect on the next beauty pass; 0 switches to the low-cost shader.
     */
    public void setBeautyLeval(int level)
    {
    	falconLog.i("setBeautyLeval:"+level);
    	beautyleval = level;
    }

	/**
	 * Shared by filter types 1, 2, 3 and 7. On a filter change it rebuilds basefilterProgram from
	 * filterShader and loads rid as lookup slot 0; each frame it renders firstTempTexture through
	 * the lookup into basefilterTexture. If the lookup failed to load, the stage passes
	 * firstTempTexture through.
	 */
	private void perpareCommonFilter(String filterShader, int rid){
		if(hasChangeFilter){
			hasChangeFilter = false;
			if(basefilterProgram!=null)
				basefilterProgram.release();
            // Passes positions through and forwards texture coordinates, so the filter pass is a
            // full-frame copy whose colour comes only from the fragment shader.
            String lBasicVertexShader = " attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n" +
					" varying highp vec2 textureCoordinate;\n \n" +
					" void main()\n" +
					" {\n" +
					"     gl_Position = position;\n" +
					"     textureCoordinate = inputTextureCoordinate.xy;\n" +
					" }";
           basefilterProgram = new GlProgram(lBasicVertexShader, filterShader );			
		    tempTexture = null;
            tempTexture = bitmap2Texture0(rid);
            // Only a loaded texture fills slot 0; on failure the slot stays -1 from the reset in
            // drawFilter_falcon and the draw below is skipped.
            if(tempTexture != null){
               filterMapTextures.add(tempTexture);
               inputTextureHandles[0] = tempTexture.getID();
            }
		}
		//draw common filter
	    if(inputTextureHandles[0] != -1){
        	// Writes into basefilterBuffer, which exists only for TYPE_VIDEO, and makes
        	// basefilterTexture the stage output.
        	CommonFilter.drawCommonFilter(basefilterProgram, basefilterBuffer.getID(),firstTempTexture.getID(),
				GlProgram.mVertexLocation, GlProgram.mTextureCoord, inputTextureHandles);
        	this.secondTempTexture = basefilterTexture;
        }else{
        	this.secondTempTexture = this.firstTempTexture;
        }
	}

	/**
	 * LOMO uses two lookups, the colour map in slot 0 and the vignette map in slot 1; both must
	 * load or the stage passes its input through.
	 */
	private void prepareLomoFilter(){
		if(hasChangeFilter){
			hasChangeFilter = false;
			if(basefilterProgram!=null)
                 basefilterProgram.release();            
                String lBasicVertexShader = " attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n" +
							" varying highp vec2 textureCoordinate;\n \n" +
							" void main()\n" +
							" {\n" +
							"     gl_Position = position;\n" +
							"     textureCoordinate = inputTextureCoordinate.xy;\n" +
							" }";
                basefilterProgram = new GlProgram(lBasicVertexShader, LomoFilter.FILTER_LOMO_SHADER ); 
                tempTexture = bitmap2Texture0(R.drawable.lomomap_new);
                if(tempTexture != null){
                   filterMapTextures.add(tempTexture);
                   inputTextureHandles[0] = tempTexture.getID();
                }
                tempTexture = bitmap2Texture0(R.drawable.vignette_map);
                if(tempTexture != null){
                   filterMapTextures.add(tempTexture);
                   inputTextureHandles[1] = tempTexture.getID();
                }
		}
        //draw LOMO filter
		falconLog.d("LOMO filter");
        if(inputTextureHandles[0] != -1 && inputTextureHandles[1] != -1){
        	LomoFilter.drawLomoFilter(basefilterProgram, basefilterBuffer.getID(),firstTempTexture.getID(),
				GlProgram.mVertexLocation, GlProgram.mTextureCoord, inputTextureHandles);
        	this.secondTempTexture = basefilterTexture;
        }else{
        	this.secondTempTexture = this.firstTempTexture;
        }		
	}
	/**
	 * Walden looks up each channel in its own row of the colour map, then adjusts each channel
	 * through the vignette map indexed by distance from the centre, and finally mixes 60% filtered
	 * with 40% original.
	 */
	private void prepareWalenFilter(){
		falconLog.d("WALDEN filter");
		//draw walden filter
		if(hasChangeFilter){
			hasChangeFilter = false;
			if(basefilterProgram!=null)
                 basefilterProgram.release();            
                String lBasicVertexShader = " attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n" +
							" varying highp vec2 textureCoordinate;\n \n" +
							" void main()\n" +
							" {\n" +
							"     gl_Position = position;\n" +
							"     textureCoordinate = inputTextureCoordinate.xy;\n" +
							" }";
                // d is the squared distance from the centre in the range -1..1: 0 at the image
                // centre and 1 at the middle of an edge, and it selects the vignette column for
                // each channel lookup.
                String WALDEN_SHADER = " precision mediump float;\n" +
						" \n" +
						" varying mediump vec2 textureCoordinate;\n"+
								"\n"+
						" uniform sampler2D inputImageTexture;\n" +
						" uniform sampler2D inputImageTexture2; //map\n" +
						" uniform sampler2D inputImageTexture3; //vigMap\n" +
						" \n" +
						" void main()\n" +
						"{\n" +
						"    vec4 originColor = texture2D(inputImageTexture, textureCoordinate);\n" +
						"    vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
						"    texel = vec3(\n" +
						"                 texture2D(inputImageTexture2, vec2(texel.r, .16666)).r,\n" +
						"                 texture2D(inputImageTexture2, vec2(texel.g, .5)).g,\n" +
						"                 texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n" +
						"    \n" +
						"    vec2 tc = (2.0 * textureCoordinate) - vec2(1.0);\n" +
						"    float d = dot(tc, tc);\n" +
						"    vec2 lookup = vec2(d, texel.r);\n" +
						"    texel.r = texture2D(inputImageTexture3, lookup).r;\n" +
						"    lookup.y = texel.g;\n" +
						"    texel.g = texture2D(inputImageTexture3, lookup).g;\n" +
						"    lookup.y = texel.b;\n" +
						"    texel.b\t= texture2D(inputImageTexture3, lookup).b;\n" +
						"    \n" +
						"    texel.rgb = mix(originColor.rgb, texel.rgb, 0.6);\n"+
						"\n" +
						"    gl_FragColor = vec4(texel, 1.0);\n" +
						"}";
                basefilterProgram = new GlProgram(lBasicVertexShader, WALDEN_SHADER ); 
                tempTexture = bitmap2Texture0(R.drawable.walden_map);
                if(tempTexture != null){
                   filterMapTextures.add(tempTexture);
                   inputTextureHandles[0] = tempTexture.getID();
                }
                tempTexture = bitmap2Texture0(R.drawable.vignette_map);
                if(tempTexture != null){
                   filterMapTextures.add(tempTexture);
                   inputTextureHandles[1] = tempTexture.getID();
                }
		}
        if(inputTextureHandles[0] != -1 && inputTextureHandles[1] != -1){
        	WaldenFilter.drawWaldenFilter(basefilterProgram, basefilterBuffer.getID(),firstTempTexture.getID(),
				GlProgram.mVertexLocation, GlProgram.mTextureCoord, inputTextureHandles);
        	this.secondTempTexture = basefilterTexture;
        }else{
        	this.secondTempTexture = this.firstTempTexture;
        }	
	}

	/**
	 * The lookup comes from FilterColorManager rather than resources and is not added to
	 * filterMapTextures, so a filter change does not release it here.
	 */
	private void prepareCoolFilter(){
		falconLog.d("COOL filter");
		//draw COOL filter
		if(hasChangeFilter){
			hasChangeFilter = false;
			if(basefilterProgram!=null)
                 basefilterProgram.release();
                String lBasicVertexShader = " attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n" +
							" varying highp vec2 textureCoordinate;\n \n" +
							" void main()\n" +
							" {\n" +
							"     gl_Position = position;\n" +
							"     textureCoordinate = inputTextureCoordinate.xy;\n" +
							" }";
                // Curve through rgb, level through alpha, then x*1.25-0.12549, then 54.9% of the
                // original is blended back; a filtered 0.5 becomes 0.49951, and with an original
                // of 0.8 the output is about 0.6645.
                String BROWN_SHADER = " varying highp vec2 textureCoordinate;\n" +
						" precision highp float;\n" +
						" \n" +
						" uniform sampler2D inputImageTexture;\n" +
						" uniform sampler2D inputImageTexture2;\n" +
						" \n" +
						" void main()\n" +
						"{\n" +
						"    lowp vec4 textureColor;\n" +
						"    lowp vec4 textureColorOri;\n" +
						"    \n" +
						"    float xCoordinate = textureCoordinate.x;\n" +
						"    float yCoordinate = textureCoordinate.y;\n" +
						"    \n" +
						"    highp float redCurveValue;\n" +
						"    highp float greenCurveValue;\n" +
						"    highp float blueCurveValue;\n" +
						"    \n" +
						"    textureColor = texture2D( inputImageTexture, vec2(xCoordinate, yCoordinate));\n" +
						"    textureColorOri = textureColor;\n" +
						"    // step1 curve\n" +
						"    redCurveValue = texture2D(inputImageTexture2, vec2(textureColor.r, 0.0)).r;\n" +
						"    greenCurveValue = texture2D(inputImageTexture2, vec2(textureColor.g, 0.0)).g;\n" +
						"    blueCurveValue = texture2D(inputImageTexture2, vec2(textureColor.b, 0.0)).b;\n" +
						"    // step2 level\n" +
						"    redCurveValue = texture2D(inputImageTexture2, vec2(redCurveValue, 0.0)).a;\n" +
						"    greenCurveValue = texture2D(inputImageTexture2, vec2(greenCurveValue, 0.0)).a;\n" +
						"    blueCurveValue = texture2D(inputImageTexture2, vec2(blueCurveValue, 0.0)).a;\n" +
						"    // step3 brightness/constrast adjust\n" +
						"    redCurveValue = redCurveValue * 1.25 - 0.12549;\n" +
						"    greenCurveValue = greenCurveValue * 1.25 - 0.12549;\n" +
						"    blueCurveValue = blueCurveValue * 1.25 - 0.12549;\n" +
						"    //redCurveValue = (((redCurveValue) > (1.0)) ? (1.0) : (((redCurveValue) < (0.0)) ? (0.0) : (redCurveValue)));\n" +
						"    //greenCurveValue = (((greenCurveValue) > (1.0)) ? (1.0) : (((greenCurveValue) < (0.0)) ? (0.0) : (greenCurveValue)));\n" +
						"    //blueCurveValue = (((blueCurveValue) > (1.0)) ? (1.0) : (((blueCurveValue) < (0.0)) ? (0.0) : (blueCurveValue)));\n"+
						"    // step4 normal blending with original\n"+
						"    textureColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, 1.0);\n"+
						"    textureColor = (textureColorOri - textureColor) * 0.549 + textureColor;\n"+
						"    \n" +
						"    gl_FragColor = vec4(textureColor.r, textureColor.g, textureColor.b, 1.0);\n" +
						"}";
				basefilterProgram = new GlProgram(lBasicVertexShader, BROWN_SHADER);
                tempTexture = FilterColorManager.getCoolTexture();
                if(tempTexture != null){
					inputTextureHandles[0] = tempTexture.getID();
				}
		}
		if(inputTextureHandles[0] != -1 ){
			CoolFilter.drawCoolFilter(basefilterProgram, basefilterBuffer.getID(), firstTempTexture.getID(),
					GlProgram.mVertexLocation, GlProgram.mTextureCoord, inputTextureHandles);
			this.secondTempTexture = basefilterTexture;
		}else{
			this.secondTempTexture = this.firstTempTexture;
		}
	}

	/**
	 * Gray converts to a weighted luminance and maps it through one row of the inkwell lookup,
	 * writing the same value to all three channels with full alpha.
	 */
	private void prepareGrayfilter(){
		//draw GRAY filter
		if(hasChangeFilter){
			hasChangeFilter = false;
			if(basefilterProgram!=null)
                 basefilterProgram.release();
                String lBasicVertexShader = " attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n" +
							" varying highp vec2 textureCoordinate;\n \n" +
							" void main()\n" +
							" {\n" +
							"     gl_Position = position;\n" +
							"     textureCoordinate = inputTextureCoordinate.xy;\n" +
							" }";
                // With colour (1.0, 0.5, 0.0) the weighted gray is 0.3 + 0.3 + 0.0 = 0.6, which
                // then selects the lookup column.
                String GRAY_SHADER = "" +
                        "precision lowp float;\n" +
                        "    varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "    uniform sampler2D inputImageTexture;\n" +
                        "    uniform sampler2D inputImageTexture2;\n" +
                        "\n" +
                        "    void main()\n" +
                        "    {\n" +
                        "        vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                        "\n" +
                        "        float gray = dot(vec3(0.3, 0.6, 0.1), color);\n" +
                        "\n" +
                        "        float mapped_gray = texture2D(inputImageTexture2, vec2(gray, .16666)).r;\n" +
                        "        gl_FragColor = vec4(mapped_gray, mapped_gray, mapped_gray, 1.0);\n" +
                        "    }";
                basefilterProgram = new GlProgram(lBasicVertexShader, GRAY_SHADER);
                // Loads into texture_temp rather than the shared tempTexture; the reference is
                // nulled by drawFilter_falcon when the filter changes.
                texture_temp = bitmap2Texture0(R.drawable.inkwellmap);
                if (texture_temp != null) {
                    filterMapTextures.add(texture_temp);
                    inputTextureHandles[0] = texture_temp.getID();
                }
            }
        if(inputTextureHandles[0] != -1){
        	GrayFilter.drawGrayFilter1(basefilterProgram, basefilterBuffer.getID(),firstTempTexture.getID(),
				GlProgram.mVertexLocation, GlProgram.mTextureCoord, inputTextureHandles);
        	this.secondTempTexture = basefilterTexture;
        }else{
			this.secondTempTexture = this.firstTempTexture;
		}
	}


	/**
	 * Dispatches the filter stage by type: 1, 2, 3 and 7 through perpareCommonFilter with
	 * different shaders and maps, 4 LOMO, 5 Walden, 6 Cool and 8 Gray; any other value passes
	 * firstTempTexture through.
	 */
	private void drawFilter_falcon(int filterType) {
		falconLog.d("drawFilter_falcon:"+filterType);
		// Releases every owned lookup texture and resets all five handle slots before the selected
		// prepare method reloads; for a type outside 1–8 no prepare method runs, so the flag stays
		// true.
		if(hasChangeFilter){
			falconLog.d("drawFilter_falcon:hasChangeFilter");
			for(int i=0;i<filterMapTextures.size();i++){
				((GlTexture)filterMapTextures.get(i)).release();
			}
			filterMapTextures.clear();
			texture_temp = null;
			inputTextureHandles[0] = -1;
			inputTextureHandles[1] = -1;
			inputTextureHandles[2] = -1;
			inputTextureHandles[3] = -1;
			inputTextureHandles[4] = -1;
		}
		//draw filters
		switch (filterType){
			// Per-channel lookup at row 0.5 of the map: each channel's own value picks the column
			// and only that channel of the sample is kept.
			case 1:
                //Charm
                String lFilterMapShaderCharm ="precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "vec4 value = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "float r = texture2D(inputImageTexture2, vec2(value.r, 0.5)).r;\n" +
                        "float g = texture2D(inputImageTexture2, vec2(value.g, 0.5)).g;\n" +
                        "float b = texture2D(inputImageTexture2, vec2(value.b, 0.5)).b;\n" +
                        "gl_FragColor = vec4(r,g,b,1.0);\n" +
                        "}";
                perpareCommonFilter(lFilterMapShaderCharm, R.drawable.charmcolor);
				break;
            // Converts RGB to XYZ-style coordinates, derives a lightness and a chroma term and
            // converts back with clamping, passes each channel through the orange map, then
            // subtracts two selective-colour shifts for the cyan and blue ranges.
            case 2:
                //orange
                String lFilterMapShaderOrange ="  precision highp float;\n" +
                        "  varying highp vec2 textureCoordinate; \n" +
                        "  uniform sampler2D inputImageTexture;  \n" +
                        "  uniform sampler2D inputImageTexture2;  \n" +
                        "  vec4 MTSelectiveColor(vec4 baseColor,float iMin, float iMid, float iMax, vec4 disCMY, float Cv, float Mv, float Yv,int nIndex)   \n" +
                        "  {\n" +
                        "  int isDo = 0;    \n" +
                        "  float iLim;\n" +
                        "  if (nIndex == 1)//red     \n" +
                        "  {\n" +
                        "  if ((baseColor.r>baseColor.g)&&(baseColor.r>baseColor.b))\n" +
                        "  {   \n" +
                        "  isDo = 1;    \n" +
                        "  iLim=(iMax-iMid);\n" +
                        "  }     \n" +
                        "  }     \n" +
                        "  else if (nIndex == 3 )//blue     \n" +
                        "  {        \n" +
                        "  if ((baseColor.b>baseColor.g)&&(baseColor.b>baseColor.r))\n" +
                        "  {    \n" +
                        "  isDo = 1;    \n" +
                        "  iLim=(iMax-iMid);        \n" +
                        "  }  \n" +
                        "  }     \n" +
                        "  else if (nIndex == 4)//yello    \n" +
                        "  {\n" +
                        "  if ((baseColor.b<baseColor.g)&&(baseColor.b<baseColor.r))\n" +
                        "  {   \n" +
                        "  isDo = 1;    \n" +
                        "  iLim = (iMid-iMin);\n" +
                        "  }     \n" +
                        "  }     \n" +
                        "  else if(nIndex == 5)//cyan     \n" +
                        "  {\n" +
                        "  if ((baseColor.r<baseColor.g)&&(baseColor.r<baseColor.b))        \n" +
                        "  {    \n" +
                        "  isDo = 1;   \n" +
                        "  iLim=iMid-iMin; \n" +
                        "  }     \n" +
                        "  }     \n" +
                        "  else if (nIndex == 7) //white    \n" +
                        "  {\n" +
                        "  if ((baseColor.r>0.5)&&(baseColor.g>0.5)&&(baseColor.b>0.5))\n" +
                        "  {    \n" +
                        "  isDo = 1;    \n" +
                        "  iLim=(iMin-0.5)*2.0;\n" +
                        "  }     \n" +
                        "  }     \n" +
                        "  if (isDo == 1)     \n" +
                        "  {\n" +
                        "  float nTotal = iLim;\n" +
                        "  //follow is same\n" +
                        "  float iInc;\n" +
                        "  float iDec;\n" +
                        "  float iValue;\n" +
                        "  if (Cv!=0.0)       \n" +
                        "  {  \n" +
                        "  iInc=(iLim*baseColor.r);   \n" +
                        "  iDec=nTotal-iInc;   \n" +
                        "  if (baseColor.r>0.5)       \n" +
                        "  iInc=iDec;    \n" +
                        "  iValue=Cv>0.0?(iInc*Cv):(iDec*Cv);\n" +
                        "  disCMY.r += iValue;\n" +
                        "  }        \n" +
                        "  if (Mv!=0.0) \n" +
                        "  {   \n" +
                        "  iInc=(iLim*baseColor.g);  \n" +
                        "  iDec=nTotal-iInc;    \n" +
                        "  if (baseColor.g>0.5)        \n" +
                        "  iInc=iDec;   \n" +
                        "  iValue=Mv>0.0?(iInc*Mv):(iDec*Mv);   \n" +
                        "  disCMY.g += iValue;\n" +
                        "  }\n" +
                        "  if (Yv!=0.0)    \n" +
                        "  { \n" +
                        "  iInc=iLim*baseColor.b;    \n" +
                        "  iDec=nTotal-iInc;       \n" +
                        "  if (baseColor.b>0.5)        \n" +
                        "  iInc=iDec;  \n" +
                        "  iValue=Yv>0.0?(iInc*Yv):(iDec*Yv);   \n" +
                        "  disCMY.b += iValue;        \n" +
                        "  }    \n" +
                        "  }    \n" +
                        "  return disCMY;   \n" +
                        "  }  \n" +
                        "  vec4 ABaoColor(vec4 oral) \n" +
                        "  {     \n" +
                        "  float fL;\n" +
                        "  float fA;\n" +
                        "  float fBLab;  \n" +
                        "  float fR = oral.r;\n" +
                        "  float fG = oral.g;\n" +
                        "  float fB = oral.b;      \n" +
                        "  float fX = 0.431 * fR + 0.342 * fG + 0.178 * fB;   \n" +
                        "  float fY = 0.222 * fR + 0.707 * fG + 0.071 * fB;    \n" +
                        "  float fZ = 0.020 * fR + 0.130 * fG + 0.939 * fB;        \n" +
                        "  float tx = fX / 0.951;float ty = fY;float tz = fZ / 1.089;    \n" +
                        "  float fTx;float fTy;float fTz;float fLight;  \n" +
                        "  if (ty > 0.008856)      \n" +
                        "  {   \n" +
                        "  fTy = pow(ty, 0.333333);\n" +
                        "  fLight = 116.0 * fTy - 16.0;    \n" +
                        "  }      else\n" +
                        "  {\n" +
                        "  fTy = 7.78 * ty + 0.137931;      \n" +
                        "  fLight = 903.3 * ty;    \n" +
                        "  }   \n" +
                        "  fTx = (tx > 0.008856) ? pow(tx, 0.333333) : 7.78 * tx + 0.137931;    \n" +
                        "  fTz = (tz > 0.008856) ? pow(tz, 0.333333) : 7.78 * tz + 0.137931;     \n" +
                        "  fL = fLight * 1.0038;     \n" +
                        "  fA = (fTx - fTy) * 500.0 ;   \n" +
                        "  fBLab = fA;  \n" +
                        "  float fHa;float fHb;float fSqyyn;   \n" +
                        "  float fP = (fL + 16.0) / 116.0;        \n" +
                        "  float fYyn = fP * fP * fP;        \n" +
                        "  if (fYyn > 0.008856)     \n" +
                        "  {\n" +
                        "  fY = fYyn;\n" +
                        "  fHa = (fP + fA / 500.0);    \n" +
                        "  fX = 0.951 * fHa * fHa * fHa;    \n" +
                        "  fHb = (fP - fBLab / 200.0);   \n" +
                        "  fZ = 1.089 * fHb * fHb * fHb;   \n" +
                        "  }     \n" +
                        "  else   \n" +
                        "  {\n" +
                        "  fY = fL / 903.3;  \n" +
                        "  fSqyyn = pow(fL / 903.3, 0.333333);    \n" +
                        "  fHa = fA / 500.0 / 7.787 + fSqyyn; \n" +
                        "  fX = 0.951 * fHa * fHa * fHa;      \n" +
                        "  fHb = fSqyyn - fBLab /200. / 7.787;\n" +
                        "  fZ = 1.089 * fHb * fHb * fHb; \n" +
                        "  }  \n" +
                        "  fR =  3.063 * fX - 1.393 * fY - 0.476 * fZ;    \n" +
                        "  fG = -0.969 * fX + 1.876 * fY + 0.042 * fZ;       \n" +
                        "  fB  =  0.068 * fX - 0.229 * fY + 1.069 * fZ;  \n" +
                        "  fR = max(0.0, min(1.0, fR));     \n" +
                        "  fG = max(0.0, min(1.0, fG));     \n" +
                        "  fB = max(0.0, min(1.0, fB));  \n" +
                        "  oral.r = fR;  \n" +
                        "  oral.g = fG; \n" +
                        "  oral.b = fB;  \n" +
                        "  oral.r = texture2D( inputImageTexture2, vec2(oral.r,0.5)).r;  \n" +
                        "  oral.g = texture2D( inputImageTexture2, vec2(oral.g,0.5)).g;   \n" +
                        "  oral.b = texture2D( inputImageTexture2, vec2(oral.b,0.5)).b;       \n" +
                        "  mediump vec4 disCMY;    \n" +
                        "  mediump vec4 baseColor;       \n" +
                        "  mediump float iMin;        \n" +
                        "  mediump float iMid;    \n" +
                        "  mediump float iMax;  \n" +
                        "  mediump float isRelative;\n" +
                        "  baseColor= oral;    \n" +
                        "  disCMY=vec4(0.0);  \n" +
                        "  iMin=min(baseColor.r,min(baseColor.g,baseColor.b));\n" +
                        "  iMax=max(baseColor.r,max(baseColor.g,baseColor.b)); \n" +
                        "  iMid=iMin;   \n" +
                        "  if ((baseColor.r>iMin)&&(baseColor.r<iMax)) iMid=baseColor.r;     \n" +
                        "  else     \n" +
                        "  if ((baseColor.g>iMin)&&(baseColor.g<iMax)) iMid=baseColor.g;      \n" +
                        "  else    \n" +
                        "  if ((baseColor.b>iMin)&&(baseColor.b<iMax)) iMid=baseColor.b;  \n" +
                        "  disCMY=MTSelectiveColor(baseColor,iMin,iMid,iMax,disCMY,0.0,0.0,0.5,5);\n" +
                        "  disCMY=MTSelectiveColor(baseColor,iMin,iMid,iMax,disCMY,0.0,-1.0,1.0,3);   \n" +
                        "  oral.r=clamp(baseColor.r-disCMY.x,0.0,1.0);\n" +
                        "  oral.g=clamp(baseColor.g-disCMY.y,0.0,1.0); \n" +
                        "  oral.b=clamp(baseColor.b-disCMY.z,0.0,1.0);\n" +
                        "  return oral;  } \n" +
                        "  void main()  {\n" +
                        "  mediump vec4 oralData =texture2D(inputImageTexture, textureCoordinate);   \n" +
                        "  oralData = ABaoColor(oralData);    \n" +
                        "  gl_FragColor = oralData;    \n" +
                        "  }\n";

                perpareCommonFilter(lFilterMapShaderOrange, R.drawable.orangecolor);
                break;

            // Same shader as type 1; only the lookup map differs.
            case 3:
                //SUNSHINE
                String lFilterMapShaderSunshine = "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "vec4 value = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "float r = texture2D(inputImageTexture2, vec2(value.r, 0.5)).r;\n" +
                        "float g = texture2D(inputImageTexture2, vec2(value.g, 0.5)).g;\n" +
                        "float b = texture2D(inputImageTexture2, vec2(value.b, 0.5)).b;\n" +
                        "gl_FragColor = vec4(r,g,b,1.0);\n" +
                        "}";
                perpareCommonFilter(lFilterMapShaderSunshine, R.drawable.sunshinecolor);
				break;
			case 4:
				prepareLomoFilter();
				break;
			case 5:
				prepareWalenFilter();
				break;
			case 6:
                prepareCoolFilter();
				break;
            // Same per-channel lookup shader again, this time with the ice map.
            case 7:
                //ICE
                String lFilterMapShaderIce = "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "vec4 value = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "float r = texture2D(inputImageTexture2, vec2(value.r, 0.5)).r;\n" +
                        "float g = texture2D(inputImageTexture2, vec2(value.g, 0.5)).g;\n" +
                        "float b = texture2D(inputImageTexture2, vec2(value.b, 0.5)).b;\n" +
                        "gl_FragColor = vec4(r,g,b,1.0);\n" +
                        "}";

                perpareCommonFilter(lFilterMapShaderIce, R.drawable.icecolor);
                break;
			case 8:
                prepareGrayfilter();
                break;
            // Types outside 1–8, including 0, leave the image unchanged.
            default:
            	secondTempTexture = firstTempTexture;
                break;
        }
	}

	private boolean needFaceWaterMark(){
		return _needFaceWaterMark;
	}

	/**
	 * Folder prefix of the current material; parseConfigFile appends "FalconPara.txt" directly, so
	 * the path needs its trailing separator.
	 */
	private String lastSucaiPath = "";
	
	/**
	 * A null or empty path clears hasMaterial; otherwise the config is parsed and hasMaterial
	 * follows whether parsing produced a list, which is null when the config file yields no array.
	 */
	public void setMaterialPath(String path){
		falconLog.i("setMaterialPath："+path);
		// Sends NO_NEED_FACE when the material is cleared while the previous one needed faces;
		// falconCallback must be set for this.
		if(needFaceWaterMark() && (path==null||"".equals(path))){
			falconCallback.onResult(FalconErrorCodes.NO_NEED_FACE);
		}

		lastSucaiPath = path;

		// The first non-empty path sends one stepInWaterMark seed for the renderer's lifetime.
		if(lastSucaiPath != null && !lastSucaiPath.equals("")){
			if(hasSeedWaterMark == false){
				hasSeedWaterMark = true;
				falconLog.seed(this.className,"stepInWaterMark");
				falconLog.i( this.className + ":stepInWaterMark");
			}
			parseConfigFile(lastSucaiPath, _AssetManager);
			if(configParamArray!=null){
				sucaiManager.set(configParamArray, path);
				hasMaterial = true;
			}else{
				hasMaterial = false;
			}
		}else{
			hasMaterial = false;
		}
	}

	/***
	 * 目的：本地图片，需要释放本地的gltexture
	 */
	public void setPhoto(Bitmap bitmap){
		// Runs the beauty, filter and sticker chain on a still bitmap synchronously on the GL
		// thread and returns the result through onBitmapResult; with no effect enabled the input
		// bitmap is returned untouched and processPhoto stays set.
		falconLog.i("setPhoto:"+bitmap.getWidth()+","+bitmap.getHeight());
		processPhoto = true;
		
		/*
		 * 判断是否设置了美颜、滤镜或素材，如若没有，直接返回bitmap；
		 * 只有设置了，才走下面的流程
		 */
		
		if(_BeautyOn || filterType>0 || hasMaterial)
		{
			
		}else{
			falconLog.i("setphoto: 没有任何特效处理直接返回");
			falconCallback.onBitmapResult(bitmap);
            return;
		}
		// A 1080x1920 portrait gives photoW 1920 and photoH 1080, while the crop below becomes
		// 1080x1920.
		int yuvW = bitmap.getWidth();
		int yuvH = bitmap.getHeight();
		if(yuvW > yuvH){
			this.photoW = yuvW;
			this.photoH = yuvH;
		}else{
			this.photoW = yuvH;
			this.photoH = yuvW;
		}
		
		// Reused face points are multiplied by these factors; 1 leaves them as the tracker
		// produced them.
		ratioW = 1.0f;
		ratioH = 1.0f;
		ratioW = 1.0f;
		ratioH = 1.0f;
		falconLog.d("setphoto: rationH,rationW:"+ratioH+","+ratioW);


		//用当前图片宽高作为输入
		this.setInputSize(yuvW,yuvH,new Rect(0,0,yuvW,yuvH));
        // Reallocated on every call and released at the end of both the success and the failure
        // path.
        bitmapTexture = new GlTexture(bitmap);

		// Face detection for the photo uses the rotation of the last preview frame.
		if(needFaceWaterMark() && faceAlgoValid && configParamArray != null && configParamArray.size() > 0){
			_faceWaterMark.bitmapProcess(bitmap,curRotation,fPoint, 960,540);
		}

		// Any exception in the chain returns the original bitmap instead of a partial result.
		try{
			//美颜
			if(this.shaderkind == BeautyRenderer.QUPAI)
			{
				// realize does not allocate _falconTexture on the QUPAI path, so the photo path
				// creates one at bitmap size; unrealize releases it on either path.
				if(this._falconFrameBuffer!=null){
					this._falconFrameBuffer.release();
				}
				if(this._falconTexture!=null){
					this._falconTexture.release();
				}
				this._falconTexture = new GlTexture(GLES20.GL_TEXTURE_2D, yuvW, yuvH);
				this._falconFrameBuffer = new GlFrameBuffer(_falconTexture.getID());
			}
			// The beauty target is bound and cleared even with beauty off; filter and sticker
			// passes then bind their own framebuffers.
			beginFrame(this._falconFrameBuffer.getID(), yuvW, yuvH);
			// Same size rule as the preview: a side above 1000 picks variant 2, so the 1080x1920
			// example builds variant 2 if no program is cached yet.
			if(this._falconProgram == null){
				// 宽或高大于1000的，走高效美颜接口风格
				if(yuvW>1000 || yuvH > 1000){
					//高效美颜
					this._falconProgram = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(2));
				}
				else
					 this._falconProgram = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(1));
			}
            // Without beauty the uploaded bitmap itself is the stage input, so filters read it
            // directly.
            if(_BeautyOn)
            {
            	Beauty.drawBeauty(this._falconProgram,this._falconFrameBuffer.getID(), bitmapTexture.getID(),
            			GlProgram.mVertexLocation, GlProgram.mTextureCoord, mBeautyStrength);
            	firstTempTexture = this._falconTexture;
            }
            else{
            	firstTempTexture = bitmapTexture;
            }

			//执行滤镜
			try {
				// A filter failure is logged and the unfiltered stage output is used instead.
				if(filterType > 0){
					drawFilter_falcon(filterType);
					falconLog.seed(this.className,"filterType:"+filterType);
					falconLog.i("BeautyRenderer pic filterType:"+filterType);
				}else{
					secondTempTexture = firstTempTexture;
				}
			} catch (Exception e) {
				falconLog.e(e.toString());
				secondTempTexture = firstTempTexture;
			}

			//执行贴图
			if(hasMaterial && faceAlgoValid){
				// Stickers need both a parsed material and a working tracker; otherwise the filter
				// output is final.
				drawWatermarking();
			}else{
				thirdTempTexture =  secondTempTexture;
			}

			// Pixels are read back at bitmap size once the last stage has drawn.
			Bitmap resultBitmap = GLES20Util.readPixelsNew(yuvW, yuvH);
			//直接输出--原始数据
			if(!_BeautyOn && filterType<=0 && !hasMaterial){ // 照片没有在BeautyRenderer处理过则直接返回
				falconLog.i("setphoto: 没有任何特效处理");
				falconCallback.onBitmapResult(bitmap);
			}else{
				falconCallback.onBitmapResult(resultBitmap);
			}

			//释放图片的纹理
			if(bitmapTexture!=null){
				bitmapTexture.release();
			}
		} catch (Exception e) {
			falconLog.e("setphoto:"+e.toString());
			if(bitmapTexture!=null){
				bitmapTexture.release();
			}
			falconCallback.onBitmapResult(bitmap);
		}
    }

	/**
	 * Reads back width×height pixels into a bitmap and uploads them as saveTexture with its own
	 * framebuffer; chartlet calls it right after the live frame has been drawn into the bound
	 * camera framebuffer.
	 */
	public void copyTexture(int width, int height){
		Bitmap readBitmap = GLES20Util.readPixelsNew(width, height);
		saveTexture = new GlTexture(readBitmap);
		saveTextureFrameBuffer = new GlFrameBuffer(saveTexture.getID());
	}
	
	/**
	 * Takes effect on the next filtered frame; 0 or a negative type disables the filter stage in
	 * chartlet and setPhoto.
	 */
	public void setFilter(int type){ 
	    falconLog.i("has set filter:"+type);
	    hasChangeFilter = true;
	    filterType = type;
	}
	
	/**
	 * Re-presents thirdTempTexture from the last chartlet without recomputing, so at least one
	 * chartlet must have run.
	 */
	public void chartlet2(){
		falconLog.d("BeautyRender:chartlet2");
		_RenderOutput.beginFrame();
		BeautySkinning.drawfinalTexture(_finalProgram, thirdTempTexture.getID(),
				GlProgram.mVertexLocation, GlProgram.mTextureCoord);
		_RenderOutput.endFrame();
		return;
	}
	
	/**
	 * Main TYPE_VIDEO frame. In order: timing, sticker update, shutter handling that fills
	 * _CameraTexture from the live camera or from saveTexture, beauty into firstTempTexture,
	 * filter into secondTempTexture, sticker into thirdTempTexture, then presentation. Filter and
	 * sticker failures pass the previous stage through; it always returns 0.
	 */
	public int chartlet(){
		falconLog.d("setYuvFrame1");
		long debugtotal = System.currentTimeMillis();
		// Once a photo has been processed the preview stops rendering through this method.
		if(processPhoto){
			return 0;
		}

		// 30帧累计 开始于setBeautyOn,结束与下面
		if(calcFrameing == true && countFrameNum <= 30) {
			// calcBegin is reset on every counted frame. If 30 frames add up to 1350 ms the
			// average is 45 ms, above 40, so beautyleval drops to 0 for the rest of the session.
			calcFrameing = true;
			calcBegin = System.currentTimeMillis();
			countFrameNum++;
			falconLog.i("calcFraming:"+countFrameNum);
			if(countFrameNum>30) {
				calcFrameing = false;
				double avageCostTime = totalCostTime / 30.0F;
				falconLog.i("平均帧耗时:"+avageCostTime);
				falconLog.seed(this.className,String.valueOf(avageCostTime));
				if(avageCostTime > 40){
					falconLog.i("平均帧耗时大于40ms:"+avageCostTime);
					falconLog.seed(this.className,falconLog.FRAMECOSTLONG);
					beautyleval = 0;
				}
			}
		}

		final long debugtime1 = System.currentTimeMillis();
		// Runs every frame before the sticker stage with the shutter state passed along; its
		// return value is not used.
		if(this.configParamArray != null)
				      sucaiManager.getCurTexture(hasClickBtn);
		// Once the shutter is released the captured still is dropped, so the next press captures a
		// new frame.
		if(!hasClickBtn && saveTexture != null){
			saveTextureFrameBuffer.release();
			saveTextureFrameBuffer = null;
			saveTexture.release();
			saveTexture = null;
		}
		beginFrame(_CameraFrameBuffer.getID(), _Crop.width(), _Crop.height());
		  // While the shutter is held and a still exists, it is redrawn into _CameraTexture so
		  // beauty, filter and sticker process the frozen frame.
		  if(hasClickBtn && saveTexture != null){
    		BeautySkinning.drawfinalTexture(_finalProgram,saveTexture.getID(),GlProgram.mVertexLocation,GlProgram.mTextureCoord );
    	  }else{
    	  	   BeautySkinning.drawFirstCameraTexture(_CameraProgram, _InputTextureTarget, _InputTexture, GlProgram.getVertexArray(_PreviewWidth, _PreviewHeight), 
                   GlProgram.mTextureCoord, _TextureTransform, GlProgram.getScaleTranslation(_Crop));
		  }
    	// The first held frame copies the live frame just drawn into _CameraFrameBuffer; later
    	// held frames reuse that copy.
    	if(hasClickBtn && saveTexture == null){
    		copyTexture(_Crop.width(),_Crop.height());
		}
		
		 // firstTempTexture points at the texture the chosen beauty path wrote, or at the plain
		 // camera copy when beauty is off.
		 if(_BeautyOn)  { //美颜效果是开着的
	           if(shaderkind == BeautyRenderer.QUPAI)
	           {
	        	   this.drawQuPai();
	        	   firstTempTexture = this.quPaiBeautyTexture;
	           }else{
	        	   this.meiyan();
	        	   firstTempTexture = this._falconTexture;
	           }
	       }else{  //无美颜
	    	   firstTempTexture = this._CameraTexture;
	       }
		 falconLog.d("chartlet:1:"+(System.currentTimeMillis() - debugtime1));

		 //执行滤镜
		 try {
			 // Filter types 0 and below skip the stage entirely.
			 if(filterType > 0){
				 drawFilter_falcon(filterType);
			 }else{
				 secondTempTexture = firstTempTexture;
			 }
		 } catch (Exception e) {
			 falconLog.e(e.toString());
			 falconLog.seed(this.className,falconLog.FILTER_FAIL);
			 secondTempTexture = firstTempTexture;
		 }
		 falconLog.d("chartlet:2:"+(System.currentTimeMillis() - debugtime1) + "setMaterial:" + hasMaterial + "," + faceAlgoValid);

		 //执行贴图
		 if(hasMaterial && faceAlgoValid){
			 // A sticker failure sends WATERMARK_FAIL and shows the filter output for that frame.
			 try {
				 // A null config array means the material's config could not be read; NFNDMATERIAL
				 // is sent and the frame passes through.
				 if(sucaijsonArray == null){
					 falconLog.d("素材没有找到");
					 if(falconCallback != null)
						 falconCallback.onResult(FalconErrorCodes.NFNDMATERIAL);  //添加素材素材未找到
					 thirdTempTexture =  secondTempTexture;
				 }else{
					 drawWatermarking();
				 }
			 } catch (Exception e){
				 falconLog.e(e.toString());
				 thirdTempTexture =  secondTempTexture;
				 falconLog.seed(this.className,falconLog.WATERMARK_FAIL);
			 }
		 }else{
			 thirdTempTexture =  secondTempTexture;
		 }

		falconLog.d("chartlet:3:"+ (System.currentTimeMillis() - debugtime1));
		// Every frame is presented through _finalProgram, regardless of which stages ran.
		_RenderOutput.beginFrame();
		BeautySkinning.drawfinalTexture(_finalProgram, thirdTempTexture.getID(),
					GlProgram.mVertexLocation, GlProgram.mTextureCoord);
		falconLog.d("chartlet:4:"+ (System.currentTimeMillis() - debugtime1));
		_RenderOutput.endFrame();
		falconLog.d("chartlet:5:"+ (System.currentTimeMillis() - debugtime1));
    	//不是第一次，并且没有计算满30次
		if(calcFrameing == true && countFrameNum <= 30)
			totalCostTime += System.currentTimeMillis() - calcBegin;

		falconLog.d("chartlet totaltime:"+ (System.currentTimeMillis() - debugtotal));
		return 0;
	}
	
    /**
     * Must be called before realize, which compiles the camera fragment shader for this target.
     */
    public void setInputTextureTarget(int target)
    {
    	_InputTextureTarget = target;
    }
    
    /**
     * Reads a JSON array from folder + "FalconPara.txt" and turns each object into a ConfigParam.
     * A null array leaves configParamArray null, which disables stickers; a JSONException sends
     * NFNDMATERIAL and keeps the entries parsed before it. Always returns 0.
     */
    public int parseConfigFile(String folder, AssetManager assetManager){
    	//析出json--txt
		sucaijsonArray = fileUtil.getArrayFromConfigfile(folder+"FalconPara.txt");
		// A fresh list replaces the old one on every call, so parameters never accumulate across
		// materials.
		configParamArray = new  ArrayList();
		if(sucaijsonArray!=null){
			try{
				ConfigParam param;
				JSONObject json;
				for(int i=0; i<sucaijsonArray.size(); i++){
				    json = (JSONObject)sucaijsonArray.get(i);
				    param = new ConfigParam();
				    param.type = json.getString(Configkey.type);
				    // Type "V" is a plain sticker with no face points; it also clears
				    // _needFaceWaterMark, and sends NO_NEED_FACE if the previous entry required
				    // faces.
				    if(param.type.equals("V")){	
						falconLog.d("V:普通贴图");
						if(needFaceWaterMark()){
							falconCallback.onResult(FalconErrorCodes.NO_NEED_FACE);  //无需人脸,但传了人脸素材
						}
						param.folderName = json.getString(Configkey.folderName);
						param.frameDuration = json.getInt(Configkey.frameDuration);
						param.frames = json.getInt(Configkey.frames);
						param.height = json.getInt(Configkey.height);
						param.looping = json.getInt(Configkey.looping);
						param.triggerType = json.getInt(Configkey.triggerType);
						param.type = json.getString(Configkey.type);
						param.width =  json.getInt(Configkey.width);
						param.scaleWidth =  json.getInt(Configkey.scaleWidth);
						param.scaleHeight =  json.getInt(Configkey.scaleHeight);
						param.alignX =  json.getInt(Configkey.alignX);
						param.alignY =  json.getInt(Configkey.alignY);
				        _needFaceWaterMark = false;										
				    }
				    else{
						falconLog.d("D:人脸贴图:"+json.getString(Configkey.folderName));
						param.folderName = json.getString(Configkey.folderName);
						param.frameDuration = json.getInt(Configkey.frameDuration);
						param.frames = json.getInt(Configkey.frames);
						param.height = json.getInt(Configkey.height);
						param.looping = json.getInt(Configkey.looping);
						param.triggerType = json.getInt(Configkey.triggerType);
						param.width =  json.getInt(Configkey.width);
						param.scaleWidth =  json.getInt(Configkey.scaleWidth);
						param.scaleHeight =  json.getInt(Configkey.scaleHeight);
						param.alignX =  json.getInt(Configkey.alignX);
						param.alignY =  json.getInt(Configkey.alignY);
						// Any type other than "V" is a face sticker and needs a facePoint string;
						// a missing key throws JSONException.
						_needFaceWaterMark = true;
						param.facePoint = json.getString(Configkey.facePoint);

						//解析人脸点位
					    String tmp[] = param.facePoint.split(",");
					    // Each comma-separated piece goes through fileUtil.mParseInt into the next
					    // fPoint slot; slots past the list keep earlier values, and more than 36
					    // pieces would index past the array and throw.
					    int cot = 0;
					    for(String str: tmp){
					    	fPoint[cot++] = fileUtil.mParseInt(str);
					    }
					}
					configParamArray.add(param);
				}

			}catch(JSONException e){
				// falconCallback must be set, since a malformed entry reports through it here.
				falconCallback.onResult(FalconErrorCodes.NFNDMATERIAL);  //添加素材素材未找到
			}
		}else{
			configParamArray = null;
		}
		return 0;
    }

	/**
	 * Holding true freezes the preview on the captured frame in chartlet and stops setYUVFrame
	 * from updating rotation and tracking.
	 */
	public void clickTakePicBtn(boolean hasClickTakePicBtn){
		falconLog.i("chartlet hasClickBtn");
		hasClickBtn = hasClickTakePicBtn;
	}

	/**
	 * Off-screen FALCON beauty used by chartlet; it mirrors the FALCON branch of draw but stops at
	 * _falconTexture so the filter and sticker stages can continue.
	 */
	public void meiyan(){
		falconLog.d("beautyleval:"+beautyleval);
		// _falconFrameBuffer must exist, which realize only guarantees on the FALCON path.
		beginFrame(this._falconFrameBuffer.getID(), _Crop.width(), _Crop.height());

		if(this.beautyleval==0) {
			//低效美颜
			if(_falconProgram_low_0 == null){
				_falconProgram_low_0 = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(0));
			}

			BeautySkinning.drawfalconTexture(_falconProgram_low_0, _falconFrameBuffer.getID(), _CameraTexture.getID(),
					GlProgram.mVertexLocation, GlProgram.mTextureCoord,_PreviewWidth,_PreviewHeight, algoArrayValue, beautyleval, mBeautyStrength);
		}else {
			if(_falconProgram == null){
				// 宽或高大于1000的，走高效美颜接口风格
				if(_Crop.width()>1000 || _Crop.height() > 1000){
					//高效美颜
					_falconProgram = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(2));
				}
				else
					_falconProgram = new GlProgram(GlFilter.falconVertexShader(), GL2JNILib.getBeautyFragShader(1));
			}
			Beauty.drawBeauty(_falconProgram, _falconFrameBuffer.getID(), _CameraTexture.getID(),
					GlProgram.mVertexLocation, GlProgram.mTextureCoord, mBeautyStrength);
		}
	}

	/**
	 * Sticker stage. For face stickers it waits for the tracker when no result is ready, then
	 * updates the found and not-found callbacks. Only a single-entry config is drawn; zero or
	 * several entries pass secondTempTexture through.
	 */
	public void drawWatermarking(){
		final long debugTime = System.currentTimeMillis();
		//添加贴图功能
		if(tietuProgram == null)
			tietuProgram = new GlProgram(Tietu.ROTATEVETEX, Tietu.ROTATEFRAG);

		// Both sticker programs are built once and released by unrealize.
		if(tietuProgramfinal == null)
			tietuProgramfinal = new GlProgram(Tietu.falconTietuVertextShader3, Tietu.falconTietuFragShader3);

		if(needFaceWaterMark()){
			if(_faceWaterMark != null){
				// A renderResult of 0 means the tracker has not finished this frame, so the render
				// thread blocks until it does.
				if(_faceWaterMark.renderResult == 0){   //人脸结果未就绪，等待
					falconLog.d("taoyuan drawWatermarking begin wait");
					if(this.processPhoto){
						_faceWaterMark.photowaitFace();
					}else{
						_faceWaterMark.waitFace();
					}
					falconLog.d("drawWatermarking:2:"+(System.currentTimeMillis() - debugTime));
					falconLog.d("taoyuan drawWatermarking end wait");
				}
				// Face found: the miss counter restarts and FINDFACE is sent once per transition
				// from not found.
				if(_faceWaterMark.renderResult == 1 && _faceWaterMark.getFaceNum()>0){//检测到人脸
					falconLog.d("taoyuan drawWatermarking wait success");
					faceNFDNum = 0;
					if(findFace == false){ //重新检测到人脸
						findFace = true;
						if(falconCallback!=null){
							falconLog.d("falconCallback:重新检测到人脸回调");
							falconCallback.onResult(FalconErrorCodes.FINDFACE);  //重新检测到人脸--给上层传回调
						}else{
							falconLog.d("falconCallback null");
						}
					}
				}
				else{
					falconLog.d("taoyuan drawWatermarking wait fail");
					faceNFDNum++;

					// With 10, nine consecutive misses send nothing and the tenth sends NFNDFACE;
					// findFace is only cleared when a callback exists.
					if(faceNFDNum >= FACENFDTHRES){ //10帧未找到人脸才给反馈
						faceNFDNum = 0;
						if(falconCallback!=null){
							falconLog.d("人脸超过10帧未检测到");
							falconCallback.onResult(FalconErrorCodes.NFNDFACE);  // 超过N帧未检测到人脸--给上层传回调
							findFace = false;
						}
					}
				}
			}else{
				// This value is overwritten below whenever configParamArray is non-null.
				thirdTempTexture = firstTempTexture;
			}
		}

		if(this.configParamArray != null){
			switch(configParamArray.size()){
                case 0:
                    thirdTempTexture = secondTempTexture;
                    break;
				case 1:/* 只有一个贴图挂件*/
				{
					if(sucaiManager.curDrawTexture[0] != null){
						// All three rotation buffers are cleared each frame so faces missing in
						// this frame leave transparent layers for the merge.
						for(int i=0;i<3;i++){
							beginFrame(rotBuffers[i].getID(), _Crop.width(), _Crop.height());
						}
						// tietuFrameBuffer stays bound and cleared before the per-face passes,
						// which bind their own rotation buffers.
						beginFrame(tietuFrameBuffer.getID(), _Crop.width(), _Crop.height());
						if(needFaceWaterMark()){	
							// In photo mode, when the photo yields fewer faces than the last
							// preview frame, the stored points are reused for lastFrameFaceNum
							// faces.
							if(this.processPhoto && _faceWaterMark.getFaceNum() < _faceWaterMark.lastFrameFaceNum){  //使用上一次的点位信息
								// Only rotation codes 1001–1008 draw reused faces; any other value
								// draws none, and the merge below still runs over the cleared
								// buffers.
								switch(curRotation){
								case 1001:
								case 1002:
								case 1003:
								case 1004:
								{
									int i = 0;
									do{
										falconLog.d("drawWatermarking :drawTietuRotTexture:"+i);
										for(int j=0; j<4; j++){	
											// Even indices are scaled by ratioH and odd indices by
											// ratioW.
											modifyFacePoint[i][2*j] = _faceWaterMark.facePoint[i][2*j] * ratioH;
											modifyFacePoint[i][2*j+1] = _faceWaterMark.facePoint[i][2*j+1] * ratioW;
										}
										Tietu.drawTietuRotTexture(tietuProgram, rotBuffers[i].getID(), sucaiManager.curDrawTexture[0].getID(), modifyFacePoint[i],	
		    						          GlProgram.mTextureCoord2, _Crop.width(), _Crop.height());
										i++;
									}while(i < _faceWaterMark.lastFrameFaceNum);
									break;
								}
								case 1005:
								case 1006:
								case 1007:
								case 1008:
								{
									int i = 0;
									do{
										falconLog.d("drawWatermarking :drawTietuRotTexture:"+i);
										for(int j=0; j<4; j++){	
											modifyFacePoint[i][2*j] = _faceWaterMark.facePoint[i][2*j] * ratioH;
											// For rotations 1005–1008 the odd-indexed coordinates
											// change sign, flipping the points across that axis.
											modifyFacePoint[i][2*j+1] = -1.0f*_faceWaterMark.facePoint[i][2*j+1] * ratioW;
										}
										Tietu.drawTietuRotTexture(tietuProgram, rotBuffers[i].getID(), sucaiManager.curDrawTexture[0].getID(), modifyFacePoint[i],
							    		          GlProgram.mTextureCoord, _Crop.width(), _Crop.height());
										i++;
									}while(i < _faceWaterMark.lastFrameFaceNum);
									break;
								}
								}
								// Merges lastFrameFaceNum rotation textures over the filter output
								// into tietuTexture.
								Tietu.drawMultipleTietuTexture(tietuProgramfinal, tietuFrameBuffer.getID(),
										secondTempTexture.getID(), rotTextures, GlProgram.mVertexLocation, GlProgram.mTextureCoord, GlProgram.mTextureCoord,
										_faceWaterMark.lastFrameFaceNum);
								secondTempTexture = tietuTexture;
							}else{
								// The do-while always draws index 0, so with a face count of 0 one
								// sticker is still drawn from facePoint[0]; each face's points go
								// unscaled to its own rotation buffer.
								int i = 0;
								do{
									falconLog.d("drawWatermarking :drawTietuRotTexture:"+i);
									Tietu.drawTietuRotTexture(tietuProgram, rotBuffers[i].getID(), sucaiManager.curDrawTexture[0].getID(), _faceWaterMark.facePoint[i],
					    		          GlProgram.mTextureCoord, _Crop.width(), _Crop.height());
									i++;
								}while(i < _faceWaterMark.getFaceNum());
								Tietu.drawMultipleTietuTexture(tietuProgramfinal, tietuFrameBuffer.getID(),
										secondTempTexture.getID(), rotTextures,
										GlProgram.mVertexLocation, GlProgram.mTextureCoord, GlProgram.mTextureCoord, _faceWaterMark.getFaceNum());
								secondTempTexture = tietuTexture;
							}
						}else{ //普通贴图，直接贴图
							// A plain sticker uses only rotBuffers[0], positioned by the
							// full-frame vertex array, and is blended over the filter output into
							// tietuTexture.
							Tietu.drawTietuRotTexture(tietuProgram, rotBuffers[0].getID(), sucaiManager.curDrawTexture[0].getID(),
					    		          GlProgram.mVertexLocation, GlProgram.mTextureCoord2, _Crop.width(), _Crop.height());
							Tietu.drawTietuTexture(tietuProgramfinal, tietuFrameBuffer.getID(),
									secondTempTexture.getID(), rotTextures[0].getID(),
									GlProgram.mVertexLocation, GlProgram.mTextureCoord, GlProgram.mTextureCoord);
						}
						// Every drawn sticker case ends with tietuTexture as the stage output.
						thirdTempTexture = tietuTexture;
					}else{
						falconLog.i("texture null");
						thirdTempTexture = secondTempTexture;
					}
				}
				break;
                // Configs with more than one entry are not drawn, so the filter output passes
                // through.
                default:
                    thirdTempTexture = secondTempTexture;
                    break;
			}
		}
		else{
            thirdTempTexture = secondTempTexture;
		}
	}

}
