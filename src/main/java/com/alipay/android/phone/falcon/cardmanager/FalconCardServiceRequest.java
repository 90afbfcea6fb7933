package com.alipay.android.phone.falcon.cardmanager;

/**
 * The keys of a card scan request (the H5 page's JSON params and the bundle handed to the scan
 * pages; each key is its own name, as the native page writes them), with where the card image
 * comes from and what card it is.
 */
public class FalconCardServiceRequest {
    public static final String RequestModel = "RequestModel";
    public static final String RequestCardType = "RequestCardType";
    public static final String RequestPage = "RequestPage";
    public static final String RequestTotalPagesNum = "RequestTotalPagesNum";
    public static final String RequestVToken = "RequestVToken";
    public static final String certCode = "certCode";
    public static final String businessID = "businessID";
    public static final String tokenID = "tokenID";
    public static final String inputBizParam = "inputBizParam";

    /** Where the card image comes from: the camera or the album. */
    public enum CardSource {
        Shoot,
        Albumphoto
    }

    /** The kind of card scanned. */
    public enum CardTypeEnum {
        IDCARD,
        TempIDCard,
        DriverLicense,
        HouseholdRegister,
        CommonCard,
        HandIDCard,
        HuKou,
        Passport,
        SocialSecurityCard,
        HealthInsuranceCard,
        businessLicense,
        OrganizationCode,
        TaxRegistration,
        CityzenCard,
        BankCard
    }
}
