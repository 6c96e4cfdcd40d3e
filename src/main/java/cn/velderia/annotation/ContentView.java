/*
 * Marks a class with one int given through value(); RUNTIME retention keeps it readable by
 * reflection while the app runs.
 */
package cn.velderia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 布局文件注解声明 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
