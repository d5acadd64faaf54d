/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Evaluates the query text given to IInfoStore.query over a QueryModel:
 * SELECT [TOP n] list FROM tables [WHERE cond] [ORDER BY f [ASC|DESC], ...].
 */
package standin.repo;

import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class QueryEngine
{
    public static final class Result
    {
        public final List<Object> rows;
        public final int resultSize;

        Result(List<Object> rows, int resultSize)
        {
            this.rows = rows;
            this.resultSize = resultSize;
        }
    }

    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
        "SELECT", "TOP", "FROM", "WHERE", "ORDER", "BY", "ASC", "DESC", "AND", "OR", "NOT", "IN", "LIKE"));
    private static final List<String> TABLES = Arrays.asList("CI_INFOOBJECTS", "CI_APPOBJECTS", "CI_SYSTEMOBJECTS");
    private static final List<String> FUNCTIONS = Arrays.asList("ANCESTORS", "CHILDREN", "ORPHANS", "SELECTUSINGPROPERTY");
    private static final List<String> OPS = Arrays.asList("=", "!=", ">");

    /** A token: kind i(dent), n(umber), s(tring), d(ouble-quoted), p(unctuation). */
    private static final class Tok
    {
        final char kind;
        final String text;
        final int pos;

        Tok(char kind, String text, int pos)
        {
            this.kind = kind;
            this.text = text;
            this.pos = pos;
        }
    }

    /** A literal; num is set for an int or a quoted integer. */
    private static final class Lit
    {
        final String text;
        final Long num;

        Lit(String text, Long num)
        {
            this.text = text;
            this.num = num;
        }

        int compare(Object v)
        {
            if (num != null && (v instanceof Number || v instanceof Boolean))
                return Double.compare(dbl(v), num);
            return String.valueOf(v).compareToIgnoreCase(text);
        }
    }

    private final QueryModel model;
    private final String text;
    private final List<Tok> toks = new ArrayList<>();
    private int p;

    private QueryEngine(QueryModel model, String text)
    {
        this.model = model;
        this.text = text;
        tokenize();
    }

    /** Evaluates the query text; throws IllegalArgumentException on text it can't parse. */
    public static Result run(QueryModel model, String text)
    {
        QueryEngine q = new QueryEngine(model, text);
        q.keyword("SELECT");
        long top = q.kw("TOP") ? q.number() : -1;
        // The property list is only parsed, and each returned object keeps all its properties. The
        // real server fills in only the selected properties.
        if (!q.punct("*"))
            do q.ident(); while (q.punct(","));
        q.keyword("FROM");
        Set<String> tables = new LinkedHashSet<>();
        do tables.add(q.table()); while (q.punct(","));
        Predicate<Object> where = q.kw("WHERE") ? q.cond() : o -> true;
        Comparator<Object> order = null;
        if (q.kw("ORDER")) {
            q.keyword("BY");
            do {
                String f = q.ident();
                boolean desc = q.kw("DESC");
                if (!desc)
                    q.kw("ASC");
                Comparator<Object> c = (a, b) -> sort(model.value(a, f), model.value(b, f));
                c = desc ? c.reversed() : c;
                order = order == null ? c : order.thenComparing(c);
            } while (q.punct(","));
        }
        q.end();
        Comparator<Object> byId = (a, b) -> sort(model.value(a, "SI_ID"), model.value(b, "SI_ID"));
        List<Object> hits = new ArrayList<>();
        for (String t : tables)
            for (Object o : model.table(t))
                if (where.test(o))
                    hits.add(o);
        hits.sort(order == null ? byId : order.thenComparing(byId));
        int size = hits.size();
        if (top >= 0 && top < size)
            hits = new ArrayList<>(hits.subList(0, (int) top));
        return new Result(hits, size);
    }

    // ---- conditions

    private Predicate<Object> cond()
    {
        Predicate<Object> c = and();
        while (kw("OR"))
            c = c.or(and());
        return c;
    }

    private Predicate<Object> and()
    {
        Predicate<Object> c = atom();
        while (kw("AND"))
            c = c.and(atom());
        return c;
    }

    private Predicate<Object> atom()
    {
        if (punct("(")) {
            Predicate<Object> c = cond();
            need(")");
            return c;
        }
        String name = ident();
        if (punct("("))
            return function(name);
        boolean not = kw("NOT");
        if (kw("LIKE")) {
            String re = Arrays.stream(string().split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
            Pattern like = Pattern.compile(re, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
            return test(name, not, v -> like.matcher(String.valueOf(v)).matches());
        }
        if (not)
            throw error("LIKE expected");
        if (kw("IN")) {
            need("(");
            List<Lit> list = new ArrayList<>();
            do list.add(literal()); while (punct(","));
            need(")");
            return test(name, false, v -> list.stream().anyMatch(l -> l.compare(v) == 0));
        }
        Tok t = toks.size() > p ? toks.get(p) : null;
        if (t == null || t.kind != 'p' || !OPS.contains(t.text))
            throw error("operator expected");
        p++;
        Lit l = literal();
        switch (t.text) {
            case "=": return test(name, false, v -> l.compare(v) == 0);
            case ">": return test(name, false, v -> l.compare(v) > 0);
            default: return test(name, true, v -> l.compare(v) == 0);
        }
    }

    /** True when some value of the property passes (negated: when none passes); a missing property has no values. */
    private Predicate<Object> test(String name, boolean negate, Predicate<Object> pass)
    {
        Predicate<Object> t = o -> values(o, name).stream().anyMatch(pass);
        return negate ? t.negate() : t;
    }

    /** SI_ANCESTOR: the ids of the SI_PARENTID chain (self excluded); else the property value if present. */
    private List<Object> values(Object o, String name)
    {
        if (!name.equalsIgnoreCase("SI_ANCESTOR")) {
            Object v = model.value(o, name);
            return v == null ? Collections.emptyList() : Collections.singletonList(v);
        }
        List<Object> chain = new ArrayList<>();
        Object self = model.value(o, "SI_ID");
        for (Object x = o; x != null; ) {
            Object v = model.value(x, "SI_PARENTID");
            if (!(v instanceof Number) || ((Number) v).intValue() <= 0 || v.equals(self) || chain.contains(v))
                break;
            chain.add(v);
            x = model.byId(((Number) v).intValue());
        }
        return chain;
    }

    private Predicate<Object> function(String name)
    {
        String f = name.toUpperCase(Locale.ROOT);
        if (!FUNCTIONS.contains(f))
            throw error("unknown function " + name);
        if (f.equals("SELECTUSINGPROPERTY")) {
            long k = number();
            need(",");
            String in = ident();
            need(",");
            String prop = ident();
            need(")");
            Object src = model.byId((int) k);
            Set<Integer> ids = src == null ? Collections.emptySet() : set(model.ids(src, in));
            return test(prop, false, v -> v instanceof Number && ids.contains(((Number) v).intValue()));
        }
        boolean groups = relation(dq());
        if (f.equals("ORPHANS")) {
            need(")");
            return o -> parents(groups, o).length == 0;
        }
        need(",");
        QueryEngine sub = new QueryEngine(model, dq());
        Predicate<Object> inner = sub.cond();
        sub.end();
        need(")");
        Set<Integer> starts = new HashSet<>();
        Deque<Object> todo = new ArrayDeque<>();
        for (String t : TABLES)
            for (Object o : model.table(t))
                if (inner.test(o)) {
                    starts.add(id(o));
                    todo.add(o);
                }
        if (f.equals("CHILDREN"))
            return o -> Arrays.stream(parents(groups, o)).anyMatch(starts::contains);
        Set<Integer> reached = new HashSet<>();
        while (!todo.isEmpty())
            for (int id : parents(groups, todo.poll()))
                if (reached.add(id) && model.byId(id) != null)
                    todo.add(model.byId(id));
        reached.removeAll(starts);
        return o -> reached.contains(id(o));
    }

    /** Parses SI_NAME='rel'; true for UserGroup-User, false for Category-Document. */
    private boolean relation(String arg)
    {
        QueryEngine sub = new QueryEngine(model, arg);
        if (!sub.ident().equalsIgnoreCase("SI_NAME"))
            throw sub.error("SI_NAME expected");
        sub.need("=");
        String rel = sub.string();
        sub.end();
        if (rel.equalsIgnoreCase("UserGroup-User"))
            return true;
        if (rel.equalsIgnoreCase("Category-Document"))
            return false;
        // Any relation name other than these two throws here, though the real server defines more
        // relations.
        throw sub.error("unknown relation " + rel);
    }

    /** Child-to-parent edges: a member's SI_USERGROUPS, a document's categories. */
    private int[] parents(boolean groups, Object o)
    {
        if (groups)
            return model.ids(o, "SI_USERGROUPS");
        int[] a = model.ids(o, "SI_CORPORATE_CATEGORIES"), b = model.ids(o, "SI_PERSONAL_CATEGORIES");
        int[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private Integer id(Object o)
    {
        Object v = model.value(o, "SI_ID");
        return v instanceof Number ? ((Number) v).intValue() : null;
    }

    private static Set<Integer> set(int[] ids)
    {
        return Arrays.stream(ids).boxed().collect(Collectors.toSet());
    }

    private static double dbl(Object v)
    {
        return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).doubleValue();
    }

    /** Sort order: missing first, numbers (booleans 0/1) numerically, dates by time, else text ignoring case. */
    private static int sort(Object a, Object b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if ((a instanceof Number || a instanceof Boolean) && (b instanceof Number || b instanceof Boolean))
            return Double.compare(dbl(a), dbl(b));
        if (a instanceof Date && b instanceof Date)
            return ((Date) a).compareTo((Date) b);
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    // ---- tokens

    private void tokenize()
    {
        int n = text.length();
        for (int i = 0; i < n; ) {
            char c = text.charAt(i);
            int s = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder b = new StringBuilder();
                for (i++; ; i++) {
                    if (i >= n)
                        throw error(s, "unterminated string");
                    if (text.charAt(i) != '\'')
                        b.append(text.charAt(i));
                    else if (i + 1 < n && text.charAt(i + 1) == '\'')
                        b.append(text.charAt(i++));
                    else
                        break;
                }
                i++;
                toks.add(new Tok('s', b.toString(), s));
            } else if (c == '"') {
                i = text.indexOf('"', i + 1) + 1;
                if (i == 0)
                    throw error(s, "unterminated string");
                toks.add(new Tok('d', text.substring(s + 1, i - 1), s));
            } else if (digit(c) || c == '-' && i + 1 < n && digit(text.charAt(i + 1))) {
                for (i++; i < n && digit(text.charAt(i)); i++);
                toks.add(new Tok('n', text.substring(s, i), s));
            } else if (letter(c)) {
                while (i < n && (letter(text.charAt(i)) || digit(text.charAt(i)) || text.charAt(i) == '.'))
                    i++;
                toks.add(new Tok('i', text.substring(s, i), s));
            } else {
                String two = i + 1 < n ? text.substring(i, i + 2) : "";
                String one = "(),*".indexOf(c) >= 0 || OPS.contains(String.valueOf(c)) ? String.valueOf(c) : null;
                String op = OPS.contains(two) ? two : one;
                if (op == null)
                    throw error(s, "unexpected character '" + c + "'");
                i += op.length();
                toks.add(new Tok('p', op, s));
            }
        }
    }

    private static boolean letter(char c)
    {
        return c == '_' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
    }

    private static boolean digit(char c)
    {
        return c >= '0' && c <= '9';
    }

    private Tok next(char kind, String what)
    {
        if (p >= toks.size() || toks.get(p).kind != kind)
            throw error(what + " expected");
        return toks.get(p++);
    }

    private boolean kw(String k)
    {
        if (p < toks.size() && toks.get(p).kind == 'i' && toks.get(p).text.equalsIgnoreCase(k)) {
            p++;
            return true;
        }
        return false;
    }

    private void keyword(String k)
    {
        if (!kw(k))
            throw error(k + " expected");
    }

    private boolean punct(String s)
    {
        if (p < toks.size() && toks.get(p).kind == 'p' && toks.get(p).text.equals(s)) {
            p++;
            return true;
        }
        return false;
    }

    private void need(String s)
    {
        if (!punct(s))
            throw error("'" + s + "' expected");
    }

    private String ident()
    {
        if (p < toks.size() && KEYWORDS.contains(toks.get(p).text.toUpperCase(Locale.ROOT)))
            throw error("name expected");
        return next('i', "name").text;
    }

    private long number()
    {
        String s = next('n', "number").text;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw error("bad number " + s);
        }
    }

    private String string()
    {
        return next('s', "string").text;
    }

    private String dq()
    {
        return next('d', "double-quoted argument").text;
    }

    private Lit literal()
    {
        if (p < toks.size() && toks.get(p).kind == 's') {
            String s = string();
            return new Lit(s, s.matches("-?\\d{1,18}") ? Long.valueOf(s) : null);
        }
        String s = p < toks.size() ? toks.get(p).text : null;
        return new Lit(s, number());
    }

    private String table()
    {
        String t = ident().toUpperCase(Locale.ROOT);
        t = t.equals("CI_SYSTEMOBJS") ? "CI_SYSTEMOBJECTS" : t;
        if (!TABLES.contains(t))
            throw error(toks.get(p - 1).pos, "unknown table " + t);
        return t;
    }

    private void end()
    {
        if (p < toks.size())
            throw error("unexpected '" + toks.get(p).text + "'");
    }

    private IllegalArgumentException error(String msg)
    {
        return error(p < toks.size() ? toks.get(p).pos : text.length(), msg);
    }

    private IllegalArgumentException error(int at, String msg)
    {
        return new IllegalArgumentException("Query error at " + at + ": " + msg + " in [" + text + "]");
    }
}
