/*
 * Runs the game rules on a shared BeadBoard: random starting beads, a preview set of next beads,
 * routes for a move, line detection with scoring, and clearing. getPath stores the cells of the
 * latest route in pathPoints, and loadGoBead later drops some preview beads onto that route.
 * scanSuccess fills linkPoints, which clearBead then empties on the board, so clearBead acts on
 * the last scanSuccess result.
 */
package cn.gov.melnovio.gobang.service;

import android.content.Context;
import android.graphics.Point;

import cn.gov.melnovio.gobang.arithmetic.PathArithmetic;
import cn.gov.melnovio.gobang.arithmetic.ScanArithmetic;
import cn.gov.melnovio.gobang.domain.Bead;
import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.util.BitmapUtil;
import cn.gov.melnovio.gobang.util.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 游戏的服务类,用于完成棋子创建,路径查找,业务处理等操作
 */
public class GameService {
	// 棋盘的实体对象
	private BeadBoard beadBoard;
	// 准备出现的棋子对象
	private List<Bead> prepareBeads = new ArrayList<Bead>();
	// 连接成行的点对象
	private List<Point> linkPoints = new ArrayList<Point>();
	// 路径点集合
	private List<Point> pathPoints = new ArrayList<Point>();

	private Random random = new Random();
	// 游戏的当前得分
	public int currentScore;
	// 游戏的总得分
	public int totalScore;

	private Context context;

	public GameService(Context context, BeadBoard beadBoard) {
		this.beadBoard = beadBoard;
		this.context = context;
		initBead();
	}

	/**
	 * 游戏的重新开始，清全部棋子，并重新创建初始棋子
	 */
	public void reset() {
		for (int i = 0; i < Constant.GRID_SIZE; i++) {
			for (int j = 0; j < Constant.GRID_SIZE; j++) {
				// setBitmap(null) also resets each colour, so line scans see an empty board.
				beadBoard.beads[i][j].setBitmap(null);
			}
		}
		totalScore = 0;
		initBead();
	}

	/**
	 * 获取所有可用的点
	 */
	public List<Bead> getEmptyBeads() {
		List<Bead> emptyBeads = new ArrayList<Bead>();
		for (int i = 0; i < Constant.GRID_SIZE; i++) {
			for (int j = 0; j < Constant.GRID_SIZE; j++) {
				Bead bead = beadBoard.beads[i][j];
				if (bead.getBitmap() == null) {
					emptyBeads.add(bead);
				}
			}
		}
		return emptyBeads;
	}

	/**
	 * 加载准备出现的棋子
	 */
	public List<Bead> loadGoBead() {
		List<Bead> goBeads = new ArrayList<Bead>();
		List<Bead> emptyBeads = getEmptyBeads();
		// 所有可出现的点少于三个时不再加载棋子
		if (emptyBeads.size() < Constant.PER_NUM) {
			// With fewer than PER_NUM empty cells the preview is dropped and null is returned
			// instead of a list.
			prepareBeads.clear();
			return null;
		}
		int pathSize = pathPoints.size();
		List<Point> tempPoints = new ArrayList<Point>();
		// 从路径点中随机指定棋子位置
		if (pathSize == 2) {
			// A two-cell route gives one of its cells, a route of four or more gives two distinct
			// cells, and routes of 0, 1 or 3 cells give none.
			int cursor = random.nextInt(pathSize);
			tempPoints.add(pathPoints.get(cursor));
		} else if (pathSize > 3) {
			while (tempPoints.size() < 2) {
				int cursor = random.nextInt(pathSize);
				Point point = pathPoints.get(cursor);
				if (!tempPoints.contains(point)) {
					tempPoints.add(point);
				}
			}
		}
		// 加载新出现的棋子
		if (tempPoints.size() > 0) {
			for (int i = 0; i < tempPoints.size(); i++) {
				Point point = tempPoints.get(i);
				// The first preview beads take the route cells; only their x and y are set here,
				// and the board itself is not written.
				Bead bead = prepareBeads.get(i);
				bead.x = point.x;
				bead.y = point.y;
				goBeads.add(bead);
			}
			for (int i = tempPoints.size(); i < prepareBeads.size(); i++) {
				Bead bead = prepareBeads.get(i);
				createBead(bead, emptyBeads, goBeads);
			}
		} else {
			for (Bead bead : prepareBeads) {
				createBead(bead, emptyBeads, goBeads);
			}
		}

		// The returned beads are the old preview objects; a fresh preview set replaces them in
		// prepareBeads.
		setPrepareBeads();

		return goBeads;
	}

