/*
 * Turns paging-related style keys into fields on a DisplayPagingNode. The shared provider maps
 * every key listed by PagingParser and PageControlParser to one instance of that parser. A lookup
 * by key picks the parser, and its parse call then branches on the same key to set one field.
 * AppxSwiperParser covers a second key set that gives times in milliseconds and direction as a
 * boolean, and it writes the same node fields. Values arrive as Object and are mostly read through
 * String.valueOf, so a field falls back to its stated default when the text does not parse.
 */
package com.lorrezo.android.mist.flex.node.paging;

import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.NodeStyleParser;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageParserUtils {
    /**
     * Built once when the class loads. Each parser is created once and shared by all of its keys.
     * If two key arrays ever held the same key, the parser put last would win.
     */
    public static AttributeParserProvider sPageNodeStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
            {
                PagingParser pagingParser = new PagingParser();
                for (String key : PagingParser.keys) {
                    put(key, pagingParser);
                }
                PageControlParser pageControlParser = new PageControlParser();
                for (String key : PageControlParser.keys) {
                    put(key, pageControlParser);
                }
            }
        };

        @Override
        public final AttributeParser getAttributeParser(String key) {
            // Returns null for a key in neither array, such as a key that only AppxSwiperParser
            // lists.
            return parserMap.get(key);
        }
    };

	static class PagingParser extends NodeStyleParser<DisplayPagingNode> {
		/**
		 * Must match the branches in parse. A key listed here but not handled leaves the node
		 * unchanged, and a handled key missing here is never routed to this parser.
		 */
		static String[] keys = new String[] { "direction", "scroll-enabled", "paging", "auto-scroll", "infinite-loop", "page-control", "animation-duration", "selected-index" };

		@Override
		public void parse(String key, Object value, DisplayPagingNode target) {
			if ("direction".equals(key)) {
				// Unparsable text falls back to 0, the same value AppxSwiperParser uses when
				// vertical is false.
				target.scrollDirection = FlexParseUtil.parseFlexDirection(String.valueOf(value), 0);
			} else if ("scroll-enabled".equals(key)) {
				target.scrollEnabled = ValueUtils.parseBoolean(String.valueOf(value), true);
			}

			else if ("paging".equals(key)) {
				// "paging" 不做处理
			}

			else if ("auto-scroll".equals(key)) {
				// A positive interval both stores the period and turns auto play on. "3" gives
				// interval 3 and autoPlay true, while "0" or unparsable text gives 0 and false.
				// PagingView.autoScroll multiplies the interval by 1000, so it is taken as
				// seconds.
				target.interval = ValueUtils.parseFloat(String.valueOf(value), 0f);
				target.autoPlay = target.interval > 0 ? true : false;
			}

			else if ("infinite-loop".equals(key)) {
				target.infiniteLoop = ValueUtils.parseBoolean(String.valueOf(value), false);
			}

			else if ("page-control".equals(key)) {
				target.pageControl = ValueUtils.parseBoolean(String.valueOf(value), false);
			}

			else if ("animation-duration".equals(key)) {
				target.animationDuration = ValueUtils.parseFloat(String.valueOf(value), 0.3f);
			}

			else if ("selected-index".equals(key)) {
				// Numbers are truncated by intValue, so 2.9 selects page 2. Other values are
				// parsed as text, with 0 as the fallback.
				if (value instanceof Number) {
					target.currentPage = ((Number) value).intValue();
				} else {
					target.currentPage = ValueUtils.parseIntValue(String.valueOf(value), 0);
				}
			}
		}
	}

	/**
	 * Reads the millisecond-based key set. Dividing by 1000 keeps interval and animationDuration
	 * in the seconds that PagingParser stores.
	 */
	static class AppxSwiperParser implements AttributeParser<DisplayPagingNode> {
		static String[] keys = new String[] { "autoplay", "current", "duration", "interval", "circular", "vertical", "scroll-enabled", "indicator-dots", "indicator-color", "indicator-active-color" };

		@Override
		public void parse(String key, Object value, DisplayPagingNode target) {
			if ("autoplay".equals(key)) {
				target.autoPlay = ValueUtils.parseBoolean(String.valueOf(value), false);
			} else if ("interval".equals(key)) {
				// For example, "3000" becomes 3.0, and unparsable text uses the 5000 default,
				// giving 5.0.
				target.interval = ValueUtils.parseFloat(String.valueOf(value), 5000) / 1000;
			} else if ("current".equals(key)) {
				if (value instanceof Number) {
					target.currentPage = ((Number) value).intValue();
				} else {
					target.currentPage = ValueUtils.parseIntValue(String.valueOf(value), 0);
				}
			} else if ("duration".equals(key)) {
				// "500" or unparsable text gives 0.5.
				target.animationDuration = ValueUtils.parseFloat(String.valueOf(value), 500) / 1000;
			}

			else if ("circular".equals(key)) {
				target.infiniteLoop = ValueUtils.parseBoolean(String.valueOf(value), false);
			}

			else if ("vertical".equals(key)) {
				// True becomes direction 1, which PagingView.createPager turns into a vertical
				// pager; false becomes 0, the horizontal one.
				target.scrollDirection = ValueUtils.parseBoolean(String.valueOf(value), false) ? 1 : 0;
			}

			else if ("scroll-enabled".equals(key)) {
				target.scrollEnabled = ValueUtils.parseBoolean(String.valueOf(value), true);
			}

			else if ("indicator-dots".equals(key)) {
				target.pageControl = ValueUtils.parseBoolean(String.valueOf(value), false);
			}

			else if ("indicator-color".equals(key)) {
				target.pageControlColor = FlexParseUtil.getHtmlColor(String.valueOf(value));
			}

			else if ("indicator-active-color".equals(key)) {
				target.pageControlSelectedColor = FlexParseUtil.getHtmlColor(String.valueOf(value));
			}
		}
	}

	static class PageControlParser extends NodeStyleParser<DisplayPagingNode> {
		static String[] keys = new String[] { "page-control-scale", "page-control-color", "page-control-selected-color", "page-control-margin-left", "page-control-margin-right",
				"page-control-margin-top", "page-control-margin-bottom", "page-control-backing-view", "page-control-size" };

		@Override
		public void parse(String key, Object value, DisplayPagingNode target) {
			if ("page-control-scale".equals(key)) {
				target.pageControlScale = ValueUtils.parseFloat(String.valueOf(value), 1);
			} else if ("page-control-color".equals(key)) {
				target.pageControlColor = FlexParseUtil.getHtmlColor(String.valueOf(value));
			} else if ("page-control-selected-color".equals(key)) {
				target.pageControlSelectedColor = FlexParseUtil.getHtmlColor(String.valueOf(value));
			} else if ("page-control-margin-left".equals(key)) {
				// margin is indexed left 0, top 1, right 2, bottom 3, not in the order the keys
				// are listed. Each side falls back to zero and is parsed with the context's isAppX
				// flag.
				target.margin[0] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), target.getMistContext().isAppX());
			} else if ("page-control-margin-right".equals(key)) {
				target.margin[2] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), target.getMistContext().isAppX());
			} else if ("page-control-margin-top".equals(key)) {
				target.margin[1] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), target.getMistContext().isAppX());
			} else if ("page-control-margin-bottom".equals(key)) {
				target.margin[3] = FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), target.getMistContext().isAppX());
			}

			else if ("page-control-backing-view".equals(key)) {
				target.pageControlViewClazz = String.valueOf(value);
			}

			else if ("page-control-size".equals(key)) {
				// Needs a List of at least two entries, and only indices 0 and 1 are read. Any
				// other value leaves pageControlSize as it was.
				if (value instanceof List && ((List) value).size() > 1) {
					target.pageControlSize = new FlexDimension[2];
					for (int i = 0; i < 2; ++i) {
						Object obj = ((List) value).get(i);
						FlexDimension dimension;
						if (obj instanceof Number) {
							// Numeric entries are wrapped directly. Anything else is parsed as
							// text, with zero as the fallback.
							dimension = new FlexDimension(((Number) obj).floatValue(), 1);
						} else {
							dimension = FlexParseUtil.parseDimension(String.valueOf(obj), FlexDimension.ZERO(), target.getMistContext().isAppX());
						}
						target.pageControlSize[i] = dimension;
					}
				}
			}
		}
	}
}
