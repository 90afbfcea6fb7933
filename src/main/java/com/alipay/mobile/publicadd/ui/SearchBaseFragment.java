package com.alipay.mobile.publicadd.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.mobile.commonui.widget.APFlowTipView;

/**
 * The base of the account search result pages: the views every result page binds (the network
 * error tip, the result list and the no-result tip) and the page's prompts, a one-button alert
 * and a short toast on the page's activity.
 */
public class SearchBaseFragment extends Fragment {

    protected APFlowTipView netErrorView;
    protected ListView listView;
    protected APFlowTipView notFoundView;

    /** Shows an alert with one button; nothing shows once the page has left its activity. */
    public void alert(String title, String msg, String positive,
                      DialogInterface.OnClickListener positiveListener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, positiveListener).show();
    }

    /** Shows a short toast; nothing shows once the page has left its activity. */
    public void toast(String msg) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
