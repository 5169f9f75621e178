/*
 * Shapes Arabic-script text by hand: each letter is replaced by a presentation-form code point
 * from the Cases table, chosen by the letter's position in its word. On first use, Convert
 * measures text with a Paint to decide whether the platform already joins letters and caches the
 * answer in farsisupported. If it does, text is returned unchanged. The ConvertifNeeded wrappers,
 * ConfigureifNeede and ReverseNum act only when notsupportFarsi is set, optionally reversing word
 * or character order. RemoveErab drops the code points that isErab matches.
 */
package com.alvefen.OsulKafi;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

public class FarsiConvertor {
	private static int[] presentationForms = new int[5];

	public static int farsisupported = 0;// 0 unknown 1 supported 2 not
											// supported
	static Context Curcontext = null;

	private static boolean notsupportFarsi = false;// no support
	// below cases, make for wide characters concat.

	private static int Cases(int UNICODE, int mode) {

		// Cleared first so that a code point missing from the switch leaves the array null.
		// Returns the form at index mode, or one of three codes: 0 for a two-form letter asked for
		// mode 2 or 3, -2 for a code point in 1611–1631, and -1 for anything else outside the
		// table. For example, BEH (1576) gives 65169 for mode 3 and 65170 for mode 2.
		presentationForms = null;

		// / all normal/wide definitions
		switch (UNICODE) {

		case 1570:// ALEF WITH MADDA ABOVE
			presentationForms = new int[] { 65153, 65154 };
			break;
		case 1571:// ALEF WITH HAMZA ABOVE
			presentationForms = new int[] { 65155, 65156 };
			break;
		case 1573:// ALEF WITH HAMZA BELOW
			presentationForms = new int[] { 65159, 65160 };
			break;
		case 1574:// YEH WITH HAMZA ABOVE
			presentationForms = new int[] { 65161, 65162, 65164, 65163 };
			break;
		case 1575:// ALEF
			presentationForms = new int[] { 65165, 65166 };
			break;
		case 1576:// BEH
			presentationForms = new int[] { 65167, 65168, 65170, 65169 };
			break;
		case 1577:// TEH MARBUTA
			presentationForms = new int[] { 65171, 65172 };
			break;
		case 1578:// TEH
			presentationForms = new int[] { 65173, 65174, 65176, 65175 };
			break;
		case 1579:// THEH
			presentationForms = new int[] { 65177, 65178, 65180, 65179 };
			break;
		case 1580:// JEEM
			presentationForms = new int[] { 65181, 65182, 65184, 65183 };
			break;
		case 1581:// HAH
			presentationForms = new int[] { 65185, 65186, 65188, 65187 };
			break;
		case 1582:// KHAH
			presentationForms = new int[] { 65189, 65190, 65192, 65191 };
			break;
		case 1583:// DAL
			presentationForms = new int[] { 65193, 65194 };
			break;
		case 1584:// THAL
			presentationForms = new int[] { 65195, 65196 };
			break;
		case 1585:// REH
			presentationForms = new int[] { 65197, 65198 };
			break;
		case 1586:// ZAIN
			presentationForms = new int[] { 65199, 65200 };
			break;
		case 1587:// SEEN
			presentationForms = new int[] { 65201, 65202, 65204, 65203 };
			break;
		case 1588:// SHEEN
			presentationForms = new int[] { 65205, 65206, 65208, 65207 };
			break;
		case 1589:// SAD
			presentationForms = new int[] { 65209, 65210, 65212, 65211 };
			break;
		case 1590:// DAD
			presentationForms = new int[] { 65213, 65214, 65216, 65215 };
			break;
		case 1591:// TAH
			presentationForms = new int[] { 65217, 65218, 65220, 65219 };
			break;
		case 1592:// ZAH
			presentationForms = new int[] { 65221, 65222, 65224, 65223 };
			break;
		case 1593:// AIN
			presentationForms = new int[] { 65225, 65226, 65228, 65227 };
			break;
		case 1594:// GHAIN
			presentationForms = new int[] { 65229, 65230, 65232, 65231 };
			break;
		case 1601:// FEH
			presentationForms = new int[] { 65233, 65234, 65236, 65235 };
			break;
		case 1602:// QAF
			presentationForms = new int[] { 65237, 65238, 65240, 65239 };
			break;
		// 1705 shares KAF's forms, and further down 1740 and 1609 share YEH's, so they are shaped
		// alike.
		case 1705:
		case 1603:// KAF
			presentationForms = new int[] { 65241, 65242, 65244, 65243 };
			break;
		case 1604:// LAM
			presentationForms = new int[] { 65245, 65246, 65248, 65247 };
			break;
		case 1605:// MEEM
			presentationForms = new int[] { 65249, 65250, 65252, 65251 };
			break;
		case 1606:// NOON
			presentationForms = new int[] { 65253, 65254, 65256, 65255 };
			break;
		case 1607:// HEH
			presentationForms = new int[] { 65257, 65258, 65260, 65259 };
			break;
		case 1608:// WAW
			presentationForms = new int[] { 65261, 65262 };
			break;
		case 1609:// ALEF MAKSURA
		case 1740:
		case 1610:// YEH
			presentationForms = new int[] { 65263, 64509, 65268, 65267 };
			break;
		case 1662:// PEH
			presentationForms = new int[] { 64342, 64343, 64345, 64344 };
			break;
		case 1670:// TCHEH
			presentationForms = new int[] { 64378, 64379, 64381, 64380 };
			break;
		case 1688:// ZHEH
			presentationForms = new int[] { 64394, 64395 };
			break;
		case 1711:// GAF
			presentationForms = new int[] { 64402, 64403, 64405, 64404 };
			break;

		default:

			break;
		}
		if (presentationForms == null) {
			if (UNICODE < 1611 || UNICODE > 1631) {
				return -1;
			} else {
				return -2;
			}
		}

		if (presentationForms.length <= mode)
			return 0;

		/* Returns the type of presentation form reqested */
		return presentationForms[mode];
	}

