/*
 * Builds a location request as a Wire protobuf message. It carries an appKey, several device
 * identifier strings, and four repeated lists: BSSID strings and WiFi, GSM and CDMA cell records.
 * fillTagValue assigns one field per tag, and the list tags are routed through the inherited
 * immutableCopyOf. The copy constructor passes each list through copyOf and shares the string
 * references. hashCode and equals both cover all ten fields in the same order, and the hash is
 * cached after its first nonzero computation.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfo;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfo;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LocateRequest extends Message
{
  public static final int TAG_APDID = 5;
  public static final int TAG_APPKEY = 1;
  public static final int TAG_BSSIDS = 2;
  public static final int TAG_CDMAINFOS = 10;
  public static final int TAG_GSMINFOS = 9;
  public static final int TAG_IMEI = 6;
  public static final int TAG_IMSI = 7;
  public static final int TAG_MSPTID = 4;
  public static final int TAG_UTDID = 3;
  public static final int TAG_WIFIINFOS = 8;
  public static final String DEFAULT_APPKEY = "";
  public static final String DEFAULT_UTDID = "";
  public static final String DEFAULT_MSPTID = "";
  public static final String DEFAULT_APDID = "";
  public static final String DEFAULT_IMEI = "";
  public static final String DEFAULT_IMSI = "";
  public static final List<String> DEFAULT_BSSIDS = Collections.emptyList();
  public static final List<WifiInfo> DEFAULT_WIFIINFOS = Collections.emptyList();
  public static final List<GSMInfo> DEFAULT_GSMINFOS = Collections.emptyList();
  public static final List<CDMAInfo> DEFAULT_CDMAINFOS = Collections.emptyList();

  @ProtoField(tag=LocateRequest.TAG_APDID, type=Message.Datatype.STRING)
  public String apdid;

  @ProtoField(tag=LocateRequest.TAG_APPKEY, type=Message.Datatype.STRING)
  public String appKey;

  /**
   * The four list fields carry the REPEATED label. Of them, only bssids names a Datatype; the
   * three info lists name none.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=LocateRequest.TAG_BSSIDS, type=Message.Datatype.STRING)
  public List<String> bssids;

  @ProtoField(label=Message.Label.REPEATED, tag=LocateRequest.TAG_CDMAINFOS)
  public List<CDMAInfo> cdmaInfos;

  @ProtoField(label=Message.Label.REPEATED, tag=LocateRequest.TAG_GSMINFOS)
  public List<GSMInfo> gsmInfos;

  @ProtoField(tag=LocateRequest.TAG_IMEI, type=Message.Datatype.STRING)
  public String imei;

  @ProtoField(tag=LocateRequest.TAG_IMSI, type=Message.Datatype.STRING)
  public String imsi;

  @ProtoField(tag=LocateRequest.TAG_MSPTID, type=Message.Datatype.STRING)
  public String mspTid;

  @ProtoField(tag=LocateRequest.TAG_UTDID, type=Message.Datatype.STRING)
  public String utdid;

  @ProtoField(label=Message.Label.REPEATED, tag=LocateRequest.TAG_WIFIINFOS)
  public List<WifiInfo> wifiInfos;

  public LocateRequest()
  {
  }

  public LocateRequest(LocateRequest paramLocateRequest)
  {
    // A null source leaves all ten fields null. Otherwise the strings are shared with the source
    // and each list goes through the inherited copyOf.
    super(paramLocateRequest);
    if (paramLocateRequest != null)
    {
      this.appKey = paramLocateRequest.appKey;
      this.bssids = copyOf(paramLocateRequest.bssids);
      this.utdid = paramLocateRequest.utdid;
      this.mspTid = paramLocateRequest.mspTid;
      this.apdid = paramLocateRequest.apdid;
      this.imei = paramLocateRequest.imei;
      this.imsi = paramLocateRequest.imsi;
      this.wifiInfos = copyOf(paramLocateRequest.wifiInfos);
      this.gsmInfos = copyOf(paramLocateRequest.gsmInfos);
      this.cdmaInfos = copyOf(paramLocateRequest.cdmaInfos);
    }
  }
  
  /**
   * Sets the field for one tag and returns this. For the four list tags the raw List is passed to
   * immutableCopyOf without checking its element types. Tags other than 1 to 10 match no case and
   * are ignored.
   */
  public final LocateRequest fillTagValue(int paramInt, Object paramObject) {
	   
	  switch(paramInt){
	   case LocateRequest.TAG_APDID :
		   this.apdid = ((String)paramObject);
		   break;
	   case LocateRequest.TAG_APPKEY :
		   this.appKey =(String)paramObject; 
		   break;
	   case LocateRequest.TAG_BSSIDS :
		   this.bssids = immutableCopyOf((List)paramObject);
		   break;
	   case LocateRequest.TAG_MSPTID :
		   this.mspTid = ((String)paramObject);
		   break;
	   case LocateRequest.TAG_UTDID :
		   this.utdid = ((String)paramObject);
		   break;	   
	   case LocateRequest.TAG_IMEI :
		   this.imei = ((String)paramObject);
		   break;
	   case LocateRequest.TAG_IMSI :
		   this.imsi = ((String)paramObject);
		   break;
	   case LocateRequest.TAG_WIFIINFOS :
		   this.wifiInfos = immutableCopyOf((List)paramObject);
		   break;
	   case LocateRequest.TAG_GSMINFOS :
		   this.gsmInfos = immutableCopyOf((List)paramObject);
		   break;
	   case LocateRequest.TAG_CDMAINFOS :
		   this.cdmaInfos = immutableCopyOf((List)paramObject);
		   break;	
	  }
	  
	  return this;
  }

  public final int hashCode()
  {
    int i = this.hashCode;
    int result;
    
    if (i == 0)
    {
    	
      // Fields are combined in the same order equals compares them: appKey, bssids, utdid, mspTid,
      // apdid, imei, imsi, wifiInfos, gsmInfos, cdmaInfos.
      if(this.appKey != null)
    	  result = this.appKey.hashCode();
      else
    	  result = 0;
      
      final int prime = 37;
      
      result = prime * result;
      
      int tmp;
      
      // A null list contributes 1, not 0. That is also the List.hashCode of an empty list, so a
      // null list and an empty list add the same amount.
      if(this.bssids != null)
    	  tmp =this.bssids.hashCode();
      else
    	  tmp = 1;
      
      result += tmp;
      
      // The total is multiplied by 37 before each following field is added. With appKey and bssids
      // both null, the running value is 0 × 37 + 1 = 1, which becomes 37 here before utdid is
      // added.
      result = result * prime;
      
      if(this.utdid != null)
    	  tmp = this.utdid.hashCode();
      else
    	  tmp = 0;
      
      result += tmp;
      
      result = result * prime;
      
      if(this.mspTid != null)
    	  tmp = this.mspTid.hashCode();
      else
    	  tmp = 0;
      
      result += tmp;
      
      result = result * prime;
      
      if(this.apdid != null)
    	  tmp = this.apdid.hashCode();
      else
    	  tmp = 0;
      
      result += tmp;
      result = result * prime;

      if(this.imei != null)
    	  tmp = this.imei.hashCode();
      else
    	  tmp = 0;
      
      result += tmp;
      
      result = result * prime;
      
      if(this.imsi != null)
    	  tmp = this.imsi.hashCode();
      else
    	  tmp = 0;

      result += tmp;
      result = result * prime;
      
      if(this.wifiInfos != null)
    	  tmp = this.wifiInfos.hashCode();
      else
    	  tmp = 1;
      
      result += tmp;
      result = result * prime;
      
      if(this.gsmInfos != null)
    	  tmp = this.gsmInfos.hashCode();
      else
    	  tmp = 1;
      
      result += tmp;
      
      result = result * prime;
      
      if(this.cdmaInfos != null)
    	  tmp = this.cdmaInfos.hashCode();
      else
    	  tmp = 1;
      
      // cdmaInfos is added last and is not multiplied, and the int arithmetic wraps silently on
      // overflow throughout.
      result += tmp;

      // The result is stored as the cache only here, when i was 0 on entry; after that, later
      // changes to the public fields do not alter the returned hash.
      i = result;
      
      this.hashCode = result;
    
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
      if (!(paramObject instanceof LocateRequest)) 
      {
        i = false;
      }
      else
      {
        LocateRequest localLocateRequest = (LocateRequest)paramObject;
        // Compares each of the ten fields with the inherited two-argument equals helper and stops
        // at the first difference. Lists are compared through their own equals, so element order
        // matters.
        i = (equals(this.appKey, localLocateRequest.appKey)) && (equals(this.bssids, localLocateRequest.bssids)) && (equals(this.utdid, localLocateRequest.utdid)) && (equals(this.mspTid, localLocateRequest.mspTid)) && (equals(this.apdid, localLocateRequest.apdid)) && (equals(this.imei, localLocateRequest.imei)) && (equals(this.imsi, localLocateRequest.imsi)) && (equals(this.wifiInfos, localLocateRequest.wifiInfos)) && (equals(this.gsmInfos, localLocateRequest.gsmInfos)) && (equals(this.cdmaInfos, localLocateRequest.cdmaInfos)) ;
      }
    }
    return i;
  }
}
