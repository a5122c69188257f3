/*
 * Stand-in of the app's back end: parser for the multipart/form-data bodies the app sends
 * (Retrofit @Multipart calls). Value parts are decoded as text or JSON, file parts kept as bytes.
 */
package com.lanvelix.maopai.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Multipart {

    /** One part of the body; fileName is null for value parts. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final byte[] HEADER_END = {'\r', '\n', '\r', '\n'};

    private final List<Part> parts = new ArrayList<>();

    private Multipart() {
    }

    /**
     * Splits a body on the boundary named in the Content-Type header. Returns null when the
     * request is not multipart; throws IllegalArgumentException when the body is malformed.
     */
    static Multipart parse(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        String boundary = param(contentType, "boundary");
        if (boundary == null || boundary.isEmpty()) {
            throw new IllegalArgumentException("multipart boundary missing");
        }
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Multipart form = new Multipart();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart boundary not found");
        }
        pos += first.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return form;
            }
            while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) {
                pos++;
            }
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
                pos += 2;
            } else {
                throw new IllegalArgumentException("malformed multipart delimiter");
            }
            int dataStart;
            String headers;
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
                headers = "";
                dataStart = pos + 2;
            } else {
                int headerEnd = indexOf(body, HEADER_END, pos);
                if (headerEnd < 0) {
                    throw new IllegalArgumentException("multipart part headers not terminated");
                }
                headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
                dataStart = headerEnd + HEADER_END.length;
            }
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) {
                throw new IllegalArgumentException("multipart part not terminated");
            }
            form.parts.add(part(headers, Arrays.copyOfRange(body, dataStart, dataEnd)));
            pos = dataEnd + next.length;
        }
    }

    private static Part part(String headers, byte[] data) {
        String name = null;
        String fileName = null;
        String contentType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) {
                name = param(value, "name");
                fileName = param(value, "filename");
            } else if (key.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        return new Part(name, fileName, contentType, data);
    }

    /** Value of a text part: JSON-decoded when the part says application/json, else raw UTF-8. */
    String value(String name) {
        for (Part part : parts) {
            if (part.fileName != null || !name.equals(part.name)) {
                continue;
            }
            String text = new String(part.data, StandardCharsets.UTF_8);
            String type = part.contentType == null ? "" : part.contentType.toLowerCase(Locale.ROOT);
            if (!type.startsWith("application/json")) {
                return text;
            }
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonNull()) {
                return null;
            }
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        return null;
    }

    /** The file part with this name, else the first part that carries a file name. */
    Part file(String name) {
        Part any = null;
        for (Part part : parts) {
            if (part.fileName == null) {
                continue;
            }
            if (name.equals(part.name)) {
                return part;
            }
            if (any == null) {
                any = part;
            }
        }
        return any;
    }

    /** A parameter of a header value such as {@code form-data; name="a"} (quotes removed). */
    static String param(String header, String key) {
        int i = header.indexOf(';');
        while (i >= 0) {
            int eq = header.indexOf('=', i);
            if (eq < 0) {
                return null;
            }
            String k = header.substring(i + 1, eq).trim();
            String v;
            int end;
            if (eq + 1 < header.length() && header.charAt(eq + 1) == '"') {
                int close = header.indexOf('"', eq + 2);
                if (close < 0) {
                    close = header.length();
                }
                v = header.substring(eq + 2, close);
                end = header.indexOf(';', close);
            } else {
                end = header.indexOf(';', eq);
                v = header.substring(eq + 1, end < 0 ? header.length() : end).trim();
            }
            if (k.equalsIgnoreCase(key)) {
                return v;
            }
            i = end;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        int last = data.length - pattern.length;
        byte head = pattern[0];
        for (int i = Math.max(from, 0); i <= last; i++) {
            if (data[i] != head) {
                continue;
            }
            int j = 1;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
