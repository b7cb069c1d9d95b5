/*
 * Draws a 9 by 9 board. It paints the board bitmap first, then every bead whose bitmap is set, at
 * i * gridWidth + OFFSET_RATE * scale. The selected bead and every point in
 * gameService.getLinkPoints() are drawn at full size while isFlag is true, and otherwise shrunk by
 * the 0.8 matrix and shifted by 4.84. A move runs in order: setSelectedBead copies the tapped
 * bead, setMoveBead stashes that copy and empties its cell, and moveBead paints the picked image
 * at each new point. When the target returns to moveBead's own position, moveBead restores the
 * stashed bead instead. gameService must be set before the first draw.
 */
package cn.gov.melnovio.gobang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import cn.gov.melnovio.gobang.domain.Bead;
import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.service.GameService;
import cn.gov.melnovio.gobang.util.Constant;

/**
 * Title: GameView<br>
 * Description: 主视图<br>
 */
public class GameView extends View 
{	
	// 定义一个标志
	public boolean isFlag = true;		
	// 定义一个矩阵对象
	private Matrix matrix = new Matrix();
	// 定义一个选中棋子的图片位图
	private Bitmap selectedImage;
	// 用于保存是哪个点被选中，如果选中的是空位，则为null
	private Bead selectedBead;
	// 实际选中的点
	private Bead moveBead;
	// 暂存被移动的锥子
	private Bead tempBead;
	// 定义一个点
	private Point upPoint;
	// 定义游戏业务逻辑类
	private GameService gameService;
	// 定义位板
	private BeadBoard beadBoard;
	
	// 根据AttributeSet初始化View
	public GameView(Context context, AttributeSet attr)
	{
		// This matrix is used only for the shrunk drawings, at MATRIX_SCALE 0.8.
		super(context, attr);
		// 初始化该方法绘制位板
		beadBoard = new BeadBoard(context);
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
    	canvas.drawBitmap(beadBoard.getBitmap(), 0, 0, paint);
    	// 遍历位板中的点
    	for(int i = 0; i < Constant.GRID_SIZE; i++)
    	{
    		// i is the column and multiplies gridWidth, and j is the row, so beads is indexed as
    		// [x][y]. For example, with scale 1 and 60 px cells, cell (2,3) is drawn at (126.05,
    		// 186.05), or at (130.89, 190.89) when shrunk.
    		for(int j = 0; j < Constant.GRID_SIZE; j++)
    		{
    			// 获取位板中的点
    			Bead bead = beadBoard.beads[i][j];
    			Point point = null;
    			// 如果位置不为空
    			if(bead.getBitmap() != null)
    			{
    				// 在这里求选中锥子的共享路径时，先判断当前点是不是选中点
    				if(bead.equals(selectedBead) && selectedBead != null)
    				{
    					// 如果现在放置的锥子
    					if(isFlag)
    					{
    						// 绘制图片
    						canvas.drawBitmap(bead.getBitmap(),
        	    					i * beadBoard.getGridWidth() + Constant.OFFSET_RATE 
        	    					* beadBoard.getScale(),
        	    	    			j * beadBoard.getGridHeight() 
        	    	    			+ Constant.OFFSET_RATE 
        	    	    			* beadBoard.getScale(), paint);
    					}
    					else
    					{
    	    				// 初始化位图
    	    				Bitmap image = Bitmap.createBitmap(selectedImage, 0, 0,
    	    						selectedImage.getWidth(), selectedImage.getHeight(), matrix, true); 	    						
        					// 绘制缩小的图片
        					canvas.drawBitmap(image,
            	    					i * beadBoard.getGridWidth() + Constant.OFFSET_RATE 
            	    					* beadBoard.getScale() 
            	    					+ 4.84f,
        	    	    				j * beadBoard.getGridHeight() 
        	    	    				+ Constant.OFFSET_RATE * beadBoard.getScale() 
        	    	    				+ 4.84f, 
        	    	    				paint);    						
    					}
    				}
    				else
    				{
        				// Point compares by x and y, so contains matches any link point with the
        				// same coordinates.
        				point = new Point(i, j);
        				// 如果当前点在共享路径之间
        				if(gameService.getLinkPoints().contains(point))
        				{
        					// 这个点处于选中状态，绘制小的图片	    					
        					// 如果现在放置的锥子
        					if(isFlag)
        					{
        						// 绘制图片
        						canvas.drawBitmap(bead.getBitmap(),
            	    					i * beadBoard.getGridWidth() + Constant.OFFSET_RATE 
            	    					* beadBoard.getScale(),
            	    	    			j * beadBoard.getGridHeight() 
            	    	    			+ Constant.OFFSET_RATE 
            	    	    			* beadBoard.getScale(), paint);
        					}
        					else
        					{
        	    				// 初始化位图
        	    				Bitmap image = Bitmap.createBitmap(bead.getBitmap(), 0, 0,
        	    						bead.getBitmap().getWidth(), bead.getBitmap().getHeight(), matrix, true); 	    						
            					// 绘制缩小的图片
            					canvas.drawBitmap(image,
                	    					i * beadBoard.getGridWidth() + Constant.OFFSET_RATE 
                	    					* beadBoard.getScale() 
                	    					+ 4.84f,
            	    	    				j * beadBoard.getGridHeight() 
            	    	    				+ Constant.OFFSET_RATE * beadBoard.getScale() 
            	    	    				+ 4.84f, 
            	    	    				paint);    						
        					}
        				}
        				else
        				{
        					// 其他点，绘制大图片
        					canvas.drawBitmap(bead.getBitmap(),
            	    					i * beadBoard.getGridWidth() + Constant.OFFSET_RATE 
            	    					* beadBoard.getScale(),
            	    	    			j * beadBoard.getGridHeight() 
            	    	    			+ Constant.OFFSET_RATE 
            	    	    			* beadBoard.getScale(), paint);    						
        				}    				
    				}
    			}
    		}
    	}
    }
    
