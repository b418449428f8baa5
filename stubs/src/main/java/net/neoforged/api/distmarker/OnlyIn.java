package net.neoforged.api.distmarker;

import java.lang.annotation.*;

/** Stand-in for the loader's side marker (informational here: one process holds both sides). */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface OnlyIn {
    Dist value();
}
