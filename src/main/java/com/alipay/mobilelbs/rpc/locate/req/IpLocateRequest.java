/*
 * Wraps a single appKey string as a Wire protobuf request for IP-based location. fillTagValue sets
 * the key by tag, and hashCode and equals depend on it alone.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateRequest extends Message
{
  public static final int TAG_APPKEY = 1;
  public static final String DEFAULT_APPKEY = "";

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String appKey;

  public IpLocateRequest()
  {
  }

  public IpLocateRequest(IpLocateRequest paramIpLocateRequest)
  {
    super(paramIpLocateRequest);
    if (paramIpLocateRequest != null)
    {
      this.appKey = paramIpLocateRequest.appKey;
    }
  }

  /**
   * Only tag 1 is recognised, and its value must be a String. Every other tag falls into the empty
   * default and leaves appKey unchanged.
   */
  public final IpLocateRequest fillTagValue(int paramInt, Object paramObject) {
	  
	switch(paramInt){
	
	   case 1:  
		   this.appKey =((String)paramObject);
		   break;
	   default:
		   break;
	
	}
	
    return this;
  }

  public final int hashCode()
  {
    int i = this.hashCode;
    
    if (i == 0)
    {
      
      // The hash is simply the hash of appKey, or 0 when appKey is null. A zero result is not
      // treated as cached, so it is computed again on the next call.
      if(this.appKey != null)
        i = this.appKey.hashCode();
      else
    	i = 0;
      
      this.hashCode = i;
      
    }
    
    return i;
  }

  public final boolean equals(Object paramObject)
  {
    boolean i;
    
    if (paramObject == this)
    {
      i = true;
    }
    else
    {
      if (!(paramObject instanceof IpLocateRequest))
      {
        i = false;
      }
      else
      {
        IpLocateRequest localIpLocateRequest = (IpLocateRequest)paramObject;
        // Two requests are equal exactly when their appKeys match under the inherited two-argument
        // equals helper.
        i = equals(this.appKey, localIpLocateRequest.appKey);
      }
    }
    return i;
  }
}
