package com.ixlavik.txtread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileInfo;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.tools.HttpDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class TxtReadActivity extends Activity {

	public final static int BUF = 1024;
	/**
	 * Byte limit for a file that convertCodeAndGetText will load into the editor, and the buffer
	 * size readBigTxt reads per call.
	 */
	private static final int MAXSIZE = 1536000;

	/**
	 * Set by convertCodeAndGetText to the decoded path; readByBufferedStream reads it and the
	 * delete action removes it.
	 */
	private File file;
	private StringBuilder text;
	/**
	 * Text handed from the reading thread to the handler's code 1, which puts it into the editor.
	 */
	private String txtData;
	/**
	 * Charset used both to decode the file and to write it back. It comes from detection unless
	 * the user picked one, and readByBufferedStream may rewrite it to a normalized name.
	 */
	private String cod_style = "utf-8";

	private Message msg;

	private LinearLayout llContent;
	private EditText etContent;
	private StringBuilder sb;
	private String sourcePath;
	private String targetPath;

	private ProgressDialog pd;
	private List<String> charList = null;
	private ScrollView sv1;

	private Toast t;
	/**
	 * Once true, convertCodeAndGetText skips detection and keeps the user's cod_style.
	 */
	private boolean isChecked = false;
	/**
	 * Percentage written by the reading thread and shown as the dialog title by handler code 100.
	 */
	private int progress = 0;
	private boolean isBigFile = false;
	/**
	 * Byte offset where the next readBigTxt block would start.
	 */
	private long mark = 0;
	/**
	 * Set by the TextWatcher only after the first load; the back key prompts to save only when it
	 * is true.
	 */
	private boolean isContentChanged = false;
	// True only while the editor holds the whole file as read; a notice or a failed read is never
	// saved over it.
	private boolean isTextRead = false;
	private boolean isPrevious = false;
	/**
	 * Intent data string; onCreate replaces its last segment with the FileInfo.decode result when
	 * decoding succeeds.
	 */
	private String filePath;
	private boolean isNetPath = false;
	private WebView txt_webview;
	/**
	 * Stays false until content is first shown, so the programmatic load is not counted as an
	 * edit.
	 */
	private boolean isFirst = false;
	private Uri uri_file;

	/**
	 * Built while the activity is constructed, so messages run on the UI thread. Codes: 1 loaded,
	 * 3 read error, 4 unsupported encoding, 5 save error, 100 progress.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pd.dismiss();

				// For network paths the WebView shows the content and the editor is left empty.
				if (isNetPath == false) {

					etContent.setText(txtData);

				}

				// Set after setText, so the afterTextChanged call fired by loading txtData leaves
				// isContentChanged false.
				isFirst = true;
				break;
			case 3:
				t = Toast.makeText(TxtReadActivity.this,
						getResources().getString(R.string.txt_read_error),
						Toast.LENGTH_LONG);
				showToast();
				break;
			case 4:
				t = Toast.makeText(TxtReadActivity.this,
						getResources().getString(R.string.txt_not_support),
						Toast.LENGTH_LONG);
				showToast();
				break;
			case 5:
				saveError();
				break;
			case 100:
				pd.setTitle(progress + "%");
				Log.i("TxtActivity", "progress:" + progress);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 下载广播接收器（暂无处理）
	 */
	private BroadcastReceiver downloadBCR = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent_start = getIntent();
		// Null when the intent carries no data, which closes the activity at once.
		filePath = intent_start.getDataString();

		if (filePath == null) {
			Toast.makeText(TxtReadActivity.this,
					getResources().getString(R.string.txt_no_use),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if (filePath.startsWith("http://")) {
				isNetPath = true;
			}
			// The MIME type is judged from the path; anything without "text/" closes the screen.
			if (!FileInfo.mimeType(filePath).contains("text/")) {
				Toast.makeText(TxtReadActivity.this,
						getResources().getString(R.string.txt_read_error),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {

				Log.i("txtReadActivity-onCreate", (isNetPath == true) ? "TRUE"
						: "FALSE");
				Log.i("txtReadActivity-onCreate", intent_start.getDataString());
				Log.i("txtReadActivity-onCreate", intent_start.getData()
						.getEncodedPath());

				setContentView(R.layout.txt_read_main);
				etContent = (EditText) findViewById(R.id.etContent);
				llContent = (LinearLayout) findViewById(R.id.llContent);
				etContent.setMinHeight(1000);
				txt_webview = (WebView) findViewById(R.id.txt_webview);

				String subPath;
				try {
					// Only the last segment is decoded, and filePath is rebuilt from
					// FileInfo.pathPart plus that name. If anything throws, filePath keeps its raw
					// form and the raw last segment becomes the title.
					subPath = FileInfo.decode(filePath.substring(filePath
							.lastIndexOf("/") + 1));
					filePath = FileInfo.pathPart(filePath) + "/" + subPath;
				} catch (Exception e) {
					e.printStackTrace();
					subPath = filePath.substring(filePath.lastIndexOf("/") + 1);
				}
				Log.e("txtReadActivity-onCreate", "subPath:" + subPath);
				setTitle(subPath);// 当前正在阅读的文本文件名显示在标题处

				// Dismissed later by handler code 1 for local files, or by
				// MyWebClient.onPageFinished for network pages.
				showDialog();
				Log.i("onCreate", "pd is calling!");
				Log.i("txtReadActivity-onCreate", filePath);

				msg = new Message();
				if (isNetPath) {
					// The download and the charset detection run off the UI thread; the page is then
					// shown from the UI thread.
					new Thread() {
						public void run() {
							HttpDownloader mHttpDownloader = new HttpDownloader();
							// Temp copy lives in the app's files directory and is used only for
							// detection.
							String tempFilePath = "$temp_text.txt";
							// ret 0 is treated as success. The download is used only for charset detection.
							final int ret = mHttpDownloader.downFile_temp(filePath,
									getFilesDir().getPath() + "/", tempFilePath);
							// A nonzero ret skips detection, and the WebView then falls back to
							// utf-8.
							if (ret == 0) {

								Log.i("txtReadActivity-onCreate", "ret1 = " + ret);
								try {
									String[] path = { getFilesDir() + "/"
											+ tempFilePath };
									charList = CharsetDetector.charsetDetector(path);
									// A single detected charset is used as is, and several
									// probable ones fall back to utf-8. An empty list (nothing
									// found, nothing probable) leaves cod_style at its previous
									// value.
									if (charList.size() == 1)
										cod_style = CharsetDetector.charList.get(0);
									Log.i("txtReadActivity-onCreate", "cod_style = "
											+ cod_style);
									if (charList.size() > 1)
										cod_style = "utf-8";
									Log.i("txtReadActivity-onCreate", "cod_style = "
											+ cod_style);
								} catch (FileNotFoundException e) {
									msg.what = 3;
									handler.sendMessage(msg);
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									msg.what = 4;
									handler.sendMessage(msg);
									e.printStackTrace();
								} catch (Exception e) {
									msg.what = 3;
									handler.sendMessage(msg);
									e.printStackTrace();
								}
							}
							Log.i("txtReadActivity-onCreate", "ret0 = " + ret);

							// The WebView and EditText are changed on the UI thread, since this
							// code runs on the download thread.
							runOnUiThread(new Runnable() {
								public void run() {
									txt_webview.setVisibility(View.VISIBLE);

									if (ret == 0) {
										txt_webview.getSettings()
												.setDefaultTextEncodingName(cod_style);
									} else {
										txt_webview.getSettings()
												.setDefaultTextEncodingName("utf-8");
									}

									// webviewRead loads filePath, the original URL, not the temp
									// copy.
									webviewRead();
									etContent.setVisibility(View.GONE);
								}
							});
						}
					}.start();
				} else {
					// Detection and reading stay off the UI thread; the text comes back through
					// handler code 1.
					new Thread() {
						public void run() {
							super.run();
							txtData = convertCodeAndGetText(filePath);

							msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}.start();
				}

				etContent.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves normal EditText touch handling in place.
						return false;
					}
				});

				etContent.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if (isFirst) {
							isContentChanged = true;
							Log.i("afterTextChanged", "isContentChanged:"
									+ isContentChanged);// 如果内容改变，isContentChanged
														// = true
						}
					}
				});
			}
		}

	}

	/**
	 * 保存文件
	 */
	private boolean saveTxt() {
		// The flag is cleared even when the save is refused below.
		isContentChanged = false;// 保存时重置内容改变标记
		// isTextRead is false when the file was over MAXSIZE and the editor holds a notice, or
		// when the read failed.
		if (!isTextRead) {
			return false;
		}
		boolean result1 = true;
		try {
			FileOutputStream fos;
			// Truncates and rewrites filePath.
			fos = new FileOutputStream(filePath);
			BufferedOutputStream out = new BufferedOutputStream(fos);
			String newData = etContent.getText().toString();
			// An unknown cod_style throws UnsupportedEncodingException, which is an IOException,
			// so the result is false.
			BufferedWriter mBW = new BufferedWriter(new OutputStreamWriter(
					out, cod_style));// 以特定编码写文件
			mBW.write(newData, 0, newData.length());
			// Each save adds one line separator after the editor text.
			mBW.newLine();
			mBW.close();
			Toast.makeText(this,
					getResources().getText(R.string.save_success),
					Toast.LENGTH_LONG).show();

		} catch (IOException e) {
			result1 = false;
		}
		return result1;
	}

	/**
	 * 转换编码格式并读取文本数据
	 * 
	 * @param srcPath
	 *            文本文件路径
	 */
	public String convertCodeAndGetText(String srcPath) {
		String path;
		try {
			path = FileInfo.decode(srcPath);
		} catch (Exception e) {
			path = srcPath;
		}
		file = new File(path);
		text = new StringBuilder();
		// Cleared first, so any failure below leaves saving disabled.
		isTextRead = false;
		try {
			if (!isChecked) {
				// srcPath is passed undecoded, because the detector does its own FileInfo.decode.
				String[] path1 = { srcPath };
				charList = CharsetDetector.charsetDetector(path1);
				if (charList.size() == 1)
					cod_style = CharsetDetector.charList.get(0);
				// charList.size() >1 有时候返回两个以上的charset
				if (charList.size() > 1)
					cod_style = "utf-8";
			}
			Log.i("COD_Style", cod_style);
			if (file.canRead()) {
				// Compares bytes on disk. A larger file returns the big_unable_read notice, and
				// isTextRead stays false.
				if (file.length() <= MAXSIZE) {
					readByBufferedStream();

					return text.toString(); // 返回转码后的文本数据
				} else {
					return getResources().getString(R.string.big_unable_read);
				}
			} else {
				// An unreadable file shows a toast and falls through to return an empty string.
				Toast.makeText(this,
						getResources().getText(R.string.unable_read),
						Toast.LENGTH_LONG).show();
			}

		} catch (FileNotFoundException e) {
			// Errors post code 3 or 4 to the handler and the method returns "".
			msg.what = 3;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			msg.what = 4;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			msg.what = 3;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取文本
	 */
	public void readByBufferedStream() {

		char[] t_buffer = new char[1024 * 10];

		// Chunk size in chars (10240), and the value each full read must match.
		final int t_ONEKB = 1024 * 10;
		int t_proIndex = 0;
		long t_fileSize = file.length();

		// Chunk count plus one, worked from the byte size. For example, a 25,000-byte file gives
		// 25000/10240 = 2, +1 = 3, so progress reads 33 then 66 after full chunks.
		int t_totalpart = (int) (t_fileSize / t_ONEKB + 1);
		try {
			FileInputStream fis = new FileInputStream(file);

			BufferedInputStream in = new BufferedInputStream(fis);
			// A name of the form "X(...)" is cut to "X", and two display names are mapped to Java
			// charset names. This rewrites the cod_style field, so saveTxt later writes with the
			// normalized name.
			int index = cod_style.indexOf("(");
			if (index != -1)
				cod_style = cod_style.substring(0, index);
			if (cod_style.equals("ANSI"))
				cod_style = "gb2312";
			if (cod_style.equals("UNICODE BIG ENDIAN"))
				cod_style = "utf-16be";
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, cod_style));
			int t_readLen;
			// Each full chunk is appended whole and bumps progress. The first shorter read ends
			// the loop and is appended below; -1 at end of file appends nothing.
			while (t_ONEKB == (t_readLen = reader.read(t_buffer))) {
				text.append(t_buffer);
				t_proIndex++;
				progress = t_proIndex * 100 / t_totalpart;
				msg = handler.obtainMessage();
				msg.what = 100;
				handler.sendMessage(msg);
			}
			// 最后一次只追加实际读到的字符
			if (t_readLen > 0)
				text.append(t_buffer, 0, t_readLen);
			reader.close();
			// Reached only when reading and closing finished without an exception.
			isTextRead = true;

		} catch (FileNotFoundException e) {
			msg.what = 3;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			msg.what = 4;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			msg.what = 3;
			handler.sendMessage(msg);
			e.printStackTrace();
		}

	}

	/**
	 * Called when the menu button is pressed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids: 3 picks an encoding, 2 deletes, 1 saves; delete and save are offered only for
		// local files.
		menu.add(0, 3, 3, getResources().getText(R.string.menu_choices1))
				.setIcon(R.drawable.multi_lang);

		Log.i("com.ixlavik.txtread-onCreateOptionsMenu", isNetPath + "");
		if (!isNetPath) {
			menu.add(0, 2, 2, getResources().getText(R.string.menu_choices3))
					.setIcon(R.drawable.menu_delete);
			menu.add(0, 1, 1, getResources().getText(R.string.menu_choices2))
					.setIcon(R.drawable.menu_save);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * When the menu item is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		final AlertDialog.Builder builder;
		switch (item.getItemId()) {
		case 3:
			showCodeChoices();
			break;
		case 1:
			// Snapshot of the editor, taken before saving.
			txtData = etContent.getText().toString();

			if (!isNetPath)// 如果是手机上的文本，直接保存
			{
				// A successful save closes the activity. A failure shows createErrorDialog, whose
				// button also closes it.
				if (saveTxt()) {
					if (isNetPath) {
						if (uploadFile(targetPath, sourcePath)) {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.save_success),
									Toast.LENGTH_LONG).show();
							// 保存成功之后，删除本地缓存文件
							file.delete();
						} else {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.save_failure),
									Toast.LENGTH_LONG).show();
						}
					}
					finish();
				} else {
					createErrorDialog();

				}
			}
			break;
		case 2:
			builder = new AlertDialog.Builder(this);

			builder.setMessage(getResources().getString(R.string.txt_conform_del));
			builder.setTitle(getResources().getString(R.string.txt_prompt));

			builder.setPositiveButton(getResources().getString(R.string.txt_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Log.i("onOptionsItemSelected", "this file is  deleting!" + file.getName());
							// Deletes the file, closes the reader, then broadcasts
							// "com.ixlavik.updateforinfo".
							file.delete();
							// Sent after finish(), so listeners for this action can refresh their
							// file listing.
							Intent intent_updateUI = new Intent("com.ixlavik.updateforinfo");
							dialog.dismiss();
							finish();
							sendBroadcast(intent_updateUI);
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.txt_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses the same message and title strings as the delete prompt. Confirming only closes the
	 * activity and deletes nothing.
	 */
	public void saveError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.txt_conform_del));
		builder.setTitle(getResources().getString(R.string.txt_prompt));
		builder.setPositiveButton(getResources().getString(R.string.txt_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("onOptionsItemSelected",
								"this file is  deleting!" + file.getName());
						finish();
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.txt_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.create().show();

	}

	public void showCodeChoices() {
		new EncodingList(this);
	}

	/**
	 * 定义个大文件读取方法
	 * 
	 * @param file
	 *            要读取的文件
	 * @param mark
	 *            读取的起始位置
	 */
	public String readBigTxt(File file, long mark) {
		// Reads at most MAXSIZE bytes from mark and decodes them with cod_style. It stores the new
		// file pointer in this.mark, so passing it back reads the next block. For example, mark 0
		// on a 2,000,000-byte file leaves mark at 1536000.
		try {
			isBigFile = true;
			sb = new StringBuilder();
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			raf.seek(mark);

			byte[] buf = new byte[MAXSIZE];
			if (raf.read(buf, 0, buf.length) != -1) {
				String txt = new String(buf, cod_style);
				sb.append(txt);
			}
			this.mark = raf.getFilePointer();
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(
					this,
					getResources().getString(R.string.txt_unsupportable),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On an I/O error this returns whatever sb holds, which is empty if the failure came
		// before the append.
		return sb.toString();
	}

	/**
	 * 根据用户的选择，使用特定的编码解析文档
	 */
	public void setEncoding(String coding) {
		cod_style = coding;
		// Keeps convertCodeAndGetText from overriding the choice with detection.
		isChecked = true;

		if (isNetPath) {
			// The WebView reloads with the new default encoding, and onPageFinished dismisses this
			// dialog.
			showDialog();
			txt_webview.getSettings().setDefaultTextEncodingName(cod_style);
			Log.i("TxtReadActivity", "cod_style:" + cod_style);
			Log.i("TxtReadActivity", "setEncoding");
			webviewRead();
		} else {

			// This re-read runs on the UI thread. Its setText fires afterTextChanged and sets
			// isContentChanged, which the next line undoes so re-decoding is not taken as an edit.
			etContent.setText(convertCodeAndGetText(filePath));
		}
		isContentChanged = false;// 重新选择编码方式解析之后，isContentChanged 的值为false。
	}

	/**
	 * 显示进度框，待文本加载完后，让进度框消失
	 */
	public void showDialog() {
		// A new dialog on each call; pd always points to the latest one.
		pd = new ProgressDialog(this);
		pd.setTitle(getResources().getString(R.string.txt_prompt));
		pd.setMessage(getResources().getString(R.string.txt_loading));
		pd.show();
	}

	/**
	 * 定义内部类MyWebClient和MyWebChromeClient，以实现当webview读取完毕后使进度条消失。
	 */
	class MyWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			pd.dismiss();
			// Marks the first load as done for network pages.
			isFirst = true;
			super.onPageFinished(view, url);
		}

	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pd.setTitle(newProgress + "%");
			Log.i("TxtActivity", "newProgress:" + newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	public void webviewRead() {
		txt_webview.loadUrl(filePath);
		txt_webview.setWebViewClient(new MyWebClient());
		txt_webview.setWebChromeClient(new MyWebChromeClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The flag is cleared before the prompt, so if the dialog is dismissed another way the
		// next back press closes without asking.
		if (keyCode == KeyEvent.KEYCODE_BACK && isContentChanged) {
			isContentChanged = false;// 在此，如果想保存，则会调用saveTxt()方法；如果选择不保存，isContentChanged还原为false

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getResources().getString(R.string.txt_prompt));
			dialog.setMessage(getResources().getString(R.string.txt_is_save));
			dialog.setPositiveButton(
					getResources().getString(R.string.txt_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same flow as the menu's save: on success the screen closes, on
							// failure the error dialog appears.
							boolean isSuccess = saveTxt();
							if (isSuccess) {

								if (isNetPath) {
									if (uploadFile(targetPath, sourcePath)) {
										Toast.makeText(
												TxtReadActivity.this,
												getResources().getString(
														R.string.save_success),
												Toast.LENGTH_LONG).show();
										// 保存成功之后，删除本地缓存文件
										file.delete();
									} else {
										Toast.makeText(
												TxtReadActivity.this,
												getResources().getString(
														R.string.save_failure),
												Toast.LENGTH_LONG).show();
									}
								}
								finish();
							} else {
								createErrorDialog();
							}
						}
					});
			dialog.setNegativeButton(
					getResources().getString(R.string.txt_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Closes without saving, discarding edits.
							finish();
						}
					});
			dialog.create().show();
			// Handled here: the default back handling would close the screen under the prompt.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 如果写文件错误，创建一个'错误'提示框
	 */
	private void createErrorDialog() {
		AlertDialog.Builder mbuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.txt_prompt)
				.setMessage(R.string.txt_save_erroe)
				.setPositiveButton(R.string.fm_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming the error closes the screen; unsaved edits are lost.
								finish();
							}
						});
		mbuilder.show();
	}

	public void showToast() {
		// Places the toast near the top, 50 px down.
		t.setGravity(Gravity.TOP, 0, 50);
		t.show();
	}

	/**
	 * downloadFile(抓取网络上的txt内容并显示)
	 * 
	 * @param sourcePath
	 *            下载路径
	 * @param targetPath
	 *            下载后的文件保存地址
	 */
	public void downloadFile(String sourcePath, String targetPath) {
		// targetPath is treated as a directory and created with any missing parents.
		File newfile = new File(targetPath);
		if (!newfile.exists()) { // 判断targetPath所指的路径name是否存在
			newfile.mkdirs();// 不存在则新建
		}

		new Thread() {
			@Override
			public void run() {

				String sourceTxt = sourcePath.substring(sourcePath
						.lastIndexOf("/") + 1);
				// Registers the source with GlobalFiled.TCB, sets its action to Download and
				// executes it on targetPath. All of this happens on this thread before the read.
				GlobalFiled.TCB.add(false, sourceTxt, sourcePath);
				GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Download);
				GlobalFiled.TCB.executionAction(targetPath);

				// The text is read from targetPath followed by the full sourcePath string and is
				// delivered through handler code 1.
				txtData = convertCodeAndGetText(targetPath + sourcePath);
				msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
				super.run();
			}
		}.start();
	}

	/**
	 * uploadFile上传修改后的文件（尚未实现，始终返回false）
	 */
	public boolean uploadFile(String sourcePath, String targetPath) {
		return false;

	}

	/**
	 * 注册广播接收器
	 * 
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter1 = new IntentFilter();
		// downloadBCR is registered for this action; its onReceive does nothing.
		myIntentFilter1.addAction("com.hopecun.txtread.downloadBCR");
		// 注册广播
		registerReceiver(downloadBCR, myIntentFilter1);
	}

	/**
	 * Uses the same selection rule as convertCodeAndGetText: one charset is taken, several give
	 * utf-8.
	 */
	public void setCodStyle(String srcPath) {
		String[] path1 = { srcPath };
		try {
			// If detection throws, charList keeps whatever the field held before.
			charList = CharsetDetector.charsetDetector(path1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (charList.size() == 1)
			cod_style = CharsetDetector.charList.get(0);
		if (charList.size() > 1)
			cod_style = "utf-8";
	}

}
