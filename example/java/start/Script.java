package start;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs calls the way Unity's AndroidJavaObject / AndroidJavaClass make them, by reflection, one a line:
 * <pre>
 *   # a comment
 *   p = new com.example.Plugin "arg"        create an object by class name, keep it as $p
 *   $p init "GameObject" 3 true             call an instance method by name
 *   id = com.example.Util getId activity    call a static method; keep the return value as $id
 *   r = activity getContentResolver         call a method of the game activity
 *   wait 500                                let the main looper and background work run for 500 ms
 *   click some_view_id | click "Text"       tap a view of the front screen (or of the dialog showing)
 *   type some_view_id "text"                type into a text field of the front screen
 *   back                                    the back key
 *   screenshot target/screen.png            draw the front screen (and the dialog showing) into a PNG
 * </pre>
 * Arguments: "json string", 'raw string', @file (its text), 12 (int), 12L (long), 1.5 (float), 1.5d (double),
 * true/false, null, ["a","b"] (String[]), $name (a kept value), activity (UnityPlayer.currentActivity, for a
 * Context or Activity parameter); any other word is a string. Each return value is printed as "=> value";
 * between lines the main looper and the started intents are run (see Device); click and type let them run until
 * their view is in front, for up to 20 s.
 */
public class Script {
	public final Device device;
	private final Map<String, Object> values = new HashMap<>();

	public Script() {
		UnityPlayer.messages.clear();
		device = new Device();
	}

	public void run(List<String> lines) {
		for (String line : lines) {
			String text = line.trim();
			if (text.isEmpty() || text.startsWith("#")) continue;
			System.out.println("> " + text);
			try {
				Object value = line(text);
				if (value != NOTHING) System.out.println("=> " + show(value));
			} catch (Throwable e) {
				System.out.println("!! " + e);
			}
			device.settle(0);
		}
	}

