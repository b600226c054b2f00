/*
 * Resizes a view by editing its existing LayoutParams. UNSET_VALUE leaves a dimension unchanged,
 * and a null view or null params makes the call a no-op.
 */
package app.prefs;

import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * <br>类描述: View工具类
 */
public class ViewLayoutUtils
{
	/**
	 * 传入该值表示不修改对应的尺寸
	 */
	public final static int UNSET_VALUE = -100;

	/**
	 * setViewSize
     *
     *
	 * <br>功能详细描述:设置View的宽和高
	 * @param view   view
	 * @param width  宽
	 * @param height 高
	 */
	public static void setViewSize(View view, int width, int height)
	{
		if (view == null)
		{
			return;
		}
		
		boolean needSetLayoutParams = false;
		ViewGroup.LayoutParams lps = view.getLayoutParams();
		
		if (lps == null)
		{
			return;
		}
		
		// UNSET_VALUE (-100) cannot clash with MATCH_PARENT (-1) or WRAP_CONTENT (-2), so both
		// remain valid targets. setViewSize(v, 200, UNSET_VALUE) changes only the width.
		if ((width != UNSET_VALUE) && (lps.width != width))
		{
			lps.width = width;
			needSetLayoutParams = true;
		}
		
		if ((height != UNSET_VALUE) && (lps.height != height))
		{
			lps.height = height;
			needSetLayoutParams = true;
		}
		
		// setLayoutParams, and the re-layout it requests, happens only when a dimension actually
		// changed.
		if (needSetLayoutParams)
		{
			view.setLayoutParams(lps);
		}
		
	}
}
