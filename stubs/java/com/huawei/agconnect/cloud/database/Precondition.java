// Stand-in for the Cloud DB SDK (outside code, not served): the sets of condition types the query rules check against.
package com.huawei.agconnect.cloud.database;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

final class Precondition {
    /** A set of condition names. */
    static final class TypeSet {
        private final Collection<String> names;

        TypeSet(String... names) {
            this.names = new HashSet<>(Arrays.asList(names));
        }

        boolean contains(String conditionType) {
            return names.contains(conditionType);
        }
    }

    /** Entries a snapshot subscription passes over (it takes only EqualTo predicates beside them). */
    static final Collection<String> conditionTypes = new HashSet<>(Arrays.asList("And", "OrderBy"));

    /** Comparisons whose value is encrypted on an encrypted field. */
    static final TypeSet encryptableTypes = new TypeSet("EqualTo", "NotEqualTo", "GreaterThan", "GreaterThanOrEqualTo",
            "LessThan", "LessThanOrEqualTo");

    /** What a paginated query may hold. */
    static final TypeSet paginationTypes = new TypeSet("EqualTo", "OrderBy", "Limit", "LessThan", "LessThanOrEqualTo",
            "GreaterThan", "GreaterThanOrEqualTo", "And");

    /** Comparisons that must come before the sort in a paginated query. */
    static final TypeSet paginationBeforeOrderByTypes = new TypeSet("EqualTo", "LessThan", "LessThanOrEqualTo", "GreaterThan",
            "GreaterThanOrEqualTo");

    /** Predicates that can stand left of an AND or OR. */
    static final TypeSet relationLeftSideTypes = new TypeSet("EqualTo", "NotEqualTo", "GreaterThan", "GreaterThanOrEqualTo",
            "LessThan", "LessThanOrEqualTo", "In", "IsNull", "IsNotNull", "BeginsWith", "EndsWith", "Contains");

    private Precondition() {
    }
}
