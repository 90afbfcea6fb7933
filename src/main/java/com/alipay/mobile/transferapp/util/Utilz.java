/*
 * Shared helpers for the transfer screens: dp-to-pixel conversion, styled receiver-name text, a
 * one-button alert posted to the UI thread, window setup by API level, and hand-off of work to the
 * framework's background executor. reportEdgeUserAction builds on executeInBackground. Both look
 * up services from LauncherApplicationAgent's micro application context, so that context must
 * already be set up. VerifyNameDialog uses dpToPx for its box sizes.
 */
package com.alipay.mobile.transferapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.edge.EdgeRiskService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.view.CenterImageSpan;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.transfer.utils.TransferLog;

import java.util.Map;

public class Utilz {

	
	static final String TAG = Utilz.class.getSimpleName();
	
	/**
	 * Uses the application context's density, not a caller's, and rounds to the nearest pixel by
	 * adding 0.5 before truncating; e.g. 18 dp at density 2.75 gives 49.5 + 0.5 = 50.
	 */
	public static int dpToPx(int dp) {
		float density = LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5);
	}
	
	/**
	 * Chooses the format from userNameFlag. "0" with a real name gives "pre（suffix）" plus a
	 * verified icon. "0" without a real name, and "1", give the plain form. "2" gives the prefix
	 * plus a not-verified icon. "3" gives the bracketed suffix in the warning color. Any other
	 * flag returns userName, or "" when userName is null.
	 */
	public static CharSequence buildUserNameText(Context context, QueryReceiverInfoResp receiver) {
		// A null receiver yields "", and a null flag yields userName or "".
		if (receiver == null || receiver.userNameFlag == null) {
      return receiver != null && receiver.userName != null ? receiver.userName : "";
		}

		String userNameFlag = receiver.userNameFlag;
		if (TextUtils.isEmpty(userNameFlag)) {
			return receiver.userName != null ? receiver.userName : "";
		}
		if (userNameFlag.equalsIgnoreCase("0")) {
			// 已实名用户
			if (!TextUtils.isEmpty(receiver.userRealName)) {
				int color = context.getResources().getColor(R.color.TextColorBlack);

				final String verifiedNameSuffix = context.getString(R.string.verify_name);
				final String decoratingVerifiedNameSuffix = "[" + verifiedNameSuffix + "]";
				
				// The bracketed suffix text is covered by the icon span below; e.g. prefix "Li"
				// and suffix "*Ming" put the icon from offset 9 to the end.
				SpannableString retset = new SpannableString(receiver.userNamePre + "（" + receiver.userNameSuffix  + "）" + decoratingVerifiedNameSuffix);
				// Flags 0, 2 and 3 call userNamePre.length(), so userNamePre must be non-null on
				// those paths.
				retset.setSpan(new ForegroundColorSpan(color), 0, receiver.userNamePre.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				retset.setSpan(new ForegroundColorSpan(color), receiver.userNamePre.length(), retset.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				
				// verified account icon
				
        retset.setSpan(new CenterImageSpan(context, R.drawable.tf_account_verify),
            (receiver.userNamePre + "（" + receiver.userNameSuffix  + "）").length(),
            (receiver.userNamePre + "（" + receiver.userNameSuffix  + "）" + decoratingVerifiedNameSuffix).length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				return retset;
			} else {
				return buildPlainUserName(context, receiver);
			}
		} else if (userNameFlag.equalsIgnoreCase("1")){
			return buildPlainUserName(context, receiver);
		} else if (userNameFlag.equalsIgnoreCase("2")){
			// 未实名
			int color = context.getResources().getColor(R.color.TextColorBlack);
			int warningColor = context.getResources().getColor(R.color.tf_to_account_accoutn_color);
			
			// The icon span starts after the space and covers "[ICON1]"; e.g. prefix "Li" gives
			// offsets 3 to 10.
			SpannableString retset = new SpannableString(receiver.userNamePre + " [ICON1]");
			retset.setSpan(new ForegroundColorSpan(color), 0, receiver.userNamePre.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			retset.setSpan(new CenterImageSpan(context, R.drawable.tf_account_not_auth), (receiver.userNamePre 
					+ " ").length(), (receiver.userNamePre + " [ICON1]").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The warning color covers only the last character, which the icon span also covers.
			retset.setSpan(new ForegroundColorSpan(warningColor), retset.length()-1, retset.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			return retset;
		} else if (userNameFlag.equalsIgnoreCase("3")) {
			int color = context.getResources().getColor(R.color.TextColorBlack);
			int warningColor = context.getResources().getColor(R.color.tf_to_account_accoutn_color);
			
			SpannableString retset = new SpannableString(receiver.userNamePre+"（"+receiver.userNameSuffix + "）");
			retset.setSpan(new ForegroundColorSpan(color), 0, receiver.userNamePre.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// The brackets and suffix take the warning color; e.g. prefix "Li" colors from offset
			// 2 to the end.
			retset.setSpan(new ForegroundColorSpan(warningColor), receiver.userNamePre.length(), retset.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			return retset;
		}
		return receiver.userName != null ? receiver.userName : "";
	}
	
	private static CharSequence buildPlainUserName(Context context, QueryReceiverInfoResp receiver){
		int color = context.getResources().getColor(R.color.TextColorBlack);
		SpannableString retset = new SpannableString(receiver.userNamePre + "（" + receiver.userNameSuffix
				+ "）");
		retset.setSpan(new ForegroundColorSpan(color), 0, retset.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return retset;
	}

	public static void showAlertDialog(final Activity activity, final String message) {
		// Returns early when the activity is already finishing. The check is repeated inside the
		// runnable because the activity may finish before the posted code runs.
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity == null || activity.isFinishing()) return;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message);

				// The empty listener still closes the dialog, because AlertDialog dismisses itself
				// on a button click.
				builder.setPositiveButton(activity.getString(R.string.i18n_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				AlertDialog dialog = builder.create();
				// Outside touches do not close it, but the back key still can, because
				// setCancelable is not called.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}
	
	public static void setWindowSecure(final Window window) {
		// On every API level except KitKat the window gets FLAG_HARDWARE_ACCELERATED. On KitKat
		// only the pixel format is set, to RGBA_8888.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
			window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		} else {
			window.setFormat(PixelFormat.RGBA_8888);
		}
	}
	
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}
	
	/**
	 * execute background task
	 */
	public static void executeInBackground(Runnable runnable) {
		try{
			// The service lookup and the task submission both sit inside the try. If either fails,
			// the error is logged and the runnable never runs. Exceptions thrown later by the
			// runnable itself fall outside this block.
			TaskScheduleService service = (TaskScheduleService) (LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext()).findServiceByInterface(TaskScheduleService.class.getName());
			service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
		}catch (Exception e) {
			TransferLog.logError("execute background task failed :"+e);
		}
		
	}
	
	/**
	 * Reports unless the config switch reads "off" in any letter case, so a null value leaves
	 * reporting on. The map is read later, on the background thread, under the "transfer" type.
	 */
	public static void reportEdgeUserAction(final Map<String, String> data) {
		// report edge data
		String switchValue = ConfigManager.getConfig("TRANSFER_EDGE_SWITCH");
		if (!"off".equalsIgnoreCase(switchValue)) {
			Utilz.executeInBackground(new Runnable(){
				@Override
				public void run() {
					EdgeRiskService edgeRiskService = (EdgeRiskService) (LauncherApplicationAgent.getInstance().getMicroApplicationContext()).findServiceByInterface(
    								EdgeRiskService.class.getName());
					edgeRiskService.postUserAction("transfer", data);
				}});
		}
		
	}
}
