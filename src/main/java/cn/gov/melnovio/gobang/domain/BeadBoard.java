/*
 * Builds the board's cells and its screen-sized background. The constructor gives every cell a
 * Bead that knows its own x and y. It then scales the background so its width equals the display
 * width. scale is kept because bead icons and the board margins use the same factor. The cell-size
 * getters derive from the scaled bitmap, so they are meaningful only after construction.
 */
package cn.gov.melnovio.gobang.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.gov.melnovio.gobang.R;
import cn.gov.melnovio.gobang.util.BitmapUtil;
import cn.gov.melnovio.gobang.util.Constant;

/**
 * 五子连珠的位板实体
 */
public class BeadBoard {
    // 位板上的点阵,按[x][y]索引,初始全部为空格
    public Bead[][] beads = new Bead[Constant.GRID_SIZE][Constant.GRID_SIZE];
    // 缩放到屏幕宽度的位板背景
    private Bitmap bitmap;
    // 位板及棋子图标的缩放比例
    private float scale;

    public BeadBoard(Context context) {
        for (int x = 0; x < Constant.GRID_SIZE; x++) {
            for (int y = 0; y < Constant.GRID_SIZE; y++) {
                // Each cell carries its own coordinates, so code that holds only a Bead still
                // knows where it sits in beads.
                beads[x][y] = new Bead();
                beads[x][y].x = x;
                beads[x][y].y = y;
            }
        }
        Bitmap background = BitmapUtil.getBitmap(context, R.drawable.bang);
        // The board fills the screen's width; the bead icons are scaled by the same factor.
        scale = (float) context.getResources().getDisplayMetrics().widthPixels / background.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // For example, a 1080-pixel display and a 540-pixel background give scale 2, so the stored
        // bitmap is 1080 wide and twice the source height. The last argument asks for filtered
        // scaling.
        bitmap = Bitmap.createBitmap(background, 0, 0, background.getWidth(),
                background.getHeight(), matrix, true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScale() {
        return scale;
    }

    /**
     * One cell's width: the scaled board less its left and right margins, over nine columns.
     */
    public float getGridWidth() {
        return (bitmap.getWidth() - Constant.LEFT_RIGHT_SPACE * scale) / Constant.GRID_SIZE;
    }

    /**
     * One cell's height: the scaled board less its top and bottom margins, over nine rows.
     */
    public float getGridHeight() {
        return (bitmap.getHeight() - Constant.TOP_BUTTON_SPACE * scale) / Constant.GRID_SIZE;
    }
}
