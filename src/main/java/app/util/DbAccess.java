/*
 * Each public call first runs prepare, which reflects a class into a TableInfo once, issues CREATE
 * TABLE and any ALTER TABLE ADD COLUMN, and caches the result in tables. findAll, saveOrUpdate and
 * delete then move values between fields, Cursor columns and ContentValues using TableInfo's
 * fields and columns lists, which share indexes. create hands out one cached instance per database
 * name. DbExceptions raised inside pass through as they are; other exceptions are wrapped.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tools.dbattery.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small object store over SQLite. A class names its table with DbTable and its stored fields
 * with DbColumn; the int field marked PrimaryKey is the row id. The table is created on
 * first use, and columns missing from an older version's table are added. Supported field types:
 * int, long, boolean (0/1), Boolean (null stays null) and String. Every error comes out as a
 * DbException.
 */
public class DbAccess {

	private static final String TAG = "DbAccess";

	/**
	 * Keyed by database name: a later Config with the same name but another version gets the
	 * existing instance, and its version is not used.
	 */
	private static final HashMap<String, DbAccess> instances = new HashMap<String, DbAccess>();

	private final SQLiteOpenHelper helper;
	/**
	 * Filled by prepare, so the table DDL runs once per class for the life of this instance.
	 */
	private final HashMap<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private boolean debug;

	public static class Config {

		private final Context context;
		private String dbName = "app.db";
		private int dbVersion = 1;

