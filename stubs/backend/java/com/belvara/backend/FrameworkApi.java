package com.belvara.backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The xoom framework's own web API (XConfig.XOOMURL + /api/xoom): the crash log, the FCM token of a user, and the file
 * transfer (XConfig.URLXOOMFileTransferAPI) that takes a file in numbered parts and hands it out again (in parts when
 * the caller asks for a byte range, which Backend answers).
 */
public final class FrameworkApi {
    /** Crash reports as the app sent them (JSON objects). */
    public static final List<Map<String, Object>> CRASHES = new ArrayList<>();
    /** usrUID → push token; pushID handed back per user. */
    public static final Map<String, String> PUSH_TOKENS = new ConcurrentHashMap<>(), PUSH_IDS = new ConcurrentHashMap<>();
    /** Complete files by name, and the parts of files still coming in. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final Map<String, String> FILE_INFO = new ConcurrentHashMap<>();
    private static final Map<String, TreeMap<Integer, byte[]>> PARTS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("POST", "framework.example", "/api/xoom/log/uncatch/v1", request -> {
            @SuppressWarnings("unchecked") Map<String, Object> log = request.json(Map.class);
            synchronized (CRASHES) { CRASHES.add(log); }
            return result(true, 200, log.get("logID"));
        });
        backend.route("POST", "framework.example", "/api/xoom/fcm/update/token/v1", request -> {
            Map<String, String> model = request.form();
            String user = model.get("usrUID");
            if (model.get("pushToken") == null || model.get("pushToken").isEmpty()) return result(false, 400, null);
            PUSH_TOKENS.put(user, model.get("pushToken"));
            return result(true, 200, PUSH_IDS.computeIfAbsent(user, u -> UUID.randomUUID().toString()));
        });
        backend.route("POST", "meet.insurer.example", "/api/xoom/filetransfer/upload", request -> {
            Map<String, String> part = request.form();
            String name = part.get("FileName");
            int number = (int) Double.parseDouble(part.get("PartNumber")), total = (int) Double.parseDouble(part.get("TotalPart"));
            if (name == null || name.isEmpty() || number < 1 || number > total) return result(false, 400, null);
            TreeMap<Integer, byte[]> parts = PARTS.computeIfAbsent(name, n -> new TreeMap<>());
            synchronized (parts) {
                parts.put(number, Base64.getDecoder().decode(part.get("Data")));
                if (parts.size() == total) {
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    for (byte[] bytes : parts.values()) file.writeBytes(bytes);
                    FILES.put(name, file.toByteArray());
                    FILE_INFO.put(name, String.valueOf(part.get("AdditionalInfo")));
                    PARTS.remove(name);
                }
            }
            return result(true, 200, number);
        });
        backend.route("GET", "meet.insurer.example", "/api/xoom/filetransfer/download", request -> {
            byte[] file = FILES.get(String.valueOf(request.query.get("FileName")));
            return file == null ? result(404, false, 404) : Backend.Response.bytes(file, "application/octet-stream");
        });
    }

    private static Backend.Response result(boolean success, int code, Object value) {
        return Backend.Response.json(Map.of("isSuccess", success, "errorCode", code, "result", value == null ? "" : value));
    }

    private static Backend.Response result(int status, boolean success, int code) {
        return Backend.Response.json(status, Map.of("isSuccess", success, "errorCode", code, "result", ""));
    }
}
