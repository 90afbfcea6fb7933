/*
 * Resolves the card template for an alert and caches it, keyed by the alert's string form.
 * getTemplate chooses a creator by the kind of alert. Native alerts go to
 * NativeCardTemplateManager, which looks up creators registered by resource id through
 * setTemplateCreators. CDP and BirdNest alerts go to their own creators. Only non-null templates
 * are cached, so an unsupported alert is looked up and logged again on each call.
 */
package com.belrovia.wealth.home.cardcontainer.core.template;

import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardTemplate;
import com.belrovia.wealth.home.cardcontainer.core.card.ITemplateCreator;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BirdNestTemplate;
import com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPViewTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * ALTCardTemplate管理类
 * <p/>
 */
public class ALTCardTemplateManager {

    private HashMap<String, ALTCardTemplate> templateCache = new HashMap<String, ALTCardTemplate>();// 模板缓存
    private NativeCardTemplateManager nativeManager = new NativeCardTemplateManager();
    private CDPViewTemplate.CDPCardTemplateCreator cdpCreator = new CDPViewTemplate.CDPCardTemplateCreator();
    private BirdNestTemplate.BNCardTemplateCreator bnCreator = new BirdNestTemplate.BNCardTemplateCreator();
    private ITemplate extraTemplate;

    /**
     * Returns null, after logging, for a null alert or when no creator supports it. Alerts with
     * equal toString() share one cached template instance, so every card with the same alert
     * string reuses that template.
     */
    public ALTCardTemplate getTemplate(Alert alert) {
        ALTCardTemplate altCardTemplate = null;
        if (alert == null) {
            ContainerLoggerUtil.logDebug("ALTCardTemplateManager",
                    "alert parse error");
        } else {
            String key = alert.toString();
            if (templateCache.get(key) != null) {
                altCardTemplate = templateCache.get(key);
            } else {
                // The kind checks form an if/else chain, so an alert reporting more than one kind
                // is handled only by the first matching branch: native, then CDP, then BirdNest.
                if (alert.isNative()) {
                    if (nativeManager.supports(alert)) {
                        altCardTemplate = nativeManager.createTemplate(alert);
                    }
                } else if (alert.isCdp()) {
                    if (cdpCreator.supports(alert)) {
                        altCardTemplate = cdpCreator.createTemplate(alert);
                    }
                } else if (alert.isBirdNest()) {
                    if (bnCreator.supports(alert)) {
                        altCardTemplate = bnCreator.createTemplate(alert);
                    }
                }
                if (extraTemplate != null && extraTemplate.supports(alert)) {
                    altCardTemplate = extraTemplate.createTemplate(alert);
                } else if (altCardTemplate == null) {
                    ContainerLoggerUtil.logWarning("ALTCardTemplateManager",
                            String.format("can not support templateType = %s, templateId = %s", alert.getHost(),
                                    alert.getResourceId()));
                }

                // Failed lookups stay out of the cache, so a native creator registered later
                // through setTemplateCreators can still serve the alert.
                if (altCardTemplate != null) {
                    templateCache.put(alert.toString(), altCardTemplate);
                }
            }
        }
        return altCardTemplate;
    }

    /**
     * Replaces the native creators. Because that map is static, the change applies to every
     * manager instance.
     */
    public void setTemplateCreators(Map<String, ITemplateCreator> creators) {
        nativeManager.setCreators(creators);
    }

    public static class NativeCardTemplateManager implements ITemplate {
        /**
         * Static, so every NativeCardTemplateManager shares one creator map keyed by resource id.
         */
        private static Map<String, ITemplateCreator> creators = new HashMap<String, ITemplateCreator>();

        public void setCreators(Map<String, ITemplateCreator> creators) {
            this.creators.clear();
            if (creators != null) {
                this.creators.putAll(creators);
            }
        }

        @Override
        public boolean supports(Alert alert) {
            return creators.containsKey(alert.getResourceId());
        }

        @Override
        public ALTCardTemplate createTemplate(Alert alert) {
            ALTCardTemplate template = null;
            ITemplateCreator creator = creators.get(alert.getResourceId());
            if (creator != null) {
                template = creator.createTemplate();
            }
            return template;
        }
    }
}
