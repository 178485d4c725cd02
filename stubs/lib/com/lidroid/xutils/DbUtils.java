// Stand-in for xUtils 2 DbUtils: stores entities in SQLite, one table per class, columns from the class's declared fields; field "id" is the primary key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(DaoConfig config) {
		SQLiteDatabase db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		// Only records the new version; xUtils, with no upgrade listener, drops every table when a
		// nonzero stored version differs.
		if (db.getVersion() != config.dbVersion) db.setVersion(config.dbVersion);
		return new DbUtils(db);
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(entityType) + " (");
		List<Field> fields = fields(entityType);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			String type = isInteger(f) ? "INTEGER" : f.getType() == float.class || f.getType() == Float.class
					|| f.getType() == double.class || f.getType() == Double.class ? "REAL" : "TEXT";
			sql.append(i > 0 ? ", " : "").append('"').append(f.getName()).append("\" ").append(type);
			if (isId(f)) sql.append(isInteger(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		}
		exec(sql.append(')').toString());
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		// Creating the table first makes a class that was never saved give an empty list, where
		// xUtils returns null.
		createTableIfNotExist(entityType);
		List<T> list = new ArrayList<T>();
		try (Cursor c = db.query(table(entityType), null, null, null, null, null, "rowid")) {
			Constructor<T> ctor = entityType.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields(entityType)) {
					int col = c.getColumnIndex(f.getName());
					if (col < 0 || c.isNull(col)) continue;
					Class<?> t = f.getType();
					Object v = t == int.class || t == Integer.class ? (Object) c.getInt(col)
							: t == long.class || t == Long.class ? (Object) c.getLong(col)
							: t == short.class || t == Short.class ? (Object) c.getShort(col)
							: t == boolean.class || t == Boolean.class ? (Object) (c.getInt(col) != 0)
							: t == float.class || t == Float.class ? (Object) c.getFloat(col)
							: t == double.class || t == Double.class ? (Object) c.getDouble(col) : c.getString(col);
					f.set(entity, v);
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		try {
			ContentValues values = new ContentValues();
			Field autoId = null;
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (isId(f) && isInteger(f) && (v == null || v instanceof Number && ((Number) v).longValue() == 0)) {
					autoId = f;
				} else if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			long rowId = db.insertOrThrow(table(entity.getClass()), null, values);
			// Writes the new row id back into the entity, which xUtils does in saveBindingId, not
			// in save.
			if (autoId != null) {
				if (autoId.getType() == long.class || autoId.getType() == Long.class) autoId.set(entity, rowId);
				else autoId.set(entity, (int) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		createTableIfNotExist(entityType);
		try {
			db.delete(table(entityType), "\"id\" = ?", new String[] { String.valueOf(idValue) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> entityType) {
		// Uses the simple class name, where xUtils uses the full name with dots turned to
		// underscores unless @Table names it.
		return '"' + entityType.getSimpleName() + '"';
	}

	private static List<Field> fields(Class<?> entityType) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : entityType.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id");
	}

	private static boolean isInteger(Field f) {
		Class<?> t = f.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class;
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
