/*
 * Stand-in for mailotto's @OnMailReceived (not served): marks a one-argument method that receives
 * the mails of its object's class.
 */
package me.drakeet.mailotto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMailReceived {
}
