/*
 * Holds one board cell: its picture, a colour string used by line matching ("A" when empty) and
 * its grid position; two cells are equal when their positions match.
 */
package cn.gov.melnovio.gobang.domain;

import android.graphics.Bitmap;

/**
 * 五子棋的棋子实体
 */
public class Bead {
    // 需要展示的棋子类型
    private Bitmap bitmap;
    // 棋子及空格的颜色(A为空格)
    public String color = "A";
    // 棋子所处点阵的X坐标
    public int x;
    // 棋子所处点阵的Y坐标
    public int y;

    public Bead() {
    }

    public Bead(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the picture also marks the colour empty; setting one leaves the colour to the
        // caller.
        if (bitmap == null) {
            color = "A";
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean succ = false;
        if (obj != null && obj instanceof Bead) {
            Bead bead = (Bead) obj;
            succ = this.x == bead.x && this.y == bead.y;
        }
        return succ;
    }
}
