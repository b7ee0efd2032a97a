/*
 * Plain holder of eight integer counters, split into collect counts and publish counts for several
 * kinds of item, read and written only through getters and setters.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class FabuCollectNumInfo extends BaseDataBean{

    /**
     * Primitive int fields start at 0, so a counter never set reads as 0 rather than null.
     */
    private int cloudApplyCollectNum;
    private int materialCollectNum;
    private int informationCollectNum;
    private int deviceCollectNum;
    private int manufactureCollectNum;
    /**
     * Publish counters start here; unlike the collect group above, they cover information, device
     * and cloud aftermarket items only.
     */
    private int informationPublishNum;
    private int devicePublishNum;
    private int cloudAftermarketPublishNum;

    public int getCloudApplyCollectNum() {
        return cloudApplyCollectNum;
    }

    public void setCloudApplyCollectNum(int cloudApplyCollectNum) {
        this.cloudApplyCollectNum = cloudApplyCollectNum;
    }

    public int getMaterialCollectNum() {
        return materialCollectNum;
    }

    public void setMaterialCollectNum(int materialCollectNum) {
        this.materialCollectNum = materialCollectNum;
    }

    public int getInformationCollectNum() {
        return informationCollectNum;
    }

    public void setInformationCollectNum(int informationCollectNum) {
        this.informationCollectNum = informationCollectNum;
    }

    public int getDeviceCollectNum() {
        return deviceCollectNum;
    }

    public void setDeviceCollectNum(int deviceCollectNum) {
        this.deviceCollectNum = deviceCollectNum;
    }

    public int getManufactureCollectNum() {
        return manufactureCollectNum;
    }

    public void setManufactureCollectNum(int manufactureCollectNum) {
        this.manufactureCollectNum = manufactureCollectNum;
    }

    public int getInformationPublishNum() {
        return informationPublishNum;
    }

    public void setInformationPublishNum(int informationPublishNum) {
        this.informationPublishNum = informationPublishNum;
    }

    public int getDevicePublishNum() {
        return devicePublishNum;
    }

    public void setDevicePublishNum(int devicePublishNum) {
        this.devicePublishNum = devicePublishNum;
    }

    public int getCloudAftermarketPublishNum() {
        return cloudAftermarketPublishNum;
    }

    public void setCloudAftermarketPublishNum(int cloudAftermarketPublishNum) {
        this.cloudAftermarketPublishNum = cloudAftermarketPublishNum;
    }
}
