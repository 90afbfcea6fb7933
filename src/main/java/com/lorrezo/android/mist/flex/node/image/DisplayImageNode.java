package com.lorrezo.android.mist.flex.node.image;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * An image node. Its style gives the image: "image" (a local image), "image-url" (loaded at the
 * node's size, with "error-image" shown while loading and on failure) and "content-mode" (how the
 * image fills the node). Once a url's image is shown, actualWidth and actualHeight hold its size
 * and the node's "on-complete" event runs.
 */
public class DisplayImageNode extends DisplayNode {

    /** The loaded image's size in pixels, 0 before it is loaded. */
    public int actualWidth;
    public int actualHeight;

    String image;
    String imageUrl;
    String errorImage;
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public DisplayImageNode(MistContext mistContext) {
        super(mistContext);
    }

    @Override
    protected View createView(Context context) {
        return new MistImageView(context);
    }

    @Override
    public Object viewTypeKey() {
        return MistImageView.class;
    }

    @Override
    public View getView(Context context, ViewGroup parent, View convertView) {
        View view = super.getView(context, parent, convertView);
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView) view;
            imageView.setScaleType(scaleType);
            loadImage(imageView);
        }
        return view;
    }

    private void loadImage(final ImageView imageView) {
        Env env = getMistContext().env;
        ViewDelegate delegate = ViewDelegate.from(imageView);
        if (!TextUtils.isEmpty(imageUrl)) {
            if (delegate instanceof ImageViewDelegate) {
                ((ImageViewDelegate) delegate).onStartLoadImageDrawable(imageUrl);
            }
            Rect bounds = readNodeBounds(layoutResult);
            final String url = imageUrl;
            ImageLoader.loadImage(env, delegate, url, errorImage, bounds.width(), bounds.height(),
                    bounds.width() <= 0 || bounds.height() <= 0, new ImageLoader.DrawableCallback() {
                        @Override
                        public void onDrawableLoaded(Drawable drawable) {
                            if (drawable != null) {
                                actualWidth = drawable.getIntrinsicWidth();
                                actualHeight = drawable.getIntrinsicHeight();
                            }
                            triggerTemplateEvent(imageView, "on-complete", null);
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    }, env != null ? env.bizCode : null);
        } else if (!TextUtils.isEmpty(image)) {
            imageView.setImageDrawable(ImageLoader.loadLocalImage(env, delegate, image, false, true));
        } else {
            imageView.setImageDrawable(null);
        }
    }

    static final Map<String, ImageView.ScaleType> sContentModes = new HashMap<String, ImageView.ScaleType>() {{
        put("scale-to-fill", ImageView.ScaleType.FIT_XY);
        put("scale-aspect-fit", ImageView.ScaleType.FIT_CENTER);
        put("scale-aspect-fill", ImageView.ScaleType.CENTER_CROP);
        put("center", ImageView.ScaleType.CENTER);
    }};

    static final AttributeParserProvider sImageStyleParserProvider = new AttributeParserProvider() {
        final Map<String, AttributeParser> parsers = new HashMap<String, AttributeParser>() {{
            put("image", new AttributeParser<DisplayImageNode>() {
                @Override
                public void parse(String key, Object value, DisplayImageNode node) {
                    node.image = value == null ? null : String.valueOf(value);
                }
            });
            put("image-url", new AttributeParser<DisplayImageNode>() {
                @Override
                public void parse(String key, Object value, DisplayImageNode node) {
                    node.imageUrl = value == null ? null : String.valueOf(value);
                }
            });
            put("error-image", new AttributeParser<DisplayImageNode>() {
                @Override
                public void parse(String key, Object value, DisplayImageNode node) {
                    node.errorImage = value == null ? null : String.valueOf(value);
                }
            });
            put("content-mode", new AttributeParser<DisplayImageNode>() {
                @Override
                public void parse(String key, Object value, DisplayImageNode node) {
                    ImageView.ScaleType type = sContentModes.get(String.valueOf(value));
                    node.scaleType = type != null ? type : ImageView.ScaleType.FIT_XY;
                }
            });
        }};

        @Override
        public AttributeParser getAttributeParser(String key) {
            return parsers.get(key);
        }
    };

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sImageStyleParserProvider;
    }
}
