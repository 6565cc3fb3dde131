/*
 * Carries whether a connection exists and what kind it is; the constructor sets only the flag, so
 * the type stays MOBILE unless setType is called.
 */
package com.renvilia.darling.parent.event;

/** 网络连接情况
 */

public class NetConnetEvent {
	private boolean isNet ;
	private NetType type = NetType.MOBILE;

	public boolean isNet() {
		return isNet;
	}

	public void setNet(boolean net) {
		isNet = net;
	}

	public NetType getType() {
		return type;
	}

	public void setType(NetType type) {
		this.type = type;
	}

	public  NetConnetEvent(boolean isNet){
		this.isNet = isNet;
	}

	public static enum  NetType{
		WIFI,
		MOBILE,
	}
}
