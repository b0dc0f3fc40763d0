/*
 * Shows the device's FTP, SAMBA and DMS service settings and returns the edited values. onCreate
 * looks up the views and asks the base class to fetch the three settings. getComplete stores them
 * and posts a message, so initUserInterface runs through the handler. For each service whose
 * enable flag is "ON", initUserInterface adds a radio button tagged with the setting, plus a
 * ViewFlipper page tagged with that button. Selecting a button flips to its page. Save validates
 * the edits with checkParameter and, if they pass, returns every changed setting in one bundle.
 */
package com.EVVILOR.AirMV.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.EVVILOR.AirMV.R;

import xm.android.tools.TypeTransform.PixelsAndDip;
import com.pelrevex.WebSetting.GetWebSettingTask;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.DMS;
import com.pelrevex.WebSetting.datastructures.FTP;
import com.pelrevex.WebSetting.datastructures.SAMBA;
import com.pelrevex.view.DMSChildViewofFlipper;
import com.pelrevex.view.FTPChildViewofFlipper;
import com.pelrevex.view.SAMBAChildViewofFlipper;

import xm.android.utils.MLog;

public class NewSettingDeviceServiceActivity extends SettingBaseActivity 
implements GetWebSettingTask.OnGetCompleteListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener
{
	private static final int MESSAGETYPE_SERVER_SUCCEED=1;
	private static final int MESSAGETYPE_SERVER_FAIL=2;
	private FTP mFTP;
	private SAMBA mSAMBA;
	private DMS mDMS;
	private RadioGroup rg_server; 
	private LinearLayout ll_service_body;
	private ViewFlipper vf_property;
	FTPChildViewofFlipper mFTPChildViewofFlipper=null;
	SAMBAChildViewofFlipper mSAMBAChildViewofFlipper = null;
	DMSChildViewofFlipper mDMSChildViewofFlipper=null;
	/**
	 * This handler belongs to the thread that creates the activity, so initUserInterface and the
	 * error toast run there, whatever thread calls getComplete.
	 */
	private Handler handler=new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MESSAGETYPE_SERVER_SUCCEED:
				initUserInterface();
				break;
			case MESSAGETYPE_SERVER_FAIL:
				showErrorToast(0);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		mContext = getBaseContext();
		setContentView(R.layout.layout_setting_service);
		super.onCreate(savedInstanceState);
		initView();
		getParams_2();
	}
	protected void initUserInterface()
	{
		// All pages are created up front in FTP, SAMBA, DMS order, so the flipper's child order
		// matches the buttons' order.
		if(mFTP!=null&&mFTP.enable.equals("ON"))
		{
			RadioButton mRadioButton = getSettingRadioButton();
			MLog.i("test", "mRadioButton = "+mRadioButton.getId());
			mRadioButton.setText(R.string.setting_remote_service_ftp);
			mRadioButton.setTag(mFTP);
			addToRadioGroup(mRadioButton);
			addToChildView(mRadioButton);
		}
		if(mSAMBA != null&&mSAMBA.enable.equals("ON"))
		{
			RadioButton mRadioButton = getSettingRadioButton();
			MLog.i("test", "mRadioButton = "+mRadioButton.getId());
			mRadioButton.setText(R.string.setting_remote_service_samba);
			mRadioButton.setTag(mSAMBA);
			addToRadioGroup(mRadioButton);
			addToChildView(mRadioButton);
		}
		if(mDMS != null&&mDMS.enable.equals("ON"))
		{
			RadioButton mRadioButton = getSettingRadioButton();
			MLog.i("test", "mRadioButton = "+mRadioButton.getId());
			mRadioButton.setText(R.string.setting_remote_service_dms);
			mRadioButton.setTag(mDMS);
			addToRadioGroup(mRadioButton);
			addToChildView(mRadioButton);
		}

		if(rg_server.getChildCount()>0)
		{
			// check() runs before the listener is attached, so it fires no onCheckedChanged; the
			// flipper keeps showing its first child, which belongs to this first button.
			rg_server.check(rg_server.getChildAt(0).getId());
			rg_server.setOnCheckedChangeListener(this);
			bundleSaveButton(this);
		}
		// When both the FTP and SAMBA pages exist, each one is given the other through
		// setFuncationMutexObject.
		if(mFTPChildViewofFlipper != null&&mSAMBAChildViewofFlipper!= null)
		{
			mFTPChildViewofFlipper.setFuncationMutexObject(mSAMBAChildViewofFlipper);
			mSAMBAChildViewofFlipper.setFuncationMutexObject(mFTPChildViewofFlipper);
		}
	}
	private void addToChildView(RadioButton mRadioButton)
	{
		if(mRadioButton != null&&mRadioButton.getTag()!=null)
		{
			if(mRadioButton.getTag().equals(mFTP))
			{
				mFTPChildViewofFlipper = new FTPChildViewofFlipper(mContext, mFTP);
				
				// Tagging the page with its button is how onCheckedChanged finds the page to show.
				mFTPChildViewofFlipper.setTag(mRadioButton);
				vf_property.addView(mFTPChildViewofFlipper);
			}
			else if(mRadioButton.getTag().equals(mSAMBA))
			{
				mSAMBAChildViewofFlipper = new SAMBAChildViewofFlipper(mContext, mSAMBA);
				mSAMBAChildViewofFlipper.setTag(mRadioButton);
				vf_property.addView(mSAMBAChildViewofFlipper);
			}
			else if(mRadioButton.getTag().equals(mDMS))
			{
				mDMSChildViewofFlipper= new DMSChildViewofFlipper(mContext, mDMS);
				mDMSChildViewofFlipper.setTag(mRadioButton);
				vf_property.addView(mDMSChildViewofFlipper);
			}

		}
	}
	
	/**
	 * A transparent button drawable hides the radio circle, so the round background selector marks
	 * the choice instead. Padding is 5dp, and the size is bounded between 60x35dp and 100x45dp,
	 * converted to pixels by dip2px.
	 */
	protected RadioButton getSettingRadioButton() 
	{
		RadioButton mRadioButton = new RadioButton(this);
		mRadioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		mRadioButton.setBackgroundResource(R.drawable.selector_radio_button_round_bg);
		mRadioButton.setTextAppearance(this, R.style.YM_style_Setting_RadioButton);
		mRadioButton.setSingleLine(true);
		mRadioButton.setGravity(Gravity.CENTER);
		int padding = PixelsAndDip.dip2px(this, 5);
		mRadioButton.setPadding(padding,padding,padding,padding );
		int minpixels = PixelsAndDip.dip2px(this, 60);
		int minHeight = PixelsAndDip.dip2px(this, 35);
		int maxpixels = PixelsAndDip.dip2px(this, 100);
		int maxHeight = PixelsAndDip.dip2px(this, 45);
		mRadioButton.setMinHeight(minHeight);
		mRadioButton.setMinWidth(minpixels);
		mRadioButton.setMaxWidth(maxpixels);
		mRadioButton.setMaxHeight(maxHeight);
		return mRadioButton;
	}
	protected void addToRadioGroup(RadioButton mRadioButton) 
	{
		// Each button wraps its content and gets a 5dp margin on every side.
		RadioGroup.LayoutParams mLP = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT ,RadioGroup.LayoutParams.WRAP_CONTENT);
		int margin =PixelsAndDip.dip2px(this, 5);
		mLP.setMargins(margin, margin, margin,margin);
		rg_server.addView(mRadioButton,mLP);
	}
	private void getParams_2()
	{
		getParamsFromWeb(this, "FTP", "SAMBA", "DMS");
	}
	private void initView() 
	{
		setTitleText(getString(R.string.setting_remote_service));
		ll_service_body = (LinearLayout)findViewById(R.id.ll_service_body);
		rg_server = (RadioGroup)findViewById(R.id.rg_server);
		vf_property = (ViewFlipper)findViewById(R.id.vf_property);
		
	}
	
	/**
	 * 获取响应，初始化界面
	 */
	@Override
	public void getComplete(GetWebSettingTask mGetWebSettingTadk,
			boolean ret, WebParameterManage mWebParameterManage) 
	{	
		Message msg = new Message();
		mFTP = mWebParameterManage.getFTP();
		mSAMBA = mWebParameterManage.getSAMBA();
		mDMS = mWebParameterManage.getDMS();
		// Fails only when all three settings are missing; if any one is present, the screen is
		// built with just the enabled services.
		if(mFTP == null&&mSAMBA==null&&mDMS==null)
		{
			msg.what=MESSAGETYPE_SERVER_FAIL;
		}
		else
		{
			msg.what=MESSAGETYPE_SERVER_SUCCEED;
		}
		handler.sendMessage(msg);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		RadioButton mRadioButton=null;
		// Finds the button with checkedId, then shows the page tagged with it; if no button
		// matches, as when the group is cleared, the page stays unchanged.
		for(int j = 0 ;j<group.getChildCount();j++)
		{
			if( group.getChildAt(j).getId()== checkedId)
			{
				mRadioButton=(RadioButton) group.getChildAt(j);
			}
		}
		if(mRadioButton != null)
		{
			for(int i = 0 ;i<vf_property.getChildCount();i++)
			{
				if(vf_property.getChildAt(i).getTag().equals(mRadioButton))
				{
					vf_property.setDisplayedChild(i);
				}

			}
		}

	}

	@Override
	public void onClick(View v) 
	{
		MLog.i("test", "onClick sava");
		// Any other click is ignored, and on save nothing is returned unless checkParameter
		// passes.
		if(v.equals(setting_title_save_button))
		{
			MLog.d("test", "save");
			boolean ret = checkParameter();
			if(ret)
			{
				returnResult();
			}
			
		}

	}

	/**
	 * A page that is absent, or whose getter returns null, adds no key, so the bundle may hold any
	 * subset of FTP, SAMBA and DMS, even none, when the activity ends.
	 */
	private void returnResult() 
	{
		Bundle mBundle = new Bundle();
		if(mFTPChildViewofFlipper!=null)
		{
				FTP mFTP = mFTPChildViewofFlipper.getFTPAfterChanged();
				if(mFTP != null)
				{
					mBundle.putSerializable("FTP", mFTP);

				}
		}
		if(mSAMBAChildViewofFlipper != null)
		{
			SAMBA mSAMBA = mSAMBAChildViewofFlipper.getSAMBAAfterChanged();
			if(mSAMBA != null)
			{
				mBundle.putSerializable("SAMBA", mSAMBA);
			}
		}
		if(mDMSChildViewofFlipper != null)
		{
			DMS mDMS = mDMSChildViewofFlipper.getDMSAfterChanged();
			if(mDMS != null)
			{
				mBundle.putSerializable("DMS", mDMS);
			}
		}
		activityResultExit(mBundle);
	
	}
	
	
	/**
	 * Checks only pages that report isSettinged and stops at the first failure. An enabled,
	 * non-anonymous FTP or SAMBA needs a password of 1 to 31 characters, otherwise toast 2 is
	 * shown: a 32-character password fails and a 31-character one passes. An enabled DMS needs a
	 * name of 1 to 31 characters, otherwise toast 3 is shown.
	 */
	private boolean checkParameter()
	{
		if(mFTPChildViewofFlipper!=null&&mFTPChildViewofFlipper.isSettinged())
		{
			FTP mFTP = mFTPChildViewofFlipper.getFTPAfterChanged();
			if(mFTP.status.equals("ON")&&mFTP.anonymous_en.equals("OFF"))
			{
				if(mFTP.password.length() <= 0 || (mFTP.password.length() >= 32))
				{
					showErrorToast(2);
					return false;
				}
			}
		}
		if(mSAMBAChildViewofFlipper!=null&&mSAMBAChildViewofFlipper.isSettinged())
		{
			SAMBA mSAMBA = mSAMBAChildViewofFlipper.getSAMBAAfterChanged();
			if(mSAMBA.status .equals("ON")&& mSAMBA.anonymous_en.equals("OFF"))
			{
				if(mSAMBA.password.length()<=0||mSAMBA.password.length()>=32)
				{
					showErrorToast(2);
					return false;
				}
			}
		}
		if(mDMSChildViewofFlipper!=null&&mDMSChildViewofFlipper.isSettinged())
		{
			DMS mDMS = mDMSChildViewofFlipper.getDMSAfterChanged();
			if(mDMS.status .equals("ON"))
			{
				if(mDMS.name.length()<=0||mDMS.name.length()>=32)
				{
					showErrorToast(3);
					return false;
				}
			}
		}
		return true;
	}
}
