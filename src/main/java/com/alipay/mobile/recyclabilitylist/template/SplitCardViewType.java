/*
 * Defines the int item view types used for split card parts and builds the matching BaseCardView
 * for each one. The constants are grouped by where a part sits (top, middle, bottom, default,
 * small template, group buy), but their values interleave across groups: bottom parts use 24 to 27
 * and 33, between middle values. getCardViewClass switches on a view type and builds a new view on
 * every call. Any value it does not list gets an UnknowLoading view, including the deprecated
 * values 23, 35, 40 and 42.
 */
package com.alipay.mobile.recyclabilitylist.template;

import android.content.Context;

import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.Action;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.Article;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.BigImageText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.BigImageText2;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.BuyRecommend;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.CardTails;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.ColorfulText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.CommentsTail;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.CompareText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.FestivalBlessing;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.HorizontalSubList;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.InformationBar;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.JoinGroupBuyFooter;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.JoinGroupBuyTime;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.LifeRecordImage;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.LifeRecordLink;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.LifeRecordPureText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.LinkAction;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.LinkBox;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.ListDivider;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.MoreSceneView;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.MultiImageText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.NoDataNoNet;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.NotifyText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.RedEnvelope;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.SimpleText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.SimpleTopBar;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.SimpleTopBar2;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.SimpleTopBar3;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.SimpleTopbar4;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.SocialFeedsRecommend;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.StackUpText;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.TextWithImages;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.TopBar;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.UnknowLoading;
import com.alipay.mobile.socialcardwidget.businesscard.category.BigImageTextCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.DefaultTemplateCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.ExchangeRateCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.FourFrameRecommendationCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.FourFrameRecommendationCategory2;
import com.alipay.mobile.socialcardwidget.businesscard.category.JoinGroupBuyCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.LinearThreeCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.MessageBoxCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.NewUserCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.NewUserCategory2;
import com.alipay.mobile.socialcardwidget.businesscard.category.SixFrameCategory;
import com.alipay.mobile.socialcardwidget.businesscard.category.SixFrameCategory2;

/**
 * 拆分卡片的ItemViewType定义及对应的卡片视图
 */
public class SplitCardViewType {
	/**
	 * 顶部拆分卡片
	 */
	public final static int TOP_COMMON_DIVIDER = 1;
	/**
	 * Top parts use 1, 2, 32, 39, 44 and 107. Every constant here must stay distinct from every
	 * other, because getCardViewClass uses them as case labels.
	 */
	public final static int TOP_COMMON_TOPBAR = 2;
	/**
	 * The simple top bar variants use values 32, 39, 44 and 107, in the same order as their
	 * numeric suffixes.
	 */
	public final static int TOP_COMMON_SIMPLE_TOPBAR = 32;
	public final static int TOP_COMMON_SIMPLE_TOPBAR2 = 39;
	public final static int TOP_COMMON_SIMPLE_TOPBAR3 = 44;
	public final static int TOP_COMMON_SIMPLE_TOPBAR4 = 107;

