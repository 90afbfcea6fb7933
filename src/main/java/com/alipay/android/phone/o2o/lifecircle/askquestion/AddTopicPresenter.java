/*
 * Drives the screen where topics are picked for a question and the question is then published. The
 * constructor reads the page type, title, description and region from the launching intent. It
 * wires the title bar's right button to publishing and the search box to topic searches. Four
 * RpcExecutors (hot topics, search, create, random authors) share this single listener. Each
 * callback tells them apart by comparing the executor reference with the fields, then routes
 * parsed results to the delegate. Random authors are cached in a field and only read when
 * publishing starts. onDestroy detaches the presenter from every executor.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.askquestion.message.AskSuccessMessage;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.AddTopicRpcModel;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.AskCreateRpcModel;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.AskRandomRpcModel;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.TopicModel;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.common.service.facade.request.author.AuthorRandomQueryReq;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateReq;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentDataSearchReq;
import com.alipay.kbcontent.prod.common.service.facade.result.ApiResult;
import com.alipay.kbcontent.prod.common.service.facade.result.author.AuthorRandomQueryResp;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateResp;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentDataSearchResp;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTopicPresenter implements RpcExecutor.OnRpcRunnerListener {
    private AddTopicRpcModel topicRpcModel;
    private AskCreateRpcModel createRpcModel;
    private AskRandomRpcModel randomRpcModel;
    /**
     * The hot and random executors are built once and reused. The search and create executors are
     * replaced on every call, so a late callback from an older search or create matches none of
     * these fields and falls through every identity check.
     */
    private RpcExecutor hotExecutor;
    private RpcExecutor searchExecutor;
    private RpcExecutor createExecutor;
    private RpcExecutor randomExecutor;
    private String title;
    private String desc;
    /**
     * Raw "authors" value from the random-author query, passed untyped to the radar view. It stays
     * null until that query succeeds with an "authors" key, so a publish tap before then passes
     * null.
     */
    Object randomAuthors;
    String pageType;
    /**
     * JSON text from the intent. It is sent as-is in the create options, and its "desc" field is
     * shown in the radar view.
     */
    String region;
    AddTopicDelegate delegate;
    BaseFragmentActivity activity;
    /**
     * All wiring happens only when the activity has an intent. Without one, bindData is not
     * called, no listeners are attached, and pageType, title, desc and region stay null.
     */
    public AddTopicPresenter(BaseFragmentActivity activity, AddTopicDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        Intent intent = activity.getIntent();
        if(intent != null) {
            pageType = intent.getStringExtra("type");
            title = intent.getStringExtra("title");
            desc = intent.getStringExtra("desc");
            region = intent.getStringExtra("region");
            delegate.bindData();
            delegate.getTitleBar().getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that isFastClick flags are dropped entirely, so neither the radar view
                    // nor a create request starts for them.
                    if(!CommonUtils.isFastClick()){
                        String regionDesc = "";
                        if(region != null){
                            // For a region such as {"desc":"Downtown"} the radar view gets
                            // "Downtown". With no region the empty string is kept.
                            JSONObject obj = JSON.parseObject(region);
                            if(obj != null){
                                regionDesc = obj.getString("desc");
                            }
                        }
                        // The radar view is shown before the create request starts, using whatever
                        // authors have arrived so far.
                        delegate.showRadarView(randomAuthors, regionDesc, pageType);

                        createCheckRpc();

                        SpmMonitorWrap.behaviorClick(AddTopicPresenter.this.activity, "a13.b2164.c4799.d7518");
                    }
                }
            });

            delegate.getSearchInput().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A search runs whenever the box holds text. Deleting the last character
                    // clears the results instead.
                    if (s != null && s.length() > 0) {
                        // Every edit starts a fresh search with the untrimmed text, and each call
                        // replaces searchExecutor. Only the latest search's callbacks reach the
                        // search branches.
                        searchRpcRun(s.toString());
                    } else {
                        // Passing nulls tells the delegate to drop the current search results.
                        delegate.setSearchTopic(null, null);
                    }

                    // show the clear button only while there is input
                    if(s.length()>0){
                        delegate.getSearchClear().setVisibility(View.VISIBLE);
                    }else{
                        delegate.getSearchClear().setVisibility(View.GONE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            delegate.getSearchInput().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The keyboard is hidden only while the input method is active, before the
                        // search runs.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        if (imm.isActive())
                            imm.hideSoftInputFromWindow(delegate.getSearchInput().getApplicationWindowToken(), 0);
                        // Unlike the text-watcher path, the keyword sent here is trimmed.
                        String keyword = v.getText().toString().trim();
                        searchRpcRun(keyword);
                        // Returning true consumes the search action. Any other action returns
                        // false and keeps its default handling.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A null response yields null, which callers treat as "use the default error text". Any
     * non-null response must be an ApiResult or the cast throws.
     */
    private static String extractResultView(Object response) {
        if (response == null) {
            return null;
        }
        ApiResult resp = (ApiResult) response;
        return resp.resultView;
    }

    private void showError(String message) {
        delegate.showErrorView(message);
    }

    /**
     * Broadcasts the publish outcome through RouteManager. Failure posts a message with a null
     * url, and success posts a url with a null message.
     */
    private static void postAskSuccess(boolean success, String msg, String url) {
        AskSuccessMessage message = new AskSuccessMessage();
        message.success = success;
        message.url = url;
        message.msg = msg;
        RouteManager.getInstance().post(message);
    }

    /**
     * Builds the create request's option map: type, cityCode only when a home city is known,
     * region, and themeIds as a JSON array string. Two selected topics with ids "a" and "b" give
     * themeIds ["a","b"], and no selection gives []. setTitleBar(true) after run is paired with
     * setTitleBar(false) in each create callback.
     */
    public void createCheckRpc(){
        Map<String, String> map = new HashMap<>();
        map.put("type", pageType);
        if(LifeCircleUtil.getHomePageCity() != null){
            map.put("cityCode", LifeCircleUtil.getHomePageCity().adCode);
        }
        map.put("region", region);

        JSONArray array = new JSONArray();
        List<TopicModel> models = delegate.getSelectData();
        for(TopicModel topicModel : models){
            // Only each selected topic's contentId is sent; titles are not.
            array.add(topicModel.contentId);
        }
        map.put("themeIds", array.toJSONString());

        ContentCreateReq createReq = LifeCircleUtil.initLocationInfo(new ContentCreateReq());
        createReq.title = title;
        createReq.desc = desc;
        createReq.bizType = "QUESTION";
        createReq.option = map;
        createReq.sceneCode = "LORREZO_LC";
        createRpcModel = new AskCreateRpcModel(createReq);
        createExecutor = new RpcExecutor(createRpcModel, activity);
        createExecutor.setListener(this);
        createExecutor.run();
        delegate.setTitleBar(true);
    }

    /**
     * Requests hot topics under the HotTheme scene. topicRpcModel is shared with searchRpcRun, so
     * it holds whichever request was built last.
     */
    public void loadData() {
        ContentDataSearchReq req = LifeCircleUtil.initLocationInfo(new ContentDataSearchReq());
        req.sceneCode = "HotTheme";

        // 请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("contentTitle", desc);
        map.put("contentDesc", title);
        req.option = map;

        topicRpcModel = new AddTopicRpcModel(req);
        // The hot executor and its listener are set up only on the first call; later calls rerun
        // that same executor.
        if(hotExecutor == null) {
            hotExecutor = new RpcExecutor(topicRpcModel, activity);
            hotExecutor.setListener(this);
        }
        hotExecutor.run();
    }

    /**
     * The activity is cleared first, then each executor's listener is removed and the reference
     * dropped. Callbacks stop reaching this presenter, whose handlers call into the activity.
     */
    public void onDestroy() {
        activity = null;
        if (hotExecutor != null) {
            hotExecutor.clearListener();
            hotExecutor = null;
        }
        if (searchExecutor != null) {
            searchExecutor.clearListener();
            searchExecutor = null;
        }
        if (createExecutor != null) {
            createExecutor.clearListener();
            createExecutor = null;
        }
        if (randomExecutor != null) {
            randomExecutor.clearListener();
            randomExecutor = null;
        }
        topicRpcModel = null;
        createRpcModel = null;
        randomRpcModel = null;
    }

    /**
     * Hot failures clear the hot list, and search failures reset the title bar and show an error.
     * Create failures post a failed outcome carrying the server's resultView text. Random-author
     * failures are only logged, so randomAuthors keeps any earlier value.
     */
    @Override
    public void onFailed(RpcExecutor rpcExecutor, String rpcOperationType, String resultCode, boolean isBackground) {
        if (rpcExecutor == hotExecutor) {
            delegate.setHotTopic(null);
            LifeCircleUtil.logBizError("QUESTION_SEARCH_THEME",
                    "BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME.value, rpcOperationType,
                    resultCode, "hot");
        } else if (rpcExecutor == searchExecutor) {
            delegate.setTitleBar(false);
            String message = extractResultView(rpcExecutor.getResponse());
            // The server's resultView is shown when present; a null response or empty text falls
            // back to the ask_error string.
            showError(TextUtils.isEmpty(message) ?
                    activity.getString(R.string.ask_error) : message);
            LifeCircleUtil.logBizError("QUESTION_SEARCH_THEME",
                    "BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME.value, rpcOperationType,
                    resultCode, "search");
        } else if (rpcExecutor == createExecutor) {
            delegate.setTitleBar(false);
            String message = extractResultView(rpcExecutor.getResponse());
            postAskSuccess(false, message, null);
            LifeCircleUtil.logBizError("QUESTION_PUBLISH",
                    "BIZ_O2O_LC_CREATE_QUESTION_PUBLIC_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_CREATE_QUESTION_PUBLIC.value,
                    rpcOperationType, resultCode);
        } else if (rpcExecutor == randomExecutor) {
            LifeCircleUtil.logBizError("RANDOM_QUERY_AUTHOR",
                    "BIZ_O2O_LC_RANDOM_QUERY_AUTHOR_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_QUERY_ACCEPT_INVITED.value, rpcOperationType,
                    resultCode);
        }
    }

    /**
     * Mirrors onFailed, except the search error text comes from resultMemo rather than the
     * response. The status code is logged as a string.
     */
    @Override
    public void onGwException(RpcExecutor rpcExecutor, int resultStatus, String resultMemo) {
        if (rpcExecutor == hotExecutor) {
            delegate.setHotTopic(null);
            LifeCircleUtil.logBizError("QUESTION_SEARCH_THEME",
                    "BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME.value, String.valueOf(resultStatus),
                    resultMemo, "hot");
        } else if (rpcExecutor == searchExecutor) {
            delegate.setTitleBar(false);
            // An empty resultMemo falls back to the ask_error string.
            showError(TextUtils.isEmpty(resultMemo) ?
                    activity.getString(R.string.ask_error) : resultMemo);
            LifeCircleUtil.logBizError("QUESTION_SEARCH_THEME",
                    "BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_CREATE_QUESTION_SEARCH_THEME.value, String.valueOf(resultStatus),
                    resultMemo, "search");
        } else if (rpcExecutor == createExecutor) {
            delegate.setTitleBar(false);
            String message = extractResultView(rpcExecutor.getResponse());
            postAskSuccess(false, message, null);
            LifeCircleUtil.logBizError("QUESTION_PUBLISH",
                    "BIZ_O2O_LC_CREATE_QUESTION_PUBLIC_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_CREATE_QUESTION_PUBLIC.value, String.valueOf(resultStatus), resultMemo);
        } else if (rpcExecutor == randomExecutor) {
            LifeCircleUtil.logBizError("RANDOM_QUERY_AUTHOR",
                    "BIZ_O2O_LC_RANDOM_QUERY_AUTHOR_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_QUERY_ACCEPT_INVITED.value, String.valueOf(resultStatus),
                    resultMemo);
        }
    }

    /**
     * A null response returns before any branch, so no delegate call happens and the title bar
     * keeps its busy state.
     */
    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object response, boolean isBackground) {
        if (response == null) {
            return;
        }
        if (rpcExecutor == hotExecutor) {
            // The initial selection starts with the topic passed in the intent, but only when both
            // its id and title are present. The response's defaultContents are then appended after
            // it.
            List<TopicModel> initList = new ArrayList<>();
            String currentThemeId = activity.getIntent().getStringExtra("current_theme_id");
            String currentTheme = activity.getIntent().getStringExtra("current_theme");
            if (currentThemeId != null && currentTheme != null) {
                TopicModel initTopicModel = new TopicModel();
                initTopicModel.contentId = activity.getIntent().getStringExtra("current_theme_id");
                initTopicModel.title = activity.getIntent().getStringExtra("current_theme");
                initList.add(initTopicModel);
            }
            ContentDataSearchResp detailResp = (ContentDataSearchResp) response;
            // When "details" is missing or not an object, the hot list is cleared but the initial
            // selection from the intent is still applied.
            if(detailResp == null || detailResp.data == null || !detailResp.data.containsKey("details") || !(detailResp.data.get("details") instanceof JSONObject)) {
                delegate.setHotTopic(null);
                delegate.setInitSelectedTopic(initList);
                return;
            }
            JSONObject detailsJosnObject = (JSONObject)detailResp.data.get("details");
            // A missing or mistyped defaultContents is not an error; only the defaults are
            // skipped, and "contents" is still checked below.
            if(detailsJosnObject == null || !detailsJosnObject.containsKey("defaultContents") || !(detailsJosnObject.get("defaultContents") instanceof JSONArray)) {
            } else {
                JSONArray defaultContentsArr = (JSONArray)detailsJosnObject.get("defaultContents");
                if(defaultContentsArr != null && defaultContentsArr.size() != 0) {
                    for (int j = 0; j < defaultContentsArr.size(); j++) {
                        TopicModel initTopicModel = new TopicModel();
                        // Each defaultContents element must be a JSON object with contentId and
                        // title.
                        initTopicModel.contentId = defaultContentsArr.getJSONObject(j).getString("contentId");
                        initTopicModel.title = defaultContentsArr.getJSONObject(j).getString("title");
                        initList.add(initTopicModel);
                    }
                }

            }
            // A missing "contents" clears the hot list but keeps whatever initial selection was
            // gathered.
            if(detailsJosnObject == null || !detailsJosnObject.containsKey("contents") || !(detailsJosnObject.get("contents") instanceof JSONArray)) {
                delegate.setHotTopic(null);
                delegate.setInitSelectedTopic(initList);
                return;
            }
            JSONArray resultsArr = (JSONArray)detailsJosnObject.get("contents");
            if(resultsArr != null && resultsArr.size() != 0) {
                // fastjson maps each element onto TopicModel by field name, and the whole list
                // goes to the hot-topic view.
                List<TopicModel> models = JSON.parseArray(resultsArr.toString(), TopicModel.class);
                delegate.setHotTopic(models);
            }else{
                delegate.setHotTopic(null);
            }
            // The initial selection is applied on every path through this branch: the intent topic
            // and defaults when present, otherwise an empty list.
            delegate.setInitSelectedTopic(initList);
        } else if (rpcExecutor == searchExecutor) {
            delegate.setTitleBar(false);
            ContentDataSearchResp searchResponse = (ContentDataSearchResp) response;
            // A missing "details", a missing "contents" or an empty array all show the same
            // ask_topic_no_data message.
            if(searchResponse == null || searchResponse.data == null || !searchResponse.data.containsKey("details") || !(searchResponse.data.get("details") instanceof JSONObject)) {
                showError(activity.getString(R.string.ask_topic_no_data));
                return;
            }
            JSONObject searchJsonObject = (JSONObject)searchResponse.data.get("details");
            if(searchJsonObject == null || !searchJsonObject.containsKey("contents") || !(searchJsonObject.get("contents") instanceof JSONArray)) {
                showError(activity.getString(R.string.ask_topic_no_data));
                return;
            }
            JSONArray resultsArr = (JSONArray)searchJsonObject.get("contents");
            if(resultsArr == null || resultsArr.size() == 0) {
                showError(activity.getString(R.string.ask_topic_no_data));
                return;
            }else{
                List<TopicModel> models = JSON.parseArray(resultsArr.toString(), TopicModel.class);
                // The text passed is what the box holds now, which can differ from the keyword
                // this response answers if typing continued.
                delegate.setSearchTopic(models, delegate.getSearchInput().getText().toString());
            }
        } else if (rpcExecutor == createExecutor) {
            delegate.setTitleBar(false);
            ContentCreateResp createResponse = (ContentCreateResp) response;

            // Both values start empty. A jumpUrl or contentId is used only when present as a
            // String in ext.
            String url = "";
            String questionId = "";
            if(createResponse.ext != null ){
                if(createResponse.ext.containsKey("jumpUrl") && createResponse.ext.get("jumpUrl") instanceof String){
                    url = String.valueOf(createResponse.ext.get("jumpUrl"));
                }

                if(createResponse.ext.containsKey("contentId") && createResponse.ext.get("contentId") instanceof String){
                    questionId = String.valueOf(createResponse.ext.get("contentId"));
                }
            }


            // A non-empty jumpUrl is used directly. Otherwise a question link is formatted with
            // questionId, which is empty when contentId was absent too.
            postAskSuccess(true, null, TextUtils.isEmpty(url) ? String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s", questionId) : url);
        }else if(rpcExecutor == randomExecutor){
            AuthorRandomQueryResp authorRandomQuery = (AuthorRandomQueryResp) response;
            // randomAuthors is replaced only when the response has an "authors" key. Otherwise the
            // previous value stays.
            if(authorRandomQuery != null && authorRandomQuery.data != null && authorRandomQuery.data.containsKey("authors")){
                randomAuthors = authorRandomQuery.data.get("authors");
            }
        }
    }

    /**
     * Asks for 10 random authors. The executor and listener are created once and then rerun, while
     * a new request model is built on every call.
     */
    public void randomRpc(){
        AuthorRandomQueryReq authorReq = new AuthorRandomQueryReq();
        LifeCircleUtil.initLocationInfo(authorReq);
        authorReq.authorNum = 10;
        randomRpcModel = new AskRandomRpcModel(authorReq);
        if(randomExecutor == null){
            randomExecutor = new RpcExecutor(randomRpcModel, activity);
            randomExecutor.setListener(this);
        }
        randomExecutor.run();
    }

    /**
     * Each call builds a SearchTheme request with the keyword in option and a new executor
     * replacing the previous one. It then marks the title bar busy until a search callback sets it
     * back.
     */
    public void searchRpcRun(String question){
        // 请求参数
        ContentDataSearchReq searchReq = LifeCircleUtil.initLocationInfo(new ContentDataSearchReq());
        searchReq.sceneCode = "SearchTheme";
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", question);
        searchReq.option = map;

        topicRpcModel = new AddTopicRpcModel(searchReq);
        searchExecutor = new RpcExecutor(topicRpcModel, activity);
        searchExecutor.setListener(this);
        searchExecutor.run();
        delegate.setTitleBar(true);
    }
}
