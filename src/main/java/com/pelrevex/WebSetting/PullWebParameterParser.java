/*
 * parse and serialize both work on the SysInfo passed in. parse walks the reply event by event.
 * For each start tag that names a known group, it hands the parser to readFields or readList.
 * These consume that element through its end tag and return a fresh object, which replaces the
 * matching SysInfo field. Groups absent from a reply leave their fields as they were. serialize
 * writes each passed object's public, non-static, non-null fields as child elements, under the
 * name getGroupName picks. Element names come from field names by reflection, so renaming a public
 * field changes the XML read and written.
 */
package com.pelrevex.WebSetting;

import android.util.Log;
import android.util.Xml;

import com.pelrevex.WebSetting.datastructures.AP;
import com.pelrevex.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.DMS;
import com.pelrevex.WebSetting.datastructures.FTP;
import com.pelrevex.WebSetting.datastructures.Halt;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.Power;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.Return;
import com.pelrevex.WebSetting.datastructures.SAMBA;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.StorageSection;
import com.pelrevex.WebSetting.datastructures.SysInfo;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.WebSetting.datastructures.Time;
import com.pelrevex.WebSetting.datastructures.Version;
import com.pelrevex.WebSetting.datastructures.WorkMode;

import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads the device's SysInfo replies into one SysInfo and writes the setSysInfo requests.
 * A group is an element named by a SysInfo.WEB_PARA_API_* constant, its fields are child
 * elements named as the public fields of the datastructure class, e.g.
 * <getSysInfo><FTP><user>admin</user>...</FTP><Return><status>true</status></Return></getSysInfo>
 */
public class PullWebParameterParser {

	private static final String TAG = "PullWebParameterParser";

	/**
	 * parse writes into this object directly, so anyone holding the same SysInfo sees the results
	 * once parse returns.
	 */
	private SysInfo mSysInfo;

	public PullWebParameterParser(SysInfo sysInfo) {
		mSysInfo = sysInfo;
	}

