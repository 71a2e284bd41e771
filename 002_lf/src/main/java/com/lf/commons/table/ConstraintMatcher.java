package com.lf.commons.table;

/** Lets a column renderer decide whether a cell value satisfies a filter constraint. */
public interface ConstraintMatcher {

    boolean matches(Constraint constraint, Object value);
}
