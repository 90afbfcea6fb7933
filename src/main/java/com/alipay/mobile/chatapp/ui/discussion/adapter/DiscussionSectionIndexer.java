/*
 * Keeps the discussion list's section letters as one string so that each letter's member count can
 * be looked up by its place in that string.
 */
package com.alipay.mobile.chatapp.ui.discussion.adapter;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;

public class DiscussionSectionIndexer extends SocialSectionIndexer {
    public static ChangeQuickRedirect patchRedirect;
    private String sectionLetters = "";

    public DiscussionSectionIndexer(String[] sections, int[] counts, String letters) {
        super(sections, counts);
        this.sectionLetters = letters;
    }

    /**
     * Expects firstAlpha to occur in sectionLetters at the same index as its entry in the parent's
     * count array. For example, letters ABC with counts 3, 5, 2 give 5 for B.
     */
    public final int getsectionCount(String firstAlpha) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{firstAlpha}, this, patchRedirect, false, "getsectionCount(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The letter's position in the section string indexes its member count.
        return getmAllCounts()[this.sectionLetters.indexOf(firstAlpha)];
    }
}
