/*
 * Builds a RecordService for a FaceServiceType. VERIFY yields a VerifyRecordServiceImpl, which
 * logs behaviours; any other type yields a RecordServiceImpl, whose write methods do nothing. The
 * optional parameter map is handed to either constructor as its extra properties.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.config.Contacts;
import com.alipay.mobile.security.faceauth.model.RecordService;

import java.util.Map;

public class RecordFactory {

	public static class Builder{
		private FaceServiceType serviceType = null;

        private Map<String,String> params = null;
		/**
		 * 默认质量检测类型
		 */
		public Builder(){
			this.serviceType = Contacts.DETECT_SERVICE_TYPE;
		}
		/**
		 * 根据传入类型生成对应的记录服务
		 * @param serviceType
		 */
		public Builder(FaceServiceType serviceType){
			this.serviceType = serviceType;
		}

        public Builder setType(FaceServiceType type){
			this.serviceType = type;
            return this;
		}

        public Builder setParam(Map<String,String> param){
            this.params = param;
            return this;
        }

		public RecordService create() {
			RecordService r = null;
			// A null type fails here instead of producing a service, whether it came from
			// setType(null) or from the typed constructor.
			if(serviceType == null)
				throw new IllegalArgumentException("ServiceType must be setted");
			switch (serviceType) {
				case VERIFY:
					r = new VerifyRecordServiceImpl(params);
					break;
				default:
					r = new RecordServiceImpl(params);
					break;
			}
			return r;
		}
	}

}
