/*
 * Holds one road entry of a geo response as a Wire protobuf message with six optional fields:
 * three strings (id, name, direction) and three doubles (distance, latitude, longitude). A Road is
 * filled either by copying another Road or by calling fillTagValue once per tag number. hashCode
 * and equals read the same six fields in the same order. hashCode caches its result in the
 * inherited hashCode field, so every field should be set before the first hash is taken.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Road extends Message
{
  public static final int TAG_DISTANCE = 4;
  public static final int TAG_LONGITUDE = 6;
  public static final int TAG_LATITUDE = 5;
  public static final int TAG_DIRECTION = 3;
  public static final int TAG_ID = 1;
  public static final int TAG_NAME = 2;
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_ID = "";
  public static final String DEFAULT_DIRECTION = "";
  public static final Double DEFAULT_DISTANCE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);

  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public Double distance;

  @ProtoField(tag=6, type=Message.Datatype.DOUBLE)
  public Double longitude;

  @ProtoField(tag=5, type=Message.Datatype.DOUBLE)
  public Double latitude;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String direction;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String id;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String name;

  public Road()
  {
  }

  public Road(Road paramRoad)
  {
    // A null source leaves every field null; otherwise the six field references are shared with
    // the source.
    super(paramRoad);
    if (paramRoad != null)
    {
      this.id = paramRoad.id;
      this.name = paramRoad.name;
      this.direction = paramRoad.direction;
      this.distance = paramRoad.distance;
      this.latitude = paramRoad.latitude;
      this.longitude = paramRoad.longitude;
    }
  }

  /**
   * Stores the value for one tag and returns this so calls can be chained. A tag outside 1 to 6
   * matches no case and changes nothing, and a value of the wrong type for its tag throws
   * ClassCastException.
   */
  public final Road fillTagValue(int paramInt, Object paramObject) {
	    switch(paramInt)
	    {
	    case 1:
	    	this.id = ((String)paramObject);
	        break;
	      case 2:
	    	this.name = ((String)paramObject);
	        break;
	      case 3:
	    	this.direction = ((String)paramObject);
	        break;
	      case 4:
	    	this.distance = ((Double)paramObject);
	        break;
	      case 5:
	    	this.latitude = ((Double)paramObject);
	        break;
	      case 6:
	        this.longitude = ((Double)paramObject);
	    }
	    
	    return this;
  }

  public final int hashCode()
  {
    int i = this.hashCode;
    // Zero means the hash has not been computed yet. Each field's hash, or 0 for null, is added
    // and the sum is multiplied by 37 before the next field; with only id set to hash h the result
    // is h times 37 to the fifth, wrapping on int overflow. A Road whose fields are all null
    // hashes to 0, so it is recomputed on each call.
    if (i == 0)
    {
      int j = (this.id != null) ? this.id.hashCode() : 0;
      int k = j * 37;
      int m = this.name != null ? this.name.hashCode() : 0;
      int n = 37 * (k + m);
      int i1 = this.direction != null ? this.direction.hashCode() : 0;
      int i2 = 37 * (n + i1);
      int i3 = this.distance != null ? this.distance.hashCode() : 0;
      int i4 = 37 * (i2 + i3);
      int i5 = this.latitude != null ? this.latitude.hashCode() : 0;
      int i6 = 37 * (i4 + i5);
      int i7 = this.longitude != null ? this.longitude.hashCode() : 0;
      i = i6 + i7;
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
    else if (!(paramObject instanceof Road))
    {
      i = false;
    }
    else
    {
      Road localRoad = (Road)paramObject;
      // Compares field by field with the inherited two-argument equals helper, in the same order
      // hashCode uses, and stops at the first mismatch.
      i = (equals(this.id, localRoad.id)) && (equals(this.name, localRoad.name)) && (equals(this.direction, localRoad.direction)) && (equals(this.distance, localRoad.distance)) && (equals(this.latitude, localRoad.latitude)) && (equals(this.longitude, localRoad.longitude));
    }
    return i;
  }
}
