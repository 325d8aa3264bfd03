package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

public class JavaDeployerTest {

    @Test
    public void theWorkFolderLiesInsideTheTempFolder() throws Exception {
        Field f = JavaDeployer.class.getDeclaredField("tempDirPath");
        f.setAccessible(true);
        String path = (String) f.get(new JavaDeployer());
        File tmpdir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
        assertEquals(tmpdir, new File(path).getCanonicalFile().getParentFile());
    }
}
