/*
 * Maps the "target" strings from launch parameters to destination screens. Most targets resolve to
 * an activity class held in targetClasses. messagelist resolves to a fully qualified class name in
 * targetClassNames, for a screen referenced by name rather than by class. Looking up an unmapped
 * or null key returns null, which O2oLifecircleApp treats as having no route.
 */
package com.alipay.android.phone.o2o.lifecircle;

import com.alipay.android.phone.o2o.lifecircle.addanswer.AddAnswerActivity;
import com.alipay.android.phone.o2o.lifecircle.askquestion.AddTopicActivity;
import com.alipay.android.phone.o2o.lifecircle.askquestion.AskQuestionActivity;
import com.alipay.android.phone.o2o.lifecircle.myquestion.LcMyQuestionSettingActivity;
import com.alipay.android.phone.o2o.lifecircle.myquestion.LifeCircleMyQuestionActivity;
import com.alipay.android.phone.o2o.lifecircle.questiondetail.QuestionDetailActivity;
import com.alipay.android.phone.o2o.lifecircle.search.LifeCircleSearchActivity;
import com.alipay.android.phone.o2o.lifecircle.search.home.SearchActivity;
import com.alipay.android.phone.o2o.lifecircle.search.result.SearchResultActivity;
import com.alipay.android.phone.o2o.lifecircle.themedetail.ThemeDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class RouteMap {
    public static final String ASK_QUESTION = "askQuestion";
    public static final String ADD_ANSWER = "addAnswer";
    public static final String THEME_DETAIL = "theme";
    public static final String QUESTION_DETAIL = "question";
    public static final String MY_QUESTION = "myQuestion";
    public static final String MY_PUSH_FLAG = "pushSet";
    public static final String ADD_TOPIC = "addTopic";
    public static final String SEARCH = "search";
    public static final String SEARCH_RESULT = "searchResult";
    public static final String SEARCH_MERCHANT = "searchMerchant"; //生活榜首搜索
    public static final String SEARCH_QUESTION = "searchQuestion"; //集合页的全站搜索
    public static final String MESSAGE_LIST = "messagelist";//生活问答消息列表
    public static final String QUESTION_ENTRANCE = "quesEntrance";//入口弹层

    /**
     * Filled once in the static initializer and only read afterwards through the two getters.
     */
    private static Map<String, Class> targetClasses = new HashMap<String, Class>();
    private static Map<String, String> targetClassNames = new HashMap<String, String>();

    static {
        // Keys are the string constants above. A repeated put with the same key would replace the
        // earlier class.
        targetClasses.put(RouteMap.MY_PUSH_FLAG, LcMyQuestionSettingActivity.class);
        targetClasses.put(RouteMap.MY_QUESTION, LifeCircleMyQuestionActivity.class);
        // searchMerchant and searchQuestion both open LifeCircleSearchActivity. Since the launcher
        // forwards the whole bundle, including target, that activity receives the key it was
        // opened with.
        targetClasses.put(RouteMap.SEARCH_MERCHANT, LifeCircleSearchActivity.class);
        targetClasses.put(RouteMap.SEARCH_QUESTION, LifeCircleSearchActivity.class);
        targetClasses.put(RouteMap.ADD_ANSWER, AddAnswerActivity.class);
        targetClasses.put(RouteMap.THEME_DETAIL, ThemeDetailActivity.class);
        targetClasses.put(RouteMap.QUESTION_DETAIL, QuestionDetailActivity.class);
        targetClasses.put(RouteMap.ASK_QUESTION, AskQuestionActivity.class);
        targetClasses.put(RouteMap.ADD_TOPIC, AddTopicActivity.class);
        targetClasses.put(RouteMap.SEARCH, SearchActivity.class);
        targetClasses.put(RouteMap.SEARCH_RESULT, SearchResultActivity.class);

        // 消息列表页按类名跳转
        targetClassNames.put(RouteMap.MESSAGE_LIST, "com.lorrezo.mobile.o2o.o2okbcontent.activity.MessageActivity");
    }

    /**
     * Returns null for a null target or one with no class entry, messagelist included.
     */
    public static Class getTargetClass(String target) {
        return targetClasses.get(target);
    }

    /**
     * Only messagelist has an entry here. Every other key returns null.
     */
    public static String getTargetClassName(String target) {
        return targetClassNames.get(target);
    }
}
