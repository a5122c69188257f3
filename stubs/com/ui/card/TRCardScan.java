// Stand-in for the TR ID-card OCR SDK (licensed, not served by any registry; this stand-in has no licence).
package com.ui.card;

import android.app.Activity;
import android.graphics.Bitmap;

import com.idcard.TengineID;

/** The scanning screen. Its engine never starts without a licence, so it is never opened; it does nothing. */
public class TRCardScan extends Activity {
    /** Whether to show the logo. */
    public static boolean h;
    /** The logo's text. */
    public static String i;
    /** The last scanned card image. */
    public static Bitmap b;

    /** Selects the card type to scan. */
    public static void a(TengineID engineId) {
    }
}
