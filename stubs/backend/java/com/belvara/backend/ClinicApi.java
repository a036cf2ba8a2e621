package com.belvara.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the clinic's API (api.clinic.example): the e-appointment's documents that the booking pages offer
 * (ViewDownloadDocument, under ClinicReactAPI and, for the push's booking page, ReactAPI), for a caller holding a
 * gateway's public token.
 */
public final class ClinicApi {
    /** DocumentID → the document's PDF. */
    public static final Map<String, byte[]> DOCUMENTS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        Backend.Handler viewDownloadDocument = request -> {
            String authorization = request.headers.getOrDefault("Authorization", "");
            if (!authorization.startsWith("Bearer ") || !SecurityApi.PUBLIC_TOKENS.containsKey(authorization.substring(7)))
                return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            byte[] document = DOCUMENTS.get(String.valueOf(request.form().get("DocumentID")));
            if (document == null) return Backend.Response.json(404, Map.of("Status", false, "Message", "no such document"));
            return Backend.Response.bytes(document, "application/pdf");
        };
        backend.route("POST", "api.clinic.example", "/PublicAPI/ClinicReactAPI/v9/EAppointment/ViewDownloadDocument", viewDownloadDocument);
        backend.route("POST", "api.clinic.example", "/PublicAPI/ReactAPI/v9/EAppointment/ViewDownloadDocument", viewDownloadDocument);
    }
}
