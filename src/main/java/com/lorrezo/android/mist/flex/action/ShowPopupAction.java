/*
 * Handles the "showPopup" action by showing a dialog built from a sub-template of the current
 * item's template model. The parameter object gives the sub-template ID under "template", the data
 * under "data" and an optional lambda under "callback". Showing happens in two steps on two
 * threads. First the display node is built on a pool thread, sized to the window in
 * density-independent units. Then a runnable posted to the UI thread renders the view, sets it as
 * the dialog's content and only then shows the dialog. Dismissing the dialog clears the built
 * item.
 */
package com.lorrezo.android.mist.flex.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.ThreadPoolUtil;
import com.lorrezo.android.mist.util.WindowUtil;

public class ShowPopupAction implements NodeAction {
    @Override
    public String name() {
        return "showPopup";
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object param) {
        MistContext context = event.context;
        // A parameter that is not a TemplateObject is ignored, so no popup is shown.
        if (param instanceof TemplateObject) {
            TemplateObject object = (TemplateObject) param;
            // The casts throw ClassCastException if "template" holds a value that is not a String
            // or "data" holds one that is not a TemplateObject.
            String templateID = (String) object.getValueAt("template");
            TemplateObject data = (TemplateObject) object.getValueAt("data");
            TemplateModel templateModel = context.item.getTemplateModel().getSubTemplate(templateID);

            Object lambdaObj = object.getValueAt("callback");
            LambdaExpressionNode callback = null;
            // A "callback" value of any other type, or no value at all, leaves callback null.
            if (lambdaObj instanceof LambdaExpressionNode) {
                callback = (LambdaExpressionNode) lambdaObj;
            }
            MistPopupDialog dialog = new MistPopupDialog(context, templateModel, data, callback);
            dialog.show();
        }
    }

    class MistPopupDialog extends Dialog implements DialogInterface.OnDismissListener {
        MistContext mMistContext;
        TemplateModel mTemplateModel;
        Object mData;
        LambdaExpressionNode mCallback;
        MistItem mMistItem;

        public MistPopupDialog(MistContext context, TemplateModel templateModel, Object object, LambdaExpressionNode callback) {
            // Uses a translucent theme with no title bar, on the Android context held by the
            // MistContext.
            super(context.context, android.R.style.Theme_Translucent_NoTitleBar);
            mMistContext = context;
            mTemplateModel = templateModel;
            mData = object;
            mCallback = callback;
            // The dialog listens to its own dismissal so that it can release the built item.
            setOnDismissListener(this);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // mMistItem is set only after the background build finishes, so dismissing the dialog
            // before then clears nothing.
            if (mMistItem != null) {
                mMistItem.clear();
            }
        }

        @Override
        public void show() {
            // The same nanosecond token is passed to buildDisplayNode and later to
            // renderConvertView for this showing.
            final long token = System.nanoTime();
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                    MistItem item = new MistItem(getContext(), mTemplateModel.getEnv(), mTemplateModel, mData);
                    item.setDialogInterface(MistPopupDialog.this);
                    // Window pixels are divided by density to get dp. For example, 1080 px wide at
                    // density 3.0 gives a width of 360.
                    item.buildDisplayNode(WindowUtil.getWindowWidth(getContext()) / metrics.density, WindowUtil.getWindowHeight(getContext()) / metrics.density, token);
                    mMistItem = item;
                    // This override never calls Dialog.show() itself; the posted runnable calls
                    // showDialog after the view is attached.
                    mMistContext.runOnUiThread(new RenderViewRunnable(MistPopupDialog.this, item, token));
                }
            });
        }

        /**
         * Goes straight to Dialog.show(), skipping the overridden show(), which would start
         * another build.
         */
        public void showDialog() {
            super.show();
        }
    }

    /**
     * Runs on the UI thread: it renders the built item into a view, installs that view as the
     * dialog content and shows the dialog.
     */
    class RenderViewRunnable implements Runnable {
        MistPopupDialog dialog;
        MistItem mistItem;
        long token;

        RenderViewRunnable(MistPopupDialog dialog, MistItem mistItem, long token) {
            this.dialog = dialog;
            this.mistItem = mistItem;
            this.token = token;
        }

        @Override
        public void run() {
            View view = mistItem.renderConvertView(dialog.getContext(), token);
            // Copies the rendered view's own layout params, so renderConvertView must return a
            // view whose layout params are set.
            dialog.setContentView(view, new ViewGroup.LayoutParams(view.getLayoutParams()));
            dialog.showDialog();
        }
    }
}
