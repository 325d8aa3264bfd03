/*
 * Follows a user filter from source file to served instance: the test writes Java source into the
 * basket folder under the filters directory, lets the manager compile and load it at startup, then
 * asks for it by row type and name. It also shows that instances are kept per thread and that
 * built-in column wrappers exist beside the filters.
 */
package com.aldavio.columnsfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.DynamicCompiler;
import com.brirador.utils.ICustomFilter;
import com.brirador.utils.properties.PropertyFile;

public class ColumnFilterManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A user filter for baskets, as a user drops it in the filters folder: keeps rows named "IBM". */
    private static final String FILTER_SOURCE = "package basket;\n"
            + "public class BasketfilterOpen implements com.brirador.utils.ICustomFilter {\n"
            + "    public boolean processCode(Object row) { return \"IBM\".equals(row); }\n"
            + "    public short getRowType() { return 1; }\n"
            + "    public String getFormula() { return \"row == IBM\"; }\n"
            + "}\n";

    @Test(timeout = 120000)
    public void userFiltersAreCompiledAndServedPerThreadBesideTheBuiltInColumns() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("Root", tmp.getRoot().getPath());
        // The filters directory comes from the property file, so Root must point into the
        // temporary folder before getFiltersDir is called.
        PropertyFile.getInstance().init(properties);
        File basketFilters = new File(PropertyFile.getInstance().getFiltersDir(), "basket");
        assertTrue(basketFilters.mkdirs());
        Files.write(new File(basketFilters, "BasketfilterOpen.java").toPath(), FILTER_SOURCE.getBytes("UTF-8"));
        // The compiler needs the location holding ICustomFilter on its class path, or the source's
        // implements clause would not resolve.
        DynamicCompiler.setClasspath(new URL[] {ICustomFilter.class.getProtectionDomain().getCodeSource().getLocation()});

        final IColumnFilterManager manager = ColumnFilterManagerSource.getColumnFilterManager();
        // Nothing is served before loading at startup, which shows that the filter comes from the
        // compiled file.
        assertNull(manager.getFilter((short) 1, "Open"));
        manager.loadColumnAndFiltersOnStartup();

        ICustomFilter filter = manager.getFilter((short) 1, "Open");
        assertNotNull(filter);
        assertTrue(filter.processCode("IBM"));
        assertFalse(filter.processCode("MSFT"));
        assertEquals("row == IBM", filter.getFormula());
        // Compiling leaves the class file beside its source.
        assertTrue(new File(basketFilters, "BasketfilterOpen.class").exists());
        assertSame(filter, manager.getFilter((short) 1, "Open"));
        final AtomicReference<ICustomFilter> other = new AtomicReference<ICustomFilter>();
        Thread thread = new Thread() {
            public void run() {
                other.set(manager.getFilter((short) 1, "Open"));
            }
        };
        thread.start();
        thread.join();
        // Another thread gets its own instance of the same filter.
        assertNotSame(filter, other.get());
        // Row type 2 has no filter named Open; the one found above belongs to row type 1, which
        // its getRowType also returns.
        assertNull(manager.getFilter((short) 2, "Open"));
        assertFalse(manager.getColumnWrapperMap((short) 1).isEmpty());
    }
}
