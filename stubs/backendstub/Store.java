// Stand-in for the app's backend server: a local replacement for development and tests, not the real service.
package backendstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's whole in-memory state, loaded from the line-based seed file. Not thread-safe: callers lock. */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> NOTIFY_KEYS = List.of("push_notification_on_cube_comment",
            "push_notification_on_cube_post", "push_notification_on_cube_like", "push_notification_on_team_cubed");

    record Division(String id, String name, String color) {
    }

    record Team(String id, String name, String color, String divisionId, String description) {
        String image() {
            return "/images/t" + id + ".png";
        }
    }

    record Cube(String id, String title, String color, String value, String description) {
        String image() {
            return "/images/c" + id + ".png";
        }
    }

    record Comment(String id, String userId, String text) {
    }

    static final class User {
        String id, email, password, first, last, type, jobtitle, phone, city, state;
        String deviceid = "", facebook = "", twitter = "", linkedin = "";
        final List<String> teamIds = new ArrayList<>();
        final Map<String, String> notify = new LinkedHashMap<>();

        String name() {
            return first + " " + last;
        }

        String image() {
            return "/images/u" + id + ".png";
        }
    }

    /** One feed entry: a cube given by one person to one person ("u") or one team ("t"). */
    static final class Post {
        String id, cubeId, posterId, receiverType, receiverId, comment;
        LocalDateTime postedAt;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    String companyId;
    final Map<String, Division> divisions = new LinkedHashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Cube> cubes = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    private int lastPostId;
    private int lastCommentId;

    String newPostId() {
        return String.valueOf(++lastPostId);
    }

    String newCommentId() {
        return String.valueOf(++lastCommentId);
    }

    User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    List<User> members(String teamId) {
        return users.values().stream().filter(u -> u.teamIds.contains(teamId)).toList();
    }

    boolean toTeam(Post p) {
        return p.receiverType.equals("t");
    }

    String receiverName(Post p) {
        return toTeam(p) ? teams.get(p.receiverId).name() : users.get(p.receiverId).name();
    }

    String receiverImage(Post p) {
        return toTeam(p) ? teams.get(p.receiverId).image() : users.get(p.receiverId).image();
    }

    /** The team a cube counts for in reports: the receiving team, or the receiving person's first team (or null). */
    String teamOf(Post p) {
        if (toTeam(p)) {
            return p.receiverId;
        }
        List<String> ids = users.get(p.receiverId).teamIds;
        return ids.isEmpty() ? null : ids.get(0);
    }

    List<Post> postsNewestFirst() {
        List<Post> list = new ArrayList<>(posts.values());
        list.sort(Comparator.comparing((Post p) -> p.postedAt)
                .thenComparing(p -> Integer.parseInt(p.id)).reversed());
        return list;
    }

    static Store load(Path file) throws IOException {
        Store s = new Store();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                s.add(line);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        if (s.companyId == null) {
            throw new IllegalArgumentException(file + ": no company line");
        }
        return s;
    }

    private void add(String line) {
        String kind = line.substring(0, Math.max(0, line.indexOf('|')));
        switch (kind) {
            case "company" -> companyId = fields(line, 3)[1];
            case "division" -> {
                String[] f = fields(line, 4);
                divisions.put(f[1], new Division(f[1], f[2], f[3]));
            }
            case "team" -> {
                String[] f = fields(line, 6);
                need(divisions, f[4], "division");
                teams.put(f[1], new Team(f[1], f[2], f[3], f[4], f[5]));
            }
            case "user" -> {
                String[] f = fields(line, 12);
                User u = new User();
                u.id = f[1];
                u.email = f[2];
                u.password = f[3];
                u.first = f[4];
                u.last = f[5];
                u.type = f[6];
                u.jobtitle = f[7];
                u.phone = f[8];
                u.city = f[9];
                u.state = f[10];
                for (String t : f[11].split(",")) {
                    if (!t.isBlank()) {
                        need(teams, t.strip(), "team");
                        u.teamIds.add(t.strip());
                    }
                }
                NOTIFY_KEYS.forEach(k -> u.notify.put(k, "1"));
                users.put(u.id, u);
            }
            case "cube" -> {
                String[] f = fields(line, 6);
                cubes.put(f[1], new Cube(f[1], f[2], f[3], f[4], f[5]));
            }
            case "post" -> {
                String[] f = fields(line, 8);
                Post p = new Post();
                p.id = f[1];
                p.cubeId = need(cubes, f[2], "cube").id();
                p.posterId = need(users, f[3], "user").id;
                p.receiverType = f[4];
                p.receiverId = f[5];
                boolean known = f[4].equals("u") ? users.containsKey(f[5]) : f[4].equals("t") && teams.containsKey(f[5]);
                if (!known) {
                    throw new IllegalArgumentException("unknown receiver '" + f[4] + "|" + f[5] + "'");
                }
                p.postedAt = LocalDateTime.parse(f[6], TIME);
                p.comment = f[7];
                posts.put(p.id, p);
                lastPostId = Math.max(lastPostId, Integer.parseInt(p.id));
            }
            case "like" -> {
                String[] f = fields(line, 3);
                need(posts, f[1], "post").likes.add(need(users, f[2], "user").id);
            }
            case "comment" -> {
                String[] f = fields(line, 5);
                need(users, f[3], "user");
                need(posts, f[2], "post").comments.add(new Comment(f[1], f[3], f[4]));
                lastCommentId = Math.max(lastCommentId, Integer.parseInt(f[1]));
            }
            case "links" -> {
                String[] f = fields(line, 5);
                User u = need(users, f[1], "user");
                u.facebook = f[2];
                u.twitter = f[3];
                u.linkedin = f[4];
            }
            case "notify" -> {
                String[] f = fields(line, 6);
                User u = need(users, f[1], "user");
                for (int k = 0; k < NOTIFY_KEYS.size(); k++) {
                    u.notify.put(NOTIFY_KEYS.get(k), f[2 + k].equals("1") ? "1" : "0");
                }
            }
            default -> throw new IllegalArgumentException("unknown record type '" + kind + "'");
        }
    }

    /** Splits into exactly n fields; the last field keeps any further '|' characters. */
    private static String[] fields(String line, int n) {
        String[] f = line.split("\\|", n);
        if (f.length != n) {
            throw new IllegalArgumentException("expected " + n + " fields, got " + f.length);
        }
        return Arrays.stream(f).map(String::strip).toArray(String[]::new);
    }

    private static <T> T need(Map<String, T> map, String id, String what) {
        T value = map.get(id);
        if (value == null) {
            throw new IllegalArgumentException("unknown " + what + " '" + id + "'");
        }
        return value;
    }
}
