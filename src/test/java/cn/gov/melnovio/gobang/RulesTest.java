/*
 * Tests the rules without the activity. Each test builds its own BeadBoard and GameService on the
 * application context and clears the board. line then lays runs of one kind in a given direction.
 * The scans are called on ScanArithmetic directly, and scoring and paths through the service.
 */
package cn.gov.melnovio.gobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import cn.gov.melnovio.gobang.arithmetic.ScanArithmetic;
import cn.gov.melnovio.gobang.domain.BeadBoard;
import cn.gov.melnovio.gobang.service.GameService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's rules: lines in ScanArithmetic, scoring in GameService and paths in
 * GameService.getPath.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameTestCase {

    private BeadBoard board;
    private GameService service;

    @Before
    public void emptyBoard() {
        board = new BeadBoard(RuntimeEnvironment.getApplication());
        service = new GameService(RuntimeEnvironment.getApplication(), board);
        clear(board);
    }

    private void line(int kind, int x, int y, int dx, int dy, int length) {
        for (int i = 0; i < length; i++) {
            // Steps dx and dy per bead. For example, (dx, dy) = (1, -1) climbs toward y = 0.
            put(board, x + i * dx, y + i * dy, kind);
        }
    }

    @Test
    public void scanFindsFiveInEachDirection() {
        line(0, 2, 7, 1, 0, 5);
        assertEquals(Arrays.asList(new Point(2, 7), new Point(3, 7), new Point(4, 7), new Point(5, 7),
                new Point(6, 7)), ScanArithmetic.horizontalScan(board));
        line(1, 8, 1, 0, 1, 5);
        assertEquals(Arrays.asList(new Point(8, 1), new Point(8, 2), new Point(8, 3), new Point(8, 4),
                new Point(8, 5)), ScanArithmetic.verticalScan(board));
        line(2, 3, 0, 1, 1, 5);
        // The down-right diagonal from (3, 0) is reported from its far end (7, 4) back to the
        // start.
        assertEquals(Arrays.asList(new Point(7, 4), new Point(6, 3), new Point(5, 2), new Point(4, 1),
                new Point(3, 0)), ScanArithmetic.leftSlantingScan(board));
        line(3, 0, 6, 1, -1, 5);
        // The up-right diagonal is reported from (0, 6), its lowest-row end, up to (4, 2).
        assertEquals(Arrays.asList(new Point(0, 6), new Point(1, 5), new Point(2, 4), new Point(3, 3),
                new Point(4, 2)), ScanArithmetic.rightSlantingScan(board));
        // One line in each direction makes scan report four.
        assertEquals(4, ScanArithmetic.scan(board).size());
    }

    @Test
    public void scanTakesWholeRunOfSixAndNoShorterRun() {
        line(4, 0, 0, 1, 0, 4);
        // A bead of another kind splits row 0 into two runs of four, and neither counts.
        put(board, 4, 0, 5);
        line(4, 5, 0, 1, 0, 4);
        // This diagonal has only four beads, so it is not a line either.
        line(5, 0, 8, 1, -1, 4);
        assertTrue(ScanArithmetic.scan(board).isEmpty());
        // With no line, horizontalScan gives null rather than an empty list.
        assertNull(ScanArithmetic.horizontalScan(board));

        // This column runs from y = 3 to y = 8 and overwrites the diagonal's bead at (0, 8). The
        // whole run of six is taken, ending at (0, 8).
        line(4, 0, 3, 0, 1, 6);
        assertEquals(6, ScanArithmetic.verticalScan(board).size());
        assertEquals(new Point(0, 8), ScanArithmetic.verticalScan(board).get(5));
    }

    @Test
    public void scoreIsCellsTimesTwoTimesLinesAndNewBeadsScoreNothing() {
        line(0, 0, 4, 1, 0, 5);
        // The column ends at (4, 3), just above (4, 4), so the row and the column cross there.
        line(0, 4, 0, 0, 1, 4);
        assertTrue(service.scanSuccess(1));
        // Each line of five counts its own cells, so 5 + 5 = 10 cells × 2 × 2 lines = 40.
        assertEquals(40, service.currentScore);
        // The shared corner (4, 4) is listed once, so the two lines have 9 link points.
        assertEquals(9, service.getLinkPoints().size());
        service.clearBead();
        assertEquals("A", board.beads[4][4].color);
        // Once the linked beads are cleared, nothing is left to find.
        assertFalse(service.scanSuccess(1));

        line(1, 2, 2, 1, 1, 5);
        assertTrue(service.scanSuccess(0));
        // With argument 0 the line still counts as found, but currentScore is 0 and the earlier 40
        // in totalScore stays as it was.
        assertEquals(0, service.currentScore);
        assertEquals(40, service.totalScore);
    }

    @Test
    public void pathStepsToNeighbourGoesAroundWallsAndFailsWhenWalledIn() {
        put(board, 0, 0, 0);
        // A path to a neighbour holds only the destination; the start is never included.
        assertEquals(Arrays.asList(new Point(1, 0)), service.getPath(board.beads[0][0], board.beads[1][0]));

        // A wall at (1, 0), (1, 1) and (1, 2) forces the path to go around below it.
        line(1, 1, 0, 0, 1, 3);
        List<Point> path = service.getPath(board.beads[0][0], board.beads[2][0]);
        Point step = new Point(0, 0);
        for (Point next : path) {
            // Every step must move to a 4-neighbour of the previous cell and land on an empty
            // cell.
            assertEquals(1, Math.abs(next.x - step.x) + Math.abs(next.y - step.y));
            assertNull(board.beads[next.x][next.y].getBitmap());
            step = next;
        }
        assertEquals(new Point(2, 0), step);

        put(board, 3, 0, 1);
        put(board, 2, 1, 1);
        // With (2, 0)'s last free neighbours filled, no path exists, and the result is an empty
        // list, not null.
        assertTrue(service.getPath(board.beads[0][0], board.beads[2][0]).isEmpty());
    }
}
