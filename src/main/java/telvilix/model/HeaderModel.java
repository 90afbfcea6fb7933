package telvilix.model;

/**
 * The header row of the pass detail: the voucher's face (logo, title, brand, items, colour), its buttons and operations, and the share state when the pass came from a friend.
 */
public class HeaderModel {
    private String passId;
    private int bgColor;
    private String logo;
    private String title;
    private String brandName;
    private String itemNameA;
    private String itemNameB;
    private String itemNameC;
    private String itemUtil;
    private String type;
    private String instanceBtnDesc;
    private String instanceBtnLoadingDesc;
    private String salesDesc;
    private boolean btnStatus;
    private boolean autoObtain;
    private boolean hasUnUsed;
    private String operations;
    private String secondOperations;
    private String shareHeaderImg;
    private String shareNickName;
    private String shareUserId;
    private String isPassShare;
    private String shareNickNameText;
    private String shareCancel;
    private String presentDesc;
    private String minus;
    private String minusUrl;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getItemNameA() {
        return itemNameA;
    }

    public void setItemNameA(String itemNameA) {
        this.itemNameA = itemNameA;
    }

    public String getItemNameB() {
        return itemNameB;
    }

    public void setItemNameB(String itemNameB) {
        this.itemNameB = itemNameB;
    }

    public String getItemNameC() {
        return itemNameC;
    }

    public void setItemNameC(String itemNameC) {
        this.itemNameC = itemNameC;
    }

    public String getItemUtil() {
        return itemUtil;
    }

    public void setItemUtil(String itemUtil) {
        this.itemUtil = itemUtil;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInstanceBtnDesc() {
        return instanceBtnDesc;
    }

    public void setInstanceBtnDesc(String instanceBtnDesc) {
        this.instanceBtnDesc = instanceBtnDesc;
    }

    public String getInstanceBtnLoadingDesc() {
        return instanceBtnLoadingDesc;
    }

    public void setInstanceBtnLoadingDesc(String instanceBtnLoadingDesc) {
        this.instanceBtnLoadingDesc = instanceBtnLoadingDesc;
    }

    public String getSalesDesc() {
        return salesDesc;
    }

    public void setSalesDesc(String salesDesc) {
        this.salesDesc = salesDesc;
    }

    public boolean isBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(boolean btnStatus) {
        this.btnStatus = btnStatus;
    }

    public boolean isAutoObtain() {
        return autoObtain;
    }

    public void setAutoObtain(boolean autoObtain) {
        this.autoObtain = autoObtain;
    }

    public boolean isHasUnUsed() {
        return hasUnUsed;
    }

    public void setHasUnUsed(boolean hasUnUsed) {
        this.hasUnUsed = hasUnUsed;
    }

    public String getOperations() {
        return operations;
    }

    public void setOperations(String operations) {
        this.operations = operations;
    }

    public String getSecondOperations() {
        return secondOperations;
    }

    public void setSecondOperations(String secondOperations) {
        this.secondOperations = secondOperations;
    }

    public String getShareHeaderImg() {
        return shareHeaderImg;
    }

    public void setShareHeaderImg(String shareHeaderImg) {
        this.shareHeaderImg = shareHeaderImg;
    }

    public String getShareNickName() {
        return shareNickName;
    }

    public void setShareNickName(String shareNickName) {
        this.shareNickName = shareNickName;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getIsPassShare() {
        return isPassShare;
    }

    public void setIsPassShare(String isPassShare) {
        this.isPassShare = isPassShare;
    }

    public String getShareNickNameText() {
        return shareNickNameText;
    }

    public void setShareNickNameText(String shareNickNameText) {
        this.shareNickNameText = shareNickNameText;
    }

    public String getShareCancel() {
        return shareCancel;
    }

    public void setShareCancel(String shareCancel) {
        this.shareCancel = shareCancel;
    }

    public String getPresentDesc() {
        return presentDesc;
    }

    public void setPresentDesc(String presentDesc) {
        this.presentDesc = presentDesc;
    }

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getMinusUrl() {
        return minusUrl;
    }

    public void setMinusUrl(String minusUrl) {
        this.minusUrl = minusUrl;
    }

    /** Whether the header offers to take the share back (shareCancel "true"). */
    public boolean shareCancel() {
        return "true".equalsIgnoreCase(shareCancel);
    }
}
