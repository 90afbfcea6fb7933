/*
 * Carries a position as three strings, lat at tag 1, lon at tag 2 and adCode at tag 3, in a Wire
 * Message. Because the coordinates are strings, no numeric range or format is checked anywhere
 * here. hashCode mixes the exact text of each field in tag order and caches the result.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeLocationInfo extends Message {

    public static final int TAG_LAT = 1;
    public static final int TAG_LON = 2;
    public static final int TAG_ADCODE = 3;
    /**
     * The constructors leave fields null rather than using these defaults, so readers must handle
     * null.
     */
    public static final String DEFAULT_LAT = "";
    public static final String DEFAULT_LON = "";
    public static final String DEFAULT_ADCODE = "";
    /**
     * lat
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String lat;
    /**
     * lon
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String lon;
    /**
     * adcode
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String adCode;

    public TmLifeLocationInfo()
    {
    }

    /**
     * Assigns each string from the source, so later reassigning a field on the source is not
     * reflected in the copy. A null source gives an all-null location.
     */
    public TmLifeLocationInfo(TmLifeLocationInfo tmLifeLocationInfo)
    {
        super(tmLifeLocationInfo);
        if (tmLifeLocationInfo != null)
        {
            lat = tmLifeLocationInfo.lat;
            lon = tmLifeLocationInfo.lon;
            adCode = tmLifeLocationInfo.adCode;
        }
    }

    /**
     * Ignores tags other than 1 to 3, and throws ClassCastException for non-String values.
     */
    public final TmLifeLocationInfo fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            break;

        case 1:
            lat = (String)value;
            break;

        case 2:
            lon = (String)value;
            break;

        case 3:
            adCode = (String)value;
            break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean matches = true;
        boolean isEqual;
        if (obj == this)
        {
            isEqual = true;
        } else
        {
            isEqual = matches;
            if (!(obj instanceof TmLifeLocationInfo))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeLocationInfo)obj;
                if (!equals(lat, ((TmLifeLocationInfo) (obj)).lat))
                {
                    return false;
                }
                if (!equals(lon, ((TmLifeLocationInfo) (obj)).lon))
                {
                    return false;
                }
                if (!equals(adCode, ((TmLifeLocationInfo) (obj)).adCode))
                {
                    return false;
                }
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode()
    {
        // Returns the cached value when it is nonzero, so fields set after the first call are not
        // reflected.
        int hash = hashCode;
        if (hash == 0)
        {
            int partial;
            // Coordinates are hashed as text through String.hashCode, so "30.5" and "30.50"
            // produce different hashes.
            if (lat != null)
            {
                partial = lat.hashCode();
            } else
            {
                partial = 0;
            }
            if (lon != null)
            {
                hash = lon.hashCode();
            } else
            {
                hash = 0;
            }
            // Example: lat "1" (hash 49), lon "2" (hash 50) and no adCode give (49 * 37 + 50) * 37
            // + 0 = 68931.
            partial = (partial * 37 + hash) * 37;
            if (adCode != null)
            {
                hash = adCode.hashCode();
            } else
            {
                hash = 0;
            }
            hash = hash + partial;
            hashCode = hash;
        }
        return hash;
    }
}
