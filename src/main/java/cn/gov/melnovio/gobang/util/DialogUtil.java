/*
 * Shows a yes/no question over the given activity. The positive button finishes that activity, and
 * the negative one only closes the dialog, so the activity keeps running.
 */
package cn.gov.melnovio.gobang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Title: DialogUtil<br>
 * Description: 对话框工具类<br>
 */
public class DialogUtil
{
	/**
	 * 显示询问是否退出的对话框
	 * @param activity 需要退出的Activity
	 * @param message  提示信息
	 */
	public static void showDialog(final Activity activity, String message)
	{
		// The dialog is shown at once and not returned, so the caller keeps no handle to it.
		new AlertDialog.Builder(activity)
			.setMessage(message)
			// 确定:结束该Activity
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					activity.finish();
				}
			})
			// 取消:关闭对话框,继续游戏
			.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			})
			.show();
	}
}
