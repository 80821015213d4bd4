package com.adobe.fre;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for tests and examples: hands the runtime an activity, starts a part from its
 * initializer and calls its functions by name with plain values (String, Integer, Boolean,
 * String[] for an array). With print on, it prints each call's result and each new status event.
 */
public final class Host {
	public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	public final Activity activity = controller.get();
	public final FREContext context;
	public final Map<String, FREFunction> functions;
	public boolean print;
	private int printed;

	public Host(FREExtension extension) {
		FREContext.setActivity(activity);
		extension.initialize();
		context = extension.createContext("");
		functions = context.getFunctions();
	}

	/** Calls a function by name and gives its result's value (null for none). */
	public Object call(String name, Object... args) throws Exception {
		FREObject[] freArgs = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) freArgs[i] = toFRE(args[i]);
		FREObject result = functions.get(name).call(context, freArgs);
		Object value = result == null ? null : result.value;
		if (print) System.out.println(name + Arrays.deepToString(args) + " -> " + value);
		events();
		return value;
	}

	/** Runs what is due on the main looper, then gives every status event so far as "CODE level". */
	public List<String> events() {
		shadowOf(activity.getMainLooper()).idle();
		List<String> all = new ArrayList<String>();
		for (String[] e : context.getStatusEvents()) all.add(e[0] + " " + e[1]);
		for (; print && printed < all.size(); printed++) System.out.println("  event: " + all.get(printed));
		return all;
	}

	private static FREObject toFRE(Object v) throws Exception {
		if (v instanceof String) return FREObject.newObject((String) v);
		if (v instanceof Integer) return FREObject.newObject((Integer) v);
		if (v instanceof Boolean) return FREObject.newObject((Boolean) v);
		if (v instanceof String[]) {
			String[] items = (String[]) v;
			FREArray array = FREArray.newArray(items.length);
			for (int i = 0; i < items.length; i++) array.setObjectAt(i, FREObject.newObject(items[i]));
			return array;
		}
		return null;
	}
}
