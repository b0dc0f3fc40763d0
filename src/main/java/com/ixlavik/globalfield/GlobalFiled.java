/*
 * Holds process-wide static state and string constants shared by the rest of the program. Mutable
 * fields (screen size, server address and login, paste progress, search result lists, flags, the
 * global Context) are plain public statics with no locking, so readers see whatever any component
 * last assigned and must handle the initial null, zero or false values. The final constants are
 * broadcast action names, preference keys and extra tags that senders and receivers match purely
 * by string value, so a value changed on one side must change on the other.
 */
package com.ixlavik.globalfield;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import com.EVVILOR.AirMV.activity.mainSettingActivity;
import com.ixlavik.file.Clipboard;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.objs.FileData;
import com.valdavio.raop.DeviceScan;
import com.pelrevex.filemanagement.FileAttribute;
import com.pelrevex.tools.apk.Apk;

import java.util.List;

public class GlobalFiled {
	/**
	 * Two distinct log-level codes; only that they differ is fixed here.
	 */
	public static final int LOG_ERR = 1;
	public static final int LOG_INFO = 2;

	public static final boolean DEBUG_KEY = true;

	/**
	 * Both stay 0 until assigned elsewhere, so any use before then sees a zero size.
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;

	public static int LOCAL_OR_WEB = 1;
	public static boolean ISLIST = true;

	public static boolean IS_SEARCH = false;

	public static boolean IS_SHOW_PRODIA = true;

	public static boolean IS_PRASTE = true;
	public static boolean KEY_TEST_LOCAL_WEB = false;
	/**
	 * Paste progress is kept as a bar reference plus raw long counts, while ProgressBar takes int
	 * progress, so a consumer showing them has to scale or convert.
	 */
	public static ProgressBar pbPasteProgressBar = null;
	public static long pasteProgressBarProgress = 0;
	public static long pasteProgressBarTotal = 0;
	/**
	 * Static references to an activity and a helper object; null until assigned, and once set they
	 * stay reachable for as long as the class is loaded.
	 */
	public static mainSettingActivity MAINSETTINGACTIVITY = null;
	public static ToWriteLogToast TOLOGANDTOAST = null;
	public static final String HTTP_HEAD = "http://";
	public static final String LOCAL_IP = "";
	public static final String RELEASE_IP = HTTP_HEAD + "10.30.0.38" + "/webdav";

	public static String IP_ADDRESS_COMMUNICATION = "/cgi-bin/";

	/**
	 * Server address, user name and password start empty and nothing in this class sets them.
	 */
	public static String IP_ADDRESS = "";
	public static String USERNAME = "";
	public static String PASSWORD = "";
	public static int IS_MORE_MODE = 1;
	public static boolean IS_CUT = false;

	public static boolean CC_FROM_LOCAL = true;
	public static long FREE_SDCARD = 0L;
	public static long SDCARD_SIZE = 0L;
	/**
	 * Null until assigned elsewhere; LocalFilesCache passes it to
	 * ImageCacheManager.getImageCacheService, so that constructor relies on it being set first.
	 */
	public static Context GLOBAL_CONTEXT = null;
	/**
	 * Created when the class loads, so unlike most reference fields here it is never null at
	 * start.
	 */
	public static Clipboard TCB = new Clipboard();
	public static boolean IS_RELEASE = false;
	public static Apk mApk = null;

	public static FileAttribute PASTE_FILE_ATTRIBUTE = null;
	/**
	 * One list per media kind; each stays null until a list is assigned.
	 */
	public static List<FileData> SEARCHWEBMUSICFILELIST = null;
	public static List<FileData> SEARCHWEBMOVIEFILELIST = null;
	public static List<FileData> SEARCHWEBPHOTOFILELIST = null;
	/**
	 * Four independent flags, all false at start; nothing in this class sets or tests them.
	 */
	public static boolean PROCESSLOCKFLAG = false;
	public static boolean PROCESSLOCKFLAG_1 = false;
	public static boolean PROCESSLOCKFLAG_2 = false;
	public static boolean PROCESSLOCKFLAG_DATABASE = false;
	/**
	 * Thread reference with a companion boolean and int, starting as null, false and 0.
	 */
	public static Thread mThread_power = null;
	public static boolean mThread_power_key = false;
	public static int mThread_power_curpower = 0;