	/**
	 * 获取手指触屏得到的棋子对象
	 *
	 * @param event_x
	 *            手指触屏的X轴
	 * @param event_y
	 *            手指触屏的Y轴
	 * @return 指定位置的棋子
	 */
	public Bead getSelectedBead(float event_x, float event_y) {
		Bead bead = null;
		try {
			// Half the scaled margin is removed and the rest divided by the cell size; the int
			// cast truncates toward zero, so a touch less than one cell left of the grid still
			// maps to column 0.
			int posX = (int) ((event_x - beadBoard.getScale() * Constant.LEFT_RIGHT_SPACE / 2) / beadBoard.getGridWidth());
			int posY = (int) ((event_y - beadBoard.getScale() * Constant.TOP_BUTTON_SPACE / 2) / beadBoard.getGridHeight());
			// A touch on the far right edge lands one past the last column and is pulled back into
			// it.
			if (posX == Constant.GRID_SIZE) {
				posX--;
			}
			if (posX < Constant.GRID_SIZE && posY < Constant.GRID_SIZE && posX >= 0 && posY >= 0) {
				bead = beadBoard.beads[posX][posY];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bead;
	}

	/**
	 * 计算路径
	 *
	 * @param selectedBead
	 *            起点
	 * @param moveBead
	 *            终点
	 * @return 路径点集合
	 */
	public List<Point> getPath(Bead selectedBead, Bead moveBead) {
		pathPoints.clear();
		List<Point> lists = null;
		if (moveBead == null || selectedBead == null) {
			return lists;
		}
		Point from = new Point(selectedBead.x, selectedBead.y);
		Point to = new Point(moveBead.x, moveBead.y);
		// 利用路径算法计算点A->点B的路径点
		lists = PathArithmetic.getInstance().findPath(beadBoard.beads, from,
				to);
		// A list of at most one point is either empty, meaning no route, or just the target beside
		// the start; pathPoints then stays empty.
		if (lists.size() <= 1) {
			Collections.reverse(lists);
			return lists;
		}
		// 利用路径算法计算点B->点A的路径点
		List<Point> reverses = PathArithmetic.getInstance().findPath(
				beadBoard.beads, to, from);
		// The shorter of the two routes is kept, ties going to the forward search. Either way the
		// returned list runs from the step beside the start to the target, and pathPoints keeps
		// the route without the target.
		if (lists.size() <= reverses.size()) {
			Collections.reverse(lists);
			pathPoints.addAll(lists);
			pathPoints.remove(to);
			return lists;
		} else {
			pathPoints.addAll(reverses);
			// 补上目标点并移除原点
			reverses.add(to);
			reverses.remove(from);
			lists = reverses;
		}
		return lists;
	}

	/**
	 * 扫描是否有连线成功
	 *
	 * @param type
	 *            1为计分扫描，其他值不计分
	 * @return 是为成功，否为不成功
	 */
	public boolean scanSuccess(int type) {
		linkPoints.clear();
		int count = 0;
		List<List<Point>> lists = ScanArithmetic.scan(beadBoard);
		if (!lists.isEmpty()) {
			for (List<Point> temp : lists) {
				for (Point point : temp) {
					if (!linkPoints.contains(point)) {
						linkPoints.add(point);
					}
				}
				count += temp.size();
			}
			// 当前游戏分数只在计分扫描下计算
			if (type == Constant.TYPE_2) {
				// Scores only when type equals Constant.TYPE_2, and shared cells count once per
				// direction: a row of five alone scores 5 * 2 * 1 = 10, a crossing row and column
				// of five score 10 * 2 * 2 = 40.
				currentScore = count * 2 * lists.size();
				totalScore += currentScore;
			} else {
				currentScore = 0;
			}
			return true;
		}
		return false;
	}

	/**
	 * 开始消除已经连接成功的棋子
	 */
	public void clearBead() {
		for (Point point : linkPoints) {
			beadBoard.beads[point.x][point.y].setBitmap(null);
		}
	}

	/**
	 * 开始设置可用的点目标，并打上颜色和显示的图片
	 */
	private void initBead() {
		for (int i = 0; i < Constant.INIT_NUM; i++) {
			// 获取所有可用的点
			List<Bead> emptyBeads = getEmptyBeads();
			// Empty cells are fetched again each time so no cell gets two beads; the chosen Bead's
			// x and y must match its place in the array.
			int index = random.nextInt(emptyBeads.size());
			Bead bead = emptyBeads.get(index);
			// 随机获取棋子显示的样式
			Bead temp = BitmapUtil.getRandomBead(context, beadBoard.getScale());
			// 给定棋子的图片和颜色
			beadBoard.beads[bead.x][bead.y].setBitmap(temp.getBitmap());
			beadBoard.beads[bead.x][bead.y].color = temp.color;
		}
		setPrepareBeads();
	}

	/**
	 * 设置下次新出现的棋子
	 */
	private void setPrepareBeads() {
		prepareBeads.clear();
		// 每次三枚棋子,随机分配
		for (int i = 0; i < Constant.PER_NUM; i++) {
			prepareBeads.add(BitmapUtil.getRandomBead(context, beadBoard.getScale()));
		}
	}

	/**
	 * 为指定的棋子重新定位可用的点目标
	 *
	 * @param bead
	 *            需要定位的棋子
	 * @param emptyBeads
	 *            所有可用的点
	 * @param goBeads
	 *            已经定位的棋子
	 */
	private void createBead(Bead bead, List<Bead> emptyBeads,
			List<Bead> goBeads) {
		try {
			// Draws random empty cells until one differs in position from every bead in goBeads;
			// loadGoBead ensures at least PER_NUM empty cells and places fewer beads than that
			// before each pick, so a free one remains.
			int index = random.nextInt(emptyBeads.size());
			Bead empty = emptyBeads.get(index);
			bead.x = empty.x;
			bead.y = empty.y;
			if (!goBeads.contains(bead)) {
				goBeads.add(bead);
			} else {
				createBead(bead, emptyBeads, goBeads);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public List<Point> getLinkPoints() {
		return linkPoints;
	}

	public List<Bead> getPrepareBeads() {
		return prepareBeads;
	}

	public BeadBoard getBeadBoard() {
		return beadBoard;
	}
}
