package com.belvara.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The members' social side: friends (requests, answers, removal, search, members found by phone), the members'
 * last positions, meet-ups (members, admins, trip target, each member's alerts), the Near Me places and categories,
 * and the insurer's network hospitals. Callers are known by their access token (SecurityApi).
 */
public final class SocialApi {
    /** A member of the app as others see them. */
    public static final class Member {
        public final long id;
        public String name, phone, qrCode, imageUrl = "", lat = "", lng = "", location = "", loginDate = "", modified = stamp();
        public boolean login;
        Member(long id) { this.id = id; }
    }

    static final class Friendship {
        final long id, requester, addressee;
        int statusID = 1;
        String modified = stamp();
        Friendship(long id, long requester, long addressee) { this.id = id; this.requester = requester; this.addressee = addressee; }
        long other(long me) { return requester == me ? addressee : requester; }
    }

    static final class MeetUp {
        final long id;
        String name, imageUrl, refName = "", lat = "", lng = "", location = "", targetImageUrl = "", created = stamp(), modified = created;
        int targetTypeID;
        long refID;
        boolean status = true;
        final Map<Long, Membership> members = new LinkedHashMap<>();
        MeetUp(long id) { this.id = id; }
    }

    static final class Membership {
        boolean admin, status = true, push = true;
        int radius = 1, notifyTypeID = 1;
        String created = stamp(), modified = created;
    }

    /** Members by AccountMobileID. */
    public static final Map<Long, Member> MEMBERS = new ConcurrentHashMap<>();
    static final Map<Long, Friendship> FRIENDSHIPS = new ConcurrentHashMap<>();
    static final Map<Long, MeetUp> MEETUPS = new ConcurrentHashMap<>();
    /** Near Me categories and places, as the server's tables hold them (a test sets what it holds). */
    public static final List<Map<String, Object>> CATEGORIES = new ArrayList<>(), PLACES = new ArrayList<>();
    /** Network hospitals (ProviderHospitalList rows with their "Modified" time) and each member number's client type. */
    public static final List<Map<String, Object>> PROVIDERS = new ArrayList<>();
    public static final Map<String, Map<String, Object>> CLIENT_TYPES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(9000), CLOCK = new AtomicLong();
    private static final int PAGE = 50;
    private static final String HOST = "api.insurer.example", BASE = "/Medcare/data/";

    /** The member with this id (made when new), named and reachable as given. */
    public static Member member(long id, String name, String phone, String qrCode) {
        Member m = MEMBERS.computeIfAbsent(id, Member::new);
        m.name = name; m.phone = phone; m.qrCode = qrCode; m.modified = stamp();
        return m;
    }

    /** The member's one device shares its location at this place (a test sets what the server holds). */
    public static void sharesLocation(long member, String lat, String lng, String location) {
        PrivacyApi.SETTINGS.put(member + "/1", new int[]{0, 1});
        Member m = MEMBERS.computeIfAbsent(member, Member::new);
        m.lat = lat; m.lng = lng; m.location = location; m.login = true; m.loginDate = m.modified = stamp();
    }

    /** A friendship the server holds (a test sets it): 1 requested, 3 declined, 4 friends, 5 removed. */
    public static long friendship(long requester, long addressee, int statusID) {
        Friendship f = new Friendship(IDS.incrementAndGet(), requester, addressee);
        f.statusID = statusID;
        FRIENDSHIPS.put(f.id, f);
        return f.id;
    }

    /** A meet-up the server holds (a test sets it): its admin first, then the other members. */
    public static long meetUp(String name, long admin, long... members) {
        MeetUp m = new MeetUp(IDS.incrementAndGet());
        m.name = name;
        m.imageUrl = "";
        m.members.put(admin, new Membership());
        m.members.get(admin).admin = true;
        for (long member : members) m.members.put(member, new Membership());
        MEETUPS.put(m.id, m);
        return m.id;
    }

    /** The meet-up's destination, a place (target type 3), as its admin sets it (a test sets what the server holds). */
    public static void destination(long id, String lat, String lng, String location) {
        MeetUp m = MEETUPS.get(id);
        m.targetTypeID = 3; m.refID = 0; m.refName = "";
        m.lat = lat; m.lng = lng; m.location = location; m.modified = stamp();
    }

    /** The name a meet-up has on the server, or null. */
    public static String meetUpName(long id) {
        MeetUp m = MEETUPS.get(id);
        return m == null ? null : m.name;
    }

    static void register(Backend backend) {
        friends(backend);
        meetUps(backend);
        nearMe(backend);
    }

    private static void friends(Backend backend) {
        get(backend, "friend/GetFriendList", (me, q) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Friendship f : FRIENDSHIPS.values())
                if ((f.requester == me || f.addressee == me) && after(f.modified, q.get("lastModified"))) rows.add(friendRow(f, me));
            return rows;
        });
        backend.route("POST", HOST, BASE + "friend/AddFriend", request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            Map<String, String> body = request.form();
            String id = body.getOrDefault("ID", "");
            Member other = null;
            for (Member m : MEMBERS.values())
                if ("5".equals(number(body.get("Mode"))) ? id.equals(m.qrCode) : id.equals(String.valueOf(m.id))) other = m;
            if (other == null || other.id == me) return Backend.Response.json(code("902", "Member not found"));
            Friendship f = between(me, other.id);
            if (f != null && f.statusID == 4) return Backend.Response.json(code("901", other.name));
            if (f != null && f.statusID == 1 && f.requester == me) return Backend.Response.json(code("903", other.name));
            if (f != null && f.statusID == 1) {
                f.statusID = 4; f.modified = stamp();
                return Backend.Response.json(code("201", other.name));
            }
            if (f != null) FRIENDSHIPS.remove(f.id);
            f = new Friendship(IDS.incrementAndGet(), me, other.id);
            FRIENDSHIPS.put(f.id, f);
            return Backend.Response.json(code("200", other.name));
        });
        get(backend, "friend/RespondRequest", (me, q) -> {
            Friendship f = FRIENDSHIPS.get(parse(q.get("accountMobileFriendID")));
            if (f == null || f.addressee != me || f.statusID != 1) return Map.of("Status", false);
            f.statusID = "true".equalsIgnoreCase(q.get("accept")) ? 4 : 3;
            f.modified = stamp();
            return Map.of("Status", true);
        });
        get(backend, "friend/RemoveFriend", (me, q) -> {
            Friendship f = between(me, parse(q.get("friendAccountMobileID")));
            if (f == null || f.statusID != 4) return Map.of("Status", false);
            f.statusID = 5; f.modified = stamp();
            return Map.of("Status", true);
        });
        backend.route("POST", HOST, BASE + "friend/SearchMember", request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            String query = request.form().getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Member m : MEMBERS.values()) {
                if (m.id == me || hidden(m.id) || query.isEmpty() || m.name == null || !m.name.toLowerCase(Locale.ROOT).contains(query)) continue;
                Friendship f = between(me, m.id);
                Map<String, Object> row = new HashMap<>();
                row.put("AccountMobileID", m.id);
                row.put("Name", m.name);
                row.put("ImageURL", m.imageUrl);
                row.put("FriendStatusID", f == null ? 0 : f.statusID);
                row.put("IsRequester", f != null && f.requester == me ? 1 : 0);
                row.put("AccountMobileFriendID", f == null ? 0 : f.id);
                rows.add(row);
            }
            return Backend.Response.json(rows);
        });
        // Members found by what the device holds of them: mode 1 by phone number. No social network ids are kept.
        get(backend, "friend/GetMember", (me, q) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!"1".equals(q.get("mode"))) return rows;
            for (Member m : MEMBERS.values()) {
                if (m.id == me || m.phone == null || !after(m.modified, q.get("lastModified"))) continue;
                Map<String, Object> row = new HashMap<>();
                row.put("ID", m.phone);
                row.put("LastModified", m.modified);
                row.put("AccountMobileID", m.id);
                row.put("Name", m.name);
                row.put("ImageURL", m.imageUrl);
                row.put("IsPrivacy", hidden(m.id) ? 1 : 0);
                row.put("Status", true);
                rows.add(row);
            }
            return rows;
        });
        get(backend, "friend/UpdateLocation", (me, q) -> {
            Member m = MEMBERS.computeIfAbsent(me, Member::new);
            m.lat = q.getOrDefault("latitude", ""); m.lng = q.getOrDefault("longitude", "");
            m.location = q.getOrDefault("location", "");
            m.login = true; m.loginDate = m.modified = stamp();
            return Map.of("Status", true);
        });
        // Only friends' positions, and only where they share it.
        get(backend, "friend/GetFriendLocation", (me, q) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : q.getOrDefault("accountMobileIDs", "").split(",")) {
                Friendship f = between(me, parse(id));
                Member m = f == null || f.statusID != 4 ? null : MEMBERS.get(f.other(me));
                if (m == null) continue;
                boolean shows = shows(m.id);
                Map<String, Object> row = new HashMap<>();
                row.put("AccountMobileID", m.id);
                row.put("Lat", shows ? m.lat : "");
                row.put("Long", shows ? m.lng : "");
                row.put("Location", shows ? m.location : "");
                row.put("ModifiedDate", m.modified);
                row.put("IsShowLocation", shows);
                row.put("IsLogin", m.login);
                rows.add(row);
            }
            return rows;
        });
    }

    private static void meetUps(Backend backend) {
        backend.route("POST", HOST, BASE + "meetup/NewMeetUp", request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            Map<String, String> body = request.form();
            MeetUp m = new MeetUp(IDS.incrementAndGet());
            m.name = body.get("Name");
            m.imageUrl = body.getOrDefault("ImageURL", "");
            m.members.put(me, new Membership());
            m.members.get(me).admin = true;
            for (String id : body.getOrDefault("FriendAccountMobileIDs", "").split(","))
                if (isFriend(me, parse(id))) m.members.putIfAbsent(parse(id), new Membership());
            MEETUPS.put(m.id, m);
            return Backend.Response.json(Map.of("MeetUpID", m.id));
        });
        backend.route("POST", HOST, BASE + "meetup/EditMeetUp", request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            Map<String, String> body = request.form();
            MeetUp m = MEETUPS.get(parse(body.get("MeetUpID")));
            if (m == null || !active(m, me)) return Backend.Response.json(Map.of("Status", false));
            m.name = body.get("Name");
            if (body.get("ImageURL") != null) m.imageUrl = body.get("ImageURL");
            m.modified = stamp();
            return Backend.Response.json(Map.of("Status", true));
        });
        get(backend, "meetup/GetMeetUpList", (me, q) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (MeetUp m : MEETUPS.values()) {
                Membership mine = m.members.get(me);
                if (mine != null && (after(m.modified, q.get("lastModified")) || after(mine.modified, q.get("lastModified"))))
                    rows.add(meetUpRow(m, mine));
            }
            return rows;
        });
        get(backend, "meetup/GetMeetUpMember", (me, q) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (MeetUp m : MEETUPS.values()) {
                if (!m.members.containsKey(me)) continue;
                for (Map.Entry<Long, Membership> e : m.members.entrySet()) {
                    if (!after(e.getValue().modified, q.get("lastModified"))) continue;
                    Member who = MEMBERS.computeIfAbsent(e.getKey(), Member::new);
                    Friendship f = between(me, who.id);
                    Map<String, Object> row = new HashMap<>();
                    row.put("MeetUpID", m.id);
                    row.put("AccountMobileID", who.id);
                    row.put("Name", who.name);
                    row.put("PhoneNumber", who.phone);
                    row.put("ImageURL", who.imageUrl);
                    row.put("FriendStatusID", f == null ? 0 : f.statusID);
                    row.put("IsRequester", f != null && f.requester == me ? 1 : 0);
                    row.put("AccountMobileFriendID", f == null ? 0 : f.id);
                    row.put("IsAdmin", e.getValue().admin);
                    row.put("IsNotify", e.getValue().push);
                    row.put("Status", e.getValue().status);
                    row.put("CreatedDate", e.getValue().created);
                    row.put("ModifiedDate", e.getValue().modified);
                    rows.add(row);
                }
            }
            return rows;
        });
        get(backend, "meetup/AddMeetUpMember", (me, q) -> {
            MeetUp m = MEETUPS.get(parse(q.get("meetUpID")));
            if (m == null || !active(m, me)) return Map.of("Status", false);
            for (String id : q.getOrDefault("friendAccountMobileIDs", "").split(",")) {
                if (!isFriend(me, parse(id))) continue;
                Membership was = m.members.get(parse(id));
                if (was == null) m.members.put(parse(id), new Membership());
                else if (!was.status) { was.status = true; was.modified = stamp(); }
            }
            return Map.of("Status", true);
        });
        get(backend, "meetup/RemoveMeetUpMember", (me, q) -> {
            MeetUp m = MEETUPS.get(parse(q.get("meetUpID")));
            Membership who = m == null ? null : m.members.get(parse(q.get("friendAccountMobileID")));
            if (who == null || !admin(m, me) || !who.status) return Map.of("Status", "400", "Message", "not removed");
            who.status = false; who.admin = false; who.modified = stamp();
            return Map.of("Status", "200", "Message", "removed");
        });
        get(backend, "meetup/SetMeetUpAdmin", (me, q) -> {
            MeetUp m = MEETUPS.get(parse(q.get("meetUpID")));
            Membership who = m == null ? null : m.members.get(parse(q.get("friendAccountMobileID")));
            if (who == null || !admin(m, me) || !who.status) return Map.of("Status", "400", "Message", "not set");
            who.admin = true; who.modified = stamp();
            return Map.of("Status", "200", "Message", "admin set");
        });
        get(backend, "meetup/ExitMeetUp", (me, q) -> {
            MeetUp m = MEETUPS.get(parse(q.get("meetUpID")));
            if (m == null || !active(m, me)) return Map.of("Status", false);
            Membership mine = m.members.get(me);
            mine.status = false; mine.admin = false; mine.modified = stamp();
            return Map.of("Status", true);
        });
        backend.route("POST", HOST, BASE + "meetup/SetMeetUpNotification", request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            Map<String, String> body = request.form();
            MeetUp m = MEETUPS.get(parse(body.get("MeetUpID")));
            if (m == null || !active(m, me)) return Backend.Response.json(Map.of("Status", false));
            Membership mine = m.members.get(me);
            mine.push = "1".equals(number(body.get("IsPushNotification")));
            mine.radius = (int) parse(body.get("Radius"));
            mine.notifyTypeID = (int) parse(body.get("NotifyTypeID"));
            mine.modified = stamp();
            return Backend.Response.json(Map.of("Status", true));
        });
        backend.route("POST", HOST, BASE + "meetup/SetTripMeetUp", request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            Map<String, String> body = request.form();
            MeetUp m = MEETUPS.get(parse(body.get("MeetUpID")));
            if (m == null || !active(m, me)) return Backend.Response.json(Map.of("Status", "400", "Message", "not a member"));
            m.targetTypeID = (int) parse(body.get("TargetTypeID"));
            m.refID = parse(body.get("RefID"));
            Member leader = MEMBERS.get(m.refID);
            m.refName = leader != null && m.members.containsKey(m.refID) ? leader.name : "";
            m.lat = body.getOrDefault("Latitude", "");
            m.lng = body.getOrDefault("Longitude", "");
            m.location = body.getOrDefault("Location", "");
            m.modified = stamp();
            return Backend.Response.json(Map.of("Status", "200", "Message", "trip set"));
        });
        get(backend, "meetup/GetMeetUpMemberLocation", (me, q) -> memberLocations(me, q.get("lastmodified")));
        // The caller's alerts (its one caller, TripNotifService.getMemberNotified): for each meet-up where the caller is
        // an active member with push on, a notify type and a target with a position, each other active member's shared
        // position against that target, with the caller's radius and type, changed since lastModified; oldest first.
        get(backend, "meetup/NotifyMeetUpMember", (me, q) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (MeetUp m : MEETUPS.values()) {
                Membership mine = m.members.get(me);
                if (!active(m, me) || !mine.push || mine.notifyTypeID == 0 || m.targetTypeID == 0 || m.lat == null || m.lat.isEmpty() || m.lng == null || m.lng.isEmpty()) continue;
                for (Map.Entry<Long, Membership> e : m.members.entrySet()) {
                    Member who = MEMBERS.get(e.getKey());
                    if (who == null || who.id == me || !e.getValue().status || !who.login || !shows(who.id) || who.lat.isEmpty() || who.lng.isEmpty()) continue;
                    String modified = newest(who.modified, e.getValue().modified, mine.modified, m.modified);
                    if (!after(modified, q.get("lastModified"))) continue;
                    Map<String, Object> row = new HashMap<>();
                    row.put("MeetUpID", m.id);
                    row.put("AccountMobileID", who.id);
                    row.put("Name", who.name);
                    row.put("NotifyTypeID", mine.notifyTypeID);
                    row.put("Radius", mine.radius);
                    row.put("MU_Lat", m.lat);
                    row.put("MU_Long", m.lng);
                    row.put("Lat", who.lat);
                    row.put("Long", who.lng);
                    row.put("ModifiedDate", modified);
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> String.valueOf(a.get("ModifiedDate")).compareTo(String.valueOf(b.get("ModifiedDate"))));
            return rows;
        });
    }

    private static void nearMe(Backend backend) {
        get(backend, "nearme/GetNearMeCategory", (me, q) -> {
            long since = parse(q.get("lastsynctimestamp"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (CATEGORIES) {
                for (Map<String, Object> c : CATEGORIES)
                    if (format().parse(String.valueOf(c.get("LastUpdatedTime"))).getTime() / 1000 > since) rows.add(c);
            }
            return rows;
        });
        // Pages of changed places, oldest change first: each page answers the time of its last place and the count of
        // places sent so far as the offset; a page with nothing left answers no time and offset "0", which ends the paging.
        get(backend, "nearme/GetNearMe", (me, q) -> {
            String since = q.getOrDefault("modifiedDate", "").replace('T', ' ');
            List<Map<String, Object>> changed = new ArrayList<>();
            synchronized (PLACES) {
                for (Map<String, Object> p : PLACES) if (after(String.valueOf(p.get("ModifiedDate")), since)) changed.add(p);
            }
            changed.sort((a, b) -> String.valueOf(a.get("ModifiedDate")).compareTo(String.valueOf(b.get("ModifiedDate"))));
            List<Map<String, Object>> page = changed.subList(0, Math.min(PAGE, changed.size()));
            com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
            answer.add("Data", Backend.GSON.toJsonTree(page));
            answer.addProperty("Offset", page.isEmpty() ? "0" : String.valueOf(parse(q.get("offset")) + page.size()));
            answer.addProperty("ModifiedDate", page.isEmpty() ? null : String.valueOf(page.get(page.size() - 1).get("ModifiedDate")));
            // The time is null on the last page: written out, as the app reads the key.
            return Backend.Response.bytes(new com.google.gson.GsonBuilder().serializeNulls().create().toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
        backend.route("POST", "medcare-api.example", "/Medcare/data/v8/Provider/GetMappingClientGMAProvider", request -> {
            if (caller(request) == null) return unauthorized();
            Map<String, Object> type = CLIENT_TYPES.get(request.form().get("MemberNo"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("Status", type != null);
            answer.put("Message", type != null ? "OK" : "member not found");
            answer.put("Data", type);
            return Backend.Response.json(answer);
        });
        backend.route("POST", "medcare-api.example", "/Medcare/data/v10/Sync/DataProvider", request -> {
            if (caller(request) == null) return unauthorized();
            Map<String, String> body = request.form();
            if (!CLIENT_TYPES.containsKey(body.get("MemberNo")))
                return Backend.Response.json(Map.of("Status", false, "Message", "member not found"));
            String since = body.getOrDefault("LastUpdate", ""), newest = since;
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (PROVIDERS) {
                for (Map<String, Object> p : PROVIDERS) {
                    String modified = String.valueOf(p.get("Modified"));
                    if (!after(modified, since)) continue;
                    Map<String, Object> row = new HashMap<>(p);
                    row.remove("Modified");
                    rows.add(row);
                    if (modified.compareTo(newest) > 0) newest = modified;
                }
            }
            return Backend.Response.json(Map.of("Status", true, "Message", "OK", "Data", Map.of("LastUpdate", newest, "Provider", rows)));
        });
    }

    private interface Query { Object answer(long me, Map<String, String> query) throws Exception; }

    /** A GET route of the API host for signed-in callers. */
    private static void get(Backend backend, String path, Query query) {
        backend.route("GET", HOST, BASE + path, request -> {
            Long me = caller(request);
            if (me == null) return unauthorized();
            Object answer = query.answer(me, request.query);
            return answer instanceof Backend.Response ? (Backend.Response) answer : Backend.Response.json(answer);
        });
    }

    private static List<Map<String, Object>> memberLocations(long me, String since) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (MeetUp m : MEETUPS.values()) {
            if (!active(m, me)) continue;
            for (Map.Entry<Long, Membership> e : m.members.entrySet()) {
                Member who = MEMBERS.computeIfAbsent(e.getKey(), Member::new);
                String modified = who.modified.compareTo(e.getValue().modified) > 0 ? who.modified : e.getValue().modified;
                if (!after(modified, since)) continue;
                boolean shows = shows(who.id);
                Map<String, Object> row = new HashMap<>();
                row.put("MeetUpID", m.id);
                row.put("AccountMobileID", who.id);
                row.put("IsLogin", who.login);
                row.put("LoginDate", who.loginDate);
                row.put("IsShowLocation", shows);
                row.put("Lat", shows ? who.lat : "");
                row.put("Long", shows ? who.lng : "");
                row.put("Location", shows ? who.location : "");
                row.put("Status", e.getValue().status);
                row.put("CreatedDate", e.getValue().created);
                row.put("ModifiedDate", modified);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> friendRow(Friendship f, long me) {
        Member other = MEMBERS.computeIfAbsent(f.other(me), Member::new);
        boolean shows = f.statusID == 4 && shows(other.id);
        Map<String, Object> row = new HashMap<>();
        row.put("AccountMobileFriendID", f.id);
        row.put("AccountMobileID", f.requester);
        row.put("FriendAccountMobileID", f.addressee);
        row.put("IsRequester", f.requester == me ? 1 : 0);
        row.put("FriendStatusID", f.statusID);
        row.put("ImageOfAccountMobileID", other.id);
        row.put("ImageURL", other.imageUrl);
        row.put("Name", other.name);
        row.put("PhoneNumber", other.phone);
        row.put("Lat", shows ? other.lat : "");
        row.put("Long", shows ? other.lng : "");
        row.put("Location", shows ? other.location : "");
        row.put("Status", f.statusID == 1 || f.statusID == 4);
        row.put("LastModified", f.modified);
        row.put("IsLogin", other.login);
        row.put("IsShowLocation", shows);
        return row;
    }

    private static Map<String, Object> meetUpRow(MeetUp m, Membership mine) {
        Map<String, Object> row = new HashMap<>();
        row.put("MeetUpID", m.id);
        row.put("Name", m.name);
        row.put("MeetUpImageURL", m.imageUrl);
        row.put("TotalMember", m.members.values().stream().filter(s -> s.status).count());
        row.put("TargetTypeID", m.targetTypeID);
        row.put("RefID", m.refID);
        row.put("RefName", m.refName);
        row.put("Lat", m.lat);
        row.put("Long", m.lng);
        row.put("Location", m.location);
        row.put("TargetImageURL", m.targetImageUrl);
        row.put("IsPushNotification", mine.push);
        row.put("Radius", mine.radius);
        row.put("NotifyTypeID", mine.notifyTypeID);
        row.put("Status", m.status && mine.status);
        row.put("CreatedDate", m.created);
        row.put("ModifiedDate", m.modified.compareTo(mine.modified) > 0 ? m.modified : mine.modified);
        return row;
    }

    private static Friendship between(long a, long b) {
        for (Friendship f : FRIENDSHIPS.values())
            if ((f.requester == a && f.addressee == b) || (f.requester == b && f.addressee == a)) return f;
        return null;
    }

    private static boolean isFriend(long a, long b) {
        Friendship f = between(a, b);
        return f != null && f.statusID == 4;
    }

    private static boolean active(MeetUp m, long who) {
        Membership s = m.members.get(who);
        return m.status && s != null && s.status;
    }

    private static boolean admin(MeetUp m, long who) {
        return active(m, who) && m.members.get(who).admin;
    }

    /** Whether any device of the member hides them from search (PrivacyApi's settings). */
    private static boolean hidden(long member) {
        for (Map.Entry<String, int[]> e : PrivacyApi.SETTINGS.entrySet())
            if (e.getKey().startsWith(member + "/") && e.getValue()[0] == 1) return true;
        return false;
    }

    /** Whether a device of the member shares its location (PrivacyApi's settings). */
    private static boolean shows(long member) {
        for (Map.Entry<String, int[]> e : PrivacyApi.SETTINGS.entrySet())
            if (e.getKey().startsWith(member + "/") && e.getValue()[1] == 1) return true;
        return false;
    }

    private static Long caller(Backend.Request request) {
        String device = SecurityApi.accountOf(request);
        return device == null ? null : Long.parseLong(device.substring(0, device.indexOf('/')));
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
    }

    private static Map<String, Object> code(String code, String message) {
        return Map.of("Code", code, "Message", message == null ? "" : message);
    }

    /** The latest of the times (yyyy-MM-dd HH:mm:ss.SSS). */
    private static String newest(String... times) {
        String newest = "";
        for (String time : times) if (time.compareTo(newest) > 0) newest = time;
        return newest;
    }

    /** Whether the time (yyyy-MM-dd HH:mm:ss.SSS) comes after since (the same form, or empty). */
    private static boolean after(String time, String since) {
        return since == null || since.isEmpty() || time.compareTo(since.replace('T', ' ')) > 0;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON number read back as text ("5.0" → "5"). */
    private static String number(String value) {
        return value == null ? null : value.replaceFirst("\\.0$", "");
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
    }

    /** Now, one millisecond after the last time handed out at least, so that changes keep their order. */
    public static String stamp() {
        long now = CLOCK.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1));
        return format().format(new Date(now));
    }
}
