// Stand-in for the app's backend server: a local replacement for development and tests, not the real service.
package backendstub;

import static backendstub.Json.obj;

import backendstub.Store.Comment;
import backendstub.Store.Cube;
import backendstub.Store.Post;
import backendstub.Store.Team;
import backendstub.Store.User;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The user, cube, feed and team endpoints. Each takes the state and the request and returns the "response" object. */
final class Api {

    static final int PAGE_SIZE = 5;
    static final String NO_RECORDS = "no records available";
    static final String PASSWORD_RULE = "[A-Za-z][A-Za-z0-9@_.*]{5,29}";

    /** Form parameters (a bare name without '=' is absent) and the "http://host:port" that image URLs start with. */
    record Request(Map<String, String> params, String base) {
        String get(String name) {
            return params.get(name);
        }

        /** The parameter, or null when it is absent or blank. */
        String opt(String name) {
            String v = params.get(name);
            return v == null || v.isBlank() ? null : v.strip();
        }

        String opt(String name, String fallback) {
            return opt(name) == null ? fallback : opt(name);
        }

        String url(String path) {
            return base + path;
        }
    }

    /** A refused request: answered with status_code "1" and this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = obj("status_code", "200");
        m.putAll(obj(keysAndValues));
        return m;
    }

    static <T> T need(T value, String message) {
        if (value == null) {
            throw new Refused(message);
        }
        return value;
    }

    static User user(Store s, String id) {
        return need(id == null ? null : s.users.get(id), "Unknown user");
    }

    static Post post(Store s, String id) {
        return need(id == null ? null : s.posts.get(id), "Cube feed not found");
    }

    static Team team(Store s, String id) {
        return need(id == null ? null : s.teams.get(id), "Team not found");
    }

    // ---- shapes -------------------------------------------------------------------------------

    static List<Object> teamData(Store s, User u) {
        return u.teamIds.stream().map(id -> (Object) obj("team_id", id, "team_name", s.teams.get(id).name())).toList();
    }

    /** A feed entry as cubefeed, searchcubefeed and commentlistbycubefeed return it. */
    static Map<String, Object> feedEntry(Store s, Request r, Post p, String viewerId) {
        Cube c = s.cubes.get(p.cubeId);
        User poster = s.users.get(p.posterId);
        List<Object> comments = new ArrayList<>();
        for (Comment cm : p.comments) {
            User u = s.users.get(cm.userId());
            comments.add(obj("user_id", u.id, "name", u.name(), "comment_id", cm.id(), "cube_comment", cm.text(),
                    "user_image", r.url(u.image())));
        }
        return obj("cubefeed_id", p.id, "cube_id", c.id(), "cube_title", c.title(), "cube_value", c.value(),
                "cube_image", r.url(c.image()), "comment", p.comment, "cube_type", p.receiverType,
                "cube_postedby", p.posterId, "cube_posteddate", p.postedAt.format(Store.TIME),
                "cube_poster_name", poster.name(), "poster_image", r.url(poster.image()),
                "cube_receivedby", p.receiverId, "cube_receiver_name", s.receiverName(p),
                "receiver_image", r.url(s.receiverImage(p)), "total_comments", String.valueOf(p.comments.size()),
                "total_like", String.valueOf(p.likes.size()), "post_type", "s",
                "like_status", viewerId != null && p.likes.contains(viewerId) ? 1 : 0, "commentData", comments);
    }

    /** A received or sent cube as the profile and team screens list them (sender keys differ by shape). */
    static Map<String, Object> cubeItem(Store s, Request r, Post p, boolean sentShape) {
        Cube c = s.cubes.get(p.cubeId);
        User poster = s.users.get(p.posterId);
        Map<String, Object> m = obj("cube_id", c.id(), "cube_title", c.title(), "cube_value", c.value(),
                "cube_image", r.url(c.image()), "cube_comment", p.comment);
        m.put(sentShape ? "cube_postedby" : "sender_id", poster.id);
        m.put(sentShape ? "poster_name" : "sender_name", poster.name());
        m.put(sentShape ? "poster_image" : "sender_image", r.url(poster.image()));
        m.putAll(obj("receiver_id", p.receiverId, "receiver_name", s.receiverName(p),
                "receiver_image", r.url(s.receiverImage(p)), "cube_color", c.color()));
        return m;
    }

    static List<Object> received(Store s, Request r, String type, String id) {
        return s.postsNewestFirst().stream().filter(p -> p.receiverType.equals(type) && p.receiverId.equals(id))
                .map(p -> (Object) cubeItem(s, r, p, false)).toList();
    }

