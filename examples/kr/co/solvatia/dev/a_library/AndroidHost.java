/*
 * Simulates the Android service lifecycle for the PFG SDK under Robolectric, where service starts
 * and stops are only recorded. The constructor creates CommService and registers its binder so
 * every bind gets it. run() drains the recorded starts, the recorded stops and any self-stopped
 * services, creating or destroying instances in the running map, and then idles the main looper.
 * It repeats while a pass changed something. await() repeats run() until a condition holds or 10
 * seconds pass, which lets background answers arrive between passes.
 */
package kr.co.solvatia.dev.a_library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Plays Android's part for the PFG SDK under Robolectric, where startService and bindService only
 * record: every bind gets CommService's binder and is no start, each recorded start creates its
 * service (once) and hands it the intent, each recorded or self stop destroys it, and the main
 * looper runs.
 */
public final class AndroidHost {
	private final Application app;
	/**
	 * Live services keyed by class name; a service is created on its first start and removed when
	 * it is destroyed.
	 */
	private final Map<String, Service> running = new HashMap<>();
	/**
	 * Start ids per class name, counting 1, 2, 3 from each creation, since destroy drops the
	 * count.
	 */
	private final Map<String, Integer> startIds = new HashMap<>();
	public final CommService commService;

	public AndroidHost(Application app) {
		this.app = app;
		commService = Robolectric.buildService(CommService.class).create().get();
		running.put(CommService.class.getName(), commService);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CommService.class),
				commService.onBind(new Intent(ICommService.class.getName())));
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		return (T) running.get(type.getName());
	}

	/** The windows on screen, overlays included. */
	public List<View> windows() {
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
		return windowManager.getViews();
	}

	/** Delivers what was recorded and runs the main looper, until nothing more is recorded. */
	public void run() {
		boolean more = true;
		while (more) {
			more = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				// Intents with the ICommService action are binds, which the constructor already
				// answers, so they start nothing.
				if (ICommService.class.getName().equals(intent.getAction())) continue; // a bind
				String name = intent.getComponent().getClassName();
				Service service = running.get(name);
				if (service == null) {
					service = create(name, intent);
				}
				int id = startIds.merge(name, 1, Integer::sum);
				service.onStartCommand(intent, 0, id);
				more = true;
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				more |= destroy(intent.getComponent().getClassName());
			}
			// Iterates over a copy because destroy removes entries from running.
			for (Map.Entry<String, Service> e : new HashMap<>(running).entrySet()) {
				if (shadowOf(e.getValue()).isStoppedBySelf()) {
					more |= destroy(e.getKey());
				}
			}
			// A pass that started or destroyed something is followed by another, which picks up
			// what this idle recorded; a pass with no such work ends the loop.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs until the condition holds (background requests answer meanwhile), at most 10 s. */
	public boolean await(BooleanSupplier condition) {
		// The deadline is wall-clock time. Each round sleeps 20 ms so background threads can
		// answer, and an interrupt ends the wait with false.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			run();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Service create(String name, Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
			Service service = Robolectric.buildService(type, intent).create().get();
			running.put(name, service);
			return service;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean destroy(String name) {
		Service service = running.remove(name);
		startIds.remove(name);
		if (service == null) return false;
		service.onDestroy();
		return true;
	}
}
