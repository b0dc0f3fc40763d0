/*
 * Builds and shows the dialogs of the main activity, and turns each choice into an action: a file
 * operation on a worker thread, an activity launch, an insert into the music provider, or a
 * broadcast that other receivers act on. Long-press and selection menus are picked by folder flag,
 * MIME type and selection size, and their item indexes dispatch to rename, delete, open-as,
 * cut/copy, play or attribute helpers. Delete, cut and copy fill GlobalFiled.TCB and set its
 * action before anything runs it, so the order of those calls matters. The fields isfile and
 * iscurrent carry radio-button state from a dialog's view to its button handler, while the static
 * searchProgressDia and pasteDialog hold the dialog that their own buttons later dismiss.
 */
package com.ixlavik.logic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.EsMusicPlayer.MP_CurListState;
import com.ixlavik.EsMusicPlayer.MP_MediaFile;
import com.ixlavik.EsMusicPlayer.MP_MediaPlayBackActivity;
import com.ixlavik.EsMusicPlayer.MP_ProviderManager;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.gallery.GL_GalleryActivity;
import com.ixlavik.gallery.SearchImage;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.ForbiddenException;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;
import com.pelrevex.media.MovieView;
import com.pelrevex.tools.Messager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * the dialogs which are shown in the main activity
 */
public class DialogLogic {

    /**
     * Log tag for many of the log calls here; several calls pass their own literal tag instead.
     */
    private String                  TAG = "DialogLogic";
    /**
     * Hosting activity; it supplies resources, system services, the file system helper and every
     * sendBroadcast call below.
     */
    private mainActivity            mcontext;
    /**
     * Replaced each time createConectDialog runs; nothing in this class dismisses it, and it is
     * public so other code can reach the last one shown.
     */
    public Dialog                   connectDia;
    /**
     * Static, so the last dialog built by createProgressDialog is shared by every DialogLogic
     * instance; its button and key handlers dismiss whatever this field holds when they run.
     */
    public static ProgressDialog    searchProgressDia;
    /**
     * Search scope: true for the current path, false for the wider root; reset to true each time a
     * search dialog opens, flipped by the radio group and read when Sure is pressed.
     */
    private boolean                 iscurrent;
    /**
     * Kind of entry the create dialog makes: true for a file, false for a folder. Reset to true
     * when the dialog opens, and read later on the worker thread.
     */
    private boolean                 isfile;

    /**
     * Static handle to the paste dialog so its own button listener can dismiss it; replaced on
     * every createPasteDialog call.
     */
    public static Dialog            pasteDialog;

    /**
     * Playlist store that the play and add-to-list actions insert MP_MediaFile rows into.
     */
    private MP_ProviderManager      mProviderManager;

    /**
     * @param context:
     *            the activity context
     */
    public DialogLogic(mainActivity context) {

        this.mcontext = context;
        // One provider manager per DialogLogic, built on the same activity.
        mProviderManager = new MP_ProviderManager(mcontext);
    }