    static List<Object> sent(Store s, Request r, String userId) {
        return s.postsNewestFirst().stream().filter(p -> p.posterId.equals(userId))
                .map(p -> (Object) cubeItem(s, r, p, true)).toList();
    }

    /** The page a request asks for, from 1; page 1 when it names none. */
    static int pageNumber(String pageParam) {
        try {
            return Math.max(1, Integer.parseInt(pageParam == null ? "1" : pageParam));
        } catch (NumberFormatException e) {
            throw new Refused("Invalid page number");
        }
    }

    /** One page of feed entries, or the empty end-of-data page the app stops paging on. */
    static Map<String, Object> page(Store s, Request r, List<Post> posts, String pageParam, String viewerId) {
        long from = (long) (pageNumber(pageParam) - 1) * PAGE_SIZE;
        if (from >= posts.size()) {
            return ok("data", List.of(), "message", NO_RECORDS);
        }
        List<Object> data = new ArrayList<>();
        for (Post p : posts.subList((int) from, (int) Math.min(posts.size(), from + PAGE_SIZE))) {
            data.add(feedEntry(s, r, p, viewerId));
        }
        return ok("data", data, "status", "success");
    }

    // ---- user ---------------------------------------------------------------------------------

    static Map<String, Object> login(Store s, Request r) {
        String email = r.opt("user_email");
        User u = email == null ? null : s.userByEmail(email);
        if (u == null || !u.password.equals(r.get("user_password"))) {
            throw new Refused("Invalid email or password");
        }
        if (r.opt("deviceid") != null) {
            u.deviceid = r.opt("deviceid");
        }
        return ok("message", "Login successful", "data", List.of(obj("user_id", u.id, "email", u.email,
                "image", r.url(u.image()), "user_firstname", u.first, "user_lastname", u.last, "phone", u.phone,
                "jobtitle", u.jobtitle, "teamData", teamData(s, u), "city", u.city, "state", u.state,
                "company_id", s.companyId, "user_type", u.type)));
    }

    static Map<String, Object> forgotPassword(Store s, Request r) {
        String email = need(r.opt("user_email"), "Please enter your email address");
        User u = need(s.userByEmail(email), "No account found for " + email);
        return ok("message", "Password reset instructions have been sent to " + u.email);
    }

    static Map<String, Object> changePassword(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        if (!u.password.equals(r.get("old_password"))) {
            throw new Refused("Old password is incorrect");
        }
        String pwd = r.get("password");
        if (pwd == null || !pwd.matches(PASSWORD_RULE)) {
            throw new Refused("Password must start with a letter and be 6 to 30 letters, digits or @ _ . *");
        }
        u.password = pwd;
        return ok("message", "Password changed successfully");
    }

    static Map<String, Object> editLinks(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        u.facebook = r.opt("facebook", "");
        u.twitter = r.opt("twitter", "");
        u.linkedin = r.opt("linkedin", "");
        return ok("message", "Social links updated successfully");
    }

