package com.lf.battman.help.ger_DE;

/** A dummy class used to locate the JAR file */
public final class JarLocator {

} // class JarLocator
