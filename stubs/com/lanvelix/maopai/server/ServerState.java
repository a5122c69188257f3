/*
 * Stand-in of the app's back end: the in-memory state (accounts, tokens, verification codes,
 * event types, phrases, events, stored files and chunked uploads), seeded from a JSON data file.
 * Callers hold the lock of this object (all methods are synchronized) while they read or change it.
 */
package com.lanvelix.maopai.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ServerState {

    static final class Account {
        int id, roleId, lockStatus, enabled = 1;
        String accountName, phone, password, name, nickName, sex, idCard, address, roleName, headPic;
        String townCode, townName, committeeCode, committeeName, villageCode, villageName;
        long createTime;
    }

    static final class EventType {
        int id;
        String value;
    }

    static final class Phrase {
        int id;
        String content, createTimeStr;
        long createTime;
    }

    static final class Person {
        Integer id, eventId;
        String name, idCard, picOne, picTwo;
    }

    /** A record item: event detail (eventId set) or follow-up item (processId set). */
    static final class Item {
        Integer id, eventId, processId;
        int type;
        String content, path, imgPath, timeStr;
        long sortNumber, time;
    }

    static final class Process {
        int id, eventId, enabled = 1;
        long createTime;
        String createTimeStr;
        List<Item> mpEventProcessItemList = new ArrayList<>();
    }

    static final class Suggestion {
        int id, eventId, enabled = 1, createUserid;
        String createUsername, content;
        long createTime;
    }

    /** Field names follow the detail reply; processes and suggestions are sent beside it. */
    static final class Event {
        int id, type, levelType, status, subStatus, nature, enabled = 1, createUserid;
        String typeName, address, code, party, occurrenceTimeStr, createTimeStr;
        String createUsername, createUserphone, updateTimeStr, updateUsername;
        Double latitude, longitude;
        Long occurrenceTime, updateTime, updateUserid;
        long createTime;
        List<Person> mpEventPersonEntityList = new ArrayList<>();
        List<Item> mpEventDetailEntityList = new ArrayList<>();
        List<Process> processes = new ArrayList<>();
        List<Suggestion> suggestions = new ArrayList<>();
    }

    static final class VerifyCode {
        String code, codeToken;
        long expiresAt;
        boolean used;
    }

    static final class StoredFile {
        final byte[] data;
        final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** A chunked upload in progress; callers lock the object itself while they change it. */
    static final class Chunked {
        final int totalBlock;
        final long totalSize;
        final String fileName;
        byte[][] blocks;
        volatile boolean assembled;

        Chunked(int totalBlock, long totalSize, String fileName) {
            this.totalBlock = totalBlock;
            this.totalSize = totalSize;
            this.fileName = fileName;
            this.blocks = new byte[totalBlock][];
        }
    }

    private static final class Seed {
        List<Account> accounts;
        List<EventType> eventTypes;
        List<Phrase> phrases;
        List<Event> events;
    }

    private static final String[] CONTENT_TYPES = {"jpg image/jpeg", "jpeg image/jpeg", "png image/png",
        "gif image/gif", "webp image/webp", "mp4 video/mp4", "3gp video/3gpp", "aac audio/aac", "amr audio/amr",
        "mp3 audio/mpeg", "m4a audio/mp4", "wav audio/wav", "txt text/plain; charset=UTF-8"};

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, VerifyCode> codes = new HashMap<>();
    final List<EventType> eventTypes = new ArrayList<>();
    final List<Phrase> phrases = new ArrayList<>();
    final Map<Integer, Event> events = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String> signedFiles = new HashMap<>();
    private final Map<String, Chunked> chunks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String runId = Long.toString(System.currentTimeMillis(), 36);
    private int lastEventId;
    private int lastId = 100;
    private int lastFile;

    ServerState(File dataFile, Gson gson) throws IOException {
        if (dataFile == null) {
            return;
        }
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        if (seed == null) {
            return;
        }
        if (seed.accounts != null) {
            for (Account account : seed.accounts) {
                accounts.put(account.id, account);
            }
        }
        if (seed.eventTypes != null) {
            eventTypes.addAll(seed.eventTypes);
        }
        if (seed.phrases != null) {
            for (Phrase phrase : seed.phrases) {
                phrase.createTimeStr = format(phrase.createTime);
                phrases.add(phrase);
            }
        }
        if (seed.events != null) {
            for (Event event : seed.events) {
                Account owner = accounts.get(event.createUserid);
                if (owner == null) {
                    throw new IOException("event " + event.id + ": unknown createUserid " + event.createUserid);
                }
                event.createUsername = owner.name;
                event.createUserphone = owner.phone;
                for (Process process : event.processes) {
                    process.id = ++lastId;
                    process.eventId = event.id;
                    process.createTimeStr = format(process.createTime);
                    numberItems(process.mpEventProcessItemList, null, process.id);
                }
                putEvent(event);
            }
        }
    }

    synchronized Account accountByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    /** The account whose accountName or phone is the given login name. */
    synchronized Account accountByLogin(String login) {
        for (Account account : accounts.values()) {
            if (login.equals(account.accountName) || login.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    synchronized String newToken(Account account) {
        String token = randomText(32, 16);
        tokens.put(token, account.id);
        return token;
    }

    /** Random text of the given length in the given radix (16 for tokens, 10 for codes). */
    synchronized String randomText(int length, int radix) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(Character.forDigit(random.nextInt(radix), radix));
        }
        return text.toString();
    }

    synchronized EventType eventType(int id) {
        for (EventType type : eventTypes) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * Gives a new event its id, then derives everything the replies need: typeName, party,
     * time strings, person and detail ids, details ordered by sortNumber.
     */
    synchronized void putEvent(Event event) {
        if (event.id <= 0) {
            event.id = ++lastEventId;
        }
        lastEventId = Math.max(lastEventId, event.id);
        EventType type = eventType(event.type);
        event.typeName = type == null ? null : type.value;
        StringBuilder party = new StringBuilder();
        for (Person person : event.mpEventPersonEntityList) {
            person.id = ++lastId;
            person.eventId = event.id;
            if (party.length() > 0) {
                party.append(',');
            }
            party.append(person.name);
        }
        event.party = party.toString();
        numberItems(event.mpEventDetailEntityList, event.id, null);
        event.createTimeStr = format(event.createTime);
        event.updateTimeStr = event.updateTime == null ? null : format(event.updateTime);
        event.occurrenceTime = parseDay(event.occurrenceTimeStr, event.createTime);
        event.occurrenceTimeStr = format(event.occurrenceTime);
        events.put(event.id, event);
    }

    /** Numbers items, ties them to their event or process, keeps times in int range, sorts them. */
    synchronized void numberItems(List<Item> items, Integer eventId, Integer processId) {
        for (Item item : items) {
            item.id = ++lastId;
            item.eventId = eventId;
            item.processId = processId;
            item.time = Math.max(0, Math.min(Integer.MAX_VALUE, item.time));
            item.sortNumber = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, item.sortNumber));
        }
        items.sort(Comparator.comparingLong(item -> item.sortNumber));
    }

    synchronized int nextId() {
        return ++lastId;
    }

    /** Stores bytes under a new unique name {@code <prefix><n>_<run><ext>} and returns the name. */
    synchronized String storeFile(String prefix, String extension, byte[] data) {
        String name = prefix + (++lastFile) + "_" + runId + extension;
        putFile(name, data);
        return name;
    }

    synchronized void putFile(String name, byte[] data) {
        files.put(name, new StoredFile(data, contentType(name)));
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    synchronized void signFile(String sign, String name) {
        signedFiles.put(sign, name);
    }

    /** The file name known for a sign: a single upload or a fully assembled chunked upload. */
    synchronized String signedFile(String sign) {
        Chunked chunked = chunks.get(sign);
        if (chunked != null && chunked.assembled) {
            return chunked.fileName;
        }
        return signedFiles.get(sign);
    }

    /** The chunked upload for a sign, created on its first block. */
    synchronized Chunked chunked(String sign, int totalBlock, long totalSize) {
        Chunked chunked = chunks.get(sign);
        if (chunked == null) {
            chunked = new Chunked(totalBlock, totalSize, sign.replaceAll("[^A-Za-z0-9_-]", "_") + ".mp4");
            chunks.put(sign, chunked);
        }
        return chunked;
    }

    static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String entry : CONTENT_TYPES) {
            if (entry.startsWith(extension + " ")) {
                return entry.substring(extension.length() + 1);
            }
        }
        return "application/octet-stream";
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Epoch ms of "yyyy-MM-dd[ HH:mm[:ss]]" or a millisecond number; the fallback's day otherwise. */
    static long parseDay(String text, long fallback) {
        String value = text == null ? "" : text.trim();
        if (value.matches("\\d{9,}")) {
            return Long.parseLong(value);
        }
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date.getTime();
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return day.parse(day.format(new Date(fallback)), new ParsePosition(0)).getTime();
    }
}
