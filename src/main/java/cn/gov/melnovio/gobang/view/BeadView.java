/*
 * Shows the preview beads from GameService.getPrepareBeads() side by side on a title background.
 * setGameService must run before the first draw, because draw reads gameService. That call also
 * scales the background by the board scale minus 0.2, then resets the matrix to 0.8 for the beads.
 */
package cn.gov.melnovio.gobang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.gov.melnovio.gobang.R;
import cn.gov.melnovio.gobang.domain.Bead;
import cn.gov.melnovio.gobang.service.GameService;
import cn.gov.melnovio.gobang.util.BitmapUtil;
import cn.gov.melnovio.gobang.util.Constant;

/**
 * Title: BeadView<br>
 * Description: 显示三个备用锥子的自定义组件<br>
 */
public class BeadView extends View 
{
	// 定义游戏业务逻辑类
	private GameService gameService;
	// 定义一个矩阵对象
	private Matrix matrix = new Matrix();
	// 背景的图片位图
	private Bitmap background;
	
	/**
	 * 初始化
	 * @param context
	 * @param attr
	 */
	public BeadView(Context context, AttributeSet attr)
	{
		// The background is loaded at its full size here. setGameService later replaces it with a
		// scaled copy.
		super(context, attr);
		// 初始化背景
		background = BitmapUtil.getBitmap(context, R.drawable.title);
	}
	
	/**
	 * 设置游戏业务类
	 * @param gameService 游戏业务类
	 */
	public void setGameService(GameService gameService)
	{
		// 赋值
		this.gameService = gameService;
		// 计算矩阵
		matrix.setScale(gameService.getBeadBoard().getScale() - 0.2f, 
				gameService.getBeadBoard().getScale() - 0.2f);
		// 计算矩阵后生成图片
		background = Bitmap.createBitmap(background, 0, 0,
        		background.getWidth(), background.getHeight(), matrix, true);
		// 重置矩阵
		matrix.reset();
		// 设置矩阵
		matrix.setScale(Constant.MATRIX_SCALE, Constant.MATRIX_SCALE);
	}
	
    /**
     * 根据游戏业务逻辑绘制图形
     */
    @Override
    public void draw(Canvas canvas)
    {
    	// 调用原有方法
    	super.draw(canvas);
    	// 新建画笔
    	Paint paint = new Paint();
    	// 绘制背景
    	canvas.drawBitmap(background, 39.2f, 0, paint);
    	// 如果备用锥子的集合里面有有效备用锥子
    	if(gameService.getPrepareBeads().size() > 0)
    	{
    		// 循环绘制图片
    		for(int i = 0; i < gameService.getPrepareBeads().size(); i++)
    		{
    			// 获取锥子
    			Bead bead = gameService.getPrepareBeads().get(i);
    			// Each bead is scaled by 0.8 on every draw, and the copy's width sets the step
    			// between beads. For example, a 50 px bitmap becomes 40 px wide and is drawn at x
    			// 39.6, 79.6 and 119.6.
    			Bitmap temp = Bitmap.createBitmap(bead.getBitmap(), 0, 0,
    					bead.getBitmap().getWidth(), bead.getBitmap().getHeight(), matrix, true); 	
        		// 绘制备用锥子图片
    			canvas.drawBitmap(temp, temp.getWidth() * i + 39.6f, 0, paint);
    		}
    	}
    }
}
