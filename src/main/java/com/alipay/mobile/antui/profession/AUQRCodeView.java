package com.alipay.mobile.antui.profession;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A QR code card: an avatar with a name on top, the code image, one or two lines about the code,
 * and a button row (title, description and an optional arrow) under it.
 */
public class AUQRCodeView extends LinearLayout {
    private final ImageView avatarImage;
    private final TextView avatarName;
    private final ImageView codeImage;
    private final TextView codeTitle;
    private final TextView codeDesc;
    private final LinearLayout button;
    private final TextView buttonTitle;
    private final TextView buttonDesc;
    private final TextView buttonToken;
    private final LinearLayout card;

    public AUQRCodeView(Context context) {
        this(context, null);
    }

    public AUQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(dp(20), dp(20), dp(20), dp(16));
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        avatarImage = new ImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        head.addView(avatarImage, new LayoutParams(dp(48), dp(48)));
        avatarName = text(context, 17, 0xFF333333);
        avatarName.setPadding(dp(12), 0, 0, 0);
        head.addView(avatarName);
        card.addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        codeImage = new ImageView(context);
        codeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams codeParams = new LayoutParams(dp(240), dp(240));
        codeParams.topMargin = dp(20);
        card.addView(codeImage, codeParams);
        codeTitle = text(context, 14, 0xFF333333);
        codeTitle.setGravity(Gravity.CENTER);
        card.addView(codeTitle);
        codeDesc = text(context, 12, 0xFF999999);
        codeDesc.setGravity(Gravity.CENTER);
        card.addView(codeDesc);

        button = new LinearLayout(context);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setBackgroundColor(Color.WHITE);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        buttonTitle = text(context, 16, 0xFF108EE9);
        texts.addView(buttonTitle);
        buttonDesc = text(context, 12, 0xFF999999);
        texts.addView(buttonDesc);
        button.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonToken = text(context, 16, 0xFFCCCCCC);
        buttonToken.setText(">");
        buttonToken.setVisibility(GONE);
        button.addView(buttonToken);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(1);
        addView(button, buttonParams);
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public ImageView getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarName(String name) {
        avatarName.setText(name);
    }

    public ImageView getCodeImage() {
        return codeImage;
    }

    /** The lines under the code: a title and a description; an empty one is hidden. */
    public void setCodeInfo(String title, String desc) {
        show(codeTitle, title);
        show(codeDesc, desc);
    }

    public View getButton() {
        return button;
    }

    public void setButtonInfo(String title, String desc) {
        show(buttonTitle, title);
        show(buttonDesc, desc);
    }

    public void setButtonInfo(String title, String desc, boolean showToken) {
        setButtonInfo(title, desc);
        setButtonToken(showToken);
    }

    /** Whether the button row ends with an arrow. */
    public void setButtonToken(boolean show) {
        buttonToken.setVisibility(show ? VISIBLE : GONE);
    }

    public void setButtonVisibility(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The card (avatar, name, code and its lines) drawn into a bitmap, to save or share. */
    public Bitmap getSaveViewBitmap() {
        int width = Math.max(1, card.getWidth());
        int height = Math.max(1, card.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        return bitmap;
    }
}
