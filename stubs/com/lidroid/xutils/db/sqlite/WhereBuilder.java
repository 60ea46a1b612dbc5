// Stand-in for xUtils 2's WhereBuilder (not served by any registry reached here): one condition
// whose value is bound as an argument.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String sql;
	private final String[] args;

	private WhereBuilder(String columnName, String op, Object value) {
		sql = columnName + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	public String getSql() {
		return sql;
	}

	public String[] getArgs() {
		return args;
	}
}
