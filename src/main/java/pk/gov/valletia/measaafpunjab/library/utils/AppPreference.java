/*
 * Wraps one private SharedPreferences file in a process-wide instance. setInstance must create
 * that instance with a Context before getInstance is used. Each put writes one key through a
 * single shared editor and commits at once. Each getter reads a key and returns the caller's
 * default when the key is missing.
 */
package pk.gov.valletia.measaafpunjab.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference
{
	private static AppPreference instance = null;
	private        SharedPreferences sharedPreferences;
	private        SharedPreferences.Editor editor;

	/**
	 * Each call replaces the shared instance. Because every put commits immediately, the old
	 * editor holds no unsaved changes.
	 */
	public static void setInstance(Context context)
	{
		instance = new AppPreference(context);
	}

	public static AppPreference getInstance()
	{
		// Both branches return the field, so the result is null until setInstance has run.
		if (instance != null)
		{
			return instance;
		}
		else
		{
			return instance;
		}
	}

	public AppPreference(Context context)
	{
		// The file name is fixed, so every instance reads and writes the same store.
		sharedPreferences = context.getSharedPreferences("agri_smart", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public void put(String key, String value)
	{
		editor.putString(key, value);
		// commit() writes synchronously on the calling thread. Its boolean result is ignored here
		// and in every other put.
		editor.commit();
	}

	public void put(String key, double value)
	{
		// The double is cast to long, which truncates toward zero: 3.9 is stored as 3 and -2.7 as
		// -2. Read it back with getLong.
		editor.putLong(key, (long) value);
		editor.commit();
	}

	public void put(String key, int value)
	{
		editor.putInt(key, value);
		editor.commit();
	}

	public void put(String key, long value)
	{
		editor.putLong(key, value);
		editor.commit();
	}

	public void put(String key, boolean value)
	{
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void put(String key, float value)
	{
		editor.putFloat(key, value);
		editor.commit();
	}

	public String getString(String key, String defaultValue)
	{
		return sharedPreferences.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue)
	{
		return sharedPreferences.getInt(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public long getLong(String key, long defaultValue)
	{
		return sharedPreferences.getLong(key, defaultValue);
	}

	public float getFloat(String key, float defaultValue)
	{
		return sharedPreferences.getFloat(key, defaultValue);
	}
}
