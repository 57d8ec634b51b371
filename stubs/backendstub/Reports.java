// Stand-in for the app's backend server: a local replacement for development and tests, not the real service.
package backendstub;

import static backendstub.Api.ok;
import static backendstub.Json.obj;

import backendstub.Api.Refused;
import backendstub.Api.Request;
import backendstub.Store.Cube;
import backendstub.Store.Division;
import backendstub.Store.Post;
import backendstub.Store.Team;
import backendstub.Store.User;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The report endpoints. They take startdate and enddate ("yyyy-MM-dd", both days included, absent = open) and
 * count posted cubes by their posted date. A cube to a person counts for the person's first team (and that
 * team's division); a cube to a team counts for that team.
 */
final class Reports {

    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    record Range(LocalDate start, LocalDate end) {
        boolean has(LocalDate d) {
            return (start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end));
        }
    }

    static Range range(Request r) {
        Range g = new Range(date(r, "startdate"), date(r, "enddate"));
        if (g.start() != null && g.end() != null && g.start().isAfter(g.end())) {
            throw new Refused("startdate must not be after enddate");
        }
        return g;
    }

    private static LocalDate date(Request r, String name) {
        try {
            return r.opt(name) == null ? null : LocalDate.parse(r.opt(name));
        } catch (DateTimeParseException e) {
            throw new Refused(name + " must look like yyyy-MM-dd");
        }
    }

    /** Posts in the range, newest first. */
    private static List<Post> posts(Store s, Range g) {
        return s.postsNewestFirst().stream().filter(p -> g.has(p.postedAt.toLocalDate())).toList();
    }

    /** Counts posts by key, in first-seen order; a null key is not counted. */
    private static Map<String, Integer> count(List<Post> posts, Function<Post, String> key) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (Post p : posts) {
            String k = key.apply(p);
            if (k != null) {
                n.merge(k, 1, Integer::sum);
            }
        }
        return n;
    }

    private static String total(Map<String, Integer> n) {
        return String.valueOf(n.values().stream().mapToInt(Integer::intValue).sum());
    }

    private static String top(Map<String, Integer> n) {
        return n.entrySet().stream().max(Comparator.comparingInt(Map.Entry<String, Integer>::getValue))
                .map(Map.Entry::getKey).orElse(null);
    }

    /** Most first; equal counts keep their order. */
    private static List<Map<String, Object>> byCount(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("cube_count"))));
        return rows;
    }

    private static String division(Store s, Post p) {
        String team = s.teamOf(p);
        return team == null ? null : s.teams.get(team).divisionId();
    }

    /** Pie-chart slices: one row per item with at least one cube, in seed order, plus the total. */
    private static <T> Map<String, Object> slices(Store s, Request r, Function<Post, String> key, String name,
            Collection<T> items, Function<T, String> id, Function<T, Map<String, Object>> row) {
        Map<String, Integer> n = count(posts(s, range(r)), key);
        List<Object> rows = new ArrayList<>();
        for (T item : items) {
            if (n.containsKey(id.apply(item))) {
                Map<String, Object> m = row.apply(item);
                m.put("cube_count", n.get(id.apply(item)).toString());
                rows.add(m);
            }
        }
        return ok("data", obj("total_cubes", total(n), name, rows));
    }

    static Map<String, Object> byValue(Store s, Request r) {
        return slices(s, r, p -> p.cubeId, "cubeByValueData", s.cubes.values(), Cube::id,
                c -> obj("cube_title", c.title(), "cube_color", c.color()));
    }

    static Map<String, Object> byDivision(Store s, Request r) {
        return slices(s, r, p -> division(s, p), "cubeByDivisionData", s.divisions.values(), Division::id,
                d -> obj("division_name", d.name(), "division_color", d.color()));
    }

    static Map<String, Object> byTeam(Store s, Request r) {
        return slices(s, r, s::teamOf, "cubeByTeamData", s.teams.values(), Team::id,
                t -> obj("team_name", t.name(), "team_color", t.color()));
    }

    /** One row per month from the range's first to its last month; an open side ends at the oldest/newest post. */
    static Map<String, Object> overTime(Store s, Request r) {
        Range g = range(r);
        List<Post> posts = posts(s, g);
        Map<String, Integer> n = count(posts, p -> YearMonth.from(p.postedAt).toString());
        LocalDate first = g.start() != null ? g.start() : posts.isEmpty() ? g.end() : last(posts).postedAt.toLocalDate();
        LocalDate last = g.end() != null ? g.end() : posts.isEmpty() ? g.start() : posts.get(0).postedAt.toLocalDate();
        List<Object> rows = new ArrayList<>();
        if (first != null) {
            for (YearMonth m = YearMonth.from(first); !m.isAfter(YearMonth.from(last)); m = m.plusMonths(1)) {
                rows.add(obj("time", m.format(MONTH), "cube_count", String.valueOf(n.getOrDefault(m.toString(), 0))));
            }
        }
        return ok("data", obj("total_cubes", total(n), "cubeOverTimeData", rows));
    }

    private static Post last(List<Post> posts) {
        return posts.get(posts.size() - 1);
    }

    /** The week ending at enddate (or at the newest post): the person who received most, and the cube given most. */
    static Map<String, Object> cubeOfTheWeek(Store s, Request r) {
        Range g = range(r);
        List<Post> posts = posts(s, g);
        LocalDate end = g.end() != null ? g.end() : posts.isEmpty() ? null : posts.get(0).postedAt.toLocalDate();
        if (end == null) {
            return ok("data", List.of());
        }
        LocalDate from = g.start() != null && g.start().isAfter(end.minusDays(6)) ? g.start() : end.minusDays(6);
        Range week = new Range(from, end);
        List<Post> inWeek = posts.stream().filter(p -> week.has(p.postedAt.toLocalDate())).toList();
        if (inWeek.isEmpty()) {
            return ok("data", List.of());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        String person = top(count(inWeek, p -> s.toTeam(p) ? null : p.receiverId));
        if (person != null) {
            User u = s.users.get(person);
            data.putAll(obj("user_name", u.name(), "user_image", r.url(u.image())));
        }
        Cube c = s.cubes.get(top(count(inWeek, p -> p.cubeId)));
        data.putAll(obj("cube_title", c.title(), "cube_image", r.url(c.image())));
        return ok("data", data);
    }

    private static List<Map<String, Object>> people(Store s, Request r, Map<String, Integer> n) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : s.users.values()) {
            if (n.containsKey(u.id)) {
                rows.add(obj("user_id", u.id, "user_name", u.name(), "user_image", r.url(u.image()),
                        "cube_count", n.get(u.id).toString()));
            }
        }
        return byCount(rows);
    }

    static Map<String, Object> mostReceived(Store s, Request r) {
        Map<String, Integer> n = count(posts(s, range(r)), p -> s.toTeam(p) ? null : p.receiverId);
        return ok("data", obj("receivedData", people(s, r, n)));
    }

    static Map<String, Object> mostSent(Store s, Request r) {
        Map<String, Integer> n = count(posts(s, range(r)), p -> p.posterId);
        return ok("data", obj("sentData", people(s, r, n)));
    }

    static Map<String, Object> mostReceivedByTeam(Store s, Request r) {
        Map<String, Integer> n = count(posts(s, range(r)), s::teamOf);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Team t : s.teams.values()) {
            if (n.containsKey(t.id())) {
                rows.add(obj("team_id", t.id(), "team_name", t.name(), "team_image", r.url(t.image()),
                        "cube_count", n.get(t.id()).toString()));
            }
        }
        return ok("data", obj("receivedData", byCount(rows)));
    }

    /** People who received no cube, and people who sent none, in the range. */
    static Map<String, Object> noActivity(Store s, Request r) {
        List<Post> posts = posts(s, range(r));
        Map<String, Integer> got = count(posts, p -> s.toTeam(p) ? null : p.receiverId);
        Map<String, Integer> gave = count(posts, p -> p.posterId);
        List<Object> idleReceivers = new ArrayList<>();
        List<Object> idleSenders = new ArrayList<>();
        for (User u : s.users.values()) {
            Map<String, Object> row = obj("user_id", u.id, "user_name", u.name(), "user_image", r.url(u.image()));
            if (!got.containsKey(u.id)) {
                idleReceivers.add(row);
            }
            if (!gave.containsKey(u.id)) {
                idleSenders.add(row);
            }
        }
        return ok("data", obj("receivedData", idleReceivers, "sentData", idleSenders));
    }
}
