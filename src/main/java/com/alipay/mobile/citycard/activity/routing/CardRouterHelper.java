/*
 * Routes a card to its handler by looking up the route schema for a card type and function type
 * pair, then handing that schema to the scheme service as a URI. routeCardInBackground starts a
 * RouteTask on a new thread; that task works out the card type from the intent and calls
 * routeCard. routeCard is package-private and is also called by RouteCardTask, which already knows
 * the card type.
 */
package com.alipay.mobile.citycard.activity.routing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.scheme.SchemeServiceLocator;
import com.alipay.mobile.citycard.scheme.SchemeServiceProvider;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.DialogHelper;

/**
 * Helper class to route card related tasks. "Routing" means a finish reader read the card and
 * determined the card type, then route to certain application (micro application).
 *
 */
public final class CardRouterHelper {
    private static final String CITY_CARD_TAG = "CityCard/CardRouterHelper";

    /**
     * Creates a new thread on each call, with no pool. The DialogHelper is built here on the
     * calling thread, and the callback is later invoked on the worker thread, not the UI thread.
     */
    public static void routeCardInBackground(Activity activity, String functionType, Intent intent, RouteCallback callback, boolean showProgress) {
        DialogHelper dialogHelper = new DialogHelper(activity);
        Thread thread = new Thread(new RouteTask(showProgress, activity, dialogHelper, intent, functionType, callback));
        thread.start();
    }

    /**
     * Returns true once a non-empty route schema is found, before dispatch. For example, an empty
     * cardType returns false with no lookup, and any exception also yields false.
     */
    static boolean routeCard(String cardType, String functionType) {
        try {
            LogCatLog.i(CITY_CARD_TAG, "[Routing Begin]");
            boolean success = false;
            LogCatLog.i(CITY_CARD_TAG, "cardType:" + cardType + ", functionType:" + functionType);
            if (StringUtils.isEmpty(cardType)) {
                LogCatLog.i(CITY_CARD_TAG, "[Routing End]");
                return false;
            }

            String routingUri = null;
            SchemeServiceProvider schemeServiceProvider = SchemeServiceLocator.getSchemeServiceProvider();
            LogAgentUtil2.logEvent(LogAgentSeedEnum.GET_ROUTING_URI, cardType, functionType);
            CardFunctionBean functionBean = CardFunctionRepositoryService.getInstance().getFunctionByCardTypeAndFunctionType(cardType, functionType);
            new StringBuilder("CardFunctionBean:").append(JSON.toJSONString(functionBean));
            if (functionBean != null) {
                routingUri = functionBean.getRouteSchema();
            }
            LogCatLog.i(CITY_CARD_TAG, "routingUri:" + routingUri);
            // success is set before dispatch, so it stays true even when the scheme service is
            // null and no URI is processed.
            if (!StringUtils.isEmpty(routingUri)) {
                success = true;
                LogAgentUtil2.logEvent(LogAgentSeedEnum.ROUTE_CARD, cardType, functionType, routingUri);
                schemeServiceProvider = SchemeServiceLocator.getSchemeServiceProvider();
                LogAgentUtil2.logEvent(LogAgentSeedEnum.ROUTE_TO_URI, routingUri);
                if (schemeServiceProvider.schemeService != null) {
                    schemeServiceProvider.schemeService.process(Uri.parse(routingUri));
                }
            }
            LogCatLog.i(CITY_CARD_TAG, "[Routing End]");
            return success;
        } catch (Exception exception) {
            LogCatLog.e(CITY_CARD_TAG, "routeCard exception", exception);
            return false;
        }
    }
}