	public static boolean RootPathFlag = false;

	public static Activity DeviceSettingActivity = null;

	public static boolean Net_Gallery_Debug = false;
	/**
	 * Both letter cases are listed, so a case-sensitive lookup matches tif and TIF but not a mixed
	 * form such as Tif.
	 */
	public static String[] notSupportedImageFilesFormats = { "tif", "TIF" };

	public static DeviceScan mDeviceScan = null;

	// notifications
	public static final String ACTION_MUSICUPDATEFORINFO = "com.pelrevex.musicupdateforinfo";
	public static final String ACTION_MUSICSERVICE_EXIT = "com.adisk.musicservice.exit";
	public static final String ACTION_PRINT_MESSAGE = "com.print.message";
	public static final String ACTION_DownloadFileAndOpen = "com.pelrevex.downloadfileandopen";
	public static final String ACTION_SCAN_WEBDEV_COMPLETE = "com.pelrevex.filemanagement.complete";
	public static final String ACTION_WEBDAV_ERROR_OPERTION_FORBIDDEN = "com.webdav.errorcode.forbidden";

	// action filter
	public static final String ACTION_CHOOSE_ALL = "com.ixlavik.chooseall";
	/**
	 * Receivers react only when their filter holds exactly the same string, so a value here cannot
	 * be renamed on the sending side alone.
	 */
	public static final String ACTION_CHOOSE_AGAINEST = "com.ixlavik.chooseagainest";
	public static final String ACTION_TO_DANXUAN = "com.ixlavik.chooseonly";
	public static final String ACTION_SHOW_SEARCH_RESULT = "com.EVVILOR.AirMV.showSearchResult";
	public static final String ACTION_DISSHOW_RESULT = "com.EVVILOR.AirMV.disshowSearchResult";
	public static final String ACTION_CLICK_PATH = "com.ixlavik.clickpath";
	public static final String ACTION_UPDATEFORINFO = "com.ixlavik.updateforinfo";
	public static final String ACTION_SETSERVER = "com.ixlavik.setserver";
	public static final String ACTION_PRASTE_BREAK = "com.adisk.prastefile.break";
	public static final String ACTION_GET_CB = "com.hopenrun.getcb";
	public static final String ACTION_IS_PASTE_FILE = "com.ixlavik.ispastefile";
	public static final String ACTION_START_PASTE_RECIVER = "com.ixlavik.startpasteforreciver";
	public static final String ACTION_PARSE_FAIL = "com.ixlavik.pastefail";
	public static final String ACTION_PARSE_HOW = "com.ixlavik.harsehow";
	public static final String ACTION_TOEXIT = "com.ixlavik.exitairdisk";

	/**
	 * This group uses a different prefix from the one above; each value is compared whole, so the
	 * prefix carries no grouping the code relies on.
	 */
	public static final String ACTION_TO_PARSE = "com.EVVILOR.AirMV.startparse";
	public static final String ACTION_RECIVER_TO_ACTIVITY = "com.EVVILOR.AirMV.reciver.searchOK";
	public static final String ACTION_PARSE_END = "com.EVVILOR.AirMV.parseend";
	public static final String ACTION_SEARCHFILE_START = "com.EVVILOR.AirMV.searchfilestart";
	public static final String ACTION_SEARCHFILE_STOP = "com.EVVILOR.AirMV.searchfilestop";
	public static final String ACTION_SEARCHFILE_COMPLETE = "com.EVVILOR.AirMV.searchfilecomplete";
	public static final String ACTION_UPDATE_POWER = "com.pelrevex.updatepower";
	public static final String ACTION_HIDE_POWER = "com.pelrevex.hidepower";
	public static final String ACTION_TO_OPENUNKNOWN = "com.ixlavik.openunknown";