	static String ConvertifNeededReverseWord(String str) {
		if (notsupportFarsi)
			return Convert(str, null, false);
		{
			return str;
		}

	}

	static boolean isErab(char c) {
		if ((c >= 1611) && (c <= 1631))
			return true;
		else
			return false;

	}

	/**
	 * Returns the literal "set context" until Curcontext is assigned.
	 */
	public static String GetStringRev(int StringID) {
		if (Curcontext == null)
			return "set context";
		String S = Curcontext.getString(StringID);
		return ConvertifNeededAndConfigure(S);
	}

	/**
	 * Reverses word order and then lets Convert reverse every character. With Latin input, which
	 * passes through unshaped, "ab cd" becomes "cd ab " and then " ba dc".
	 */
	public static String ConvertifNeededAndConfigure(String str) {
		if (str == null) {
			str = "";

		} else {
			if (notsupportFarsi) {
				String[] R = str.split(" ");
				str = "";
				for (String w : R) {
					str = w + " " + str;
				}
				return Convert(str, null, true);
			} else {
				return str;
			}
		}
		return str;
	}

	/**
	 * Only reverses word order, without shaping. For example, "ab cd" becomes "cd ab ".
	 */
	public static String ConfigureifNeede(String str) {
		if (str == null) {
			str = "";

		} else {
			if (notsupportFarsi) {
				String[] R = str.split(" ");
				str = "";
				for (String w : R) {
					str = w + " " + str;
				}
			}

		}
		return str;
	}

	public static String ConvertifNeeded(String str) {
		if (str == null) {
			str = "";

		} else {
			if (notsupportFarsi) {
				return Convert(str, null, true);
			} else {
				return str;
			}
		}
		return str;
	}

	public static String ConvertifNeedednative(String str) {
		if (str == null) {
			str = "";

		} else {
			if (notsupportFarsi) {
				return Convert(str, null, false);
			} else {
				return str;
			}
		}
		return str;
	}

	/**
	 * Sets word boundaries for Convert. A space and any char outside 1536–1791 end a word. The
	 * listed punctuation and the rest of that range stay inside the word.
	 */
	private static boolean isterminal(char c) {
		switch (c) {
		case '.':
		case '+':
		case '*':
		case '/':
		case '\\':
		case '-':
		case '[':
		case ']':
		case '(':
		case ')':
			return false;
		default:
			if (c == 32)
				return true;
			if (c < 1536)
				return true;
			if (c > 1791)
				return true;

			return false;
		}
	}

	public interface convertloading {
		public void SetPercent(double P);

	}

