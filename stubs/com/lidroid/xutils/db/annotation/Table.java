// Stand-in for xUtils 2's @Table (not served by any registry reached here): names an entity's table.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();

	/** SQL run once right after the table is created; empty for none. */
	String execAfterTableCreated() default "";
}
