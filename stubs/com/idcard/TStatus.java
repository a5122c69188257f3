// Stand-in for the TR ID-card OCR SDK (licensed, not served by any registry; this stand-in has no licence).
package com.idcard;

/** Engine start-up outcomes. */
public enum TStatus {
    TR_TIME_OUT,
    TR_FAIL
}