	/**
	 * Reads the input once and emits exactly one output char per input char, so lastpos, an input
	 * index, is also an output index. That lets the word's last letter be cut off and re-emitted
	 * with a different mode when a boundary or the end of the input is reached.
	 */
	public static String Convert(String str, convertloading cl,
			boolean reverse) {
		if (farsisupported == 0) {
			if (checkfarsisupport()) {
				farsisupported = 1;
			} else
				farsisupported = 2;

		}
		// Returns before any change, so digits are not replaced either.
		if (farsisupported == 1)
			return str;

		String o = "";
		int totw = 0;
		if (cl != null) {
			totw = str.length();
		}
		int neededmode = 3;
		int i = 0, affectivechar = 0;
		int tt;
		char c;
		char prechar = 0;
		String AddedChars = "";
		int lastpos = 0;
		boolean preisolated = false, curisolated = false;

		for (i = 0; i < str.length(); i++) {
			if (cl != null) {
				// Progress is reported every 1024 characters as a percentage of the input length,
				// and as 100 at the end.
				if (i % 1024 == 0) {
					cl.SetPercent(((double) i) / ((double) totw) * 100);
				}
			}
			c = str.charAt(i);
			tt = c;
			// 8207 is handled as a space, and so as a word boundary; 1572 is shaped with WAW's
			// forms.
			if (tt == 8207)
				c = ' ';
			tt = c;
			if (tt == 1572) {
				tt = 1608;
			}

			if (isterminal(c)) {
				// Re-emits the word's last letter with mode 1, or with mode 0 when it was the only
				// letter or followed an isolated one. AddedChars then restores the chars that
				// trailed it.
				if (affectivechar > 0) {
					o = o.substring(0, lastpos);
					neededmode = 1;
					if (affectivechar == 1)
						neededmode = 0;
					if (preisolated)
						neededmode = 0;
					int cs = Cases(prechar, neededmode);
					o += (char) cs;

					o += AddedChars;

				}
				if (c == ' ') {
					o = o + c;
				} else {
					o = o + c;
				}
				preisolated = false;
				curisolated = false;
				prechar = 0;
				AddedChars = "";
				neededmode = 3;
				affectivechar = 0;
				continue;
			}
			int cs = Cases(tt, neededmode);
			// The char is not in the table, so it is copied as is and kept in AddedChars without
			// changing neededmode. The next letter can therefore still join across it.
			if (cs < 0) {
				AddedChars += c;
				o = o + c;
				continue;
			}
			// The letter has no form at neededmode, so it gets form 0 at a word start or form 1
			// otherwise. neededmode then returns to 3, so the next letter starts afresh.
			if (cs == 0) {
				preisolated = curisolated;
				curisolated = true;
				if (neededmode == 3) {
					neededmode = 0;// mean is first char
				} else {
					neededmode = 1;// mean is not first char
				}
				cs = Cases(tt, neededmode);
				neededmode = 3;

			}
			else
			{
				preisolated = curisolated;
				curisolated = false;
				if (neededmode == 3)
					neededmode = 2;
			}
			AddedChars = "";
			affectivechar++;
			o = o + (char) cs;

			lastpos = i;
			prechar = (char) tt;

		}
		// Example: for BEH followed by TEH, BEH gets 65169 in mode 3 and sets mode 2, TEH gets
		// 65176, and here TEH is redone with mode 1 to give 65174.
		if (affectivechar > 0) {
			o = o.substring(0, lastpos);
			neededmode = 1;
			if (affectivechar == 1)
				neededmode = 0;
			if (preisolated)
				neededmode = 0;
			int cs = Cases(prechar, neededmode);
			o = o + (char) cs;
			o += AddedChars;
		}
		if (reverse) {
			String R = "";
			for (i = o.length() - 1; i >= 0; i--) {

				R = R + o.charAt(i);
			}
			o = R;
		}
		if (cl != null) {
			cl.SetPercent(100);
		}
		str = o;
		str = str.replace("0", "\u0660");
		str = str.replace("1", "\u0661");
		str = str.replace("2", "\u0662");
		str = str.replace("3", "\u0663");
		str = str.replace("4", "\u0664");
		str = str.replace("5", "\u0665");
		str = str.replace("6", "\u0666");
		str = str.replace("7", "\u0667");
		str = str.replace("8", "\u0668");
		str = str.replace("9", "\u0669");
		return str;
	}

	/**
	 * Compares the width of a run of ten identical letters with ten times the width of one. If the
	 * run is narrower, the platform is taken to join letters. For example, a single width of 20
	 * and a run width of 150 give 200 > 150, so the result is true.
	 */
	public static boolean checkfarsisupport() {
		Rect bounds = new Rect();
		String text = "\u0628\u0628\u0628\u0628\u0628\u0628\u0628\u0628\u0628\u0628";

		Paint p = new Paint();
		p.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.width();

		text = "\u0628";
		p.getTextBounds(text, 0, text.length(), bounds);
		int swidth = bounds.width();

		if (swidth * 10 > width)
			return true;
		else
			return false;

	}

	/**
	 * Folds 06cc and 06a9 onto the code points that Cases groups them with, then drops every char
	 * in 1611–1631.
	 */
	public static String RemoveErab(String str) {
		str = str.replace("\u06cc", "\u064a");
		str = str.replace("\u06cc", "\u064a");
		str = str.replace("\u06a9", "\u0643");
		String R = "";
		for (int i = 0; i < str.length(); i++) {
			int v = str.charAt(i);
			if (v < 1611 || v > 1631)
				R += str.charAt(i);
		}
		return R;
	}

	public static String ReverseNum(String n) {
		if (notsupportFarsi) {
			String R = "";
			for (int i = n.length() - 1; i >= 0; i--) {

				R = R + n.charAt(i);
			}
			return R;

		} else {
			return n;
		}

	}

}
