/*
 * Builds one HomeCardData whose baseCardList holds a fixed sequence of BaseCard objects. Each card
 * carries a template id and, for most cards, a hand-written JSON string in templateData. The
 * single static method creates the container and list anew on every call. It numbers the cards
 * from a local counter, so their clientCardId values run from "101" to "131", and appends them in
 * the order they appear in the code. Social cards share an infoArea/topBar/menus/actions frame,
 * life and biz cards swap in their own body keys, and five cards under three status template ids
 * carry no JSON at all. Nothing is kept in static or instance state, and no call order is
 * required.
 */
package com.alipay.mobile.socialcardsdk.biz.service;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.ArrayList;

/**
 * The class declares no fields, so every call to getTestData stands alone. An instance adds
 * nothing to the static method, and callers can use it without constructing the class first.
 */
public class TestData {

    /**
     * The condition unboxes Boolean.FALSE to false at run time, so the toString call is skipped on
     * every construction and a new TestData holds no state at all. getTestData does not depend on
     * an instance, so this constructor never has to run before it.
     */
    public TestData() {
        // never runs; only keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Takes no input and has one path: apart from the fixed three-pass loop there is no branching,
     * so every call returns the same 31 cards in the same order with the same ids and strings. New
     * objects are built each time, so a caller may reorder, remove or edit cards in the returned
     * list without changing what the next call returns. It follows that ids repeat across calls,
     * since every result starts again at "101".
     */
    public static HomeCardData getTestData(){
        // Only baseCardList is assigned on this container. Any other field of HomeCardData keeps
        // whatever its constructor gives it, so code that reads more than the card list sees
        // nothing set by this method.
        HomeCardData homeCardData = new HomeCardData();
        // The list must exist before the first add below, because every card is appended to this
        // field directly. ArrayList keeps insertion order, so a card's index equals its position
        // in this method: the friend-recommend card sits at index 0, the card with id "110" at
        // index 9, and the last card at index 30.
        homeCardData.baseCardList = new ArrayList<>();
        // Each card takes ++i before its id is built, so the first id is "101", not "100", and
        // after 31 increments i ends at 131. Ids are unique within one result because i only
        // grows. They follow position, not variable names: inserting or removing a card shifts
        // every later id by one. For example, card7 and card8 hold "108" and "109" because the
        // loop between card4 and card7 uses three values.
        int i = 100;

        // The first card has a body unlike the rest. It has no infoArea, topBar or actions, only
        // topTitle, the recommendUsers list, two menu entries and multi.
        BaseCard card01 = new BaseCard();
        // The prefix increment runs before concatenation: i moves from 100 to 101, and the
        // empty-string prefix turns the int into its decimal text, so clientCardId becomes "101".
        // Every card below repeats this pattern, and it is the only place where the counter
        // changes.
        card01.clientCardId = "" + ++i;
        card01.templateId = "socialFriendRecommend";
        // The string opens with a tab and a newline ahead of the brace. JSON allows whitespace
        // around a value, so a standard parser reads the object unchanged. recommendUsers holds 21
        // objects with identical keys: every entry has gender "M", realNameStatus "Y" and stranger
        // true, while mutualFriendNum runs from 0 to 9 and serializedSize differs per entry. The
        // whole array sits on one source line, so an added user must match that key set and keep
        // the commas between objects.
        card01.templateData = "\t\n" +
                "{    \"topTitle\": \"可能认识\",\n" +
                "    \"recommendUsers\": [{\"alipayAccount\":\"188***3584\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":8,\"realNameStatus\":\"Y\",\"serializedSize\":50,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129030\",\"viewName\":\"怡宝\"},{\"alipayAccount\":\"189***0695\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":6,\"realNameStatus\":\"Y\",\"serializedSize\":53,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129043\",\"viewName\":\"乔布斯\"},{\"alipayAccount\":\"133***3005\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":2,\"realNameStatus\":\"Y\",\"serializedSize\":53,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129065\",\"viewName\":\"卡卡西\"},{\"alipayAccount\":\"189***5970\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":6,\"realNameStatus\":\"Y\",\"serializedSize\":56,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129074\",\"viewName\":\"失足少女\"},{\"alipayAccount\":\"139***6088\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":9,\"realNameStatus\":\"Y\",\"serializedSize\":65,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129090\",\"viewName\":\"重庆烧烤吴经理\"},{\"alipayAccount\":\"138***3393\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":4,\"realNameStatus\":\"Y\",\"serializedSize\":56,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129311\",\"viewName\":\"雷锋妹妹\"},{\"alipayAccount\":\"150***5994\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":2,\"realNameStatus\":\"Y\",\"serializedSize\":50,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129393\",\"viewName\":\"蚂蚁\"},{\"alipayAccount\":\"159***4789\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":2,\"realNameStatus\":\"Y\",\"serializedSize\":53,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881129560\",\"viewName\":\"黄药师\"},{\"alipayAccount\":\"130***3408\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":0,\"realNameStatus\":\"Y\",\"serializedSize\":62,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881131482\",\"viewName\":\"没有工牌的人\"},{\"alipayAccount\":\"150***6092\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":2,\"realNameStatus\":\"Y\",\"serializedSize\":65,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881131725\",\"viewName\":\"人体模特王小丽\"},{\"alipayAccount\":\"135***7036\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":0,\"realNameStatus\":\"Y\",\"serializedSize\":50,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881132047\",\"viewName\":\"JackBO\"},{\"alipayAccount\":\"189***1811\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":2,\"realNameStatus\":\"Y\",\"serializedSize\":65,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881132524\",\"viewName\":\"东三环卖水果的\"},{\"alipayAccount\":\"135***4939\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":6,\"realNameStatus\":\"Y\",\"serializedSize\":53,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881132434\",\"viewName\":\"张老师\"},{\"alipayAccount\":\"188***7984\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":0,\"realNameStatus\":\"Y\",\"serializedSize\":50,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881132636\",\"viewName\":\"武松\"},{\"alipayAccount\":\"136***3813\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":7,\"realNameStatus\":\"Y\",\"serializedSize\":50,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881132715\",\"viewName\":\"四爷\"},{\"alipayAccount\":\"134***2307\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":7,\"realNameStatus\":\"Y\",\"serializedSize\":56,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881132773\",\"viewName\":\"广场熟女\"},{\"alipayAccount\":\"130***4486\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":0,\"realNameStatus\":\"Y\",\"serializedSize\":59,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881133156\",\"viewName\":\"百度受害者\"},{\"alipayAccount\":\"130***7392\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":5,\"realNameStatus\":\"Y\",\"serializedSize\":54,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881133255\",\"viewName\":\"C罗粉丝\"},{\"alipayAccount\":\"138***9601\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":2,\"realNameStatus\":\"Y\",\"serializedSize\":56,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881134162\",\"viewName\":\"擦窗女工\"},{\"alipayAccount\":\"151***5510\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":4,\"realNameStatus\":\"Y\",\"serializedSize\":56,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881134252\",\"viewName\":\"超短裙控\"},{\"alipayAccount\":\"133***4751\",\"gender\":\"M\",\"headImg\":\"\",\"mutualFriendNum\":1,\"realNameStatus\":\"Y\",\"serializedSize\":74,\"stranger\":true,\"unknownFieldsSerializedSize\":0,\"userId\":\"2088202881133103\",\"viewName\":\"杜蕾斯研发工程师宋青\"}],\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收地铁票购票消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"multi\": false\n" +
                "}";
        // Called after templateData is set, so the method sees the full string rather than an
        // unassigned field. Its return value is not kept here. Only this card and the next two get
        // this call before being added. Every later card enters the list with templateData
        // assigned but without this method being invoked in getTestData.
        card01.getTemplateDataJsonObj();
        // Every field this method sets on the card is assigned before the add, so the list only
        // ever receives finished cards. This one becomes index 0.
        homeCardData.baseCardList.add(card01);

        // The variable is named card but receives id "102". The number comes from the counter, so
        // renaming variables changes no id, while moving statements does.
        BaseCard card = new BaseCard();
        card.clientCardId = "" + ++i;
        // The biz003 body pairs leftTitle/leftDesc with rightTitle/rightDesc around centerImage
        // and centerTip. It adds topDesc1, topDesc2 and tip, and lists three actions of widgetType
        // default, each with a name and an action. Its topBar holds a numeric formatDate.
        card.templateId = "biz003";
        // In centerTip the source writes three backslashes before each quote. Java turns that into
        // a backslash followed by a quote inside the string, and JSON parsing then turns that pair
        // into a plain quote, so the decoded value is a font tag with font="#FF5B05". The same
        // double escape is used for every quoted attribute in later cards. Dropping one level of
        // backslashes would end the JSON string early and break parsing of the whole card.
        card.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"地铁取票提醒\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462788119491\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收地铁票购票消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"值机选座\",\n" +
                "            \"action\": \"http://www.baidu.com\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"退改\",\n" +
                "            \"action\": \"http://www.baidu.com\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"查看详情\",\n" +
                "            \"action\": \"http://www.baidu.com\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"topDesc1\": \"2016.12.31 海南航空HU5321\",\n" +
                "    \"topDesc2\": \"值机柜台 B23-B26 | 登机口 C09\",\n" +
                "    \"leftTitle\": \"14:35\",\n" +
                "    \"leftDesc\": \"济州岛\",\n" +
                "    \"rightTitle\": \"16：20\",\n" +
                "    \"rightDesc\": \"杭州\",\n" +
                "    \"centerImage\": \"http://pic41.nipic.com/20140523/4291041_184717168000_2.jpg\",\n" +
                "    \"centerTip\": \"<font font=\\\"#FF5B05\\\" >航班延误</font>\",\n" +
                "    \"tip\": \"+1天\",\n" +
                "    \"multi\": false\n" +
                "}";
        // This is the second of the three calls, and it follows the templateData assignment for
        // the same reason as the first.
        card.getTemplateDataJsonObj();
        // Added at index 1.
        homeCardData.baseCardList.add(card);

        BaseCard card3 = new BaseCard();
        card3.clientCardId = "" + ++i;
        // The lifeMultiImageText body carries an articles array of three entries, each with img,
        // title, desc and action. Unlike most cards it has no multi key.
        card3.templateId = "lifeMultiImageText";
        // This body uses the key info where most cards use infoArea. Its menu entries are keyed by
        // type instead of widgetType, and the reject entry adds an icon. Its topBar gives a
        // formatTime string instead of the numeric formatDate. The cards with ids "126" and "127"
        // share this frame, so the three should be checked together whenever that frame changes.
        card3.templateData = "{\n" +
                "    \"info\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"https://cdn.example/L1/71/10001/indexStage/ANDROID/20000737_1456369081429_icon_S.png\",\n" +
                "        \"name\": \"招商银行信用卡\",\n" +
                "        \"action\": \"xxxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatTime\": \"17:00\"\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"type\": \"ignore\",\n" +
                "            \"name\": \"删除这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\": \"reject\",\n" +
                "            \"name\": \"不在接收此类消息\",\n" +
                "            \"icon\": \"xxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"articles\": [\n" +
                "        {\n" +
                "            \"img\": \"http://images.example/images/mwalletmng/T14ABXXgVgXXXXXXXX\",\n" +
                "            \"title\": \"刷招商银行信用卡，赢肯德基积分。\",\n" +
                "            \"desc\": \"小招家的掌上生活App-饭票板块上线肯德基产品啦，现在起在饭票“下午3点”即可9积分兑换\",\n" +
                "            \"action\": \"http://www.baidu.com\"\n" +
                "        },\n" +
                "\t{\n" +
                "       \"img\":\"https://cdn.example/L1/71/10001/indexStage/ANDROID/20000737_1456369081429_icon_S.png\",\n" +
                "       \"title\":\"肯德基积分。\",\n" +
                "       \"desc\":\"小招家的掌上生活App-饭票板块上线肯德基产品啦，现在起在饭票“下午3点”即可9积分兑换\" ,\n" +
                "       \"action\":\"http://www.baidu.com\"\n" +
                "      },\n" +
                "\t{\n" +
                "       \"img\":\"https://cdn.example/L1/71/10001/indexStage/ANDROID/20000737_1456369081429_icon_S.png\",\n" +
                "       \"title\":\"肯德基积分22。\",\n" +
                "       \"desc\":\"德基产品啦，现在起在饭票“下午3点”即可9积分兑换\" ,\n" +
                "       \"action\":\"\"\n" +
                "      }\n" +
                "    ]\n" +
                "}";
        // This is the third and last call to getTemplateDataJsonObj in this method.
        card3.getTemplateDataJsonObj();
        homeCardData.baseCardList.add(card3);

        BaseCard card4 = new BaseCard();
        card4.clientCardId = "" + ++i;
        // socialVideo is used twice in the list, by this card ("104") and by the card with id
        // "112". The same template therefore receives two different body shapes.
        card4.templateId = "socialVideo";
        // This body has only title and video, with width 480 and height 860 written as JSON
        // numbers. The later socialVideo card wraps its video in the full social frame and writes
        // its sizes as the strings "200" and "150".
        card4.templateData = "{\n" +
                "    \"title\": \"dddddddddddddddddd\",\n" +
                "    \"video\": {\n" +
                "        \"id\": \"xxx\",\n" +
                "        \"src\": \"27oqvU_OS-2UGrXlS1pPCwAAACMAAQED|9E1f_o0lSnSrNMUG5fwVEQAAACMAAQED\",\n" +
                "        \"thumb\": \"https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1681882397,3535453166&fm=111&gp=0.jpg\",\n" +
                "        \"width\": 480,\n" +
                "        \"height\": 860\n" +
                "    }\n" +
                "}";
        // Added at index 3 without a getTemplateDataJsonObj call, like every card after it.
        homeCardData.baseCardList.add(card4);

        // placeholder cards shown while loading
        for(int j=0; j<3; j++) {
            // Runs for j = 0, 1 and 2 and creates a separate BaseCard on each pass, so the three
            // entries are distinct objects with ids "105", "106" and "107". j only counts passes
            // and never feeds the id.
            BaseCard card6 = new BaseCard();
            card6.clientCardId = "" + ++i;
            // No templateData is assigned to these cards, so this method gives them only
            // clientCardId and templateId.
            card6.templateId = "unknownLoading";
            // The three loop cards take indexes 4 to 6.
            homeCardData.baseCardList.add(card6);
        }
        BaseCard card7 = new BaseCard();
        card7.clientCardId = "" + ++i;
        // noData gets no JSON body, like the loop's cards. It receives id "108".
        card7.templateId = "noData";
        homeCardData.baseCardList.add(card7);

        BaseCard card8 = new BaseCard();
        card8.clientCardId = "" + ++i;
        // noDataNoNet is another template id without templateData. Together with noData and the
        // three loop cards, these are the five cards in the list that carry only an id and a
        // template id; this one is "109".
        card8.templateId = "noDataNoNet";
        homeCardData.baseCardList.add(card8);

        BaseCard card9 = new BaseCard();
        card9.clientCardId = "" + ++i;
        // socialText opens the run of cards "110" to "115", which share one frame. infoArea holds
        // type, logo, id, name and loginId, topBar holds a numeric formatDate, menus hold ignore
        // and reject entries keyed by widgetType, and actions hold praise, reward and comment.
        card9.templateId = "socialText";
        // Each action carries bizType, bizNo and sceneCode. Reward adds payeeUserId, and praise
        // and reward both add recommend and recommendDataType. The counts here are praiseCount 12,
        // rewardCount 23 and commentCount 33, with praised and rewarded 0. The body itself is only
        // a title.
        card9.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"alipay\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"陈晨\",\n" +
                "        \"loginId\": \"133****7324\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462635655306\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reward\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"payeeUserId\": \"2088102164499504\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"rewardCount\": 23,\n" +
                "            \"rewarded\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"title\": \"超级机器人大战xxxxxxxxx\",\n" +
                "    \"multi\": false\n" +
                "}";
        // Added at index 9 with id "110".
        homeCardData.baseCardList.add(card9);

        BaseCard card10 = new BaseCard();
        card10.clientCardId = "" + ++i;
        // socialImage keeps the shared social frame. All its counts are zero, unlike the 12, 23
        // and 33 used by the neighbouring social cards, and its topBar adds a title holding a
        // self-closing namespaced user tag.
        card10.templateId = "socialImage";
        // The images array has three entries, each with src, width "100" and height "120" written
        // as strings. rewardWidget, commentWidget and praiseWidget repeat the three actions
        // entries field for field. If a count changes in actions but not in the matching widget,
        // the two copies in one card disagree.
        card10.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"alipay\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"周宁\",\n" +
                "        \"loginId\": \"133****7324\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"title\": \"评价了<alipay:user alipay:user=\\\"133****1238\\\" alipay:user=\\\"克里斯汀\\\" alipay:user=\\\"2088102164499504\\\" />\",\n" +
                "        \"formatDate\": 1462851099269\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 0,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reward\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"payeeUserId\": \"2088102164499504\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"rewardCount\": 0,\n" +
                "            \"rewarded\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 0\n" +
                "        }\n" +
                "    ],\n" +
                "    \"title\": \"很喜欢吃甜食，总和闺蜜一起来买蛋糕，这家味道特别棒！\",\n" +
                "    \"images\": [\n" +
                "        {\n" +
                "            \"src\": \"egkEbEURQqSFeZ3pQpYxAAAAACMAAQEC\",\n" +
                "            \"width\": \"100\",\n" +
                "            \"height\": \"120\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"src\": \"xxx\",\n" +
                "            \"width\": \"100\",\n" +
                "            \"height\": \"120\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"src\": \"xxx\",\n" +
                "            \"width\": \"100\",\n" +
                "            \"height\": \"120\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"multi\": false,\n" +
                "    \"rewardWidget\": {\n" +
                "        \"widgetType\": \"reward\",\n" +
                "        \"bizType\": \"bizType\",\n" +
                "        \"bizNo\": \"bizNo\",\n" +
                "        \"sceneCode\": \"sceneCode\",\n" +
                "        \"payeeUserId\": \"2088102164499504\",\n" +
                "        \"recommend\": 1,\n" +
                "        \"recommendDataType\": \"text\",\n" +
                "        \"rewardCount\": 0,\n" +
                "        \"rewarded\": 0\n" +
                "    },\n" +
                "    \"commentWidget\": {\n" +
                "        \"widgetType\": \"comment\",\n" +
                "        \"bizType\": \"bizType\",\n" +
                "        \"bizNo\": \"bizNo\",\n" +
                "        \"sceneCode\": \"sceneCode\",\n" +
                "        \"loadCount\": 0,\n" +
                "        \"commentCount\": 0\n" +
                "    },\n" +
                "    \"praiseWidget\": {\n" +
                "        \"widgetType\": \"praise\",\n" +
                "        \"bizType\": \"bizType\",\n" +
                "        \"bizNo\": \"bizNo\",\n" +
                "        \"sceneCode\": \"sceneCode\",\n" +
                "        \"recommend\": 1,\n" +
                "        \"recommendDataType\": \"text\",\n" +
                "        \"praiseCount\": 0,\n" +
                "        \"praised\": 0\n" +
                "    }\n" +
                "}";
        // Added at index 10 with id "111".
        homeCardData.baseCardList.add(card10);

        BaseCard card11 = new BaseCard();
        card11.clientCardId = "" + ++i;
        // This is the second socialVideo card, id "112". Unlike "104" it has the full social frame
        // around a title and a video object.
        card11.templateId = "socialVideo";
        // Here the video's width and height are JSON strings, "200" and "150", while card "104"
        // uses the numbers 480 and 860. Any reader of this template meets both forms.
        card11.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"alipay\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"陈晨\",\n" +
                "        \"loginId\": \"133****7324\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462610038308\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reward\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"payeeUserId\": \"2088102164499504\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"rewardCount\": 23,\n" +
                "            \"rewarded\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"title\": \"很喜欢吃甜食，总和闺蜜一起来买蛋糕，这家味道特别棒！\",\n" +
                "    \"video\": {\n" +
                "        \"id\": \"id\",\n" +
                "        \"src\": \"xxxxx\",\n" +
                "        \"thumb\": \"xxxxx\",\n" +
                "        \"width\": \"200\",\n" +
                "        \"height\": \"150\"\n" +
                "    },\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card11);

        BaseCard card13 = new BaseCard();
        card13.clientCardId = "" + ++i;
        // socialLink, id "113", uses the shared social frame and adds a title above a link block.
        card13.templateId = "socialLink";
        // The link object holds action, thumb, title and desc. The gift card "115" uses linkInfo
        // for the same four keys, so a lookup by one of these names does not find the other card's
        // block.
        card13.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"alipay\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"陈晨\",\n" +
                "        \"loginId\": \"133****7324\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462611069379\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reward\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"payeeUserId\": \"2088102164499504\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"rewardCount\": 23,\n" +
                "            \"rewarded\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"title\": \"说的好有道理，竟然无言以对\",\n" +
                "    \"link\": {\n" +
                "        \"action\": \"http://www.baidu.com\",\n" +
                "        \"thumb\": \"xxxxx\",\n" +
                "        \"title\": \"三月不减肥xxxx\",\n" +
                "        \"desc\": \"链接描述\"\n" +
                "    },\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card13);

        BaseCard card14 = new BaseCard();
        card14.clientCardId = "" + ++i;
        // socialRecommend, id "114", adds a tag key to infoArea. Unlike the other social cards it
        // uses topTitle instead of title.
        card14.templateId = "socialRecommend";
        // The string starts with a brace followed directly by spaces, with no newline, which JSON
        // treats the same as the other cards' leading newline. The comment action has loadCount 1
        // and a comments array with exactly one entry (id, userId, loginId, name, logo, content),
        // while commentCount stays 33. topTitle mixes a namespaced user tag with an anchor tag.
        // The article object ends with type "video".
        card14.templateData = "{" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"alipay\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"陈晨\",\n" +
                "        \"loginId\": \"133****7324\",\n" +
                "        \"tag\": \"life\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462615248784\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reward\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"payeeUserId\": \"2088102164499504\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"rewardCount\": 23,\n" +
                "            \"rewarded\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 1,\n" +
                "            \"commentCount\": 33,\n" +
                "            \"comments\": [\n" +
                "                {\n" +
                "                    \"id\": \"commentId\",\n" +
                "                    \"userId\": \"userId\",\n" +
                "                    \"loginId\": \"loginId\",\n" +
                "                    \"name\": \"林默\",\n" +
                "                    \"logo\": \"xxxx\",\n" +
                "                    \"content\": \"哈哈郑一太搞笑了\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"topTitle\": \"<alipay:user alipay:user=\\\"xxx@xxx.com\\\" alipay:user=\\\"林默\\\" alipay:user=\\\"2088102130844092\\\" />和<a a=\\\"http://www.baidu.com\\\" >和其他7人</a>评论了这条动态\",\n" +
                "    \"article\": {\n" +
                "        \"id\": \"id\",\n" +
                "        \"img\": \"xxxx\",\n" +
                "        \"title\": \"今晚80后脱口秀\",\n" +
                "        \"desc\": \"黄轩答题xxx\",\n" +
                "        \"action\": \"alipays://xxxx\",\n" +
                "        \"type\": \"video\"\n" +
                "    },\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card14);

        BaseCard card15 = new BaseCard();
        card15.clientCardId = "" + ++i;
        // socialGift, id "115", repeats the comment action of "114", including one embedded
        // comment with loadCount 1 and commentCount 33.
        card15.templateId = "socialGift";
        // After the actions, the body holds a title, a top-level id and a linkInfo block with
        // action, thumb, title and desc. The top-level id sits beside infoArea's own id, so the
        // two ids are read from different levels of the object.
        card15.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"alipay\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"陈晨\",\n" +
                "        \"loginId\": \"133****7324\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462634782372\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reward\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"payeeUserId\": \"2088102164499504\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"rewardCount\": 23,\n" +
                "            \"rewarded\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 1,\n" +
                "            \"commentCount\": 33,\n" +
                "            \"comments\": [\n" +
                "                {\n" +
                "                    \"id\": \"commentId\",\n" +
                "                    \"userId\": \"userId\",\n" +
                "                    \"loginId\": \"loginId\",\n" +
                "                    \"name\": \"林默\",\n" +
                "                    \"logo\": \"xxxx\",\n" +
                "                    \"content\": \"哈哈郑一太搞笑了\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"title\": \"万事如意，恭喜发财\",\n" +
                "    \"id\": \"giftId\",\n" +
                "    \"linkInfo\": {\n" +
                "        \"action\": \"alipays://xxxx\",\n" +
                "        \"thumb\": \"thumb\",\n" +
                "        \"title\": \"恭喜发财万事如意\",\n" +
                "        \"desc\": \"点击拆开红包\"\n" +
                "    },\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card15);

        BaseCard card16 = new BaseCard();
        card16.clientCardId = "" + ++i;
        // lifeSingleImageText, id "116", uses the life frame. infoArea has type "other" plus an
        // action and no loginId, and actions list only praise and comment, with no reward entry.
        card16.templateId = "lifeSingleImageText";
        // The body is img, title and desc. As in cards "117" to "119", the infoArea name ends with
        // the template id, so the name string itself records which template the card was built
        // for.
        card16.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"招商银行信用卡lifeSingleImageText\",\n" +
                "        \"action\": \"alipays://xxxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462703928884\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"img\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "    \"title\": \"刷招商银行信用卡，赢肯德基积分。\",\n" +
                "    \"desc\": \"小招家的掌上生活App-饭票板块上线肯德基产品啦，现在起在饭票“下午3点”即可9积分兑换\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card16);

        BaseCard card17 = new BaseCard();
        card17.clientCardId = "" + ++i;
        // lifeImageTitle, id "117", keeps img and title but drops desc. Otherwise it matches the
        // frame of "116", including the menus array.
        card17.templateId = "lifeImageTitle";
        // Its actions keep the praise count of 12 and the comment count of 33 used across the life
        // cards. The infoArea action is a custom-scheme string rather than a web address.
        card17.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"招商银行信用卡lifeImageTitle\",\n" +
                "        \"action\": \"alipays://xxxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462704035104\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条动态\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收他的动态\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"img\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "    \"title\": \"刷招商银行信用卡，限时赢肯德基积分。\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card17);

        BaseCard card18 = new BaseCard();
        card18.clientCardId = "" + ++i;
        // lifeText, id "118", has no menus array, unlike "116" and "117".
        card18.templateId = "lifeText";
        // The body is a single content string after the praise and comment actions. No image key
        // is present.
        card18.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"招商银行信用卡lifeText\",\n" +
                "        \"action\": \"alipays://xxxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462701223073\n" +
                "    },\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"content\": \"文本区域................\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card18);

        BaseCard card19 = new BaseCard();
        card19.clientCardId = "" + ++i;
        // lifeImage, id "119", also has no menus.
        card19.templateId = "lifeImage";
        // The body is img alone, in addition to the two actions.
        card19.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"招商银行信用卡lifeImage\",\n" +
                "        \"action\": \"alipays://xxxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462702315594\n" +
                "    },\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"praise\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"recommend\": 1,\n" +
                "            \"recommendDataType\": \"text\",\n" +
                "            \"praiseCount\": 12,\n" +
                "            \"praised\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"comment\",\n" +
                "            \"bizType\": \"bizType\",\n" +
                "            \"bizNo\": \"bizNo\",\n" +
                "            \"sceneCode\": \"sceneCode\",\n" +
                "            \"loadCount\": 0,\n" +
                "            \"commentCount\": 33\n" +
                "        }\n" +
                "    ],\n" +
                "    \"img\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card19);

        BaseCard card20 = new BaseCard();
        card20.clientCardId = "" + ++i;
        // lifeSingle, id "120", has no menus. Its only action uses widgetType "default111" with a
        // name and an action, instead of praise and comment.
        card20.templateId = "lifeSingle";
        // content holds raw inline markup inside the JSON string: a br tag, a font tag whose size
        // "31" is double-escaped as described for centerTip, and an &nbsp; entity. All of it
        // reaches the card as plain text within one string value.
        card20.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"id\": \"2088102164499503\",\n" +
                "        \"name\": \"招商银行信用卡\",\n" +
                "        \"action\": \"alipays://xxxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462702829625\n" +
                "    },\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default111\",\n" +
                "            \"name\": \"查看详情\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"img\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "    \"content\": \"xxxx<br/>xxxx<font size=\\\"31\\\">大字</font> &nbsp;xxxxxxx\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card20);

        BaseCard card21 = new BaseCard();
        card21.clientCardId = "" + ++i;
        // biz001, id "121", has no infoArea id and gives a single default action. The body is
        // titleTip, title, subTitle1 and subTitle2.
        card21.templateId = "biz001";
        // title is the JSON string "1302.8", not a number, so its text, including the single
        // decimal digit, is kept exactly as written. Cards "130" and "131" repeat these body
        // values and add an infos array.
        card21.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"生活缴费·水费出账提示biz001\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462793638624\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收xxx消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"立即缴费\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"titleTip\": \"￥\",\n" +
                "    \"title\": \"1302.8\",\n" +
                "    \"subTitle1\": \"今日到期\",\n" +
                "    \"subTitle2\": \"招商银行xxx\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card21);

        BaseCard card22 = new BaseCard();
        card22.clientCardId = "" + ++i;
        // biz004, id "122", uses the same six layout keys as "128": leftTitle, leftDesc,
        // rightTitle, rightDesc, centerImage and centerTip. Card "102" has these keys plus
        // topDesc1, topDesc2 and tip.
        card22.templateId = "biz004";
        // leftTitle "-173.00" and rightTitle "+45.60" are strings with explicit signs and two
        // decimals. Keeping them as strings preserves the leading plus sign and the trailing
        // zeros, which a numeric JSON value would not record.
        card22.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"我的账本biz004\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462955576467\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收账单消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"记一笔\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"leftTitle\": \"-173.00\",\n" +
                "    \"leftDesc\": \"今日支出\",\n" +
                "    \"rightTitle\": \"+45.60\",\n" +
                "    \"rightDesc\": \"rightDesc\",\n" +
                "    \"centerImage\": \"xxxx\",\n" +
                "    \"centerTip\": \"统计到4月6号22点\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card22);

        BaseCard card23 = new BaseCard();
        card23.clientCardId = "" + ++i;
        // biz007, id "123", has no topBar and therefore no formatDate. Its infoArea logo is a bare
        // token, not an address, and the same token appears in "124" and "129".
        card23.templateId = "biz007";
        // desc2 holds a star tag whose maxScore, score and type are attribute strings ("10",
        // "8.8", "8") inside the JSON string, not JSON numbers. The description key is spelled
        // recommandDesc, while the other biz007 card, "129", uses recommendDesc. Each spelling
        // appears in only one of the two cards.
        card23.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"_vnSdrqgTTiLcTbqyoIJIAAAACMAAQED\",\n" +
                "        \"name\": \"朋友们爱看的电影biz007\"\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收电影消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"立即查看\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"bgImg\": \"xxxx\",\n" +
                "    \"name\": \"荒野猎人\",\n" +
                "    \"desc1\": \"The Reventxxx\",\n" +
                "    \"desc2\": \"<alipay:star maxScore=\\\"10\\\" score=\\\"8.8\\\" type=\\\"8\\\" />\",\n" +
                "    \"recommandDesc\": \"xxx和xxx等7位好友看过\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card23);

        BaseCard card24 = new BaseCard();
        card24.clientCardId = "" + ++i;
        // biz008, id "124", also has no topBar. It shares the logo token and the name value with
        // the biz007 cards.
        card24.templateId = "biz008";
        // The body is img, name and four descriptions. desc1 is font-tag markup with the
        // double-escaped color attribute, and desc2 to desc4 are plain strings.
        card24.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"_vnSdrqgTTiLcTbqyoIJIAAAACMAAQED\",\n" +
                "        \"name\": \"你想看的电影上映了biz008\"\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收电影消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"立即查看\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"img\": \"xxxx\",\n" +
                "    \"name\": \"荒野猎人\",\n" +
                "    \"desc1\": \"<font font=\\\"#FF5B05\\\" >328465人想看</font>\",\n" +
                "    \"desc2\": \"莱昂纳多.迪卡普里奥\",\n" +
                "    \"desc3\": \"剧情 冒险 | 美国 | 156分钟\",\n" +
                "    \"desc4\": \"2016-03-18 在中国上映\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card24);

        BaseCard card25 = new BaseCard();
        card25.clientCardId = "" + ++i;
        // biz019, id "125", has a numeric topBar formatDate and one default action.
        card25.templateId = "biz019";
        // The body is icon, title, weatherTip and desc. A UI object nests tip with three hex color
        // strings under the keys background-color, color and border-color. Hyphens are legal in
        // JSON keys but not in Java identifiers, so any reader has to look these keys up by
        // string.
        card25.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"杭州天气·星期五biz019\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462796681387\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不再接收城市服务消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"进入城市服务\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"icon\": \"xxxx\",\n" +
                "    \"title\": \"2~17\",\n" +
                "    \"weatherTip\": \"110轻度污染\",\n" +
                "    \"desc\": \"今日限行尾号2/8\",\n" +
                "    \"multi\": false,\n" +
                "    \"UI\":{\n" +
                "         \"tip\":{\n" +
                "               \"background-color\":\"#115B05\",\n" +
                "               \"color\":\"#FF5B05\",\n" +
                "               \"border-color\":\"#979797\"\n" +
                "          }\n" +
                "     }\n" +
                "}";
        homeCardData.baseCardList.add(card25);

        BaseCard card26 = new BaseCard();
        card26.clientCardId = "" + ++i;
        // biz011, id "126", uses the info key and type-keyed menus of card "103".
        card26.templateId = "biz011";
        // topBar here holds only a title and no date. The two articles have img, title and desc,
        // with no per-article action, unlike "103". A single default action follows, and there is
        // no multi key.
        card26.templateData = "{\n" +
                "    \"info\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"xxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"title\": \"你可能感兴趣\"\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"type\": \"ignore\",\n" +
                "            \"name\": \"删除这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\": \"reject\",\n" +
                "            \"name\": \"不在接收此类消息\",\n" +
                "            \"icon\": \"xxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"articles\": [\n" +
                "        {\n" +
                "            \"img\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "            \"title\": \"跨境电商个人交易单次限值2千\",\n" +
                "            \"desc\": \"今日头条\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"img\": \"图片\",\n" +
                "            \"title\": \"一图讲解“人机大战”\",\n" +
                "            \"desc\": \"虎嗅网\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"查看更多\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        homeCardData.baseCardList.add(card26);

        BaseCard card27 = new BaseCard();
        card27.clientCardId = "" + ++i;
        // biz012, id "127", matches the frame of "126".
        card27.templateId = "biz012";
        // The list is keyed musics instead of articles, and each of its two entries adds a src key
        // to img, title and desc.
        card27.templateData = "{\n" +
                "    \"info\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"xxx\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"title\": \"你可能感兴趣\"\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"type\": \"ignore\",\n" +
                "            \"name\": \"删除这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"type\": \"reject\",\n" +
                "            \"name\": \"不在接收此类消息\",\n" +
                "            \"icon\": \"xxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"musics\": [\n" +
                "        {\n" +
                "            \"img\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "            \"title\": \"跨境电商个人交易单次限值2千\",\n" +
                "            \"desc\": \"今日头条\",\n" +
                "            \"src\": \"音乐地址\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"img\": \"图片\",\n" +
                "            \"title\": \"跨境电商个人交易单次限值2千\",\n" +
                "            \"desc\": \"今日头条\",\n" +
                "            \"src\": \"音乐地址\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"查看更多\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        homeCardData.baseCardList.add(card27);

        BaseCard card28 = new BaseCard();
        card28.clientCardId = "" + ++i;
        // biz021, id "128", has the same key set as "122". Left and right titles pair with
        // descriptions around a center image and tip, followed by one default action.
        card28.templateId = "biz021";
        // Its topBar formatDate, menus and single action follow the frame used by the other
        // infoArea-based biz cards.
        card28.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"取票提醒\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1464591945980\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收地铁票购票消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"记一笔\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"leftTitle\": \"黄龙站\",\n" +
                "    \"leftDesc\": \"出发站\",\n" +
                "    \"rightTitle\": \"蒋林路站\",\n" +
                "    \"rightDesc\": \"到达站\",\n" +
                "    \"centerImage\": \"xxxx\",\n" +
                "    \"centerTip\": \"取票截止日期3月18日0点\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card28);

        BaseCard card29 = new BaseCard();
        card29.clientCardId = "" + ++i;
        // This second biz007 card means the list holds two cards of one template, with ids "123"
        // and "129".
        card29.templateId = "biz007";
        // Compared with "123", the infoArea name has no template suffix, bgImg is an image address
        // rather than a short string, and the description key is spelled recommendDesc. These
        // differences are the only ones between the two biz007 bodies.
        card29.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"_vnSdrqgTTiLcTbqyoIJIAAAACMAAQED\",\n" +
                "        \"name\": \"朋友们爱看的电影\"\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收电影消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"立即查看\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"bgImg\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "    \"name\": \"荒野猎人\",\n" +
                "    \"desc1\": \"The Reventxxx\",\n" +
                "    \"desc2\": \"<alipay:star maxScore=\\\"10\\\" score=\\\"8.8\\\" type=\\\"8\\\" />\",\n" +
                "    \"recommendDesc\": \"xxx和xxx等7位好友看过\",\n" +
                "    \"multi\": false\n" +
                "}";
        homeCardData.baseCardList.add(card29);


        BaseCard card30 = new BaseCard();
        card30.clientCardId = "" + ++i;
        // biz016, id "130", reuses the biz001 body values. The infoArea name has no template
        // suffix.
        card30.templateId = "biz016";
        // It adds an infos array with one entry (img, title, action) between menus and actions.
        // The string ends with a newline after the closing brace, which JSON ignores as trailing
        // whitespace.
        card30.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"生活缴费·水费出账提示\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462793638624\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收xxx消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"infos\":[\n" +
                "     {\n" +
                "        \"img\":\"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"title\":\"瓷器口周边必吃的10家小吃店\",\n" +
                "        \"action\":\"xxxxx\"\n" +
                "     }\n" +
                "   ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"立即缴费\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"titleTip\": \"￥\",\n" +
                "    \"title\": \"1302.8\",\n" +
                "    \"subTitle1\": \"今日到期\",\n" +
                "    \"subTitle2\": \"招商银行xxx\",\n" +
                "    \"multi\": false\n" +
                "}\n";
        homeCardData.baseCardList.add(card30);

        BaseCard card31 = new BaseCard();
        card31.clientCardId = "" + ++i;
        // biz017, id "131", is the last card built.
        card31.templateId = "biz017";
        // This JSON text is character for character the same as the text of "130". Only
        // clientCardId and templateId differ, so any difference in how these two cards are handled
        // comes from the template id alone.
        card31.templateData = "{\n" +
                "    \"infoArea\": {\n" +
                "        \"type\": \"other\",\n" +
                "        \"logo\": \"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"name\": \"生活缴费·水费出账提示\"\n" +
                "    },\n" +
                "    \"topBar\": {\n" +
                "        \"formatDate\": 1462793638624\n" +
                "    },\n" +
                "    \"menus\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"ignore\",\n" +
                "            \"name\": \"忽略这条消息\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"widgetType\": \"reject\",\n" +
                "            \"name\": \"不在接收xxx消息\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"infos\":[\n" +
                "     {\n" +
                "        \"img\":\"http://images.example/images/partner/T126pXXoxdXXXXXXXX\",\n" +
                "        \"title\":\"瓷器口周边必吃的10家小吃店\",\n" +
                "        \"action\":\"xxxxx\"\n" +
                "     }\n" +
                "   ],\n" +
                "    \"actions\": [\n" +
                "        {\n" +
                "            \"widgetType\": \"default\",\n" +
                "            \"name\": \"立即缴费\",\n" +
                "            \"action\": \"alipays://xxxxx\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"titleTip\": \"￥\",\n" +
                "    \"title\": \"1302.8\",\n" +
                "    \"subTitle1\": \"今日到期\",\n" +
                "    \"subTitle2\": \"招商银行xxx\",\n" +
                "    \"multi\": false\n" +
                "}\n";
        // After this add the list holds 31 cards at indexes 0 to 30, matching the id range "101"
        // to "131".
        homeCardData.baseCardList.add(card31);
        // The method keeps no reference after returning, so the caller alone holds the container
        // and all of its cards.
        return homeCardData;
    }
}
