/*
 * Holds eighteen optional string fields of a Wire message, tagged 1 to 18, which PrizeModelVoPB
 * embeds at its tag 4. The strings cover a page title, two heading lines, an icon URL and text for
 * each of four travel modes, middle titles and descriptions, a price name and value, and a button
 * name. fillTagValue sets one field per tag, and the copy constructor copies all eighteen. equals
 * and hashCode walk every field in tag order, and hashCode caches its result in the hashCode field
 * inherited from Message. Adding a field means updating the annotation, the TAG constant, the
 * switch, the copy constructor, equals and hashCode together.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TravelCardModelVoPB extends Message
{

    public TravelCardModelVoPB()
    {
    }

    /**
     * Copies all eighteen string references, 1 through 18, in tag order after the Message
     * constructor; a null source leaves every field null.
     */
    public TravelCardModelVoPB(TravelCardModelVoPB travelcardmodelvopb)
    {
        super(travelcardmodelvopb);
        if(travelcardmodelvopb == null)
        {
            return;
        } else
        {
            pageTitleText = travelcardmodelvopb.pageTitleText;
            headTitleTextLine1 = travelcardmodelvopb.headTitleTextLine1;
            headTitleTextLine2 = travelcardmodelvopb.headTitleTextLine2;
            walkIconUrl = travelcardmodelvopb.walkIconUrl;
            walkText = travelcardmodelvopb.walkText;
            bikeIconUrl = travelcardmodelvopb.bikeIconUrl;
            bikeText = travelcardmodelvopb.bikeText;
            busIconUrl = travelcardmodelvopb.busIconUrl;
            busText = travelcardmodelvopb.busText;
            metroIconUrl = travelcardmodelvopb.metroIconUrl;
            metroText = travelcardmodelvopb.metroText;
            middleTitlePart1 = travelcardmodelvopb.middleTitlePart1;
            middleTitlePart2 = travelcardmodelvopb.middleTitlePart2;
            middleDesc1 = travelcardmodelvopb.middleDesc1;
            middleDesc2 = travelcardmodelvopb.middleDesc2;
            priceName = travelcardmodelvopb.priceName;
            priceValue = travelcardmodelvopb.priceValue;
            receiveBtnName = travelcardmodelvopb.receiveBtnName;
            return;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag;
        if(obj == this)
        {
            flag = true;
        } else
        if(!(obj instanceof TravelCardModelVoPB))
        {
            flag = false;
        } else
        {
            TravelCardModelVoPB travelcardmodelvopb = (TravelCardModelVoPB)obj;
            // Compares all eighteen fields in tag order and stops at the first difference, so the
            // chain must list any new field to keep equal objects producing equal hashes.
            flag = equals(pageTitleText, travelcardmodelvopb.pageTitleText) && equals(headTitleTextLine1, travelcardmodelvopb.headTitleTextLine1) && equals(headTitleTextLine2, travelcardmodelvopb.headTitleTextLine2) && equals(walkIconUrl, travelcardmodelvopb.walkIconUrl) && equals(walkText, travelcardmodelvopb.walkText) && equals(bikeIconUrl, travelcardmodelvopb.bikeIconUrl) && equals(bikeText, travelcardmodelvopb.bikeText) && equals(busIconUrl, travelcardmodelvopb.busIconUrl) && equals(busText, travelcardmodelvopb.busText) && equals(metroIconUrl, travelcardmodelvopb.metroIconUrl) && equals(metroText, travelcardmodelvopb.metroText) && equals(middleTitlePart1, travelcardmodelvopb.middleTitlePart1) && equals(middleTitlePart2, travelcardmodelvopb.middleTitlePart2) && equals(middleDesc1, travelcardmodelvopb.middleDesc1) && equals(middleDesc2, travelcardmodelvopb.middleDesc2) && equals(priceName, travelcardmodelvopb.priceName) && equals(priceValue, travelcardmodelvopb.priceValue) && equals(receiveBtnName, travelcardmodelvopb.receiveBtnName);
        }
        return flag;
    }

    /**
     * Each tag from 1 to 18 maps to exactly one string field, and the cases follow the TAG
     * constants. Other tags are ignored, a non-String value raises ClassCastException, and null
     * clears the field. The method returns this so that calls can be chained.
     */
    public final TravelCardModelVoPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        default:
            break;

        case 1:
            pageTitleText = (String)value;
            break;

        case 2:
            headTitleTextLine1 = (String)value;
            break;

        case 3:
            headTitleTextLine2 = (String)value;
            break;

        case 4:
            walkIconUrl = (String)value;
            break;

        case 5:
            walkText = (String)value;
            break;

        case 6:
            bikeIconUrl = (String)value;
            break;

        case 7:
            bikeText = (String)value;
            break;

        case 8:
            busIconUrl = (String)value;
            break;

        case 9:
            busText = (String)value;
            break;

        case 10:
            metroIconUrl = (String)value;
            break;

        case 11:
            metroText = (String)value;
            break;

        case 12:
            middleTitlePart1 = (String)value;
            break;

        case 13:
            middleTitlePart2 = (String)value;
            break;

        case 14:
            middleDesc1 = (String)value;
            break;

        case 15:
            middleDesc2 = (String)value;
            break;

        case 16:
            priceName = (String)value;
            break;

        case 17:
            priceValue = (String)value;
            break;

        case 18:
            receiveBtnName = (String)value;
            break;
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int i;
        int j;
        int k;
        i = 0;
        j = hashCode;
        // cached value is reused once computed
        if(j != 0)
            return j;
        if(pageTitleText != null)
            k = pageTitleText.hashCode();
        else
            k = 0;
        // From here each field is folded in as h = 37 * h + fieldHash, with null as 0. Java int
        // arithmetic wraps silently on overflow, so large intermediate products are expected and
        // harmless to the result's use as a hash.
        int l = k * 37;
        int i1;
        int j1;
        int k1;
        int l1;
        int i2;
        int j2;
        int k2;
        int l2;
        int i3;
        int j3;
        int k3;
        int l3;
        int i4;
        int j4;
        int k4;
        int l4;
        int i5;
        int j5;
        int k5;
        int l5;
        int i6;
        int j6;
        int k6;
        // For example, if only priceValue is set to "a" (hash 97), every earlier step yields 0,
        // the priceValue step gives 37 * 97 = 3589, and a null receiveBtnName adds 0, so the
        // result is 3589.
        if(headTitleTextLine1 != null)
        {
            i1 = headTitleTextLine1.hashCode();
        } else
        {
            i1 = 0;
        }
        j1 = 37 * (i1 + l);
        if(headTitleTextLine2 != null)
        {
            k1 = headTitleTextLine2.hashCode();
        } else
        {
            k1 = 0;
        }
        l1 = 37 * (k1 + j1);
        if(walkIconUrl != null)
        {
            i2 = walkIconUrl.hashCode();
        } else
        {
            i2 = 0;
        }
        j2 = 37 * (i2 + l1);
        if(walkText != null)
        {
            k2 = walkText.hashCode();
        } else
        {
            k2 = 0;
        }
        l2 = 37 * (k2 + j2);
        if(bikeIconUrl != null)
        {
            i3 = bikeIconUrl.hashCode();
        } else
        {
            i3 = 0;
        }
        j3 = 37 * (i3 + l2);
        if(bikeText != null)
        {
            k3 = bikeText.hashCode();
        } else
        {
            k3 = 0;
        }
        l3 = 37 * (k3 + j3);
        if(busIconUrl != null)
        {
            i4 = busIconUrl.hashCode();
        } else
        {
            i4 = 0;
        }
        j4 = 37 * (i4 + l3);
        if(busText != null)
        {
            k4 = busText.hashCode();
        } else
        {
            k4 = 0;
        }
        l4 = 37 * (k4 + j4);
        if(metroIconUrl != null)
        {
            i5 = metroIconUrl.hashCode();
        } else
        {
            i5 = 0;
        }
        j5 = 37 * (i5 + l4);
        if(metroText != null)
        {
            k5 = metroText.hashCode();
        } else
        {
            k5 = 0;
        }
        l5 = 37 * (k5 + j5);
        if(middleTitlePart1 != null)
        {
            i6 = middleTitlePart1.hashCode();
        } else
        {
            i6 = 0;
        }
        j6 = 37 * (i6 + l5);
        if(middleTitlePart2 != null)
        {
            k6 = middleTitlePart2.hashCode();
        } else
        {
            k6 = 0;
        }
        // From here l5, i6, j6 and k6 are reused. l5 and j6 take turns holding the running value,
        // and i6 and k6 take turns holding the next field's hash, so each line reads the value set
        // just before it.
        l5 = 37 * (k6 + j6);
        if(middleDesc1 != null)
        {
            i6 = middleDesc1.hashCode();
        } else
        {
            i6 = 0;
        }
        j6 = 37 * (i6 + l5);
        if(middleDesc2 != null)
        {
            k6 = middleDesc2.hashCode();
        } else
        {
            k6 = 0;
        }
        l5 = 37 * (k6 + j6);
        if(priceName != null)
        {
            i6 = priceName.hashCode();
        } else
        {
            i6 = 0;
        }
        j6 = 37 * (i6 + l5);
        if(priceValue != null)
        {
            k6 = priceValue.hashCode();
        } else
        {
            k6 = 0;
        }
        l5 = 37 * (k6 + j6);
        // receiveBtnName is added last with no further multiply, so if it alone is set to "a"
        // (hash 97), the whole result is 97.
        if(receiveBtnName != null)
            i = receiveBtnName.hashCode();
        l5 += i;
        // As in the other messages, a total of 0, such as when every field is null, is not kept by
        // the cache check and is recomputed on each call.
        hashCode = l5;
        return l5;
    }

    /**
     * These tag numbers must match both the ProtoField tags below and the cases in fillTagValue;
     * changing one without the others makes a tag set the wrong field.
     */
    public static final int TAG_PAGETITLETEXT = 1;
    public static final int TAG_HEADTITLETEXTLINE1 = 2;
    public static final int TAG_HEADTITLETEXTLINE2 = 3;
    public static final int TAG_WALKICONURL = 4;
    public static final int TAG_WALKTEXT = 5;
    public static final int TAG_BIKEICONURL = 6;
    public static final int TAG_BIKETEXT = 7;
    public static final int TAG_BUSICONURL = 8;
    public static final int TAG_BUSTEXT = 9;
    public static final int TAG_METROICONURL = 10;
    public static final int TAG_METROTEXT = 11;
    public static final int TAG_MIDDLETITLEPART1 = 12;
    public static final int TAG_MIDDLETITLEPART2 = 13;
    public static final int TAG_MIDDLEDESC1 = 14;
    public static final int TAG_MIDDLEDESC2 = 15;
    public static final int TAG_PRICENAME = 16;
    public static final int TAG_PRICEVALUE = 17;
    public static final int TAG_RECEIVEBTNNAME = 18;
    /**
     * A new instance does not take these empty-string defaults; its fields stay null until set.
     */
    public static final String DEFAULT_PAGETITLETEXT = "";
    public static final String DEFAULT_HEADTITLETEXTLINE1 = "";
    public static final String DEFAULT_HEADTITLETEXTLINE2 = "";
    public static final String DEFAULT_WALKICONURL = "";
    public static final String DEFAULT_WALKTEXT = "";
    public static final String DEFAULT_BIKEICONURL = "";
    public static final String DEFAULT_BIKETEXT = "";
    public static final String DEFAULT_BUSICONURL = "";
    public static final String DEFAULT_BUSTEXT = "";
    public static final String DEFAULT_METROICONURL = "";
    public static final String DEFAULT_METROTEXT = "";
    public static final String DEFAULT_MIDDLETITLEPART1 = "";
    public static final String DEFAULT_MIDDLETITLEPART2 = "";
    public static final String DEFAULT_MIDDLEDESC1 = "";
    public static final String DEFAULT_MIDDLEDESC2 = "";
    public static final String DEFAULT_PRICENAME = "";
    public static final String DEFAULT_PRICEVALUE = "";
    public static final String DEFAULT_RECEIVEBTNNAME = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String pageTitleText;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String headTitleTextLine1;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String headTitleTextLine2;
    /**
     * Tags 4 to 11 pair an icon URL with a text for walk, bike, bus and metro in turn, with each
     * icon on an even tag and its text on the next odd tag.
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String walkIconUrl;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String walkText;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String bikeIconUrl;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String bikeText;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String busIconUrl;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String busText;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String metroIconUrl;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String metroText;
    /**
     * Tags 12 to 15 hold two middle title parts followed by two middle descriptions.
     */
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String middleTitlePart1;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String middleTitlePart2;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String middleDesc1;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String middleDesc2;
    /**
     * priceName and priceValue are both plain strings, so any price formatting travels as text
     * rather than as a number.
     */
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String priceName;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String priceValue;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String receiveBtnName;
}
