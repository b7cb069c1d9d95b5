/*
 * Looks for cell runs that match any pattern in Constant.BANG_ARRAYS along rows, columns and both
 * diagonals. Each direction scan turns every line into a string of bead colours with a parallel
 * list of "x,y" keys, tests the patterns in order, and returns the cells of the first match it
 * meets, or null. scan gathers the non-null results, at most one list per direction, into one
 * static list that it clears and refills on each call.
 */
package cn.gov.melnovio.gobang.arithmetic;

import android.graphics.Point;

import cn.gov.melnovio.gobang.domain.Bead;
import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描算法
 *
 */
public final class ScanArithmetic {

    /**
     * Handed back by scan itself, not copied, so a result kept by a caller is emptied and refilled
     * by the next scan.
     */
    private static List<List<Point>> points = new ArrayList<List<Point>>();

    /**
     * 开始扫描
     */
    public static List<List<Point>> scan(
            BeadBoard beadBoard) {
        points.clear();
        List<Point> horizontalPoints = horizontalScan(beadBoard);
        List<Point> verticalPoints = verticalScan(beadBoard);
        List<Point> leftSlantingPoints = leftSlantingScan(beadBoard);
        List<Point> rightSlantingPoints = rightSlantingScan(beadBoard);
        // The direction scans return null when nothing matches; the kept lists come in the order
        // row, column, left diagonal, right diagonal.
        if (horizontalPoints != null && horizontalPoints.size() > 0) {
            points.add(horizontalPoints);
        }
        if (verticalPoints != null && verticalPoints.size() > 0) {
            points.add(verticalPoints);
        }
        if (leftSlantingPoints != null && leftSlantingPoints.size() > 0) {
            points.add(leftSlantingPoints);
        }
        if (rightSlantingPoints != null && rightSlantingPoints.size() > 0) {
            points.add(rightSlantingPoints);
        }
        return points;
    }

    /**
     * 行扫描
     */
    public static List<Point> horizontalScan(BeadBoard beadBoard) {
        // Row i is the cells (j, i) for every x = j. The first row with a match ends the scan, so
        // a run in a later row is not reported in the same call.
        for (int i = 0; i < Constant.GRID_SIZE; i++) {
            List<String> ids = new ArrayList<String>();
            String result = "";
            for (int j = 0; j < Constant.GRID_SIZE; j++) {
                Bead chessMan = beadBoard.beads[j][i];
                String key = j + "," + i;
                ids.add(key);
                // Positions in result are later used as positions in ids, which holds only while
                // every colour is a single character.
                result = result + chessMan.color;
            }
            for (int k = 0; k < Constant.BANG_ARRAYS.length; k++) {
                if (result.contains(Constant.BANG_ARRAYS[k])) {
                    int start = result.indexOf(Constant.BANG_ARRAYS[k]);
                    // The span runs from where the pattern first starts to five cells past where
                    // it last starts: starts at 2 and 4 give end 9 and cells 2 through 8, since z
                    // stops before end.
                    int end = result.lastIndexOf(Constant.BANG_ARRAYS[k]) + 5;
                    List<Point> points = new ArrayList<Point>();
                    for (int z = start; z < end; z++) {
                        String[] arrs = ids.get(z).split(",");
                        int id_x = Integer.valueOf(arrs[0]);
                        int id_y = Integer.valueOf(arrs[1]);
                        points.add(new Point(id_x, id_y));
                    }
                    return points;
                }
            }
        }
        // Null, not an empty list, when no row matches any pattern.
        return null;
    }

    /**
     * 列扫描
     */
    public static List<Point> verticalScan(BeadBoard beadBoard) {
        // Column i is the cells (i, j); the pattern test and span rule are the same as in
        // horizontalScan.
        for (int i = 0; i < Constant.GRID_SIZE; i++) {
            List<String> ids = new ArrayList<String>();
            String result = "";
            for (int j = 0; j < Constant.GRID_SIZE; j++) {
                Bead chessMan = beadBoard.beads[i][j];
                String key = i + "," + j;
                ids.add(key);
                result = result + chessMan.color;
            }
            for (int k = 0; k < Constant.BANG_ARRAYS.length; k++) {
                if (result.contains(Constant.BANG_ARRAYS[k])) {
                    int start = result.indexOf(Constant.BANG_ARRAYS[k]);
                    int end = result.lastIndexOf(Constant.BANG_ARRAYS[k]) + 5;
                    List<Point> points = new ArrayList<Point>();
                    for (int z = start; z < end; z++) {
                        String[] arrs = ids.get(z).split(",");
                        int id_x = Integer.valueOf(arrs[0]);
                        int id_y = Integer.valueOf(arrs[1]);
                        points.add(new Point(id_x, id_y));
                    }
                    return points;
                }
            }
        }
        return null;
    }