	/**
	 * 用pull解析器解析设备返回的xml, 每个出现的组替换SysInfo中的同名组
	 */
	public boolean parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		// A Return left over from an earlier reply must not answer for this one
		mSysInfo.mReturn = null;
		int type = parser.getEventType();
		// Unknown tags, including the outer reply element, fall through and the loop moves on.
		// Known groups are consumed whole by the helpers, so their child tags never reach this
		// test.
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				Log.i(TAG, "group:" + name);
				if (SysInfo.WEB_PARA_API_SSID.equals(name)) {
					mSysInfo.mSSIDParameter = readFields(parser, new SSIDParameter());
				} else if (SysInfo.WEB_PARA_API_AP_LIST.equals(name)) {
					// A list group replaces the old list whole; items are never merged with the
					// previous ones.
					mSysInfo.mAPList = readList(parser, AP.class);
				} else if (SysInfo.WEB_PARA_API_WORKMODE.equals(name)) {
					mSysInfo.mWorkMode = readFields(parser, new WorkMode());
				} else if (SysInfo.WEB_PARA_API_JOINWIRED.equals(name)) {
					mSysInfo.mJoinWired = readFields(parser, new JoinWired());
				} else if (SysInfo.WEB_PARA_API_REMOTEAP.equals(name) || SysInfo.WEB_PARA_API_JOINWIRELESS.equals(name)) {
					mSysInfo.mRemoteAP = readFields(parser, new RemoteAP());
				} else if (SysInfo.WEB_PARA_API_POWER.equals(name)) {
					mSysInfo.mPower = readFields(parser, new Power());
				} else if (SysInfo.WEB_PARA_API_STORAGE.equals(name)) {
					mSysInfo.mStorageSectionList = readList(parser, StorageSection.class);
				} else if (SysInfo.WEB_PARA_API_FTP.equals(name)) {
					mSysInfo.mFTP = readFields(parser, new FTP());
				} else if (SysInfo.WEB_PARA_API_SAMBA.equals(name)) {
					mSysInfo.mSAMBA = readFields(parser, new SAMBA());
				} else if (SysInfo.WEB_PARA_API_DMS.equals(name)) {
					mSysInfo.mDMS = readFields(parser, new DMS());
				} else if (SysInfo.WEB_PARA_API_VERSION.equals(name)) {
					mSysInfo.mVersion = readFields(parser, new Version());
				} else if (SysInfo.WEB_PARA_API_CLIENT.equals(name)) {
					mSysInfo.mClient = readFields(parser, new Client());
				} else if (SysInfo.WEB_PARA_API_3G.equals(name)) {
					mSysInfo.m3G = readFields(parser, new ThreeG());
				} else if (SysInfo.WEB_PARA_API_RETURN.equals(name)) {
					mSysInfo.mReturn = readFields(parser, new Return());
				}
			}
			// After a helper returns, the parser sits on the group's end tag, so this next() steps
			// past it instead of reading it again.
			type = parser.next();
		}
		// Always true; a malformed reply or an unknown child element surfaces as an exception, not
		// as false.
		return true;
	}

	// Fills the public String fields of obj from the child elements of the current group element
	private <T> T readFields(XmlPullParser parser, T obj) throws Exception {
		// Depth of the group's own start tag. The loop ends only on an end tag at this same depth,
		// so a child's end tag cannot end it early.
		int depth = parser.getDepth();
		int type;
		while (!((type = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			// Each child name must be a public String field of obj. Otherwise getField or set
			// throws, and the whole parse aborts. For <FTP><user>admin</user></FTP>, nextText
			// reads admin and stops on </user>, one level deeper than depth. The next call then
			// reaches </FTP> at depth and the loop exits. A child holding nested elements makes
			// nextText throw.
			if (type == XmlPullParser.START_TAG)
				obj.getClass().getField(parser.getName()).set(obj, parser.nextText());
		}
		return obj;
	}

	// A new list every time, so an empty group gives an empty list
	private <T> List<T> readList(XmlPullParser parser, Class<T> c) throws Exception {
		List<T> list = new ArrayList<T>();
		int depth = parser.getDepth();
		int type;
		while (!((type = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			// Each child element is one item. readFields starts on the item's start tag, so its
			// own depth marks that item, and it returns on the item's end tag. c needs a public
			// no-argument constructor for newInstance.
			if (type == XmlPullParser.START_TAG)
				list.add(readFields(parser, c.newInstance()));
		}
		return list;
	}

	/**
	 * All objects go as groups of one <setSysInfo> request; null fields are left out. A String is a
	 * group without fields by its name, e.g. "Upgrade".
	 */
	public String serialize(Object... mObjectArray) throws Exception {
		// A fresh serializer writing into a string buffer. startDocument is never called, so no
		// XML declaration is written.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startTag(null, "setSysInfo");
		for (Object obj : mObjectArray) {
			String group = getGroupName(obj);
			// Opened even for a String, which therefore becomes a group element with no children.
			serializer.startTag(null, group);
			if (!(obj instanceof String)) {
				// getFields returns only public fields, inherited and static ones included;
				// statics are skipped below. Java fixes no order for them, so the order of
				// children in the output should not be relied on.
				for (Field f : obj.getClass().getFields()) {
					Object value = f.get(obj);
					if (Modifier.isStatic(f.getModifiers()) || value == null)
						continue;
					serializer.startTag(null, f.getName());
					// toString writes a non-String field as its text form, e.g. an Integer 3 as 3.
					serializer.text(value.toString());
					serializer.endTag(null, f.getName());
				}
			}
			serializer.endTag(null, group);
		}
		serializer.endTag(null, "setSysInfo");
		// Pushes anything still buffered into the writer before its text is taken.
		serializer.flush();
		return writer.toString();
	}

	/**
	 * Three classes are sent under a SysInfo constant instead of their class name. Every other
	 * class name must match the device's group name exactly. RemoteAP always goes out as the
	 * JOINWIRELESS group, although parse accepts REMOTEAP as well.
	 */
	private String getGroupName(Object obj) {
		if (obj instanceof String)
			return (String) obj;
		if (obj instanceof SSIDParameter)
			return SysInfo.WEB_PARA_API_SSID;
		if (obj instanceof RemoteAP)
			return SysInfo.WEB_PARA_API_JOINWIRELESS;
		if (obj instanceof ThreeG)
			return SysInfo.WEB_PARA_API_3G;
		// FTP, SAMBA, DMS, JoinWired, Client, Time, Upgrade, Halt: the class name is the group name
		return obj.getClass().getSimpleName();
	}
}
