// Stand-in for the loader's (NeoForge) data generators in the stand-in host: the load-condition helpers, none of which are used.
package net.neoforged.neoforge.common.conditions;

public interface IConditionBuilder {
}
