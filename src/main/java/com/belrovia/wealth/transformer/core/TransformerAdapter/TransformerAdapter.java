package com.belrovia.wealth.transformer.core.TransformerAdapter;

import android.view.View;

import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.core.TransformerDispatcher.TransformerExpandableDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/**
 * Transformer Adapter Interface
 * <p>Just as a basic adapter interface, it is supposed to be implemented by concrete layout adapters.</p>
 */
public interface TransformerAdapter {
    /**
     * Clear all templates and remove rendered views from its container view
     */
    public void clearCells();

    /**
     * Update display view according to its latest position in Viewport.
     */
    public void doExposure(int gPos, int cPos, boolean isVisible);

    /**
     * Render specific template and get available view
     */
    public View getChildView(int position);

    /**
     * Get the group count of the displayed cells.
     */
    public int getDisplayGroupCount();

    /**
     * Get corresponding group cell`s position in group array
     */
    public int getParentGroupPosition(int cPos);

    /**
     * Get Sticky view
     */
    public View getStickyView(int sticky);

    /**
     * Every shown implementation passes templateId straight to its dispatcher; nothing is checked
     * or looked up at this level.
     */
    public void hidePopupView(String templateId);

    /**
     * parentView is handed to the dispatcher unchanged, together with templateId; implementations
     * keep no reference to it.
     */
    public void initPopupView(String templateId, View parentView);

    /**
     * Implementations forward the flag as is; its effect lies entirely in the dispatcher.
     */
    public void initTemplateLayout(boolean isFullyInitialized);

    /**
     * Update observer to notify cells has been changed
     */
    public void notifyDataSetChange();

    /**
     * onDestroy lifecycler
     */
    public void onDestroy();

    /**
     * onPause lifecycler
     */
    public void onPause();

    /**
     * onResume lifecycler
     */
    public void onResume(int scrollState);

    /**
     * onStop lifecycler
     */
    public void onStop();

    /**
     * mode is passed to the dispatcher without any range check here.
     */
    public void onThemeChanged(int mode);

    /**
     * Render and update all templates.
     */
    public void refreshAll();

    /**
     * Set config info which in mainly describe whether to need to show some cells or specific view
     */
    public void setConfigInfo(TransformerConfigInfo configInfo);

    /**
     * JobManager Setter
     */
    public void setJobManager(TransformerJobManager jobManager);

    /**
     * RefreshManager Setter
     */
    public void setRefreshManager(TransformerRefreshManager refreshManager);

    /**
     * RenderModel Setter
     */
    public void setRenderModel(TransformerTemplateToRenderModel renderModel);

    /**
     * Implementations forward the value only and keep no copy of their own.
     */
    public void setScrollState(int mScrollState);

    /**
     * The LinearLayout and ScrollView adapters forward this listener with no null guard of their
     * own.
     */
    public void setTemplateDispatcherListener(TransformerExpandableDispatcher.DispatcherListener dispatcherListener);

    /**
     * Counterpart of hidePopupView, keyed by the same templateId.
     */
    public void showPopupView(String templateId);
}
