/*
 * Builds an UploadService for a FaceServiceType, starting from either a Context or a
 * BioServiceManager that supplies the application context. The type set at construction or by
 * setServiceType picks the class in create. VERIFY builds a VerifyUploadServiceImpl from the
 * manager, INDEPEND builds an IndependUploadServiceImpl that requires a url, and UNVERIFY builds a
 * plain UploadServiceImpl.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.config.Contacts;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;

public class UploadFactory {
	
	public static class Builder{
		private Context context = null;
		private FaceServiceType serviceType = null;
		private String url = null;
        private BioServiceManager bioServiceManager;

        public Builder(Context applicationContext){
			this.context = applicationContext;
			this.serviceType = Contacts.DETECT_SERVICE_TYPE;
		}
		
		public Builder(Context applicationContext, FaceServiceType serviceType){
			this.context = applicationContext;
			this.serviceType = serviceType;
		}

        public Builder(BioServiceManager bioServiceManager) {
            this.bioServiceManager = bioServiceManager;
            this.context = bioServiceManager.getBioApplicationContext();
            this.serviceType = Contacts.DETECT_SERVICE_TYPE;
        }

        public Builder(BioServiceManager bioServiceManager, FaceServiceType serviceType){
            this.context = bioServiceManager.getBioApplicationContext();
            this.serviceType = serviceType;
            this.bioServiceManager = bioServiceManager;
        }

		public Builder setServiceType(FaceServiceType serviceType){
			this.serviceType = serviceType;
            return this;
		}
		
		public String getUrl() {
			return url;
		}
		public Builder setUrl(String url) {
			this.url = url;
            return this;
		}
		
		public UploadService create() {
			BaseUploadServiceImpl service = null;
			if(serviceType == null)
				throw new IllegalArgumentException("ServiceType must be setted");
			switch (serviceType) {
			case VERIFY:
				// The manager is set only by the BioServiceManager constructors. A builder made
				// from a Context passes null here, and the verify service dereferences it to get
				// its context.
				service = new VerifyUploadServiceImpl(bioServiceManager);
				break;
			case INDEPEND://独立版服务类
				// A null or empty url is refused before construction, even though the service
				// built next ignores the url.
				if(StringUtil.isNullorEmpty(url))
					throw new IllegalArgumentException("url must be setted");
			service = new IndependUploadServiceImpl(context,url);
				break;
			case UNVERIFY://非独立版服务类
				service = new UploadServiceImpl(context);
				break;
			// Any other type leaves service null, so create returns null.
			default:
				break;
			}
			return service;
		}
	}

}
