/*
 * Client-side access to a device's /cgi-bin/SysInfo endpoint. Setters serialize a settings object
 * into XML and post it. Queries ask for one named section. Both hand the reply text to a single
 * PullWebParameterParser. The parser is constructed with this class's SysInfo, and every get
 * accessor reads from that same object, so accessor results follow whatever earlier query or set
 * calls have parsed. Every set path ends in setParameterTOWeb, which judges success from the
 * Return section of the parsed reply.
 */
package com.pelrevex.WebSetting;

import android.util.Log;

import com.ixlavik.globalfield.GlobalFiled;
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
import com.pelrevex.WebSetting.datastructures.Upgrade;
import com.pelrevex.WebSetting.datastructures.Version;
import com.pelrevex.WebSetting.datastructures.WirelessStatus;
import com.pelrevex.WebSetting.datastructures.WorkMode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public class WebParameterManage {


    /**
     * The parser below is given this same instance, and every getter and the success check in
     * setParameterTOWeb read from it, so it must not be replaced without also rebuilding the
     * parser.
     */
    SysInfo mSysInfo = new SysInfo();


    PullWebParameterParser mPullWebParameterParser = new PullWebParameterParser(mSysInfo);

    /**
     * None of the getters contacts the device; each returns whatever SysInfo currently holds, so
     * call getParameterFromWeb for that section first to refresh it.
     */
    public String getSSID(){
        String mSSID = mSysInfo.getSSID();
        return mSSID;
    }

    public SSIDParameter getSSIDParameter(){
        return mSysInfo.getSSIDParameter();
    }

    public List<AP> getAPList(){
        return mSysInfo.getAPList();
    }

    public RemoteAP getRemoteAP(){
        return mSysInfo.getRemoteAP();
    }

    public WorkMode getWorkMode(){
        return mSysInfo.getWorkMode();
    }

    public JoinWired getJoinWired(){
        return mSysInfo.getJoinWired();
    }

    public WirelessStatus getWirelessStatus(){
        return mSysInfo.getWirelessStatus();
    }

    public List<StorageSection> getStorageSectionList(){
        return mSysInfo.getStorageSectionList();
    }

    public Power getPower(){
        return mSysInfo.getPower();
    }

    public Version getVersion(){
        return mSysInfo.getVersion();
    }

    public Client getClient(){
        return mSysInfo.getClient();
    }

    public ThreeG get3G(){
        return mSysInfo.get3G();
    }

    public Return getReturn(){
        return mSysInfo.getReturn();
    }

    public FTP getFTP(){
        return mSysInfo.getFTP();
    }

    public DMS getDMS(){
        return mSysInfo.getDMS();
    }

    public SAMBA getSAMBA(){
        return mSysInfo.getSAMBA();
    }

    /** 设置WEB参数  */
    public boolean setParameterToWeb(SSIDParameter mSSIDParameter){
        // Each typed setParameterToWeb overload delegates to the matching named setter, so callers
        // can pick the request by argument type alone.
        return setSSIDParameter(mSSIDParameter);
    }
    public boolean setSSIDParameter(SSIDParameter mSSIDParameter){
        // Any exception from serializing or sending is printed and turns into false, the same
        // result as a device refusal.
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mSSIDParameter));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(JoinWired mJoinWired){
        return setJoinWired(mJoinWired);
    }
    public boolean setJoinWired(JoinWired mJoinWired) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mJoinWired));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(RemoteAP mAP){
        return setJoinWireless(mAP);
    }
    public boolean setJoinWireless(RemoteAP mAP) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(Upgrade mUpgrade){
        // The fields of the Upgrade argument are not sent; setUpgrade serializes only the literal
        // section name.
        return setUpgrade();
    }
    public boolean setUpgrade() {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize("Upgrade"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(FTP mFTP){
        return setFTP(mFTP);
    }
    public boolean setFTP(FTP mFTP) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mFTP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(SAMBA mSAMBA){
        return setSAMBA(mSAMBA);
    }
    public boolean setSAMBA(SAMBA mSAMBA) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mSAMBA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(DMS mDMS){
        return setDMS(mDMS);
    }
    public boolean setDMS(DMS mDMS) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mDMS));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }


    public boolean setParameterToWeb(Time mTime){
        return setTime(mTime);
    }
    public boolean setTime(Time mTime) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(Halt mHalt){
        return setHalt(mHalt);
    }
    public boolean setHalt(Halt mHalt) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mHalt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(ThreeG m3G){
        return set3G(m3G);
    }
    public boolean set3G(ThreeG m3G) {
        boolean xmlret = false;
        try {
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(m3G));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterToWeb(Client mClient){

        // Only the exact string "OFF" closes the client; any other value, including "off", opens
        // it, and a null enable throws NullPointerException before any request.
        return ((mClient.enable.equals("OFF"))?setClientClose():setClientOpen());
    }
    public boolean setClientClose() {
        boolean xmlret = false;
        try {
            // A fresh Client is built so that no other field of the caller's object reaches the
            // request, only the enable flag.
            Client mClient = new Client();
            mClient.enable = "OFF";
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mClient));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }
    public boolean setClientOpen() {
        boolean xmlret = false;
        try {
            Client mClient = new Client();
            mClient.enable = "ON";
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mClient));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }


    public boolean setParameterToWeb(Object mObjectArray[]){
        boolean xmlret = false;
        try {
            // Several sections go out in one request; how they are combined is decided by the
            // parser's array serialize.
            xmlret = setParameterTOWeb(mPullWebParameterParser.serialize(mObjectArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlret;
    }

    public boolean setParameterTOWeb(String xmlVal) {
        boolean success=false;

        // Set requests use the same CGI path as queries; GlobalFiled.IP_ADDRESS supplies
        // everything before the path.
        String uriAPI = GlobalFiled.IP_ADDRESS + "/cgi-bin/SysInfo";

        Log.i("setParameterTOWeb", "1:" + System.currentTimeMillis());
        // The request may carry passwords, so only its size is logged
        Log.i("setParameterTOWeb", "xmlVal length = " + (xmlVal == null ? 0 : xmlVal.length()));
        String strResult = SockethttpUrlConnection.httpUrlConnectiontest(uriAPI,xmlVal);
        Log.i("setParameterTOWeb", "2:"+ System.currentTimeMillis());

        // A null reply means no usable response, so success stays false and the parser is not
        // called.
        if (strResult != null) {
            Log.i("setParameterTOWeb", "strResult"+ strResult);
            xmlParser(String2InputStream(strResult));
            // Success requires a parsed Return section whose status is exactly "true"; any other
            // status logs the device's text, and a missing Return also leaves false.
            if(mSysInfo.getReturn() != null) {
                if (mSysInfo.getReturn().status.equals("true")) {
                    success = true;
                } else {
                    Log.e("setParameterTOWeb", "mSysInfo.getReturn().text = " + mSysInfo.getReturn().text);
                    success = false;
                }

            }
        }
        return success;
    }

    /** 查询WEB参数  */

    private boolean xmlParser(InputStream mXMLis) {
        boolean ret = false;
        try {
            ret = mPullWebParameterParser.parse(mXMLis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Queries one section by name: "Version" produces the body
     * <getSysInfo><Version></Version></getSysInfo>. The name is inserted unescaped, so it must be
     * a valid XML element name.
     */
    public boolean getParameterFromWeb(String mParameter) {
        boolean success=false;

        String uriAPI = GlobalFiled.IP_ADDRESS + "/cgi-bin/SysInfo";

        String xmlVal = "<getSysInfo><"+ mParameter + "></" + mParameter + "></getSysInfo>";


        Log.i("getParameterFromWeb", "1:" + System.currentTimeMillis());
        Log.i("getParameterFromWeb", "xmlVal = " + xmlVal);
        // The network call, and the sleeps below, block the calling thread; Android rejects
        // network calls on the main thread, so call this from a worker.
        String strResult = httpUrlConnection.httpUrlConnectiontest(uriAPI,xmlVal);
        Log.i("getParameterFromWeb", "2:"+ System.currentTimeMillis());

        // null and "timeout" are the failure sentinels from httpUrlConnection; both return false
        // without parsing.
        if ((strResult != null) && (!strResult.equals("timeout"))) {
            // Retry while the device reports 503 (busy)
            if(strResult.equals("503")){
                // Up to five more requests are made 500 ms apart, which is at least 2.5 s of
                // sleeping in the worst case. A null or "timeout" reply returns false at once, and
                // any other non-503 reply breaks out to parsing. If the fifth retry still gets
                // 503, the loop ends and the text "503" itself is passed to the parser.
                int countOut = 5;
                for(int i=0;i< countOut;i++){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    strResult = httpUrlConnection.httpUrlConnectiontest(uriAPI,xmlVal);
                    if((strResult == null) || (strResult.equals("timeout"))){
                        return success;
                    }else if(!strResult.equals("503"))
                        break;
                }
            }
            // The response may carry passwords, so only its size is logged
            Log.i("getParameterFromWeb", "strResult length:"+ strResult.length());
            boolean ret = xmlParser(String2InputStream(strResult));
            Log.i("getParameterFromWeb", "3:" + System.currentTimeMillis());
            Log.i("getParameterFromWeb", "ret:" + ret);
            // success only reports that a reply arrived; the parser's result ret is logged, so a
            // reply that fails to parse still returns true.
            success=true;
        }

        return success;
    }

    /**
     * Same flow as the overload above, but only the first request uses the given timeout in
     * seconds; the 503 retries call the two-argument method and so use its 5-second default.
     */
    public boolean getParameterFromWeb(String mParameter,int timeout) {
        boolean success=false;

        String uriAPI = GlobalFiled.IP_ADDRESS + "/cgi-bin/SysInfo";

        String xmlVal = "<getSysInfo><"+ mParameter + "></" + mParameter + "></getSysInfo>";


        Log.i("getParameterFromWeb", "1:" + System.currentTimeMillis());
        Log.i("getParameterFromWeb", "xmlVal = " + xmlVal);
        String strResult = httpUrlConnection.httpUrlConnectiontest(uriAPI,xmlVal,timeout);
        Log.i("getParameterFromWeb", "2:"+ System.currentTimeMillis());

        if ((strResult != null) && (!strResult.equals("timeout"))) {
            // Retry while the device reports 503 (busy)
            if(strResult.equals("503")){
                int countOut = 5;
                for(int i=0;i< countOut;i++){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    strResult = httpUrlConnection.httpUrlConnectiontest(uriAPI,xmlVal);
                    if((strResult == null) || (strResult.equals("timeout"))){
                        return success;
                    }else if(!strResult.equals("503"))
                        break;
                }
            }
            // The response may carry passwords, so only its size is logged
            Log.i("getParameterFromWeb", "strResult length:"+ strResult.length());
            boolean ret = xmlParser(String2InputStream(strResult));
            Log.i("getParameterFromWeb", "3:" + System.currentTimeMillis());
            Log.i("getParameterFromWeb", "ret:" + ret);
            success=true;
        }

        return success;
    }

    InputStream String2InputStream(String text) {
        // getBytes uses the platform default charset. text must be non-null, which callers ensure
        // by checking the reply first.
        ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
        return stream;
    }

    public boolean isEnableCGI() {
        // Probes the CGI by asking for the Version section; the result is true whenever any
        // non-timeout reply arrived, even one that did not parse.
        return getParameterFromWeb("Version");
    }
}