	/**
	 * 主体模块拆分卡片
	 */
	public final static int MIDDLE_COMMON_PURETEXT = 3;
	/**
	 * Middle parts run from 3 to 22, skipping 13, and the second big image variant adds 31.
	 */
	public final static int MIDDLE_COMMON_TEXT_IMAGES = 4;
	public final static int MIDDLE_COMMON_LINKBOX = 5;
	public final static int MIDDLE_COMMON_ARTICLE = 6;
	public final static int MIDDLE_COMMON_SUBLIST_HORIZONTAL = 7;
	public final static int MIDDLE_COMMON_NOTIFYTEXT = 8;
	public final static int MIDDLE_COMMON_COMPARETEXT = 9;
	public final static int MIDDLE_COMMON_STACKUPTEXT = 10;
	public final static int MIDDLE_COMMON_COLORFULTEXT = 11;
	public final static int MIDDLE_COMMON_NODATA = 12;
	public final static int MIDDLE_COMMON_MULTI_IMAGE_TEXT = 14;
	public final static int MIDDLE_COMMON_RED_ENVELOPE = 15;
	public final static int MIDDLE_COMMON_LIFE_RECORD_TEXT = 16;
	public final static int MIDDLE_COMMON_LIFE_RECORD_IMAGE = 17;
	public final static int MIDDLE_COMMON_LIFE_RECORD_LINK = 18;
	public final static int MIDDLE_COMMON_BIG_IMAGE_AND_TEXT = 19;
	public final static int MIDDLE_COMMON_EXTENDED_RECOMMENDED = 20;
	public final static int MIDDLE_COMMON_SCENE_VIEW = 21;
	public final static int MIDDLE_COMMON_FESTIVAL_BLESSING = 22;
	/**
	 * This value sits apart from the 3 to 22 block, next to the top bar value 32.
	 */
	public final static int MIDDLE_COMMON_BIG_IMAGE_AND_TEXT2 = 31;

	/**
	 * 共享模块拆分卡片
	 * MIDDLE_CARD_CONTAINER 对应的视图类型按-1处理
	 */
	@Deprecated
	public final static int MIDDLE_COMMON_COUNT_DOWN_VIEW = 23;
	/**
	 * BaseCardModelWrapper.getItemViewType reports -1 for parts with this value instead of 28.
	 * getCardViewClass still builds an UnknowLoading view when it is given 28.
	 */
	public final static int MIDDLE_CARD_CONTAINER = 28;
	/**
	 * Loading parts share the UnknowLoading view with containers and with all unlisted values.
	 */
	public final static int MIDDLE_COMMON_LOADING = 29;

	/**
	 * Builds a SocialFeedsRecommend view.
	 */
	public final static int MIDDLE_COMMON_RECOMMEND_FEEDS = 30;

	/**
	 * 消息中心拆分卡片
	 */
	@Deprecated
	public final static int MIDDLE_MESSAGE_CENTER_A = 36;
	/**
	 * Value 37 shares MessageBoxCategory with the deprecated value 36, through a fall-through
	 * case.
	 */
	public final static int MIDDLE_MESSAGE_CENTER_B = 37;

	/**
	 * 底部拆分卡片
	 */
	public final static int BOTTOM_COMMON_LINKACTION = 24;
	/**
	 * Bottom parts use 24 to 27 and 33, and each one maps to its own view class.
	 */
	public final static int BOTTOM_COMMON_ACTION = 25;
	public final static int BOTTOM_COMMON_TAILS = 26;
	public final static int BOTTOM_COMMON_COMMENTS = 27;
	public final static int BOTTOM_COMMON_INFORMATION = 33;

	/**
	 * 打底卡片
	 */
	public final static int DYNAMIC_DEFAULT_CARD = 45;
	/**
	 * Both default cards build DefaultTemplateCategory and differ only in its boolean argument:
	 * true for 45 and false for 46.
	 */
	public final static int DYNAMIC_DEFAULT_CARD_NO_TOPBAR = 46;

	/**
	 * 小模板卡片
	 */
	@Deprecated
	public final static int MIDDLE_CATEGORY_LIFE_SERVE = 40;
	/**
	 * Small template values are 34, 41, 43 and 47, plus 102 to 106. None of the deprecated values
	 * among them (35, 40, 42) has a case in the switch.
	 */
	public final static int MIDDLE_CATEGORY_BIG_IMAGE = 41;
	@Deprecated
	public final static int MIDDLE_CATEGORY_THREE_FRAME = 42;
	public final static int MIDDLE_CATEGORY_LINEAR_THREE = 43;

	public final static int MIDDLE_CATEGORY_FOURFRAME_RECOMMEND = 34;
	@Deprecated
	public final static int MIDDLE_CATEGORY_TWOFRAME_ECONOMICS = 35;

