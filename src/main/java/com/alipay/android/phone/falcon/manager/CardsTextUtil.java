/*
 * Maps card-type enums to integer codes and per-type flags, and turns a card detection response
 * into a dialog level plus a tip message. ErrorTypeAnalys returns the level and leaves the message
 * in the static tipText, so callers read tipText right after the call, and concurrent callers
 * share that one field. The ratio and tip fields are static values with no logic.
 */
package com.alipay.android.phone.falcon.manager;

import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceRequest;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconCommonCardDetectResponse;

public class CardsTextUtil {
  //ratio
  public final static float BANKCARDRATIO = 0.63529414f;
  public final static float HUKOURATIO = 0.63529414f;
  public final static float PASSPORTRATIO = 0.63529414f;
  public final static float HOUSEHOLDREGISTERRATIO = 0.63529414f;
  public final static float DRIVERCARDRATIO = 0.63529414f;
  public final static float DRIVINGPERMITRATIO = 0.63529414f;
  /**
   * Only the ID card ratio differs from the value shared by every other type.
   */
  public final static float IDCARDRATIO = 0.63084114f;
  public final static float DEFAULTRATIO = 0.63529414f;

  /**
   * Written only by ErrorTypeAnalys and never reset there, so a call that matches no branch leaves
   * the previous message in place.
   */
  public static String tipText;

  /** The tips under the frame: the ID card's two sides, and any other card. */
  public static String IDFacePageTip = TextTips.normalFaceTip;
  public static String IDVersoPageTip = TextTips.normalVersoTip;
  public static String topTipText = TextTips.normalTip1;

  /**
   * IDCARD gives 1, TempIDCard 3, Passport 4, DriverLicense 5, and every other type 0, so no type
   * yields 2. A null cardType throws NullPointerException at the switch, as in the other switch
   * methods here.
   */
  public static int getInputCardType(FalconCardServiceRequest.CardTypeEnum cardType) {
    int cardTypeStr = 0;
    switch (cardType) {
      case IDCARD: {
        cardTypeStr = 1;
        break;
      }
      case Passport: {
        cardTypeStr = 4;
        break;
      }
      case DriverLicense: {
        cardTypeStr = 5;
        break;
      }
      case TempIDCard: {
        cardTypeStr = 3;
        break;
      }
      default: {
        cardTypeStr = 0;
        break;
      }
    }
    return cardTypeStr;
  }

  /**
   * judge whether verify is needed
   */
  public static boolean isNeedCardVerify(FalconCardServiceRequest.CardTypeEnum cardType) {
    // True only for IDCARD.
    boolean isNeedCardVerify = false;
    switch (cardType) {
      case IDCARD: {
        isNeedCardVerify = true;
        break;
      }
      default: {
        isNeedCardVerify = false;
        break;
      }
    }
    return isNeedCardVerify;
  }

  public static boolean isNeedFindEdge(FalconCardServiceRequest.CardTypeEnum cardType) {
    // True for exactly five types: CityzenCard, HuKou, HealthInsuranceCard, SocialSecurityCard and
    // BankCard.
    boolean isNeedFindEdge = false;
    switch (cardType) {
      case CityzenCard: {
        isNeedFindEdge = true;
        break;
      }
      case HuKou: {
        isNeedFindEdge = true;
        break;
      }
      case HealthInsuranceCard: {
        isNeedFindEdge = true;
        break;
      }
      case SocialSecurityCard: {
        isNeedFindEdge = true;
        break;
      }
      case BankCard: {
        isNeedFindEdge = true;
        break;
      }
      default: {
        isNeedFindEdge = false;
        break;
      }
    }
    return isNeedFindEdge;
  }

  /**
   * do error judgement
   */

  public static int ErrorTypeAnalys(FalconCommonCardDetectResponse commonResponse, Boolean bNeedCheckRecSide,
                                    Boolean bZJBErrCheck, FalconCardServiceRequest.CardTypeEnum cardType) {
    // Returns 0 when nothing is flagged. With bZJBErrCheck, the response's aggregated error code
    // decides. Otherwise the separate blur, side, edge, reflection and print flags are tested in a
    // fixed order. On both paths a break-off result wins first, with level 20. Both Boolean
    // parameters are unboxed, so a null one that gets read throws NullPointerException.
    int dialogLevel = 0;
    int inputCardSide = 0;
    // Only IDCARD reads the input side here. For other types it stays 0, which matters for error
    // code 12 below.
    if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
      inputCardSide = commonResponse.getinPutCardSide();
    }

