// Stand-in for the TR ID-card OCR SDK (licensed, not served by any registry; this stand-in has no licence).
package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;

/** The fields read from a card. Without a licence no card is read, so none is ever made. */
public class CardInfo implements Serializable {
    private final EnumMap<TFieldID, String> fields;

    CardInfo(EnumMap<TFieldID, String> fields) {
        this.fields = fields;
    }

    public String getFieldString(TFieldID field) {
        return fields.get(field);
    }

    public String getAllinfo() {
        return fields.toString();
    }
}
