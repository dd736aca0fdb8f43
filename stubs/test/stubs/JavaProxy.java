package stubs;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.Script;

/**
 * Stand-in for Unity's AndroidJavaProxy, a C# object that implements a Java interface: of(name) gives an object of
 * that interface that prints each call ("AndroidJavaProxy interface method [arguments]") and keeps it.
 */
public class JavaProxy implements InvocationHandler {
	private final Class<?> type;
	/** Each call: the method's name, then its arguments. */
	public final List<Object[]> calls = new CopyOnWriteArrayList<>();

	private JavaProxy(Class<?> type) {
		this.type = type;
	}

	public static Object of(String type) throws ClassNotFoundException {
		Class<?> c = Class.forName(type);
		return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, new JavaProxy(c));
	}

	public static List<Object[]> calls(Object proxy) {
		return ((JavaProxy) Proxy.getInvocationHandler(proxy)).calls;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals")) return proxy == args[0];
			if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
			return "AndroidJavaProxy " + type.getName();
		}
		Object[] call = new Object[(args == null ? 0 : args.length) + 1];
		call[0] = method.getName();
		List<String> shown = new ArrayList<>();
		for (int i = 1; i < call.length; i++) {
			call[i] = args[i - 1];
			shown.add(Script.show(args[i - 1]));
		}
		calls.add(call);
		System.out.println("AndroidJavaProxy " + type.getSimpleName() + " " + method.getName() + " " + shown);
		Class<?> returns = method.getReturnType();
		return returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : null;
	}
}
