package t3.utils.mapping.rules;

import t3.utils.mapping.MappingSource;

/**
 * Makes the rules a mapping is checked against.
 */
public interface MappingRulesResolver {

    MappingRules get(MappingSource source);
}
