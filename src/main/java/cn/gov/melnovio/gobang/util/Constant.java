/*
 * Shared settings for the game: the private data file name, a 9 by 9 board, message codes, layout
 * offsets and the six bead kinds. BitmapUtil draws one random index below BEAD_MAN_NUM and uses it
 * for both beadMansIcon and ICON_FLAGS, so those two arrays must keep the same order and hold at
 * least BEAD_MAN_NUM entries. BANG_ARRAYS holds each flag in ICON_FLAGS repeated five times.
 */
package cn.gov.melnovio.gobang.util;

import cn.gov.melnovio.gobang.R;

/**
 * Title: Constant<br>
 * Description: 常量类<br>
 */
public class Constant
{
	// 记录用的文件名字
	public static final String FILE_NAME = "bead.data";	
	// 定义的位板的大小，这里是9*9的位板
	public static final int GRID_SIZE = 9;	
	// 初始化的棋子数目
	public static final int INIT_NUM = 5;
	// 动作字符串
	public static final String MUSIC_ACTION = "cn.gov.melnovio.gobang.action.MUSIC";
	// 定义的音乐标识
	public static final int MUSIC_CLOSE = 0x111;
	/**
	 * The message codes 0x111 to 0x115 are all distinct, so a receiver can tell them apart. Keep
	 * any new code unique.
	 */
	public static final int MUSIC_OPEN = 0x112;
	public static final int SOUND_EFFECT_CLOSE = 0x113;
	public static final int SOUND_EFFECT_OPEN = 0x114;
	// 系统退出标识
	public static final int EXIT_SYSTEM = 0x115;
	// 定义棋子五个相连的标志
	public static final String[] BANG_ARRAYS = {
		"●●●●●", "○○○○○", "▲▲▲▲▲", "△△△△△", "■■■■■", "□□□□□"
	}; 
	// 定义每步的偏移率
	public static final float OFFSET_RATE = 6.05F;
	// 左右按钮与背景图的间隔
	public static final float LEFT_RIGHT_SPACE = 11.5F;
	// 顶部按钮和背景图之间的间隔
	public static final float TOP_BUTTON_SPACE = 11.5F;
	// 锥子图标的数量
	public static final int BEAD_MAN_NUM = 6;
	// 定义图标上的标志字符串
	public static final String[] ICON_FLAGS = {
		"●", "○", "▲", "△", "■", "□"
	};
	// 主界面的锥子图标
	public static final int[] beadMansIcon = new int[] {
		R.drawable.bang_1, R.drawable.bang_2, R.drawable.bang_3,
		R.drawable.bang_4, R.drawable.bang_5, R.drawable.bang_6
	};
	// 定义音效资源
	public static final int[] MUSICS = {
		R.raw.selected, R.raw.clear, R.raw.error
	};
	// 矩阵大小
	public static final float MATRIX_SCALE = 0.8F;
	// 定义标志
	public static final int FLAG_1 = 1;
	// 定义游戏的用时标志
	public static final int FLAG_2 = 2;
	/**
	 * FLAG_1 to FLAG_4 take the values 1 to 4.
	 */
	public static final int FLAG_3 = 3;
	public static final int FLAG_4 = 4;
	// 定义游戏的用时
	public static final int TIME_1 = 120;
	/**
	 * TIME_1 to TIME_4 are plain second counts from 50 to 120.
	 */
	public static final int TIME_2 = 60;
	public static final int TIME_3 = 50;
	public static final int TIME_4 = 70;
	// 每次生成的备用棋子个数
	public static final int PER_NUM = 3;
	// 游戏类型标志
	public static final int TYPE_1 = 0;
	/**
	 * The type flags start at 0, unlike FLAG_1 to FLAG_4, which start at 1, so the two sets of
	 * values must not be mixed.
	 */
	public static final int TYPE_2 = 1;
}