	/** What reached Unity since the last call (or the start), each as "method message"; then forgets it. */
	public static List<String> sent() {
		List<String> lines = new ArrayList<>();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) lines.add(m[1] + " " + m[2]);
			UnityPlayer.messages.clear();
		}
		return lines;
	}

	/** The value that a void method, or a command, gives. */
	public static final Object NOTHING = new Object();

	/** Runs one line and gives its value; exceptions of the called code come out as they are. */
	public Object line(String text) throws Throwable {
		List<String> words = split(text);
		String keep = null;
		if (words.size() > 2 && words.get(1).equals("=")) {
			keep = words.get(0);
			words = words.subList(2, words.size());
		}
		Object value = command(words);
		if (keep != null) values.put(keep, value);
		return value;
	}

	private Object command(List<String> words) throws Throwable {
		String first = words.get(0);
		List<String> rest = words.subList(1, words.size());
		switch (first) {
			case "wait":
				device.settle(Long.parseLong(rest.get(0)));
				return NOTHING;
			case "click":
				device.click(text(rest.get(0)));
				return NOTHING;
			case "type":
				device.type(rest.get(0), text(rest.get(1)));
				return NOTHING;
			case "back":
				device.back();
				return NOTHING;
			case "screenshot":
				device.screenshot(rest.get(0));
				return NOTHING;
		}
		try {
			if (first.equals("new")) return call(Class.forName(rest.get(0)), null, "<init>", args(rest.subList(1, rest.size())));
			Object target = first.startsWith("$") || first.equals("activity") ? value(first) : null;
			Class<?> type = target != null ? target.getClass() : Class.forName(first);
			return call(type, target, rest.get(0), args(rest.subList(1, rest.size())));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private Object[] args(List<String> words) throws Exception {
		Object[] args = new Object[words.size()];
		for (int i = 0; i < args.length; i++) args[i] = value(words.get(i));
		return args;
	}

	/** A quoted word as its string, any other as it stands (the names of click). */
	private String text(String word) throws Exception {
		Object value = value(word);
		return value == null ? null : value.toString();
	}

	public Object value(String word) throws Exception {
		char c = word.charAt(0);
		if (c == '"') return new JSONTokener(word).nextValue();
		if (c == '\'') return word.substring(1, word.length() - 1);
		if (c == '@') return new String(Files.readAllBytes(Paths.get(word.substring(1))), StandardCharsets.UTF_8).trim();
		if (c == '$') {
			if (!values.containsKey(word.substring(1))) throw new IllegalArgumentException("no value " + word);
			return values.get(word.substring(1));
		}
		if (c == '[') {
			JSONArray array = new JSONArray(word);
			String[] strings = new String[array.length()];
			for (int i = 0; i < strings.length; i++) strings[i] = array.getString(i);
			return strings;
		}
		switch (word) {
			case "null": return null;
			case "true": return true;
			case "false": return false;
			case "activity": return UnityPlayer.currentActivity;
		}
		try {
			if (word.endsWith("L")) return Long.parseLong(word.substring(0, word.length() - 1));
			if (word.endsWith("d")) return Double.parseDouble(word.substring(0, word.length() - 1));
			if (word.matches("-?\\d+")) {
				long n = Long.parseLong(word);
				return n == (int) n ? (Object) (int) n : (Object) n;
			}
			if (word.matches("-?\\d*\\.\\d+f?")) return Float.parseFloat(word);
		} catch (NumberFormatException ignored) {
		}
		return word;
	}

	/** Calls the method (or, for "&lt;init&gt;", the constructor) whose parameters take the arguments. */
	public static Object call(Class<?> type, Object target, String name, Object[] args) throws Exception {
		List<Executable> candidates = new ArrayList<>();
		if (name.equals("<init>")) {
			candidates.addAll(Arrays.asList(type.getDeclaredConstructors()));
		} else {
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name) && (target != null || Modifier.isStatic(m.getModifiers()))) candidates.add(m);
				}
			}
			for (Method m : type.getMethods()) if (m.getName().equals(name)) candidates.add(m);
		}
		for (Executable e : candidates) {
			Object[] converted = convert(e.getParameterTypes(), args);
			if (converted == null) continue;
			e.setAccessible(true);
			if (e instanceof Constructor) return ((Constructor<?>) e).newInstance(converted);
			Method m = (Method) e;
			Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, converted);
			return m.getReturnType() == void.class ? NOTHING : result;
		}
		throw new NoSuchMethodException(type.getName() + "." + name + " taking " + args.length + " such arguments");
	}

	private static Object[] convert(Class<?>[] params, Object[] args) {
		if (params.length != args.length) return null;
		Object[] out = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Class<?> p = params[i];
			Object a = args[i];
			if (a == null) {
				if (p.isPrimitive()) return null;
			} else if (a instanceof Integer && (p == long.class || p == Long.class)) {
				a = (long) (Integer) a;
			} else if (a instanceof Integer && (p == float.class || p == Float.class)) {
				a = (float) (Integer) a;
			} else if (a instanceof Number && (p == double.class || p == Double.class)) {
				a = ((Number) a).doubleValue();
			} else if (!box(p).isInstance(a)) {
				return null;
			}
			out[i] = a;
		}
		return out;
	}

	private static Class<?> box(Class<?> p) {
		if (!p.isPrimitive()) return p;
		if (p == int.class) return Integer.class;
		if (p == long.class) return Long.class;
		if (p == float.class) return Float.class;
		if (p == double.class) return Double.class;
		if (p == boolean.class) return Boolean.class;
		if (p == short.class) return Short.class;
		if (p == byte.class) return Byte.class;
		return Character.class;
	}

	/** How a value is printed: arrays by their items, or by their size when long. */
	public static String show(Object value) {
		if (value == null || !value.getClass().isArray()) return String.valueOf(value);
		int length = java.lang.reflect.Array.getLength(value);
		String kind = value.getClass().getComponentType().getSimpleName();
		if (length > 16 && value.getClass().getComponentType().isPrimitive()) return kind + "[" + length + "]";
		List<String> items = new ArrayList<>();
		for (int i = 0; i < length; i++) items.add(show(java.lang.reflect.Array.get(value, i)));
		return items.toString();
	}

	/** Splits a line into words: quoted strings and [...] arrays stay whole. */
	static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		int i = 0, n = line.length();
		while (i < n) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			int start = i;
			if (c == '"' || c == '\'') {
				i++;
				while (i < n && line.charAt(i) != c) i += (c == '"' && line.charAt(i) == '\\') ? 2 : 1;
				i++;
			} else if (c == '[') {
				int depth = 0;
				char quote = 0;
				for (; i < n; i++) {
					char d = line.charAt(i);
					if (quote != 0) {
						if (d == '\\') i++;
						else if (d == quote) quote = 0;
					} else if (d == '"') {
						quote = d;
					} else if (d == '[') {
						depth++;
					} else if (d == ']' && --depth == 0) {
						i++;
						break;
					}
				}
			} else {
				while (i < n && !Character.isWhitespace(line.charAt(i))) i++;
			}
			words.add(line.substring(start, Math.min(i, n)));
		}
		return words;
	}
}
