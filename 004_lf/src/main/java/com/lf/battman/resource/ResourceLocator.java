package com.lf.battman.resource;

/** An empty class used to locate the application's resources (deploy properties, SQL, update scripts, images) */
public final class ResourceLocator {

} // class ResourceLocator
