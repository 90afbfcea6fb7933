package com.alipay.bis.common.service.facade.gw.model.common;

import java.util.List;
import java.util.Map;

/** The JSON models of the bio gateway's behaviour log (field names are the upload keys). */
public class BisJson {

    /** How the capture was called, when, and which try. */
    public static class BisBehavCommon {
        public String invtp;
        public String tm;
        public String retry;

        public void setInvtp(String invtp) {
            this.invtp = invtp;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setRetry(String retry) {
            this.retry = retry;
        }
    }

    /** The client: system, its version, the phone model and the client version. */
    public static class BisClientInfo {
        public String os;
        public String osVer;
        public String model;
        public String clientVer;

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setClientVer(String clientVer) {
            this.clientVer = clientVer;
        }
    }

    /** Who and what the capture is for: device, user, verification and sample mode. */
    public static class BisBehavToken {
        public String apdid;
        public String apdidToken;
        public String appid;
        public String behid;
        public int sampleMode;
        public String token;
        public int type;
        public String uid;
        public String verifyid;
        public String bizid;
        public String vtoken;

        public void setApdid(String apdid) {
            this.apdid = apdid;
        }

        public void setApdidToken(String apdidToken) {
            this.apdidToken = apdidToken;
        }

        public void setBehid(String behid) {
            this.behid = behid;
        }

        public void setSampleMode(int sampleMode) {
            this.sampleMode = sampleMode;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVerifyid(String verifyid) {
            this.verifyid = verifyid;
        }

        public void setBizid(String bizid) {
            this.bizid = bizid;
        }

        public void setVtoken(String vtoken) {
            this.vtoken = vtoken;
        }
    }

    /** One capture step: its name, duration, index, extra info and quality. */
    public static class BisBehavTask {
        public String name;
        public int dur;
        public String idx;
        public String extInfo;
        public int quality;
    }

    /** A region of a captured picture (the face on a card): its corner and size in pixels. */
    public static class Region {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /** The behaviour log of one capture. */
    public static class BisBehavLog {
        public BisBehavCommon behavCommon;
        public List<BisBehavTask> behavTask;
        public BisBehavToken behavToken;
        public BisClientInfo clientInfo;
        public Map<String, String> extAttr;

        public void setBehavCommon(BisBehavCommon behavCommon) {
            this.behavCommon = behavCommon;
        }

        public List<BisBehavTask> getBehavTask() {
            return behavTask;
        }

        public void setBehavTask(List<BisBehavTask> behavTask) {
            this.behavTask = behavTask;
        }

        public void setBehavToken(BisBehavToken behavToken) {
            this.behavToken = behavToken;
        }

        public void setClientInfo(BisClientInfo clientInfo) {
            this.clientInfo = clientInfo;
        }
    }
}
