/*
 * Parses an XML device list, read as UTF-8 with Android's pull parser, and returns one DeviceInfo
 * for each devInfo element in document order.
 */
package com.torneDex;

import android.util.Xml;

import com.model.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析xml格式
 */
public class PullParseXML {
	
	public static List<DeviceInfo> getServerDevices (InputStream xmlstring) throws XmlPullParserException, IOException {
		List<DeviceInfo> list = null;
		DeviceInfo devInfo = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xmlstring, "utf-8");
		int eventCode = pullParser.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				// getEventType returns START_DOCUMENT first, so the list exists before any tag is
				// handled.
				list = new ArrayList<DeviceInfo>();
				break;
			case XmlPullParser.START_TAG:
				// A new object is made for every start tag. Attributes are read by position,
				// skipping 0 and 6, so their order in the XML matters. A non-numeric value at
				// position 3 or 4 throws NumberFormatException.
				devInfo = new DeviceInfo();
				if("devInfo".equals(pullParser.getName())) {
					devInfo.setId(pullParser.getAttributeValue(1));
					devInfo.setDeviceName(pullParser.getAttributeValue(2));
					devInfo.setSubChn(Integer.parseInt(pullParser.getAttributeValue(3)));
					devInfo.setChnIndex(Integer.parseInt(pullParser.getAttributeValue(4)));
					devInfo.setChnName(pullParser.getAttributeValue(5));
					devInfo.setOpRight(pullParser.getAttributeValue(7));	
				}
				break;
			case XmlPullParser.END_TAG:
				if("devInfo".equals(pullParser.getName())) {
					list.add(devInfo);
				}
				break;
			}
			eventCode = pullParser.next();
		}

		// With no devInfo elements, the result is an empty list.
		return list;
	}
	
}
