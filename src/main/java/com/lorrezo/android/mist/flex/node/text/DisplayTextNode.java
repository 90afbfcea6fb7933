/*
 * Lays out and draws one text node of a flex layout tree. Attribute parsers fill the style fields.
 * onBeforeLayout turns the raw or HTML strings into spans. onMeasure and onBaseline build Android
 * Layout objects through createLayout to size the node. onAfterLayout rebuilds the layout at the
 * final width and, when font shrinking is on, paints the text into a bitmap. getContent then hands
 * out either a configured MistTextView or a pooled TextDrawable. The layout, measureSize,
 * textBitmap and contentParams fields carry state between these steps, so onBeforeLayout must run
 * before measuring, and onAfterLayout before getContent.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.node.AbsAttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IContent;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.TextComponent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the flex node's measure implementation, so layout calls onMeasure and
 * onBaseline here. It swaps between normal and highlighted text on touch, and supplies drawable
 * content through getContent.
 */
public class DisplayTextNode extends DisplayNode implements View.OnTouchListener, DisplayFlexNode.IMeasure, IContent {
    /**
     * Shared by every instance: a canvas with no bitmap, used only by tryDrawLayout to draw a
     * layout once.
     */
    private static final Canvas scratchCanvas = new Canvas();

    /**
     * Set by HtmlAttributeParser: index 0 holds the normal text, index 1 the highlighted text when
     * one was given; when non-empty it wins over rawText in onBeforeLayout.
     */
    public String[] rawHtmlText;
    /**
     * Built in onBeforeLayout from rawHtmlText or rawText; index 0 is shown normally and index 1,
     * if present, while the view is pressed.
     */
    public Spanned[] text;
    /**
     * Set from getTextWidth when the desired width reaches the available width; a true value stops
     * createLayout from reusing the previous layout.
     */
    private boolean ellipsized;//文本被截断了 不是规则死的10个字符的省略
    /**
     * Size is set on each createLayout call; letter spacing is written by LetterSpacingParser;
     * anti-aliasing is turned on in the constructor.
     */
    private final TextPaint textPaint = new TextPaint();
    /**
     * Plain text strings from TextAttributeParser, used only when rawHtmlText is null or empty.
     */
    public String[] rawText;

    /**
     * 文本颜色。默认为 #000000。
     */
    public Integer color = 0xff000000;
    /**
     * 文本颜色（支持多状态）。如果同时设置了 color，该字段优先生效。
     */
    public ColorStateList colors = null;

    /**
     * 文本对齐。可选：“left、center、right”。默认值为：left。
     */
    public int alignment = Gravity.LEFT;
    /**
     * 文本上下对齐方式。可选：“top、center、bottom”。默认值为：center。
     */
    public int alignmentVertical = Gravity.CENTER_VERTICAL;
    /**
     * 文本的裁剪。可选值：“head/middle/tail”。默认值为：tail（即超出最大行数采用...裁掉）。
     */
    public TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;
    /**
     * 文本字体样式。可选项：“normal（正常字体）、bold（粗体）、italic（斜体）、bold-italic（粗体斜体）”。默认值为：normal。
     */
    public int fontStyle = Typeface.NORMAL;
    /**
     * 按比例调整字号大小，范围：[0,1]。
     */
    public float adjustsFontSize = 1;
    /**
     * 字体自适应时的对齐方式。
     */
    public int adjustsAlignment = 0;
    /**
     * 字体名称。
     */
    public String fontName;
    /**
     * 字间距（仅 Android 5.0 以上支持）。默认值为：0。
     */
    public float letterSpacing = 0;
    /**
     * 行间距
     */
    public float textLineSpacing = 0;
    /**
     * 文字大小，单位为像素。默认为 12dp 换算后的值。
     */
    public int fontSize;
    /**
     * 文本样式。可选项：“none、underline、line-through、underline line-through”。默认值为：none。
     */
    public TextDecorationParser.DecorationType textDecoration = TextDecorationParser.DecorationType.NONE;
    /**
     * 文本渲染的最大行数。默认为 1 行，为 0 时表示要求渲染全部文本内容不做截断。
     */
    public int textLines = 1;
    /**
     * 分行方式
     */
    public String lineBreakMode;

    /**
     * Static, so each constructor overwrites it with 12 × that node's density.
     */
    public static float sDefaultFontSize;

