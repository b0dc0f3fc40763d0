package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.objs.FileData;
import com.pelrevex.adapter.TextListAdapter;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButton;
import com.pelrevex.layout.IandTButtonBg;
import com.pelrevex.layout.IandTButtonBg_fun;
import com.pelrevex.variable.SortManageInfo;
import java.util.ArrayList;
import java.util.List;

public class mainActivity extends Activity implements AdapterView.OnItemClickListener,
        TabHost.OnTabChangeListener, View.OnClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener {

    private static String TAG = "mainActivity";

    private PopupWindow mPop_other;

    private View other_layout;

    private ListView other_lv;

    public SortManageInfo sortManageInfo;
    public int settingSortIndex;

    public FileSearch fileSearch;
    
    private ViewFlipper vf_showfile;

    private List<FileData> list_Clip;
    private List<FileData> fileList;
    private List<FileData> webFileList;
    private List<FileData> webPhotoFileList;
    private List<FileData> webMusicFileList;
    private List<FileData> webMovieFileList;

    private FileProcess mfileLogic;
    private FileProcess mWebdav;
    private FileProcess mFileSys;
    private DialogLogic mDialogLogic;
    private ToWriteLogToast mLogAndToast;

    private LinearLayout maincutlayout = null;
    private LinearLayout maincopylayout = null;
    private LinearLayout maindeletelayout = null;
    private LinearLayout mainrefreshlayout = null;
    private LinearLayout mainsortlayout = null;
    private LinearLayout mainswitchlayout = null;

    private IandTButtonBg_fun maincutbutton = null;
    private IandTButtonBg_fun maincopybutton = null;
    private IandTButtonBg_fun maindeletebutton = null;
    private IandTButtonBg_fun mainrefreshbutton = null;
    private IandTButtonBg_fun mainsortbutton = null;
    private IandTButtonBg_fun mainswitchbutton = null;
    

    private LinearLayout menuweblayout = null;
    private LinearLayout menumusiclayout = null;
    private LinearLayout menumovielayout = null;
    private LinearLayout menuphotolayout = null;
    private LinearLayout menulocallayout = null;
    private LinearLayout menusettinglayout = null;
    private IandTButton menuwebbutton = null;
    private IandTButton menumusicbutton = null;
    private IandTButton menumoviebutton = null;
    private IandTButton menuphotobutton = null;
    private IandTButton menulocalbutton = null;
    private IandTButton menusettingbutton = null;
    MenuControl menuCotrol;

    

    private int[] other_items = new int[] { R.string.other_selectall,
            R.string.other_reverse,
            R.string.other_rename,
            R.string.other_new,
            R.string.other_attribute,
            R.string.other_search,
            R.string.other_share
    };
    
    
    
/**other*******************************************************************************/

    private void init_otherView() {
        // Inflated with no parent, so the popup content has no layout params from a container;
        // mPop_other is expected to hold this view.
        other_layout = View.inflate(this, R.layout.otherlayout, null);


        other_lv = (ListView) other_layout.findViewById(R.id.other_lv);

        TextListAdapter listAdapter;
        listAdapter = new TextListAdapter(this,
                other_items);
        // The adapter and the click handler both use other_items, so row positions map to the same
        // entries in both.
        other_lv.setAdapter(listAdapter);
        other_lv.setClickable(true);
        other_lv.setOnItemClickListener(this);
        // This listener replaces the one set on the previous line, so only this handler receives
        // row clicks.
        other_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                Log.i(TAG, "other_gv position =" + position);

                // Dispatch is on the string resource at the row, not on the row index, so
                // reordering other_items changes the menu order without changing what each entry
                // does.
                switch (other_items[position]) {
                    case R.string.other_selectall:
                        Log.i(TAG, "selectall");

                        Intent intent_chooseAll = new Intent(
                                "com.ixlavik.chooseall");

                        mainActivity.this.sendBroadcast(intent_chooseAll);
                        mPop_other.dismiss();
                        break;

                    case R.string.other_reverse:
                        Log.i(TAG, "reverse");

                        Intent intent_chooseAll2 = new Intent(
                                "com.ixlavik.chooseagainest");

                        mainActivity.this.sendBroadcast(intent_chooseAll2);
                        mPop_other.dismiss();
                        break;
                        
                    case R.string.other_rename:
                        Log.i(TAG, "rename");

                        // Uses the first checked file in the displayed list, even when more than
                        // one file is checked.
                        FileData fileDate = getFirstFileFromFileList();
                        if (fileDate != null) {

                            if (vf_showfile.getDisplayedChild() == 4) {

                                // Each view gets its own file backend: local uses mfileLogic, web
                                // uses mWebdav, and the media views 1 to 3 use the search result's
                                // WebDAV handle.
                                mDialogLogic.renameDialog(fileDate, mfileLogic);

                            } else if (vf_showfile.getDisplayedChild() == 0) {
                                mDialogLogic.renameDialog(fileDate, mWebdav);
                            } else
                                mDialogLogic.renameDialog_res(fileDate,
                                        fileSearch.getWebDev());

                        } else {
                            mLogAndToast.toToast(getResources().getString(
                                    R.string.nofile_info));
                        }
                        mPop_other.dismiss();
                        
                        break;

                    case R.string.other_new:
                        Log.i(TAG, "new");
                        // No folder is created in the music, movie or photo views; the popup is
                        // still dismissed before returning.
                        switch (vf_showfile.getDisplayedChild()) {
                            case 1:
                            case 2:
                            case 3:
                                mPop_other.dismiss();
                                return;

                            default:
                                mDialogLogic.createNewFloderDialog();
                                mPop_other.dismiss();
                                break;
                        }
                        
                        
                        break;
                    case R.string.other_attribute:
                        Log.i(TAG, "selectall");
                        Log.i(TAG, "list_Clip.size() = " + list_Clip.size());
                        // With one file in list_Clip, the dialog shows the first checked file of
                        // the displayed list rather than the list_Clip entry. With several, it
                        // gets the whole list and the view index. With none, only a toast is
                        // shown.
                        if (list_Clip.size() == 1) {
                            FileData fileDate_Att = getFirstFileFromFileList();
                            if (fileDate_Att != null) {

                                mDialogLogic.showAttributeDialog(fileDate_Att);

                            } else {
                                mLogAndToast
                                        .toToast(getResources().getString(
                                                R.string.nofile_info));
                            }
                        } else if (list_Clip.size() > 1) {
                            mDialogLogic.showAttributeDialog(list_Clip, vf_showfile.getDisplayedChild());
                        } else {
                            mLogAndToast.toToast(getResources().getString(
                                    R.string.nofile_info));
                        }
                        mPop_other.dismiss();
                        break;
                        
                    case R.string.other_search:
                        Log.i(TAG, "search");
                        // The local view and the three media views all search from mfileLogic's
                        // current directory; only the web view searches from mWebdav's.
                        if (vf_showfile.getDisplayedChild() == 4
                                || vf_showfile.getDisplayedChild() == 1
                                || vf_showfile.getDisplayedChild() == 2
                                || vf_showfile.getDisplayedChild() == 3) {
                            mDialogLogic.searchFileDialog(mfileLogic.getmCurrentDir(), vf_showfile.getDisplayedChild());

                        } else if (vf_showfile.getDisplayedChild() == 0) {
                            mDialogLogic.searchFileDialog(
                                    mWebdav.getmCurrentDir(),
                                    vf_showfile.getDisplayedChild());
                        } else {
                            Toast.makeText(mainActivity.this,
                                    getString(R.string.can_not_search),
                                    Toast.LENGTH_LONG).show();
                        }
                        mPop_other.dismiss();
                        break;

                    case R.string.other_share:
                        Log.i(TAG, "share");
                        onClickShare();
                        mPop_other.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // Displayed child: 0 web, 1 music, 2 movie, 3 photo, 4 local
    public FileData getFirstFileFromFileList() {

        if (vf_showfile.getDisplayedChild() == 4) {
            for (int i = 0; i < fileList.size(); i++) {

                if (fileList.get(i).getisChecked()) {
                    return fileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 0) {
            for (int i = 0; i < webFileList.size(); i++) {

                if (webFileList.get(i).getisChecked()) {
                    return webFileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 1) {
            for (int i = 0; i < webMusicFileList.size(); i++) {

                if (webMusicFileList.get(i).getisChecked()) {
                    return webMusicFileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 2) {
            for (int i = 0; i < webMovieFileList.size(); i++) {

                if (webMovieFileList.get(i).getisChecked()) {
                    return webMovieFileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 3) {
            for (int i = 0; i < webPhotoFileList.size(); i++) {

                if (webPhotoFileList.get(i).getisChecked()) {
                    return webPhotoFileList.get(i);
                }
            }
        }

        return null;
    }
    
    
    

/**mainwidget init*********************************************************************/

	private void init_magageinfo(){
		// Must run before init_functionButton, which reads getCurrentSortInfo() to build the sort
		// button.
		sortManageInfo = new SortManageInfo(settingSortIndex);
	}
	
	private void init_mainPathLine(){
		
	}

    public void ClickCutButton() {
    	changeLayout_cut(maincutbutton);
    }
    public void ClickCopyButton() {
    	changeLayout_copy(maincopybutton);
    }
    /**
     * list_Clip is appended without a duplicate check, so the same file can be added twice.
     */
    public void ClickCutButton(FileData tmpdata) {
    	mainActivity.this.list_Clip.add(tmpdata);
    	changeLayout_cut(maincutbutton);
    }
    public void ClickCopyButton(FileData tmpdata) {
    	mainActivity.this.list_Clip.add(tmpdata);
    	changeLayout_copy(maincopybutton);
    }
	
	private void init_functionButton(){


		maincutbutton = new IandTButtonBg_fun(this, R.drawable.toolbar_cut, R.drawable.toolbar_cut_un, R.string.tools_cut);
        Log.i("init_functionButton","text size =  " + maincutbutton.getTextSize());
		maincutlayout = (LinearLayout) findViewById(R.id.maincutbutton);
		maincutlayout.addView(maincutbutton);
		maincutbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "maincutbutton");
                changeLayout_cut((IandTButtonBg_fun) v);
			}
		});
		
		
		maincopybutton = new IandTButtonBg_fun(this, R.drawable.toolbar_copy, R.drawable.toolbar_copy_un, R.string.tools_copy);
        maincopylayout = (LinearLayout) findViewById(R.id.maincopybutton);
        maincopylayout.addView(maincopybutton);
        maincopybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "maincopybutton");
                changeLayout_copy((IandTButtonBg_fun) v);
            }
        });
        
        
        maindeletebutton = new IandTButtonBg_fun(this, R.drawable.toolbar_uninstall, R.drawable.toolbar_uninstall_un, R.string.tools_delete);
        maindeletelayout = (LinearLayout) findViewById(R.id.maindeletebutton);
        maindeletelayout.addView(maindeletebutton);
        maindeletebutton .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "maindeletebutton");
                // With an empty list_Clip, nothing is deleted; the message is only logged and
                // toasted.
                if (list_Clip.size() == 0) {
                    mLogAndToast.toLog(2, TAG, getResources().getString(R.string.fm_not_choose));
                    mLogAndToast.toToast(getResources().getString(R.string.fm_not_choose));
                } else {
                    Log.e(TAG, "maindeletebutton fileList.size() = " + fileList.size());
                    // The global clipboard action is set to Delete before the dialog opens, so it
                    // holds Delete even if the dialog is cancelled.
                    GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Delete);
                    Log.e(TAG, "maindeletebutton fileList.size() = " + fileList.size());
                    mDialogLogic.deleteListFileDialog(list_Clip);
                }
            }
        });
        
        
        mainrefreshbutton = new IandTButtonBg_fun(this, R.drawable.toolbar_refresh, R.drawable.toolbar_refresh_un, R.string.tools_refresh);
        mainrefreshlayout = (LinearLayout) findViewById(R.id.mainrefreshbutton);
        mainrefreshlayout.addView(mainrefreshbutton);
        mainrefreshbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFunction();
            }
        });
        
        
        // The sort button starts with the icons and text of the sort chosen by settingSortIndex.
        mainsortbutton = new IandTButtonBg_fun(this, sortManageInfo.getCurrentSortInfo().iconRes, sortManageInfo.getCurrentSortInfo().iconRes_un, sortManageInfo.getCurrentSortInfo().stringRes);
        mainsortlayout = (LinearLayout) findViewById(R.id.mainsortbutton);
        mainsortlayout.addView(mainsortbutton);
		mainsortbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mainsearchbutton");
				// Advance first, so the icon, text and refresh below all use the new sort.
				sortManageInfo.toNextSortInfo();
				
				((IandTButtonBg_fun)v).setImage(sortManageInfo.getCurrentSortInfo().iconRes, sortManageInfo.getCurrentSortInfo().iconRes_un);
				((IandTButton)v).setText(sortManageInfo.getCurrentSortInfo().stringRes);
				// Passes true here, while the refresh button passes false.
				refreshAllShow(true);
			}
		});
        
		
		mainswitchbutton = new IandTButtonBg_fun(this, R.drawable.toolbar_mode_icon, R.drawable.toolbar_mode_icon_un, R.string.tools_icon);
		mainswitchlayout = (LinearLayout) findViewById(R.id.mainswitchbutton);
		mainswitchlayout.addView(mainswitchbutton);
		mainswitchbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ISLIST is a global flag, so the list or icon mode applies to every view that
				// reads it, not just the current one.
				if (GlobalFiled.ISLIST) {
					GlobalFiled.ISLIST = false;
				} else {
					GlobalFiled.ISLIST = true;
				}

				changeLayout_list((IandTButtonBg_fun) v);
                // Images are reloaded after the layout changes, because the views showing them are
                // replaced.
                AsynImageLoaderUpdate();
				
			}
		});
		
	}



    private void refreshFunction() {
        // The selection is cleared on every refresh, so a pending cut or copy from list_Clip is
        // lost.
        list_Clip.clear();
        // mFileSys always points at the WebDAV backend after a refresh, whatever view is shown.
        mFileSys = mWebdav;
        Log.i("test123", "mFileSys.getmCurrentDir() = " + mFileSys.getmCurrentDir());
        if (!mFileSys.getmCurrentDir().startsWith("http://") && vf_showfile.getDisplayedChild() != 4) {
            ConnectToHost();
        } else {
            refreshAllShow(false);
            if (vf_showfile.getDisplayedChild()==1||vf_showfile.getDisplayedChild()==2||vf_showfile.getDisplayedChild()==3) {
    			// Assumes GLOBAL_CONTEXT is a mainActivity; any other context makes this cast
    			// throw.
    			if (((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
    				((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch.update();
    			}
    		}
        }
    }
    
    
    
/**left menu init*************************************************************************/
	
	private void init_menuButton() {
		menuwebbutton = new IandTButton(this, R.drawable.main_menu_web, R.string.menu_web);
		// Only the web label may wrap, up to two lines.
		menuwebbutton.mButtonText.setSingleLine(false);
		menuwebbutton.mButtonText.setMaxLines(2);
		menuweblayout = (LinearLayout) findViewById(R.id.mainmenu_web);
		menuweblayout.addView(menuwebbutton);
		menuwebbutton.setBackgroundRes(R.color.Transparent);
		menuwebbutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menuwebbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "webbutton");
				
				// Each menu click marks its button first, then switches the view, then reloads
				// images and parameters. The child index set here must match the list handlers
				// above.
				menuCotrol.setButton(menuwebbutton);
                vf_showfile.setDisplayedChild(0);
                AsynImageLoaderUpdate();
                updateParameter();
			}
		});
		
		
		menumusicbutton = new IandTButton(this, R.drawable.main_menu_music, R.string.menu_music);
		menumusiclayout = (LinearLayout) findViewById(R.id.mainmenu_music);
		menumusiclayout.addView(menumusicbutton);
		menumusicbutton.setBackgroundRes(R.color.Transparent);
		menumusicbutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menumusicbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "musicbutton");
				menuCotrol.setButton(menumusicbutton);
				vf_showfile.setDisplayedChild(1);
				AsynImageLoaderUpdate();
				updateParameter();
			}
		});
		
		menumoviebutton = new IandTButton(this, R.drawable.main_menu_movie, R.string.menu_movie);
		menumovielayout = (LinearLayout) findViewById(R.id.mainmenu_movie);
		menumovielayout.addView(menumoviebutton);
		menumoviebutton.setBackgroundRes(R.color.Transparent);
		menumoviebutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menumoviebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "moviebutton");
				
				menuCotrol.setButton(menumoviebutton);
                vf_showfile.setDisplayedChild(2);
				AsynImageLoaderUpdate();
				updateParameter();
			}
		});
		
		menuphotobutton = new IandTButton(this, R.drawable.main_menu_photo, R.string.menu_photo);
		menuphotolayout = (LinearLayout) findViewById(R.id.mainmenu_photo);
		menuphotolayout.addView(menuphotobutton);
		menuphotobutton.setBackgroundRes(R.color.Transparent);
		menuphotobutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menuphotobutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "photobutton");
				menuCotrol.setButton(menuphotobutton);
                vf_showfile.setDisplayedChild(3);
                AsynImageLoaderUpdate();
                updateParameter();
			}
		});
		
		menulocalbutton = new IandTButton(this, R.drawable.main_menu_local, R.string.menu_local);
		menulocallayout = (LinearLayout) findViewById(R.id.mainmenu_local);
		menulocallayout.addView(menulocalbutton);
		menulocalbutton.setBackgroundRes(R.color.Transparent);
		menulocalbutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menulocalbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "localbutton");
                Log.e(TAG, "menulocalbutton fileList.size() = " + fileList.size());
                menuCotrol.setButton(menulocalbutton);
                // Only the local view re-reads its list on selection, so fileList is current
                // before the view and getFirstFileFromFileList use it.
                fileList = mfileLogic.ls();
                vf_showfile.setDisplayedChild(4);
                AsynImageLoaderUpdate();
                updateParameter();
                Log.e(TAG, "menulocalbutton fileList.size()2 = " + fileList.size());
			}
		});
		
		// The settings entry is an IandTButtonBg and is left out of menuCotrol, so opening
		// settings does not change the marked menu button.
		menusettingbutton = new IandTButtonBg(this, R.drawable.main_menu_setting, R.drawable.main_menu_setting_un, R.string.menu_setting);
		menusettinglayout = (LinearLayout) findViewById(R.id.mainmenu_setting);
		menusettinglayout.addView(menusettingbutton);
		menusettingbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "settingbutton");

                Intent intent_toset = new Intent(mainActivity.this, NewSettingActivity.class);
                startActivity(intent_toset);
                // Must follow startActivity directly for the slide animation to replace the
                // default transition.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
			}
		});
		
		
		// Must run after all five menu buttons are created; otherwise MenuControl would receive
		// null entries.
		init_menucontrol();
		
	}
	
	
	private void init_menucontrol(){
		// Buttons are added in the same order as the displayed-child indices: 0 web, 1 music, 2
		// movie, 3 photo, 4 local.
		ArrayList<IandTButton> menucontrollist = new ArrayList<IandTButton>();
		menucontrollist.add(menuwebbutton);
		menucontrollist.add(menumusicbutton);
		menucontrollist.add(menumoviebutton);
		menucontrollist.add(menuphotobutton);
		menucontrollist.add(menulocalbutton);

		
		menuCotrol = new MenuControl(menucontrollist);
		
	}


/**main info*******************************************************************************/
    
    
	private void init_maininfo(){
		
		// Wi-Fi info is set up before the info buttons.
		init_maininfowifi();
		init_maininfoButton();
	}
 
}
