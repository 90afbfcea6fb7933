/*
 * Builds the text for the face-verification alert dialogs. Each field comes from the remote
 * face-tips config when that value is non-empty; otherwise it comes from a localized resource
 * string. The constructor captures the service manager, the remote config and the bio context's
 * resources. getAlertMessage then switches on the alert type, and several types share one tips
 * block. The private TO helper picks between the remote and local values. Only the
 * camera-permission case goes further: it looks up the application label and formats it into the
 * message.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleMode;

/**
 * ALERT内容生成工具类
 * 
 */
public class AlertMessageHelper {
    /**
     * Supplies the bio application context, used both for resources and for the application-name
     * lookup in the camera-permission alert.
     */
    BioServiceManager bioServiceManager;
    /**
     * Resolved once in the constructor and reused for every fallback string, so it reflects the
     * context's configuration at construction time.
     */
    Resources resources;
    /**
     * Source of the remote tips. Every switch case calls getFaceTips() and then an alert getter on
     * it with no null checks, so the config must provide the tips block for each type requested.
     */
    FaceRemoteConfig faceRemoteConfig;
    
    /**
     * Both arguments are stored by reference. A later change to the same FaceRemoteConfig object
     * shows up in subsequent getAlertMessage calls.
     */
    public AlertMessageHelper(BioServiceManager bioServiceManager, FaceRemoteConfig faceRemoteConfig) {
        this.bioServiceManager = bioServiceManager;
        this.faceRemoteConfig = faceRemoteConfig;
        // Resources are read once from the bio application context, so the constructor needs a
        // non-null bioServiceManager with a context.
        this.resources = bioServiceManager.getBioApplicationContext().getResources();
    }
    