    /**
     * Result of onMeasure, as returned by LayoutMeasureUtil.measureResult; null from
     * onBeforeLayout until onMeasure or onAfterLayout sets it.
     */
    private float[] measureSize = new float[]{0, 0};
    /**
     * Maps each layout instance built during a pass to its measured size, so onMeasure does not
     * re-read a layout it has seen; cleared at the end of onAfterLayout.
     */
    private HashMap<Layout, float[]> measureSizeCache = new HashMap<>();
    /**
     * "max-lines" goes to the same LinesParser as the "lines" style key; looked up through
     * getExtendsAttributeParser.
     */
    static Map<String, AttributeParser<? extends DisplayNode>> sExtendsAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
        {
            put("max-lines", new LinesParser());
        }
    };

    //样式解析器
    protected static AttributeParserProvider sTextNodeStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
            {
                put("text", new DisplayTextNode.TextAttributeParser());
                put("html-text", new DisplayTextNode.HtmlAttributeParser());
                put("font-size", new DisplayTextNode.FontSizeParser());
                put("font-style", new DisplayTextNode.FontStyleParser());
                put("font-name", new DisplayTextNode.FontNameParser());
                put("color", new DisplayTextNode.FontColorParser());
                put("alignment", new DisplayTextNode.AlignmentParser());
                put("text-align", new DisplayTextNode.AlignmentParser());
                put("vertical-alignment", new DisplayTextNode.VerticalAlignmentParser());
                put("ellipsize-mode", new DisplayTextNode.EllipsizeModeParser());
                put("letter-spacing", new DisplayTextNode.LetterSpacingParser());
                put("line-spacing", new DisplayTextNode.LineSpacingParser());
                put("lines", new DisplayTextNode.LinesParser());
                put("adjusts-font-size", new DisplayTextNode.AdjustsFontSizeParser());
                put("mini-scale-factor", new DisplayTextNode.AdjustsFontSizeParser());
                put("adjusts-alignment", new DisplayTextNode.AdjustsAlignmentParser());
                put("baseline-adjustment", new DisplayTextNode.AdjustsAlignmentParser());
                put("text-decoration", new DisplayTextNode.TextDecorationParser());
                put("font-weight", new DisplayTextNode.FontWeightParser());
            }
        };

        @Override
        public final AttributeParser getAttributeParser(String name) {
            return parserMap.get(name);
        }
    };

    /**
     * Current text layout; cleared in onBeforeLayout and set by onMeasure, onBaseline or
     * onAfterLayout, then read by getView, getContent and ContentParams.
     */
    private Layout layout;

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sTextNodeStyleParserProvider;
    }

    @Override
    public AttributeParserProvider getInlineStyleAttributeParserProvider() {
        return inlineStyleParserProvider;
    }

    /**
     * fontSize starts at 12 dp in pixels; for example, density 3 gives 36.
     */
    public DisplayTextNode(MistContext mistContext) {
        super(mistContext, true);
        sDefaultFontSize = 12 * density;
        fontSize = Math.round(sDefaultFontSize);
        mFlexNode.setMeasureImpl(this);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Set by createLayout: true for boring and tail-ellipsized layouts, false for the other
     * ellipsize modes; when false, getContent returns a real view instead of a drawable.
     */
    private boolean rasterized = true;
    /**
     * Filled only in onAfterLayout while adjustsFontSize is below 1; the previous bitmap moves to
     * lastTextBitmap so it can be reused when the size matches.
     */
    private Bitmap textBitmap = null;
    private Bitmap lastTextBitmap = null;
    /**
     * True once onAfterLayout has reduced fontSize; passed on to the view and to
     * AdjustsFontSizeDrawable.
     */
    private boolean fontSizeAdjusted = false;

    /**
     * Draws the layout once into the shared scratch canvas and swallows any exception; returns
     * whether the draw completed.
     */
    private static boolean tryDrawLayout(Layout layout) {
        boolean success = false;
        try {
            layout.draw(scratchCanvas);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * mWidth is in dp and converted to pixels unless it is undefined or auto. When the previous
     * layout can be kept (no font scaling, widest visible line + 1 fits, one line, not
     * ellipsized), that same instance is returned, which lets onMeasure skip re-reading sizes. For
     * example, a prior line width of 99.4 gives 100.4, which fits a 60 dp × 2 = 120 px width. A
     * NaN width fails both comparisons, so it never reuses.
     */
    Layout createLayout(float mWidth, boolean singleLine) {
        Layout layout;
        // Replaces a missing first text with an empty span, so the length and layout calls below
        // have a value to use.
        if (text[0] == null) {
            text[0] = new SpannableString("");
        }

        if (!FlexDimension.isUndefinedOrAuto(mWidth)) {
            mWidth = mWidth * density;
        }

        if (this.layout != null && Float.compare(adjustsFontSize, 1) == 0) {
            float mLayoutWidth = getLayoutWidth(this.layout);
            if ((mLayoutWidth < mWidth || Float.compare(mLayoutWidth, mWidth) == 0) && this.layout.getLineCount() < 2 && !ellipsized) {
                //没有超出范围，复用
                layout = this.layout;
                return layout;
            }
        }
        // Applied each call because onAfterLayout may have lowered fontSize since the last layout.
        textPaint.setTextSize(fontSize);

        DesiredWidthInfo widthInfo = getTextWidth(text[0], textPaint, mWidth, singleLine);

        float desiredWidth = widthInfo.textWidth;
        ellipsized = widthInfo.ellipsized;
        // This local alignment holds the layout width in whole pixels, floored and at least 0; for
        // example, 123.7 becomes 123. It is used as both the outer and the ellipsize width below.
        int alignment = Math.max(0, (int) Math.floor(desiredWidth));

        BoringLayout.Metrics boringMetrics = null;
        // Boring metrics are tried only for one-line text. Below API M the helper gets the
        // unclamped desired width; otherwise the platform check returns null when the text cannot
        // be laid out as one simple line.
        if (textLines == 1) {
            boringMetrics = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? LayoutMeasureUtil.isBoring(text[0], textPaint, widthInfo.originWidth) : BoringLayout.isBoring(text[0], textPaint);
        }
        if (boringMetrics != null) {
            // Line spacing is stored in dp and added here in pixels; ellipsizeMode and the floored
            // width control truncation.
            layout = BoringLayout.make(text[0], textPaint, alignment, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    textLineSpacing * density, boringMetrics, true, ellipsizeMode, alignment);
            rasterized = true;
        } else if (ellipsizeMode == TextUtils.TruncateAt.END) {
            layout = StaticLayoutHelper.make(text[0], 0, text[0].length(), textPaint, alignment, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    textLineSpacing * density, true, ellipsizeMode, alignment, textLines, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
            rasterized = true;
        } else {
            layout = StaticLayoutHelper.getStaticLayoutNoMaxLines(text[0], 0, text[0].length(), textPaint, alignment, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    textLineSpacing * density, true, ellipsizeMode, alignment);
            rasterized = false;
        }
        // Only rasterized layouts on nodes that support rasterizing get the one-off draw.
        if (rasterized && RasterizeSupport.isSupport(DisplayTextNode.this)) {
            tryDrawLayout(layout);
        }
        return layout;
    }

    /**
     * originWidth is the raw desired width in pixels (left 0 on the single-line path), textWidth
     * the width chosen for the layout, and ellipsized whether the text did not fit.
     */
    class DesiredWidthInfo {
        float originWidth = 0f;
        float textWidth = 0f;
        boolean ellipsized = false;
    }

    /**
     * Single-line returns the given width unchanged. Otherwise the desired width wins when the
     * limit is undefined or larger. For example, desired 80 with limit 100 gives 80, not
     * ellipsized; desired 150 gives 100, ellipsized; equal widths also count as ellipsized.
     */
    DesiredWidthInfo getTextWidth(Spanned text, TextPaint textPaint, float mWidth, boolean singleLine) {
        DesiredWidthInfo info = new DesiredWidthInfo();
        if (singleLine) {
            info.textWidth = mWidth;
        } else {
            float desiredWidth = Layout.getDesiredWidth(text, textPaint);
            info.originWidth = desiredWidth;
            boolean undefinedWidth = FlexDimension.isUndefinedOrAuto(mWidth);
            if (undefinedWidth || desiredWidth < mWidth) {
                info.textWidth = desiredWidth;
                info.ellipsized = false;
            } else {
                info.textWidth = mWidth;
                info.ellipsized = true;
            }
        }
        return info;
    }

    @Override
    public Object viewTypeKey() {
        return MistTextView.class;
    }

    @Override
    public View createView(Context context) {
        MistTextView textView = new MistTextView(context);
        return textView;
    }

    @Override
    public View getView(Context context, ViewGroup parent, View convertView) {
        DisplayMetrics mMetrics = context.getResources().getDisplayMetrics();
        MistTextView textView = (MistTextView) super.getView(context, parent, convertView);
        // Padding entries 0–3 are passed to setPadding in its left, top, right, bottom order,
        // converted with the display metrics' density.
        textView.setPadding(mFlexNode.padding[0].getValuePx(mMetrics.density), mFlexNode.padding[1].getValuePx(mMetrics.density), mFlexNode.padding[2].getValuePx(mMetrics.density), mFlexNode.padding[3].getValuePx(mMetrics.density));
        float density = context.getResources().getDisplayMetrics().density;
        textView.setText(text != null && text.length > 0 ? text[0] : "");
        // The touch listener swaps in the highlighted text only when a second text exists;
        // otherwise it is cleared so a reused view does not keep one.
        if (text != null && text.length > 1) {
            textView.setOnTouchListener(this);
        } else {
            textView.setOnTouchListener(null);
        }

        // Letter spacing on TextView exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            textView.setLetterSpacing(letterSpacing);
        }
        textView.setLineSpacing(textLineSpacing * density, 1);
        // textLines is Integer.MAX_VALUE for unlimited lines, which setLines receives as is.
        if (textLines == 1) {
            textView.setSingleLine(true);
        } else {
            textView.setSingleLine(false);
            textView.setLines(textLines);
        }
        // fontSize is already in pixels, so the unit is PX rather than SP.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        //theme状态的颜色设置
        if (colors != null) {
            textView.setTextColor(colors);
        } else {
            textView.setTextColor(color);
        }
        textView.setEllipsize(ellipsizeMode);
        textView.setGravity(getAlignmentInt());
        // Centered text alignment only when both axes are centered; any other combination follows
        // the gravity.
        textView.setTextAlignment(getAlignmentInt() == (Gravity.CENTER) ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);

        textView.setLayout(layout);
        // Shrink factor, bitmap and measured size come from onAfterLayout; the bitmap is null
        // unless font shrinking drew one.
        textView.setScale(adjustsFontSize, fontSizeAdjusted);
        textView.setDrawTextBitmap(textBitmap);
        textView.setMeasureSize(measureSize);
        textView.setAdjustsAligment(adjustsAlignment);
        // Each decoration sets the paint flags to exactly the decoration bits; NONE leaves the
        // paint's flags as they are.
        switch (textDecoration) {
            case NONE:
                break;
            case UNDERLINE:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case LINE_THROUGH:
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case UNDERLINE_LINE_THROUGH:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }


        return textView;
    }

    Layout.Alignment getAlignment() {
        // Always ALIGN_NORMAL; horizontal placement comes from gravity in getView and from the
        // translation in ContentParams.
        return Layout.Alignment.ALIGN_NORMAL;
    }

    int getAlignmentInt() {
        // Combines horizontal and vertical gravity into one value; for example, right and top
        // gives RIGHT|TOP, and center with center gives CENTER.
        if (alignment == Gravity.CENTER_HORIZONTAL && alignmentVertical == Gravity.CENTER_VERTICAL) {
            return Gravity.CENTER;
        }
        return alignment | alignmentVertical;
    }

    @Override
    public void onBeforeLayout(ViewPortParam viewPortParam) {
        layout = null;
        ellipsized = false;
        measureSize = null;
        lastTextBitmap = textBitmap;
        textBitmap = null;
        fontSizeAdjusted = false;
        if (rawHtmlText != null && rawHtmlText.length > 0) {
            text = new Spanned[rawHtmlText.length];
            for (int i = 0; i < rawHtmlText.length; i++) {
                text[i] = SpannableHelper.fromHtml(rawHtmlText[i], this, null);
            }
        } else if (rawText != null && rawText.length > 0) {
            text = new Spanned[rawText.length];
            for (int i = 0; i < rawText.length; i++) {
                text[i] = SpannableHelper.fromTextCSSNode(rawText[i], this);
            }

        } else {
            text = new Spanned[]{new SpannableString("")};
        }
    }

    float getLayoutWidth(Layout layout) {
        int lines = textLines != Integer.MAX_VALUE ? Math.min(textLines, layout.getLineCount()) : layout.getLineCount();
        float mLayoutWidth = layout.getLineWidth(0);
        for (int index = 1; index < lines; index++) {
            mLayoutWidth = Math.max(layout.getLineWidth(index), mLayoutWidth);
        }

        mLayoutWidth = mLayoutWidth + 1;
        return mLayoutWidth;
    }

    @Override
    public float[] onMeasure(float width, float height) {
        if (text == null || text.length == 0 || text[0] == null || text[0].length() == 0) {
            return new float[]{0, 0};
        }
        if (this.adjustsFontSize < 1) {
            width = Float.NaN;
        }
        if (width <= 0 && layout != null) {
            //使用上次结果
        } else {

            Layout layout = createLayout(width, false);
            // 缓存布局
            if (this.layout == layout) {
                //使用上次的结果
            } else {
                this.layout = layout;

                //measureSize 需要缓存
                measureSize = measureSizeCache.get(this.layout);
                if (measureSize == null) {
                    measureSize = readMeasureSize(this.layout);
                    measureSizeCache.put(this.layout, measureSize);
                }
            }

        }


        return measureSize;
    }

    /**
     * 返回最大截止范围
     */
    float[] readMeasureSize(Layout layout) {

        float mLayoutWidth = getLayoutWidth(layout);

        if (textLines != Integer.MAX_VALUE && textLines < layout.getLineCount()) {
            return LayoutMeasureUtil.measureResult(mLayoutWidth, layout.getLineBottom(textLines - 1), layout.getLineBaseline(0), density);
        } else {
            return LayoutMeasureUtil.measureResult(mLayoutWidth, layout.getHeight(), layout.getLineBaseline(0), density);

        }
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String name) {
        return sExtendsAttributeParsers.get(name);
    }

    @Override
    public float onBaseline(float width, float height) {
        if (layout == null) {
            layout = createLayout(width, false);
        }
        float density = getMistContext().displayMetrics.density;
        int dpTop = mFlexNode.padding[3].getValuePx(density);
        if (textLines != Integer.MAX_VALUE && textLines < layout.getLineCount()) {
            return (dpTop + (layout.getLineBottom(textLines - 1) - layout.getLineBaseline(0))) * 1.0f / density;
        } else {
            return (dpTop + (layout.getHeight() - layout.getLineBaseline(0))) * 1.0f / density;

        }
    }

    /**
     * Built lazily in getContent or rebuilt in onAfterLayout's normal branch; it reflects the
     * layout and layoutResult at the time of construction.
     */
    private volatile ContentParams contentParams;

    /**
     * 内容绘制参数缓存：padding、边界与对齐偏移
     */
    private class ContentParams {
        RectF bounds;

        /**
         * Field initializers run before the constructor body, so padding is ready when the
         * translation is calculated.
         */
        int[] padding = new int[]{
                mFlexNode.padding[0].getValuePx(density),
                mFlexNode.padding[1].getValuePx(density),
                mFlexNode.padding[2].getValuePx(density),
                mFlexNode.padding[3].getValuePx(density)};

        float[] translation;

        /**
         * The translation places the current layout according to the horizontal and vertical
         * alignment inside the bounds minus padding.
         */
        ContentParams() {
            bounds = readNodeBoundsF(layoutResult);
            translation = LayoutMeasureUtil.calculateTranslation(layout,
                    alignment,
                    alignmentVertical, bounds.width(), bounds.height(), padding);
        }

    }

    @Override
    public Object getContent(Context context, BaseContainer parent) {
        Object drawable;

        if (!RasterizeSupport.isSupport(this) || !rasterized) {
            drawable = getView(context, parent, null);
        } else {
            if (contentParams == null) {
                contentParams = new ContentParams();
            }
            int[] padding = contentParams.padding;

            TextDrawable targetDrawable = (TextDrawable) ComponentPools.acquire(context, TextComponent.get());
            if (targetDrawable == null) {
                targetDrawable = new TextDrawable();
            }
            // A pooled drawable may still carry a border from its previous use, so it is cleared
            // before any new border is set.
            targetDrawable.clearBorder();

            RectF bounds = contentParams.bounds;
            // Border info is set when any border width is non-zero or a corner radius exists;
            // radii are fitted to the bounds' size.
            if (FlexDimension.anyNotZero(mFlexNode.border) || cornerRadius != null) {
                //有边框
                float[] radius = createRadius(cornerRadius, bounds.width(), bounds.height());
                int[] border = createBorderWidth();
                targetDrawable.setBorderInfo(border, borderColor, borderStyle, radius);
            }
            // A shrunk-font bitmap is drawn through AdjustsFontSizeDrawable; otherwise the layout
            // itself is mounted with the alignment translation.
            if (adjustsFontSize < 1 && textBitmap != null) {
                AdjustsFontSizeDrawable d = new AdjustsFontSizeDrawable(textBitmap, measureSize, adjustsFontSize, adjustsAlignment, getAlignmentInt(), padding, fontSizeAdjusted);
                d.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                targetDrawable.mount(d, bounds, backgroundColor, backgroundDrawable);
            } else {
                float[] translation = contentParams.translation;
                targetDrawable.mount(layout, translation, bounds, backgroundColor, backgroundDrawable);
            }
            drawable = targetDrawable;
        }


        return drawable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        TextView view = (TextView) v;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                view.setText(text[1]);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.setText(text[0]);
                break;
        }
        //不拦截事件
        return false;
    }

    @Override
    public void onAfterLayout(ViewPortParam viewPortParam) {
        super.onAfterLayout(viewPortParam);
        if (adjustsFontSize < 1) {
            LayoutResult layoutResult = this.layoutResult;
            if (layout == null) {
                // NaN width makes createLayout use the text's natural width, which the fit ratio
                // below needs.
                layout = createLayout(Float.NaN, false);
            }
            // Read before any shrink, so measureSize later reports the unshrunk size.
            float[] measureResult = readMeasureSize(layout);
            float viewWidth = layoutResult.size[0] * density;
            float paddingWidth = mFlexNode.padding[0].getValuePx(density) + mFlexNode.padding[2].getValuePx(density);
            float textWidthAfterAdjust = viewWidth - paddingWidth;
            // Fit ratio of available content pixels to the first line's right edge. For example,
            // 100 dp at density 2 is 200 px; minus 20 px padding gives 180; a 400 px line gives
            // 0.45.
            float adjustFontSize = textWidthAfterAdjust / layout.getLineRight(0);
            // The text already fits, so no bitmap is kept; returning here also skips clearing
            // measureSizeCache.
            if (adjustFontSize >= 1) {
                lastTextBitmap = textBitmap;
                textBitmap = null;
                return;
            }
            // The ratio is below the configured minimum, so the font is scaled by that minimum and
            // the layout rebuilt at the content width in dp. For example, ratio 0.45 with minimum
            // 0.5 turns 36 px into 18 px and lays out at 100 − 10 = 90 dp. A ratio of 0.6 keeps
            // the font.
            if (adjustFontSize < this.adjustsFontSize) {
                //重新Layout
                fontSize = (int) (fontSize * this.adjustsFontSize);
                // Rebuilds the spans and clears the layout state at the new font size before the
                // new layout is made.
                onBeforeLayout(null);//重置layout
                layout = createLayout(layoutResult.size[0] - paddingWidth / density, false);
                fontSizeAdjusted = true;
                //调整bitmap展示的缩放级别
            }
            measureSize = measureResult;
            int textBitmapWidth = Math.round(layout.getLineRight(0));
            int lastVisiableLineIndex = Math.max(Math.min(textLines, layout.getLineCount()) - 1, 0);
            int textBitmapHeight = Math.round(layout.getLineBottom(lastVisiableLineIndex));
            // The old bitmap is reused only when its size matches exactly, after erasing it; a new
            // bitmap gets at least 1×1 because zero sizes are rejected by createBitmap.
            if (lastTextBitmap == null || lastTextBitmap.getWidth() != textBitmapWidth || lastTextBitmap.getHeight() != textBitmapHeight) {
                textBitmap = Bitmap.createBitmap(Math.max(1, textBitmapWidth), Math.max(1, textBitmapHeight), Bitmap.Config.ARGB_8888);
            } else {
                textBitmap = lastTextBitmap;
                textBitmap.eraseColor(Color.TRANSPARENT);
            }
            Canvas canvas = new Canvas(textBitmap);
            canvas.setDrawFilter(BorderManager.sAntiAliasFlags);
            layout.draw(canvas);
        } else {
            lastTextBitmap = textBitmap;
            textBitmap = null;
            // Content width in dp is the laid-out width minus padding entries 0 and 2.
            layout = createLayout(getFlexNode().getLayoutResult().size[0] - mFlexNode.padding[0].getDip(density) - mFlexNode.padding[2].getDip(density),
                    false);

            contentParams = new ContentParams();
        }
        // Layouts from this pass are dropped so the cache does not hold them into the next pass.
        measureSizeCache.clear();
    }

    /**
     * A number or string becomes the line count, with 1 as the default value for parsing; 0 or
     * less becomes Integer.MAX_VALUE, which the rest of the class treats as unlimited lines.
     */
    static class LinesParser implements AttributeParser<DisplayTextNode> {
        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode textNode) {
            int lines = styleValue instanceof Number ? ((Number) styleValue).intValue() : ValueUtils.parseIntValue(String.valueOf(styleValue), 1);
            textNode.textLines = lines <= 0 ? Integer.MAX_VALUE : lines;
        }
    }

    /**
     * head, middle and tail map to START, MIDDLE and END; a value not in the map stores null,
     * which createLayout handles like any non-tail mode.
     */
    static class EllipsizeModeParser implements AttributeParser<DisplayTextNode> {
        static Map<String, TextUtils.TruncateAt> sEllipsizeModeMap = new HashMap<String, TextUtils.TruncateAt>() {
            {
                put("head", TextUtils.TruncateAt.START);
                put("middle", TextUtils.TruncateAt.MIDDLE);
                put("tail", TextUtils.TruncateAt.END);
            }
        };

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode textNode) {
            textNode.ellipsizeMode = sEllipsizeModeMap.get(styleValue);
        }
    }

    /**
     * top, center and bottom map to gravity values; anything else resets to vertical centering.
     */
    static class VerticalAlignmentParser implements AttributeParser<DisplayTextNode> {
        static Map<String, Integer> sVerticalAlignmentMap = new HashMap<String, Integer>() {
            {
                put("top", Gravity.TOP);
                put("center", Gravity.CENTER_VERTICAL);
                put("bottom", Gravity.BOTTOM);
            }
        };

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode textNode) {
            if (sVerticalAlignmentMap.containsKey(styleValue)) {
                textNode.alignmentVertical = sVerticalAlignmentMap.get(styleValue);
            } else {
                textNode.alignmentVertical = Gravity.CENTER_VERTICAL;
            }
        }
    }

    /**
     * Used by both the style and inline providers; an unknown value resets to LEFT.
     */
    static class AlignmentParser implements AttributeParser<DisplayTextNode> {
        static Map<String, Integer> sAlignmentMap = new HashMap<String, Integer>() {
            {
                put("left", Gravity.LEFT);
                put("center", Gravity.CENTER_HORIZONTAL);
                put("right", Gravity.RIGHT);
            }
        };

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            if (sAlignmentMap.containsKey(styleValue)) {
                style.alignment = sAlignmentMap.get(styleValue);
            } else {
                style.alignment = Gravity.LEFT;
            }
        }
    }

    /**
     * normal and bold get indices 0 and 1, which equal Typeface.NORMAL and BOLD. 100–500 map to
     * normal and 600–900 to bold. Keys are strings, so a numeric value such as 700 misses and
     * gives normal. Writes the same fontStyle field as font-style, so the last parsed one wins.
     */
    static class FontWeightParser implements AttributeParser<DisplayTextNode> {
        static final String[] WEIGHTS = new String[]{"normal", "bold"};
        static final String[] NORMAL_WEIGHTS = {"100", "200", "300", "400", "500"};
        static final String[] BOLD_WEIGHTS = {"600", "700", "800", "900"};
        static final HashMap<String, Integer> sFontWeightMap = new HashMap<String, Integer>() {{
            for (int index = 0; index < WEIGHTS.length; index++) {
                put(WEIGHTS[index], index);
            }
            for (int index = 0; index < NORMAL_WEIGHTS.length; index++) {
                put(NORMAL_WEIGHTS[index], Typeface.NORMAL);
            }
            for (int index = 0; index < BOLD_WEIGHTS.length; index++) {
                put(BOLD_WEIGHTS[index], Typeface.BOLD);
            }
        }};

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            style.fontStyle = sFontWeightMap.containsKey(styleValue) ? sFontWeightMap.get(styleValue) : Typeface.NORMAL;
        }
    }

    /**
     * Array indices equal the Typeface constants NORMAL, BOLD, ITALIC and BOLD_ITALIC; an unknown
     * value gives NORMAL.
     */
    static class FontStyleParser implements AttributeParser<DisplayTextNode> {
        static final String[] STYLES = new String[]{"normal", "bold", "italic", "bold-italic"};
        static final HashMap<String, Integer> sFontStyleMap = new HashMap<String, Integer>() {{
            for (int index = 0; index < STYLES.length; index++) {
                put(STYLES[index], index);
            }
        }};

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            style.fontStyle = sFontStyleMap.containsKey(styleValue) ? sFontStyleMap.get(styleValue) : Typeface.NORMAL;
        }
    }

    static class FontNameParser implements AttributeParser<DisplayTextNode> {
        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            // String.valueOf turns a null value into the string "null".
            style.fontName = String.valueOf(styleValue);
        }

    }

    /**
     * The lookup map is built from each enum's nativeString; the value is compared as a string,
     * and unknown text gives NONE.
     */
    static class TextDecorationParser implements AttributeParser<DisplayTextNode> {
        final static HashMap<String, DecorationType> sTextDecorationMap = new HashMap<String, DecorationType>() {{
            DecorationType[] types = DecorationType.values();
            for (DecorationType decorationType : types) {
                put(decorationType.nativeString, decorationType);
            }
        }};

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            DecorationType type = sTextDecorationMap.containsKey(String.valueOf(styleValue)) ? sTextDecorationMap.get(String.valueOf(styleValue)) : DecorationType.NONE;
            style.textDecoration = type;
        }

        enum DecorationType {
            NONE("none"),
            UNDERLINE("underline"),
            LINE_THROUGH("line-through"),
            UNDERLINE_LINE_THROUGH("underline line-through");

            DecorationType(String nativeString) {
                this.nativeString = nativeString;
            }

            final String nativeString;
        }
    }

    //内联样式解析器
    private static AttributeParserProvider inlineStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
            {
                put("text-align", new DisplayTextNode.AlignmentParser());
                put("text-decoration", new DisplayTextNode.TextDecorationParser());
                put("font-family", new DisplayTextNode.FontNameParser());
                put("font-size", new DisplayTextNode.FontSizeParser());
                put("font-style", new DisplayTextNode.FontStyleParser());
                put("color", new DisplayTextNode.FontColorParser());
                put("font-weight", new DisplayTextNode.FontWeightParser());
            }
        };

        @Override
        public final AttributeParser getAttributeParser(final String name) {
            return parserMap.get(name);
        }
    };

    /**
     * 支持多状态文本色
     */
    public static class FontColorParser implements AttributeParser<DisplayTextNode> {
        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            if (styleValue instanceof Map) {
                Set<Map.Entry<String, Object>> entrySet = ((TemplateObject) styleValue).entrySet();
                List<BackgroundUtil.StateInfo> data = new ArrayList<>();
                for (Map.Entry<String, Object> entry : entrySet) {
                    int[] stateSet = BackgroundUtil.STATE_IDS_MAP.get(entry.getKey());

                    int parsedColor = FlexParseUtil.getHtmlColor(String.valueOf(entry.getValue()));
                    if (stateSet != null) {
                        data.add(new BackgroundUtil.StateInfo(stateSet, parsedColor));
                    }
                }
                style.colors = BackgroundUtil.createColorStateList(data);

            } else if (styleValue instanceof String) {
                //黑色是默认值
                style.color = FlexParseUtil.getHtmlColor((String) styleValue);
            } else {
                KbdLog.d("attr:" + styleKey + " value:" + JSON.toJSONString(styleValue));
            }

        }
    }

    static class FontSizeParser implements AttributeParser<DisplayTextNode> {
        /**
         * A number becomes a FlexDimension with unit 1. A string is parsed with 12 and unit 1 as
         * its default, honoring the context's AppX flag. The pixel value is rounded up; for
         * example, 27.2 px becomes 28.
         */
        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            FlexDimension dimension;
            if (styleValue instanceof Number) {
                dimension = new FlexDimension(((Number) styleValue).floatValue(), 1);
            } else {
                dimension = FlexParseUtil.parseDimension(String.valueOf(styleValue), new FlexDimension(12f, 1), style.getMistContext().isAppX());
            }

            style.fontSize = (int) Math.ceil(dimension.getValuePx(style.density));
        }
    }

    /**
     * 多状态文本：normal 与 active/highlighted
     */
    static class HtmlAttributeParser implements AttributeParser<DisplayTextNode> {

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            //兼容各种类型值
            if (styleValue instanceof Map) {
                TemplateObject mapData = (TemplateObject) styleValue;
                String highlightedStr = null;
                if (mapData.containsKey("active")) {
                    highlightedStr = (String) mapData.getValueAt("active");
                } else if (mapData.containsKey("highlighted")) {
                    highlightedStr = (String) mapData.getValueAt("highlighted");
                }
                if (!TextUtils.isEmpty(highlightedStr)) {
                    style.rawHtmlText = new String[2];
                    style.rawHtmlText[1] = highlightedStr;
                } else {
                    style.rawHtmlText = new String[1];
                }

                String str = String.valueOf(mapData.getValueAt("normal"));
                style.rawHtmlText[0] = str;
            } else {
                style.rawHtmlText = new String[]{
                        styleValue != null ? String.valueOf(styleValue) : ""
                };
            }
        }
    }

    /**
     * 多状态文本：normal 与 active/highlighted
     */
    public static class TextAttributeParser implements AttributeParser<DisplayTextNode> {

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            //兼容各种类型值
            if (styleValue instanceof Map) {
                TemplateObject mapData = (TemplateObject) styleValue;
                String highlightedStr = null;
                if (mapData.containsKey("active")) {
                    highlightedStr = (String) mapData.getValueAt("active");
                } else if (mapData.containsKey("highlighted")) {
                    highlightedStr = (String) mapData.getValueAt("highlighted");
                }
                if (!TextUtils.isEmpty(highlightedStr)) {
                    style.rawText = new String[2];
                    style.rawText[1] = highlightedStr;
                } else {
                    style.rawText = new String[1];
                }

                String str = String.valueOf(mapData.getValueAt("normal"));
                style.rawText[0] = str;
            } else {
                style.rawText = new String[]{
                        styleValue != null ? String.valueOf(styleValue) : ""
                };
            }
        }
    }

    /**
     * Stored in dp and multiplied by density in createLayout and getView; unparsable text gives 0.
     */
    static class LineSpacingParser extends AbsAttributeParser<DisplayTextNode> {
        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            float lineSpace = styleValue instanceof Number ? ((Number) styleValue).floatValue() : ValueUtils.parseFloat(String.valueOf(styleValue), 0);
            style.textLineSpacing = lineSpace;
        }
    }

    /**
     * Also written straight to textPaint on API 21 and up, so layouts built by createLayout
     * include the spacing.
     */
    static class LetterSpacingParser implements AttributeParser<DisplayTextNode> {

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            float letterSpace = styleValue instanceof Number ? ((Number) styleValue).floatValue() : ValueUtils.parseFloat(String.valueOf(styleValue), 0);
            style.letterSpacing = letterSpace;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                style.textPaint.setLetterSpacing(style.letterSpacing);
            }
        }
    }

    /**
     * A boolean applies only while no factor below 1 is set: true gives 0, false gives 1, so a
     * numeric factor from either alias key is not undone. Numbers are taken as is, strings parsed
     * with 0 as the default. Any value below 1 turns on the shrink path in onMeasure,
     * onAfterLayout and getContent.
     */
    static class AdjustsFontSizeParser implements AttributeParser<DisplayTextNode> {
        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            if (styleValue instanceof Boolean) {
                if (style.adjustsFontSize >= 1f) {
                    style.adjustsFontSize = ((Boolean) styleValue) ? 0 : 1;
                }
            } else {
                if (styleValue instanceof Number) {
                    style.adjustsFontSize = ((Number) styleValue).floatValue();
                } else {
                    style.adjustsFontSize = ValueUtils.parseFloat(String.valueOf(styleValue), 0);
                }
            }
        }

    }

    /**
     * none, baseline and center map to 0, 1 and 2; unknown values give 0.
     */
    static class AdjustsAlignmentParser implements AttributeParser<DisplayTextNode> {
        final static String[] KEYS = {"none", "baseline", "center"};
        final static HashMap<String, Integer> sAdjustsAlignmentMap = new HashMap<String, Integer>() {{
            for (int index = 0; index < KEYS.length; index++) {
                put(KEYS[index], index);
            }
        }};

        @Override
        public void parse(String styleKey, Object styleValue, DisplayTextNode style) {
            style.adjustsAlignment = sAdjustsAlignmentMap.containsKey(styleValue) ? sAdjustsAlignmentMap.get(styleValue) : 0;
        }
    }

}
