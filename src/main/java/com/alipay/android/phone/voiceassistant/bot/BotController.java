package com.alipay.android.phone.voiceassistant.bot;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestASR;
import com.alibaba.idst.nls.internal.protocol.NlsRequestContext;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.voiceassistant.speech.ResultHandler;
import com.alipay.android.phone.voiceassistant.core.callback.SearchCallback;
import com.alipay.android.phone.voiceassistant.core.handler.AppResultHandler;
import com.alipay.android.phone.voiceassistant.core.handler.BankTransferResultHandler;
import com.alipay.android.phone.voiceassistant.core.handler.CommonResultHandler;
import com.alipay.android.phone.voiceassistant.core.handler.DefaultResultHandler;
import com.alipay.android.phone.voiceassistant.core.handler.SpeechTransferResultHandler;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.core.model.ImpressibleResult;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;
import com.alipay.android.phone.voiceassistant.result.ModelJsonFiller;
import com.alipay.android.phone.voiceassistant.core.search.ImpressibleRuleStore;
import com.alipay.android.phone.voiceassistant.core.search.ResultFilter;
import com.alipay.android.phone.voiceassistant.core.search.SearchEngine;
import com.alipay.android.phone.voiceassistant.core.task.BackgroundTasks;
import com.alipay.android.phone.voiceassistant.core.template.BirdManager;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.util.ResultStatus2;
import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;
import com.alipay.android.phone.voiceassistant.core.util.SearchLogger;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobilesearch.biz.assistant.hybird.MAssistantRequestHybirdPB;
import com.alipay.mobilesearch.biz.assistant.hybird.MAssistantResultHybirdPB;
import com.alipay.mobilesearch.biz.search.model.GroupRecordHybirdPB;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BotController implements IDisposable {
    private static Map<Context, BotController> instances = new HashMap<>();
    public SearchSession session;
    private AssistantRpc assistantRpc;
    private ResponseApplier responseApplier;
    private RecognitionListener recognitionListener;
    private RecognitionRunner recognitionRunner;
    private Context context;
    private SearchCallback callback;
    private SearchRequest2 searchState;
    public SearchEngine searchEngine;
    private ResultHandler commonHandler;
    private ResultHandler bankTransferHandler;
    private ResultHandler appHandler;
    private ResultHandler speechTransferHandler;
    private ResultHandler defaultHandler;
    public boolean busy = false;
    private boolean welcomePending = false;

    private BotController(Context ctx) {
        this.context = ctx;
    }

    public static synchronized BotController getInstance(Context ctx) {
        if (!instances.containsKey(ctx)) {
            instances.put(ctx, new BotController(ctx));
        }
        return instances.get(ctx);
    }

    public static synchronized void release(Context ctx) {
        if (instances.containsKey(ctx)) {
            BotController ctrl = instances.remove(ctx);
            ctrl.context = null;
        }
    }

    public final BotController init(SearchCallback callback, SearchRequest2 searchRequest) {
        this.callback = callback;
        this.searchState = searchRequest;
        this.session = searchRequest.getSession();
        SearchSession searchSession = this.session;
        O2oLorrezoService o2oLorrezoService = (O2oLorrezoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(O2oLorrezoService.class.getName());
        if (o2oLorrezoService != null) {
            searchSession.currentCity = o2oLorrezoService.getCurrentCity(false);
            searchSession.cityCode = o2oLorrezoService.getCityCode(searchSession.currentCity);
        }
        LBSLocationManagerService locationService = (LBSLocationManagerService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LBSLocationManagerService.class.getName());
        if (locationService != null) {
            LBSLocationRequest locationRequest = new LBSLocationRequest();
            locationRequest.setCacheTimeInterval(30000);
            locationRequest.setTimeOut(30000);
            locationRequest.setBizType("voice_assistant_biz_type");
            locationRequest.setNeedAddress(false);
            locationService.locationWithRequest(locationRequest, searchSession.locationListener);
        }
        // the ASR server may be overridden through the settings provider
        if (SearchSession.taskPending) {
            searchSession.loginId = SearchLogger.getSettingOrDefault("content://com.alipay.setting/ASRServerUrl", "asr.example/websocket");
            if (TextUtils.isEmpty(searchSession.loginId)) {
                searchSession.loginId = "asr.example/websocket";
                searchSession.sessionToken = "YOUR_APP_KEY";
            } else if (searchSession.loginId.contains("asr.example") || searchSession.loginId.contains("pre")) {
                searchSession.sessionToken = "YOUR_APP_KEY";
            } else {
                searchSession.sessionToken = "YOUR_TEST_APP_KEY";
            }
        } else {
            searchSession.loginId = "asr.example/websocket";
            searchSession.sessionToken = "YOUR_APP_KEY";
        }
        searchSession.userId = SearchLogger.getUid();
        this.session.sessionId = UUID.randomUUID().toString();
        this.assistantRpc = new AssistantRpc();
        this.responseApplier = new ResponseApplier();
        this.recognitionListener = new RecognitionListener(callback, this, this.session);
        this.recognitionRunner = new RecognitionRunner(this.session, this.recognitionListener);
        this.commonHandler = new CommonResultHandler(searchRequest);
        this.bankTransferHandler = new BankTransferResultHandler(searchRequest);
        this.appHandler = new AppResultHandler(searchRequest);
        this.speechTransferHandler = new SpeechTransferResultHandler(searchRequest);
        this.defaultHandler = new DefaultResultHandler(searchRequest);
        return this;
    }

    public final synchronized SearchEngine getSearchEngine() {
        if (this.searchEngine == null) {
            this.searchEngine = new SearchEngine(this.context, this.searchState);
        }
        return this.searchEngine;
    }

    static String buildAsrJson(String query) {
        if (TextUtils.isEmpty(query)) {
            query = "";
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("confidence", Integer.valueOf(1));
        jSONObject.put("finish", Integer.valueOf(1));
        jSONObject.put("result", query);
        jSONObject.put("status", Integer.valueOf(1));
        jSONObject.put("uid", SearchLogger.getUid());
        jSONObject.put("version", "4.0");
        JSONObject jSONObject2 = new JSONObject();
        jSONObject.put("nbest", jSONObject2);
        jSONObject2.put("confidence", Integer.valueOf(1));
        jSONObject2.put("lexical", query);
        jSONObject2.put("pronunciation", "");
        jSONObject2.put("result", query);
        return jSONObject.toJSONString();
    }

    public final void sendSearch(final GlobalSearchModel model, final String query, final String event, final String templateId, final Map<String, String> args, final boolean asyncUI) {
        this.busy = true;
        this.searchState.resultFlag = false;
        if (this.callback != null && asyncUI) {
            this.callback.onStart();
        }
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                MAssistantResultHybirdPB response = null;
                SearchResult2 searchResult = new SearchResult2();
                searchResult.event = event;
                searchResult.failed = false;
                searchResult.templateId = templateId;
                searchResult.query = query;
                try {
                    String asrJson = BotController.buildAsrJson(query);
                    args.putAll(BotController.this.searchState.actionSrcMap);
                    AssistantRpc rpc = BotController.this.assistantRpc;
                    SearchSession searchSession = BotController.this.session;
                    Map<String, String> params = new HashMap<>();
                    params.putAll(searchSession.buildSearchArgs());
                    if (args != null && !args.isEmpty()) {
                        params.putAll(args);
                    }
                    MAssistantRequestHybirdPB request = new MAssistantRequestHybirdPB();
                    request.sceneCode = "assistant";
                    request.asrOut = asrJson;
                    request.context = searchSession.bankTransferSessionInfo;
                    request.searchId = searchSession.searchId;
                    request.sessionId = searchSession.sessionId;
                    request.searchSrc = searchSession.actionSrc;
                    request.uid = searchSession.userId;
                    request.params = AssistantRpc.toMapStringString(params);
                    request.event = event;
                    response = rpc.rpcFacade.assistant(request);
                    searchResult.searchId = BotController.this.session.searchId;
                } catch (RpcException e) {
                    LogCatLog.printStackTraceAndMore(e);
                    searchResult.message = ResultStatus2.ERROR_MESSAGE;
                    searchResult.failed = true;
                }
                try {
                    BotController.processResult(BotController.this, searchResult, response, model, asyncUI);
                } catch (Exception e2) {
                    LogCatLog.e("BotController", "process result error:" + event);
                    LogCatLog.printStackTraceAndMore(e2);
                } finally {
                    final SearchCallback finishedCallback = BotController.this.callback;
                    if (finishedCallback != null) {
                        // the page's views are touched on the UI thread, after the result's UI tasks
                        ThreadHandler.getInstance().addUiTask(new Runnable() {
                            @Override
                            public void run() {
                                finishedCallback.onFinished();
                            }
                        });
                    }
                    BotController.this.searchState.resultFlag = searchResult.resultFlag;
                    BotController.this.busy = false;
                }
            }
        };
        ThreadHandler.getInstance().addBgTask(null, task, 1);
    }

    static void processResult(BotController botController, SearchResult2 searchResult, MAssistantResultHybirdPB response, GlobalSearchModel model, boolean checkImpressible) {
        if (response == null) {
            if (TextUtils.isEmpty(searchResult.message)) {
                searchResult.message = ResultStatus2.defaultMessage();
            }
        } else if (response.success) {
            botController.session.setBankTransferSessionInfo(response.context);
            ResponseApplier responseApplier = botController.responseApplier;
            SearchRequest2 searchRequest = botController.searchState;
            if (response.groupRecords != null && !response.groupRecords.isEmpty()) {
                int size = response.groupRecords.size();
                for (int i = 0; i < size; i++) {
                    GroupResult2 groupResult = new GroupResult2();
                    groupResult.responseTemplateId = searchResult.templateId;
                    GroupRecordHybirdPB groupRecord = response.groupRecords.get(i);
                    groupResult.groupName = groupRecord.groupName;
                    groupResult.attributes = ResultFilter.parseAttributes(groupRecord.attributes);
                    if ("selectgoto".equalsIgnoreCase(groupRecord.groupId) || "goto".equalsIgnoreCase(groupRecord.groupId)) {
                        groupResult.type = groupResult.getAttribute("type");
                        groupResult.action = groupRecord.groupId;
                    } else {
                        groupResult.type = groupRecord.groupId;
                        groupResult.action = "selectgoto";
                    }
                    groupResult.groupId = groupRecord.groupId;
                    groupResult.cardId = (groupResult.attributes == null || !groupResult.attributes.containsKey("cardId")) ? null : groupResult.attributes.get("cardId");
                    String hideKeyboard = groupResult.getAttribute("hide_keyboard");
                    groupResult.hideKeyboard = "true".equals(hideKeyboard) || "yes".equals(hideKeyboard);
                    groupResult.keyboardType = groupResult.getAttribute("keyboard_type");
                    groupResult.rewriteTime = groupResult.getAttribute("rewrite_time");
                    groupResult.rewriteRules = groupResult.getAttribute("rewrite_rules");
                    String inputHint = groupResult.getAttribute("inputHintText");
                    if (!TextUtils.isEmpty(inputHint)) {
                        try {
                            JSONObject hint = JSONObject.parseObject(inputHint);
                            groupResult.queryWord = hint.getString("queryWord");
                            groupResult.showWord = hint.getString("showWord");
                        } catch (Exception e) {
                            LogCatLog.printStackTraceAndMore(e);
                        }
                    }
                    String noHistory = groupResult.getAttribute("noHistory");
                    groupResult.noHistory = "true".equalsIgnoreCase(noHistory) || "yes".equalsIgnoreCase(noHistory);
                    String searchId = searchResult.searchId;
                    groupResult.isSuggestion = "true".equals(groupResult.getAttribute("isSuggestion"));
                    String suggestButton = groupResult.getAttribute("suggest_button");
                    String suggestAction = groupResult.getAttribute("suggest_button_action");
                    String suggestExt = groupResult.getAttribute("suggest_button_ext");
                    if (!TextUtils.isEmpty(suggestButton) && !TextUtils.isEmpty(suggestAction)) {
                        try {
                            JSONArray buttons = JSONArray.parseArray(suggestButton);
                            if (buttons.size() != 0) {
                                JSONArray actions = JSONArray.parseArray(suggestAction);
                                if (actions.size() == buttons.size()) {
                                    JSONArray exts = !TextUtils.isEmpty(suggestExt) ? JSONArray.parseArray(suggestExt) : null;
                                    for (int j = 0; j < buttons.size(); j++) {
                                        GlobalSearchModel suggestion = new GlobalSearchModel();
                                        suggestion.name = actions.getString(j);
                                        suggestion.desc = buttons.getString(j);
                                        suggestion.bizId = "suggest-" + suggestion.desc;
                                        suggestion.groupId = "suggest";
                                        suggestion.actionType = "query";
                                        suggestion.templateId = TemplateIds.FilterItem.value;
                                        if (exts != null) {
                                            ModelJsonFiller.fillModel(groupResult, suggestion, exts.getJSONObject(j));
                                            if (TextUtils.isEmpty(suggestion.bizId)) {
                                                suggestion.bizId = "suggest-" + System.currentTimeMillis();
                                            }
                                        }
                                        suggestion.ext.put("reSizeCell", "true");
                                        groupResult.suggestions.add(suggestion);
                                    }
                                    SearchDispatcher searchDispatcher = searchRequest.context;
                                    ThreadHandler.getInstance().addMonitorTask(new SearchDispatcher.MessageRunner_send2_suggest(searchDispatcher, searchId, suggestAction, suggestButton));
                                }
                            }
                        } catch (Exception e2) {
                            LogCatLog.e("speech", "parse suggest error");
                            LogCatLog.printStackTraceAndMore(e2);
                        }
                    }
                    groupResult.templateId = groupRecord.templateId;
                    groupResult.templateJson = groupRecord.templateJson;
                    groupResult.hasMore = groupRecord.hasMore;
                    groupResult.moreLinkName = groupRecord.moreLinkName;
                    groupResult.moreLinkUrl = groupRecord.moreLinkUrl;
                    groupResult.titleTemplate = ResultFilter.findTemplate(groupResult.attributes, "titleTemplateId", "titleTemplateJson");
                    groupResult.moreTemplate = ResultFilter.findTemplate(groupResult.attributes, "moreTemplateId", "moreTemplateJson");
                    String responseTemplate = ResultFilter.findTemplate(groupResult.attributes, "respTemplateId", "respTemplateJson");
                    if (!TextUtils.isEmpty(responseTemplate)) {
                        groupResult.responseTemplateId = responseTemplate;
                    }
                    List<HitHybirdPB> hits = groupRecord.hits;
                    if (hits != null && !hits.isEmpty()) {
                        if ("app".equals(groupResult.type)) {
                            responseApplier.qh.onResult(groupResult, hits, searchRequest);
                            if (groupResult.models.isEmpty()) {
                                groupResult.groupName = ResultStatus2.defaultMessage();
                            }
                            ResponseApplier.applyResponse(searchResult, groupResult);
                            break;
                        } else if ("common".equals(groupResult.type)) {
                            responseApplier.th.onResult(groupResult, hits, searchRequest);
                            ResponseApplier.applyResponse(searchResult, groupResult);
                            break;
                        } else if ("bankTransfer".equals(groupResult.type)) {
                            responseApplier.cityHandler.onResult(groupResult, hits, searchRequest);
                            ResponseApplier.applyResponse(searchResult, groupResult);
                            break;
                        } else if ("speech_transfer".equals(groupResult.type)) {
                            responseApplier.listHandler.onResult(groupResult, hits, searchRequest);
                            ResponseApplier.applyResponse(searchResult, groupResult);
                            break;
                        } else if ("hongbao".equalsIgnoreCase(groupResult.type)) {
                            responseApplier.cardHandler.onResult(groupResult, hits, searchRequest);
                        } else {
                            responseApplier.notifyHandler.onResult(groupResult, hits, searchRequest);
                        }
                    }
                    if (groupResult.models.size() == 1 && TemplateIds.Padding.value.equals(groupResult.models.get(0).templateId)) {
                        groupResult.models.remove(0);
                    }
                    if (!TextUtils.isEmpty(groupResult.groupName)) {
                        if (TextUtils.isEmpty(searchResult.message)) {
                            searchResult.message = groupResult.groupName;
                            searchResult.extras.putAll(groupResult.attributes);
                            searchResult.templateId = groupResult.responseTemplateId;
                        } else {
                            GlobalSearchModel groupNameModel = new GlobalSearchModel();
                            groupNameModel.templateId = groupResult.responseTemplateId;
                            groupNameModel.name = groupResult.groupName;
                            groupNameModel.ext.putAll(groupResult.attributes);
                            groupNameModel.toJson().putAll(groupResult.attributes);
                            searchResult.models.add(groupNameModel);
                        }
                    }
                    ResultFilter.filterModels(groupResult.models, searchResult.searchId);
                    if (!groupResult.models.isEmpty()) {
                        searchResult.models.addAll(groupResult.models);
                    }
                    if (!groupResult.suggestions.isEmpty() && searchResult.suggestions.isEmpty()) {
                        searchResult.suggestions.addAll(groupResult.suggestions);
                    }
                    if (!groupResult.attributes.isEmpty()) {
                        searchResult.extras.putAll(groupResult.attributes);
                    }
                    ResponseApplier.applyBasicFields(searchResult, groupResult);
                }
                if (searchResult.cardId == null && searchResult.extras != null && !searchResult.extras.isEmpty()) {
                    searchResult.cardId = searchResult.extras.get("cardId");
                }
                BirdManager.getInstance().refresh();
            }
        } else {
            searchResult.message = response.resultMsg;
        }
        searchResult.extras.put("isWelcomeData", String.valueOf("EVENT_WELCOME".equals(searchResult.event)));
        if (model != null) {
            searchResult.addModel(model);
            if (botController.callback != null) {
                botController.callback.onResult(model, false, botController.session.searchId);
            }
        }
        for (GlobalSearchModel addModel : searchResult.models) {
            searchResult.addModel(addModel);
        }
        if (botController.callback != null) {
            if (checkImpressible || !searchResult.models.isEmpty() || !searchResult.suggestions.isEmpty()) {
                botController.searchEngine.prepare();
                ImpressibleRuleStore impressibleRuleStore = botController.searchEngine.impressibleStore;
                if (searchResult.impressibleTtl > 0) {
                    ImpressibleResult impressibleResult = impressibleRuleStore.getOrCreate(searchResult.searchId);
                    impressibleResult.models.addAll(searchResult.models);
                    long ttl = searchResult.impressibleTtl;
                    String rules = searchResult.impressibleRules;
                    if (!TextUtils.isEmpty(rules)) {
                        // rules are separated by one control character, the two parts of a rule by another
                        for (String rule : rules.split("\u0002")) {
                            if (!TextUtils.isEmpty(rule)) {
                                String[] parts = rule.split("\u0001");
                                if (parts.length == 2) {
                                    impressibleResult.rules.add(parts);
                                }
                            }
                        }
                        if (impressibleResult.rules.size() > 0) {
                            impressibleResult.startTime = System.currentTimeMillis() - 1000;
                            impressibleResult.ttl = ttl * 1000;
                        }
                        LogCatLog.i("Impressible-data", "receive impressible rules time" + ttl);
                    }
                } else {
                    impressibleRuleStore.results.remove(searchResult.searchId);
                }
                if ("app".equals(searchResult.resultType)) {
                    botController.appHandler.handle(botController.callback, searchResult);
                } else if ("bankTransfer".equals(searchResult.resultType)) {
                    botController.bankTransferHandler.handle(botController.callback, searchResult);
                } else if ("common".equals(searchResult.resultType)) {
                    botController.commonHandler.handle(botController.callback, searchResult);
                } else if ("speech_transfer".equals(searchResult.resultType)) {
                    botController.speechTransferHandler.handle(botController.callback, searchResult);
                } else {
                    botController.defaultHandler.handle(botController.callback, searchResult);
                }
            } else {
                botController.searchEngine.search(searchResult.query);
            }
        }
        SearchDispatcher searchDispatcher = botController.searchState.context;
        List<GlobalSearchModel> models = searchResult.models;
        String searchId = searchResult.searchId;
        if (!(models == null || models.isEmpty())) {
            Map<String, String> params = new HashMap<>();
            params.putAll(searchDispatcher.request.actionSrcMap);
            params.putAll(searchDispatcher.request.intentParams);
            params.put("sessionId", searchDispatcher.request.getSession().sessionId);
            params.put("searchId", searchId);
            GlobalSearchModel firstModel = models.get(0);
            if (firstModel.modelList == null || firstModel.modelList.size() <= 0) {
                SearchDispatcher.putModelParams(params, models);
            } else {
                SearchDispatcher.putModelParams(params, firstModel.modelList);
            }
            SpmTracker.expose(searchDispatcher.context, "a325.b3725.c8799", "VoiceAssistant", params);
        }
        if ("EVENT_WELCOME".equals(searchResult.event)) {
            botController.welcomePending = false;
        }
    }

    public final void startRecognition(final RecognitionStageListener listener) {
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public final void run() {
                ThreadHandler.getInstance().addUiTask(new CancelledNotifier(BotController.this, listener));
                RecognitionRunner runner = BotController.this.recognitionRunner;
                runner.session.newSearchId();
                NlsRequestContext.LocationInfo locationInfo = new NlsRequestContext.LocationInfo();
                NlsRequestProto proto = new NlsRequestProto();
                proto.setApp_id("transfer".equals(runner.session.actionSrc) ? "YOUR_TRANSFER_APP_ID" : "YOUR_SEARCH_APP_ID");
                proto.setApp_user_id(runner.session.userId);
                proto.setDevice_id(SearchSession.deviceId);
                proto.setDevice_timezone(SearchSession.getTimeZoneId());
                proto.setDevice_system_locale(SearchSession.getLanguage());
                proto.setDevice_type(SearchSession.getClientOs());
                runner.request = new NlsRequest(proto);
                runner.request.setLocationInfo(locationInfo);
                runner.request.setApp_key(runner.session.sessionToken);
                runner.request.setAsr_sc("opu");
                runner.request.setDs_type("dialogue");
                runner.request.setExt_userData("asi_in", runner.session.buildAsiArgs());
                NlsRequestASR nlsRequestASR = new NlsRequestASR();
                nlsRequestASR.user_id = runner.session.userId;
                runner.request.setAsr_req(nlsRequestASR);
                runner.request.setApp_key(runner.session.sessionToken);
                runner.client = NlsClient.newInstance(AlipayApplication.getInstance().getApplicationContext(), runner.listener, listener, runner.request);
                runner.client.setHost(runner.session.loginId);
                runner.client.setRecordAutoStop(false).setMaxRecordTime(60000).setMaxStallTime(1000).setMinRecordTime(5000).setMinVoiceValueInterval(200).setNoneEffectiveRecordTime(1000);
                NlsClient.openLog(true);
                LogCatLog.d("speech", "setMiniRecordTime 5000ms");
                runner.client.checkService();
                ThreadHandler.getInstance().addUiTask(new SessionReadyNotifier(BotController.this, listener, BotController.this.recognitionRunner));
            }
        });
    }

    public final void sendInputMethodQuery(String name, String query, String inputMethod) {
        Map<String, String> map = new HashMap<>();
        map.put("input_method", inputMethod);
        sendQuery(name, query, map);
    }

    public final void sendQuery(String name, String query, Map<String, String> args) {
        this.busy = true;
        this.session.newSearchId();
        GlobalSearchModel globalSearchModel = new GlobalSearchModel();
        globalSearchModel.templateId = TemplateIds.SpeechRequest.value;
        globalSearchModel.toJson().put("NoImportant", "true");
        globalSearchModel.name = name;
        if (this.callback != null && !TextUtils.isEmpty(name)) {
            this.callback.onResult(globalSearchModel, true, this.session.searchId);
        }
        sendSearch(globalSearchModel, query, null, TemplateIds.SpeechResponse.value, args, true);
    }

    public final void sendWelcome() {
        this.busy = true;
        // wait a little when a welcome request is still being handled
        int delay = this.welcomePending ? 1000 : 0;
        ThreadHandler.getInstance().removeBgTask("EVENT_WELCOME");
        ThreadHandler.getInstance().addBgTask("EVENT_WELCOME", new Runnable() {
            @Override
            public final void run() {
                BotController.this.welcomePending = true;
                BotController.this.session.newSearchId();
                Map<String, String> map = new HashMap<>();
                map.put("input_method", "welcome");
                BotController.this.sendSearch(null, null, "EVENT_WELCOME", TemplateIds.WelcomeTips.value, map, true);
            }
        }, delay);
    }

    public final void sendCallBack() {
        this.busy = true;
        SearchEngine engine = this.searchEngine;
        BackgroundTasks.execute(new SearchEngine.ReturnTask(engine));
        ThreadHandler.getInstance().removeBgTask("EVENT_RETURN");
        ThreadHandler.getInstance().addBgTask("EVENT_RETURN", new Runnable() {
            @Override
            public final void run() {
                LogCatLog.i("speech", "call back to server on restart");
                BotController.this.session.newSearchId();
                Map<String, String> map = new HashMap<>();
                map.put("input_method", "callBack");
                String cardId = BotController.this.searchState.intentParams.remove("cardId");
                String refreshAction = BotController.this.searchState.intentParams.remove("dataRefreshAction");
                String cardExtParam = BotController.this.searchState.intentParams.remove("cardExtParam");
                if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(refreshAction)) {
                    map.put("cardId", cardId);
                    map.put("dataRefreshAction", refreshAction);
                    map.put("cardExtParam", cardExtParam);
                }
                BotController.this.sendSearch(null, null, "EVENT_RETURN", TemplateIds.SpeechResponse.value, map, false);
            }
        });
    }

    @Override
    public final void dispose() {
        this.callback = null;
        this.assistantRpc = null;
        this.responseApplier = null;
        this.recognitionRunner = null;
        this.commonHandler = null;
        this.bankTransferHandler = null;
        this.appHandler = null;
        this.speechTransferHandler = null;
        this.defaultHandler = null;
    }
}