    /**
     * 返回appName
     * 
     * @param ctx
     * @return 应用名称
     */
    private static String getAppName(Context ctx) {
        // A null context yields an empty name, which the camera alert then formats into its
        // message.
        if (ctx == null) {
            return "";
        }
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = ctx.getPackageManager();
            // Flag 0 requests no extra metadata; only the label is needed from the
            // ApplicationInfo.
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // getApplicationLabel returns a CharSequence, which the cast turns into the String that
        // callers format into the alert text.
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
    
    /**
     * Returns newValue when value is null or empty, so remote config text always wins over the
     * local resource unless it is blank, e.g. TO("", "OK") gives "OK".
     */
    private static String TO(String value, String newValue){
    	// Null and empty are treated alike, so a remote field explicitly set to "" still falls
    	// back. A non-blank value is returned unchanged, e.g. TO("Retry", "X") gives "Retry".
    	if(StringUtil.isNullorEmpty(value)) {
    		return newValue;
    	}else {
    		return value;
    	}
    }
    
    /**
     * 获取ALERT信息 根据类型
     * 
     * @param type ALERT类型
     * @param mode 场景
     * @return ALERT信息
     */
    public AlertMessage getAlertMessage(AlertType type, FaceCircleMode mode) {
        // Each case fills only the fields its dialog uses; the rest keep their null defaults.
        AlertMessage message = new AlertMessage();
        // Types are grouped by the remote tips block they read: unsupported, limit, timeout, fail,
        // interrupt, network error, system version, exit and system error. Cases in a group differ
        // only in the type constant. Where a case sets no negative text, that button has no label.
        switch (type) {
            case ALERT_NO_PERMISSION_OF_CAMERA: {
                // Title, left button and right button follow the usual remote-or-local rule. Only
                // the message needs the extra formatting step below.
                message.setMsg1(TO(faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getTitle(),
            			resources.getString(R.string.face_detect_camera_unconnect_title)));
                // The label is fetched before the message branch because both the formatted remote
                // text and the local fallback take it as their single argument.
                String appName = getAppName(bioServiceManager.getBioApplicationContext());
                // The remote message may hold a format placeholder that receives the application
                // name.
                String msg2 = faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getMessage();
                // A missing remote message goes straight to the local string, which takes the
                // application name as its format argument.
                if(StringUtil.isNullorEmpty(msg2)) {
                	msg2 = resources.getString(R.string.face_detect_camera_unconnect_text, appName);
            	}else{
            		try{
            			// A remote pattern that does not match the argument throws; the local
            			// resource text is used instead so the dialog still has a message.
            			msg2 = String.format(msg2, appName);
            		}catch (Exception e) {
            			BioLog.e(e);
            			msg2 = resources.getString(R.string.face_detect_camera_unconnect_text, appName);
            		}
            	}
                message.setMsg2(msg2);
                // The left button maps to the negative action and the right button to the positive
                // action, the same pairing used in every other case.
                message.setNegative(TO(faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getLeftButtonText(), 
                		resources.getString(R.string.face_detect_dialog_btn_exit)));
                message.setPositive(TO(faceRemoteConfig.getFaceTips().getCameraNoPermissionAlert().getRightButtonText(), 
                		resources.getString(R.string.face_detect_camera_unconnect_ok_text)));
            }
                break;
            case ALERT_NO_FRONT_CAMERA:{
            	// With no remote title, the local unsupported text becomes the title line. Only a
            	// positive button is filled here.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_unsurpport_msg)));
            	// An empty fallback leaves the second line blank instead of pulling in local text.
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getMessage(), ""));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_ok)));
            }
            	break;
            // Both max-fail types share the limit alert text and show only a positive button.
            case ALERT_FACE_MAX_FAIL:
            case ALERT_FACE_LOGIN_MAX_FAIL:{
            	// Shares one limit-alert block with the remote command failure cases further down,
            	// so a remote change to it alters all four types at once.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getLimitAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_face_operation_error_text)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getLimitAlert().getMessage(), ""));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getLimitAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_ok)));
            }
            	break;
            case ALERT_TIMEOUT:{
            	// Trace: a remote timeout alert with title "" and a null left button gives the
            	// local timeout-error title and the local exit button text. A non-empty remote
            	// message and right button are kept as given.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getTimeoutAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_timeout_error)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getTimeoutAlert().getMessage(), 
            			resources.getString(R.string.face_detect_dialog_pose_msg)));
            	message.setNegative(TO(faceRemoteConfig.getFaceTips().getTimeoutAlert().getLeftButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_exit)));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getTimeoutAlert().getRightButtonText(), 
            			resources.getString(R.string.loginment_dialog_btn_retry)));
            }
            	break;
            // Remote command failures reuse the same limit alert config as the max-fail cases.
            case ALERT_REMOTE_COMMAND_FAIL:
            case ALERT_REMOTE_COMMAND_LOGIN_FAIL:{
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getLimitAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_face_operation_error_text)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getLimitAlert().getMessage(), ""));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getLimitAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_ok)));
            }
            	break;
            // Plain failures and remote retry requests share the fail alert with both exit and
            // retry buttons.
            case ALERT_FACE_FAIL:
            case ALERT_FACE_LOGIN_FAIL:
            case ALERT_REMOTE_COMMAND_RETRY:
            case ALERT_REMOTE_COMMAND_LOGIN_RETRY:{
            	// These four types resolve to identical text, so a caller can tell them apart only
            	// by the type it passed in.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getFailAlert().getTitle(), 
            			resources.getString(R.string.face_detect_nav_msg_verify_text)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getFailAlert().getMessage(), 
            			resources.getString(R.string.face_detect_dialog_pose_msg)));
            	message.setNegative(TO(faceRemoteConfig.getFaceTips().getFailAlert().getLeftButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_exit)));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getFailAlert().getRightButtonText(), 
            			resources.getString(R.string.loginment_dialog_btn_retry)));
            }
            	break;
            case ALERT_INTERRUPT_RESUME: {
            	// Same exit and retry button layout as the timeout and fail alerts, but the second
            	// line defaults to empty rather than to the local pose message.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getInterruptAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_interrupt_error)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getInterruptAlert().getMessage(), ""));
            	message.setNegative(TO(faceRemoteConfig.getFaceTips().getInterruptAlert().getLeftButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_exit)));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getInterruptAlert().getRightButtonText(), 
            			resources.getString(R.string.loginment_dialog_btn_retry)));
            }
                break;
            case ALERT_REMOTE_NETWORK_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR:
            case ALERT_REMOTE_NETWORK_TIMEOUT_ERROR:{
            	// The plain and login network variants and both timeout variants all use the
            	// network error alert, with exit and retry buttons.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_network_error)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getMessage(), ""));
            	message.setNegative(TO(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getLeftButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_exit)));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getNetworkErrorAlert().getRightButtonText(), 
            			resources.getString(R.string.loginment_dialog_btn_retry)));
            }
            	break;
            case ALERT_ANDROID_VERSION_LOW:{
            	// One of the cases whose second line has a local fallback, so the dialog shows two
            	// lines of text even when the remote config leaves both empty.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getSystemVersionErrorAlert().getTitle(), 
            			resources.getString(R.string.loginment_dialog_error_version_msg)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getSystemVersionErrorAlert().getMessage(), 
            			resources.getString(R.string.loginment_dialog_error_version_msg2)));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getSystemVersionErrorAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_ok)));
            }
            	break;
            // Shares the unsupported alert with ALERT_NO_FRONT_CAMERA, so both show identical
            // text.
            case ALERT_UNSUPPORTED_CPU: {
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_unsurpport_msg)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getMessage(), ""));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getUnsurpportAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_ok)));
            }
            	break;
            case ALERT_BACK: {
            	// The back alert uses cancel and confirm labels instead of exit and retry. Its
            	// local fallbacks fill all four fields.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getExitAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_close_title)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getExitAlert().getMessage(), 
            			resources.getString(R.string.face_detect_dialog_close_msg)));
            	message.setNegative(TO(faceRemoteConfig.getFaceTips().getExitAlert().getLeftButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_cancle)));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getExitAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_sure)));
            }
                break;
            case ALERT_INIT_CAMERA_ERROR:
            case ALERT_SYSTEM_ERROR: {
            	// Camera initialization errors reuse the system error text, whose local title is
            	// the algorithm-init error string. Only an OK button is set.
            	message.setMsg1(TO(faceRemoteConfig.getFaceTips().getSystemErrorAlert().getTitle(), 
            			resources.getString(R.string.face_detect_dialog_algorithm_init_error)));
            	message.setMsg2(TO(faceRemoteConfig.getFaceTips().getSystemErrorAlert().getMessage(), ""));
            	message.setPositive(TO(faceRemoteConfig.getFaceTips().getSystemErrorAlert().getRightButtonText(), 
            			resources.getString(R.string.face_detect_dialog_btn_ok)));
            }
            break;
        // Unlisted types return a message whose fields are all null and showIcon is false.
        default:
            break;
        }
        
        // A new AlertMessage is built on every call, so callers may keep or modify the result
        // without affecting later calls.
        return message;
    }

}
