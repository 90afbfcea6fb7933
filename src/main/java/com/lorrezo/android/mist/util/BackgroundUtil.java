/*
 * Builds Android background drawables and color state lists from style values: plain colors,
 * drawables, per-corner radii, per-state entries and linear gradients. The two parsers turn text
 * such as "45deg" into an angle in [0, 360) and "to right bottom" into a GradientDrawable
 * orientation through a bit-flag table. These results match the inputs of the two gradient
 * builders. StateInfo pairs an Android state set with a color Integer or a Drawable, and it is the
 * input to both createColorStateList and createStateListDrawable.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorrezo.android.mist.flex.node.FlexDimension;

import java.util.HashMap;
import java.util.List;

public final class BackgroundUtil {

    /**
     * Each side has its own bit, so any two sides OR into a distinct key; for example right (8) |
     * bottom (4) = 12.
     */
    private static int RIGHT_FLAG = 1 << 3;
    private static int BOTTOM_FLAG =1 << 2;
    private static int LEFT_FLAG = 1 << 1;
    private static int TOP_FLAG = 1;

    private static HashMap<String, Integer> FLAGS_BY_NAME = new HashMap<String, Integer>() {
        {
            put("right", RIGHT_FLAG);
            put("bottom", BOTTOM_FLAG);
            put("left", LEFT_FLAG);
            put("top", TOP_FLAG);
        }
    };
    /**
     * The key is the side or sides the gradient runs toward, so the right flag maps to LEFT_RIGHT
     * and 12 maps to TL_BR. Only the four single sides and the four adjacent pairs have entries,
     * so opposite pairs such as left|right (10) find nothing.
     */
    private static SparseArray<GradientDrawable.Orientation> ORIENTATIONS_BY_FLAGS =
            new SparseArray<GradientDrawable.Orientation>() {

        {
            put(RIGHT_FLAG, GradientDrawable.Orientation.LEFT_RIGHT);
            put(BOTTOM_FLAG, GradientDrawable.Orientation.TOP_BOTTOM);
            put(LEFT_FLAG, GradientDrawable.Orientation.RIGHT_LEFT);
            put(TOP_FLAG, GradientDrawable.Orientation.BOTTOM_TOP);
            put(RIGHT_FLAG | BOTTOM_FLAG, GradientDrawable.Orientation.TL_BR);
            put(BOTTOM_FLAG | LEFT_FLAG, GradientDrawable.Orientation.TR_BL);
            put(LEFT_FLAG | TOP_FLAG, GradientDrawable.Orientation.BR_TL);
            put(TOP_FLAG | RIGHT_FLAG, GradientDrawable.Orientation.BL_TR);
        }
    };

    /**
     * STATES and STATE_SETS are parallel arrays matched by index. "active" and "highlighted" share
     * the same enabled-and-pressed set, and "normal" excludes pressed through the negated
     * attribute.
     */
    static String[] STATES = {"normal", "active", "disable", "highlighted"};
    static int[][] STATE_SETS = new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed},
            new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
            new int[]{-android.R.attr.state_enabled},
            new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}};

    /**
     * 此处定义代表的背景状态
     */
    public static final HashMap<String, int[]> STATE_IDS_MAP = new HashMap<String, int[]>() {

        {
            // This reads STATES and STATE_SETS, which are set earlier because static initializers
            // run in textual order.
            for (int pos = 0; pos < STATES.length; pos++) {
                put(STATES[pos], STATE_SETS[pos]);
            }
        }
    };

    /**
     * Each value must be an Integer color, because the cast from Object to int throws for any
     * other type. ColorStateList uses the first state set that matches, so list order sets
     * priority.
     */
    public static ColorStateList createColorStateList(List<StateInfo> stateInfos) {
        int[][] states = new int[stateInfos.size()][];
        int[] colorList = new int[stateInfos.size()];
        for (int i = 0; i < stateInfos.size(); i++) {
            BackgroundUtil.StateInfo stateInfo = stateInfos.get(i);
            states[i] = stateInfo.stateSet;
            colorList[i] = (int) stateInfo.value;
        }
        return new ColorStateList(states, colorList);
    }


    public static Drawable createLinearGradientDrawable(final double angle, final int[] startEndColors,
                                                        final FlexDimension[] colorStops) {
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // 450 - angle is 90 - angle plus a full turn, and the loop brings it under 360.
                // For example, angle 0 gives 90 and angle 135 gives 315, for angles in [0, 360)
                // such as parseAngle yields.
                double wrapAngle = 450 - angle;
                while (wrapAngle >= 360) {
                    wrapAngle -= 360;
                }
                LinearGradientUtil.Point endPoint = LinearGradientUtil.getEndPoint(width, height, wrapAngle);
                LinearGradientUtil.Point convertedEndPoint = LinearGradientUtil.convertCoord(width, height, endPoint);

                // the start point is derived from the unconverted end point
                LinearGradientUtil.Point startPoint = LinearGradientUtil.getStartPoint(width, height, endPoint);
                startPoint = LinearGradientUtil.convertCoord(width, height, startPoint);

                // The gradient line length lets each color stop be turned into a fraction of that
                // line.
                double len = LinearGradientUtil.len(startPoint, convertedEndPoint);

                float[] percents = null;
                // With null percents, LinearGradient spaces the colors evenly. When stops are
                // given, their count must equal the color count or LinearGradient throws.
                if (null != colorStops && colorStops.length > 0) {
                    percents = LinearGradientUtil.getColorStopPercents(colorStops, len);
                }

                // CLAMP extends the end colors past the two end points.
                return new LinearGradient((float) startPoint.x, (float) startPoint.y, (float) convertedEndPoint.x,
                        (float) convertedEndPoint.y, startEndColors, percents, Shader.TileMode.CLAMP);
            }
        };
        // The ShapeDrawable framework calls resize again whenever the bounds change, so the end
        // points follow the drawable's real width and height. RectShape fills the whole bounds
        // without rounded corners.
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        return paintDrawable;
    }

    /**
     * Returns null when the orientation or colors are missing or empty. Unlike the angle variant,
     * the direction here does not depend on size.
     */
    public static Drawable createLinearGradientDrawable(GradientDrawable.Orientation orientation, int[] startEndColors) {

        if (orientation != null && startEndColors != null && startEndColors.length > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setOrientation(orientation);
            gradientDrawable.setColors(startEndColors);
            return gradientDrawable;
        }
        return null;
    }

    /**
     * 创造一个圆角的Drawable对象
     *
     * @param context    上下文对象
     * @param size       尺寸，在GradientDrawable中用不到
     * @param origin     原始的数据，可能是Drawable，也可能是颜色
     * @param radiusList 每个节点的圆角
     */
    public static Drawable createRoundedDrawable(Context context, int[] size, Object origin, float[] radiusList) {
        // A Drawable origin is drawn once into a bitmap of size[0] x size[1] clipped to the
        // rounded outline. An Integer origin becomes a GradientDrawable and ignores size. Any
        // other origin, null included, logs a warning and returns null. radiusList holds x/y
        // radius pairs for the four corners, eight values in all.
        Drawable drawable = null;
        if (origin instanceof Drawable) {
            Drawable originDrawable = (Drawable) origin;
            // This changes the bounds of the caller's drawable.
            originDrawable.setBounds(0, 0, size[0], size[1]);

            RectF mRectF = new RectF(0f, 0f, size[0], size[1]);
            Path path = new Path();
            path.addRoundRect(mRectF, radiusList, Path.Direction.CW);
            //首先创建一个同原图一样宽高的Bitmap，之后创建该bitmap对应的canvas
            Bitmap output = Bitmap.createBitmap(size[0],
                    size[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.clipPath(path, Region.Op.REPLACE);
            originDrawable.draw(canvas);
            // The result is a fixed snapshot, so later changes to the origin drawable do not show.
            drawable = new BitmapDrawable(context.getResources(), output);
        } else if (origin instanceof Integer) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor((Integer) origin);
            gradientDrawable.setCornerRadii(radiusList);
            drawable = gradientDrawable;
        } else {
            KbdLog.w("unknown type of origin object[" + origin + "].");
        }
        return drawable;
    }

    /**
     * States are added in list order, and StateListDrawable picks the first set that matches. A
     * value that is neither an Integer nor a Drawable adds a null drawable for its state. Drawable
     * values need size because they are rasterized.
     */
    public static Drawable createStateListDrawable(Context context, int[] size, List<StateInfo> stateInfos, float[] radiusList) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int i = 0; i < stateInfos.size(); i++) {
            StateInfo stateInfo = stateInfos.get(i);
            Drawable drawable = null;
            if (stateInfo.value instanceof Integer) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor((int) stateInfo.value);
                gradientDrawable.setCornerRadii(radiusList);
                drawable = gradientDrawable;
            } else if (stateInfo.value instanceof Drawable) {
                drawable = createRoundedDrawable(context, size, stateInfo.value, radiusList);
            }
            stateListDrawable.addState(stateInfo.stateSet, drawable);
        }
        return stateListDrawable;
    }


    /***
     * 将角度值转换为 【360, 0】之间
     */
    public static double parseAngle(String angle) {

        // NaN means failure. It is returned for text without a "deg" suffix or with an unparseable
        // number.
        double angleVal = Double.NaN;

        angle = angle.trim();
        // The suffix check ignores case, so "90DEG" is accepted. Space before "deg" is also
        // accepted, because parseDouble ignores surrounding whitespace.
        if (angle.length() >= 3
                && "deg".equalsIgnoreCase(angle.substring(angle.length() - 3, angle.length()))) {

            angle = angle.substring(0, angle.length() - 3);

            try {
                angleVal = Double.parseDouble(angle);
            } catch (NumberFormatException e) {
                return angleVal;
            }

            double symbol = angleVal >= 0 ? 1 : -1;
            angleVal = Math.abs(angleVal);
            // Only the whole part is reduced modulo 360, and the fraction is kept. For example,
            // 725.5 becomes 0.5 + 725 % 360 = 5.5.
            angleVal = (angleVal - Math.floor(angleVal)) + Math.floor(angleVal) % 360;
            angleVal = symbol * angleVal;

            // Negative values are raised into range. For example, -90 becomes 270 and -725.5
            // becomes 354.5, so the result lies in [0, 360).
            while (angleVal < 0) {
                angleVal += 360;
            }
        }

        return angleVal;
    }

    public static GradientDrawable.Orientation parseOrientation(String gradientDirection) {
        String direction = gradientDirection.trim();
        if (TextUtils.isEmpty(direction)) {
            return null;
        }

        // startsWith only checks the two letters, so "toright" also parses once they are stripped.
        if (!direction.startsWith("to")) {
            return null;
        }

        direction = direction.substring(2, direction.length()).trim();

        // Repeated words OR into the same flag, so "to right right" means right. A bare "to"
        // splits to an empty word and returns null.
        String[] orientations = direction.split("\\s+");

        int flags = 0;
        for (String orientation : orientations) {
            Integer flag = FLAGS_BY_NAME.get(orientation);
            if (flag == null) {
                return null;
            }
            flags |= flag;
        }

        // Opposite or three-side combinations have no table entry, so the lookup gives null.
        return ORIENTATIONS_BY_FLAGS.get(flags);
    }

    /**
     * The fields are package-private and are read directly by the builders above. value is
     * expected to be an Integer color or a Drawable.
     */
    public final static class StateInfo {
        int[] stateSet;
        Object value;

        public StateInfo(int[] stateSet, Object value) {
            this.stateSet = stateSet;
            this.value = value;
        }
    }

}
