package com.jalmetix.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**marks a class, for example "editable" for the editor*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Tag {
    /**
     * Kept at runtime so that it can be read by reflection.
     */
    String value();
}
