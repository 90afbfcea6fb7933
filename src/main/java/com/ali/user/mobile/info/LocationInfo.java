/*
 * Reads the serving cell id, the location area code and the leading parts of the subscriber id
 * from the phone's TelephonyManager, and returns each as a string. Each result is empty when a
 * permission is missing, the value is absent or a call throws. The public getters never call the
 * platform getter directly. Each builds a closure holding this object, the target and an AspectJ
 * join point made from a static part set in the static block, passes it to AliAspectCenter, and
 * takes whatever comes back as the value. The package-level query methods hold the plain platform
 * calls that the closures end in.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.ali.user.mobile.AliUserInit;
import com.ali.user.mobile.log.AliUserLog;
import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class LocationInfo {
    private static LocationInfo instance = null;
    private final TelephonyManager telephonyManager;
    /**
     * Static join point descriptions, one per wrapped call, set once in the static block and
     * reused for every join point the getters create.
     */
    private static final JoinPoint.StaticPart cellLocationPoint;
    private static final JoinPoint.StaticPart cidPoint;
    private static final JoinPoint.StaticPart deviceIdPoint;
    private static final JoinPoint.StaticPart subscriberIdPoint;
    /**
     * Creates the shared instance on the first call, under the class lock. Only that first Context
     * sets up the TelephonyManager, and later ones are ignored. Every call takes the lock, even
     * after creation.
     */
    public static LocationInfo getInstance(Context context)
    {
            synchronized (LocationInfo.class) {
                if (instance == null) {
                    instance = new LocationInfo(context);
                }
            }
        return instance;
    }

    /**
     * Public, so further instances can exist beside the shared one, and each looks up its own
     * TelephonyManager.
     */
    public LocationInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void init(Context context) {
    }

    /**
     * For a GSM cell the result is the cid as decimal text, so cid 4321 gives "4321". For a CDMA
     * cell it is the base station latitude value as text. A null location or any other cell type
     * leaves it empty.
     */
    public String getCellId() {
        String cellId = "";
        try {
            CellLocation cellLocation;
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when coarse location is
            // granted, and otherwise the empty string is returned without querying the telephony
            // service.
            if(ContextCompat.checkSelfPermission(AliUserInit.getApplicationContext(),"android.permission.ACCESS_COARSE_LOCATION") !=0){
                return cellId;
            }
            // The state array is ordered this, target, join point, and the closure's run method
            // reads it back in that order, so the two must match.
            cellLocation = (CellLocation)AliAspectCenter.aspectOf().doAspect(new LocationInfoCellLocationClosure(new Object[] {this,telephonyManager,Factory.makeJP(cellLocationPoint,this,telephonyManager)}).linkClosureAndJoinPoint( 4112));

            if (cellLocation != null )
            {
                if( cellLocation instanceof GsmCellLocation){
                    GsmCellLocation gsmlocation = (GsmCellLocation)cellLocation;
                    // The cid call is wrapped too: the closure boxes the int, and
                    // Conversions.intValue unboxes the returned object before it is appended.
                    cellId = cellId + Conversions.intValue(AliAspectCenter.aspectOf().doAspect(new LocationInfoCidClosure(new Object[] {this,gsmlocation , Factory.makeJP(cidPoint, this,gsmlocation)}).linkClosureAndJoinPoint( 4112)));
                }else if( cellLocation instanceof CdmaCellLocation){
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation ;
                    cellId= cellId  + cdmaLocation.getBaseStationLatitude();
                }
            }
            return cellId;
        } catch (Exception e) {
            AliUserLog.e("LocationInfo", "", e);
            return cellId;
        }
    }

    /**
     * Takes the first three characters of the subscriber id, so "123456789" gives "123". A null id
     * or one shorter than three characters yields empty.
     */
    public String getMcc() {
        String mcc = "";
        try {
            if (ContextCompat.checkSelfPermission(AliUserInit.getApplicationContext(), "android.permission.READ_PHONE_STATE") != 0) {
                return mcc;
            }

            // The value is the subscriber id, fetched through the same closure that getMnc uses.
            String deviceId = (String) AliAspectCenter.aspectOf().doAspect(new LocationInfoSubscriberIdClosure(new Object[] {this,telephonyManager, Factory.makeJP(subscriberIdPoint, this,telephonyManager)}).linkClosureAndJoinPoint( 4112));

            if (deviceId != null && deviceId.length() >= 3)
            {
                mcc = deviceId.substring(0, 3);
            }
            return mcc;
        } catch (Exception e) {
            AliUserLog.e("LocationInfo", "", e);
            return mcc;
        }
    }

    /**
     * Takes the characters at indexes 3 and 4 of the subscriber id, so "123456789" gives "45". A
     * null id or one shorter than five characters yields empty.
     */
    public String getMnc() {
        String mnc = "";
        try {

            if (ContextCompat.checkSelfPermission(AliUserInit.getApplicationContext(), "android.permission.READ_PHONE_STATE") != 0) {
                return mnc;
            }

            String imsi = (String) AliAspectCenter.aspectOf().doAspect(new LocationInfoSubscriberIdClosure(new Object[] {this,telephonyManager, Factory.makeJP(subscriberIdPoint, this,telephonyManager)}).linkClosureAndJoinPoint( 4112));
            if (imsi != null && imsi.length() >= 5)
            {
                mnc = imsi.substring(3, 5);
            }
            return mnc;
        } catch (Exception e) {
            AliUserLog.e("LocationInfo", "", e);
            return mnc;
        }
    }

    /**
     * Has the same getCellLocation signature as cellLocationPoint but a different last makeSJP
     * argument, so getTelLac gets its own join point.
     */
    private static final JoinPoint.StaticPart lacCellLocationPoint;
    /**
     * For GSM the result is the location area code as text, and for CDMA it is the base station
     * longitude value. A null location or another type leaves it empty. The permission check and
     * error handling match getCellId.
     */
    public String getTelLac() {
        String telLac = "";
        try {
            CellLocation cellLocation;
            if(ContextCompat.checkSelfPermission(AliUserInit.getApplicationContext(),"android.permission.ACCESS_COARSE_LOCATION") !=0){
                return telLac;
            }
            cellLocation = (CellLocation)AliAspectCenter.aspectOf().doAspect(new LocationInfoLacClosure(new Object[] {this,telephonyManager, Factory.makeJP(lacCellLocationPoint, this, telephonyManager)}).linkClosureAndJoinPoint( 4112));

            if (cellLocation != null )
            {
                if( cellLocation instanceof GsmCellLocation){
                    GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                    telLac = telLac  +gsmLocation.getLac();
                }else if( cellLocation instanceof CdmaCellLocation){
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                    telLac = telLac  +cdmaLocation.getBaseStationLongitude();
                }
            }
            return telLac;
        } catch (Exception e) {
            AliUserLog.e("LocationInfo", "", e);
            return telLac;
        }
    }

    static{
        // Describes each wrapped call by kind, visibility, name, declaring type and return type.
        // Class initialization runs this before any getter can use the fields.
        Factory factory = new Factory("LocationInfo.java", LocationInfo.class);
        cellLocationPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getCellLocation", "android.telephony.TelephonyManager", "", "", "", "android.telephony.CellLocation"), 48);
        cidPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getCid", "android.telephony.gsm.GsmCellLocation", "", "", "", "int"), 52);
        lacCellLocationPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getCellLocation", "android.telephony.TelephonyManager", "", "", "", "android.telephony.CellLocation"), 69);
        deviceIdPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getDeviceId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 91);
        subscriberIdPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getSubscriberId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 106);
    }

    /**
     * These are the plain platform calls that the closures end in. The info and joinPoint
     * arguments only fit the closures' calling shape and are not read.
     */
    static final CellLocation queryCellLocation(LocationInfo info, TelephonyManager tm, JoinPoint joinPoint)
    {
        return tm.getCellLocation();
    }

    static final CellLocation queryLacCellLocation(LocationInfo info, TelephonyManager tm, JoinPoint joinPoint)
    {
        return tm.getCellLocation();
    }

    /**
     * Returns a primitive int, which LocationInfoCidClosure boxes before handing it back.
     */
    static final int queryCid(LocationInfo info, GsmCellLocation gsmlocation, JoinPoint joinPoint)
    {
        return gsmlocation.getCid();
    }

    static final String queryDeviceId(LocationInfo info, TelephonyManager tm, JoinPoint joinPoint)
    {
        return tm.getDeviceId();
    }

    static final String querySubscriberId(LocationInfo info, TelephonyManager tm, JoinPoint joinPoint)
    {
        return tm.getSubscriberId();
    }
}