	public final static int MIDDLE_CATEGORY_NEW_USER = 47;
	/**
	 * The second-generation small templates start at 102, above the group buy footer's 101.
	 */
	public final static int MIDDLE_CATEGORY_NEW_USER2 = 102;
	public final static int MIDDLE_CATEGORY_FOURFRAME_RECOMMEND2 = 103;
	public final static int MIDDLE_CATEGORY_SIXFRAME = 104;
	public final static int MIDDLE_CATEGORY_EXCHANGE_RATE = 105;
	public final static int MIDDLE_CATEGORY_SIXFRAME2 = 106;

	/**
	 * 拼团卡片
	 */
	public final static int JOIN_GROUP_BUY_TIME = 48;
	/**
	 * Group buy parts use 48, 49 and 101: a time view, a category view and a footer view.
	 */
	public final static int MIDDLE_JOIN_GROUP_BUY_CATEGORY = 49;
	public final static int JOIN_GROUP_BUY_FOOTER = 101;

	/**
	 * 上述卡片适配引用，未知类型返回加载中视图
	 */
	public static BaseCardView getCardViewClass(Context context, int viewType) {
		// Every call constructs a new view from context, and nothing is cached or reused here.
		BaseCardView cardView;

		// Duplicate case values would not compile, which enforces that the constants are unique.
		switch (viewType) {
			case TOP_COMMON_DIVIDER:
				cardView = new ListDivider(context);
				break;
			case TOP_COMMON_TOPBAR:
				cardView = new TopBar(context);
				break;
			case TOP_COMMON_SIMPLE_TOPBAR:
				cardView = new SimpleTopBar(context);
				break;
			case TOP_COMMON_SIMPLE_TOPBAR2:
				cardView = new SimpleTopBar2(context);
				break;
			case TOP_COMMON_SIMPLE_TOPBAR3:
				cardView = new SimpleTopBar3(context);
				break;
			case TOP_COMMON_SIMPLE_TOPBAR4:
				cardView = new SimpleTopbar4(context);
				break;
			case MIDDLE_COMMON_PURETEXT:
				cardView = new SimpleText(context);
				break;
			case MIDDLE_COMMON_TEXT_IMAGES:
				cardView = new TextWithImages(context);
				break;
			case MIDDLE_COMMON_LINKBOX:
				cardView = new LinkBox(context);
				break;
			case MIDDLE_COMMON_ARTICLE:
				cardView = new Article(context);
				break;
			case MIDDLE_COMMON_SUBLIST_HORIZONTAL:
				cardView = new HorizontalSubList(context);
				break;
			case MIDDLE_COMMON_NOTIFYTEXT:
				cardView = new NotifyText(context);
				break;
			case MIDDLE_COMMON_COMPARETEXT:
				cardView = new CompareText(context);
				break;
			case MIDDLE_COMMON_STACKUPTEXT:
				cardView = new StackUpText(context);
				break;
			case MIDDLE_COMMON_COLORFULTEXT:
				cardView = new ColorfulText(context);
				break;
			case MIDDLE_COMMON_NODATA:
				cardView = new NoDataNoNet(context);
				break;
			case MIDDLE_COMMON_MULTI_IMAGE_TEXT:
				cardView = new MultiImageText(context);
				break;
			case MIDDLE_COMMON_RED_ENVELOPE:
				cardView = new RedEnvelope(context);
				break;
			case MIDDLE_COMMON_LIFE_RECORD_TEXT:
				cardView = new LifeRecordPureText(context);
				break;
			case MIDDLE_COMMON_LIFE_RECORD_IMAGE:
				cardView = new LifeRecordImage(context);
				break;
			case MIDDLE_COMMON_LIFE_RECORD_LINK:
				cardView = new LifeRecordLink(context);
				break;
			case MIDDLE_COMMON_BIG_IMAGE_AND_TEXT:
				cardView = new BigImageText(context);
				break;
			case MIDDLE_COMMON_BIG_IMAGE_AND_TEXT2:
				cardView = new BigImageText2(context);
				break;
			case MIDDLE_COMMON_EXTENDED_RECOMMENDED:
				cardView = new BuyRecommend(context);
				break;
			case MIDDLE_COMMON_SCENE_VIEW:
				cardView = new MoreSceneView(context);
				break;
			case MIDDLE_COMMON_FESTIVAL_BLESSING:
				cardView = new FestivalBlessing(context);
				break;
			case BOTTOM_COMMON_LINKACTION:
				cardView = new LinkAction(context);
				break;
			case BOTTOM_COMMON_ACTION:
				cardView = new Action(context);
				break;
			case BOTTOM_COMMON_TAILS:
				cardView = new CardTails(context);
				break;
			case BOTTOM_COMMON_COMMENTS:
				cardView = new CommentsTail(context);
				break;
			case BOTTOM_COMMON_INFORMATION:
				cardView = new InformationBar(context);
				break;
			// The container value gets the same placeholder view as loading and unknown types.
			case MIDDLE_CARD_CONTAINER:
				cardView = new UnknowLoading(context);
				break;
			case MIDDLE_COMMON_LOADING:
				cardView = new UnknowLoading(context);
				break;
			case DYNAMIC_DEFAULT_CARD:
				// True is passed for 45 and false for 46 in the case below. This boolean is the
				// only difference between the two default views.
				cardView = new DefaultTemplateCategory(context, true);
				break;
			case DYNAMIC_DEFAULT_CARD_NO_TOPBAR:
				cardView = new DefaultTemplateCategory(context, false);
				break;

			case MIDDLE_CATEGORY_BIG_IMAGE:
				cardView = new BigImageTextCategory(context);
				break;
            case MIDDLE_CATEGORY_LINEAR_THREE:
                cardView = new LinearThreeCategory(context);
                break;

			case MIDDLE_CATEGORY_FOURFRAME_RECOMMEND:
				cardView = new FourFrameRecommendationCategory(context);
				break;
            case MIDDLE_CATEGORY_FOURFRAME_RECOMMEND2:
                cardView = new FourFrameRecommendationCategory2(context);
                break;
            case MIDDLE_CATEGORY_SIXFRAME:
                cardView = new SixFrameCategory(context);
                break;
            case MIDDLE_CATEGORY_SIXFRAME2:
                cardView = new SixFrameCategory2(context);
                break;
            case MIDDLE_CATEGORY_EXCHANGE_RATE:
                cardView = new ExchangeRateCategory(context);
                break;
			// Both message center values build the same view. Value 36 is deprecated but still
			// handled here.
			case MIDDLE_MESSAGE_CENTER_A:
			case MIDDLE_MESSAGE_CENTER_B:
				cardView = new MessageBoxCategory(context);
				break;
            case MIDDLE_CATEGORY_NEW_USER:
                cardView = new NewUserCategory(context);
                break;
            case MIDDLE_CATEGORY_NEW_USER2:
                cardView = new NewUserCategory2(context);
                break;
            case JOIN_GROUP_BUY_TIME:
                cardView = new JoinGroupBuyTime(context);
                break;
            case MIDDLE_JOIN_GROUP_BUY_CATEGORY:
                cardView = new JoinGroupBuyCategory(context);
                break;
            case JOIN_GROUP_BUY_FOOTER:
                cardView = new JoinGroupBuyFooter(context);
                break;
			case MIDDLE_COMMON_RECOMMEND_FEEDS:
				cardView = new SocialFeedsRecommend(context);
				break;
			// Unknown values, including removed or deprecated types, get a placeholder view
			// instead of null, so callers always receive a view.
			default:
				cardView = new UnknowLoading(context);
				break;
		}
		return cardView;
	}
}
