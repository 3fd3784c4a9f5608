/*
 * Converts a flat JSON object string into a PersistableBundle, keeping string, int, long, double
 * and boolean fields; values of other types are skipped.
 */
package unnamed;

import android.os.Build;
import android.os.PersistableBundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class BundleJsonUtils
{

	public static PersistableBundle toBundle(final String json)
	{
		// Null gives null; an empty string gives an empty bundle without parsing.
		if (json == null) return null;
		if (json.isEmpty()) return new PersistableBundle();
		final PersistableBundle persistableBundle = new PersistableBundle();
		try
		{
			final JSONObject obj = new JSONObject(json);
			final Iterator<String> it = obj.keys();
			while (it.hasNext())
			{
				final String fieldName = it.next();
				final Object value = obj.get(fieldName);
				// JSONObject holds 1 as Integer and 2.5 as Double, so {"a":1,"b":2.5} goes through
				// putInt and putDouble.
				if (value == null || value instanceof String)
					persistableBundle.putString(fieldName, (String) value);
				else if (value instanceof Integer) persistableBundle.putInt(fieldName, (Integer) value);
				else if (value instanceof Double) persistableBundle.putDouble(fieldName, (Double) value);
				else if (value instanceof Long) persistableBundle.putLong(fieldName, (Long) value);
				else if (value instanceof Boolean)
				{
					final boolean bool = (Boolean) value;
					// PersistableBundle gained putBoolean in API 22; older devices store true as 1
					// and false as 0.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) persistableBundle.putBoolean(fieldName, bool);
					else persistableBundle.putInt(fieldName, bool ? 1 : 0);
				}
			}
		}
		catch (JSONException e)
		{e.printStackTrace();}
		return persistableBundle;
	}
}
