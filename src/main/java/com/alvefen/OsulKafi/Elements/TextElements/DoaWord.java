/*
 * Measures and draws a single word on a page. Arabic words are reshaped by WordProcess, measured
 * on the reshaped form and drawn with WordProcess.DrawWordPure using the displayer's DP paint.
 * Other words are measured with CustomResourceManager and drawn as plain text. Matchs compares a
 * search phrase against OrgW after both pass through DataManager.RemoveArabic.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.DataManager;
import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;
import com.alvefen.OsulKafi.FarsiConvertor;
import com.alvefen.OsulKafi.WordProcess;

public class DoaWord extends WordBase {
    /**
     * Paragraph index, assigned by DoaPage during layout.
     */
    public int farazid;
    boolean Ar;
    String NoErab;
    public DoaWord(String W, Paint P,boolean Arabic) {
        super(W, P, 0);
        Ar=Arabic;
        NoErab=Standardize(FarsiConvertor.RemoveErab(W));
        if(Arabic) {
            this.W = WordProcess.Process(W);
            w = WordProcess.WordWidth(this.W, PP);
        }
        else {
            this.W=W;
            w=CustomResourceManager.getTextWidth(PP,W);
        }
    }

    @Override
    public void Draw(Canvas cc, float x, float ry, float lineheight, TextPaint P) {
        // Words with a nonzero SubNum use the base drawing. Otherwise lastDrawnx records the x
        // position and the text is centered vertically in the line through Cen.
        if(SubNum!=0)
            super.Draw(cc, x, ry, lineheight, P);
        else {
            lastDrawnx=x;
            if(Ar)
                WordProcess.DrawWordPure(cc, x, ry + Cen(lineheight / 2, P), W, P, ((DoaTextDisplayer) LineHandler.PageHandler.TextHandler).DP);
            else
                cc.drawText(W, x, Cen(lineheight / 2, P) + ry, P);
        }
    }

    @Override
    public boolean Matchs(String Phr, boolean Ein) {
        String CW= DataManager.RemoveArabic(OrgW);
        Phr=DataManager.RemoveArabic(Phr);
        // With Ein the whole word must equal the phrase; without it, the phrase only needs to
        // occur inside the word once RemoveErab has been applied to both.
        return Ein?Phr.equals(CW):RemoveErab(CW).contains(RemoveErab(Phr));
    }
}
