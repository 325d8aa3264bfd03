/*
 * Checks that, in a process marked as server by IS_SERVER, getUserMetricsSource returns one shared
 * instance that is also registered under "UserMetricsSource". Column changes and single or batch
 * updates all land in the one UserMetrics table that the source returns.
 */
package com.aldavio.user.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import com.aldavio.io.RegistrySource;
import com.brirador.utils.properties.PropertyFile;

public class UserMetricsSourceTest {

    /**
     * Builds a one-entry map of column name to value.
     */
    private static Map<String, Serializable> metrics(String column, Serializable value) {
        Map<String, Serializable> m = new HashMap<String, Serializable>();
        m.put(column, value);
        return m;
    }

    @Test
    public void aServerKeepsOneMetricsTableForUpdatesAndColumnChanges() {
        Properties p = new Properties();
        p.setProperty("IS_SERVER", "true");
        PropertyFile.getInstance().init(p);

        IUserMetricsSource source = UserMetricsSource.getUserMetricsSource();
        // A second call must return the same instance, not a new source.
        assertSame(source, UserMetricsSource.getUserMetricsSource());
        assertSame(source, RegistrySource.getRegistry().get("UserMetricsSource"));

        source.addColumns(Arrays.asList(new UserMetricsColumn("Orders", "Trading", Integer.class),
                new UserMetricsColumn("Logins", "Session", Integer.class)));
        // alice's Orders is set to 3 here and then overwritten with 4 by the batch.
        source.update("alice", metrics("Orders", 3));
        @SuppressWarnings("unchecked")
        Map<String, Serializable>[] batch = new Map[] {metrics("Orders", 4), metrics("Logins", 1)};
        // The batch pairs users and maps by index: alice gets Orders 4 and bob gets Logins 1.
        source.update(new String[] {"alice", "bob"}, batch);
        // A null map adds no row for carol.
        source.update("carol", null);

        UserMetrics table = source.getUserMetrics();
        assertEquals(4, table.getValue("alice", "Orders"));
        assertEquals(1, table.getValue("bob", "Logins"));
        assertNull(table.getRow("carol"));
        // Columns are grouped by the second constructor argument, so "Trading" holds only Orders.
        assertEquals("Orders", table.getColumns("Trading").get(0).getColumnName());

        // Removal matches on column name alone; the group and type given here are null.
        source.removeColumns(Arrays.asList(new UserMetricsColumn("Orders", null, null)));
        // The table fetched before the removal reflects it, so getUserMetrics returns the live
        // table and not a snapshot.
        assertEquals(1, table.getAllColumns().size());
        assertEquals("Logins", table.getAllColumns().get(0).getColumnName());
    }
}
