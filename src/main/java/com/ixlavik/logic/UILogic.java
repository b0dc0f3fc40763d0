/*
 * Builds toolbar entries as ControlObj pairs of icon and label resource ids, swaps the last entry
 * to match the view mode, and formats byte counts with comma groups of three digits.
 */
package com.ixlavik.logic;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.objs.ControlObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class UILogic {

	/**
	 * Ids 0 and 1 give the same four entries, 2 gives five selection actions, and any other id
	 * gives an empty list. Both arrays in each case must stay the same length.
	 */
	public static List<ControlObj> assemblyControlBar(int tagId){
		
		List<ControlObj> result = new ArrayList<ControlObj>();

		switch(tagId){
		case 0:
			int[] webresCloums = new int[]{R.drawable.toolbar_star,R.drawable.toolbar_select,R.drawable.toolbar_uplevel,R.drawable.toolbar_mode_icon};
			int[] webtoolbarName = new int[]{R.string.control_path,R.string.chose,R.string.up,R.string.tools_icon};
			for(int i=0;i<webresCloums.length;i++){
				ControlObj mconObj=new ControlObj();
				mconObj.setResid(webresCloums[i]);
				mconObj.setNameid(webtoolbarName[i]);
				result.add(mconObj);
			}
			break;
		case 1:
			int[] localresCloums = new int[]{R.drawable.toolbar_star,R.drawable.toolbar_select,R.drawable.toolbar_uplevel,R.drawable.toolbar_mode_icon};
			int[] localtoolbarName = new int[]{R.string.control_path,R.string.chose,R.string.up,R.string.tools_icon};
			for(int i=0;i<localresCloums.length;i++){
				ControlObj mconObj=new ControlObj();
				mconObj.setResid(localresCloums[i]);
				mconObj.setNameid(localtoolbarName[i]);
				result.add(mconObj);
			}
			break;
		case 2:
			int[] checkresCloums = new int[]{R.drawable.toolbar_star,R.drawable.toolbar_select_focus,R.drawable.toolbar_copy,R.drawable.toolbar_cut,R.drawable.toolbar_uninstall};
			int[] checktoolbarName = new int[]{R.string.control_path,R.string.chose,R.string.fm_copy,R.string.fm_cut,R.string.fm_del};
			for(int i=0;i<checkresCloums.length;i++){	
				ControlObj mconObj=new ControlObj();
				mconObj.setResid(checkresCloums[i]);
				mconObj.setNameid(checktoolbarName[i]);
				result.add(mconObj);
			}
			break;
		}
		
		return result;
	}
	

	
	/**
	 * The given list is changed in place and returned. It must hold at least one entry, since its
	 * last item is replaced by the icon-mode or list-mode entry.
	 */
	public static List<ControlObj> changeContrl(List<ControlObj> contorlList,boolean MODE){
		List<ControlObj> resultList = contorlList;
		if (MODE){
			resultList.remove(resultList.size()-1);
			ControlObj tco = new ControlObj();
			tco.setNameid(R.string.tools_icon);
			tco.setResid(R.drawable.toolbar_mode_icon);
			resultList.add(tco);
		}
		else {
			resultList.remove(resultList.size()-1);
			ControlObj tco = new ControlObj();
			tco.setNameid(R.string.tools_list);
			tco.setResid(R.drawable.toolbar_mode_list);
			resultList.add(tco);
		}
		return resultList;
	}
	
	/**
	 * Reverses the digits through a stack, adds a comma after every third, then reverses again.
	 * For 1234567: 7654321 becomes 765,432,1 and then 1,234,567. For 123456 the second pass gives
	 * ,123,456, so the leading comma is removed at the end.
	 */
	public static String changeFileSizeShow(long fileSize)
	{
		String size_format = String.valueOf(fileSize);
		String[] arrSize = size_format.split("");
		
		Stack<String> size_stack = new Stack<String>();
		
		for(String ts: arrSize)
		{
			 size_stack.push(ts);
		}
		
		String result = "";
		for(int i=1;i<=arrSize.length;i++)
		{
			String ts = size_stack.pop();
			
			if(i%3 ==0)
			{
				ts += ",";
			}
			result += ts;
		}

		String[] arrres = result.split("");
		
		for(String ts: arrres)
		{
			 size_stack.push(ts);
		}
		
		String lastresult = "";
		for(int i=1;i<=arrres.length;i++)
		{
			lastresult += size_stack.pop();
		}
		
		
		if(lastresult.startsWith(","))
		{
			lastresult = lastresult.substring(1);
		}
		
		return lastresult;
		
		
	}
}
