/*
 * Holds the options that shape template rendering, and can only be made through the nested Builder
 * because the constructor is private. The Builder collects flags and helpers, each with a default,
 * and build copies them into a new instance while resolving settings that depend on each other.
 * User sensitivity gets a default user-info implementation when none was supplied, and auto
 * exposure is switched off when no exposure helper was given. The instance offers only getters,
 * and createDefaultConfigInfo returns one built with every default.
 */
package com.belrovia.wealth.transformer.config;

import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigUserInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerRenderModelCutter;
import com.belrovia.wealth.transformer.config.api.Slider;
import com.belrovia.wealth.transformer.config.impl.TransformerConfigUserInfoImpl;
import com.belrovia.wealth.transformer.debug.ICellAopAction;

import java.util.List;

/**
 * 类描述：模板配置基类
 *
 */

public class TransformerConfigInfo {

    /**
     * Passed through from the builder unchanged, together with the method name list below.
     */
    private ICellAopAction mAopAction;
    private List<String> mAopMethodList;

    /**
     * Set only when template user sensitivity is on; otherwise it stays null.
     */
    private ITransformerConfigUserInfo mUserInfo;

    /**
     * Non-null only when auto exposure was requested together with a helper.
     */
    private ITransformerConfigExposureHelper mExposureHelper;
    private ITransformerRenderModelCutter mRenderModelCutter;
    private Slider mSlider;

    /**
     * 是否禁用首个Cell上边距，默认FALSE。true-禁用，false-不禁用
     */
    private boolean isDisableFirstCellTopMargin = false;

    /**
     * 可以通过用户信息改变展现效果，默认FALSE
     */
    private boolean isTemplateUserSensitive = false;

    /**
     * 是否使用自动曝点,默认FALSE
     */
    private boolean useAutoExposure = false;

    /**
     * 是否强制使用默认模板，默认FALSE
     */
    private boolean isForceDefaultTemplate = false;

    /**
     * 是否使用CellProxy,默认false
     */
    private boolean useCellProxy = false;

    public boolean isForceDefaultTemplate() {
        return isForceDefaultTemplate;
    }

    public boolean isUseCellProxy() {
        return useCellProxy;
    }

    public ICellAopAction getAopAction() {
        return mAopAction;
    }

    public List<String> getAopMethodList() {
        return mAopMethodList;
    }
    /**
     * 容器类型
     */
    @ContainerType
    private int mContainerType;

    /**
     * Private, so every instance comes from Builder.build.
     */
    private TransformerConfigInfo() {
    }

    /**
     * 创建默认的参数
     */
    public static TransformerConfigInfo createDefaultConfigInfo(){
        return new TransformerConfigInfo.Builder().build();
    }

    public boolean isDisableFirstCellTopMargin() {
        return isDisableFirstCellTopMargin;
    }

    public boolean isTemplateUserSensitive() {
        return isTemplateUserSensitive;
    }
    public ITransformerConfigUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Can be false even when the builder asked for auto exposure, if no exposure helper was
     * supplied.
     */
    public boolean isAutoExposure() {
        return useAutoExposure;
    }
    public ITransformerConfigExposureHelper getExposureHelper() {
        return mExposureHelper;
    }

    /**
     * Returns one of the CONTAINER_* values, which is CONTAINER_EXPANDABLE_LIST_VIEW unless the
     * builder set another.
     */
    @ContainerType
    public int getContainerType() {
        return mContainerType;
    }
    public ITransformerRenderModelCutter getRenderModelCutter() {
        return mRenderModelCutter;
    }

    public Slider getSlider() {
        return mSlider;
    }

    /**
     * 容器类型
     */
    public static final int CONTAINER_EXPANDABLE_LIST_VIEW = 0;
    public static final int CONTAINER_SCROLLVIEW = 1;
    public static final int CONTAINER_LINEAR_LAYOUT = 2;
    /**
     * Marks ints meant to hold the CONTAINER_* values; it declares no members and lists no allowed
     * values itself.
     */
    public @interface ContainerType{

    }

    /**
     * TransformerConfigInfo Builder类
     */
    public static class Builder {
        /**
         * Builder fields mirror the config fields. All the flags start false and the container
         * type starts as the expandable list view.
         */
        private ICellAopAction bAopAction;
        private List<String> bAopMethodList;

        private ITransformerConfigUserInfo bUserInfo;
        private ITransformerConfigExposureHelper bExposureHelper;

