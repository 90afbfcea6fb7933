package com.alipay.mobile.alipassapp.biz.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;
import com.alipay.kabaoprod.core.model.model.PassInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pass as the pass screens show it, made from the RPC's PassInfo: the JSON strings of the
 * fields, operations, app and file info are parsed here into typed objects.
 */
public class AlipassInfo implements Serializable {

    private AliPassBaseInfo passBaseInfo;
    private List<EinfoFields> primaryFields;
    private List<EinfoFields> secondaryFields;
    private List<EinfoFields> auxiliaryFields;
    private List<EinfoFields> backFields;
    public List<EinfoFields> customFields;
    private List<Operation> operations;
    private String originalOperations;
    private AppInfo appInfo;
    private FileInfo fileInfo;
    private String shareSuport;
    private String presentSuport;
    private String remindSupport;
    private String complaintSupport;
    private String complaintUrl;
    public String complainText;
    private String trendUrl;
    private List<String> useLimitDesc;
    public boolean isSupportDelete;
    public String presentInfo;
    private String bizType;

    public AlipassInfo(PassInfo passInfo) {
        if (passInfo == null) {
            this.operations = new ArrayList<Operation>();
            return;
        }
        this.passBaseInfo = passInfo.passBaseInfo == null ? null : new AliPassBaseInfo(passInfo.passBaseInfo);
        this.primaryFields = parseList(passInfo.primaryFields, EinfoFields.class);
        this.secondaryFields = parseList(passInfo.secondaryFields, EinfoFields.class);
        this.auxiliaryFields = parseList(passInfo.auxiliaryFields, EinfoFields.class);
        this.backFields = parseList(passInfo.backFields, EinfoFields.class);
        this.customFields = parseList(passInfo.customFields, EinfoFields.class);
        this.originalOperations = passInfo.operations;
        this.operations = convertToOperation(passInfo.operations);
        this.appInfo = parseObject(passInfo.appInfo, AppInfo.class);
        this.fileInfo = parseObject(passInfo.fileInfo, FileInfo.class);
        this.shareSuport = passInfo.shareSuport;
        this.presentSuport = passInfo.presentSuport;
        this.remindSupport = passInfo.remindSupport;
        this.complaintSupport = passInfo.complaintSupport;
        this.complaintUrl = passInfo.complaintUrl;
        this.complainText = passInfo.complainText;
        this.trendUrl = passInfo.trendUrl;
        this.useLimitDesc = parseList(passInfo.useLimitDesc, String.class);
        this.isSupportDelete = passInfo.isSupportDelete;
        this.presentInfo = passInfo.presentInfo;
    }

