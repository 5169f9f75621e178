/*
 * Shows a scaled image below the title bar that scrolls vertically, and makes two fixed rectangles
 * on it tappable links. Drawing, scrolling and touch share scrollY and sel. Down records which
 * rectangle was hit, and DrawBg outlines that rectangle while sel is set. Scroll and Cancel clear
 * sel, and Up opens the matching URL only if the finger is still over the same rectangle. DrawBg
 * has to run before Scroll, because Scroll reads the height of the image that DrawBg loads.
 */
package com.alvefen.OsulKafi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.alvefen.OsulKafi.Elements.Page;

public class About extends Page {
    Bitmap aboutImage;
    float scrollY = 0;

    @Override
    protected void DrawBg(Canvas c) {
        if (aboutImage == null)
            aboutImage = GetFitImage("about.png");
        DrawBasePage(c);
        DrawTitleBar(c, new String[]{this.gr(R.string.apptitle), gr(R.string.about)});
        // save and restore limit the REPLACE clip to the page frame under the title bar, so
        // super.DrawBg draws without it.
        c.save();
        c.clipRect(GetBasePageKadrNoTitle(), Region.Op.REPLACE);
        c.drawBitmap(aboutImage, (this.getWidth() - aboutImage.getWidth()) / 2, scrollY, null);
        if (sel != -1) {
            float l = (this.getWidth() - aboutImage.getWidth()) / 2;
            for (int i = 0; i < Points.length; i++) {
                int[] P = Points[i];
                if (sel == i)
                    c.drawRoundRect(new RectF(gv(P[0]) + l, gv(P[1]) + scrollY, gv(P[0] + P[2]) + l, gv(P[1] + P[3]) + scrollY), gv(5), gv(5), this.GetPaint(0));
            }
        }
        c.restore();
        super.DrawBg(c);
    }

    @Override
    protected void SetupPaint(int i, Paint P) {
        if (i == 0) {
            P.setStyle(Paint.Style.STROKE);
            P.setColor(0xFF9C0400);
            P.setStrokeWidth(gv(2));
        }
        super.SetupPaint(i, P);
    }

    @Override
    public void Cancel() {
        sel = -1;
        super.Cancel();
    }

    /**
     * Link rectangles as {left, top, width, height} in unscaled image units, which gv scales for
     * drawing and hit testing; Up maps the index to a URL.
     */
    int[][] Points = new int[][]{new int[]{255, 1542, 396, 57}, new int[]{96, 1944, 457, 84}};

    @Override
    public boolean Scroll(float Prex, float Prey, float Curx, float Cury, float dx, float dy) {
        sel = -1;
        this.scrollY -= dy;
        // Clamps the offset to the range from frame height minus image height up to 0. For
        // example, a 2000-high image in an 800-high frame scrolls from 0 to -1200, and an image
        // shorter than the frame stays at 0.
        if (this.scrollY > 0) this.scrollY = 0;
        if (GetBasePageKadrNoTitle().height() > aboutImage.getHeight())
            this.scrollY = 0;
        else if (this.scrollY < GetBasePageKadrNoTitle().height() - aboutImage.getHeight())
            this.scrollY = GetBasePageKadrNoTitle().height() - aboutImage.getHeight();
        return super.Scroll(Prex, Prey, Curx, Cury, dx, dy);
    }

    private int findlink(float x, float y) {
        // Shifts the touch into image rows. The hit box reaches 20 units above and left of a
        // rectangle and 40 past its right and bottom edges.
        y -= scrollY;
        for (int i = 0; i < Points.length; i++) {
            int[] P = Points[i];
            if (x > gv(P[0] - 20) && x < gv(P[0] + P[2] + 40) && y > gv(P[1] - 20) && y < gv(P[1] + P[3] + 40)) {
                return i;
            }
        }
        return -1;
    }

    int sel = -1;

    @Override
    public boolean Down(float x, float y) {
        sel = findlink(x, y);
        return super.Down(x, y);
    }

    @Override
    public boolean Up(float x, float y) {
        // A URL opens only when the finger lifts over the same rectangle it went down on; sel is
        // cleared either way.
        if (findlink(x, y) == sel) {
            if (sel == 0)
                CustomResourceManager.OpenUrl("www.publisher.example", About.this);
            else if (sel == 1)
                CustomResourceManager.OpenUrl("www.developer.example", About.this);
        }

        sel = -1;
        return super.Up(x, y);
    }
}
