package telvilix.model;

/**
 * The purchase button row: its text, its text while loading, its link and whether it is enabled.
 */
public class PurchaseBtnModel {
    private String type;
    private String btnUrl;
    private String purchaseBtnText;
    private String loadingText;
    private boolean btnStatus;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public String getPurchaseBtnText() {
        return purchaseBtnText;
    }

    public void setPurchaseBtnText(String purchaseBtnText) {
        this.purchaseBtnText = purchaseBtnText;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public boolean isBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(boolean btnStatus) {
        this.btnStatus = btnStatus;
    }
}
