/*
 * Holds a list of file entries, each with a directory flag, a name and a path that are
 * percent-decoded on add, along with an action to run on them. The action runs in two steps.
 * executionAction stores the target path and broadcasts a start intent. exeCmd then reads that
 * path and hands each entry to the registered OnClipboardActionListener. exeCmd closes the
 * activity's file search, checks write access on the target, and afterwards resets
 * GlobalFiled.IS_PRASTE, restarts the search and empties the list.
 */
package com.ixlavik.file;

import android.content.Intent;
import android.util.Log;

import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.ForbiddenException;
import com.pelrevex.filemanagement.Attribute;
import com.pelrevex.filemanagement.FileAttribute;
import com.pelrevex.tools.Messager;

import java.util.ArrayList;
import java.util.List;

public class Clipboard {

	public boolean isEmpty() {
		// True when no entries are held.
		return (mFile.size() == 0) ? true : false;
	}

	public class SimpleFile {
		private boolean mIsdir;
		private String mName;
		private String mPath;

		public SimpleFile(boolean Isdir, String name, String path) {
			mIsdir = Isdir;
			mName = name;
			mPath = path;
		}

		public boolean ismIsdir() {
			return mIsdir;
		}

		public String getmName() {
			return mName;
		}

		public String getmPath() {
			return mPath;
		}

	}

	/**
	 * Entries in insertion order; add does not check for duplicates.
	 */
	private ArrayList<SimpleFile> mFile = new ArrayList<Clipboard.SimpleFile>();

	public Cb_Action getAction() {
		return mAction;
	}

	/**
	 * Null until setmAction is called; exeCmd refuses to run without it.
	 */
	private Cb_Action mAction;

	public enum Cb_Action {
		Paste, Cut, Upload, Download, Delete,
	}

	/**
	 * Each cb_ method handles one entry path; only Cut uses the returned booleans, and isWrite
	 * gates every action.
	 */
	public interface OnClipboardActionListener {
		public void deleteListFile(List<String> pathlist);

		public boolean cb_pasteDir(String sourceDir, String targetDir);

		public boolean cb_pasteFile(String sourceFile, String targetDir);

		public boolean cb_upload(String sourceUri, String uploadDst);

		public boolean cb_download(String sourceUri, String localDst);

		public boolean cb_deleteFile(String targetFile);

		public boolean cb_deleteDir(String targetDir) throws ForbiddenException;
		
		public boolean isWrite(String targetDir) throws ForbiddenException;
	}

	private OnClipboardActionListener mCallback;

	public void setmAction(Cb_Action mAction) {
		this.mAction = mAction;
	}

