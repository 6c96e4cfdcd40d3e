/*
 * Marks a field with one int given through value(); RUNTIME retention lets reflection read it
 * field by field at run time.
 */
package cn.velderia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 根据布局文件插件findViewById()方法注解声明 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();
}
