// Stand-in for the host client's EventBus: only what this plug-in calls.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class EventBus
{
	private record Subscriber(Object owner, Method method, Class<?> eventType)
	{
	}

	// In registration order; safe to change while an event is being posted.
	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public synchronized void register(Object owner)
	{
		if (subscribers.stream().anyMatch(s -> s.owner() == owner))
		{
			return;
		}
		Set<String> seen = new HashSet<>();
		for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1)
				{
					continue;
				}
				// A non-private method overridden lower down is already subscribed (calls dispatch to the override).
				String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
				if (!Modifier.isPrivate(method.getModifiers()) && !seen.add(signature))
				{
					continue;
				}
				method.setAccessible(true);
				// Kept in registration order; Subscribe priority, which RuneLite sorts by, is not
				// read.
				subscribers.add(new Subscriber(owner, method, method.getParameterTypes()[0]));
			}
		}
	}

	public synchronized void unregister(Object owner)
	{
		subscribers.removeIf(s -> s.owner() == owner);
	}

	public void post(Object event)
	{
		for (Subscriber s : subscribers)
		{
			// Delivers to handlers of any supertype of the event; RuneLite matches the exact event
			// class.
			if (!s.eventType().isAssignableFrom(event.getClass()))
			{
				continue;
			}
			try
			{
				s.method().invoke(s.owner(), event);
			}
			catch (InvocationTargetException e)
			{
				System.out.println("EventBus: " + s.method() + " threw " + e.getCause());
			}
			catch (IllegalAccessException e)
			{
				System.out.println("EventBus: cannot call " + s.method() + ": " + e);
			}
		}
	}
}
