/*
 * Draws a transit card face as a frame layout: a background image with a logo over it, plus card
 * name, number and balance texts. Values come first from XML attributes in initView and later from
 * setters. Each setter stores its value and calls refresh, which rewrites the texts and re-applies
 * both images. The background and the logo each keep three possible sources, and a type field
 * picks which one applyImage uses. onMeasure fixes the height from the width using
 * depthWidthRatio.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.StyleableRes2;
import com.alipay.mobile.citycard.util.DimensionUtils;
import com.alipay.mobile.citycard.util.digest.AmountFormatter;
import com.alipay.mobile.citycard.util.resource.ResourceTextResolver;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 城市交通卡,字段包含:
 * 背景,logo,卡名,卡号,卡内余额
 */
public class CardView extends APFrameLayout {

    public static final String TAG = "CityCard/CardView";

    /**
     * 使用背景图片资源
     */
    public static final int IMAGE_RESOURCE = 0;
    /**
     * 使用背景色(圆角),默认为transparent
     */
    public static final int IMAGE_DRAWABLE = 1;
    /**
     * 使用Bitmap
     */
    public static final int IMAGE_BITMAP = 2;

    private Context context;

    private APImageView blankImageView;
    private APImageView logoImageView;
    private APImageView virtualCardIconImageView;
    private APTextView cardNameTextView;
    private APTextView cardBalanceTextView;
    private APTextView cardNoTextView;

    /**
     * logo类型
     */
    private int logoType = IMAGE_RESOURCE;
    /**
     * The resource is used while logoType is IMAGE_RESOURCE; logoColor and logoBitmap serve the
     * other two types.
     */
    private int logoSrcId;
    private int logoColor = Color.TRANSPARENT;
    private Bitmap logoBitmap;

    /**
     * The background uses the same three-source scheme. Both images start as IMAGE_RESOURCE, so
     * the XML drawables show first.
     */
    private int blankType = IMAGE_RESOURCE;
    private int blankSrcId;
    private int blankColor = Color.TRANSPARENT;
    private Bitmap blankBitmap;

    /**
     * 卡名字
     */
    private CharSequence cardName;
    /**
     * 卡余额
     */
    private int cardBalance;
    /**
     * 卡号
     */
    private CharSequence cardNo;

    /**
     * 卡片高度与宽度的比值,默认0.6
     */
    private float depthWidthRatio;

    /**
     * This value is in dp; applyImage converts it to pixels and uses it for the rounded
     * IMAGE_DRAWABLE shape.
     */
    private float cornerRadius = 10;

