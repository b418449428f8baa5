package net.neoforged.fml.common;

import java.lang.annotation.*;

/** Stand-in for the loader's mod entry-point marker. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
