package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.docking.session.TabbedSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The start path as main runs it, up to the licence gate, then on from PostStartupTask: the first start. */
class StartPathTest {

    @Test
    void firstStartCreatesTheEmbeddedDatabaseAndShowsItsSessionTabs() throws Exception {
        TabbedSession session = BehindTheGate.session();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < session.getTabCount(); i++) {
            titles.add(session.getTitleAt(i));
        }
        assertEquals(List.of("My Batteries", "Battery Types", "Locations", "Organizations", "Measurements"), titles);
        assertInstanceOf(JavaDBEmbeddedConnector.class, session.getConnection());
        assertTrue(session.getConnection().isConnected() && session.isShowing());
    }
}
