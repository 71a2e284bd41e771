package com.lf.battman.help.eng_US;

/** A dummy class used to locate the JAR file */
public final class JarLocator {

} // class JarLocator
