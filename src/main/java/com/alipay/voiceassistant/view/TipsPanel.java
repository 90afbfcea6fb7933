package com.alipay.voiceassistant.view;

import android.view.View;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.voiceassistant.bot.CdpSpaceCache;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * The tips of what to say, for the entrances that show tips: the tips of the hot word's space,
 * five a page. The title shows first, the body after it; with several pages they roll every 5 s.
 */
public final class TipsPanel {
    private static final int PAGE_SIZE = 5;
    public final View root;
    /** True until the page takes the tips path. */
    public boolean hidden = true;
    public String hotWord;
    public APTextView title;
    public View body;
    public final APTextView[] tips = new APTextView[PAGE_SIZE];
    public int pageCount;
    private int page;

    /** The space's tips changed: they are shown from their first page. */
    public final CdpSpaceCache.SpaceListener tipsListener = new CdpSpaceCache.SpaceListener() {
        @Override
        public void onSpaceUpdated(String spaceCode) {
            String[] all = CdpSpaceCache.getInstance().spaceTips.get(hotWord);
            pageCount = all == null ? 0 : (all.length + PAGE_SIZE - 1) / PAGE_SIZE;
            page = 0;
            ThreadHandler.getInstance().addUiTask("task-tips-page", new Runnable() {
                @Override
                public void run() {
                    showPage();
                }
            }, 0);
        }
    };

    public final Runnable titleTask = new Runnable() {
        @Override
        public void run() {
            if (title != null) {
                title.setVisibility(View.VISIBLE);
            }
        }
    };

    public final Runnable bodyTask = new Runnable() {
        @Override
        public void run() {
            if (body != null) {
                body.setVisibility(View.VISIBLE);
            }
        }
    };

    public final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                page = (page + 1) % pageCount;
                showPage();
                ThreadHandler.getInstance().addUiTask("task-tips", this, 5000);
            }
        }
    };

    public TipsPanel(View root) {
        this.root = root;
    }

    /** Shows the current page of tips; slots past the last tip are hidden. */
    public void showPage() {
        String[] all = CdpSpaceCache.getInstance().spaceTips.get(hotWord);
        for (int i = 0; i < PAGE_SIZE; i++) {
            if (tips[i] == null) {
                continue;
            }
            int index = page * PAGE_SIZE + i;
            boolean shown = all != null && index < all.length;
            tips[i].setText(shown ? all[index] : "");
            tips[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clear() {
        ThreadHandler.getInstance().removeUiTask("task-tips");
        setVisible(false);
        if (title != null) {
            title.setVisibility(View.INVISIBLE);
            body.setVisibility(View.INVISIBLE);
        }
    }
}