    /**
     * show create new file or folder dialog
     * 
     */
    public void createNewFloderDialog() {

        // Matches the radio button checked further down, so pressing Sure without touching the
        // group creates a file.
        isfile = true;

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view to the
        // dialog.
        LinearLayout mLL = (LinearLayout) mflater.inflate(R.layout.createnew,
                null);

        RadioGroup rg_newCreate = (RadioGroup) mLL
                .findViewById(R.id.rg_newCreate);
        RadioButton rb_newfile = (RadioButton) mLL.findViewById(R.id.rb_newfile);
        RadioButton rb_newfloder = (RadioButton) mLL
                .findViewById(R.id.rb_newfloder);
        final EditText et_newFileName = (EditText) mLL
                .findViewById(R.id.et_newFileName);

        // One listener serves both buttons and tells them apart by the which argument.
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    // Read and trimmed on the UI thread before the worker starts, so '  notes.txt
                    // ' becomes 'notes.txt' and the worker never touches the EditText.
                    final String filename = et_newFileName.getText().toString()
                            .trim();

                    // Creation runs on a new thread, so the dialog closes without waiting; results
                    // come back only as toasts and the updateforinfo broadcast.
                    new Thread() {
                        public void run() {
                            // Validity is checked first; an invalid name shows only the fm_feifa
                            // toast and sends no update broadcast.
                            if (FileInfo.isValidFileName(filename)) {
                                if (filename == null || filename.length() == 0) {
                                    GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources()
                                            .getString(R.string.fm_not_null));
                                } else {
                                    try {
                                        // isWrite with an empty argument gates the create; when it
                                        // returns false nothing is created and no message appears,
                                        // though the update broadcast below still goes out.
                                        if (mcontext.getmFileSys().isWrite("")) {
                                            System.out.println("%%%%  sys:"
                                                    + mcontext.getmFileSys());
                                            System.out
                                                    .println("%%%%  filename:"
                                                            + filename);
                                            System.out.println("%%%%  dir:"
                                                    + mcontext.getmFileSys()
                                                            .getmCurrentDir());
                                            // isfile is read here, on the worker thread after the
                                            // dialog closed, so it holds the last radio choice the
                                            // user made.
                                            if (isfile) {
                                                mcontext.getmFileSys().createFile(
                                                        filename,
                                                        mcontext.getmFileSys()
                                                                .getmCurrentDir());
                                            } else {
                                                mcontext.getmFileSys().crearDir(
                                                        filename,
                                                        mcontext.getmFileSys()
                                                                .getmCurrentDir());
                                            }

                                        }
                                    } catch (ForbiddenException e) {
                                        // A ForbiddenException from the check or the create is
                                        // reported through Messager instead of being rethrown, so
                                        // the thread still reaches the broadcast.
                                        e.printStackTrace();
                                        Messager.sendMessageOpertionError(mcontext);
                                    }

                                }
                                // Sent after the empty-name toast as well as after a create
                                // attempt, so the update broadcast goes out for every valid name.
                                Intent updateInfoIntent = new Intent(
                                        "com.ixlavik.updateforinfo");
                                mcontext.sendBroadcast(updateInfoIntent);
                            } else {
                                GlobalFiled.TOLOGANDTOAST
                                        .toToast(mcontext.getResources()
                                                .getString(R.string.fm_feifa));
                            }

                        };
                    }.start();

                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    Log.i("DialogLogic", "cancel to create file");
                    break;
                }
            }
        };

        // Initial radio state must agree with isfile = true set at the top of the method.
        rb_newfile.setChecked(true);
        rb_newfloder.setChecked(false);

        // Only these two ids change isfile; any other id leaves it as it was.
        rg_newCreate
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                        case R.id.rb_newfile:
                            isfile = true;
                            break;
                        case R.id.rb_newfloder:
                            isfile = false;
                            break;
                        }
                    }

                });

        // Both buttons share ocl; the builder is shown directly and no reference to the resulting
        // dialog is kept.
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(
                        mcontext.getResources().getString(R.string.fm_menu_new))
                .setView(mLL)
                .setPositiveButton(
                        mcontext.getResources().getString(R.string.fm_sure),
                        ocl)
                .setNegativeButton(
                        mcontext.getResources().getString(R.string.fm_cancle),
                        ocl);

        mbuilder.show();

    }

    /**
     * Sends the prastefile break broadcast with no extras; used by the paste dialog's exit button
     * and by a progress dialog created with the stop_paste command.
     */
    private void sendBroadcastClosePraste() {

        Intent intent_getcb = new Intent("com.adisk.prastefile.break");
        mcontext.sendBroadcast(intent_getcb);
    }

    /**
     * Shows msg in a dialog that the user can leave only through its exit button.
     */
    public void createPasteDialog(String msg) {
        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLL = (LinearLayout) mflater.inflate(R.layout.pastedialog,
                null);
        TextView tv_show = (TextView) mLL.findViewById(R.id.tv_pasteShow);
        tv_show.setText(msg);

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    // The break broadcast goes out before the dismiss; the dialog is reached
                    // through the static field, so this dismisses whichever paste dialog was
                    // created last.
                    sendBroadcastClosePraste();
                    pasteDialog.dismiss();

                    break;
                }

            }
        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(R.string.fm_paste)
                .setView(mLL)
                .setPositiveButton(R.string.fm_exit_paste, ocl);

        pasteDialog = mbuilder.create();

        // Not cancelable, so the back key and outside touches leave it open; only the exit button
        // closes it.
        pasteDialog.setCancelable(false);
        pasteDialog.show();
    }

    /**
     * when the item long click,it show a dialog and jump according to the file
     * type
     * 
     * @param mfileData
     * @param mfileLogic
     * @param position
     */
    public void createItemLongClickDialog(final FileData mfileData,
            final FileProcess mfileLogic, int position) {
        Log.e("test", "mfileData.getisChecked() = " + mfileData.getisChecked()
                + "mfileData.getIsdir() = " + mfileData.getIsdir());
        // A checked entry is part of a selection, so it goes through the selection menus instead
        // of the single-entry long-press menus.
        if (!mfileData.getisChecked()) {

            // Folders get a menu with no open or play entries, so their item indexes differ from
            // the file menus.
            if (mfileData.getIsdir()) {

                longClickFloder(mfileData, mfileLogic);

            } else {
                // indexOf != -1 matches 'audio/' anywhere in the type string, whereas
                // playMusicDialog requires it as a prefix.
                if (mfileData.getFileType().indexOf("audio/") != -1) {

                    longClickAudio(mfileData, mfileLogic);
                } else if (mfileData.getFileType().indexOf("video/") != -1) {
                    longClickVideo(mfileData, mfileLogic);
                } else {

                    longClickAny(mfileData, mfileLogic);
                }
            }
        } else {
            // Wrapping the one entry lets createOpreDialog pick the menu: a single file gets the
            // file menu, a single folder the folder menu.
            List<FileData> tlist = new ArrayList<FileData>();
            tlist.add(mfileData);

            createOpreDialog(true, tlist, mfileLogic);

        }

    }

    /**
     * Cut/copy chooser whose item indexes follow the fm_arr_paste array: index 0 calls the
     * activity's cut button and 1 its copy button, both without an entry argument.
     */
    public void pasteDialog() {

        // create a dialog which show some choice of item
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                // GlobalFiled.GLOBAL_CONTEXT is cast to mainActivity, so it must hold the main
                // activity when an item is tapped or the cast throws ClassCastException.
                case 0:
                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                            .ClickCutButton();

                    break;
                case 1:
                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                            .ClickCopyButton();
                    break;

                }

            }

        };

        AlertDialog.Builder tbuilder = new AlertDialog.Builder(mcontext)
                .setIcon(R.drawable.menu_operating).setTitle(R.string.fm_operate)
                .setItems(R.array.fm_arr_paste, ocl);
        tbuilder.show();
    }

    /**
     * Menu for a single file that is neither audio nor video; the case numbers must stay in step
     * with fm_arr_longclikany, since a reordered array sends taps to the wrong action.
     */
    public void longClickAny(final FileData mfileData, final FileProcess mfileLogic) {

        // create a dialog which show some choice of item
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                case 0:
                    openToDialog(mfileData, mfileLogic);

                    break;
                // Cut and copy pass this entry to the activity, unlike the selection menus, which
                // call the no-argument variants.
                case 1:
                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).ClickCutButton(mfileData);
                    break;
                case 2:

                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).ClickCopyButton(mfileData);

                    break;
                case 3:
                    renameDialog(mfileData, mfileLogic);
                    break;
                case 4:
                    deleteFileDialog(mfileData);
                    break;
                // chooseAll only sends the chooseall broadcast; no selection is changed in this
                // class.
                case 5:
                    chooseAll();
                    break;
                case 6:
                    showAttributeDialog(mfileData);

                    break;
                }

            }

        };

        AlertDialog.Builder tbuilder = new AlertDialog.Builder(mcontext)
                .setIcon(R.drawable.menu_operating).setTitle(R.string.fm_operate)
                .setItems(R.array.fm_arr_longclikany, ocl);
        tbuilder.show();

    }

    /**
     * Same items as the generic menu plus play at index 5, which moves select-all and attributes
     * to 6 and 7.
     */
    public void longClickVideo(final FileData mfileData, final FileProcess mfileLogic) {

        // create a dialog which show some choice of item
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                case 0:

                    openToDialog(mfileData, mfileLogic);

                    break;
                case 1:

                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).ClickCutButton(mfileData);
                    break;
                case 2:
                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).ClickCopyButton(mfileData);
                    break;
                case 3:
                    renameDialog(mfileData, mfileLogic);
                    break;
                case 4:
                    deleteFileDialog(mfileData);
                    break;
                case 5:

                    File myFile = new File(mfileData.getFilePath());
                    // The raw path is parsed as the URI here, without the file-name encoding that
                    // openToDialog applies, and the FileData type is set as the MIME type.
                    Uri turi = Uri.parse(mfileData.getFilePath());
                    // Explicit intent to MovieView, so the system shows no app chooser for this
                    // case.
                    Intent intent = new Intent(mcontext, MovieView.class);
					intent.setDataAndType(turi, mfileData.getFileType());
					mcontext.startActivity(intent);

					break;
				case 6:
					chooseAll();
					break;
				case 7:
					showAttributeDialog(mfileData);
					break;

				}

            }

        };

        AlertDialog.Builder tbuilder = new AlertDialog.Builder(mcontext)
                .setIcon(R.drawable.menu_operating).setTitle(R.string.fm_operate)
                .setItems(R.array.fm_arr_longclickvideo, ocl);
        tbuilder.show();

    }

	/**
	 * Audio menu: index 5 plays the file, 6 adds it to the playlist, and select-all and attributes
	 * move to 7 and 8.
	 */
	public void longClickAudio(final FileData mfileData, final FileProcess mfileLogic) {

        // create a dialog which show some choice of item
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                case 0:

                    openToDialog(mfileData, mfileLogic);
                    break;
                case 1:

                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                            .ClickCutButton(mfileData);
                    break;
                case 2:
                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                            .ClickCopyButton(mfileData);
                    break;
                case 3:
                    renameDialog(mfileData, mfileLogic);
                    break;
                case 4:
                    deleteFileDialog(mfileData);
                    break;
                case 5:
                	
                     String musicPath = mfileData.getFilePath();
					 // Only files that isSupportMusicFile accepts are played; anything else gets
					 // the gl_can_not_open_type toast and no activity starts.
					 if(isSupportMusicFile(musicPath)) {
                      if (!MP_CurListState.isHave) {
                              MP_MediaFile mFile = new MP_MediaFile();
                              mFile.setMusicAlbum("default");
                              mFile.setMusicName(mfileData.getFileName());
                              mFile.setMusicPath(musicPath);
                      } else {
                              MP_MediaFile mFile = new MP_MediaFile();
                              mFile.setMusicPath(musicPath);
                              mFile.setMusicAlbum(MP_CurListState.curAlbumName);
                              mFile.setMusicName(mfileData.getFileName());
                      }
                      Intent intent = new Intent(mcontext,
                              MP_MediaPlayBackActivity.class);
                      // Keeps the path up to and including its last '/', then appends the encoded
                      // result of name(). For '/sdcard/music/song.mp3' the kept prefix is
                      // '/sdcard/music/'; a path with no '/' gives lastIndexOf -1, so the prefix
                      // is empty.
                      String uriPath = musicPath.substring(0,
                              musicPath.lastIndexOf("/") + 1)
                              + FileInfo.encodeUri(mfileData.name());
                      Uri turi = Uri.parse(uriPath);
                      intent.setData(turi);
                      mcontext.startActivity(intent);
					 } else {
						Toast.makeText(mcontext, R.string.gl_can_not_open_type, Toast.LENGTH_SHORT).show();
					 }

                    break;
                case 6:
                	
                    Log.e("add to play list", "add to play list");
                    String musicPath2 = mfileData.getFilePath();
                    // Rows are inserted only while MP_MediaPlayBackActivity.mPlayListFlag is set;
                    // otherwise nothing is stored and the mp_add_open_the_player toast appears
                    // instead.
                    if (MP_MediaPlayBackActivity.mPlayListFlag) {
                            // The album is 'default' when MP_CurListState.isHave is false,
                            // otherwise curAlbumName, so the song lands in the list the player
                            // state points at.
                            if (!MP_CurListState.isHave) {
                                    MP_MediaFile mFile = new MP_MediaFile();
                                    mFile.setMusicAlbum("default");
                                    mFile.setMusicName(mfileData.getFileName());
                                    mFile.setMusicPath(musicPath2);

                                    mProviderManager.insert(mFile);

                            } else {
                                    MP_MediaFile mFile = new MP_MediaFile();
                                    mFile.setMusicPath(musicPath2);
                                    mFile.setMusicAlbum(MP_CurListState.curAlbumName);
                                    mFile.setMusicName(mfileData.getFileName());
                                    mProviderManager.insert(mFile);
                            }

                          Toast.makeText(mcontext, R.string.mp_add_playlist,Toast.LENGTH_LONG).show();
                        } else {
                          Toast.makeText(mcontext,R.string.mp_add_open_the_player, Toast.LENGTH_LONG).show();
                        }
                    break;
                case 7:

                    chooseAll();

                    break;
                case 8:

                    showAttributeDialog(mfileData);

                    break;

                }


            }
          };
        AlertDialog.Builder tbuilder = new AlertDialog.Builder(mcontext)
			    .setIcon(R.drawable.menu_operating)
				.setTitle(R.string.fm_operate)
				.setItems(R.array.fm_arr_longclickaudio,
                ocl);
    tbuilder.show();

    }

    /**
     * Folder menu has no open entry, so cut is index 0 and every later action sits one place lower
     * than in the file menus.
     */
    public void longClickFloder(final FileData mfileData, final FileProcess mfileLogic) {

        // create a dialog which show some choice of item
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {

                case 0:
                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                            .ClickCutButton(mfileData);
                    break;
                case 1:

                    ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                            .ClickCopyButton(mfileData);
                    break;

                case 2:
                    renameDialog(mfileData, mfileLogic);
                    break;

                case 3:
                    deleteFileDialog(mfileData);
                    break;

                case 4:

                    chooseAll();

                    break;

                case 5:

                    showAttributeDialog(mfileData);

                    break;

                }

            }

        };

        AlertDialog.Builder tbuilder = new AlertDialog.Builder(mcontext)
                .setIcon(R.drawable.menu_operating).setTitle(R.string.fm_operate)
                .setItems(R.array.fm_arr_longclickdir, ocl);
        tbuilder.show();

    }

    /**
     * Replaces the TCB contents with this one entry. Copy is recorded as the Paste action with
     * IS_CUT false, which is what tells it apart from Ctrl_X.
     */
    private void Ctrl_C(FileData mfileData) {

        // select: copy file
        Log.i("DialogLogic", "Ctrl_C:" + mfileData);
        GlobalFiled.TCB.removeAll();
        GlobalFiled.TCB.add(mfileData.getIsdir(), mfileData.getFileName(),
                mfileData.getFilePath());
        GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Paste);
        GlobalFiled.IS_CUT = false;

        // The clipboard and IS_CUT are set before SimpleLogic.setCCPosition and the chooseonly
        // broadcast, and the getcb broadcast goes last, so its receivers find TCB already filled.
        SimpleLogic.setCCPosition();

        toChooseOnly();

        Intent intent_getcb = new Intent("com.hopenrun.getcb");
        mcontext.sendBroadcast(intent_getcb);

    }

    /**
     * Same steps as the single-entry copy, adding each entry of mlist in order; an empty list
     * leaves TCB empty but still sets the action and sends both broadcasts.
     */
    private void Ctrl_C(List<FileData> mlist) {

        // select: copy files
        Log.i("DialogLogic", "Ctrl_C:" + mlist);
        GlobalFiled.TCB.removeAll();
        for (FileData tfd : mlist) {

            GlobalFiled.TCB.add(tfd.getIsdir(), tfd.getFileName(),
                    tfd.getFilePath());

        }

        GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Paste);
        GlobalFiled.IS_CUT = false;

        SimpleLogic.setCCPosition();

        toChooseOnly();

        Intent intent_getcb = new Intent("com.hopenrun.getcb");
        mcontext.sendBroadcast(intent_getcb);

    }

    /**
     * Clearing only when getCBSize is nonzero gives the same result as the unconditional removeAll
     * in Ctrl_C; here the action is Cut and IS_CUT becomes true.
     */
    private void Ctrl_X(FileData mfileData) {

        // select: cut file
        Log.i("DialogLogic", "Ctrl_X:" + mfileData);
        if (GlobalFiled.TCB.getCBSize() != 0) {

            GlobalFiled.TCB.removeAll();

        }

        GlobalFiled.TCB.add(mfileData.getIsdir(), mfileData.getFileName(), mfileData.getFilePath());

        GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Cut);
        GlobalFiled.IS_CUT = true;

        SimpleLogic.setCCPosition();

        toChooseOnly();

        Intent intent_getcb = new Intent("com.hopenrun.getcb");
        mcontext.sendBroadcast(intent_getcb);

    }

    /**
     * Cuts every entry of mlist in order, with the same sequence of flag, position call and
     * broadcasts as the single-entry cut.
     */
    private void Ctrl_X(List<FileData> mlist) {

        // select: cut files
        Log.i("DialogLogic", "Ctrl_X:" + mlist);
        if (GlobalFiled.TCB.getCBSize() != 0) {

            GlobalFiled.TCB.removeAll();

        }
        for (FileData tfd : mlist) {

           GlobalFiled.TCB.add(tfd.getIsdir(), tfd.getFileName(),
                    tfd.getFilePath());

        }
        GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Cut);
        GlobalFiled.IS_CUT = true;

        SimpleLogic.setCCPosition();

        toChooseOnly();

        Intent intent_getcb = new Intent("com.hopenrun.getcb");
        mcontext.sendBroadcast(intent_getcb);

    }

    /**
     * Selection is requested by broadcast only; this class holds no list of its own to change.
     */
    private void chooseAll() {

        Intent intent_chooseAll = new Intent("com.ixlavik.chooseall");

        mcontext.sendBroadcast(intent_chooseAll);
    }

    /**
     * Companion to chooseAll: sends the chooseagainest broadcast and changes no state here.
     */
    private void chooseAgainest() {

        Intent intent_againest = new Intent("com.ixlavik.chooseagainest");
        mcontext.sendBroadcast(intent_againest);
    }

    /**
     * Loads TCB with this single entry before the confirm dialog shows, dropping anything it held,
     * so a pending cut or copy is lost as soon as the dialog opens.
     */
    private void deleteFileDialog(final FileData mfd) {
        // select: delete file

        GlobalFiled.TCB.removeAll();

        GlobalFiled.TCB.add(mfd.getIsdir(), mfd.getFileName(), mfd.getFilePath());

        Log.i("Dialog.deleteDialog", "DeleteDialog is start !!");

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // -2 is DialogInterface.BUTTON_NEGATIVE: cancelling empties TCB so the entry is
                // not left waiting there.
                case -2:

                    GlobalFiled.TCB.removeAll();

                    break;

                // -1 is BUTTON_POSITIVE. The connect dialog goes up before the delete starts, and
                // the action has to be set to Delete before executionAction, which is given only
                // an empty string.
                case -1:
                    Log.e("test", "DeleteDialog BUTTON_POSITIVE");
                    createConectDialog();
                    GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Delete);

                    GlobalFiled.TCB.executionAction("");

                    break;
                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(
                        mcontext.getResources().getString(R.string.fm_del))
				.setIcon(R.drawable.menu_delete)
                .setMessage(
                        mcontext.getResources().getString(R.string.fm_del_sure)
                                + " : " + mfd.getFileName())

                .setPositiveButton(R.string.fm_sure,
                        ocl)

                .setNegativeButton(R.string.fm_cancle,
                        ocl)

                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Runs for any key event, not just back: TCB is emptied, and returning false
                    // keeps default handling, so back still cancels the dialog.
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        GlobalFiled.TCB.removeAll();
                        return false;
                    }
                });

        mbuilder.show();

    }

    /**
     * Asks for a search key and a scope, then starts the search by a broadcast carrying searchPath
     * and searchKey; this class registers no receiver for the results.
     */
    public void searchFileDialog(final String currentPath) {
        // select: file search

        // use current path to search
        Log.i("Dialog for search", "The currentPath is : " + currentPath);

        // Matches the current-path radio button checked below; the radio listener flips it and the
        // Sure handler reads it.
        iscurrent = true;

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout mLL = (LinearLayout) mflater.inflate(
                R.layout.searchdialog, null);

        RadioGroup rg_searchFile = (RadioGroup) mLL.findViewById(R.id.rg_serchDialog);
        RadioButton rb_searchCur = (RadioButton) mLL
                .findViewById(R.id.rb_searchFileCur);
        RadioButton rb_searchAll = (RadioButton) mLL
                .findViewById(R.id.rb_searchFileAll);
        final EditText et_searchFileName = (EditText) mLL
                .findViewById(R.id.et_searchFileName);

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Built on every click, Cancel included, but sent only on Sure with a non-empty
                // key.
                Intent intent_startSearch = new Intent(
                        "com.EVVILOR.AirMV.searchfilestart");

                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    GlobalFiled.IS_SEARCH = true;

                    String searchFileName = et_searchFileName.getText()
                            .toString().trim();

                    Log.e(TAG, "searchFIleName is : [" + searchFileName + "]");

                    // A key of only spaces trims to empty and is refused with a toast; no progress
                    // dialog or broadcast follows.
                    if (searchFileName.length() > 0) {

                        // Created with the stop_search command, so both its button and the back
                        // key clear IS_SEARCH and send the searchfilestop broadcast.
                        createProgressDialog(mcontext.getResources().getString(
                                R.string.fm_searching), mcontext.getResources()
                                .getString(R.string.fm_stop_search),
                                R.drawable.ic_search, mcontext.getResources()
                                        .getString(R.string.fm_stop_search),
                                "stop_search");

                        if (iscurrent) {

                            intent_startSearch.putExtra("searchPath",
                                    currentPath);
                            intent_startSearch.putExtra("searchKey",
                                    searchFileName);
                            mcontext.sendBroadcast(intent_startSearch);

                        } else {

                            // The wider scope is the fixed path /sdcard rather than currentPath.
                            intent_startSearch.putExtra("searchPath", "/sdcard");
                            intent_startSearch.putExtra("searchKey",
                                    searchFileName);
                            mcontext.sendBroadcast(intent_startSearch);

                        }
                    } else {

                        Toast.makeText(mcontext, R.string.fm_not_null,
                                Toast.LENGTH_SHORT).show();

                    }

                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    GlobalFiled.TOLOGANDTOAST.toLog(Log.VERBOSE, TAG,
                            "You cancel from search !");
                    break;
                }

            }
        };

        // Radio state must agree with iscurrent = true set at the top of the method.
        rb_searchCur.setChecked(true);
        rb_searchAll.setChecked(false);

        rg_searchFile
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                        case R.id.rb_searchFileCur:
                            iscurrent = true;
                            break;
                        case R.id.rb_searchFileAll:
                            iscurrent = false;
                            break;
                        }
                    }

                });

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(R.string.fm_search)
                .setView(mLL)

                .setPositiveButton(R.string.fm_sure,
                        ocl)

                .setNegativeButton(R.string.fm_cancle,
                        ocl);

        mbuilder.show();

    }

    /**
     * Same dialog as searchFileDialog(String), plus a searchType extra holding type and a root for
     * the wider scope that depends on type.
     */
    public void searchFileDialog(final String currentPath, final int type) {
        // select: file search

        // use current path to search
        Log.i("Dialog for search", "The currentPath is : " + currentPath);

        iscurrent = true;

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout mLL = (LinearLayout) mflater.inflate(
                R.layout.searchdialog, null);

        RadioGroup rg_searchFile = (RadioGroup) mLL.findViewById(R.id.rg_serchDialog);
        RadioButton rb_searchCur = (RadioButton) mLL
                .findViewById(R.id.rb_searchFileCur);
        RadioButton rb_searchAll = (RadioButton) mLL
                .findViewById(R.id.rb_searchFileAll);
        final EditText et_searchFileName = (EditText) mLL
                .findViewById(R.id.et_searchFileName);

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Intent intent_startSearch = new Intent(
                        "com.EVVILOR.AirMV.searchfilestart");

                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    GlobalFiled.IS_SEARCH = true;

                    String searchFileName = et_searchFileName.getText()
                            .toString().trim();

                    Log.e(TAG, "searchFIleName is : [" + searchFileName + "]");

                    if (searchFileName.length() > 0) {

                        createProgressDialog(mcontext.getResources().getString(
                                R.string.fm_searching), mcontext.getResources()
                                .getString(R.string.fm_stop_search),
                                R.drawable.ic_search, mcontext.getResources()
                                        .getString(R.string.fm_stop_search),
                                "stop_search");

                        if (iscurrent) {

                            intent_startSearch.putExtra("searchPath",
                                    currentPath);
                            intent_startSearch.putExtra("searchKey",
                                    searchFileName);
                            // searchType goes with the request for both scopes, not only the wider
                            // one.
                            intent_startSearch.putExtra("searchType", type);
                            mcontext.sendBroadcast(intent_startSearch);
                        } else {

                            // type 0 searches the whole server, otherwise the sdcard
                            if (type == 0) {
                                // GlobalFiled.IP_ADDRESS is read at click time, so an address set
                                // after the dialog opened is the one used.
                                intent_startSearch.putExtra("searchPath",
                                        GlobalFiled.IP_ADDRESS);
                            } else {
                                intent_startSearch.putExtra("searchPath",
                                        "/sdcard");
                            }

                            intent_startSearch.putExtra("searchKey",
                                    searchFileName);
                            intent_startSearch.putExtra("searchType", type);
                            mcontext.sendBroadcast(intent_startSearch);

                        }
                    } else {

                        Toast.makeText(mcontext, R.string.fm_not_null,
                                Toast.LENGTH_SHORT).show();

                    }

                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    GlobalFiled.TOLOGANDTOAST.toLog(Log.VERBOSE, TAG,
                            "You cancel from search !");
                    break;

                }

            }
        };

        rb_searchCur.setChecked(true);
        rb_searchAll.setChecked(false);

        rg_searchFile
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                        case R.id.rb_searchFileCur:
                            iscurrent = true;
                            break;
                        case R.id.rb_searchFileAll:
                            iscurrent = false;
                            break;
                        }
                    }

                });

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(R.string.fm_search)
                .setView(mLL)

                .setPositiveButton(R.string.fm_sure,
                        ocl)

                .setNegativeButton(R.string.fm_cancle,
                        ocl);

        mbuilder.show();

    }

    /**
     * Builds the static searchProgressDia and wires cmd into its button and key handlers; cmd must
     * not be null because equals is called on it, and a value other than stop_search or stop_paste
     * leaves only the dialog's default closing.
     */
    public void createProgressDialog(final String title, final String msg,
            final int iconID, final String btnmsg, final String cmd) {
        Log.e(TAG, "here to create dialog");

        // Each call replaces the static reference; an earlier dialog still showing can no longer
        // be reached through it.
        searchProgressDia = new ProgressDialog(mcontext);

        searchProgressDia.setTitle(title);

        searchProgressDia.setMessage(msg);

        searchProgressDia.setIcon(iconID);

        searchProgressDia
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // only the back key is handled, all other keys are consumed
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Log.e(TAG, "the keyCode is : " + keyCode);

                            Log.e(TAG, "the exe cmd is : " + cmd);

                            // IS_SEARCH is cleared before the stop broadcast goes out, then the
                            // dialog is dismissed.
                            if (cmd.equals("stop_search")) {
                                GlobalFiled.IS_SEARCH = false;
                                Intent intent_stopSearch = new Intent(
                                        "com.EVVILOR.AirMV.searchfilestop");
                                mcontext.sendBroadcast(intent_stopSearch);
                                searchProgressDia.dismiss();
                            } else if (cmd.equals("stop_paste")) {
                                Log.e(TAG,
                                        "here to menu 111111111111111111111111");
                                sendBroadcastClosePraste();
                                searchProgressDia.dismiss();
                            }
                        } else {

                            return true;

                        }
                        // After the back branch runs, returning false lets the default back
                        // handling proceed as well.
                        return false;
                    }
                });

        // setButton(CharSequence, listener) sets the dialog's positive button; its handler repeats
        // the back-key branch for both commands.
        searchProgressDia.setButton(btnmsg,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if (cmd.equals("stop_search")) {
                            GlobalFiled.IS_SEARCH = false;
                            Intent intent_stopSearch = new Intent(
                                    "com.EVVILOR.AirMV.searchfilestop");
                            mcontext.sendBroadcast(intent_stopSearch);
                            searchProgressDia.dismiss();
                        } else if (cmd.equals("stop_paste")) {

                            sendBroadcastClosePraste();
                            searchProgressDia.dismiss();
                        }

                    }
                });

        searchProgressDia.show();

    }

    /**
     * Shows the stored server address read-only, hides the user and password fields, and on Sure
     * sends the setserver broadcast with GlobalFiled.KEY_TEST_LOCAL_WEB as the test_local_web
     * extra.
     */
    public boolean setServer() {

        // Set to 0 as soon as the dialog is requested, before the user answers or even sees it.
        GlobalFiled.LOCAL_OR_WEB = 0;

        boolean ipSet;

        SharedPreferences msp = mcontext.getSharedPreferences("webServer",
                Context.MODE_PRIVATE);

        String ip = GlobalFiled.IP_ADDRESS;

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout mLL = (LinearLayout) mflater.inflate(R.layout.setip, null);

        final EditText et_ipAddress = (EditText) mLL.findViewById(R.id.et_ipAddress);
        final EditText et_ipUserName = (EditText) mLL
                .findViewById(R.id.et_ipUserName);
        final EditText et_ipPassword = (EditText) mLL
                .findViewById(R.id.et_ipPassword);

        et_ipAddress.setText(ip);
        et_ipUserName.setText(GlobalFiled.USERNAME);
        et_ipPassword.setText(GlobalFiled.PASSWORD);
        // The address field cannot take focus or be edited, so this dialog only confirms the
        // address it shows.
        et_ipAddress.setFocusable(false);
        et_ipAddress.setEnabled(false);
        et_ipUserName.setVisibility(View.GONE);
        et_ipPassword.setVisibility(View.GONE);

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                case Dialog.BUTTON_POSITIVE:

                    Intent updateInfoIntent_debug = new Intent(
                            "com.ixlavik.setserver");
                    updateInfoIntent_debug.putExtra("test_local_web",
                            GlobalFiled.KEY_TEST_LOCAL_WEB);
                    mcontext.sendBroadcast(updateInfoIntent_debug);

                    break;
                }
            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(
                        mcontext.getResources().getString(R.string.fm_ip_set))
                .setView(mLL)

                .setPositiveButton(
                        mcontext.getResources().getString(R.string.fm_sure),
                        ocl);

        mbuilder.show();

        // show() does not block, so the return value reflects GlobalFiled.IP_ADDRESS at call time,
        // not anything done in the dialog: null or empty gives false, any other value true.
        if (GlobalFiled.IP_ADDRESS == null
                || GlobalFiled.IP_ADDRESS.equals("")) {
            ipSet = false;

        } else {
            ipSet = true;

        }

        return ipSet;

    }

    /**
     * Renames one entry to the text the user enters; the work runs on a new thread and calls
     * FileProcess.updateUI after a rename is attempted.
     */
    public void renameDialog(final FileData mfileData,
            final FileProcess mfileLogic) {

        Log.i("DialogLogic", "renameDialog start !!!!!!!!!!!!!!!!!");

        // Name, path and folder flag are copied into finals when the dialog opens, so the worker
        // uses the entry as it was then.
        final String fileName = mfileData.getFileName();
        final String filePath = mfileData.getFilePath();
        final boolean isDir = mfileData.getIsdir();

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLL = (LinearLayout) mflater.inflate(R.layout.renamedialog,
                null);

        final EditText et_rename = (EditText) mLL.findViewById(R.id.et_rename);

        et_rename.setText(fileName);

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    final String newName = et_rename.getText().toString().trim();

                    new Thread() {

                        public void run() {
                            try {
                                // When isWrite returns false the rename is skipped without any
                                // message.
                                if (mfileLogic.isWrite("")) {
                                    if (FileInfo.isValidFileName(newName)) {
                                        if (newName == null || newName.equals("")) {
                                            GlobalFiled.TOLOGANDTOAST.toLog(
                                                    Log.VERBOSE,
                                                    TAG,
                                                    mcontext.getResources()
                                                            .getString(
                                                                    R.string.fm_not_null));
                                            GlobalFiled.TOLOGANDTOAST
                                                    .toToast(mcontext
                                                            .getResources()
                                                            .getString(
                                                                    R.string.fm_not_null));
                                        } else {
                                            // The new name is trimmed but the old one is not, so
                                            // typing 'a.txt ' for an entry named 'a.txt' counts as
                                            // the same name and only a toast appears.
                                            if (fileName.equals(newName)) {

                                                GlobalFiled.TOLOGANDTOAST
                                                        .toToast(mcontext
                                                                .getResources()
                                                                .getString(
                                                                        R.string.fm_rename_same));

                                            } else {

                                                if (filePath
                                                        .startsWith("http://")) {

                                                    // pause the file scan while renaming on the server
                                                    if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
                                                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
                                                                .FileScanClose();
                                                    }

                                                    // The new full path is pathPart(filePath) joined to
                                                    // the new name with '/'. If pathPart returns P for
                                                    // the old path, renaming to 'new' gives P + '/new'.
                                                    String newName1 = FileInfo
                                                            .pathPart(filePath)
                                                            + "/" + newName;

                                                    // Folders are renamed with a trailing '/' on both
                                                    // paths, files without one; mfileLogic must be a
                                                    // Webdav here or the cast throws ClassCastException.
                                                    if (isDir) {
                                                        ((Webdav) mfileLogic)
                                                                .rename_res(
                                                                        filePath
                                                                                + "/",
                                                                        newName1
                                                                                + "/");
                                                    } else {

                                                        ((Webdav) mfileLogic)
                                                                .rename_res(
                                                                        filePath,
                                                                        newName1);

                                                    }

                                                    // The scan restarts only if fileSearch is non-null
                                                    // at this point; a ForbiddenException thrown after
                                                    // the close jumps to the catch and skips this
                                                    // restart.
                                                    if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
                                                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
                                                                .FileScanStart();
                                                    }

                                                } else {

                                                    // The local rename receives the old and new names
                                                    // only, not full paths.
                                                    mfileLogic.rename(fileName,
                                                            newName);

                                                }

                                                // Reached only after a rename attempt; the empty,
                                                // same-name and invalid-name branches end without
                                                // calling updateUI.
                                                FileProcess.updateUI();
                                            }
                                        }
                                    } else {
                                        GlobalFiled.TOLOGANDTOAST.toToast(mcontext
                                                .getResources().getString(
                                                        R.string.fm_feifa));
                                    }
                                }

                            } catch (Resources.NotFoundException e) {
                                // A missing string resource is only printed; the user sees
                                // nothing.
                                e.printStackTrace();
                            } catch (ForbiddenException e) {
                                e.printStackTrace();
                                Messager.sendMessageOpertionError(mcontext);
                            }
                        };
                    }.start();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    GlobalFiled.TOLOGANDTOAST.toLog(Log.VERBOSE, TAG,
                            "you cancel to rename !");
                    break;
                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(
                        mcontext.getResources().getString(R.string.fm_rename))
                .setView(mLL)

                .setPositiveButton(R.string.fm_sure,
                        ocl)

                .setNegativeButton(
                        mcontext.getResources().getString(R.string.fm_cancle),
                        ocl);

        mbuilder.show();

    }

    /**
     * Server-only form of renameDialog: no folder check, no trailing '/', no scan pause, and
     * mfileLogic is cast to Webdav on every rename.
     */
    public void renameDialog_res(final FileData mfileData,
            final FileProcess mfileLogic) {

        Log.i("DialogLogic", "renameDialog start !!!!!!!!!!!!!!!!!");

        final String fileName = mfileData.getFileName();
        final String filePath = mfileData.getFilePath();

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLL = (LinearLayout) mflater.inflate(R.layout.renamedialog,
                null);

        final EditText et_rename = (EditText) mLL.findViewById(R.id.et_rename);

        et_rename.setText(fileName);

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    final String newName = et_rename.getText().toString().trim();

                    new Thread() {

                        public void run() {
                            try {
                                if (mfileLogic.isWrite("")) {
                                    if (FileInfo.isValidFileName(newName)) {
                                        if (newName == null || newName.equals("")) {
                                            GlobalFiled.TOLOGANDTOAST.toLog(
                                                    Log.VERBOSE,
                                                    TAG,
                                                    mcontext.getResources()
                                                            .getString(
                                                                    R.string.fm_not_null));
                                            GlobalFiled.TOLOGANDTOAST
                                                    .toToast(mcontext
                                                            .getResources()
                                                            .getString(
                                                                    R.string.fm_not_null));
                                        } else {
                                            if (fileName.equals(newName)) {

                                                GlobalFiled.TOLOGANDTOAST
                                                        .toToast(mcontext
                                                                .getResources()
                                                                .getString(
                                                                        R.string.fm_rename_same));

                                            } else {

                                                // Same path rule as in renameDialog:
                                                // pathPart(filePath) + '/' + the new name.
                                                String newName1 = FileInfo
                                                        .pathPart(filePath)
                                                        + "/" + newName;

                                                ((Webdav) mfileLogic)
                                                        .rename_res(filePath,
                                                                newName1);

                                                FileProcess.updateUI();

                                            }
                                        }
                                    } else {
                                        GlobalFiled.TOLOGANDTOAST.toToast(mcontext
                                                .getResources().getString(
                                                        R.string.fm_feifa));
                                    }
                                }

                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (ForbiddenException e) {
                                e.printStackTrace();
                                Messager.sendMessageOpertionError(mcontext);
                            }
                        };
                    }.start();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    GlobalFiled.TOLOGANDTOAST.toLog(Log.VERBOSE, TAG,
                            "you cancel to rename !");
                    break;
                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(
                        mcontext.getResources().getString(R.string.fm_rename))
                .setView(mLL)

                .setPositiveButton(R.string.fm_sure,
                        ocl)

                .setNegativeButton(
                        mcontext.getResources().getString(R.string.fm_cancle),
                        ocl);

        mbuilder.show();

    }

    /**
     * Sure sends the showSearchResult broadcast and Cancel the disshowSearchResult broadcast; the
     * dialog itself keeps no result state.
     */
    public void showResultDialog(String title, String msg) {

        Log.i("DialogLogic", "showResultDialog is start !!!");

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                case AlertDialog.BUTTON_POSITIVE:

                    Intent intent_shworesult = new Intent(
                            "com.EVVILOR.AirMV.showSearchResult");
                    mcontext.sendBroadcast(intent_shworesult);

                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    Intent intent_disshowresult = new Intent(
                            "com.EVVILOR.AirMV.disshowSearchResult");
                    mcontext.sendBroadcast(intent_disshowresult);
                    break;
                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(title)
                .setMessage(msg)

                .setPositiveButton(
                        mcontext.getResources().getString(R.string.fm_sure),
                        ocl)

                .setNegativeButton(
                        mcontext.getResources().getString(R.string.fm_cancle),
                        ocl)

                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Any key event sends the hide broadcast, so back counts as declining;
                    // returning false still lets the dialog close.
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        Intent intent_disshowresult = new Intent(
                                "com.EVVILOR.AirMV.disshowSearchResult");
                        mcontext.sendBroadcast(intent_disshowresult);
                        return false;
                    }
                });

        mbuilder.show();

    }

    /**
     * Picks the selection menu from mlist: empty gives the choose-all menu, exactly one non-folder
     * the file menu, and anything else, such as one folder or two files, the folder menu.
     */
    public void createOpreDialog(boolean ischoose, final List<FileData> mlist,
            final FileProcess mfileLogic) {

        boolean haveFloder = false;

        // The loop does not stop at the first folder; only whether any folder exists matters.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getIsdir()) {
                haveFloder = true;
            }
        }

        Log.e("test", "mlist.size() = " + mlist.size() + "haveFloder = "
                + haveFloder);

        if (mlist.size() == 0) {

            chooseAllDialog();
        } else if (mlist.size() == 1 && !haveFloder) {

            createOprDialogFile(mlist, mfileLogic);

        } else {

            createOprDialogFloder(mlist, mfileLogic);
        }

    }

    /**
     * Loads TCB with every entry of mlist before asking, so Sure deletes the entries listed when
     * the dialog opened.
     */
    public void deleteListFileDialog(final List<FileData> mlist) {

        Log.i(TAG, "deletelist more is start");
        // removeAll first drops any earlier TCB contents, including a pending cut or copy, as soon
        // as this dialog opens.
        GlobalFiled.TCB.removeAll();

        for (FileData tfd : mlist) {

            GlobalFiled.TCB.add(tfd.getIsdir(), tfd.getFileName(), tfd.getFilePath());

        }

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // -1 is BUTTON_POSITIVE: the chooseonly broadcast goes out, the connect dialog
                // shows, the action is set to Delete and run, and the update broadcast follows
                // once executionAction returns.
                case -1:
                    toChooseOnly();

                    createConectDialog();

                    Log.e(TAG, "here to sure to delete list file");
                    Log.e(TAG, "Clib size is [" + GlobalFiled.TCB.getCBSize()
                            + "]");

                    GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Delete);
                    GlobalFiled.TCB.executionAction("");

                    Intent intentForUpdate = new Intent(
                            "com.ixlavik.updateforinfo");
                    mcontext.sendBroadcast(intentForUpdate);
                    break;

                // -2 is BUTTON_NEGATIVE and empties TCB again.
                case -2:

                    Log.e(TAG, "BUTTON_NEGATIVE GlobalFiled.TCB.removeAll");
                    GlobalFiled.TCB.removeAll();
                    break;

                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(
                        mcontext.getResources().getString(R.string.fm_del))
				.setIcon(R.drawable.menu_delete)
                .setMessage(R.string.fm_sure_delmore)

                .setPositiveButton(R.string.fm_sure,
                        ocl)

                .setNegativeButton(R.string.fm_cancle,
                        ocl)

                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Returns false without clearing anything, so back cancels the dialog but
                    // leaves TCB filled, unlike the single-file delete dialog.
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        return false;
                    }
                });

        mbuilder.show();

    }

    /**
     * Lets the user pick a MIME family to open one file with; the intent, flags and URI are
     * prepared once, and each choice only sets data and type before starting it.
     */
    public void openToDialog(FileData mfileData, final FileProcess mfileLogic) {

		final Intent intent_open = new Intent();
		// The same intent object serves all choices; setDataAndType replaces both data and type
		// each time, so nothing carries over between them.
		intent_open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent_open.setAction(Intent.ACTION_VIEW);

		final String filePath = mfileData.getFilePath();

		Log.e(TAG, "the file path is : " + filePath);

		// only the file name part is encoded
        final Uri muri = Uri.parse(filePath.substring(0, filePath.lastIndexOf("/") + 1) + FileInfo.encodeUri(mfileData.name()));
		
		Log.e(TAG, "the file uri is : " + muri);

		// create a dialog which show some choice of item
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0:
					intent_open.setDataAndType(muri, "text/*");
					mcontext.startActivity(intent_open);
					break;
				case 1:
					if (filePath.startsWith("http://")) {
						ArrayList<String> pathlist_temp = new ArrayList<String>();
						ArrayList<String> pathlist = new ArrayList<String>();
						String tur1 = null;
						
						// Keeps only entries whose type from FileLogic.getMIMEType starts with
						// image/, so the gallery list holds images only.
						for (String mString : mainActivity.webimagelist) {
							if (FileLogic.getMIMEType(mString).indexOf("image/") == 0) {
								pathlist_temp.add(mString);
							}
						}

						for (String mString : pathlist_temp) {

							String tString = mString;
                            // Each path keeps its prefix up to the last '/' and only its final
                            // segment goes through encodeUri; for '.../pics/a b.jpg' the prefix
                            // '.../pics/' stays as is and only 'a b.jpg' is encoded.
                            tur1 = tString.substring(0, tString.lastIndexOf("/") + 1)
                                    + FileInfo.encodeUri(tString.substring(tString.lastIndexOf("/") + 1, tString.length()));
							pathlist.add(tur1);
						}

						Bundle bundle = new Bundle();
						bundle.putStringArrayList("URL_LIST", pathlist);

						Intent intent_openimage = new Intent(mcontext,
								GL_GalleryActivity.class);
						intent_openimage.putExtras(bundle);
						// The tapped file's URI is the intent data, while URL_LIST carries the
						// full set of images.
						intent_openimage.setData(muri);
						mcontext.startActivity(intent_openimage);
						
					} else {
						intent_open.setDataAndType(muri, "image/*");
						// The local branch passes mainActivity.webimagelist unfiltered and
						// unencoded.
						intent_open.putStringArrayListExtra("URL_LIST", mainActivity.webimagelist);
						mcontext.startActivity(intent_open);
					}

					break;
				case 2:
					intent_open.setDataAndType(muri, "audio/*");
					mcontext.startActivity(intent_open);

					break;
				case 3:
						intent_open.setDataAndType(muri, "video/*");
						mcontext.startActivity(intent_open);

					break;
				}

			}

		};

		AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
				.setTitle(R.string.fm_operate)
				.setIcon(R.drawable.menu_operating)
				.setItems(R.array.fm_openTo, ocl);
		mbuilder.show();
	}
    
    /**
     * Multi-file form: each choice filters the selection to one MIME family by type prefix and
     * works from the first remaining entry.
     */
    public void openToDialog(final List<FileData> mlist,
            final FileProcess mfileLogic) {

        // Removals through tlist change the caller's list, so after a choice mlist keeps only
        // entries of that family; two images and a song leave just the two images after choosing
        // images.
        List<FileData> tlist = mlist;
        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                String tpath = null;
                Uri turi = null;
                switch (item) {
                case 0:

                    // iterate over a copy, tlist is the same list as mlist
                    for (FileData tfd : new ArrayList<FileData>(mlist)) {

                        // indexOf != 0 removes every entry whose type does not start with text/,
                        // even if it contains it later.
                        if (tfd.getFileType().indexOf("text/") != 0) {

                            tlist.remove(tfd);
                        }

                    }

                    if (tlist.size() != 0) {
                        tpath = tlist.get(0).getFilePath();
                        turi = Uri.parse(FileInfo.encodeUri(tpath));

                    } else {
                        // showmessage: can't open
                        GlobalFiled.TOLOGANDTOAST.toToast("no text found!");
                    }

                    break;
                case 1:

                    for (FileData tfd : new ArrayList<FileData>(mlist)) {

                        if (tfd.getFileType().indexOf("image/") != 0) {

                            tlist.remove(tfd);
                        }

                    }

                    if (tlist.size() != 0) {
                        // distinguish the local and web images
                        tpath = tlist.get(0).getFilePath();
                        if (tpath.startsWith("http://")) {
                            // Here the whole path goes through encodeUri, whereas the URL_LIST
                            // entries below encode only the name() part.
                            turi = Uri.parse(FileInfo.encodeUri(tpath));

                            ArrayList<String> pathlist = new ArrayList<String>();

                            for (FileData tfd : tlist) {

                                String tfp = tfd.getFilePath();
                                String tString = tfp.substring(0, tfp.lastIndexOf("/") + 1)
                                        + FileInfo.encodeUri(tfd.name());

                                pathlist.add(tString);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("URL_LIST", pathlist);


                            Intent intent_openimage = new Intent(mcontext,
                                    GL_GalleryActivity.class);
                            intent_openimage.putExtras(bundle);
                            intent_openimage.setData(turi);

                            mcontext.startActivity(intent_openimage);
                            
                        } else {
                            // Local images still open GL_GalleryActivity, with
                            // mainActivity.webimagelist as the list.
                            turi = Uri.parse(FileInfo.encodeUri(tpath));
                            Intent intent_openimage = new Intent(mcontext,
                                    GL_GalleryActivity.class);
                            intent_openimage.setData(turi);
                            intent_openimage.putStringArrayListExtra("URL_LIST",
                                    mainActivity.webimagelist);
                            mcontext.startActivity(intent_openimage);
                        }

                    } else {
                        // showmessage: can't open
                        GlobalFiled.TOLOGANDTOAST.toToast("no image found!");
                    }
                    break;
                case 2:

                    for (FileData tfd : new ArrayList<FileData>(mlist)) {

                        if (tfd.getFileType().indexOf("audio/") != 0) {

                            tlist.remove(tfd);
                        }

                    }

                    if (tlist.size() != 0) {
                        tpath = tlist.get(0).getFilePath();

                        turi = Uri.parse(FileInfo.encodeUri(tpath));

                        Intent intent_openAudio = new Intent();
                        intent_openAudio.setData(turi);

                    } else {
                        // showmessage: can't open
                        GlobalFiled.TOLOGANDTOAST.toToast("no songs found!");
                    }
                    break;
                case 3:

                    for (FileData tfd : new ArrayList<FileData>(mlist)) {

                        if (tfd.getFileType().indexOf("video/") != 0) {

                            tlist.remove(tfd);
                        }

                    }

                    if (tlist.size() != 0) {
                        tpath = tlist.get(0).getFilePath();

                        turi = Uri.parse(FileInfo.encodeUri(tpath));

                        Intent intent_openVideo = new Intent();
                        intent_openVideo.setData(turi);

                    } else {
                        // showmessage: can't open
                        GlobalFiled.TOLOGANDTOAST.toToast("no video found!");
                    }
                    break;
                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(R.string.fm_operate)
                .setIcon(R.drawable.menu_operating)
                .setItems(R.array.fm_openTo, ocl);
        mbuilder.show();

    }

    /**
     * Creates an AttributeTask for the list and starts it with execute().
     */
    public void showAttributeDialog(List<FileData> mlfd) {

        AttributeTask mAttributeTask = new AttributeTask(mcontext, mlfd);

        mAttributeTask.execute();

    }

    /**
     * Builds the same task as the overload without type; type is not passed on.
     */
    public void showAttributeDialog(List<FileData> mlfd, int type) {

        AttributeTask mAttributeTask = new AttributeTask(mcontext, mlfd);

        mAttributeTask.execute();

    }

    /**
     * Single-entry form, using the AttributeTask constructor that takes one FileData.
     */
    public void showAttributeDialog(FileData mfiledata) {

        AttributeTask mAttributeTask = new AttributeTask(mcontext, mfiledata);

        mAttributeTask.execute();

    }

    /**
     * Shown when the selection is empty; only index 0, which calls chooseAll, has an action.
     */
    private void chooseAllDialog() {

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {

                case 0:

                    chooseAll();

                    break;

                }

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setIcon(R.drawable.menu_operating)
                .setTitle(R.string.fm_menu_operate)
                .setItems(R.array.fm_arr_notany, ocl);
        mbuilder.show();

    }

    /**
     * Menu for several entries or a single folder; a variant with play and add-to-list items is
     * used when any entry's type contains audio/.
     */
    private void createOprDialogFloder(final List<FileData> mlist,
            final FileProcess mfileLogic) {

        boolean haveMusic = false;

        // Stops at the first audio entry, since one is enough to switch to the music menu.
        for (int i = 0; i < mlist.size(); i++) {

            if (mlist.get(i).getFileType().indexOf("audio/") != -1) {
                haveMusic = true;
                break;
            }

        }

        Log.i(TAG, "haveMusic = " + haveMusic);

        if (!haveMusic) {
            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    switch (item) {
                    // Cut and copy use the activity's no-argument buttons; mlist is not passed to
                    // them.
                    case 0:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCutButton();

                        break;
                    case 1:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCopyButton();
                        break;
                    case 2:

                        deleteListFileDialog(mlist);

                        break;
                    case 3:

                        chooseAll();

                        break;
                    case 4:

                        chooseAgainest();

                        break;

                    // The chooseonly broadcast goes first, then a single entry uses the one-entry
                    // attribute overload and a longer list the list overload.
                    case 5:

                        toChooseOnly();
                        
                        if(mlist.size() == 1) {
	
                            showAttributeDialog(mlist.get(0));
                            
                        } else {
                        
                            showAttributeDialog(mlist);
                            
                        }
                        break;

                    }

                }

            };

            AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                    .setTitle(R.string.fm_menu_operate)
                    .setIcon(R.drawable.menu_operating)
                    .setItems(R.array.fm_arr_choosedhaveFlo, ocl);
            mbuilder.show();
        } else {

            
            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    switch (item) {
                    case 0:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCutButton();

                        break;
                    case 1:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCopyButton();
                        break;
                    case 2:

                        deleteListFileDialog(mlist);

                        break;
                    case 3:

                        // playMusicDialog sends the chooseonly broadcast itself, so the call after
                        // it sends that broadcast a second time.
                        playMusicDialog(mlist);

                        toChooseOnly();
                        break;
                    case 4:

                        Log.e("to add to the list to add to the list",
                                "to add to the list to add to the list");
                        ArrayList<FileData> pathlist = new ArrayList<FileData>();
                        for (FileData tfd : mlist) {

                        	// Prefix match here (== 0), whereas the menu choice above matched
                        	// audio/ anywhere in the type.
                        	if (tfd.getFileType().indexOf("audio/") == 0) {
									pathlist.add(tfd);
							}
						}
						
						if (pathlist.size() == 0) {
							
							GlobalFiled.TOLOGANDTOAST.toToast("No Songs found");

                        } else {
                            // Each song goes into the 'default' album whatever MP_CurListState
                            // says, and inserts happen whether or not mPlayListFlag is set; the
                            // flag only picks the toast below.
                            for (int i = 0; i < pathlist.size(); i++) {
                                MP_MediaFile mf = new MP_MediaFile();
                                mf.setMusicAlbum("default");
                                mf.setMusicPath(pathlist.get(i).getFilePath());
                                mf.setMusicName(pathlist.get(i).getFileName());
                                mProviderManager.insert(mf);
                            }
                        }

                        toChooseOnly();
                        if (MP_MediaPlayBackActivity.mPlayListFlag) {
                            Toast.makeText(mcontext,
                                    R.string.mp_add_playlist,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mcontext,
                                    R.string.mp_add_open_the_player,
                                    Toast.LENGTH_LONG).show();
                        }


                        break;
                    case 5:

                        chooseAll();

                        break;
                    case 6:

                        chooseAgainest();

                        break;

                    case 7:

                        toChooseOnly();
                                                
                        if(mlist.size() == 1) {
                        	
                            showAttributeDialog(mlist.get(0));
                            
                        } else {
                        
                            showAttributeDialog(mlist);
                            
                        }

                        break;

                    }

                }

            };

            AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                    .setTitle(R.string.fm_menu_operate)
                    .setIcon(R.drawable.menu_operating)
                    .setItems(R.array.fm_arr_choosedhaveFlo_music, ocl);
            mbuilder.show();
        }

    }

    /**
     * Menu for exactly one non-folder entry, with open-as at index 0; the music variant adds play
     * and add-to-list items.
     */
    private void createOprDialogFile(final List<FileData> mlist,
            final FileProcess mfileLogic) {

        boolean haveMusic = false;

        for (int i = 0; i < mlist.size(); i++) {

            if (mlist.get(i).getFileType().indexOf("audio/") != -1) {
                haveMusic = true;
                break;
            }

        }

        Log.i(TAG, "haveMusic = " + haveMusic);

        if (!haveMusic) {
            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    switch (item) {
                    case 0:

                        openToDialog(mlist.get(0), mfileLogic);

                        break;
                    case 1:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCutButton();

                        break;
                    case 2:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCopyButton();

                        break;
                    case 3:

                        // These entries go into TCB, but deleteListFileDialog starts with
                        // removeAll and loads mlist again, so what it deletes is mlist alone.
                        for (FileData tfd : mlist) {

                            GlobalFiled.TCB.add(tfd.getIsdir(),
                                    tfd.getFileName(), tfd.getFilePath());

                        }

                        deleteListFileDialog(mlist);

                        break;
                    case 4:

                        chooseAll();

                        break;

                    case 5:

                        chooseAgainest();

                        break;

                    case 6:

                        toChooseOnly();
                        
                        if(mlist.size() == 1) {
                        	
	                            showAttributeDialog(mlist.get(0));
	                            
	                        } else {
	                        
	                            showAttributeDialog(mlist);
	                            
	                        }

                        break;

                    }

                }

            };

            AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                    .setTitle(R.string.fm_menu_operate)
                    .setIcon(R.drawable.menu_operating)
                    .setItems(R.array.fm_arr_choosed, ocl);
            mbuilder.show();

        } else {
            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    switch (item) {
                    case 0:

                        openToDialog(mlist.get(0), mfileLogic);

                        break;
                    case 1:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCutButton();

                        break;
                    case 2:

                        ((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
                                .ClickCopyButton();

                        break;
                    case 3:

                        for (FileData tfd : mlist) {

                            GlobalFiled.TCB.add(tfd.getIsdir(),
                                    tfd.getFileName(), tfd.getFilePath());

                        }

                        deleteListFileDialog(mlist);

                        break;
                    case 4:
                        Log.e("play the music", "play the music");

                        // Only mlist.get(0) is played; createOpreDialog routes here only for a
                        // list of exactly one entry.
                        String musicPath = mlist.get(0).getFilePath();
						if (isSupportMusicFile(musicPath)) {
							if (!MP_CurListState.isHave) {
								MP_MediaFile mFile = new MP_MediaFile();
								mFile.setMusicAlbum("default");
								mFile.setMusicName(mlist.get(0).getFileName());
								mFile.setMusicPath(musicPath);
							} else {
								MP_MediaFile mFile = new MP_MediaFile();
								mFile.setMusicPath(musicPath);
                          mFile.setMusicAlbum(MP_CurListState.curAlbumName);
                          mFile.setMusicName(mlist.get(0).getFileName());
                              
                          }
							Intent mIntent = new Intent(mcontext,
									MP_MediaPlayBackActivity.class);
							// Same URI rule as the long-press play: the path prefix through its
							// last '/' plus the encoded name().
							String uriPath = musicPath.substring(0, musicPath.lastIndexOf("/") + 1)
									+ FileInfo.encodeUri(mlist.get(0).name());
							Uri turi = Uri.parse(uriPath);
							mIntent.setData(turi);
							mcontext.startActivity(mIntent);
							} else {
								Toast.makeText(mcontext, R.string.gl_can_not_open_type, Toast.LENGTH_SHORT).show();
							}
                        toChooseOnly();

                        break;
                    case 5:

                        Log.e("to add to the list to add to the list",
                                "to add to the list to add to the list");

                        List<FileData> tlist = new ArrayList<FileData>();
                        for (FileData tfd : mlist) {

                            // Album follows MP_CurListState: 'default' when isHave is false,
                            // otherwise curAlbumName, unlike the folder menu, which always uses
                            // 'default'.
                            if (tfd.getFileType().indexOf("audio/") != -1) {

                                tlist.add(tfd);
                            }

                        }
                        if (tlist.size() == 0) {
                            GlobalFiled.TOLOGANDTOAST.toToast("No Songs found");
                        } else if (!MP_CurListState.isHave) {
                            for (int i = 0; i < tlist.size(); i++) {
                                MP_MediaFile mf = new MP_MediaFile();
                                mf.setMusicAlbum("default");
                                mf.setMusicPath(tlist.get(i).getFilePath());
                                mf.setMusicName(tlist.get(i).getFileName());
                                mProviderManager.insert(mf);
                            }
                        } else {
                            for (int i = 0; i < tlist.size(); i++) {
                                MP_MediaFile mf = new MP_MediaFile();
                                mf.setMusicAlbum(MP_CurListState.curAlbumName);
                                mf.setMusicPath(tlist.get(i).getFilePath());
                                mf.setMusicName(tlist.get(i).getFileName());
                                mProviderManager.insert(mf);
                            }
                        }

                        toChooseOnly();
                        // Inserts above ran regardless of mPlayListFlag; the flag only decides
                        // which toast appears.
                        if (MP_MediaPlayBackActivity.mPlayListFlag) {
                            Toast.makeText(mcontext,
                                    R.string.mp_add_playlist,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mcontext,
                                    R.string.mp_add_open_the_player,
                                    Toast.LENGTH_LONG).show();
                        }

                        break;
                    case 6:

                        chooseAll();

                        break;

                    case 7:

                        chooseAgainest();

                        break;

                    case 8:

                        toChooseOnly();
                        
                        if(mlist.size() == 1) {
	
	                            showAttributeDialog(mlist.get(0));
	                            
	                        } else {
	                        
	                            showAttributeDialog(mlist);
	                            
	                        }

                        break;

                    }

                }

            };

            AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                    .setTitle(R.string.fm_menu_operate)
                    .setIcon(R.drawable.menu_operating)
                    .setItems(R.array.fm_arr_choosed_have_music, ocl);
            mbuilder.show();
        }

    }

    /**
     * Replaces the default playlist with the selection's playable songs and starts
     * MP_MediaPlayBackActivity with a path extra of LoadPlayList.
     */
    public void playMusicDialog(List<FileData> mlist) {

        List<FileData> tlist = new ArrayList<FileData>();
        for (FileData tfd : mlist) {

            // Two filters apply: an audio/ type prefix here, then mp3 or wav through
            // filterMusicList. With a.mp3 and b.ogg of audio type and notes.txt of text type, this
            // keeps two; if SearchImage reports mp3 and ogg for them, only a.mp3 reaches the
            // player.
            if (tfd.getFileType().indexOf("audio/") == 0) {

                tlist.add(tfd);
            }

        }

        if (tlist.size() == 0) {
        	
            GlobalFiled.TOLOGANDTOAST.toToast("No Songs found");
        } else {
            Log.e(TAG, "here is open music !!!!!!!!!!!!!!!!!!!!!!");
			tlist = filterMusicList(tlist);
				if (tlist.size() > 0) {
					// isHave is cleared and every default row deleted before inserting, so the new
					// songs replace the old default list instead of adding to it.
					MP_CurListState.isHave = false;
					mProviderManager.delteAllDefault();
					for (int i = 0; i < tlist.size(); i++) {
						MP_MediaFile mf = new MP_MediaFile();
                    mf.setMusicAlbum("default");
                    mf.setMusicPath(tlist.get(i).getFilePath());
                    mf.setMusicName(tlist.get(i).getFileName());
                    mProviderManager.insert(mf);
            }
            Intent intent = new Intent(mcontext,
                    MP_MediaPlayBackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", "LoadPlayList");
            intent.putExtras(bundle);
            mcontext.startActivity(intent);
            } else {
            	Toast.makeText(mcontext, R.string.gl_can_not_open_type, Toast.LENGTH_SHORT).show();
            }
        }
    
        // Runs on every path, the no-songs toast and the cannot-open toast included.
        toChooseOnly();
    }

    /**
     * Sends the chooseonly broadcast with no extras; most cut, copy, delete, play and attribute
     * paths above call it.
     */
    private void toChooseOnly() {

        Intent intent_toonly = new Intent("com.ixlavik.chooseonly");

        mcontext.sendBroadcast(intent_toonly);

    }

    /**
     * Shows an untitled dialog with no buttons holding the prodia layout and keeps it in
     * connectDia; the builder's default cancelable setting lets back close it.
     */
    public void createConectDialog() {

        LayoutInflater mflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLL = (LinearLayout) mflater.inflate(R.layout.prodia, null);

        connectDia = new AlertDialog.Builder(mcontext).setView(mLL).create();

        connectDia.show();

    }

    /**
     * Lists the given path entries under a local-root entry and reports the tapped index by
     * broadcast.
     */
    public void createPathClickDialog(List<String> mshowlist) {

        List<String> pathValue = new ArrayList<String>();

        int listsize = mshowlist.size();

        // the first entry is the local root
        String[] showArr = new String[listsize + 1];

        showArr[0] = mcontext.getResources().getString(
                R.string.fm_path_dialog_local);
        // Shifts each entry up by one: for mshowlist ['a','b'], showArr is [local, 'a', 'b'] and
        // tapping 'b' reports 2. An empty list shows only the local entry, which reports 0.
        for (int i = 0; i < listsize; i++) {

            showArr[i + 1] = mshowlist.get(i);

        }

        DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // The chooseonly broadcast goes out before the clickpath broadcast.
                toChooseOnly();

                clickPathResult(item);

            }

        };

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(mcontext)
                .setTitle(R.string.control_path).setItems(showArr, ocl);
        mbuilder.show();

    }

    /**
     * The index is sent unchanged, so a receiver maps 0 to the local root and i + 1 to
     * mshowlist.get(i).
     */
    private void clickPathResult(int result) {

        Intent intent_clickPath = new Intent("com.ixlavik.clickpath");

        intent_clickPath.putExtra("clickpath", result);

        mcontext.sendBroadcast(intent_clickPath);
    }
    
	/**
	 * Keeps list order and drops entries that isSupportMusicFile rejects; an empty input gives an
	 * empty list.
	 */
	private List<FileData> filterMusicList(List<FileData> curPlayMusicList2) {
		List<FileData> tempList = new ArrayList<FileData>();
		for (FileData fileData : curPlayMusicList2) {
			if (isSupportMusicFile(fileData.getFilePath())) {
				tempList.add(fileData);
			}
		}
		return tempList;
	}

    /**
     * Accepts only when SearchImage.getFileType returns exactly 'mp3' or 'wav'; equals is
     * case-sensitive, so a result of 'MP3' would be rejected.
     */
    private boolean isSupportMusicFile(String filePath) {
        String fileTyle = SearchImage.getFileType(filePath);
        return fileTyle.equals("mp3") || fileTyle.equals("wav");
    }

}
