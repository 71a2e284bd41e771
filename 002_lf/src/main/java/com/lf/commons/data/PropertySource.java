package com.lf.commons.data;

import java.util.Properties;

/** Something that offers its data as properties. */
public interface PropertySource {

    Properties getProperties();
}