    static <T> List<T> parseList(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AlipassInfo", e);
            return new ArrayList<T>();
        }
    }

    static <T> T parseObject(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AlipassInfo", e);
            return null;
        }
    }

    /** Parses a JSON array of operations into typed ones; unknown formats are dropped. */
    public static List<Operation> convertToOperation(String operationsJson) {
        List<Operation> result = new ArrayList<Operation>();
        if (StringUtils.isEmpty(operationsJson)) {
            return result;
        }
        try {
            JSONArray array = JSON.parseArray(operationsJson);
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                String format = item.getString("format");
                String data = item.toJSONString();
                Operation operation = null;
                if ("text".equals(format)) {
                    operation = JSON.parseObject(data, Operation.OperationText.class);
                } else if ("app".equals(format)) {
                    operation = JSON.parseObject(data, Operation.OperationApp.class);
                } else if ("img".equalsIgnoreCase(format)) {
                    operation = JSON.parseObject(data, Operation.OperationImg.class);
                } else if (isMerchantDynamicCode(format)) {
                    operation = JSON.parseObject(data, Operation.MerchantDynamicCodeOperation.class);
                } else if (isDoubleOfflineCode(format)) {
                    operation = JSON.parseObject(data, Operation.DoubleOfflineQRCode.class);
                } else if (format != null) {
                    operation = JSON.parseObject(data, Operation.OperationString.class);
                }
                if (operation != null) {
                    result.add(operation);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AlipassInfo", e);
        }
        return result;
    }

    public static boolean isDoubleOfflineCode(String format) {
        return StringUtils.equalsIgnoreCase(format, "offlinersaqrcode");
    }

    public static boolean isMerchantDynamicCode(String format) {
        return StringUtils.equalsIgnoreCase(format, "mdbarcode") || StringUtils.equalsIgnoreCase(format, "mdqrcode");
    }

    /** The code message of the merchant dynamic code operation in the operations JSON, or null. */
    public static String getMerchantDynamicCode(String operationsJson) {
        try {
            JSONArray array = JSON.parseArray(operationsJson);
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null && isMerchantDynamicCode(item.getString("format"))) {
                    return item.getString("message");
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AlipassInfo", e);
        }
        return null;
    }

    public AliPassBaseInfo getPassBaseInfo() {
        return passBaseInfo;
    }

    public List<EinfoFields> getPrimaryFields() {
        return primaryFields;
    }

    public List<EinfoFields> getSecondaryFields() {
        return secondaryFields;
    }

    public List<EinfoFields> getAuxiliaryFields() {
        return auxiliaryFields;
    }

    public List<EinfoFields> getBackFields() {
        return backFields;
    }

    public List<Operation> getOperation() {
        return operations;
    }

    public String getOriginalOperations() {
        return originalOperations;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getShareSuport() {
        return shareSuport;
    }

    public void setShareSuport(String shareSuport) {
        this.shareSuport = shareSuport;
    }

    public String getPresentSuport() {
        return presentSuport;
    }

    public void setPresentSuport(String presentSuport) {
        this.presentSuport = presentSuport;
    }

    public void setRemindSupport(String remindSupport) {
        this.remindSupport = remindSupport;
    }

    public String getComplaintSupport() {
        return complaintSupport;
    }

    public String getComplaintUrl() {
        return complaintUrl;
    }

    public String getTrendUrl() {
        return trendUrl;
    }

    public List<String> getUseLimitDesc() {
        return useLimitDesc;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /** The base facts of a pass; the display info, head fields and extras are parsed on first use. */
    public static class AliPassBaseInfo implements Serializable {
        private final PassBaseInfo info;
        private boolean parsed;
        private DisplayInfo displayInfo;
        private List<EinfoFields> headFields;
        private ExtendInfo extInfo;
        private final boolean isDemo;
        public String discountContent;
        public String displayTitle;
        public String useLimitDesc;

        public AliPassBaseInfo(PassBaseInfo info) {
            this(info, false);
        }

        /** isDemo marks a sample pass shown before the user has one of its own. */
        public AliPassBaseInfo(PassBaseInfo info, boolean isDemo) {
            this.info = info == null ? new PassBaseInfo() : info;
            this.isDemo = isDemo;
            this.discountContent = this.info.discountContent;
            this.displayTitle = this.info.displayTitle;
            this.useLimitDesc = this.info.useLimitDesc;
        }

        public boolean isDemo() {
            return isDemo;
        }

        public void CheckLazyParse() {
            if (parsed) {
                return;
            }
            parsed = true;
            displayInfo = parseObject(info.displayInfo, DisplayInfo.class);
            if (displayInfo == null) {
                displayInfo = new DisplayInfo();
            }
            headFields = parseList(info.headFields, EinfoFields.class);
            Map<String, String> extMap = info.extInfo;
            extInfo = extMap == null ? new ExtendInfo() : new ExtendInfo(extMap);
        }

        public DisplayInfo getDisplayInfo() {
            CheckLazyParse();
            return displayInfo;
        }

        public List<EinfoFields> getHeadFields() {
            CheckLazyParse();
            return headFields;
        }

        public ExtendInfo getExtInfo() {
            CheckLazyParse();
            return extInfo;
        }

        public String getPassId() { return info.passId; }
        public String getPartnerId() { return info.partnerId; }
        public String getType() { return info.type; }
        public String getStatus() { return info.status; }
        public String getPresentStatus() { return info.presentStatus; }
        public void setPresentStatus(String presentStatus) { info.presentStatus = presentStatus; }
        public String getChildType() { return info.childType; }
        public String getLogoText() { return info.logoText; }
        public String getSecondLogoText() { return info.secondLogoText; }
        public String getDiscountContent() { return discountContent; }
        public String getGmtCreate() { return info.gmtCreate; }
        public String getGmtModified() { return info.gmtModified; }
        public String getRelationId() { return info.relationId; }
        public String getSerialNumber() { return info.serialNumber; }
        public String getPresentUserName() { return info.presentUserName; }
        public String getFormatVersion() { return info.formatVersion; }

        public boolean isPresenting() {
            return "presenting".equals(info.presentStatus);
        }

        public boolean isRedPacket() {
            return StringUtils.equalsIgnoreCase(info.type, "redPacket");
        }

        public boolean isLifeCoupon() {
            return StringUtils.equalsIgnoreCase(info.type, "coupon");
        }

        public boolean isDiscount() {
            return StringUtils.equalsIgnoreCase(info.type, "discount");
        }

        public boolean isMerchantDiscount() {
            return StringUtils.equalsIgnoreCase(info.type, "mdiscount");
        }

        public boolean isNewMovie() {
            return StringUtils.equalsIgnoreCase(info.childType, "movie");
        }
    }

    /** Colours and art of a pass. */
    public static class DisplayInfo implements Serializable {
        private String logo;
        private String backgroundColor;
        private String exp;
        private String strip;

        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
        public String getExp() { return exp; }
        public void setExp(String exp) { this.exp = exp; }
        public String getStrip() { return strip; }
        public void setStrip(String strip) { this.strip = strip; }

        /** The background colour parsed, or defaultColor when it is missing or malformed. */
        public int getResolveBackgroundColor(int defaultColor) {
            if (StringUtils.isEmpty(backgroundColor)) {
                return defaultColor;
            }
            try {
                String color = backgroundColor.trim();
                if (color.startsWith("rgb(")) {
                    String[] rgb = color.substring(4, color.length() - 1).split(",");
                    return Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
                }
                return Color.parseColor(color);
            } catch (Exception e) {
                return defaultColor;
            }
        }
    }

    /** One labelled field of a pass; "more" leads to a page of further facts. */
    public static class EinfoFields implements Serializable {
        private String key;
        private String label;
        private String value;
        private String type;
        private More more;

        public EinfoFields() {
        }

        public EinfoFields(String key, String label, String value, String type) {
            this.key = key;
            this.label = label;
            this.value = value;
            this.type = type;
        }

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public More getMore() { return more; }
        public void setMore(More more) { this.more = more; }
    }

    /** A further page of a field: title, link, contents, first/second blocks and operations. */
    public static class More implements Serializable {
        private String title;
        private String url;
        public List<Content> contents;
        private First first;
        private List<Second> second;
        private List<Operation.OperationString> operation;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public List<Content> getContents() { return contents; }
        public void setContents(List<Content> contents) { this.contents = contents; }
        public First getFirst() { return first; }
        public void setFirst(First first) { this.first = first; }
        public List<Second> getSecond() { return second; }
        public void setSecond(List<Second> second) { this.second = second; }
        public List<Operation.OperationString> getOperation() { return operation; }
        public void setOperation(List<Operation.OperationString> operation) { this.operation = operation; }
    }

    public static class Content implements Serializable {
        public String label;
        public String value;
    }

    public static class First implements Serializable {
        private String icon;
        private String label;
        private String value;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }

    public static class Second implements Serializable {
        private String label;
        private List<String> list;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public List<String> getList() { return list; }
        public void setList(List<String> list) { this.list = list; }
    }

    /** Taxi support of a travel pass. */
    public static class FileInfo implements Serializable {
        private String supportTaxi;
        private String taxiSchemaUrl;

        public String getSupportTaxi() { return supportTaxi; }
        public void setSupportTaxi(String supportTaxi) { this.supportTaxi = supportTaxi; }
        public String getTaxiSchemaUrl() { return taxiSchemaUrl; }
        public void setTaxiSchemaUrl(String taxiSchemaUrl) { this.taxiSchemaUrl = taxiSchemaUrl; }
    }

    /** The merchant's app or public account a pass links to. */
    public static class AppInfo implements Serializable {
        private String label;
        private boolean needAuthorize;
        private App app;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public boolean getNeedAuthorize() { return needAuthorize; }
        public void setNeedAuthorize(boolean needAuthorize) { this.needAuthorize = needAuthorize; }
        public App getApp() { return app; }
        public void setApp(App app) { this.app = app; }
    }

    public static class App implements Serializable {
        private String targetType;
        private String publicId;
        private String android_appid;
        private String android_launch;
        private String android_download;

        public String getTargetType() { return targetType; }
        public void setTargetType(String targetType) { this.targetType = targetType; }
        public String getPublicId() { return publicId; }
        public void setPublicId(String publicId) { this.publicId = publicId; }
        public String getAndroid_appid() { return android_appid; }
        public void setAndroid_appid(String v) { this.android_appid = v; }
        public String getAndroid_launch() { return android_launch; }
        public void setAndroid_launch(String v) { this.android_launch = v; }
        public String getAndroid_download() { return android_download; }
        public void setAndroid_download(String v) { this.android_download = v; }
    }

    /** One operation of a pass: its format and the message in the shape of its format. */
    public static class Operation implements Serializable {
        private String format;
        private String altText;
        private String messageEncoding;

        public String getFormat() { return format; }
        public void setFormat(String format) { this.format = format; }
        public String getAltText() { return altText; }
        public void setAltText(String altText) { this.altText = altText; }
        public String getMessageEncoding() { return messageEncoding; }
        public void setMessageEncoding(String messageEncoding) { this.messageEncoding = messageEncoding; }

        public static class OperationString extends Operation {
            private String message;

            public OperationString() {
            }

            /** An operation made on the page, e.g. the stamp a 1.0 pass without operations gets. */
            public OperationString(String altText, String format, String messageEncoding, String message) {
                setAltText(altText);
                setFormat(format);
                setMessageEncoding(messageEncoding);
                this.message = message;
            }

            public String getMessage() { return message; }
            public void setMessage(String message) { this.message = message; }
        }

        public static class OperationImg extends Operation {
            private MessageImg message;

            public MessageImg getMessage() { return message; }
            public void setMessage(MessageImg message) { this.message = message; }

            public static class MessageImg implements Serializable {
                private String img;

                public String getImg() { return img; }
                public void setImg(String img) { this.img = img; }
            }
        }

        public static class OperationText extends Operation {
            private List<MessageText> message;

            public List<MessageText> getMessage() { return message; }
            public void setMessage(List<MessageText> message) { this.message = message; }

            public static class MessageText implements Serializable {
                private String label;
                private String value;

                public String getLabel() { return label; }
                public void setLabel(String label) { this.label = label; }
                public String getValue() { return value; }
                public void setValue(String value) { this.value = value; }
            }
        }

        public static class OperationApp extends Operation {
            private MessageApp message;

            public MessageApp getMessage() { return message; }
            public void setMessage(MessageApp message) { this.message = message; }

            public static class MessageApp implements Serializable {
                private String android_appid;
                private String android_launch;
                private String android_download;

                public String getAndroid_appid() { return android_appid; }
                public void setAndroid_appid(String v) { this.android_appid = v; }
                public String getAndroid_launch() { return android_launch; }
                public void setAndroid_launch(String v) { this.android_launch = v; }
                public String getAndroid_download() { return android_download; }
                public void setAndroid_download(String v) { this.android_download = v; }
            }
        }

        /** A code the merchant makes afresh each time it is shown. */
        public static class MerchantDynamicCodeOperation extends OperationString {
        }

        /** A QR code made offline from an encrypted seed. */
        public static class DoubleOfflineQRCode extends Operation {
            private Object message;

            public Object getMessage() { return message; }
            public void setMessage(Object message) { this.message = message; }

            /** The code to make for the operation: its format, alt text and seed (as given). */
            public static com.alipay.mobile.alipassapp.biz.model.CodeInfo covert(
                    com.alipay.kabaoprod.biz.mwallet.pass.model.Operation operation) {
                com.alipay.mobile.alipassapp.biz.model.CodeInfo info = new com.alipay.mobile.alipassapp.biz.model.CodeInfo();
                info.format = operation.format;
                info.altText = operation.altText;
                info.codeText = operation.altText;
                info.code = operation.message;
                return info;
            }
        }
    }
}