	// preference keys
	public static final String KEY_IPADDRESS = "key_setting_connect_mode_remote_connection";
	/**
	 * Keys into SharedPreferences; changing a value leaves data already saved under the old key
	 * unread.
	 */
	public static final String KEY_HIDDENFILES = "key_hiddenFilesCheckBoxPreference";
	public static final String KEY_LOCALAVAILABLE = "key_localavailable";
	public static final String KEY_LOCALTOTAL = "key_localtotal";
	public static final String KEY_SORT = "key_sortListPreference";
	public static final String KEY_DATEFORMAT = "key_dateFormatListPreference";
	public static final String KEY_ROOTDIRECTORYPATH = "key_rootDirectoryPathPreference";
	public static final String KEY_FILETHUMB = "key_fileThumbCheckBoxPreference";
	public static final String KEY_FILETHUMBMOVIE = "key_fileThumbMovieCheckBoxPreference";
	public static final String KEY_FILETHUMBPHOTO = "key_fileThumbPhotoCheckBoxPreference";
	public static final String KEY_WEBAVAILABLE = "key_webavailable";
	public static final String KEY_WEBTOTAL = "key_webtotal";
	public static final String KEY_FUNCATIONVIEWSTATUS = "key_FuncationViewStatus";

	/**
	 * PREFS_NAME and SP_NAME name two separate preference files, so a key written to one is not
	 * found in the other.
	 */
	public static final String PREFS_NAME = "com.EVVILOR.AirMV.activity_preferences";
	
	public static final String AIRDOCUMENT = "airDocument";

	/**
	 * Leading and trailing slashes let it sit between a root path and a file name without extra
	 * separators.
	 */
	public static final String TEMPDOCUMENT = "/AirMVDocument/";

	// characters not allowed in file names
	public static final String FEIFA_CODE = "* \\ / ? | < > \"";

	public static final String SP_NAME = "webServer"; // SharedPreferences
														// name
	public static final String TAG_SERVER_ADD = "serveraddress";
	/**
	 * Stored in the SP_NAME preference file next to TAG_SERVER_ADD.
	 */
	public static final String TAG_SERVER_USERNAME = "username";
	public static final String TAG_SERVER_PWD = "pwd";

	public static final String TAG_TEST_LOCAL_WEB = "test_local_web";
	public static final String TAG_TO_WEB = "start_to_web";

	/**
	 * Keys for values passed between components; the receiving side must read with the same key.
	 */
	public static final String TAG_IS_PASTE_FILE = "pastefilename";
	public static final String TAG_TARGETPATH = "targetpath";
	public static final String TAG_SEARCH_PAHT = "searchPath";
	public static final String TAG_SEARCH_KEY = "searchKey";
	public static final String TAG_SEARCH_TYPE = "searchType";
	public static final String TAG_SEARCH_RESULT = "search_result";
	public static final String TAG_OLDPATH = "oldpath";
	public static final String TAG_OPEN_TXT = "open_txt";
	public static final String TAG_CLICK_PATH = "clickpath";
	/**
	 * TAG_STOP_SEARCH and CMD_STOP_SEARCH hold the same string, so a receiver cannot tell from the
	 * value which constant the sender used.
	 */
	public static final String TAG_STOP_SEARCH = "stop_search";
	/**
	 * TAG_FILE_SIZE, TAG_PASTE_FILE_SIZE and TAG_PASTE_FILE_TOTAL are three different keys; a
	 * value put under one is not found under another.
	 */
	public static final String TAG_FILE_SIZE = "paste_filesize";
	public static final String TAG_PASTE_FILE_SIZE = "pastefilesize";
	public static final String TAG_PASTE_FILE_TOTAL = "pastefiletotalsize";
	public static final String TAG_WEB_IMAGE = "webimage";

	/**
	 * Command values compared by content; CMD_STOP_PASTE has no matching TAG constant here.
	 */
	public static final String CMD_STOP_PASTE = "stop_paste";
	public static final String CMD_STOP_SEARCH = "stop_search";
}