    if (bZJBErrCheck) {
      if (commonResponse.getisBreakOff()) {
        // Side 1 selects the face tip, and any other side the verso tip.
        if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
          if (commonResponse.getinPutCardSide() == 1) {
            tipText = TextTips.faceTip;
          } else {
            tipText = TextTips.versoTip;
          }
        } else {
          tipText = TextTips.normalTip1;
        }
        dialogLevel = 20;
      } else {
        // A card that was not detected gives level 9 with the side-appropriate tip, before any
        // error code is looked at.
        if (!commonResponse.getCardDetectZJB()) {
          if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
            if (commonResponse.getinPutCardSide() == 1) {
              tipText = TextTips.faceTip;
            } else {
              tipText = TextTips.versoTip;
            }
          } else {
            tipText = TextTips.normalTip1;
          }
          dialogLevel = 9;
        } else {
          // For codes 10 to 14 and 16, the code itself becomes the level. Any other code, 15
          // included, leaves the level at 0 and tipText untouched.
          switch (commonResponse.getErrorCodeZJB()) {
            case 10:
              tipText = TextTips.versoTip;
              dialogLevel = commonResponse.getErrorCodeZJB();
              break;
            case 11:
              tipText = TextTips.faceTip;
              dialogLevel = commonResponse.getErrorCodeZJB();
              break;
            case 12:
              // Example: an IDCARD with input side 1 gets the verso tip, while a non-ID card
              // always has inputCardSide 0 here and so gets the face tip.
              if (inputCardSide == 1) {
                tipText = TextTips.versoTip;
              } else {
                tipText = TextTips.faceTip;
              }
              dialogLevel = commonResponse.getErrorCodeZJB();
              break;
            case 13:
              // has light reflect
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
                tipText = TextTips.lightReflectTip;
              } else {
                tipText = TextTips.lightReflctComTip;
              }
              dialogLevel = commonResponse.getErrorCodeZJB();
              break;
            case 14:
              //is to blur
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
                tipText = TextTips.blurTip;
              } else {
                tipText = TextTips.blurComTip;
              }
              dialogLevel = commonResponse.getErrorCodeZJB();
              break;
            case 16:
              //gray printed
              tipText = TextTips.grayPrintTip;
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
                tipText = TextTips.grayPrintTip;
              } else {
                tipText = TextTips.grayPrintComTip;
              }
              dialogLevel = commonResponse.getErrorCodeZJB();

              break;
            default:
              break;
          }
        }
      }
    } else {
      if (commonResponse.getisBreakOff()) {
        // Unlike the ZJB path, TempIDCard also gets side-specific tips here, and sides 1 and 3
        // both map to the face tip.
        if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD
          || cardType == FalconCardServiceRequest.CardTypeEnum.TempIDCard) {
          if (commonResponse.getinPutCardSide() == 3) {
            tipText = TextTips.faceTip;
          } else if (commonResponse.getinPutCardSide() == 1) {
            tipText = TextTips.faceTip;
          } else {
            tipText = TextTips.versoTip;
          }
        } else {
          tipText = TextTips.normalTip1;
        }
        dialogLevel = 20;
      } else {
        // An IDCARD that is not broken off skips every check on this path and returns 0.
        if (cardType != FalconCardServiceRequest.CardTypeEnum.IDCARD) {
          // Checks run in order and the first hit wins: blur 23, side mismatch 21, reflection 24,
          // printed 25. Example: blur 0 with recSide 2 and input side 1 gives 21, even if
          // reflection is also flagged.
          if (bNeedCheckRecSide) {
            if (commonResponse.getisBlur() > 0) {
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD
                || cardType == FalconCardServiceRequest.CardTypeEnum.TempIDCard) {
                tipText = TextTips.blurTip;
              } else {
                tipText = TextTips.blurComTip;
              }
              dialogLevel = 23;
            } else if (commonResponse.getrecSide() != commonResponse.getinPutCardSide()) {
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD
                || cardType == FalconCardServiceRequest.CardTypeEnum.TempIDCard) {
                if (commonResponse.getinPutCardSide() == 3) {
                  tipText = TextTips.faceTip;
                } else if (commonResponse.getinPutCardSide() == 1) {
                  tipText = TextTips.faceTip;
                } else {
                  tipText = TextTips.versoTip;
                }
              } else {
                tipText = TextTips.normalTip1;
              }
              dialogLevel = 21;
            } else if (commonResponse.getisLightReflect() > 0) {
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD
                || cardType == FalconCardServiceRequest.CardTypeEnum.TempIDCard) {
                tipText = TextTips.lightReflectTip;
              } else {
                tipText = TextTips.lightReflctComTip;
              }
              dialogLevel = 24;
            } else if (commonResponse.getisPrintPic() > 0) {
              tipText = TextTips.grayPrintTip;
              dialogLevel = 25;
            }
          } else {
            // Same order, but an edge check replaces the side check: blur 23, missing edge 22,
            // reflection 24, printed 25.
            if (commonResponse.getisBlur() > 0) {
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
                tipText = TextTips.blurTip;
              } else {
                tipText = TextTips.blurComTip;
              }
              dialogLevel = 23;
            } else if (!commonResponse.getfindEdge() && commonResponse.getisNeedEdge()) {
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
                if (commonResponse.getinPutCardSide() == 1) {
                  tipText = TextTips.faceTip;
                } else {
                  tipText = TextTips.versoTip;
                }
              } else {
                tipText = TextTips.normalTip1;
              }
              dialogLevel = 22;
            } else if (commonResponse.getisLightReflect() > 0) {
              if (cardType == FalconCardServiceRequest.CardTypeEnum.IDCARD) {
                tipText = TextTips.lightReflectTip;
              } else {
                tipText = TextTips.lightReflctComTip;
              }
              dialogLevel = 24;
            } else if (commonResponse.getisPrintPic() > 0) {
              tipText = TextTips.grayPrintTip;
              dialogLevel = 25;
            }
          }
        }
      }
    }
    return dialogLevel;
  }

}
