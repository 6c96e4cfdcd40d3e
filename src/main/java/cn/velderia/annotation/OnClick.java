/*
 * Marks a method to run when any view whose id is listed is clicked. ViewInjectUtils reads it at
 * runtime and passes the clicked View.
 */
package cn.velderia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 点击事件注解声明：被注解的方法以 (View) 为参数，在这些id的控件被点击时调用 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
