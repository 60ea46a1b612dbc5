// Stand-in for xUtils 2's Selector (not served by any registry reached here): a SELECT on one
// entity's table with an optional condition, order, limit and offset.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy = "";
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY " + columnName + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String toSql(String tableName) {
		return "SELECT * FROM " + tableName + (where == null ? "" : " WHERE " + where.getSql()) + orderBy
				+ " LIMIT " + limit + " OFFSET " + offset;
	}

	public String[] getArgs() {
		return where == null ? new String[0] : where.getArgs();
	}
}
