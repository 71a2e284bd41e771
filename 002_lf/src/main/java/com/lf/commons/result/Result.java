package com.lf.commons.result;

/** The result a session view hands on once it exists (the database behind it). */
public interface Result {
}
