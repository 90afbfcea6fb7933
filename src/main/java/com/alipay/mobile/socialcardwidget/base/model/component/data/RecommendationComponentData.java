package com.alipay.mobile.socialcardwidget.base.model.component.data;

public class RecommendationComponentData extends ComponentData {
    public String mRecommendationAction;
    public String mRecommendationImgUrl;
    public String mRecommendationSubTitleLogo;
    public String mRecommendationSubTitleText;
    public String mRecommendationThirdTitleText;
    public String mRecommendationTopContent;
}