    static Map<String, Object> teamOrPersonList(Store s, Request r) {
        List<Object> persons = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!u.id.equals(r.opt("user_id"))) {
                persons.add(obj("record_type", "u", "user_id", u.id, "firstname", u.first, "lastname", u.last,
                        "deviceid", u.deviceid, "user_image", r.url(u.image())));
            }
        }
        List<Object> teams = new ArrayList<>();
        for (Team t : s.teams.values()) {
            teams.add(obj("record_type", "t", "team_id", t.id(), "team_name", t.name(), "team_color", t.color(),
                    "team_image", r.url(t.image())));
        }
        return ok("data", obj("persondetail", persons, "teamdetail", teams), "message", "success");
    }

    // ---- cubes and feed -----------------------------------------------------------------------

    static Map<String, Object> cubeList(Store s, Request r) {
        List<Object> data = new ArrayList<>();
        for (Cube c : s.cubes.values()) {
            data.add(obj("cube_id", c.id(), "cube_title", c.title(), "cube_color", c.color(), "cube_value", c.value(),
                    "cube_image", r.url(c.image())));
        }
        return ok("data", data, "message", "success");
    }

    static Map<String, Object> postCube(Store s, Request r) {
        User poster = user(s, r.opt("poster_id"));
        Cube cube = need(r.opt("cube_id") == null ? null : s.cubes.get(r.opt("cube_id")), "Please pick a valid cube");
        Object parsed;
        try {
            parsed = Json.parse(need(r.opt("posted_ids"), "Please select a person or team"));
        } catch (IllegalArgumentException e) {
            throw new Refused("posted_ids is not valid JSON");
        }
        // Recipients as [{"id":"3","type":"u"}, ...]; a bare id counts as a person.
        Set<List<String>> recipients = new LinkedHashSet<>();
        for (Object item : parsed instanceof List<?> list ? list : List.of()) {
            Object id = item instanceof Map<?, ?> m ? m.get("id") : item;
            Object type = item instanceof Map<?, ?> m ? m.get("type") : "u";
            boolean known = "u".equals(type) ? s.users.containsKey(String.valueOf(id))
                    : "t".equals(type) && s.teams.containsKey(String.valueOf(id));
            if (!known) {
                throw new Refused("Unknown recipient " + id);
            }
            recipients.add(List.of(String.valueOf(type), String.valueOf(id)));
        }
        need(recipients.isEmpty() ? null : recipients, "Please select a person or team");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(r.opt("posted_time", LocalDateTime.now().format(Store.TIME)), Store.TIME);
        } catch (DateTimeParseException e) {
            throw new Refused("posted_time must look like yyyy-MM-dd HH:mm:ss");
        }
        for (List<String> to : recipients) {
            Post p = new Post();
            p.id = s.newPostId();
            p.cubeId = cube.id();
            p.posterId = poster.id;
            p.receiverType = to.get(0);
            p.receiverId = to.get(1);
            p.comment = r.params().getOrDefault("cube_comments", "");
            p.postedAt = at;
            s.posts.put(p.id, p);
        }
        return ok("message", "Cube posted successfully");
    }

    static Map<String, Object> cubeFeed(Store s, Request r) {
        return page(s, r, s.postsNewestFirst(), r.opt("page_id"), r.opt("user_id"));
    }

    static Map<String, Object> searchCubeFeed(Store s, Request r) {
        String id = need(r.opt("id"), "Please choose a person or team");
        String type = r.opt("type");
        if (!"u".equals(type) && !"t".equals(type)) {
            throw new Refused("type must be u or t");
        }
        List<Post> found = new ArrayList<>();
        for (Post p : s.postsNewestFirst()) {
            if ("u".equals(type) && (p.posterId.equals(id) || !s.toTeam(p) && p.receiverId.equals(id))
                    || "t".equals(type) && s.toTeam(p) && p.receiverId.equals(id)) {
                found.add(p);
            }
        }
        return page(s, r, found, r.opt("pageno"), r.opt("user_id"));
    }

    static Map<String, Object> likeCube(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        Post p = post(s, r.opt("cube_postedid"));
        boolean liked = !p.likes.remove(u.id);
        if (liked) {
            p.likes.add(u.id);
        }
        return ok("like_status", liked ? "1" : "0", "total_like", String.valueOf(p.likes.size()),
                "message", liked ? "Cube liked" : "Cube unliked");
    }

    static Map<String, Object> commentOnCube(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        Post p = post(s, r.opt("cube_postedid"));
        need(r.opt("comment"), "Please enter a comment");
        p.comments.add(new Comment(s.newCommentId(), u.id, r.get("comment")));
        return ok("total_comments", String.valueOf(p.comments.size()), "message", "Comment added");
    }

    static Map<String, Object> commentList(Store s, Request r) {
        Post p = r.opt("cubefeed_id") == null ? null : s.posts.get(r.opt("cubefeed_id"));
        if (p == null) {
            return ok("data", Map.of(), "total_comments", "0", "message", "Cube feed not found");
        }
        // The comments come PAGE_SIZE to a page; a page past the last comment has no data.
        int from = (pageNumber(r.opt("page_id")) - 1) * PAGE_SIZE;
        if (from > 0 && from >= p.comments.size()) {
            return ok("data", Map.of(), "total_comments", String.valueOf(p.comments.size()), "message", NO_RECORDS);
        }
        Map<String, Object> entry = feedEntry(s, r, p, r.opt("user_id"));
        List<?> comments = (List<?>) entry.get("commentData");
        entry.put("commentData", comments.subList(from, Math.min(comments.size(), from + PAGE_SIZE)));
        return ok("data", entry, "message", "success");
    }

    static Map<String, Object> deleteComment(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        Post p = post(s, r.opt("cubefeed_id"));
        Comment c = need(p.comments.stream().filter(x -> x.id().equals(r.opt("comment_id"))).findFirst().orElse(null),
                "Comment not found");
        if (!c.userId().equals(u.id) && !p.posterId.equals(u.id)) {
            throw new Refused("You can only delete your own comments");
        }
        p.comments.remove(c);
        return ok("message", "Comment deleted successfully");
    }

    static Map<String, Object> deleteCubeFeed(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        Post p = post(s, r.opt("cubefeed_id"));
        if (!p.posterId.equals(u.id)) {
            throw new Refused("You can only delete cubes you posted");
        }
        s.posts.remove(p.id);
        return ok("message", "Cube deleted successfully");
    }

    /** searchbyuserorteam and recentcubes: a profile with its received and sent cubes. */
    static Map<String, Object> profile(Store s, Request r) {
        String type = r.opt("cube_type", "u");
        String id = r.opt("search_id", r.opt("user_id"));
        if (type.equals("t")) {
            Team t = team(s, id);
            return ok("data", obj("team_name", t.name(), "team_image", r.url(t.image()),
                            "team_description", t.description()),
                    "received_cubedata", obj("data", received(s, r, "t", t.id())),
                    "sent_cubedata", obj("data", List.of()), "message", "success");
        }
        if (!type.equals("u")) {
            throw new Refused("cube_type must be u or t");
        }
        User u = user(s, id);
        return ok("data", obj("name", u.name(), "user_name", u.name(), "jobtitle", u.jobtitle, "email", u.email,
                        "phone", u.phone, "user_id", u.id, "city", u.city, "state", u.state, "image", r.url(u.image()),
                        "teamData", teamData(s, u)),
                "received_cubedata", obj("data", received(s, r, "u", u.id)),
                "sent_cubedata", obj("data", sent(s, r, u.id)), "message", "success");
    }

    // ---- teams and translator -----------------------------------------------------------------

    static Map<String, Object> teamDetail(Store s, Request r) {
        Team t = team(s, r.opt("team_id"));
        List<Object> got = received(s, r, "t", t.id());
        return ok("data", obj("team_id", t.id(), "team_name", t.name(), "team_image", r.url(t.image()),
                "team_description", t.description(), "received_cubes", String.valueOf(got.size()),
                "receivedCubesData", got), "message", "success");
    }

    static Map<String, Object> teamList(Store s, Request r) {
        List<Object> data = new ArrayList<>();
        for (Team t : s.teams.values()) {
            data.add(obj("team_id", t.id(), "team_name", t.name(), "team_image", r.url(t.image()),
                    "team_description", t.description()));
        }
        return ok("data", data, "message", "success");
    }

    static Map<String, Object> teamMembers(Store s, Request r) {
        Team t = team(s, r.opt("team_id"));
        List<Object> data = new ArrayList<>();
        for (User u : s.members(t.id())) {
            data.add(obj("user_id", u.id, "user_name", u.name(), "user_image", r.url(u.image()),
                    "received_data", received(s, r, "u", u.id), "posted_data", sent(s, r, u.id)));
        }
        return ok("data", data, "message", "success");
    }

    /** Each cube with what it meant to people: one example per distinct receiver job title, newest first. */
    static Map<String, Object> cubeTranslator(Store s, Request r) {
        List<Object> data = new ArrayList<>();
        for (Cube c : s.cubes.values()) {
            Map<String, Object> byJob = new LinkedHashMap<>();
            for (Post p : s.postsNewestFirst()) {
                if (p.cubeId.equals(c.id()) && !s.toTeam(p)) {
                    User to = s.users.get(p.receiverId);
                    byJob.putIfAbsent(to.jobtitle, obj("receiver_name", to.name(), "receiver_jobtitle", to.jobtitle,
                            "receive_by", r.url(to.image()), "send_by", s.users.get(p.posterId).image(),
                            "jobtitle_description", p.comment));
                }
            }
            data.add(obj("cube_title", c.title(), "cube_image", r.url(c.image()), "cube_description", c.description(),
                    "job_title_description", new ArrayList<>(byJob.values())));
        }
        return ok("data", data, "message", "success");
    }

    // ---- notifications ------------------------------------------------------------------------

    static Map<String, Object> updateNotifications(Store s, Request r) {
        User u = user(s, r.opt("user_id"));
        for (String key : Store.NOTIFY_KEYS) {
            if (r.opt(key) != null) {
                u.notify.put(key, r.opt(key).equals("1") ? "1" : "0");
            }
        }
        return ok("message", "Notification settings updated successfully");
    }

    static Map<String, Object> checkNotifications(Store s, Request r) {
        Map<String, Object> m = ok();
        m.putAll(user(s, r.opt("user_id")).notify);
        m.put("message", "success");
        return m;
    }
}
