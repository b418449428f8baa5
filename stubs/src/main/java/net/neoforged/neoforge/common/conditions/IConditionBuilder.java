// Stand-in for the loader's load-condition helpers (none are used).
package net.neoforged.neoforge.common.conditions;

public interface IConditionBuilder {
}
