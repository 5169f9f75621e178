/*
 * Draws a thin horizontal rule between lines of a text page, with a taller, lower-set variant for
 * Arabic lines. DrawCanvas spans the rule across the text area of the page and returns lineheight
 * as the vertical space it takes. The word-count, text and selection overrides keep the rule out
 * of word counting, copied text and selection.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;

public class DelimLine extends LineBase {
    boolean Arabicline=false;
    /**
     * Both paints are static and created on the first draw, so every DelimLine shares the same two
     * colors.
     */
    static Paint Ln=null,ALn=null;

    public DelimLine(int lid, TPageBase Container, boolean Arabic) {
        super(lid, Container);
        Arabicline=Arabic;
        // The Arabic rule is drawn at offsets 3 and 4 and so needs a 5-unit slot; the other rule
        // uses offsets 0 and 1, which fit in 2.
        if(Arabic)
            lineheight=5;
        else
            lineheight=2;
    }

    @Override
    protected float DrawCanvas(Canvas cc, float ry, TextPaint P) {
        // Ln and ALn are always created together, so testing Ln alone covers both.
        if(Ln==null) {
            Ln = new Paint();
            ALn = new Paint();
            Ln.setColor(0xffe4d4bb);
            ALn.setColor(0xffd9dad5);
        }
        if(Arabicline) {
            // Two adjacent one-unit lines form a rule two units thick that overhangs the text
            // padding by 10 on each side.
            cc.drawLine(((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings - 10, ry + 3, ((DoaTextDisplayer)PageHandler.TextHandler).getPagewidth() - ((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings + 10, ry + 3, ALn);
            cc.drawLine(((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings - 10, ry + 4, ((DoaTextDisplayer)PageHandler.TextHandler).getPagewidth() - ((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings + 10, ry + 4, ALn);
        }
        else {
            // The non-Arabic rule overhangs the padding by only 5 on each side, the same extent as
            // the meaning background that DoaLines draws.
            cc.drawLine(((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings-5, ry + 0, ((DoaTextDisplayer)PageHandler.TextHandler).getPagewidth() - ((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings + 5, ry + 0, Ln);
            cc.drawLine(((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings-5, ry + 1, ((DoaTextDisplayer)PageHandler.TextHandler).getPagewidth() - ((DoaTextDisplayer)PageHandler.TextHandler).TextPaddings + 5, ry + 1, Ln);
        }
        return lineheight;
    }

    @Override
    public int GetWordCount() {
        // Zero words here keeps DoaPage's StartingWord scan from counting the rule.
        return 0;
    }

    @Override
    public String GetText(float s, float e) {
        return "";
    }

    @Override
    public boolean AcceptSelect() {
        return false;
    }
}