	/**
	 * If decoding is interrupted, whichever of the two strings was not yet decoded is stored as
	 * given.
	 */
	public void add(boolean Isdir, String name, String path) {

		try {
			name = FileInfo.decodePercent(name);
			path = FileInfo.decodePercent(path);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		SimpleFile sFile = new SimpleFile(Isdir, name, path);
		mFile.add(sFile);
		Log.i("Clipboard", "add " + (Isdir ? "IsDir = true" : "IsDir != true")
				+ "\t " + name + "\t" + path);
	}

	/**
	 * Matches on name and directory flag only, not path; it removes just the first match, and with
	 * no match the list is unchanged.
	 */
	public void remove(boolean Isdir, String name) {
		int t_size = mFile.size();
		SimpleFile t_File = null;
		for (int idx = 0; idx < t_size; idx++) {
			t_File = mFile.get(idx);
			if (t_File.mName.equals(name) && t_File.mIsdir == Isdir) {
				mFile.remove(idx);
				break;
			}
		}
		return;
	}

	public int getCBSize() {
		return mFile.size();
	}

	public void removeAll() {
		mFile.clear();
		return;
	}

	/**
	 * Passing null clears the listener, after which exeCmd discards the entries and returns false.
	 */
	public void registerOnActionListener(OnClipboardActionListener listener) {

		Log.i("Clipboard", "registerOnActionListener:"
				+ ((listener != null) ? "!= null" : "== null"));

		this.mCallback = listener;

		Log.i("Clipboard", "registerOnActionListener:"
				+ ((listener != null) ? "!= null" : "== null"));

		return;
	}

	private String tarPath;

	/**
	 * Only records the target and signals the start; the entries are processed by exeCmd, which
	 * reads tarPath, so this call must come first.
	 */
	public boolean executionAction(String targetPath) {
		Log.e("Clipboard", "executionAction : targetPath:[" + targetPath + "]");
		tarPath = targetPath;
		Intent intent_startpaste = new Intent("com.EVVILOR.AirMV.startparse");
		GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(intent_startpaste);
		GlobalFiled.IS_SHOW_PRODIA = false;
		return true;
	}

	/**
	 * Sums the entries' sizes through FileAttribute, sends the total as a string extra, and stores
	 * it as the progress total with progress reset to 0.
	 */
	public boolean sendMessage() {
		FileAttribute mFileAttribute = new FileAttribute();
		Attribute mAttribute = mFileAttribute.getListAttribute(mFile);

		Intent intent_cpfile = new Intent("com.ixlavik.ispastefile");
		intent_cpfile.putExtra("pastefilename", " ");

		intent_cpfile.putExtra("pastefiletotalsize", "true");
		intent_cpfile.putExtra("pastefilesize",
				String.valueOf(mAttribute.fileSize));
		GlobalFiled.pasteProgressBarTotal = mAttribute.fileSize;
		GlobalFiled.pasteProgressBarProgress = 0l;
		GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(intent_cpfile);
		return true;
	}

	public boolean exeCmd() {
		Log.e("test", "exeCmd");
		// Without a listener or an action, the pending entries are dropped and nothing runs.
		if (null == this.mCallback || null == this.mAction) {
			if (this.mFile != null) {
				this.mFile.clear();
			}
			Log.e("Clipboard", "null == this.mCallback");
			return false;
		}
		Log.e("test", "this.mAction = " + mAction);
		String function = "null";
		String targetPath = tarPath;
		int t_size = mFile.size();
		Log.e("Clipboard", "executionAction : targetPath:[" + targetPath
				+ "] Size:" + t_size);
		SimpleFile t_File = null;
		// The file search is closed before any work and restarted on both the normal and the
		// ForbiddenException exit.
		if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
			((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
					.FileScanClose();
		try {
			// When isWrite is false no action runs, yet the entries are still cleared and updateUI
			// receives "null".
			if (mCallback.isWrite(targetPath))
				switch (mAction) {
				case Paste:
					function = "Paste";
					Log.e("Clipboard", "Paste");
					sendMessage();
					// IS_PRASTE is checked before each entry, so clearing it stops the remaining
					// pastes; it is set back to true at the end.
					for (int idx = 0; idx < t_size; idx++) {
						if (!GlobalFiled.IS_PRASTE)
							break;
						t_File = mFile.get(idx);
						if (t_File.ismIsdir()) {
							Log.e("Clipboard1", "Paste Dir=" + t_File.getmPath());
							mCallback.cb_pasteDir(t_File.getmPath(),
									targetPath);
						} else {
							Log.e("Clipboard1", "Paste File="
									+ t_File.getmPath());
							mCallback.cb_pasteFile(t_File.getmPath(),
									targetPath);
						}
					}

					break;
				// Cut is a paste followed by deleting the source, one entry at a time; a source
				// is kept once the paste has been stopped.
				case Cut:
					function = "Cut";
					Log.e("Clipboard", "Cut");
					sendMessage();
					for (int idx = 0; idx < t_size; idx++) {
						t_File = mFile.get(idx);
						if (t_File.ismIsdir()) {
							boolean t_pasted = mCallback.cb_pasteDir(t_File.getmPath(),
									targetPath);
							if (t_pasted && GlobalFiled.IS_PRASTE)
								mCallback.cb_deleteDir(t_File.getmPath());
						} else {

							boolean t_pasted = mCallback.cb_pasteFile(t_File.getmPath(),
									targetPath);
							Log.e("Clipboard", "cb_pasteFile is end !");
							if (t_pasted && GlobalFiled.IS_PRASTE)
								mCallback.cb_deleteFile(t_File.getmPath());
						}
					}

					break;
				case Upload:
					function = "Upload";
					Log.e("Clipboard", "Upload");
					// Upload and Download skip directory entries.
					for (int idx = 0; idx < t_size; idx++) {
						t_File = mFile.get(idx);
						if (!t_File.ismIsdir()) {
							mCallback.cb_upload(t_File.getmPath(), targetPath);
						}
					}
					break;
				case Download:
					function = "Download";
					Log.e("Clipboard", "Download");

					for (int idx = 0; idx < t_size; idx++) {
						t_File = mFile.get(idx);
						if (!t_File.ismIsdir()) {
							mCallback.cb_download(t_File.getmPath(),
									targetPath);
						}
					}
					break;
				case Delete:
					function = "Delete";
					Log.e("Clipboard", "Delete");
					Log.e("test", "Clipboard Delete start");
					for (int idx = 0; idx < t_size; idx++) {
						t_File = mFile.get(idx);
						if (t_File.ismIsdir()) {
							mCallback.cb_deleteDir(t_File.getmPath());
						} else {
							mCallback.cb_deleteFile(t_File.getmPath());
						}
					}
					Log.e("test", "Clipboard Delete end");
					break;
				default:
					Log.e("Clipboard", "error");
					break;
				}
		} catch (ForbiddenException e) {
			Messager.sendMessageOpertionError(GlobalFiled.GLOBAL_CONTEXT);
			GlobalFiled.IS_PRASTE = true;
			if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
				((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
						.FileScanStart();
			mFile.clear();
			return false;
		}
		GlobalFiled.IS_PRASTE = true;
		if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
			((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
					.FileScanStart();
		this.mFile.clear();
		// Receives the name of the action that ran, or "null" when none did.
		FileProcess.updateUI(function);
		return true;
	}

}
