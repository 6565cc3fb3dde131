/*
 * Holds the record for one device channel: its identity, display name, login and enable flags,
 * channel number and name, and access right. It also holds connection details such as the address,
 * ports, protocol and credentials. The class is serializable and cloneable, so copies can be
 * stored or passed on. The XML parser fills it through the no-argument constructor and setters,
 * and no setter checks its value.
 */
package com.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable, Cloneable {

    /**
     * This value is kept fixed so that serialized instances still load; changing it makes earlier
     * serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int subChn;
    private int chnIndex;
    private String deviceName;
    private String opRight;
    /**
     * Starts at 0 unless a constructor or setIsLogin sets it.
     */
    private int isLogin = 0;

    private int isEnable;
    private String id;

    private String chnName;
    private int devDataPro;
    private String devGuid;
    private String devIp;
    private int devCmdPort;
    private int devConnType;
    private String devUser;
    private String devPsw;
    private int localId;

    private int netPro;

    private int streamPort;

    /**
     * Leaves every field at its default. PullParseXML then fills the id, the name, the sub
     * channel, the channel index and name, and the operation right.
     */
    public DeviceInfo() {
        super();
    }


    /**
     * Stores only the id, the name and the login flag, so every other field, including the
     * address, keeps its default.
     */
    public DeviceInfo(String id, String deviceName, String deviceIp, int isLogin) {
        this.id = id;
        this.deviceName = deviceName;
        this.isLogin = isLogin;
    }

    /**
     * Shows only the identity, the login flag and the channel, and leaves out the address, the
     * ports and the credentials.
     */
    @Override
    public String toString() {
        return "DeviceInfo [id=" + id + ", deviceName=" + deviceName
                + ", isLogin=" + isLogin + ", chnIndex=" + chnIndex
                + ", chnName=" + chnName + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getSubChn() {
        return subChn;
    }

    public void setSubChn(int subChn) {
        this.subChn = subChn;
    }

    public int getNetPro() {
        return netPro;
    }

    public void setNetPro(int netPro) {
        this.netPro = netPro;
    }

    public String getOpRight() {
        return opRight;
    }

    public void setOpRight(String opRight) {
        this.opRight = opRight;
    }

    public int getChnIndex() {
        return chnIndex;
    }

    public void setChnIndex(int chnIndex) {
        this.chnIndex = chnIndex;
    }

    public String getChnName() {
        return chnName;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public int getDevDataPro() {
        return devDataPro;
    }

    public void setDevDataPro(int devDataPro) {
        this.devDataPro = devDataPro;
    }

    public String getDevGuid() {
        return devGuid;
    }

    public void setDevGuid(String devGuid) {
        this.devGuid = devGuid;
    }

    public String getDevIp() {
        return devIp;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public int getDevCmdPort() {
        return devCmdPort;
    }

    public void setDevCmdPort(int devCmdPort) {
        this.devCmdPort = devCmdPort;
    }

    public int getDevConnType() {
        return devConnType;
    }

    public void setDevConnType(int devConnType) {
        this.devConnType = devConnType;
    }

    public String getDevUser() {
        return devUser;
    }

    public void setDevUser(String devUser) {
        this.devUser = devUser;
    }

    public String getDevPsw() {
        return devPsw;
    }

    public void setDevPsw(String devPsw) {
        this.devPsw = devPsw;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    /**
     * Makes a shallow copy with Object.clone. Every int is copied, and the copy shares the same
     * String objects, which are immutable.
     */
    @Override
    public Object clone() {

        DeviceInfo deviceInfo = null;

        try {
            // The class implements Cloneable, so this call does not throw here, and a null return
            // could only follow the catch below.
            deviceInfo = (DeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return deviceInfo;

    }

}