    /**
     * 左斜扫描
     */
    public static List<Point> leftSlantingScan(BeadBoard beadBoard) {
        // diff is x - y. The range -4..4 covers the nine diagonals with at least five cells, each
        // holding 9 - |diff| cells.
        for (int diff = -4; diff < 5; diff++) {
            // The literal 8 below is the last index of a nine-cell side, so this scan, unlike the
            // row and column scans, does not follow GRID_SIZE alone.
            List<String> ids = new ArrayList<String>();
            String result = "";
            // Zero or negative diff starts at x = 0 and reads diff + GRID_SIZE cells: diff = -4 on
            // a nine-cell side gives (0,4) to (4,8).
            if (diff <= 0) {
                for (int i = 0; i < diff + Constant.GRID_SIZE; i++) {
                    Bead chessMan = beadBoard.beads[i][i - diff];
                    String key = i + "," + (i - diff);
                    ids.add(key);
                    result = result + chessMan.color;
                }
            } else {
                // Positive diff walks from x = 8 down to x = diff: diff = 2 gives (8,6) to (2,0),
                // seven cells.
                for (int i = 8; i >= diff; i--) {
                    Bead chessMan = beadBoard.beads[i][i - diff];
                    String key = i + "," + (i - diff);
                    ids.add(key);
                    result = result + chessMan.color;
                }
            }
            // Same pattern test and span rule as horizontalScan, with positions counted along the
            // diagonal from where its string starts.
            for (int k = 0; k < Constant.BANG_ARRAYS.length; k++) {
                if (result.contains(Constant.BANG_ARRAYS[k])) {
                    int start = result.indexOf(Constant.BANG_ARRAYS[k]);
                    int end = result.lastIndexOf(Constant.BANG_ARRAYS[k]) + 5;
                    List<Point> points = new ArrayList<Point>();
                    for (int z = start; z < end; z++) {
                        String[] arrs = ids.get(z).split(",");
                        int id_x = Integer.valueOf(arrs[0]);
                        int id_y = Integer.valueOf(arrs[1]);
                        points.add(new Point(id_x, id_y));
                    }
                    return points;
                }
            }

        }
        return null;
    }

    /**
     * 右斜扫描
     */
    public static List<Point> rightSlantingScan(BeadBoard beadBoard) {
        // sum is x + y. The range 4..12 covers the anti-diagonals with at least five cells.
        for (int sum = 4; sum <= 12; sum++) {
            List<String> ids = new ArrayList<String>();
            String result = "";
            // Below GRID_SIZE the anti-diagonal starts on the x = 0 edge and is read with x
            // rising; from GRID_SIZE on it starts at x = 8 and is read with x falling.
            if (sum < Constant.GRID_SIZE) {
                // sum = 4 gives (0,4) to (4,0), five cells.
                for (int i = 0; i <= sum; i++) {
                    Bead chessMan = beadBoard.beads[i][sum - i];
                    String key = i + "," + (sum - i);
                    ids.add(key);
                    result = result + chessMan.color;
                }
            } else {
                // sum = 10 gives (8,2) to (2,8), seven cells. The length is 17 - sum.
                for (int i = 8; i > sum - Constant.GRID_SIZE; i--) {
                    Bead chessMan = beadBoard.beads[i][sum - i];
                    String key = i + "," + (sum - i);
                    ids.add(key);
                    result = result + chessMan.color;
                }
            }
            // Same test as above; a match on an earlier anti-diagonal, with a smaller sum, wins
            // over later ones.
            for (int k = 0; k < Constant.BANG_ARRAYS.length; k++) {
                if (result.contains(Constant.BANG_ARRAYS[k])) {
                    int start = result.indexOf(Constant.BANG_ARRAYS[k]);
                    int end = result.lastIndexOf(Constant.BANG_ARRAYS[k]) + 5;
                    List<Point> points = new ArrayList<Point>();
                    for (int z = start; z < end; z++) {
                        String[] arrs = ids.get(z).split(",");
                        int id_x = Integer.valueOf(arrs[0]);
                        int id_y = Integer.valueOf(arrs[1]);
                        points.add(new Point(id_x, id_y));
                    }
                    return points;
                }
            }

        }
        return null;
    }
}
