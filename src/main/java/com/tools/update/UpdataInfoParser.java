package com.tools.update;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Pull-parses the server's update XML into an UpdateInfo. Only the versionName, versionCode, url
 * and description tags are read, and any other tag is skipped.
 */
public class UpdataInfoParser {

	private static final String TAG = "UpdataInfoParser";

	/**
	 * 用pull解析器解析服务器返回的xml文件 (xml封装了版本号)
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public static UpdateInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");// 设置解析的数据源
		int type = parser.getEventType();
		UpdateInfo info = new UpdateInfo();// 实体
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("versionName".equals(parser.getName())) {
					info.setVersionName(parser.nextText());
					Log.i(TAG, "versionName:" + info.getVersionName());
				} else if ("versionCode".equals(parser.getName())) {
					// A non-numeric versionCode throws NumberFormatException, which propagates to
					// the caller.
					info.setVersionCode(Integer.parseInt(parser.nextText()));
					Log.i(TAG, "versionCode:" + info.getVersionCode());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
					Log.i(TAG, "url:" + info.getUrl());
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
					Log.i(TAG, "description:" + info.getDescription());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// nextText() leaves the parser on the matching END_TAG, so next() moves past it.
			type = parser.next();
		}
		return info;
	}
}
