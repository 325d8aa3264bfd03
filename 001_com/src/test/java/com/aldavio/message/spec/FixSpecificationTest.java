/*
 * Checks the three outputs of FixSpecification against the specification they were made from.
 * Those outputs are an XML file read back through XmlFixDataFactory, a StaticFixDataFactory source
 * compiled and loaded at run time, and a Fix interface of tag constants. assertSameSpecification
 * compares version, field and message keys, the ordered header and trailer fields, and the XML of
 * every message type. It also requires null for a type not in the specification.
 */
package com.aldavio.message.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FixSpecificationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final StaticFixDataFactory spec = new StaticFixDataFactory();

    @Test
    public void theXmlSpecificationReadsBackAsTheSameSpecification() throws Exception {
        File xml = tmp.newFile("fix42.xml");
        new FixSpecification(spec).constructXmlFile(xml);

        AbstractFixDataFactory read;
        try (InputStream in = new FileInputStream(xml)) {
            read = new XmlFixDataFactory(in);
        }
        assertSameSpecification(read);
    }

    @Test
    public void theGeneratedFactoryClassCompilesAndBuildsTheSameSpecification() throws Exception {
        // javac with -d writes classes by their declared package, so the source only needs the
        // matching folder names to be found as written.
        File src = new File(tmp.newFolder("src", "com", "aldavio", "message", "spec"), "StaticFixDataFactory.java");
        File out = tmp.newFolder("out");
        new FixSpecification(spec).createStaticFixDataFactoryClass(src);

        // The folder or jar that holds AbstractFixDataFactory is the compile classpath, so the
        // generated class compiles against the same tree the test runs on.
        String treeClasses = new File(AbstractFixDataFactory.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // With null streams the compiler uses standard input, output and error, and a return code
        // of 0 means it compiled.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", treeClasses, "-d", out.getPath(), src.getPath());
        assertEquals(0, rc);

        final String name = StaticFixDataFactory.class.getName();
        // Child-first only for names starting with the generated class name, nested classes
        // included, because the parent already has the test-tree StaticFixDataFactory. All other
        // classes go to the parent, so the cast to AbstractFixDataFactory below meets the very
        // same class.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {out.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                if (className.startsWith(name)) { // the generated class first
                    // Takes the same per-name lock that ClassLoader.loadClass uses, so two threads
                    // cannot define the class twice.
                    synchronized (getClassLoadingLock(className)) {
                        Class<?> c = findLoadedClass(className);
                        return c != null ? c : findClass(className);
                    }
                }
                return super.loadClass(className, resolve);
            }
        }) {
            Class<?> generated = loader.loadClass(name);
            // Proves the instance comes from the compiled output and not from the test classpath.
            assertTrue(generated != StaticFixDataFactory.class);
            assertSameSpecification((AbstractFixDataFactory) generated.getConstructor().newInstance());
        }
    }

    @Test
    public void theFixClassHasOneTagConstantPerField() throws Exception {
        File fix = tmp.newFile("Fix.java");
        new FixSpecification(spec).createFixClass(fix);

        String text = new String(Files.readAllBytes(fix.toPath()), "UTF-8");
        assertTrue(text.contains("public interface Fix {"));
        assertTrue(text.contains("  public static final int MsgType = 35;"));
        assertTrue(text.contains("  public static final int NoOrders = 73;"));
        // Splitting on the declaration text gives one more piece than there are declarations; 628
        // equals the field count of the specification.
        assertEquals(628, text.split("public static final int ").length - 1);
    }

    private void assertSameSpecification(AbstractFixDataFactory other) {
        assertEquals("4", other.getMajorVersion());
        assertEquals("2", other.getMinorVersion());
        assertEquals(spec.getAllFields().keySet(), other.getAllFields().keySet());
        assertEquals(spec.getAllMessages().keySet(), other.getAllMessages().keySet());
        // toString compares the fields together with their order.
        assertEquals(spec.getHeader().getAllMessageFields().toString(), other.getHeader().getAllMessageFields().toString());
        assertEquals(spec.getTrailer().getAllMessageFields().toString(), other.getTrailer().getAllMessageFields().toString());
        for (String type : spec.getAllMessages().keySet()) {
            assertEquals(type, xmlOf(spec.getMessage(type)), xmlOf(other.getMessage(type)));
        }
        // An unknown message type must give null rather than an exception.
        assertNull(other.getMessage("ZZ"));
    }

    private static String xmlOf(Message message) {
        return message.toMessageXml("");
    }
}
