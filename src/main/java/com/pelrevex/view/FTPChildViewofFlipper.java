/*
 * Builds an editable settings panel for one FTP entry and reports edits back as a new FTP object.
 * The three-argument constructor inflates the shared samba-and-ftp layout, loads the original
 * values and wires two switches. The status switch shows or hides mll_Swtich, and the anonymity
 * switch hides mll_Anonymity when it is on. isSettinged compares six widget values with the stored
 * original, and getFTPAfterChanged builds a changed copy only when one differs. Through
 * FuncationMutex the panel can be paired with another one, so that switching this panel on
 * switches its partner off.
 */
package com.pelrevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.FTP;

import xm.view.View.SwitchBox;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSwitchBox;

public class FTPChildViewofFlipper extends LinearLayout implements FuncationMutex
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
	 * Holds the partner panel given to setFuncationMutexObject. It is null until then, and mutex()
	 * does nothing while it is null.
	 */
	private FuncationMutex mFuncationMutex = null;
	/**
	 * Holds the original values from the FTP constructor. isSettinged and getFTPAfterChanged
	 * dereference it, so those two calls need that constructor.
	 */
	private FTP mOldFTP = null;

	public FTPChildViewofFlipper(Context context)
	{
		super(context);
		init(context);
	}

	public FTPChildViewofFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public FTPChildViewofFlipper(Context context, FTP mFTP)
	{
		super(context);
		mOldFTP = mFTP;
		init(context, mOldFTP);
	}

	private void init(Context context)
	{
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

	private void init(Context context, FTP mFTP)
	{
		init(context);

		mTAS_Swtich.setOnCheckedChangeListener(new SwitchBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(boolean checked)
			{
				// Only switching on involves the partner. Switching off just hides the group.
				if (checked)
				{
					mll_Swtich.setVisibility(View.VISIBLE);
					// Closes the partner only if it is on as well.
					mutex();
				}
				else
				{
					mll_Swtich.setVisibility(View.GONE);
				}
			}
		});
		// Visibility is set by hand next to setValue so that the group matches the loaded status.
		// The partner field is still null during construction, so mutex() cannot close anything
		// from here. Only the exact string "ON" counts as on.
		if (mFTP.status.equals("ON"))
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
				// The logic is inverted: anonymous access on hides the mll_Anonymity group, and
				// off shows it.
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
		if (mFTP.anonymous_en.equals("ON"))
		{
			mTAS_Anonymity.setValue(true);
			mll_Anonymity.setVisibility(View.GONE);
		}
		else
		{
			mTAS_Anonymity.setValue(false);
			mll_Anonymity.setVisibility(View.VISIBLE);
		}

		mTAE_UserName.setValue(mFTP.user);
		// Of the four text fields only the password stays enabled. The values of the disabled ones
		// are still compared and copied into the result.
		mTAE_UserName.setEnabled(false);
		mTAE_PassWord.setValue(mFTP.password);
		// Masks the password text in the field.
		mTAE_PassWord.setPassword(true);
		mTAE_Port.setValue(mFTP.port);
		mTAE_Port.setEnabled(false);
		mTAE_Path.setValue(mFTP.path);
		mTAE_Path.setEnabled(false);
	}

	/**
	 * 是否进行了设置
	 * 
	 * @return true，有设置  false,无设置
	 */
	public boolean isSettinged()
	{

		// Checks status, anonymity, user, password, port and path in that order, and the first
		// mismatch returns true. For example, if only the password changed from "abc" to "abcd",
		// the first three checks pass and the fourth returns true.
		if (!mOldFTP.status.equals(getStatusValue()))
		{
			return true;
		}

		if (!mOldFTP.anonymous_en.equals(getAnonymousValue()))
		{
			return true;
		}

		if (!mOldFTP.user.equals(getUserNameValue()))
		{
			return true;
		}

		if (!mOldFTP.password.equals(getPassWordValue()))
		{
			return true;
		}

		if (!mOldFTP.port.equals(getPortValue()))
		{
			return true;
		}

		if (!mOldFTP.path.equals(getPathValue()))
		{
			return true;
		}
		return false;
	}

	public FTP getFTPAfterChanged()
	{
		// Stays null when nothing changed.
		FTP ftp = null;

		if (isSettinged())
		{
			ftp = new FTP();

			ftp.status = getStatusValue();
			// enable always copies the status string.
			ftp.enable = ftp.status;
			ftp.anonymous_en = getAnonymousValue();
			ftp.user = getUserNameValue();
			ftp.password = getPassWordValue();
			ftp.port = getPortValue();
			ftp.path = getPathValue();
		}
		return ftp;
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
		// The partner reads this from its own mutex() to decide whether to close this panel.
		return mTAS_Swtich.getValue();
	}

	@Override
	public void closeFuncation()
	{
		// The partner's mutex() calls this when the partner is switched on while this panel is on.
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
		// All three conditions must hold: a partner exists, this switch is on and the partner is
		// on. With both on, the partner is switched off and this panel stays on.
		if ((mFuncationMutex != null) && mTAS_Swtich.getValue() && mFuncationMutex.getCurStatus())
		{
			mFuncationMutex.closeFuncation();
		}

	}

}
