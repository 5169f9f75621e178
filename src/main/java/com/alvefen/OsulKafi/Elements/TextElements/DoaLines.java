/*
 * Represents one line of words on a page, either an Arabic text line or a meaning line. Meaning
 * lines take their height from the displayer's Mdeflineheight, get a background band and are drawn
 * with the displayer's MP paint. Arabic lines keep the LineBase height and the paint passed in.
 * When MeanMethod is 0, meaning lines are left out of selection, copied text and word counts,
 * while Arabic lines always defer to LineBase.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;

public class DoaLines extends LineBase {
    boolean Arabicline=false;
    public DoaLines(int lid, TPageBase Container,boolean Arabic) {
        super(lid, Container);
        Arabicline=Arabic;
        // Arabic lines keep whatever lineheight LineBase sets.
        if(!Arabic)
            lineheight= ((DoaTextDisplayer)Container.TextHandler).Mdeflineheight;
    }

    @Override
    protected float DrawCanvas(Canvas cc, float ry, TextPaint P) {
        TextPaint LP=P;
        if(!Arabicline) {
            // The band is drawn before the words so that the text paints over it.
            DrawMeanBg(cc, ry, lineheight);
            LP= ((DoaTextDisplayer)PageHandler.TextHandler).MP;
        }
        return super.DrawCanvas(cc, ry, LP);
    }

    private void DrawMeanBg(Canvas cc, float ry, float lineheight) {
        // The band runs from the padding minus 5 to the page width minus the padding plus 5, which
        // matches the non-Arabic DelimLine rule.
        cc.drawRect(((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings -5, ry, 5+(((DoaTextDisplayer)PageHandler.TextHandler).getPagewidth() -((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings), ry+lineheight,((DoaTextDisplayer)PageHandler.TextHandler).MBg);
    }

    @Override
    public boolean AcceptSelect() {
        // Selection is refused only for meaning lines in mode 0; in every other case LineBase
        // decides.
        return !(((DoaTextDisplayer)PageHandler.TextHandler).MeanMethod ==0 && Arabicline==false) && super.AcceptSelect();
    }

    @Override
    public String GetText(float s, float e) {
        String Txt="";
        if(((DoaTextDisplayer)PageHandler.TextHandler).MeanMethod ==0 && Arabicline==false)
            return Txt;
        else
            Txt=super.GetText(s,e);
        return Txt;
    }

    @Override
    public int GetWordCount() {
        // Returning 0 in mode 0 keeps meaning lines out of DoaPage's StartingWord count.
        if(Arabicline==false) {
            if (((DoaTextDisplayer) PageHandler.TextHandler).MeanMethod == 0)
                return 0;
            else
                return super.GetWordCount();
        }
        else
            return super.GetWordCount();
    }
}
