/*
 * Wraps the pre-post-create RPC call. The constructor hands the service interface type and the
 * request to BaseRpcModel. requestData is the hook that receives a service instance and sends the
 * stored mRequest through prePostCreate, and getResultDesc reads resultView from the response it
 * got back. The nested bean carries a key/value pair across Parcel boundaries and compares on both
 * fields.
 */
package com.lorrezo.android.component.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.rpc.api.content.ContentManagerRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.ContentPrePostCreateRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.PrePostCreateResp;

public class ContentPublishPostPreRpcModel extends BaseRpcModel<ContentManagerRpcService, PrePostCreateResp, ContentPrePostCreateRpcReq> {
	
	/**
	 * Key/value pair that can be written to a Parcel. Equality and hashing both use key and value,
	 * compared null-safely, so two beans with null keys and equal values are equal.
	 */
	public static class PublishPostCategoryBean implements Parcelable {

        private String key;
        private String value;

        public PublishPostCategoryBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Reads in the same order writeToParcel writes, key then value; changing one order without
         * the other silently swaps the two fields.
         */
        private PublishPostCategoryBean(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
        
        
        @Override
        public int describeContents() {
        	return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        	
        	dest.writeString(key);
            dest.writeString(value);
        	
        }

        /**
         * Android looks up the Parcelable factory by the exact public static name CREATOR, so it
         * cannot be renamed or made non-static.
         */
        public static final Creator<PublishPostCategoryBean> CREATOR = new Creator<PublishPostCategoryBean>() {
            public PublishPostCategoryBean createFromParcel(Parcel source) {
                return new PublishPostCategoryBean(source);
            }

            public PublishPostCategoryBean[] newArray(int size) {
                return new PublishPostCategoryBean[size];
            }
        };

        @Override
        public String toString() {
            return "PublishPostCategoryBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
        
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PublishPostCategoryBean bean = (PublishPostCategoryBean) o;

            // Null-safe comparison: key null against null counts as equal, while "a" against null
            // does not.
            if (key != null ? !key.equals(bean.key) : bean.key != null) return false;
            return value != null ? value.equals(bean.value) : bean.value == null;

        }

        @Override
        public int hashCode() {
            // Null fields contribute 0, which matches equals treating two nulls as equal; e.g. key
            // null and value null hash to 31*0+0 = 0.
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
	
	/**
	 * Passing the interface class lets the base class resolve which RPC service requestData will
	 * receive.
	 */
	public ContentPublishPostPreRpcModel(ContentPrePostCreateRpcReq req) {
		super(ContentManagerRpcService.class, req);
	}

    @Override
    public String getResultDesc() {
        // Returns an empty string instead of null when no response is present, so callers can show
        // it without a null check.
        return getResponse() == null ? "" : getResponse().resultView;
    }

    @Override
    protected PrePostCreateResp requestData(ContentManagerRpcService rpcService) {
        return rpcService.prePostCreate(mRequest);
    }

}
