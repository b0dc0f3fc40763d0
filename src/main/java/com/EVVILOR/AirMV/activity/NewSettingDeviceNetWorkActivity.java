/*
 * Lets the user choose how the device connects to the network and edit that choice. onCreate finds
 * the views and asks the base class to fetch the Client, G3, RemoteAP, WorkMode and JoinWired
 * settings. getComplete stores the results and posts a message, so initUserInterface runs through
 * the handler. initUserInterface adds one radio button per available setting, tags it with that
 * setting object, and checks the button that matches the reported work mode. Checking a button
 * rebuilds the sub-view below it. The chosen setting is returned through a returnResult overload,
 * which ends the activity.
 */
package com.EVVILOR.AirMV.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrevex.WebSetting.GetWebSettingTask;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.WebSetting.datastructures.WorkMode;
import com.pelrevex.view.ThreeGChildViewofFlipper;
import com.pelrevex.view.WiredChildViewofFlipper;
import com.pelrevex.view.WirelessScanChildViewofFlipper;

import java.util.ArrayList;

import xm.android.utils.MLog;

public class NewSettingDeviceNetWorkActivity extends SettingBaseActivity 
implements GetWebSettingTask.OnGetCompleteListener ,View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	
	/**
	 * getComplete posts one of these to the handler: success builds the screen, and failure only
	 * shows error toast 0.
	 */
	private static final int MESSAGETYPE_NETWORK_SUCCEED=1;
	private static final int MESSAGETYPE_NETWORK_FAIL=2;
	private LinearLayout ll_body,llSubLayout;
	private RadioGroup rgNetworkMode;
	private Client client;
	private JoinWired joinWired;
	private RemoteAP remoteAP;
	private ThreeG threeG;
	private WorkMode workMode;
	private ArrayList<RadioButton> arrayRadioButton;
	private WiredChildViewofFlipper mWiredChildViewofFlipper;
	private WirelessScanChildViewofFlipper mWirelessScanChildViewofFlipper;
	private ThreeGChildViewofFlipper mThreeGChildViewofFlipper;
	/**
	 * initUserInterface adds one code/object pair here for each button it creates, and
	 * getIdFromeWorkMode searches these pairs to turn the device's work-mode code into a button.
	 */
	private ArrayList<Object[]> funcationArrayList=new ArrayList<Object[]>();
	/**
	 * Slot 1 is null here because the settings fields are still null when these arrays are built;
	 * getComplete writes the fetched objects into it. The code "0" is paired with joinWired, "1"
	 * with remoteAP and "2" with threeG.
	 */
	private Object[] WiredFuncationArray={"0",joinWired};
	private Object[] WirelessFuncationArray={"1",remoteAP};
	private Object[] ThreeGFuncationArray={"2",threeG};
	private ImageView isNetworkMode;
	private int[] imageSwitcherSrc = { R.drawable.network_wireless,R.drawable.network_wired,R.drawable.network_3g};
	/**
	 * This handler is tied to the thread that creates the activity, so the view work triggered by
	 * getComplete happens on that thread, whichever thread calls getComplete.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MESSAGETYPE_NETWORK_SUCCEED:
					initUserInterface();
					break;
				case MESSAGETYPE_NETWORK_FAIL:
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
		// The screen stays empty until getComplete answers the fetch started at the end of this
		// method.
		mContext = getBaseContext();
		setContentView(R.layout.layout_setting_network);
		super.onCreate(savedInstanceState);
		initView();
		getParams_2();
	}
	private void initView()
	{
		setTitleText(getString(R.string.setting_device_internet_title), R.style.SettingListTitleUpgrade);
		ll_body = (LinearLayout)findViewById(R.id.ll_body);
		isNetworkMode = (ImageView)findViewById(R.id.isNetworkMode);
		rgNetworkMode = (RadioGroup)findViewById(R.id.rgNetworkMode);
		llSubLayout = (LinearLayout)findViewById(R.id.llSubLayout);
		arrayRadioButton = new ArrayList<RadioButton>();
	}
	private void getParams_2()
	{
		// The names requested here match the keys that the returnResult overloads put in the
		// result bundle.
		getParamsFromWeb(this, "Client", "G3", "RemoteAP", "WorkMode", "JoinWired");
	}
	@Override
	public void onClick(View v) {
		Log.i("test", "v.getId() = "+v.getId());
		switch (v.getId()) 
		{
		case R.id.setting_title_save_button:{
			
			// Only wired and 3G selections are saved here. For the wireless button,
			// onCheckedChanged unbinds the save button and the scan sub-view returns its choice
			// itself. If a sub-view's getter returns null, error toast 4 is shown and the activity
			// stays open.
			RadioButton mRadioButton = (RadioButton)getRadioButtonFromId(rgNetworkMode.getCheckedRadioButtonId());
			if(mRadioButton.getTag().equals(joinWired))
			{
				JoinWired mJoinWired = mWiredChildViewofFlipper.getJoinWiredAfterChanged();
				if(mJoinWired != null)
				{
					returnResult(mJoinWired);
				}
				else
				{
					showErrorToast(4);
				}
			}
			else if(mRadioButton.getTag().equals(threeG))
			{
				ThreeG mThreeG = mThreeGChildViewofFlipper.getThreeGAfterChanged();
				if(mThreeG != null)
				{
					returnResult(mThreeG);
				}
				else
				{
					showErrorToast(4);
				}
			}
			}break;
		default:
			break;
		}
		
		
	}
	private void returnResult()
	{
		
	}
	@Override
	public void getComplete(GetWebSettingTask mGetWebSettingTadk,
			boolean ret, WebParameterManage mWebParameterManage) 
	{
		// Success depends on remoteAP alone; any other setting may be null, and it then simply
		// gets no button.
		Message msg = new Message();
		joinWired = mWebParameterManage.getJoinWired();
		threeG = mWebParameterManage.get3G();
		workMode = mWebParameterManage.getWorkMode();
		remoteAP = mWebParameterManage.getRemoteAP();
		client = mWebParameterManage.getClient();
		WiredFuncationArray[1]=joinWired;
		WirelessFuncationArray[1]=remoteAP;
		ThreeGFuncationArray[1]=threeG;
		if(remoteAP!=null)
		{
			msg.what=MESSAGETYPE_NETWORK_SUCCEED;
		}
		else
		{
			msg.what=MESSAGETYPE_NETWORK_FAIL;
		}
		handler.sendMessage(msg);
	}
	private void addChildFuncationView(Object object,int str)
	{
		// The tag is what onClick, onCheckedChanged, addToChildView and getIdFromeWorkMode use to
		// tell the buttons apart. The id is logged before the button joins the group, which is
		// where RadioGroup gives a child without an id its id.
		RadioButton mRadioButton = new RadioButton(this);
		MLog.i("test", "mRadioButton = "+mRadioButton.getId());
		mRadioButton.setTextAppearance(mContext, R.style.YM_style_TextAndEdit_Name);
		mRadioButton.setText(str);																	
		mRadioButton.setTag(object);
		addToRadioGroup(mRadioButton);

	}
	/**
	 * Takes the first pair whose code equals workMode.workMode, then returns the id of the button
	 * whose tag equals that pair's object. Example: workMode "2" with ThreeGFuncationArray in the
	 * list gives threeG, so the 3G button's id is returned. A null workMode, an unknown code or no
	 * matching button falls back to the first button's id, or to 0 for an empty group.
	 */
	private int getIdFromeWorkMode(RadioGroup mRadioGroup,WorkMode workMode)
	{
		Object mObject = null;
		for(int i = 0;i<funcationArrayList.size();i++)
		{
			if(workMode != null && funcationArrayList.get(i)[0].equals(workMode.workMode))
			{
				mObject = funcationArrayList.get(i)[1];
				break;
			}
		}
		if(mObject != null)
		{
			for(int i = 0;i<mRadioGroup.getChildCount();i++)
			{
				if(mObject.equals(rgNetworkMode.getChildAt(i).getTag()))
				{
					return rgNetworkMode.getChildAt(i).getId();
				}
			}
		}

		return mRadioGroup.getChildCount()>0?mRadioGroup.getChildAt(0).getId():0;
	}
	
	
	protected void initUserInterface()
	{
		// Buttons are added in wireless, wired, 3G order. Wired and 3G also need their enable flag
		// to be "ON".
		if(remoteAP != null)
		{
			addChildFuncationView(remoteAP,R.string.setting_remote_wireless_wlan_wireless);
			funcationArrayList.add(WiredFuncationArray);
		}
		if(joinWired != null&&joinWired.JoinWired_enable.equals("ON"))
		{
			addChildFuncationView(joinWired,R.string.setting_remote_wireless_wlan_wired);
			funcationArrayList.add(WirelessFuncationArray);
		}
		if(threeG != null&&threeG.enable.equals("ON"))
		{
			addChildFuncationView(threeG,R.string.setting_remote_wireless_wlan_3g);
			funcationArrayList.add(ThreeGFuncationArray);
		}
		if(rgNetworkMode.getChildCount()>0)
		{
			// The listener is attached before check(), so the first selection runs
			// onCheckedChanged, which builds the first sub-view and sets up the save button.
			rgNetworkMode.setOnCheckedChangeListener(this);
			rgNetworkMode.check(getIdFromeWorkMode(rgNetworkMode,workMode));
			ll_body.setVisibility(View.VISIBLE);
			updateSwitchImage();
		}
		
	}
	

	private void addToChildView(RadioButton mRadioButton)
	{
		// llSubLayout holds one sub-view at a time; it is emptied before the view for the button's
		// setting is created and tagged with that button.
		if(mRadioButton != null&&mRadioButton.getTag()!=null)
		{
			if(llSubLayout != null)
			{
				llSubLayout.removeAllViews();
			}
			if(mRadioButton.getTag().equals(remoteAP))
			{
				// Picking an access point or a client ends the activity at once with that object.
				// Error type 0 shows toast 0, and other error types are ignored.
				WirelessScanChildViewofFlipper.OnWirelessScanChildViewofFlipperListener wirelessScanListener = new WirelessScanChildViewofFlipper.OnWirelessScanChildViewofFlipperListener() 
				{
					@Override
					public boolean onRemoteAPClickListener(RemoteAP remoteAP) 
					{
						if(remoteAP != null)
						{
							returnResult(remoteAP);
						}
						return false;
					}
					
					@Override
					public boolean onErrorListener(int errorType) 
					{
						switch (errorType) {
						case 0:
							showErrorToast(0);
							break;
						default:
							break;
						}
						return false;
					}

					@Override
					public boolean onClientClickListener(Client client) {
						if(client != null)
						{
							returnResult(client);
						}
						return false;
					}
				};
				 mWirelessScanChildViewofFlipper = new WirelessScanChildViewofFlipper(this,wirelessScanListener);
				 mWirelessScanChildViewofFlipper.setTag(mRadioButton);
				llSubLayout.addView(mWirelessScanChildViewofFlipper);
			}
			else if(mRadioButton.getTag().equals(joinWired))
			{
				mWiredChildViewofFlipper = new WiredChildViewofFlipper(this,joinWired);
				mWiredChildViewofFlipper.setTag(mRadioButton);
				llSubLayout.addView(mWiredChildViewofFlipper);

			}
			else if(mRadioButton.getTag().equals(threeG))
			{
				mThreeGChildViewofFlipper = new ThreeGChildViewofFlipper(this, threeG);
				mThreeGChildViewofFlipper.setTag(mRadioButton);
				llSubLayout.addView(mThreeGChildViewofFlipper);
			}

		}
		
	}
	/**
	 * Each overload stores one setting under the name it was requested with and then ends the
	 * activity through activityResultExit.
	 */
	protected void returnResult(ThreeG threeG)
	{
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("G3", threeG);
		activityResultExit(mBundle);
	}
	
	protected void returnResult(JoinWired joinWired)
	{
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("JoinWired", joinWired);
		activityResultExit(mBundle);
	}
	protected void returnResult(RemoteAP remoteAP)
	{
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("RemoteAP", remoteAP);
		activityResultExit(mBundle);
	}
	protected void returnResult(Client client)
	{
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("Client", client);
		activityResultExit(mBundle);
	}
	protected void addToRadioGroup(RadioButton mRadioButton) 
	{
		arrayRadioButton.add(mRadioButton);
		rgNetworkMode.addView(mRadioButton);
	}
	/**
	 * Holds the button whose sub-view was last built; checking that same button again keeps the
	 * existing sub-view and its edits.
	 */
	private RadioButton mCurCheckedRadioButton=null;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		    RadioButton mRadioButton = (RadioButton) getRadioButtonFromId(group.getCheckedRadioButtonId());
			if(mRadioButton!= null)
			{
				if(mRadioButton.getTag().equals(remoteAP))
				{
					unBundleSaveButton();
				}
				else
				{
					bundleSaveButton(this);
				}
				if(mRadioButton!=mCurCheckedRadioButton)
				{
					mCurCheckedRadioButton=mRadioButton;
					addToChildView(mRadioButton);
				}
				updateSwitchImage();
			}
			
	}
	/**
	 * Searches rgNetworkMode linearly by view id and returns null when nothing matches, such as
	 * for the -1 that getCheckedRadioButtonId gives when no button is checked.
	 */
	private View getRadioButtonFromId(int id)
	{
		for(int i = 0;i<rgNetworkMode.getChildCount();i++)
		{
			if(rgNetworkMode.getChildAt(i).getId() == id)
			{
				return rgNetworkMode.getChildAt(i);
			}
		}
		return null;
	}
	/**
	 * Chooses the icon by the runtime type of the tag. With no checked button or an unknown tag,
	 * the icon stays as it was, and any exception is only printed.
	 */
	private void updateSwitchImage() {
		try {
			View radioButton = getRadioButtonFromId(rgNetworkMode.getCheckedRadioButtonId());
			// the checked button's tag holds the network setting it stands for
			Object object = radioButton != null ? radioButton.getTag() : null;
			if((object)instanceof RemoteAP)
			{
				isNetworkMode.setImageResource(R.drawable.network_wireless);
			}
			else if((object)instanceof JoinWired)
			{
				isNetworkMode.setImageResource(R.drawable.network_wired);
			}
			else if((object)instanceof ThreeG)
			{
				isNetworkMode.setImageResource(R.drawable.network_3g);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
