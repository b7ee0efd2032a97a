/*
 * Holds server upgrade data: a version code, a version name, a download address, notes and a force
 * flag, all stored and returned unchanged.
 */
package hzy.app.networklibrary.basbean;

/**
 * App升级信息
 */
public class UpgradeInfoBean extends BaseDataBean {

    /**
     * 服务器版本号（versionCode）
     */
    private int softType;

    /**
     * 服务器版本名称
     */
    private String version;

    /**
     * 安装包下载地址
     */
    private String downloadUrl;

    /**
     * 升级说明
     */
    private String description;

    /**
     * 是否强制升级
     */
    private boolean isForceUpdating;

    /**
     * Holds the server version code as an int, 0 when the reply lacks it.
     */
    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Defaults to false, so a reply without the field yields an upgrade that is not forced.
     */
    public boolean isForceUpdating() {
        return isForceUpdating;
    }

    public void setForceUpdating(boolean isForceUpdating) {
        this.isForceUpdating = isForceUpdating;
    }
}
