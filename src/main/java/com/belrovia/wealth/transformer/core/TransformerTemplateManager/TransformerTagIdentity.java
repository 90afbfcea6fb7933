/*
 * Holds a page tag, a template tag, a type tag and an optional extra part, and builds
 * underscore-joined keys from them: a two-part RPC key, a three-part full key that toString also
 * returns, and a disk cache key that adds the extra part only when it is non-empty.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.text.TextUtils;

/**
 * 页面标识类
 *
 */
public class TransformerTagIdentity {
    /**
     * 页面
     */
    private String mPageTag;

    /**
     * 容器标识
     */
    private String mTemplateTag;

    /**
     * 模板应用场景
     */
    private String mTypeTag;

    /**
     * 预留字段
     */
    private String mExt;

    public TransformerTagIdentity() {

    }

    public TransformerTagIdentity(String pageTag, String containerTag, String typeTag) {
        this.mPageTag = pageTag;
        // The containerTag argument is stored as the template tag, so getTemplateTag and both
        // joined keys return it.
        this.mTemplateTag = containerTag;
        this.mTypeTag = typeTag;
    }

    /**
     * 返回缓存标识(rpcIdentity 与 ext 拼接而成)
     *
     * @return
     */
    public String getDiskCacheTag() {
        // Example: page "p", template "t" and an empty or null ext give "p_t"; ext "v2" gives
        // "p_t_v2".
        return TextUtils.isEmpty(mExt) ? getRPCIdentity() : getRPCIdentity() + "_" + mExt;
    }

    public String getExt() {
        return mExt;
    }

    /**
     * 模版标识(pageTag, templateTag, typeTag 拼接而成)
     *
     * @return
     */
    public String getFullIdentity() {
        // Example: "p", "t" and "list" give "p_t_list"; a null field is concatenated as the text
        // "null".
        return mPageTag + "_" + mTemplateTag + "_" + mTypeTag;
    }

    /**
     * 返回pageTag
     *
     * @return
     */
    public String getPageTag() {
        return mPageTag;
    }

    /**
     * 返回RPC标识(pageTag 与 templateTag 拼接而成)
     *
     * @return
     */
    public String getRPCIdentity() {
        return mPageTag + "_" + mTemplateTag;
    }

    /**
     * 返回templateTag
     *
     * @return
     */
    public String getTemplateTag() {
        return mTemplateTag;
    }

    /**
     * 返回typeTag
     *
     * @return
     */
    public String getTypeTag() {
        return mTypeTag;
    }

    public void setExt(String ext) {
        this.mExt = ext;
    }

    public void setPageTag(String tag) {
        this.mPageTag = tag;
    }

    public void setTemplateTag(String tag) {
        this.mTemplateTag = tag;
    }

    public void setTypeTag(String typeTag) {
        this.mTypeTag = typeTag;
    }

    @Override
    public String toString() {
        return getFullIdentity();
    }

}
