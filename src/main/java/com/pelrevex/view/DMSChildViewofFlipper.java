/*
 * Builds a settings panel for one DMS entry, fills it from the DMS given to the three-argument
 * constructor and reports edits back. The status switch shows or hides the mll_Swtich group, the
 * user name is editable and the path is disabled. isSettinged compares the current widget values
 * with the stored original, and getDMSAfterChanged turns them into a new DMS only when one
 * differs.
 */
package com.pelrevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.DMS;

import xm.view.View.SwitchBox;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSwitchBox;

public class DMSChildViewofFlipper extends LinearLayout
{
	private View mLayout = null;

	private TextAndSwitchBox mTAS_Swtich = null;
	private LinearLayout mll_Swtich = null;
	private TextAndEditText mTAE_UserName = null;
	private TextAndEditText mTAE_Path = null;

	/**
	 * Holds the original values and is set only by the DMS constructor. isSettinged and
	 * getDMSAfterChanged read its status, name and path, so build the panel with that constructor
	 * before calling either of them.
	 */
	private DMS mOldDMS = null;

	public DMSChildViewofFlipper(Context context)
	{
		super(context);
		init(context);
	}

	public DMSChildViewofFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public DMSChildViewofFlipper(Context context, DMS mDMS)
	{
		super(context);
		mOldDMS = mDMS;
		init(context, mOldDMS);
	}

	private void init(Context context)
	{
		// The layout is inflated without a parent, so its root params are replaced below before
		// addView attaches it.
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_service_dms, null);

		mTAS_Swtich = (TextAndSwitchBox) mLayout.findViewById(R.id.TAS_Swtich);
		mll_Swtich = (LinearLayout) mLayout.findViewById(R.id.ll_Swtich);
		mTAE_UserName = (TextAndEditText) mLayout.findViewById(R.id.TAE_UserName);
		mTAE_Path = (TextAndEditText) mLayout.findViewById(R.id.TAE_Path);

		mTAS_Swtich.setName(context.getString(R.string.wifi_status));
		mTAE_UserName.setName(context.getString(R.string.setting_remote_service_ftp_setting_username));
		mTAE_Path.setName(context.getString(R.string.setting_remote_service_ftp_setting_directory));

		mLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER_VERTICAL);

		this.addView(mLayout);

	}

	private void init(Context context, DMS mDMS)
	{
		init(context);

		mTAS_Swtich.setOnCheckedChangeListener(new SwitchBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(boolean checked)
			{
				if (checked)
				{
					mll_Swtich.setVisibility(View.VISIBLE);
				}
				else
				{
					mll_Swtich.setVisibility(View.GONE);
				}
			}
		});
		// Only the exact, case-sensitive string "ON" turns the switch on. "OFF", "on" or any other
		// value leaves it off.
		if (mDMS.status.equals("ON"))
		{
			mTAS_Swtich.setValue(true);
		}
		else
		{
			mTAS_Swtich.setValue(false);
		}

		mTAE_UserName.setValue(mDMS.name);

		mTAE_Path.setValue(mDMS.path);
		mTAE_Path.setEnabled(false);
	}

	/**
	 * 是否进行了设置
	 * 
	 * @return true，有设置  false,无设置
	 */
	public boolean isSettinged()
	{

		// Checks status, then name, then path, and returns true at the first mismatch. For
		// example, an original status of "ON" with the switch now off gives "OFF", so this returns
		// true without reading the text fields.
		if (!mOldDMS.status.equals(getStatusValue()))
		{
			return true;
		}

		if (!mOldDMS.name.equals(getUserNameValue()))
		{
			return true;
		}

		if (!mOldDMS.path.equals(getPathValue()))
		{
			return true;
		}
		return false;
	}

	public DMS getDMSAfterChanged()
	{
		// Stays null when no field changed, so null tells the caller there is nothing new.
		DMS DMS = null;

		if (isSettinged())
		{
			DMS = new DMS();

			DMS.status = getStatusValue();
			// enable is always the same "ON" or "OFF" string as status.
			DMS.enable = DMS.status;
			DMS.name = getUserNameValue();
			DMS.path = getPathValue();
		}
		return DMS;
	}

	private String getStatusValue()
	{
		return (mTAS_Swtich.getValue() ? "ON" : "OFF");
	}

	private String getUserNameValue()
	{
		return mTAE_UserName.getValue();
	}

	private String getPathValue()
	{
		return mTAE_Path.getValue();
	}

}