    /**
     * 设置选中的点
     * @param bead 选中的锥子
     */
    public void setSelectedBead(Bead bead)
    {
    	// 如果选中的点为空
    	if(bead == null)
    	{
    		// 将选中的位置置为空
    		selectedBead = null;
    	}
    	else
    	{
    		// 获取选中点位图
    		selectedImage = bead.getBitmap();
    		// 初始化选中的锥子
    		selectedBead = new Bead();
    		// The fields are copied into a new Bead, so later changes to the board bead's
    		// coordinates or colour don't affect the selection. The bitmap object itself is
    		// shared.
    		selectedBead.x = bead.x;
    		selectedBead.y = bead.y;
    		selectedBead.color = bead.color;
    		selectedBead.setBitmap(selectedImage);
    	}
    }
    
    /**
     * 设置是否能放置
     * @param isFlag 如果需要放置，传入true，否则传入false
     */
    public void setIsFlag(boolean isFlag)
    {
    	// true draws selected and linked beads at full size, and false draws them shrunk.
    	// postInvalidate can be called from any thread.
    	this.isFlag = isFlag;
    	// 刷新界面
    	postInvalidate();
    }
    
    /**
     * 创建棋子
     * @param chess    棋子
     */
    public void createBead(Bead chess)
    {
        // 将对应的点设置为该棋子
    	beadBoard.beads[chess.x][chess.y].setBitmap(chess.getBitmap());
    	// chess.x and chess.y must each lie between 0 and 8, or the array access throws.
    	beadBoard.beads[chess.x][chess.y].color = chess.color;
        // 刷新
    	postInvalidate();
    }
    
    /**
     * 移动锥子图形的
     */
    public void moveBead(Point point)
    {
    	// 判断之前是否有点
    	if(upPoint != null)
    	{
        	// 先将之前的位置消除
    		beadBoard.beads[upPoint.x][upPoint.y].setBitmap(null);  		
    	}
    	// 再将现在位置画上
    	if(!point.equals(new Point(moveBead.x, moveBead.y)))
    	{
    		// 如果点不重合
    		beadBoard.beads[point.x][point.y].setBitmap(selectedImage);
        	// 记录之前这个点的位置
    		upPoint = point;
    		// 刷新界面
    		postInvalidate();
    	}
    	else
    	{
    		// 恢复被移动的锥子
    		moveBead.setBitmap(tempBead.getBitmap());
    		// This branch uses the tempBead stored by setMoveBead. If no bead was selected before
    		// setMoveBead ran, tempBead is null here. For example, if a bead picked up at (1,1) is
    		// dragged over (1,3) and then back to (1,1), the (1,3) cell is cleared and the stashed
    		// bitmap and colour go back into moveBead.
    		moveBead.color = tempBead.color;
        	// 清空暂存的锥子
    		tempBead = null;
        	// 上一个点为空
    		upPoint = null;
    	}
    	// 刷新界面
    	postInvalidate();
    }
    
    /**
     * 设置实际选中的点
     * @param moveBead
     */
    public void setMoveBead(Bead moveBead)
    {
    	// 赋值
    	this.moveBead = moveBead;
		// 如果有选中的锥子，暂存后将其位置清空
    	if(selectedBead != null && beadBoard.beads[selectedBead.x][selectedBead.y] != null)
    	{
    		// tempBead is the same object as selectedBead, the copy made in setSelectedBead, so it
    		// takes its colour from the board cell before that cell is cleared.
    		tempBead = selectedBead;
    		tempBead.setBitmap(selectedImage);
    		tempBead.color = beadBoard.beads[selectedBead.x][selectedBead.y].color;
    		// 将选中的点设置为空
    		beadBoard.beads[selectedBead.x][selectedBead.y].setBitmap(null);
    		// Clearing this means draw no longer treats any cell as selected while the bead is
    		// being moved.
    		selectedBead = null;
    	}
    }
    
    /**
     * 获取实际选中的点
     * @return 实际选中的点
     */
    public Bead getMoveBead()
    {
    	// This returns the bead given to setMoveBead, which moveBead compares against each target
    	// point.
    	return moveBead;
    }

    /**
     * 获取选中的点
     * @return 选中的点
     */
    public Bead getSelectedBead()
    {
    	// This is null when nothing is selected or after setMoveBead has taken the selection.
    	return selectedBead;
    }
    
    /**
     * 设置游戏业务逻辑类
     * @param gameService 游戏业务逻辑类
     */
	public void setGameService(GameService gameService)
	{
		// draw reads the link points from this service on every frame.
		this.gameService = gameService;
	}
    
    /**
     * 获取位板对象
     */
    public BeadBoard getBeadBoard() 
    {
		// Callers get the live board, so changes to its beads array appear on the next redraw.
		return beadBoard;
	}   
}
