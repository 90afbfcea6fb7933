/*
 * Builds the list of cities whose card can be issued and marks one as selected. Issue functions
 * with an instance id give the card types, their templates give city and card details, and each
 * template's issue service template gives the protocol URL and price list. A city is kept only
 * when its price list parses as a JSON array whose first value is positive, and the list is sorted
 * by the model's own ordering. The city whose code equals the current location's area code is
 * selected; if none matches, the first item after sorting is.
 */
package com.alipay.mobile.citycard.action.citylist;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.init.CityCardInitializer;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.repository.servicetemplate.CardServiceTemplateRepositoryService;
import com.alipay.mobile.citycard.repository.template.CardTemplateRepository;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.scardcenter.biz.card.rpc.common.FunctionTypeEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public final class CityListAction extends BizAction {

    public CityListAction() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object execute() {
        return loadCityList();
    }

    private static List<CityInfoModel> loadCityList() {
        // Area code stays null when no location is known, and then no city can match.
        String adCode = null;
        LBSLocation location = CityCardInitializer.getInstance().getLocation();
        if (location != null) {
            adCode = location.getAdCode();
        }
        if (StringUtils.isNotBlank(adCode)) {
            adCode = adCode.trim();
        }
        LogCatLog.i("CityCard/CityListAction", "adCode: " + adCode);

        List<CityInfoModel> cityInfoModelList = new ArrayList<CityInfoModel>();
        //get Function List
        List<CardFunctionBean> functionList = CardFunctionRepositoryService.getInstance().getAllFunctionList();
        // A null function or template list gives an empty list, not null.
        if (null == functionList) {
            return cityInfoModelList;
        }

        //card type list
        List<String> cardTypeList = new ArrayList<String>();
        for (int i = 0; i < functionList.size(); i++) {
            // Only issue-type functions with a non-blank instance id add their card type.
            if (functionList.get(i).getFunctionType().equalsIgnoreCase(FunctionTypeEnums.issue.getCode()) && StringUtils.isNotBlank(functionList.get(i).getInstanceId())) {
                cardTypeList.add(functionList.get(i).getCardType());
            }
        }
        //get template
        List<CardTemplateBean> template = CardTemplateRepository.getInstance().getCardTemplates(cardTypeList);
        if (null == template) {
            return cityInfoModelList;
        }
        boolean isCityFound = false;
        for (int i = 0; i < template.size(); i++) {
            //get servicetemplate
            CardServiceTemplateBean serviceTemplate = CardServiceTemplateRepositoryService.getInstance()
                    .getCardServiceTemplate(template.get(i).getCardType(), FunctionTypeEnums.issue.getCode());

            // Templates with no issue service template are skipped.
            if (null != serviceTemplate) {
                CityInfoModel cityInfo = new CityInfoModel();

                cityInfo.setCardType(template.get(i).getCardType());
                cityInfo.setCityName(template.get(i).getCityName());
                cityInfo.setCardName(template.get(i).getCardName());
                cityInfo.setProtocol(serviceTemplate.getProtocolUrl());
                cityInfo.setScope(template.get(i).getServiceScope());
                String cityCode = template.get(i).getCityCode();
                LogCatLog.i("CityCard/CityListAction", "cityName: " + cityInfo.getCityName() + " , cityCode: " + cityCode);
                // Only the first matching city is selected; the comparison trims the city code and
                // ignores case.
                if (null != cityCode && !isCityFound && null != adCode
                        && cityCode.trim().equalsIgnoreCase(adCode)) {
                    LogCatLog.i("CityCard/CityListAction", "cityName: " + cityInfo.getCityName()
                            + "isLBSCityMatched");
                    //select the city matching the current location
                    cityInfo.setSelected(true);
                    isCityFound = true;
                }

                try {
                    String cardServicePriceList = serviceTemplate.getPriceList();
                    LogCatLog.i("CityCard/CityListAction", "cardServicePriceList: " + cardServicePriceList);

                    JSONArray json = new JSONArray(cardServicePriceList);
                    // For example a price list of [50,100] sets a charge amount of 50 and keeps
                    // the city, while [], [0] or text that is not a JSON array drops it.
                    if (json.length() > 0 && json.getInt(0) > 0) {
                        cityInfo.setChargeAmount(json.getInt(0));
                        cityInfoModelList.add(cityInfo);
                    }
                } catch (Exception e) {
                    // A parse error only drops this city; the loop goes on with the rest.
                    LogCatLog.e("CityCard/CityListAction", "exception", e);
                }

            }
        }

        //sort
        Collections.sort(cityInfoModelList);

        //没有匹配到当前城市时，将第一个item置为选中状态
        if (!cityInfoModelList.isEmpty() && !isCityFound) {
            // Selection of the first item happens after sorting, so it is the first city in sorted
            // order.
            cityInfoModelList.get(0).setSelected(true);
        }
        return cityInfoModelList;
    }
}
