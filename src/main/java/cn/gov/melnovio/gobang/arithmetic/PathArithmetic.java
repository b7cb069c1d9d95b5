/*
 * Finds a four-direction route of empty cells between two board cells by depth-first search,
 * through one lazily created shared instance. findPath resets the visited and result lists, runs
 * the recursive isLink from the start, then trims the result. isLink asks check which neighbours
 * may be entered and tries them nearest-to-target first. The result runs from the target back to
 * the first step beside the start, leaving the start out.
 */
package cn.gov.melnovio.gobang.arithmetic;

import android.graphics.Point;

import cn.gov.melnovio.gobang.domain.Bead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 路径算法（回溯算法）
 *
 */
public final class PathArithmetic {
    /**
     * Search state lives in this one object's two lists, so every caller of getInstance shares
     * them.
     */
    private static PathArithmetic pathArithmetic;
    // 无效的节点集合
    private List<Point> invalidPoints;
    // 有效的节点结合
    private List<Point> pathPoints;

    private PathArithmetic() {

    }

    public static PathArithmetic getInstance() {
        if (pathArithmetic == null) {
            pathArithmetic = new PathArithmetic();
        }
        return pathArithmetic;
    }

    /**
     * 查找路径
     */
    public List<Point> findPath(Bead beads[][], Point from, final Point to) {
        invalidPoints = new ArrayList<Point>();
        pathPoints = new ArrayList<Point>();
        // The boolean is not needed: points are only added on success, so pathPoints stays empty
        // when the target cannot be reached.
        isLink(beads, from, from, to);
        // 去除起点周围的路径点
        Point points[] = new Point[]{new Point(from.x, from.y - 1), new Point(from.x + 1, from.y),
                new Point(from.x - 1, from.y), new Point(from.x, from.y + 1)};
        // Cuts the list just after the earliest start neighbour in it, dropping a detour that comes
        // back beside the start. With [to, a, b, c] and b next to the start, [to, a, b] is
        // returned as a view of pathPoints.
        if (!pathPoints.isEmpty()) {
            // Zero also means none found yet, so a match at position 0 gives way to any later one;
            // the last entry is always beside the start.
            int index = 0;
            for (Point point : points) {
                if (pathPoints.contains(point) && (index == 0 || pathPoints.indexOf(point) < index)) {
                    index = pathPoints.indexOf(point);
                }
            }
            return index > 0 ? pathPoints.subList(0, index + 1) : pathPoints;
        } else {
            return pathPoints;
        }
    }

    /**
     * 递归查找路径点
     */
    private boolean isLink(Bead beads[][], Point from, Point prePoint, final Point to) {
        // Cells are marked on entry and never unmarked, so each is expanded at most once per
        // search; the search always ends, but the route need not be the shortest.
        invalidPoints.add(from);
        Point[] round = {new Point(to.x, to.y - 1), new Point(to.x + 1, to.y),
                new Point(to.x - 1, to.y), new Point(to.x, to.y + 1)};
        for (Point c : round) {
            // The target is reached by standing next to it, never by entering it, so check is not
            // applied to it.
            if (from.equals(c)) {
                pathPoints.add(to);
                return true;
            }
        }
        Point points[] = new Point[]{new Point(from.x, from.y - 1), new Point(from.x + 1, from.y),
                new Point(from.x - 1, from.y), new Point(from.x, from.y + 1)};
        List<Point> nextPoints = new ArrayList<Point>();
        for (Point point : points) {
            if (check(beads, point, prePoint)) {
                nextPoints.add(point);
            }
        }
        if (nextPoints.isEmpty()) {
            return false;
        }
        // 对四个节点按距离进行排序
        Collections.sort(nextPoints, new Comparator<Point>() {
            @Override
            public int compare(Point foot1, Point foot2) {
                // With the target at (5,5), neighbour (4,5) at distance 1 sorts before (3,4) at
                // about 2.24.
                double f1_distance = Math.sqrt((foot1.x - to.x) * (foot1.x - to.x) + (foot1.y - to.y)
                        * (foot1.y - to.y));
                double f2_distance = Math.sqrt((foot2.x - to.x) * (foot2.x - to.x) + (foot2.y - to.y)
                        * (foot2.y - to.y));
                return f1_distance - f2_distance >= 0 ? 1 : -1;
            }
        });
        for (Point point : nextPoints) {
            boolean flag = isLink(beads, point, from, to);
            if (flag) {
                // Appending after the recursive call puts deeper cells first: from (0,0) to (0,3)
                // down an empty column yields [(0,3), (0,2), (0,1)].
                pathPoints.add(point);
                return true;
            } else {
                pathPoints.remove(point);
                invalidPoints.add(point);
            }
        }
        return false;
    }

    /**
     * 判断路径点是否有效
     */
    private boolean check(Bead[][] beads, Point point, Point prePoint) {
        return !point.equals(prePoint)
                && !invalidPoints.contains(point)
                && point.x >= 0
                && point.y >= 0
                && point.x < beads.length
                && point.y < beads.length
                && beads[point.x][point.y].getBitmap() == null;
    }
}
