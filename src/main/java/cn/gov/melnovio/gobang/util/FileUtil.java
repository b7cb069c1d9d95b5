/*
 * Keeps one string in the app's private file FILE_NAME. write replaces the whole file, because
 * MODE_PRIVATE overwrites it. read returns only the first line, or null if the file is missing,
 * empty or fails to read. Errors are printed and never thrown, so callers must handle null.
 */
package cn.gov.melnovio.gobang.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Title: FileUtil<br>
 * Description: 文件操作的工具类<br>
 */
public class FileUtil
{
	/**
	 * 读取文件的方法
	 * @param context 上下文环境
	 * @return 文件的第一行内容，读取失败时为null
	 */
	public static String read(Context context)
	{
		// 声明需要使用的变量
		String content = null;
		BufferedReader reader = null;
		FileInputStream is = null;
		try
		{
			// 打开输入文件
			is = context.openFileInput(Constant.FILE_NAME);
			// 将文件读取到字符串中
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// readLine returns null for an empty file and stops at the first line break, so a
			// message written with several lines comes back cut short.
			content = reader.readLine();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// 关闭资源
				if(reader != null)
				{
					reader.close();
				}
				// Closing the reader above also closes this stream, so this close only matters
				// when opening the file worked but building the reader failed.
				if(is != null)
				{
					is.close();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return content;
	}	
	
	/**
	 * 将数据写入文件中
	 * @param context       上下文环境
	 * @param message       要写入的信息
	 */
	public static void write(Context context, String message)
	{
		// 设置输出流变量
		PrintStream out = null;
		FileOutputStream os = null;
		try
		{
			// 获取文件流对象
			os = context.openFileOutput(Constant.FILE_NAME, Context.MODE_PRIVATE);
			out = new PrintStream(os);
			// PrintStream records write errors in an internal flag instead of throwing, so a
			// failed write is not reported here.
			out.print(message);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// 关闭打印流
				if(out != null)
				{
					// Closing the PrintStream flushes the text and closes os too.
					out.close();
				}
				// 关闭流对象
				if(os != null)
				{
					os.close();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}			
		}
	}
}
