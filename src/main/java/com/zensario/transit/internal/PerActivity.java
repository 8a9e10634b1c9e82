/*
 * Declares PerActivity, a Dagger scope annotation kept at runtime for reflection.
 */
package com.zensario.transit.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope @Retention(RetentionPolicy.RUNTIME) public @interface PerActivity {}
