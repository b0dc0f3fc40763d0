/*
 * Builds an editable settings panel for one SAMBA entry from the layout it shares with the FTP
 * panel, and returns edits as a new SAMBA object. The three-argument constructor stores the
 * original, fills the widgets and wires the two switches. The status switch shows or hides
 * mll_Swtich, and the anonymity switch hides mll_Anonymity when it is on. isSettinged detects any
 * difference across six fields, and getSAMBAAfterChanged copies them into a fresh object only
 * then. As a FuncationMutex, turning this panel on turns off a paired partner panel that is on.
 */
package com.pelrevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.SAMBA;

import xm.view.View.SwitchBox;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSwitchBox;

public class SAMBAChildViewofFlipper extends LinearLayout implements FuncationMutex
{
	private View mLayout = null;

	private TextAndSwitchBox mTAS_Swtich = null;
	private LinearLayout mll_Swtich = null;
	private TextAndSwitchBox mTAS_Anonymity = null;
	private LinearLayout mll_Anonymity = null;
	private TextAndEditText mTAE_UserName = null;
	private TextAndEditText mTAE_PassWord = null;
	private TextAndEditText mTAE_Port = null;
	private TextAndEditText mTAE_Path = null;

	/**
	 * Holds the paired panel and stays null until setFuncationMutexObject is called. With null,
	 * mutex() returns without acting.
	 */
	private FuncationMutex mFuncationMutex = null;
	/**
	 * Holds the original from the SAMBA constructor. The other constructors leave it null, and
	 * isSettinged reads it directly.
	 */
	private SAMBA mOldSAMBA = null;

	public SAMBAChildViewofFlipper(Context context)
	{
		super(context);
		init(context);
	}

	public SAMBAChildViewofFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SAMBAChildViewofFlipper(Context context, SAMBA mSAMBA)
	{
		super(context);
		mOldSAMBA = mSAMBA;
		init(context, mOldSAMBA);
	}

	private void init(Context context)
	{
		// This is the same layout the FTP panel inflates, so both panels have the same ids and
		// widgets.
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_service_samba_and_ftp, null);

		mTAS_Swtich = (TextAndSwitchBox) mLayout.findViewById(R.id.TAS_Swtich);
		mll_Swtich = (LinearLayout) mLayout.findViewById(R.id.ll_Swtich);
		mTAS_Anonymity = (TextAndSwitchBox) mLayout.findViewById(R.id.TAS_Anonymity);
		mll_Anonymity = (LinearLayout) mLayout.findViewById(R.id.ll_Anonymity);
		mTAE_UserName = (TextAndEditText) mLayout.findViewById(R.id.TAE_UserName);
		mTAE_PassWord = (TextAndEditText) mLayout.findViewById(R.id.TAE_PassWord);
		mTAE_Port = (TextAndEditText) mLayout.findViewById(R.id.TAE_Port);
		mTAE_Path = (TextAndEditText) mLayout.findViewById(R.id.TAE_Path);

		mTAS_Swtich.setName(context.getString(R.string.wifi_status));
		mTAS_Anonymity.setName(context.getString(R.string.setting_remote_service_ftp_setting_anonymity));
		mTAE_UserName.setName(context.getString(R.string.setting_remote_service_ftp_setting_username));
		mTAE_PassWord.setName(context.getString(R.string.setting_remote_service_ftp_setting_password));
		mTAE_Port.setName(context.getString(R.string.setting_remote_service_ftp_setting_port));
		mTAE_Path.setName(context.getString(R.string.setting_remote_service_ftp_setting_directory));

		mLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER_VERTICAL);

		this.addView(mLayout);

	}

	private void init(Context context, SAMBA mSAMBA)
	{
		init(context);

		mTAS_Swtich.setOnCheckedChangeListener(new SwitchBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(boolean checked)
			{
				// When the switch is turned on, the group appears and the partner is asked to
				// close. When it is turned off, only the group is hidden.
				if (checked)
				{
					mll_Swtich.setVisibility(View.VISIBLE);
					mutex();
				}
				else
				{
					mll_Swtich.setVisibility(View.GONE);
				}
			}
		});
		// Visibility is applied directly as well as through setValue, so the group matches the
		// loaded status. No partner is set yet, so mutex() has no effect during construction.
		if (mSAMBA.status.equals("ON"))
		{
			mTAS_Swtich.setValue(true);
			mll_Swtich.setVisibility(View.VISIBLE);
		}
		else
		{
			mTAS_Swtich.setValue(false);
			mll_Swtich.setVisibility(View.GONE);
		}

		mTAS_Anonymity.setOnCheckedChangeListener(new SwitchBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(boolean checked)
			{
				// When anonymous access is checked, the mll_Anonymity group is hidden. When it is
				// unchecked, the group is shown.
				if (checked)
				{
					mll_Anonymity.setVisibility(View.GONE);
				}
				else
				{
					mll_Anonymity.setVisibility(View.VISIBLE);
				}
			}
		});
		// Only the exact string "ON" enables anonymous access. Any other value shows the
		// mll_Anonymity group.
		if (mSAMBA.anonymous_en.equals("ON"))
		{
			mTAS_Anonymity.setValue(true);
			mll_Anonymity.setVisibility(View.GONE);
		}
		else
		{
			mTAS_Anonymity.setValue(false);
			mll_Anonymity.setVisibility(View.VISIBLE);
		}

		mTAE_UserName.setValue(mSAMBA.user);
		// User name, port and path are disabled, and only the password remains enabled. All four
		// are still compared in isSettinged.
		mTAE_UserName.setEnabled(false);
		mTAE_PassWord.setValue(mSAMBA.password);
		// The password is shown masked.
		mTAE_PassWord.setPassword(true);
		mTAE_Port.setValue(mSAMBA.port);
		mTAE_Port.setEnabled(false);
		mTAE_Path.setValue(mSAMBA.path);
		mTAE_Path.setEnabled(false);
	}

	/**
	 * 是否进行了设置
	 * 
	 * @return true，有设置  false,无设置
	 */
	public boolean isSettinged()
	{

		// Returns true at the first differing field, in the order status, anonymity, user,
		// password, port, path. For example, an original anonymous_en of "OFF" with the switch now
		// on yields "ON" and returns true at the second check.
		if (!mOldSAMBA.status.equals(getStatusValue()))
		{
			return true;
		}

		if (!mOldSAMBA.anonymous_en.equals(getAnonymousValue()))
		{
			return true;
		}

		if (!mOldSAMBA.user.equals(getUserNameValue()))
		{
			return true;
		}

		if (!mOldSAMBA.password.equals(getPassWordValue()))
		{
			return true;
		}

		if (!mOldSAMBA.port.equals(getPortValue()))
		{
			return true;
		}

		if (!mOldSAMBA.path.equals(getPathValue()))
		{
			return true;
		}
		return false;
	}

	public SAMBA getSAMBAAfterChanged()
	{
		// Returned as null when isSettinged finds no difference.
		SAMBA samba = null;

		if (isSettinged())
		{
			samba = new SAMBA();

			samba.status = getStatusValue();
			// enable takes the same "ON" or "OFF" value as status.
			samba.enable = samba.status;
			samba.anonymous_en = getAnonymousValue();
			samba.user = getUserNameValue();
			samba.password = getPassWordValue();
			samba.port = getPortValue();
			samba.path = getPathValue();
		}
		return samba;
	}

	private String getStatusValue()
	{
		return (mTAS_Swtich.getValue() ? "ON" : "OFF");
	}

	private String getAnonymousValue()
	{
		return (mTAS_Anonymity.getValue() ? "ON" : "OFF");
	}

	private String getUserNameValue()
	{
		return mTAE_UserName.getValue();
	}

	private String getPassWordValue()
	{
		return mTAE_PassWord.getValue();
	}

	private String getPortValue()
	{
		return mTAE_Port.getValue();
	}

	private String getPathValue()
	{
		return mTAE_Path.getValue();
	}

	@Override
	public boolean getCurStatus()
	{
		return mTAS_Swtich.getValue();
	}

	@Override
	public void closeFuncation()
	{
		// The partner's mutex() uses this to switch this panel off.
		mTAS_Swtich.setValue(false);
	}

	@Override
	public void setFuncationMutexObject(FuncationMutex mFuncationMutex)
	{
		this.mFuncationMutex = mFuncationMutex;
	}

	@Override
	public void mutex()
	{
		// The partner is closed only when it exists, this switch is on and the partner reports on.
		// If the partner is already off, nothing happens.
		if ((mFuncationMutex != null) && mTAS_Swtich.getValue() && mFuncationMutex.getCurStatus())
		{
			mFuncationMutex.closeFuncation();
		}

	}
}