        private boolean bDisableFirstCellTopMargin = false;
        private boolean bTemplateUserSensitive = false;
        private boolean bAutoExposure = false;
        private boolean bForceDefaultTemplate = false;
        private boolean bUseCellProxy = false;
        @ContainerType private int bContainerType = CONTAINER_EXPANDABLE_LIST_VIEW;
        private ITransformerRenderModelCutter bRenderModelCutter;

        private Slider bSlider;

        /**
         * Each call builds a new instance, but every instance shares the same helper objects and
         * method list that were handed to the builder.
         */
        public TransformerConfigInfo build (){
            TransformerConfigInfo transformerConfigInfo = new TransformerConfigInfo();

            transformerConfigInfo.isDisableFirstCellTopMargin = this.bDisableFirstCellTopMargin;

            transformerConfigInfo.isTemplateUserSensitive = this.bTemplateUserSensitive;
            // For example, isTemplateUserSensitive(true) with no setConfigUserInfo gives a
            // TransformerConfigUserInfoImpl. With the flag false, any user info that was set is
            // dropped and getUserInfo returns null.
            if (this.bTemplateUserSensitive) {
                if (this.bUserInfo != null) {
                    transformerConfigInfo.mUserInfo = this.bUserInfo;
                } else {
                    transformerConfigInfo.mUserInfo = new TransformerConfigUserInfoImpl();
                }
            }

            transformerConfigInfo.useAutoExposure = this.bAutoExposure;

            // For example, isAutoExposure(true) with no setExposureHelper gives isAutoExposure()
            // false and getExposureHelper() null. With the flag false, any helper that was set is
            // ignored.
            if ( this.bAutoExposure ) {
                if (this.bExposureHelper != null) {
                    transformerConfigInfo.mExposureHelper = this.bExposureHelper;
                } else {
                    transformerConfigInfo.useAutoExposure = false;
                }
            }

            transformerConfigInfo.isForceDefaultTemplate = this.bForceDefaultTemplate;

            transformerConfigInfo.mContainerType = this.bContainerType;

            transformerConfigInfo.useCellProxy = this.bUseCellProxy;
            transformerConfigInfo.mAopAction = this.bAopAction;
            // The caller's list is stored by reference, so later changes to it show through
            // getAopMethodList.
            transformerConfigInfo.mAopMethodList = this.bAopMethodList;
            transformerConfigInfo.mRenderModelCutter = this.bRenderModelCutter;
            transformerConfigInfo.mSlider = this.bSlider;

            return transformerConfigInfo;
        }

        /**
         * Each setter stores its value and returns this, so calls can be chained before build.
         */
        public Builder isAutoExposure ( boolean isAutoExposure ){
            this.bAutoExposure = isAutoExposure;
            return this;
        }

        public Builder isDisableFirstCellTopMargin ( boolean isDisableFirstCellTopMargin ) {
            this.bDisableFirstCellTopMargin = isDisableFirstCellTopMargin;
            return this;
        }

        public Builder isForceDefaultTemplate ( boolean isForceDefaultTemplate ){
            this.bForceDefaultTemplate = isForceDefaultTemplate;
            return this;
        }

        public Builder isTemplateUserSensitive ( boolean isTemplateUserSensitive ) {
            this.bTemplateUserSensitive = isTemplateUserSensitive;
            return this;
        }

        public Builder setCellAopAction(ICellAopAction action){
            this.bAopAction = action;
            return this;
        }

        public Builder setCellAopMethodList(List<String> methods){
            this.bAopMethodList = methods;
            return this;
        }

        public Builder setConfigUserInfo ( ITransformerConfigUserInfo userInfo ){
            this.bUserInfo = userInfo;
            return this;
        }

        /**
         * The value is stored as given and is not checked against the CONTAINER_* constants.
         */
        public Builder setContainerType(@ContainerType int type){
            this.bContainerType = type;
            return this;
        }

        public Builder setExposureHelper(ITransformerConfigExposureHelper exposureHelper){
            this.bExposureHelper = exposureHelper;
            return this;
        }
        public Builder setRenderModelCutter(ITransformerRenderModelCutter renderModelCutter){
            this.bRenderModelCutter = renderModelCutter;
            return this;
        }
        public Builder setSlider( Slider slider){
            this.bSlider = slider;
            return this;
        }
        public Builder useCellProxy ( boolean useCellProxy ) {
            this.bUseCellProxy = useCellProxy;
            return this;
        }

    }
}
