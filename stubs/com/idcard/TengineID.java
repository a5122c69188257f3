// Stand-in for the TR ID-card OCR SDK (licensed, not served by any registry; this stand-in has no licence).
package com.idcard;

/** Which card the engine reads. */
public enum TengineID {
    TIDCARD2
}
