/*
 * Turns emoticon text codes, either bracketed words or slash shortcuts, into inline pictures
 * inside Android text. An enum table pairs each code with an image asset name, a panel-visibility
 * flag and a group. At class load the table fills a code-to-entry map and one regex alternation of
 * every code. The parser overloads scan text with that regex and attach an EmojiImageSpan over
 * each match; they differ in sizing, truncation and where the spans go. getEmotionbyName loads the
 * images from "emotions/<name>.webp" in the assets and keeps decoded bitmaps in a shared map, so
 * each picture is decoded once.
 */
package com.alipay.mobile.emotion.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.alipay.mobile.common.emoji.EmojiImageSpan;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionParser {

	private EmotionParser() {
	}

	public static final char EMOTION_START_CHAR = '[';
	public static final char EMOTION_END_CHAR = ']';

	private static final HashMap<String, EmotionIdentifier> sEmotionMapping;

	public static final Pattern mPattern;

	/**
	 * Group ids. visibleEmotions sorts by group first, so an entry in group 0 would come before
	 * every group-1 entry. The constructors without a group argument use the literal 1, the same
	 * value as EGROUP_DEFAULT.
	 */
	public static final int EGROUP_WW = 0;
	public static final int EGROUP_DEFAULT = 1;

	/**
	 * Read once, when the class is initialized, through LauncherApplicationAgent.getInstance().
	 * That agent must therefore be ready before anything touches EmotionParser. All asset loading
	 * goes through this context, not through the context the parser methods receive.
	 */
	public static final Context MCONTEXT = LauncherApplicationAgent
			.getInstance().getApplicationContext();

	/**
	 * Maps an asset base name to its decoded Bitmap. Only getEmotionbyName fills it, and nothing
	 * in this class removes entries, so each decoded picture stays in memory once loaded.
	 */
	public static final Map<String, Bitmap> resourceCache = new HashMap<String, Bitmap>();

    /**
     * Each constant holds the text code to match, two asset base names (the big and small
     * variants) and a numeric order. The constants pass the same name for both variants, so big
     * and small lookups load the same file. Declaration position matters twice: it sets the order
     * of alternatives in mPattern, and it sets the sort order of visibleEmotions.
     */
    public enum EmotionIdentifier {
        emotion_001("[愉快]", "emotion_small_01", "emotion_small_01", 1),
        emotion_002("[撇嘴]", "emotion_small_02", "emotion_small_02", 2),
        emotion_003("[色]", "emotion_small_03", "emotion_small_03", 3),
        emotion_004("[傻笑]", "emotion_small_04", "emotion_small_04", 4),
        emotion_005("[得意]", "emotion_small_05", "emotion_small_05", 5),
        emotion_006("[流泪]", "emotion_small_06", "emotion_small_06", 6),
        emotion_007("[色眯眯]", "emotion_small_07", "emotion_small_07", 7),
        emotion_026("[吐血]", "emotion_small_26", "emotion_small_26", 26),
        emotion_009("[可怜]", "emotion_small_09", "emotion_small_09", 9),
        emotion_010("[亲亲]", "emotion_small_10", "emotion_small_10", 10),
        emotion_011("[无聊]", "emotion_small_11", "emotion_small_11", 11),
        emotion_012("[发怒]", "emotion_small_12", "emotion_small_12", 12),
        emotion_013("[做鬼脸]", "emotion_small_13", "emotion_small_13", 13),
        emotion_014("[呲牙]", "emotion_small_14", "emotion_small_14", 14),
        emotion_015("[难过]", "emotion_small_15", "emotion_small_15", 15),
        emotion_016("[抢劫]", "emotion_small_16", "emotion_small_16", 16),
        emotion_017("[抠鼻]", "emotion_small_17", "emotion_small_17", 17),
        emotion_122("[捂脸]", "emotion_small_122", "emotion_small_122", 18),
        emotion_123("[机智]", "emotion_small_123", "emotion_small_123", 18),
        emotion_124("[摊手]", "emotion_small_124", "emotion_small_124", 18),
        emotion_125("[二哈]", "emotion_small_125", "emotion_small_125", 18),
        emotion_126("[doge]", "emotion_small_126", "emotion_small_126", 18),
        emotion_018("[冷汗]", "emotion_small_18", "emotion_small_18", 18),
        emotion_019("[阴险]", "emotion_small_19", "emotion_small_19", 19),
        emotion_020("[竖中指]", "emotion_small_20", "emotion_small_20", 20),
        emotion_023("[偷笑]", "emotion_small_23", "emotion_small_23", 23),
        emotion_025("[白眼]", "emotion_small_25", "emotion_small_25", 25),
        emotion_022("[抓狂]", "emotion_small_22", "emotion_small_22", 22),
        emotion_024("[敲打]", "emotion_small_24", "emotion_small_24", 24),
        emotion_021("[鄙视]", "emotion_small_21", "emotion_small_21", 21),
        emotion_008("[闭嘴]", "emotion_small_08", "emotion_small_08", 8),
        emotion_027("[大笑]", "emotion_small_27", "emotion_small_27", 27),
        emotion_028("[尴尬]", "emotion_small_28", "emotion_small_28", 28),
        emotion_029("[困]", "emotion_small_29", "emotion_small_29", 29),
        emotion_030("[惊恐]", "emotion_small_30", "emotion_small_30", 30),
        emotion_031("[流汗]", "emotion_small_31", "emotion_small_31", 31),
        emotion_032("[憨笑]", "emotion_small_32", "emotion_small_32", 32),
        emotion_033("[休闲]", "emotion_small_33", "emotion_small_33", 33),
        emotion_034("[大哭]", "emotion_small_34", "emotion_small_34", 34),
        emotion_035("[奋斗]", "emotion_small_35", "emotion_small_35", 35),
        emotion_036("[咒骂]", "emotion_small_36", "emotion_small_36", 36),
        emotion_037("[疑问]", "emotion_small_37", "emotion_small_37", 37),
        emotion_038("[晕]", "emotion_small_38", "emotion_small_38", 38),
        emotion_039("[震惊]", "emotion_small_39", "emotion_small_39", 39),
        emotion_040("[疯了]", "emotion_small_40", "emotion_small_40", 40),
        emotion_041("[嘘]", "emotion_small_41", "emotion_small_41", 41),
        emotion_042("[露齿笑]", "emotion_small_42", "emotion_small_42", 42),
        emotion_043("[衰]", "emotion_small_43", "emotion_small_43", 43),
        emotion_044("[骷髅]", "emotion_small_44", "emotion_small_44", 44),
        emotion_045("[骂人]", "emotion_small_45", "emotion_small_45", 45),
        emotion_046("[睡]", "emotion_small_46", "emotion_small_46", 46),
        emotion_047("[再见]", "emotion_small_47", "emotion_small_47", 47),
        emotion_048("[笑哭]", "emotion_small_48", "emotion_small_48", 48),
        emotion_049("[擦汗]", "emotion_small_49", "emotion_small_49", 49),
        emotion_050("[飞吻]", "emotion_small_50", "emotion_small_50", 50),
        emotion_051("[爱慕]", "emotion_small_51", "emotion_small_51", 51),
        emotion_052("[惊讶]", "emotion_small_52", "emotion_small_52", 52),
        emotion_053("[糗大了]", "emotion_small_53", "emotion_small_53", 53),
        emotion_054("[坏笑]", "emotion_small_54", "emotion_small_54", 54),
        emotion_055("[左哼哼]", "emotion_small_55", "emotion_small_55", 55),
        emotion_056("[右哼哼]", "emotion_small_56", "emotion_small_56", 56),
        emotion_057("[哈欠]", "emotion_small_57", "emotion_small_57", 57),
        emotion_058("[吐]", "emotion_small_58", "emotion_small_58", 58),
        emotion_059("[委屈]", "emotion_small_59", "emotion_small_59", 59),
        emotion_060("[微笑]", "emotion_small_60", "emotion_small_60", 60),
        emotion_061("[快哭了]", "emotion_small_61", "emotion_small_61", 61),
        emotion_062("[对不起]", "emotion_small_62", "emotion_small_62", 62),
        emotion_063("[邪恶]", "emotion_small_63", "emotion_small_63", 63),
        emotion_064("[傲慢]", "emotion_small_64", "emotion_small_64", 64),
        emotion_065("[安慰]", "emotion_small_65", "emotion_small_65", 65),
        emotion_066("[吓]", "emotion_small_66", "emotion_small_66", 66),
        emotion_067("[口罩]", "emotion_small_67", "emotion_small_67", 67),
        emotion_068("[害羞]", "emotion_small_68", "emotion_small_68", 68),
        emotion_069("[思考]", "emotion_small_69", "emotion_small_69", 69),
        emotion_070("[财迷]", "emotion_small_70", "emotion_small_70", 70),
        emotion_072("[享受]", "emotion_small_72", "emotion_small_72", 72),
        emotion_073("[天使]", "emotion_small_73", "emotion_small_73", 73),
        emotion_074("[调皮]", "emotion_small_74", "emotion_small_74", 74),
        emotion_075("[加油]", "emotion_small_75", "emotion_small_75", 75),
        emotion_076("[恭喜发财]", "emotion_small_76", "emotion_small_76", 76),
        emotion_077("[好主意]", "emotion_small_77", "emotion_small_77", 77),
        emotion_078("[呼叫]", "emotion_small_78", "emotion_small_78", 78),
        emotion_079("[酷]", "emotion_small_79", "emotion_small_79", 79),
        emotion_080("[发呆]", "emotion_small_80", "emotion_small_80", 80),
        emotion_081("[牛X]", "emotion_small_81", "emotion_small_81", 81),
        emotion_082("[老大]", "emotion_small_82", "emotion_small_82", 82),
        emotion_083("[怀疑]", "emotion_small_83", "emotion_small_83", 83),
        emotion_084("[背]", "emotion_small_84", "emotion_small_84", 84),
        emotion_085("[生病]", "emotion_small_85", "emotion_small_85", 85),
        emotion_086("[没办法]", "emotion_small_86", "emotion_small_86", 86),
        emotion_087("[拥抱]", "emotion_small_87", "emotion_small_87", 87),
        emotion_088("[闪电]", "emotion_small_88", "emotion_small_88", 88),
        emotion_089("[月亮]", "emotion_small_89", "emotion_small_89", 89),
        emotion_090("[太阳]", "emotion_small_90", "emotion_small_90", 90),
        emotion_091("[强]", "emotion_small_91", "emotion_small_91", 91),
        emotion_092("[弱]", "emotion_small_92", "emotion_small_92", 92),
        emotion_093("[握手]", "emotion_small_93", "emotion_small_93", 93),
        emotion_094("[胜利]", "emotion_small_94", "emotion_small_94", 94),
        emotion_095("[抱拳]", "emotion_small_95", "emotion_small_95", 95),
        emotion_096("[勾引]", "emotion_small_96", "emotion_small_96", 96),
        emotion_097("[拳头]", "emotion_small_97", "emotion_small_97", 97),
        emotion_099("[我爱你]", "emotion_small_99", "emotion_small_99", 99),
        emotion_101("[OK]", "emotion_small_101", "emotion_small_101", 101),
        emotion_102("[鼓掌]", "emotion_small_102", "emotion_small_102", 102),
        emotion_103("[合十]", "emotion_small_103", "emotion_small_103", 103),
        emotion_104("[玫瑰]", "emotion_small_104", "emotion_small_104", 104),
        emotion_105("[凋谢]", "emotion_small_105", "emotion_small_105", 105),
        emotion_106("[嘴唇]", "emotion_small_106", "emotion_small_106", 106),
        emotion_107("[爱心]", "emotion_small_107", "emotion_small_107", 107),
        emotion_108("[心碎]", "emotion_small_108", "emotion_small_108", 108),
        emotion_109("[红包]", "emotion_small_109", "emotion_small_109", 109),
        emotion_110("[菜刀]", "emotion_small_110", "emotion_small_110", 110),
        emotion_111("[咖啡]", "emotion_small_111", "emotion_small_111", 111),
        emotion_113("[猪头]", "emotion_small_113", "emotion_small_113", 113),
        emotion_115("[便便]", "emotion_small_115", "emotion_small_115", 115),
        emotion_118("[恶魔]", "emotion_small_118", "emotion_small_118", 118),
        emotion_119("[蛋糕]", "emotion_small_119", "emotion_small_119", 119),
        emotion_120("[打屁股]", "emotion_small_120", "emotion_small_120", 120),
        emotion_121("[招财猫]", "emotion_small_121", "emotion_small_121",121),
        
        /**
         * Constants with false are still recognized in text and still rendered, but
         * visibleValues() leaves them out.
         */
        emotion_071("[饥饿]", "emotion_small_71", "emotion_small_71", 71, false),
        emotion_098("[差劲]", "emotion_small_98", "emotion_small_98", 98, false),
        emotion_100("[NO]", "emotion_small_100", "emotion_small_100", 100, false),
        emotion_112("[饭]", "emotion_small_112", "emotion_small_112", 112, false),
        emotion_114("[足球]", "emotion_small_114", "emotion_small_114", 114, false),
        emotion_116("[礼物]", "emotion_small_116", "emotion_small_116", 116, false),
        emotion_117("[钱]", "emotion_small_117", "emotion_small_117", 117, false),
        
        /**
         * Slash-style shortcuts reuse the image names of the bracketed entries with the same
         * number. For example, "/::)" and "[微笑]" both render emotion_small_60.
         */
        emotion_001_s("/:,@-D", "emotion_small_01", "emotion_small_01", 1, false),
        emotion_002_s("/::~", "emotion_small_02", "emotion_small_02", 2, false),
        emotion_003_s("/::B", "emotion_small_03", "emotion_small_03", 3, false),
        emotion_005_s("/:8-)", "emotion_small_05", "emotion_small_05", 5, false),
        emotion_006_s("/::<", "emotion_small_06", "emotion_small_06", 6, false),
        emotion_008_s("/::X", "emotion_small_08", "emotion_small_08", 8, false),
        emotion_009_s("/:8*", "emotion_small_09", "emotion_small_09", 9, false),
        emotion_010_s("/::*", "emotion_small_10", "emotion_small_10", 10, false),
        emotion_012_s("/::@", "emotion_small_12", "emotion_small_12", 12, false),
        emotion_014_s("/::D", "emotion_small_14", "emotion_small_14", 14, false),
        emotion_015_s("/::(", "emotion_small_15", "emotion_small_15", 15, false),
        emotion_017_s("/:dig", "emotion_small_17", "emotion_small_17", 17, false),
        emotion_018_s("/:--b", "emotion_small_18", "emotion_small_18", 18, false),
        emotion_019_s("/:X-)", "emotion_small_19", "emotion_small_19", 19, false),
        emotion_021_s("/:>-|", "emotion_small_21", "emotion_small_21", 21, false),
        emotion_022_s("/::Q", "emotion_small_22", "emotion_small_22", 22, false),
        emotion_023_s("/:,@P", "emotion_small_23", "emotion_small_23", 23, false),
        emotion_024_s("/:xx", "emotion_small_24", "emotion_small_24", 24, false),
        emotion_025_s("/::d", "emotion_small_25", "emotion_small_25", 25, false),
        emotion_028_s("/::-|", "emotion_small_28", "emotion_small_28", 28, false),
        emotion_029_s("/:|-)", "emotion_small_29", "emotion_small_29", 29, false),
        emotion_030_s("/::!", "emotion_small_30", "emotion_small_30", 30, false),
        emotion_031_s("/::L", "emotion_small_31", "emotion_small_31", 31, false),
        emotion_032_s("/::>", "emotion_small_32", "emotion_small_32", 32, false),
        emotion_033_s("/::,@", "emotion_small_33", "emotion_small_33", 33, false),
        emotion_034_s("/::'(", "emotion_small_34", "emotion_small_34", 34, false),
        emotion_035_s("/:,@f", "emotion_small_35", "emotion_small_35", 35, false),
        emotion_036_s("/::-S", "emotion_small_36", "emotion_small_36", 36, false),
        emotion_037_s("/:?", "emotion_small_37", "emotion_small_37", 37, false),
        emotion_038_s("/:,@@", "emotion_small_38", "emotion_small_38", 38, false),
        emotion_040_s("/::8", "emotion_small_40", "emotion_small_40", 40, false),
        emotion_041_s("/:,@x", "emotion_small_41", "emotion_small_41", 41, false),
        emotion_043_s("/:,@!", "emotion_small_43", "emotion_small_43", 43, false),
        emotion_044_s("/:!!!", "emotion_small_44", "emotion_small_44", 44, false),
        emotion_046_s("/::Z", "emotion_small_46", "emotion_small_46", 46, false),
        emotion_047_s("/:bye", "emotion_small_47", "emotion_small_47", 47, false),
        emotion_049_s("/:wipe", "emotion_small_49", "emotion_small_49", 49, false),
        emotion_050_s("/:<L>", "emotion_small_50", "emotion_small_50", 50, false),
        emotion_052_s("/::O", "emotion_small_52", "emotion_small_52", 52, false),
        emotion_053_s("/:&-(", "emotion_small_53", "emotion_small_53", 53, false),
        emotion_054_s("/:B-)", "emotion_small_54", "emotion_small_54", 54, false),
        emotion_055_s("/:<@", "emotion_small_55", "emotion_small_55", 55, false),
        emotion_056_s("/:@>", "emotion_small_56", "emotion_small_56", 56, false),
        emotion_057_s("/::-O", "emotion_small_57", "emotion_small_57", 57, false),
        emotion_058_s("/::T", "emotion_small_58", "emotion_small_58", 58, false),
        emotion_059_s("/:P-(", "emotion_small_59", "emotion_small_59", 59, false),
        emotion_060_s("/::)", "emotion_small_60", "emotion_small_60", 60, false),
        emotion_061_s("/::'|", "emotion_small_61", "emotion_small_61", 61, false),
        emotion_064_s("/:,@o", "emotion_small_64", "emotion_small_64", 64, false),
        /**
         * Its key equals emotion_041_s's key. loadEmotion puts later constants over earlier ones,
         * so getEmotionIdentifier returns this constant for that text, and the text renders
         * picture 66.
         */
        emotion_066_s("/:,@x", "emotion_small_66", "emotion_small_66", 66, false),
        emotion_068_s("/::$", "emotion_small_68", "emotion_small_68", 68, false),
        emotion_071_s("/::g", "emotion_small_71", "emotion_small_71", 71, false),
        emotion_074_s("/::P", "emotion_small_74", "emotion_small_74", 74, false),
        emotion_079_s("/::+", "emotion_small_79", "emotion_small_79", 79, false),
        emotion_080_s("/::|", "emotion_small_80", "emotion_small_80", 80, false),
        emotion_087_s("/:hug", "emotion_small_87", "emotion_small_87", 87, false),
        emotion_088_s("/:li", "emotion_small_88", "emotion_small_88", 88, false),
        emotion_089_s("/:moon", "emotion_small_89", "emotion_small_89", 89, false),
        emotion_090_s("/:sun", "emotion_small_90", "emotion_small_90", 90, false),
        emotion_091_s("/:strong", "emotion_small_91", "emotion_small_91", 91, false),
        emotion_092_s("/:weak", "emotion_small_92", "emotion_small_92", 92, false),
        emotion_093_s("/:share", "emotion_small_93", "emotion_small_93", 93, false),
        emotion_094_s("/:v", "emotion_small_94", "emotion_small_94", 94, false),
        emotion_095_s("/:@)", "emotion_small_95", "emotion_small_95", 95, false),
        emotion_096_s("/:jj", "emotion_small_96", "emotion_small_96", 96, false),
        emotion_097_s("/:@@", "emotion_small_97", "emotion_small_97", 97, false),
        emotion_098_s("/:bad", "emotion_small_98", "emotion_small_98", 98, false),
        emotion_099_s("/:lvu", "emotion_small_99", "emotion_small_99", 99, false),
        emotion_100_s("/:no", "emotion_small_100", "emotion_small_100", 100, false),
        emotion_101_s("/:ok", "emotion_small_101", "emotion_small_101", 101, false),
        emotion_102_s("/:handclap", "emotion_small_102", "emotion_small_102", 102, false),
        emotion_104_s("/:rose", "emotion_small_104", "emotion_small_104", 104, false),
        emotion_105_s("/:fade", "emotion_small_105", "emotion_small_105", 105, false),
        emotion_106_s("/:showlove", "emotion_small_106", "emotion_small_106", 106, false),
        emotion_107_s("/:heart", "emotion_small_107", "emotion_small_107", 107, false),
        emotion_108_s("/:break", "emotion_small_108", "emotion_small_108", 108, false),
        emotion_110_s("/:pd", "emotion_small_110", "emotion_small_110", 110, false),
        emotion_111_s("/:coffee", "emotion_small_111", "emotion_small_111", 111, false),
        emotion_112_s("/:eat", "emotion_small_112", "emotion_small_112", 112, false),
        emotion_113_s("/:pig", "emotion_small_113", "emotion_small_113", 113, false),
        emotion_114_s("/:footb", "emotion_small_114", "emotion_small_114", 114, false),
        emotion_115_s("/:shit", "emotion_small_115", "emotion_small_115", 115, false),
        emotion_116_s("/:gift", "emotion_small_116", "emotion_small_116", 116, false),
        emotion_119_s("/:cake", "emotion_small_119", "emotion_small_119", 119, false);

        /**
         * The exact text that mPattern matches and that sEmotionMapping is keyed by, including any
         * brackets.
         */
        private String key;
        private String resName;
        private String smallresName;
        /**
         * Only the static block below reads this flag, to decide which entries visibleValues()
         * returns.
         */
        private boolean isVisibleInEmotionPanel;
        /**
         * Stored from the constructor, but the panel sort below orders by ordinal() instead, so
         * this value does not affect panel position.
         */
        private int order;
        private int egroup;

        /**
         * This is the only constructor that assigns the fields. The other three funnel into it:
         * they supply true for visibility or 1 for the group when those arguments are omitted.
         */
        EmotionIdentifier(int egroup,String _key, String _pic, String _small_pic,
				int _order) {
			this(egroup, _key, _pic, _small_pic, _order, true);
		}
        EmotionIdentifier(int egroup,String _key, String _pic, String _small_pic,
				int _order, boolean isVisibleInEmotionPanel) {
            key = _key;
            resName = _pic;
            smallresName = _small_pic;
            order = _order;
            this.isVisibleInEmotionPanel = isVisibleInEmotionPanel;
            this.egroup = egroup;
        }
        
		EmotionIdentifier(String _key, String _pic, String _small_pic,
				int _order) {
			this(_key, _pic, _small_pic, _order, true);
		}

        /**
         * Entries declared without a group land in group 1 through this constructor.
         */
        EmotionIdentifier(String _key, String _pic, String _small_pic,
				int _order, boolean isVisibleInEmotionPanel) {
			this(1, _key, _pic, _small_pic, _order, isVisibleInEmotionPanel);
		}
        
        public final int egroup(){
        	return egroup;
        }

        public final String key() {
            return key;
        }

        public final String resName() {
            return resName;
        }

        public final String smallresName() {
            return smallresName;
        }

        /**
         * Returns the same array on every call, so an element written by one caller is seen by
         * later callers.
         */
        public static EmotionIdentifier[] visibleValues() {
            return visibleEmotions;
        }

        private static final EmotionIdentifier[] visibleEmotions;
        static {
            ArrayList<EmotionIdentifier> visibles = new ArrayList<EmotionIdentifier>();

            for (EmotionIdentifier emotion : values()) {
                if (emotion.isVisibleInEmotionPanel) {
                	visibles.add(emotion);
                }
            }
            //按分组和声明顺序排序
            Collections.sort(visibles, new Comparator<EmotionIdentifier>() {
				@Override
				public final int compare(EmotionIdentifier obj1, EmotionIdentifier obj2) {
					if(obj1.egroup == obj2.egroup){
						// Never returns 0. That is consistent for distinct constants because their
						// ordinals always differ.
						return obj1.ordinal() > obj2.ordinal() ? 1 : -1; 	
					}else{
						return obj1.egroup > obj2.egroup ? 1 : -1;
					}
				}
            });
            
            visibleEmotions = new EmotionIdentifier[visibles.size()];

            for (int i = 0; i < visibles.size(); i++) {
                visibleEmotions[i] = visibles.get(i);
            }
        }
    }

    static {
		// Sized to the number of constants. Duplicate keys leave the map with fewer entries than
		// that.
		sEmotionMapping = new HashMap<String, EmotionIdentifier>(
				EmotionIdentifier.values().length);
        loadEmotion();

        mPattern = getEmotionTextPatern();
    }

    private static final void loadEmotion() {
        // Iterates in declaration order, so when two constants share a key, the later one
        // overwrites the earlier in the map.
        for (EmotionIdentifier emotionId : EmotionIdentifier.values()) {
            sEmotionMapping.put(emotionId.key(), emotionId);
        }
    }
    
    /**
     * Warms resourceCache by decoding every constant's big image name up front. The drawables
     * returned are discarded; only the cached bitmaps remain. Missing assets are logged inside
     * getEmotionbyName and skipped.
     */
    public static final void loadEmotionResource() {
        for (EmotionIdentifier emotionId : EmotionIdentifier.values()) {
        	getEmotionbyName(emotionId.resName());
        }
    }

	/**
	 * Builds "(k1|k2|...|kn)" from every key in declaration order. Java regex alternation takes
	 * the first alternative that matches at a position, not the longest. So if one key were a
	 * prefix of another, the one declared earlier would win there.
	 */
	public final static Pattern getEmotionTextPatern() {

		StringBuilder locationPatternSb = new StringBuilder();
		locationPatternSb.append('(');
		for (EmotionIdentifier emotionId : EmotionIdentifier.values()) {
			// Quoting is needed because keys contain regex metacharacters such as '[', '(', '*',
			// '?', '|' and '$'. Each key is therefore matched literally.
			locationPatternSb.append(Pattern.quote(emotionId.key()));
			locationPatternSb.append('|');
		}
		// Swaps the trailing '|' for the closing parenthesis. For example, keys A and B give
		// "(A|B|", which becomes "(A|B)".
		locationPatternSb.replace(locationPatternSb.length() - 1,
				locationPatternSb.length(), ")");
        return Pattern.compile(locationPatternSb.toString());
    }

	/**
	 * Looks up the bitmap in resourceCache and decodes the asset only on a miss. It then wraps the
	 * bitmap in a new BitmapDrawable on every call. Because each caller gets its own drawable,
	 * resizing one span's drawable leaves the others alone. Returns null when the asset can't be
	 * opened or decoded.
	 */
	public final static Drawable getEmotionbyName(String name) {
        InputStream in =null;
        Bitmap bitmap;
        BitmapDrawable pic=null;
        try {
            bitmap = resourceCache.get(name);
            if (bitmap == null) {
                // name is an asset base name such as "emotion_small_60", which resolves to
                // "emotions/emotion_small_60.webp".
                String fileName = "emotions/" + name + ".webp";
                in = MCONTEXT.getResources().getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode. In that case nothing is cached
            // and null is returned.
            if (bitmap != null){
                pic = new BitmapDrawable(bitmap);
                // Default bounds are 20.6dp converted to pixels for the application context.
                // Callers that need another size overwrite them with setBounds.
                int twentySixDip = DensityUtil.dip2px(MCONTEXT, 20.6f);
                pic.setBounds(0, 0, twentySixDip, twentySixDip);
                // Runs on cache hits too, putting back the same bitmap.
                resourceCache.put(name, bitmap);
            }
        }catch(Exception e){
             LoggerFactory.getTraceLogger().error("emotionApp", e);
             pic = null;
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error("emotionApp close io", e);
                }
            }
        }
        return pic;
    }

	/**
	 * emotion must be an exact key such as "[愉快]". For an unknown text getEmotionIdentifier
	 * returns null, and the chained call throws NullPointerException.
	 */
	public static Drawable getEmotionSmallDrawableByName(String emotion) {
		return getEmotionbyName(getEmotionIdentifier(emotion).smallresName());

    }

	public static Drawable getEmotionBigDrawableByName(String emotion) {
		return getEmotionbyName(getEmotionIdentifier(emotion).resName());

    }

	/**
	 * The cast selects the CharSequence overload; without it the call would resolve back to this
	 * String method. The other String overloads rely on the same cast.
	 */
	public static CharSequence parser(Context context, String sequence) {
		return parser(context, (CharSequence) sequence);
	}

	public static CharSequence parser(Context context, String sequence, int maxChars) {
		return parser(context, (CharSequence) sequence, maxChars, 0);
	}

	public static CharSequence parser(Context context, String sequence, int maxChars, int emotionSize) {
		return parser(context, (CharSequence) sequence, maxChars, emotionSize);
	}

	public static CharSequence parser(Context context, String sequence,
			boolean BigDrawable) {
		return parser(context, (CharSequence) sequence, BigDrawable);
	}

	/**
	 * Spans use the 20.6dp default size set by getEmotionbyName. Every match comes from mPattern,
	 * so its text is always a key in sEmotionMapping and the identifier lookup cannot be null.
	 * Matches whose asset fails to load stay as plain text.
	 */
	public static CharSequence parser(Context context, CharSequence sequence) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(sequence);
        final Matcher m = mPattern.matcher(sequence);
        Drawable dr = null;
        while (m.find()) {
			dr = getEmotionSmallDrawableByName(m.group());
            if (dr != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
                // picture, so the span covers exactly the matched code.
                ssb.setSpan(new EmojiImageSpan(dr), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
		return ssb;
	}
	
	/**
	 * @param emotionSize W、H
	 */
	public static CharSequence parser(Context context, CharSequence sequence, int emotionSize) {
		// Same as the default-size parser, except each drawable is resized to emotionSize by
		// emotionSize pixels.
		final SpannableStringBuilder ssb = new SpannableStringBuilder(sequence);
		final Matcher m = mPattern.matcher(sequence);
		Drawable dr = null;
		while (m.find()) {
			dr = getEmotionSmallDrawableByName(m.group());
			if (dr != null) {
				dr.setBounds(0, 0, emotionSize, emotionSize);
				ssb.setSpan(new EmojiImageSpan(dr), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}
	
	/**
	 * 限制最大字符、表情 的 尺寸
	 * @param maxChars 最大字符数
	 * @param emotionSize W、H 
	 */
	public static CharSequence parser(Context context, CharSequence sequence, int maxChars, int emotionSize) {
		// Truncates to maxChars, but never splits a code: a match that starts before the limit and
		// runs past it extends the cut to its end. For example, with "ab[愉快]cd" (length 8) and
		// maxChars 4, the match spans 2 to 6, so the result is "ab[愉快]...". When no match
		// straddles the limit, the cut is exactly maxChars. Text no longer than maxChars is left
		// as is, with no "...".
		if (sequence.length() > maxChars) {
			Matcher m = mPattern.matcher(sequence);
			int maxEndIndex = maxChars;
			while (m.find()) {
				int startIndex = m.start();
				int endIndex = m.end();
				if (startIndex < maxChars) {
					if (endIndex >= maxChars) {
						maxEndIndex = endIndex;
					}
				} else {
					// Matches come in ascending start order, so once one starts at or past the
					// limit, none after it can straddle the cut.
					break;
				}
			}
			if (maxEndIndex >= maxChars) {
				// Concatenation yields a plain String, so any spans already present in sequence
				// are dropped here.
				sequence = sequence.subSequence(0, maxEndIndex) + "...";
			}
		}
		// An emotionSize of 0 means the default 20.6dp size rather than an invisible zero-by-zero
		// picture.
		if (emotionSize == 0) {
			return parser(context, sequence);
		}
		return parser(context, sequence, emotionSize);
	}

    /**
     * Sizes each picture by the flag: 20.6dp when false, 34.6dp when true, both converted with the
     * passed context. The flag changes only the bounds; the image comes from smallresName either
     * way.
     */
    public static CharSequence parser(Context context, CharSequence sequence, boolean BigDrawable) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(sequence);
        final Matcher m = mPattern.matcher(sequence);
        Drawable dr = null;
        while (m.find()) {
			dr = getEmotionSmallDrawableByName(m.group());

            if (dr != null) {
				if (!BigDrawable) {
                int twentySixDip = DensityUtil.dip2px(context, 20.6f);
					dr.setBounds(0, 0, twentySixDip, twentySixDip);
				} else {
					int thirtySixDip = DensityUtil.dip2px(context, 34.6f);
					dr.setBounds(0, 0, thirtySixDip, thirtySixDip);
				}

                ssb.setSpan(new EmojiImageSpan(dr), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }
	
	/**
	 * Adds spans to the caller's builder instead of creating one. Offsets come from sequence, so
	 * ssb must hold text at the same positions, normally the same text. Returns true only if at
	 * least one span was actually attached; codes whose image fails to load don't count.
	 */
	public static boolean parser(Context context, SpannableStringBuilder ssb, CharSequence sequence, int emotionSize) {
		boolean hasEmotion = false;
		final Matcher m = mPattern.matcher(sequence);
		while (m.find()) {
			Drawable dr = getEmotionSmallDrawableByName(m.group());
			if (dr != null) {
				dr.setBounds(0, 0, emotionSize, emotionSize);
				ssb.setSpan(new EmojiImageSpan(dr), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				hasEmotion = true;
			}
		}
		return hasEmotion;
	}
    /**
     * Exact, case-sensitive lookup by full key, brackets or slash included. Returns null for
     * anything else, such as "愉快" without brackets.
     */
    public static EmotionIdentifier getEmotionIdentifier(String emotion) {
        return sEmotionMapping.get(emotion);
    }

    /**
     * True only for exact keys. For example, "[愉快]" and "/::)" pass, and "[愉快" does not.
     */
    public static boolean isEmotionIdentifier(String emotion) {
        return sEmotionMapping.get(emotion) != null;
    }
    
    /**
     * @param emotion	文字
     * @param selStartIndex	表情在EditText文字中的起始位置
     * @param selEndIndex	表情在EditText文字中的结束位置
     */
	public static void linkEmotionForEditText(Context context, EditText editText, String emotion, int selStartIndex, int selEndIndex) {

		// Marks an existing range of the field's text as a picture, for example right after the
		// code was inserted. It doesn't check that the text in the range equals emotion; it only
		// looks up emotion to pick the image.
		Editable editable = editText.getEditableText();
		if (selStartIndex >= selEndIndex) { //非法范围
			return;
		}

		EmotionIdentifier emotionIdentifier = getEmotionIdentifier(emotion);
		// Unknown codes and ranges that end past the current text are ignored silently, so setSpan
		// is never given an end beyond the text.
		if (emotionIdentifier != null && selEndIndex <= editable.length()) {
			EmojiImageSpan emojiImageSpan = null;
			// Any throwable from loading the image or building the span is logged, and the range
			// is left as plain text.
			try {
				Drawable emotionSmallDrawableByName = EmotionParser.getEmotionbyName(emotionIdentifier.smallresName());
				emojiImageSpan = new EmojiImageSpan(emotionSmallDrawableByName);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(EmotionParser.class.getSimpleName(), e);
			}
			if (emojiImageSpan != null) {
				editable.setSpan(emojiImageSpan, selStartIndex, selEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
