/*
 * Holds the container-wide settings: template and card creators, the data source creator, the
 * factories for BirdNest and CDP data processors and BirdNest event handlers, a plugin factory and
 * an enabled switch. Fields are public and other code reads them directly, as BirdNestViewManager
 * does with fbPluginFactory. Builder offers a chained way to fill most of these fields and copies
 * them into a config in one build() call.
 */
package com.belrovia.wealth.home.cardcontainer.core.template;

import com.alipay.android.app.template.FBPluginFactory;
import com.belrovia.wealth.home.cardcontainer.core.card.ICardCreator;
import com.belrovia.wealth.home.cardcontainer.core.card.ITemplateCreator;
import com.belrovia.wealth.home.cardcontainer.core.datasource.DataSourceCreator;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BNDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BNEventHandler;
import com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPViewDataProcessor;

import java.util.Map;

/**
 * <p>
 * 组件化配置类
 * <p/>
 */
public class ContainerConfig {

    /**
     * 每个卡片模版的创建器
     */
    private Map<String, ITemplateCreator> templateCreators;

    /**
     * 卡片默认外框的生成器
     */

    public Map<String, ICardCreator> cardCreators;

    public DataSourceCreator dataSourceCreator;
    public BNDataProcessor.Creator bnDataProcessorCreator;
    public BNEventHandler.Creator bnEventHandlerCreator;
    public CDPViewDataProcessor.Creator cdpDataProcessorCreator;
    public FBPluginFactory fbPluginFactory;

    /**
     * Defaults to true for a config made with new. A config made by Builder takes the builder's
     * value instead.
     */
    public boolean enabled = true;


    public Map<String, ITemplateCreator> getTemplateCreators() {
        return templateCreators;
    }

    public void setTemplateCreators(Map<String, ITemplateCreator> creators) {
        this.templateCreators = creators;
    }

    /**
     * Each with method stores a value and returns the builder, so calls chain, for example new
     * Builder().withEnabled(true).withDataSourceCreator(c).build().
     */
    public static class Builder {
        private ContainerConfig config;

        private Map<String, ITemplateCreator> templateCreators;
        private Map<String, ICardCreator> cardCreators;
        private DataSourceCreator dataSourceCreator;
        private BNDataProcessor.Creator bnDataProcessorCreator;
        private CDPViewDataProcessor.Creator cdpDataProcessorCreator;
        /**
         * This primitive defaults to false, so a config built without withEnabled(true) comes out
         * disabled, even though ContainerConfig itself defaults to true.
         */
        private boolean enabled;
        private FBPluginFactory fbPluginFactory;

        public Builder withFbPluginFactory(FBPluginFactory fbPluginFactory) {
            this.fbPluginFactory = fbPluginFactory;
            return this;
        }

        public Builder withDataSourceCreator(DataSourceCreator dataSourceCreator) {
            this.dataSourceCreator = dataSourceCreator;
            return this;
        }

        public Builder withBnDataProcessorCreator(
                BNDataProcessor.Creator bnDataProcessorCreator) {
            this.bnDataProcessorCreator = bnDataProcessorCreator;
            return this;
        }

        public Builder withCdpDataProcessorCreator(CDPViewDataProcessor.Creator cdpDataProcessorCreator) {
            this.cdpDataProcessorCreator = cdpDataProcessorCreator;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * The config is created on the first call and then kept. Later build() calls return the
         * same object with every field overwritten from the builder, including nulls for values
         * that were never set.
         */
        public ContainerConfig build() {
            if (config == null) {
                config = new ContainerConfig();
            }
            config.setTemplateCreators(this.templateCreators);
            config.bnDataProcessorCreator = this.bnDataProcessorCreator;
            config.cdpDataProcessorCreator = this.cdpDataProcessorCreator;
            config.cardCreators = this.cardCreators;
            config.dataSourceCreator = this.dataSourceCreator;
            config.enabled = this.enabled;
            config.fbPluginFactory=this.fbPluginFactory;
            return config;
        }
    }
}
