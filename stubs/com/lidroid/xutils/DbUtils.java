// Stand-in for xUtils 2's DbUtils (not served by any registry reached here): maps entities with
// @Table/@Column (and a field named id as INTEGER PRIMARY KEY AUTOINCREMENT) onto android.database.sqlite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();
	private boolean allowTransaction = false;
	private boolean debug = false;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath("xUtils.db").getPath();
		DbUtils dao = instances.get(path);
		if (dao == null) {
			dao = new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
			instances.put(path, dao);
		}
		return dao;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		String sql = selector.toSql(tableOf(type));
		debugSql(sql);
		List<T> result = new ArrayList<T>();
		try {
			Cursor cursor = database.rawQuery(sql, selector.getArgs());
			try {
				Map<String, Field> fields = columnsOf(type);
				while (cursor.moveToNext()) {
					Object entity = type.getDeclaredConstructor().newInstance();
					for (Map.Entry<String, Field> e : fields.entrySet()) {
						int index = cursor.getColumnIndex(e.getKey());
						Field field = e.getValue();
						// Only int and Integer fields are read back as numbers and every other
						// field gets the column's string, where xUtils 2 converts by the field's
						// Java type.
						if (field.getType() == int.class || field.getType() == Integer.class) {
							field.set(entity, cursor.getInt(index));
						} else {
							field.set(entity, cursor.getString(index));
						}
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return result;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector.limit(1));
		return all.isEmpty() ? null : all.get(0);
	}

	/** Inserts the entity and sets its id to the new row's id. */
	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		String table = tableOf(type);
		try {
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Map.Entry<String, Field> e : columnsOf(type).entrySet()) {
				if (e.getKey().equals("id")) {
					idField = e.getValue();
				} else {
					Object value = e.getValue().get(entity);
					values.put(e.getKey(), value == null ? null : String.valueOf(value));
				}
			}
			debugSql("INSERT INTO " + table + " " + values);
			beginTransaction();
			try {
				long id = database.insertOrThrow(table, null, values);
				// The new row id is written back on every save here, while in xUtils 2 a plain
				// save leaves it alone and saveBindingId sets it.
				if (idField != null) {
					idField.set(entity, (int) id);
				}
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		String table = tableOf(entityType);
		debugSql("DELETE FROM " + table + " WHERE " + whereBuilder.getSql());
		try {
			beginTransaction();
			try {
				database.delete(table, whereBuilder.getSql(), whereBuilder.getArgs());
				setTransactionSuccessful();
			} finally {
				endTransaction();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** The entity's table name, creating the table the first time it is needed. */
	private synchronized String tableOf(Class<?> type) throws DbException {
		Table table = type.getAnnotation(Table.class);
		if (table == null) {
			throw new DbException(new IllegalArgumentException(type + " has no @Table"));
		}
		if (checkedTables.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + table.name() + " (");
			String sep = "";
			for (Map.Entry<String, Field> e : columnsOf(type).entrySet()) {
				sql.append(sep).append(e.getKey());
				// Each column but id is declared TEXT here, and save stores every value as its
				// string; xUtils 2 picks the column type from the field's type.
				sql.append(e.getKey().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT");
				sep = ", ";
			}
			sql.append(")");
			try {
				Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
						new String[] { table.name() });
				boolean exists = cursor.moveToFirst();
				cursor.close();
				if (!exists) {
					debugSql(sql.toString());
					database.execSQL(sql.toString());
					if (table.execAfterTableCreated().length() > 0) {
						database.execSQL(table.execAfterTableCreated());
					}
				}
			} catch (SQLException e) {
				checkedTables.remove(type);
				throw new DbException(e);
			}
		}
		return table.name();
	}

	/** Column name to field: the field named id, then each @Column field, superclasses included. */
	private static Map<String, Field> columnsOf(Class<?> type) {
		Map<String, Field> columns = new LinkedHashMap<String, Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				// Only the field named id becomes the key here; xUtils 2 also takes an @Id field
				// or one named _id.
				if (field.getName().equals("id")) {
					field.setAccessible(true);
					columns.put("id", field);
				} else if (column != null) {
					field.setAccessible(true);
					columns.put(column.column(), field);
				}
			}
		}
		return columns;
	}

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void debugSql(String sql) {
		if (debug) {
			LogUtils.d(sql);
		}
	}
}
