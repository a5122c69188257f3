// Stand-in for the TR ID-card OCR SDK (licensed, not served by any registry; this stand-in has no licence).
package com.idcard;

import java.io.Serializable;

/** The recognition engine. It starts only with a licence, which this stand-in does not have. */
public class TRECAPIImpl implements Serializable {
    /** Always TR_TIME_OUT: there is no licence, and nothing can stand in for one. */
    public TStatus TR_StartUP() {
        return TStatus.TR_TIME_OUT;
    }

    public void TR_ClearUP() {
    }
}
