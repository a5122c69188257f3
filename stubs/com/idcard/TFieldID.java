// Stand-in for the TR ID-card OCR SDK (licensed, not served by any registry; this stand-in has no licence).
package com.idcard;

/** Fields of a read card. */
public enum TFieldID {
    NAME,
    NUM
}
