/*
 * Lays out one page of text and its meanings as a linked list of lines. SetupLines fetches each
 * paragraph's text and meaning from the DoaTextDisplayer by FarazID and wraps the text words into
 * Arabic DoaLines. Meaning words are queued in RemMean, and addmeanline drains the queue one
 * wrapped line at a time, with DelimLine rules placed around each meaning block. MeanMethod sets
 * the interleaving: 0 puts one meaning line after each text line, 1 puts a paragraph's whole
 * meaning after its text, and 2 holds all meaning until the end of the page. Destroy sets
 * Destroyed, which stops the layout loops.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import com.alvefen.OsulKafi.Elements.BaseText;
import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;

import java.util.Vector;

public class DoaPage extends TPageBase {
    /**
     * Queue of meaning paragraphs not yet laid out; each MeanSet records how many of its words
     * have been used.
     */
    Vector<MeanSet> RemMean =new Vector<MeanSet>();
    boolean Destroyed=false;
    /**
     * Numbers the DoaLines and is separate from the local lid counter that SetupLines uses for
     * DelimLines.
     */
    int Lineid=0;
    public DoaPage(int pagenum, BaseText Bt) {
        super(pagenum, Bt);
    }

    /**
     * Collapses one space after each \n or \r and then adds one back, so every break is followed
     * by a space and split(" ") leaves the break attached to the word before it; for example
     * "a\nb" becomes "a\n b" and splits into "a\n" and "b". ASCII digits are then replaced with
     * Arabic-Indic digits.
     */
    private String Purify(String Txt) {
        if(Txt==null)
            return null;
        Txt=Txt.replace("\n ","\n");
        Txt=Txt.replace("\n","\n ");
        Txt=Txt.replace("\r ","\r");
        Txt=Txt.replace("\r","\r ");
        Txt=Txt.replace("0","٠");
        Txt=Txt.replace("1","١");
        Txt=Txt.replace("2","٢");
        Txt=Txt.replace("3","٣");
        Txt=Txt.replace("4","٤");
        Txt=Txt.replace("5","٥");
        Txt=Txt.replace("6","٦");
        Txt=Txt.replace("7","٧");
        Txt=Txt.replace("8","٨");
        Txt=Txt.replace("9","٩");
        return Txt;
    }

    @Override
    public void Destroy() {
        super.Destroy();
        Destroyed=true;
    }

    /**
     * Builds one meaning line from the head of RemMean and adds at most one line per call. Words
     * are taken from MeanSet.start onward. The line closes when the next word would overflow, when
     * a word holds \r, or, marked hasret, when the queue runs dry. A fully used MeanSet is
     * removed, and filling goes on into the same line from the next set.
     */
    private void addmeanline() {
        float wid= TextHandler.getPagewidth()- TextHandler.TextPaddings *2,totw=0;
        Lineid++;
        DoaLines Cml=new DoaLines(Lineid,this,false);
        if(RemMean.isEmpty()==false) {
            MeanSet Words=RemMean.elementAt(0);
            boolean Added=false;
            while (Destroyed==false) {
                {
                    for (int i = Words.start; i < Words.Wrds.length; i++) {
                        String Word = Words.Wrds[i];
                        // start moves past each word before the fit test, so empty words skipped
                        // by continue are used up as well.
                        Words.start++;
                        String W;
                        if (Word.equals(""))
                            continue;
                        W = Word.trim();
                        DoaWord WW = new DoaWord(W, ((DoaTextDisplayer) TextHandler).MP, false);
                        float f = WW.w;
                        // The fit test leaves out the trailing space, which is added to totw only
                        // after a word is accepted. The first word of a line is always accepted,
                        // even one wider than the line.
                        if (totw > 0 && totw + f > wid) {
                            // Gives the word back so that it starts the next meaning line.
                            Words.start--;
                            Lnsadd(Cml);
                            Added = true;
                            break;
                        } else
                            totw += TextHandler.space + f;

                        Cml.AddWord(WW);
                        // The break word is added first, so it stays at the end of this line.
                        if (Word.contains("\r")) {
                            WW.Returend = true;
                            Cml.hasret = true;
                            Lnsadd(Cml);
                            Added = true;
                            break;
                        }
                    }
                }


                // A fully used set is dropped even when this call has already closed a line.
                if(Words.start==Words.Wrds.length)
                    RemMean.removeElementAt(0);
                if(Added)
                    break;
                if(RemMean.size()>0)
                    Words=RemMean.elementAt(0);
                else {
                    // Queue exhausted: the partial line is closed as the end of a paragraph.
                    Cml.hasret=true;
                    Lnsadd(Cml);
                    break;
                }
            }
        } else
            Lnsadd(Cml);
    }

    @Override
    protected void SetupLines() {
        if (TextHandler.P != null) {
            float wid=TextHandler.getWidth() - TextHandler.TextPaddings *2,totw=0;
            String Txt;
            // lid numbers the DelimLines and also steps for each text line; FarazID is the 1-based
            // paragraph index.
            int lid=1,FarazID=0;
            String[] Words, MWords;
            DoaWord WW;
            String Word,Wrd;
            RemMean.clear();
            Lineid++;
            DoaLines Cl = new DoaLines(Lineid,this,true);
            while (Destroyed == false) {
                FarazID++;
                // In mode 1 each paragraph opens with an Arabic-style rule.
                if (((DoaTextDisplayer) TextHandler).MeanMethod == 1) {
                    Lnsadd(new DelimLine(lid, this, true));
                    lid++;
                }

                Txt = Purify(((DoaTextDisplayer) TextHandler).GetPageText(Pagenum, FarazID));
                String Mean = Purify(((DoaTextDisplayer) TextHandler).GetPageMean(Pagenum, FarazID));
                // The page is marked unavailable only when its first paragraph has neither text
                // nor meaning; it still falls through to the final flush.
                if (Txt == null && Mean == null && RemMean.isEmpty() == true && FarazID == 1)
                    Availabel = false;
                else {
                    if (Txt != null) {
                        // Spaces are put around the {| and |} markers so they split as separate
                        // words. Double spaces are then replaced in a single pass, and any empty
                        // words that split still yields are not added to the line.
                        Txt = Txt.replace("{|", " {|");
                        Txt = Txt.replace("|}", "|} ");
                        Txt = Txt.replace("  ", " ");
                    }
                    Words = null;
                    MWords = null;
                    if (Txt != null)
                        Words = Txt.split(" ");
                    if (Mean != null)
                        MWords = Mean.split(" ");
                    if (MWords != null)
                        RemMean.add(new MeanSet(MWords));
                    if (Words != null) {
                        int curlinetype = 0;

                        for (String Word1 : Words) {
                            Word = Word1;
                            Wrd = Word.trim();
                            WW = new DoaWord(Wrd, TextHandler.P, true);
                            WW.farazid = FarazID;
                            float f = WW.w;
                            // Unlike the meaning fit test, this one has no totw > 0 guard. For
                            // example, with wid 300, totw 280 and f 40, the current line is closed
                            // and the word opens the next line with totw = space + 40.
                            if (totw + f > wid) {
                                Lnsadd(Cl);
                                // In mode 0 each wrapped text line is followed by one meaning line
                                // framed by two rules.
                                if (((DoaTextDisplayer) TextHandler).MeanMethod == 0) {
                                    Lnsadd(new DelimLine(lid, this, false));
                                    lid++;
                                    addmeanline();
                                    Lnsadd(new DelimLine(lid, this, false));
                                    lid++;
                                }
                                Lineid++;
                                Cl = new DoaLines(Lineid,this,true);
                                Cl.SetLineType(curlinetype);
                                lid++;
                                totw = 0;
                            }
                            // totw counts a trailing space after every word, including empty words
                            // that are not added.
                            totw += TextHandler.space + f;
                            if (!Word.trim().equals(""))
                                Cl.AddWord(WW);
                            if (Word.contains("\r")) {
                                WW.Returend = true;
                                Cl.hasret = true;
                                Lnsadd(Cl);
                                if (((DoaTextDisplayer) TextHandler).MeanMethod == 0) {
                                    Lnsadd(new DelimLine(lid, this, false));
                                    lid++;
                                    addmeanline();
                                    Lnsadd(new DelimLine(lid, this, false));
                                    lid++;
                                }
                                Lineid++;
                                Cl = new DoaLines(Lineid,this,true);
                                curlinetype = 0;
                                lid++;
                                totw = 0;
                            }
                        }
                        // In mode 1 the paragraph's last partial line is closed and its queued
                        // meaning follows all at once between two rules.
                        if (((DoaTextDisplayer) TextHandler).MeanMethod == 1) {
                            if (Cl.GetWordCount() > 0) {
                                Cl.hasret = true;
                                Lnsadd(Cl);
                            }
                            Lineid++;
                            Cl = new DoaLines(Lineid,this,true);
                            lid++;
                            totw = 0;
                            if (RemMean.size() > 0) {
                                Lnsadd(new DelimLine(lid, this, false));
                                lid++;
                                while (RemMean.size() > 0)
                                    addmeanline();
                                Lnsadd(new DelimLine(lid, this, false));
                                lid++;
                            }
                        }
                        // Moves on to the next paragraph; only a paragraph with no text reaches
                        // the flush below.
                        continue;
                    }
                }
                // No more text for this page: flush the pending line and meanings, then finish
                if (((DoaTextDisplayer) TextHandler).MeanMethod == 2 && Cl.Wordssize() > 0) Lnsadd(Cl);
                // In mode 0 the last partial text line gets its meaning line between rules, in the
                // same way as a wrapped line.
                if (((DoaTextDisplayer) TextHandler).MeanMethod == 0 && Cl.Wordssize() > 0) {
                    Cl.hasret = true;
                    Lnsadd(Cl);
                    Lnsadd(new DelimLine(lid, this, false));
                    lid++;
                    if (((DoaTextDisplayer) TextHandler).MeanMethod == 0)
                        addmeanline();
                    Lnsadd(new DelimLine(lid, this, false));
                    lid++;
                }
                // Any meaning still queued is drained here between two rules; in mode 2 this is
                // every paragraph's meaning.
                if (RemMean.size() > 0) {
                    Lnsadd(new DelimLine(lid, this, false));
                    lid++;
                    while (RemMean.size() > 0)
                        addmeanline();
                    Lnsadd(new DelimLine(lid, this, false));
                    lid++;
                }
                // Exceptions from positioning or search are swallowed, so setup still returns
                // normally.
                try {
                    // The first line at which the running word count exceeds StartingWord becomes
                    // TopLine. For example, with counts 5, 0 and 4 and StartingWord 6, the running
                    // totals are 5, 5 and 9, so the scan stops at the third line.
                    if (StartingWord != 0) {
                        float st = 0;
                        int wc = 0;
                        for (LineBase L = FirstLine; L != null; L = L.Next) {
                            wc += L.GetWordCount();
                            if (wc > StartingWord) {
                                TopOffset = 0;
                                TopLine = L;
                                break;
                            } else
                                st += L.lineheight;
                        }
                    }
                    if (SearchedWord != null)
                        SearchinPage(SearchedWord, SearchEin);
                }
                catch (Exception E)
                {}
                return;
            }
        }
    }

    @Override
    public LineBase FindLine(float y) {
        LineBase L=super.FindLine(y);
        while(true) {
            if(L.AcceptSelect())
                break;
            else {
                if(L.Next!=null)
                    L=L.Next;
                else {
                    while(true) {
                        if(L.AcceptSelect())
                            break;
                        if(L.Pre!=null)
                            L=L.Pre;
                        else
                            return null;
                    }
                    break;
                }
            }
        }
        return L;
    }

    /**
     * Holds one paragraph's split meaning words and the index of the next word to lay out.
     */
    class MeanSet {
        public int start=0;
        public String[] Wrds;
        public MeanSet(String[] Wrds) {
            this.Wrds=Wrds;
        }
    }
}
