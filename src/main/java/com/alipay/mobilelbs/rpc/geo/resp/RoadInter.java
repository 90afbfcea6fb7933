/*
 * Holds a road intersection from a geo response as a Wire protobuf message: a direction, a
 * distance, a latitude/longitude pair, and an id and name for each of two roads. Values arrive
 * through the copy constructor or through fillTagValue, one tag at a time. hashCode and equals
 * cover all eight fields in tag order 1 to 8. The hash is cached after the first nonzero result,
 * so fields set later are not reflected in it.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoadInter extends Message
{
  public static final int TAG_DISTANCE = 2;
  public static final int TAG_FIRSTID = 5;
  public static final int TAG_LONGITUDE = 4;
  public static final int TAG_LATITUDE = 3;
  public static final int TAG_FIRSTNAME = 6;
  public static final int TAG_SECONDNAME = 8;
  public static final int TAG_DIRECTION = 1;
  public static final int TAG_SECONDID = 7;
  public static final String DEFAULT_DIRECTION = "";
  public static final Double DEFAULT_DISTANCE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);
  public static final String DEFAULT_FIRSTID = "";
  public static final String DEFAULT_FIRSTNAME = "";
  public static final String DEFAULT_SECONDID = "";
  public static final String DEFAULT_SECONDNAME = "";

  @ProtoField(tag=2, type=Message.Datatype.DOUBLE)
  public Double distance;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String firstId;

  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public Double longitude;

  @ProtoField(tag=3, type=Message.Datatype.DOUBLE)
  public Double latitude;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String firstName;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String secondName;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String direction;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String secondId;

  public RoadInter()
  {
  }

  public RoadInter(RoadInter paramRoadInter)
  {
    // A null source leaves all eight fields null. Otherwise each field takes the source's
    // reference, so the two objects share the same String and Double instances.
    super(paramRoadInter);
    if (paramRoadInter != null)
    {
      this.direction = paramRoadInter.direction;
      this.distance = paramRoadInter.distance;
      this.latitude = paramRoadInter.latitude;
      this.longitude = paramRoadInter.longitude;
      this.firstId = paramRoadInter.firstId;
      this.firstName = paramRoadInter.firstName;
      this.secondId = paramRoadInter.secondId;
      this.secondName = paramRoadInter.secondName;
    }
  }

  /**
   * Assigns the value to the field whose tag matches and returns this. Tags 1, 5, 6, 7 and 8 need
   * a String and tags 2, 3 and 4 need a Double, or the cast throws ClassCastException.
   */
  public final RoadInter fillTagValue(int paramInt, Object paramObject) {
	  
	  switch(paramInt){
	  
	  case 1:
  		 this.direction = ((String)paramObject);
		 break;
		 
	  case 2:
  		this.distance = ((Double)paramObject);
		break;
		
	  case 3:
  		this.latitude = ((Double)paramObject);
		break;
		
	  case 4:
  		this.longitude = ((Double)paramObject);
		break;
		
	  case 5:
  		this.firstId = ((String)paramObject); 
		break;
		
	  case 6: 
  		this.firstName = ((String)paramObject); 
		break;
		
	  case 7: 
  		this.secondId = ((String)paramObject); 
		break;		
		
	  case 8:
		 this.secondName = ((String)paramObject); 		 
		 break;
		 
	  // Any other tag, including 0 or a negative number, is ignored without an error.
	  default:
		  
		  break;
	  
	  }
	  
    return this;	  
  }

  public final int hashCode()
  {
    int i = this.hashCode;
    // Only a zero cached value triggers the computation, so an all-null intersection, whose hash
    // is 0, is recomputed on every call.
    if (i == 0)
    {
      int j;
      
      if(this.direction != null)
    	  j = this.direction.hashCode();
      else
    	  j = 0;
      
      // Each step multiplies the running total by 37 and adds the next field's hash, in tag order,
      // so swapping two field values changes the result. For example, with direction hashing to 2
      // and distance to 3, the value carried into the latitude step is 37 × (2 × 37 + 3) = 2849.
      j *= 37;
      
      int k;
      if(this.distance != null)
    	  k = this.distance.hashCode();
      else
    	  k = 0;
      
      int m;
      
      k = 37 * (j + k);
      
      if(this.latitude != null)
        m = this.latitude.hashCode();
      else
    	m = 0;
      
      m = 37 * (k + m);
      
      int n;   
      if(this.longitude != null)
    	  n = this.longitude.hashCode();
      else
    	  n = 0;
      
      n = 37 * (m + n);
      
      
      int i1;      
      if(this.firstId != null)
    	  i1 = this.firstId.hashCode();
      else
    	  i1 = 0;
      
      i1 = 37 * (n + i1);
      
      
      int i2;      
      if(this.firstName != null)
    	  i2 = this.firstName.hashCode();
      else
    	  i2 = 0;
      
      i2 = 37 * (i1 + i2);
      
      int i3;
      
      if(this.secondId != null)
    	  i3 = this.secondId.hashCode();
      else
    	  i3 = 0;
      
      i3 = 37 * (i2 + i3);
      
      int i4;
      
      if(this.secondName != null)
    	  i4 = this.secondName.hashCode();
      else
    	  i4 = 0;
      
      // The last field, secondName, is added without a further multiply by 37, the same way Road
      // ends its sum with longitude.
      i4 += i3;
      
      i = i4;
      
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
      if (!(paramObject instanceof RoadInter))
      {
        i = false;
      }
      else
      {
        RoadInter localRoadInter = (RoadInter)paramObject;
        // Field-by-field comparison in the same tag order as hashCode, so two intersections that
        // compare equal also hash alike.
        i = (equals(this.direction, localRoadInter.direction)) && (equals(this.distance, localRoadInter.distance)) && (equals(this.latitude, localRoadInter.latitude)) && (equals(this.longitude, localRoadInter.longitude)) && (equals(this.firstId, localRoadInter.firstId)) && (equals(this.firstName, localRoadInter.firstName)) && (equals(this.secondId, localRoadInter.secondId)) && (equals(this.secondName, localRoadInter.secondName)) ;
      }
    }
    return i;
  }
}