		public Config(Context context) {
			// The helper lives in the static instances map, so it keeps the application context;
			// the passed context is used only when that is null.
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	/**
	 * One instance, and so one SQLiteOpenHelper, per database name.
	 */
	public static synchronized DbAccess create(Config config) {
		DbAccess access = instances.get(config.dbName);
		if (access == null) {
			access = new DbAccess(config);
			instances.put(config.dbName, access);
		}
		return access;
	}

	private DbAccess(Config config) {
		// A higher version here makes SQLiteOpenHelper call onUpgrade, but both hooks are empty:
		// all schema work happens in prepare.
		helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Tables are created on first use of their class.
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Tables are kept; missing columns are added on first use.
			}
		};
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Returns one new entity per row in ascending id order; the class needs a no-argument
	 * constructor of any visibility, and an empty table gives an empty list.
	 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			TableInfo table = prepare(entityType);
			List<T> result = new ArrayList<T>();
			// Columns are requested in TableInfo order, so cursor index i holds the column of
			// fields.get(i) and readField can go by position.
			String[] columns = table.columns.toArray(new String[table.columns.size()]);
			log("SELECT * FROM " + table.name);
			Cursor cursor = helper.getReadableDatabase().query(table.name, columns, null, null, null, null,
					table.idColumn);
			try {
				Constructor<T> constructor = entityType.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T entity = constructor.newInstance();
					for (int i = 0; i < table.fields.size(); i++) {
						readField(cursor, i, table.fields.get(i), entity);
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public long count(Class<?> entityType) throws DbException {
		try {
			TableInfo table = prepare(entityType);
			log("SELECT COUNT(*) FROM " + table.name);
			return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table.name);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * An id of 0 or less inserts a new row and writes the generated id back into the entity;
	 * any other id inserts or replaces the row with that id.
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		// Example: a new entity with id 0 is inserted, SQLite returns rowid 7 and the id field
		// becomes 7; saving it again replaces row 7 with the current field values.
		try {
			TableInfo table = prepare(entity.getClass());
			ContentValues values = new ContentValues();
			for (int i = 0; i < table.fields.size(); i++) {
				Field field = table.fields.get(i);
				// The id is left out so an insert lets AUTOINCREMENT assign it; the replace branch
				// adds it back.
				if (field != table.idField) {
					putField(values, table.columns.get(i), field, entity);
				}
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			int id = table.idField.getInt(entity);
			if (id <= 0) {
				log("INSERT INTO " + table.name + " " + values);
				// insertOrThrow throws on failure instead of returning -1, so the entity never
				// gets -1 as its id.
				table.idField.setInt(entity, (int) db.insertOrThrow(table.name, null, values));
			} else {
				values.put(table.idColumn, id);
				log("REPLACE INTO " + table.name + " " + values);
				// REPLACE removes any row with the same id and inserts this one, so a row deleted
				// in the meantime is created again under the same id.
				db.replaceOrThrow(table.name, null, values);
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			TableInfo table = prepare(entity.getClass());
			String id = String.valueOf(table.idField.get(entity));
			log("DELETE FROM " + table.name + " WHERE " + table.idColumn + "=" + id);
			// The id is bound as an argument; when no row has it, nothing is deleted and no error
			// is raised.
			helper.getWritableDatabase().delete(table.name, table.idColumn + "=?", new String[]{id});
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/**
	 * Reads the class's annotations once, then creates its table or adds missing columns.
	 */
	private synchronized TableInfo prepare(Class<?> entityType) throws DbException {
		// Only the first call for a class does the work below; later calls return the cached
		// TableInfo.
		TableInfo table = tables.get(entityType);
		if (table == null) {
			table = new TableInfo(entityType);
			SQLiteDatabase db = helper.getWritableDatabase();
			// IF NOT EXISTS leaves an older table as it was, which is why the column check
			// follows.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
			for (int i = 0; i < table.fields.size(); i++) {
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(table.columns.get(i)).append(' ').append(columnType(table, table.fields.get(i)));
			}
			sql.append(")");
			log(sql.toString());
			db.execSQL(sql.toString());

			Set<String> existing = new HashSet<String>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.name + ")", null);
			try {
				while (cursor.moveToNext()) {
					existing.add(cursor.getString(cursor.getColumnIndex("name")));
				}
			} finally {
				cursor.close();
			}
			for (int i = 0; i < table.fields.size(); i++) {
				// The primary key column is never added this way, since SQLite's ADD COLUMN cannot
				// add a PRIMARY KEY.
				if (!existing.contains(table.columns.get(i)) && table.fields.get(i) != table.idField) {
					String alter = "ALTER TABLE " + table.name + " ADD COLUMN " + table.columns.get(i) + " "
							+ columnType(table, table.fields.get(i));
					log(alter);
					db.execSQL(alter);
				}
			}
			// Cached only after all DDL succeeded, so a failed prepare is tried again on the next
			// call.
			tables.put(entityType, table);
		}
		return table;
	}

	private static String columnType(TableInfo table, Field field) {
		if (field == table.idField) {
			return "INTEGER PRIMARY KEY AUTOINCREMENT";
		}
		return field.getType() == String.class ? "TEXT" : "INTEGER";
	}

	private static void readField(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		// On SQL NULL a primitive field keeps the value its constructor gave it, while Boolean and
		// String fields become null.
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == int.class) {
			field.setInt(entity, cursor.getInt(index));
		} else if (type == long.class) {
			field.setLong(entity, cursor.getLong(index));
		} else if (type == boolean.class) {
			// Any nonzero integer reads as true, so 0 is false and 1 or -1 is true.
			field.setBoolean(entity, cursor.getInt(index) != 0);
		} else if (type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else {
			field.set(entity, cursor.getString(index));
		}
	}

	private static void putField(ContentValues values, String column, Field field, Object entity) throws IllegalAccessException {
		// field.get boxes primitives, so boolean and Boolean fields both reach the Boolean branch
		// and are stored as 1 or 0.
		Object value = field.get(entity);
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else {
			values.put(column, (String) value);
		}
	}

	/**
	 * Table name, stored fields and their columns of one class, in declaration order, and its
	 * primary key.
	 */
	private static class TableInfo {

		final String name;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
		Field idField;
		String idColumn;

		TableInfo(Class<?> entityType) throws DbException {
			DbTable dbTable = entityType.getAnnotation(DbTable.class);
			if (dbTable == null) {
				throw new DbException("no @DbTable on " + entityType.getName());
			}
			name = dbTable.name();
			// Only fields declared on this class itself are scanned; inherited fields are not
			// stored.
			for (Field field : entityType.getDeclaredFields()) {
				DbColumn column = field.getAnnotation(DbColumn.class);
				if (column == null) {
					continue;
				}
				Class<?> type = field.getType();
				if (type != int.class && type != long.class && type != boolean.class
						&& type != Boolean.class && type != String.class) {
					throw new DbException("unsupported column type " + type.getName() + " of " + field.getName());
				}
				field.setAccessible(true);
				// A PrimaryKey on a non-int field is ignored and that field is stored as a plain
				// column; with several int keys the last one scanned wins.
				if (field.getAnnotation(PrimaryKey.class) != null && type == int.class) {
					idField = field;
					idColumn = column.name();
				}
				fields.add(field);
				columns.add(column.name());
			}
			// A class with no int PrimaryKey is refused, since saveOrUpdate and delete rely on
			// idField.
			if (idField == null) {
				throw new DbException("no @PrimaryKey int column in " + entityType.getName());
			}
		}
	}
}
