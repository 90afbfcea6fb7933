/*
 * Registers the face module's entry points with the BioMetaInfo base when constructed. Six
 * application descriptors, each with bio type 100 and a distinct bio action, map an action to
 * activity class names. Three service descriptors map a service interface name to an implementing
 * class. All the work happens in the constructor: each descriptor is filled and then passed to
 * addApplication or addExtService, in the order written.
 */
package com.alipay.mobile.security.bio.bean;

import com.alipay.mobile.security.bio.config.BisSdkModuleEnum;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceDescription;
import com.alipay.mobile.security.faceauth.FaceRpcService;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.circle.ui.LoginCircleActivity;
import com.alipay.mobile.security.faceauth.circle.ui.SampleCircleActivity;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.extservice.RecordExtServiceImpl;
import com.alipay.mobile.security.faceauth.service.impl.FaceRpcServiceImpl;
import com.alipay.mobile.security.faceauth.service.impl.FaceServiceImplExt;
import com.alipay.mobile.security.faceauth.ui.bank.FaceDetectExtActivity;
import com.alipay.mobile.security.faceauth.ui.bank.LoginWebNavigationActivity;
import com.alipay.mobile.security.faceauth.ui.bank.WebNavigationActivity;
import com.alipay.mobile.security.faceauth.ui.uniform.FaceLoginActivity;
import com.alipay.mobile.security.faceauth.ui.uniform.FaceSampleActivity;

public class FaceMetaInfo extends BioMetaInfo {

    public FaceMetaInfo() {

        // Only this entry and the action 991 entry carry a product ID, taken from the module enum.
        BioAppDescription desc100_1905300010 = new BioAppDescription();
        desc100_1905300010.setBioType(100);
        desc100_1905300010.setBioAction(-302);
        desc100_1905300010.setProductID(BisSdkModuleEnum.SME_FACE_DUCKEGG.getProductID());
        desc100_1905300010.setAppName(WebNavigationActivity.class.getName());
        desc100_1905300010
                .setAppInterfaceName(WebNavigationActivity.class.getName());
        addApplication(desc100_1905300010);
        
        
        // Same bio type as above but with its own action; the app and interface names are both the
        // login web navigation activity.
        BioAppDescription desc100_100000 = new BioAppDescription();
        desc100_100000.setBioType(100);
        desc100_100000.setBioAction(-303);
        desc100_100000.setAppName(LoginWebNavigationActivity.class.getName());
        desc100_100000.setAppInterfaceName(LoginWebNavigationActivity.class.getName());
        addApplication(desc100_100000);
        

        BioAppDescription desc100_100001 = new BioAppDescription();
        desc100_100001.setBioType(100);
        desc100_100001.setBioAction(302);
        // Unlike the other entries, the app name and interface name here are different classes:
        // FaceDetectExtActivity is the app and FaceSampleActivity the interface.
        desc100_100001.setAppName(FaceDetectExtActivity.class.getName());
        desc100_100001.setAppInterfaceName(FaceSampleActivity.class.getName());
        addApplication(desc100_100001);

        BioAppDescription desc100_100002 = new BioAppDescription();
        desc100_100002.setBioType(100);
        desc100_100002.setBioAction(303);
        desc100_100002.setAppName(FaceLoginActivity.class.getName());
        desc100_100002.setAppInterfaceName(FaceLoginActivity.class.getName());
        addApplication(desc100_100002);
        
        
        // Service descriptors hold a Class object rather than a name, paired with the interface
        // name it is registered under.
        BioServiceDescription recordExtDesc = new BioServiceDescription();
		recordExtDesc.setClazz(RecordExtServiceImpl.class);
		recordExtDesc.setInterfaceName(RecordExtService.class.getName());
		addExtService(recordExtDesc);

        BioServiceDescription demoServiceDesc = new BioServiceDescription();
        demoServiceDesc.setClazz(FaceServiceImplExt.class);
        demoServiceDesc.setInterfaceName(FaceService.class.getName());
        addExtService(demoServiceDesc);
        // These two entries are written after addExtService, into the map that getExtMetaInfo
        // returns on the same descriptor object. They are keyed fppVer and fVer and hold the
        // FaceConstant strings as read at construction time.
        demoServiceDesc.getExtMetaInfo().put("fppVer",
                FaceConstant.FaceSDK_Version);
        demoServiceDesc.getExtMetaInfo().put("fVer",
                FaceConstant.ClientVersion);

        // The second entry with a product ID, using the SME_FACE_CHERRY module, for the circle
        // sampling activity.
        BioAppDescription desc100_100300 = new BioAppDescription();
        desc100_100300.setBioType(100);
        desc100_100300.setBioAction(991);
        desc100_100300.setProductID(BisSdkModuleEnum.SME_FACE_CHERRY.getProductID());
        desc100_100300.setAppName(SampleCircleActivity.class.getName());
        desc100_100300.setAppInterfaceName(SampleCircleActivity.class.getName());
        addApplication(desc100_100300);

        BioAppDescription desc100_100301 = new BioAppDescription();
        desc100_100301.setBioType(100);
        desc100_100301.setBioAction(992);
        desc100_100301.setAppName(LoginCircleActivity.class.getName());
        desc100_100301.setAppInterfaceName(LoginCircleActivity.class.getName());
        addApplication(desc100_100301);
        
        // Third service descriptor, binding the face RPC interface name to its implementation
        // class.
        BioServiceDescription demoServiceDesc2 = new BioServiceDescription();
        demoServiceDesc2.setClazz(FaceRpcServiceImpl.class);
        demoServiceDesc2.setInterfaceName(FaceRpcService.class.getName());
        addExtService(demoServiceDesc2);
    }
}
