// Stand-in for the host client's ConfigManager: only what this plug-in calls.
package net.runelite.client.config;

import com.google.inject.Singleton;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Config values are keyed by the config method's name and read at each call.
@Singleton
public class ConfigManager
{
	private final Map<String, String> values = new ConcurrentHashMap<>();

	// A null value removes the key, so the method falls back to its default.
	public void setConfiguration(String key, String value)
	{
		if (value == null)
		{
			values.remove(key);
		}
		else
		{
			values.put(key, value);
		}
	}

	public String getConfiguration(String key)
	{
		return values.get(key);
	}

	public <T> T getConfig(Class<T> type)
	{
		InvocationHandler handler = (proxy, method, args) -> answer(type, proxy, method, args);
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{ type }, handler));
	}

	private Object answer(Class<?> type, Object proxy, Method method, Object[] args) throws Throwable
	{
		if (method.getDeclaringClass() == Object.class)
		{
			switch (method.getName())
			{
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return "Config " + type.getSimpleName();
			}
		}
		// Looked up by method name alone. RuneLite uses the config group and the @ConfigItem
		// keyName.
		String value = values.get(method.getName());
		if (value != null)
		{
			return convert(value, method.getReturnType());
		}
		if (method.isDefault())
		{
			// Works for non-public config interfaces too (InvocationHandler.invokeDefault does not).
			return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
				.findSpecial(type, method.getName(), MethodType.methodType(method.getReturnType(), method.getParameterTypes()), type)
				.bindTo(proxy)
				.invokeWithArguments(args == null ? new Object[0] : args);
		}
		return empty(method.getReturnType());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(String value, Class<?> type)
	{
		if (type == boolean.class || type == Boolean.class)
		{
			return Boolean.parseBoolean(value.trim());
		}
		if (type == int.class || type == Integer.class)
		{
			return Integer.parseInt(value.trim());
		}
		if (type == String.class)
		{
			return value;
		}
		if (type.isEnum())
		{
			return Enum.valueOf((Class<? extends Enum>) type, value.trim());
		}
		if (type == ConfigStorageBox.class)
		{
			return ConfigStorageBox.parse(value);
		}
		throw new IllegalArgumentException("ConfigManager: unsupported config type " + type.getName());
	}

	// Answer for a key never set and without a default: an empty box, false, 0 or null.
	private static Object empty(Class<?> type)
	{
		if (type == ConfigStorageBox.class)
		{
			return new ConfigStorageBox<>();
		}
		if (type.isPrimitive() && type != void.class)
		{
			// The zero value of that primitive type.
			return Array.get(Array.newInstance(type, 1), 0);
		}
		return null;
	}
}
