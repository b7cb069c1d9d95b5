package cn.gov.melnovio.gobang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.gov.melnovio.gobang.domain.Bead;

import java.util.Random;

/**
 * Title: BitmapUtil<br>
 * Description: 位图工具类<br>
 */
public final class BitmapUtil
{
	// 定义一个Random对象
	private static final Random random = new Random();
	// 定义一个Matrix对象
	private static final Matrix matrix = new Matrix();
	/**
	 * 获取一个随机的锥子
	 * @param context 上下文环境
	 * @param scale 比例
	 * @return 一个随机的锥子
	 */
	public static Bead getRandomBead(Context context, float scale)
	{
		// 获取随机数
		int rand = random.nextInt(Constant.BEAD_MAN_NUM);
		// 重置矩阵
		matrix.reset();
		// The same rand picks both the icon and its ICON_FLAGS symbol, so beadMansIcon and
		// ICON_FLAGS must stay in matching order with at least BEAD_MAN_NUM entries each.
		Bitmap bitmap = getBitmap(context, Constant.beadMansIcon[rand]);
		// 定义矩阵
		matrix.setScale(scale, scale);
		// 生成一个位图
		Bitmap pic = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
				bitmap.getHeight(), matrix, true); 
		// The icon is decoded afresh and scaled on every call, so a scale of 0.5 turns a 100x100
		// icon into a 50x50 bitmap.
		Bead bead = new Bead();
		// 设置位图
		bead.setBitmap(pic);
		// 设置棋子颜色
		bead.color = Constant.ICON_FLAGS[rand];
		return bead;
	}
	
	/**
	 * 根据资源ID获取位图
	 * @param context 上下文环境
	 * @param id 资源ID
	 * @return 位图对象
	 */
	public static Bitmap getBitmap(Context context, int id)
	{
		// 根据ID获取位图对象
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
