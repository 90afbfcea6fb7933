/*
 * Carries an image to share in any of three forms: raw bytes, a local file path or a URL. The
 * Bitmap constructor fills the bytes by JPEG compression, and checkArgs requires at least one form
 * to be present and within its size limit. serialize and unserialize copy all three fields to and
 * from a Bundle under matching keys, so a round trip restores them.
 */
package com.alipay.mobile.personalbase.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class APImageObject implements APMediaMessage.IMediaObject
{
    /**
     * 图片真实数据内容
     */
    public byte[] imageData;
    /**
     * 图片本地路径
     */
    public String imagePath;
    /**
     * 图片url
     */
    public String imageUrl;

    public APImageObject() {
    }

    /**
     * 将Bitmap按JPEG格式压缩后作为图片数据.
     * 
     * @param bmp
     *            图片内容
     */
    public APImageObject(Bitmap bmp) 
    {
        // Compresses at JPEG quality 85 into memory. Any exception, including one from a null
        // bitmap, is logged and leaves imageData null, so checkArgs then fails unless a path or
        // URL is set later.
        try {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);  
	        this.imageData = baos.toByteArray();
	        baos.close();
        } catch (Exception e) {
        	SocialLogger.error("pb", e);
        }
    }

    public APImageObject(byte[] imageData) 
    {
        this.imageData = imageData;
    }
    
    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片数据和本地文件不能大于10M, 路径和url长度不能超过10K
     */
    @Override
    public boolean checkArgs() 
	{
        // When PatchProxy reports the call as supported, its boolean result replaces all the
        // checks below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkArgs()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
          return (Boolean) result.result;
        }

            // Rejects an object whose three sources are all null or empty; one non-empty source is
            // enough to continue to the size checks.
            if( ( this.imageData == null || this.imageData.length == 0 ) &&
                ( this.imagePath == null || this.imagePath.length() == 0 ) &&
                ( this.imageUrl  == null || this.imageUrl.length() == 0 )
            )
            {
                return false;
            }
            // 10485760 is 10 x 1024 x 1024 bytes, so an array of exactly that size passes and one
            // byte more fails.
            if( this.imageData != null && this.imageData.length > 10485760 )
            {
                return false;
            }
            if( this.imagePath != null && this.imagePath.length() > 10240 )
            {
                return false;
            }
       		
            // This limit measures the file on disk, not the path string: a 20 MB file at a short
            // path returns false, while a path that names no existing file counts as 0 bytes and
            // passes.
            if( this.imagePath != null )
            {
                //文件不存在时按长度0处理
                File imagePathFile;
               	int imageLen = 0;
                if( this.imagePath.length() != 0 &&
                    ( imagePathFile = new File( this.imagePath ) ).exists()
                )
                {
               	    imageLen = (int)imagePathFile.length();
                }
                if ( imageLen > 10485760 )//10M
                {
                    return false;
                }
            }
               	
            if( this.imageUrl != null && this.imageUrl.length() > 10240 ) 
            {
                return false;
            }
       	    
            return true;
    
    }

    @Override
    public void serialize(Bundle bundle) 
	{
        if (!PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "serialize(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
        {
            bundle.putByteArray(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_DATA, this.imageData);
            bundle.putString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH, this.imagePath);
            bundle.putString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL, this.imageUrl);
        }
    }

    @Override
    public int type() 
	{
        return 14;
    }

    @Override
    public void unserialize(Bundle bundle) 
	{
        if (!PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "unserialize(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
        {
            this.imageData = bundle.getByteArray(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_DATA);
            this.imagePath = bundle.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH);
            this.imageUrl = bundle.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL);
        }
    }
}
