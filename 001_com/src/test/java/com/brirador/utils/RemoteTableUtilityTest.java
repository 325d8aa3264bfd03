package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteTableUtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Skips reading ./dbProperties.txt and the database connection; the export writes to the folder given. */
    static class NoDatabase extends RemoteTableUtility {
        NoDatabase(String dir) {
            super(dir);
        }
        @Override
        public void loadPropertiesFile() {
        }
        @Override
        public void connectDB() {
        }
    }

    @Test
    public void writesTheExportFileIntoTheDestinationFolder() throws Exception {
        File dest = new File(tmp.getRoot(), "out");
        NoDatabase export = new NoDatabase(dest.getPath());
        export.printTable(); // header line first; the query then fails without a connection
        export.close();
        File[] files = dest.listFiles();
        assertEquals(1, files.length);
        assertEquals(true, files[0].getName().matches("DestinationExp\\d{4}-\\d{2}-\\d{2}\\d+\\.csv"));
        assertEquals("DESTINATIONNAME,COMPID,SUBID", Files.readAllLines(files[0].toPath()).get(0));
    }
}
