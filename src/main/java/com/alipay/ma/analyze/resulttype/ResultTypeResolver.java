/*
 * Maps a decoded code to a CodeType using its numeric type, with extra checks for some types. A
 * type-1 code becomes TB_ANTI_FAKE or QR depending on the URL host, and a type-2 code becomes
 * MEDICINE or EXPRESS depending on its prefix and length. Unknown types, and a type-65536 code
 * whose type or subType differs from ARCODE's values, give null.
 */
package com.alipay.ma.analyze.resulttype;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.ma.common.result.CodeType;
import com.alipay.ma.decode.DecodeResult;

/**
 * 结果类型 解析器
 *
 */
public final class ResultTypeResolver {
    
    /**
     * A null decodeResult fails at the switch, since its type field is read first; callers must
     * handle a null result for unrecognised codes.
     */
    public static CodeType resolveType(DecodeResult decodeResult) {
        CodeType resultType = null;
        switch (decodeResult.type) {
            case 1:
            	String url = decodeResult.strCode;
        		boolean isTbAntiFakeUrl = false;
        		if (!TextUtils.isEmpty(url)) {
        			Uri uri = Uri.parse(url);
        			if (uri != null && !TextUtils.isEmpty(uri.getHost()) 
        					&& TextUtils.equals("s.tb.cn", uri.getHost().toLowerCase()))
        			{
        				isTbAntiFakeUrl = true;
        			}
        		}
        		resultType = isTbAntiFakeUrl ? CodeType.TB_ANTI_FAKE : CodeType.QR;
                break;
            case 2048:
                resultType = CodeType.PDF417;
                break;
            case 1024:
                resultType = CodeType.DM;
                break;
            case 2: {
                String strCode = decodeResult.strCode;
                boolean isMedicine = false;
                // Only the exact lengths match: "1012345678901234" (16 chars, prefix "10") is
                // MEDICINE, "8" followed by 19 digits is MEDICINE, and "12345" or a 20-char code
                // starting with "10" is EXPRESS.
                if (!TextUtils.isEmpty(strCode)
                        && ((strCode.startsWith("8") && strCode.length() == 20)
                        || ((strCode.startsWith("10") || strCode.startsWith("11")) && strCode.length() == 16))) {
                    isMedicine = true;
                }
                resultType = isMedicine ? CodeType.MEDICINE : CodeType.EXPRESS;
                break;
            }
            case 0:
                resultType = CodeType.PRODUCT;
                break;
            case 65536:
                // Both type and subType must equal the ARCODE constant's values; a matching type
                // with any other subType yields null.
                boolean isArcodeType = decodeResult.type == CodeType.ARCODE.typeValue &&
                        decodeResult.subType == CodeType.ARCODE.subTypeValue;
                resultType = isArcodeType ? CodeType.ARCODE : null;
                break;
            default:
                resultType = null;
                break;
        }
        return resultType;
    }
}