    /**
     * Construct
     */
    public CardView(Context context) {
        super(context);
        initView(context, null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Construct
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Construct
     */
    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Refresh view shown
     */
    private void refresh(){

        // A null name or number leaves the text already shown, so passing null to a setter does
        // not blank it.
        if (cardName!= null) {
            cardNameTextView.setText(cardName);
        }

        if (cardNo != null) {
            cardNoTextView.setText(cardNo);
        }

        //refresh card balance
        CharSequence textAmount = AmountFormatter.formatAmount(cardBalance, true);
        // The amount is wrapped in six nested big tags and the currency unit in one, so the figure
        // renders far larger than the unit inside a single text view.
        cardBalanceTextView.setText(Html.fromHtml("<font><big><big><big><big><big><big>" +
                textAmount + "</big></big></big></big></big></big></font><font><big>"+
                ResourceTextResolver.getString(CityCardResources.rmb_unit)+"</big></font>"));

        //refresh blank image and logo image above the blank image
        applyImage(blankImageView, blankType, blankSrcId, blankColor, blankBitmap);

        // The logo is re-applied after the background on every refresh, whichever setter triggered
        // it.
        applyImage(logoImageView, logoType, logoSrcId, logoColor, logoBitmap);

    }


    /**
     * Init cardView.
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        if(this.context == null)return;

        // Inflating with this view as root and attach set to true puts the card layout directly
        // inside this frame, so the findViewById calls below search it.
        LayoutInflater.from(this.context).inflate(CityCardLayouts.view_card, this, true);

        blankImageView = (APImageView) findViewById(CityCardIds.card_blank);
        logoImageView = (APImageView) findViewById(CityCardIds.card_msg_logo);
        cardNameTextView = (APTextView) findViewById(CityCardIds.card_msg_name);
        cardBalanceTextView = (APTextView) findViewById(CityCardIds.card_msg_balance);
        cardNoTextView = (APTextView) findViewById(CityCardIds.card_msg_cardno);
        virtualCardIconImageView = (APImageView)findViewById(CityCardIds.card_top_right_corner_icon);

        // The one-argument constructor passes null attrs, so every value below falls back to its
        // default: null name and number, balance 0, the shade background, the city card logo and
        // ratio 0.6.
        TypedArray a = this.context.obtainStyledAttributes(attrs, StyleableRes2.CardView);

        // Attribute indices in the CardView styleable: 0 background, 1 logo, 2 name, 3 balance, 4
        // number, 5 height-to-width ratio.
        if (a != null) {
            //Card Blank text
            cardName = a.getText(2);

            //Card Balance
            cardBalance = a.getInt(3, 0);

            //Card No
            cardNo = a.getText(4);

            //Card Blank
            blankSrcId = a.getResourceId(0, CityCardDrawables.shade_background);

            //Card logo
            logoSrcId = a.getResourceId(1, CityCardDrawables.logo_city_card);

            //Card aspect ratio depthWidthRatio
            depthWidthRatio = a.getFloat(5, 0.6f);

        }

        a.recycle();

        // The first refresh draws the XML values; both images use their resource ids because both
        // types are still IMAGE_RESOURCE.
        refresh();
    }

    /**
     * apply image
     */
    private void applyImage(ImageView imageView, int imageType, int srcId, int color, Bitmap bitmap){
        // findViewById returns null when the layout lacks an id, and such a view is skipped.
        if (imageView == null) {
            return;
        }
        // A type other than the three constants matches no case and leaves the image as it was.
        switch (imageType) {
            case IMAGE_RESOURCE:
                imageView.setImageResource(srcId);
                break;
            case IMAGE_BITMAP:
                imageView.setImageBitmap(bitmap);
                break;
            case IMAGE_DRAWABLE:
                int pixelRadius = DimensionUtils.dipToPx(context, cornerRadius);
                GradientDrawable imageDrawable = new GradientDrawable();
                imageDrawable.setColor(color);
                imageDrawable.setStroke(0, 0);
                // The eight values are x/y radius pairs for the four corners, all set to the same
                // converted radius, so every corner is rounded equally.
                imageDrawable.setCornerRadii(new float[]{
                        pixelRadius,pixelRadius,pixelRadius,pixelRadius,
                        pixelRadius,pixelRadius,pixelRadius,pixelRadius
                });
                imageView.setImageDrawable(imageDrawable);
                break;
        }
    }

    /**
     * Getters
     */
    public int getCardBalance() {
        return cardBalance;
    }

    /**
     * These getters return the child views themselves, so changes a caller makes to them directly
     * can be overwritten by the next refresh.
     */
    public APTextView getCardBalanceTextView() {
        return cardBalanceTextView;
    }

    public Bitmap getCardBlankBitmap() {
        return blankBitmap;
    }

    public int getCardBlankColor() {
        return blankColor;
    }

    public APImageView getCardBlankImageView() {
        return blankImageView;
    }

    public int getCardBlankSrcId() {
        return blankSrcId;
    }

    public Bitmap getCardLogoBitmap() {
        return logoBitmap;
    }

    public int getCardLogoColor() {
        return logoColor;
    }

    public APImageView getCardLogoImageView() {
        return logoImageView;
    }

    public int getCardLogoSrcId() {
        return logoSrcId;
    }

    public CharSequence getCardName() {
        return cardName;
    }

    public APTextView getCardNameTextView() {
        return cardNameTextView;
    }

    public CharSequence getCardNo() {
        return cardNo;
    }

    public APTextView getCardNoTextView() {
        return cardNoTextView;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getDepthWidthRatio() {
        return depthWidthRatio;
    }

    public APImageView getVirtualCardIconImageView() {
        return virtualCardIconImageView;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - left - right;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - top - bottom;
        // The height comes from the width. A spec width of 1000 with 20 px padding on each side
        // gives widthSize 960, and ratio 0.6 gives (int)(576 + 0.5) = 576. That value is passed as
        // an EXACTLY height spec, so any height the parent offers is ignored.
        int restrictHeightSize = (int)(depthWidthRatio * widthSize + 0.5f);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(restrictHeightSize, MeasureSpec.EXACTLY));
    }

    /**
     * Setters
     */
    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
        refresh();
    }

    /**
     * Each image setter also switches the type, so the last kind of setter called wins. For
     * example, setCardBlankColor after setCardBlankSrcId shows a rounded color shape instead of
     * the resource.
     */
    public void setCardBlankBitmap(Bitmap cardBlankBitmap) {
        this.blankBitmap = cardBlankBitmap;
        blankType = IMAGE_BITMAP;
        refresh();
    }

    public void setCardBlankColor(int cardBlankColor) {
        this.blankColor = cardBlankColor;
        blankType = IMAGE_DRAWABLE;
        refresh();
    }

    public void setCardBlankSrcId(int cardBlankSrcId) {
        this.blankSrcId = cardBlankSrcId;
        blankType = IMAGE_RESOURCE;
        refresh();
    }

    public void setCardLogoBitmap(Bitmap cardLogoBitmap) {
        this.logoBitmap = cardLogoBitmap;
        logoType = IMAGE_BITMAP;
        refresh();
    }

    public void setCardLogoColor(int cardLogoColor) {
        this.logoColor = cardLogoColor;
        logoType = IMAGE_DRAWABLE;
        refresh();
    }

    public void setCardLogoSrcId(int cardLogoSrcId) {
        this.logoSrcId = cardLogoSrcId;
        logoType = IMAGE_RESOURCE;
        refresh();
    }

    public void setCardName(CharSequence cardBlankText) {
        this.cardName = cardBlankText;
        refresh();
    }

    public void setCardNo(CharSequence cardNo) {
        this.cardNo = cardNo;
        refresh();
    }

    /**
     * The radius takes effect only while a type is IMAGE_DRAWABLE, because only that branch reads
     * it.
     */
    public void setCornerRadius(float cornerRadius){
        this.cornerRadius = cornerRadius;
        refresh();
    }

    /**
     * Only the contents are refreshed here; onMeasure reads the new ratio on the next measure
     * pass.
     */
    public void setDepthWidthRatio(float depthWidthRatio) {
        this.depthWidthRatio = depthWidthRatio;
        refresh();
    }
}
