/*
 * Compiles and runs the Java source that GroupFormulaUtil.generateGroupFormula writes for a group
 * column. run wraps the generated statements in a class whose field vals holds the values and
 * whose two helpers turn an element into a double or a string. It compiles that class with the
 * system compiler into a new temp folder, loads it, fills vals and calls the formula. The numeric
 * tests check each statistic on small inputs, and the last test reads the generated text directly.
 */
package com.brirador.utils.customcolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The group formulas are Java source for a column's group value: each one is compiled here and
 * run over a list of values (MEDIAN once named an undefined "list").
 */
public class GroupFormulaUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int classes;

    /** Compiles the formula over "List&lt;Double&gt; vals" (elements "val") and runs it. */
    private Object run(String sumType, boolean abs, String refColumn, Double... values) throws Exception {
        // The generator pluralises the element name val to vals, which is why the wrapper field
        // has that name.
        String code = GroupFormulaUtil.generateGroupFormula("Double", "val", sumType, abs, refColumn);
        String name = "Formula" + classes++;
        // DEFAULT yields text and every other sum type a double, so the formula method's return
        // type must follow.
        String returnType = GroupFormulaUtil.DEFAULT.equals(sumType) ? "String" : "double";
        String src = "import java.util.*;\npublic class " + name + " implements java.util.concurrent.Callable<Object> {\n"
                + "  public List<Double> vals = new ArrayList<Double>();\n"
                + "  double getObjectDoubleValue(Double d) { return d; }\n"
                + "  String getObjectValue(Double d) { return String.valueOf(d); }\n"
                + "  " + returnType + " formula() {\n" + code + "  }\n"
                + "  public Object call() { return formula(); }\n}\n";
        File dir = tmp.newFolder();
        File file = new File(dir, name + ".java");
        Files.write(file.toPath(), src.getBytes(StandardCharsets.UTF_8));
        // The compiler needs a JDK and returns 0 on success; the source is the failure message, so
        // a bad formula can be read.
        assertEquals(src, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), file.getPath()));
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()})) {
            Object f = loader.loadClass(name).getDeclaredConstructor().newInstance();
            @SuppressWarnings("unchecked")
            List<Double> vals = (List<Double>) f.getClass().getDeclaredField("vals").get(f);
            vals.addAll(Arrays.asList(values));
            return ((java.util.concurrent.Callable<?>) f).call();
        }
    }

    @Test
    public void numericFormulasComputeTheirStatistic() throws Exception {
        // 1 - 2 + 5 gives 4; with abs true the magnitudes add, 1 + 2 + 5 = 8.
        assertEquals(4.0, run(GroupFormulaUtil.SUM, false, null, 1.0, -2.0, 5.0));
        assertEquals(8.0, run(GroupFormulaUtil.SUM, true, null, 1.0, -2.0, 5.0));
        assertEquals(3.0, run(GroupFormulaUtil.AVG, false, null, 2.0, 4.0));
        // Sorted, 1, 3, 5, 7 has the even-count median (3 + 5) / 2 = 4; with abs, -3, 1, 5 becomes
        // 1, 3, 5 with median 3.
        assertEquals(4.0, run(GroupFormulaUtil.MEDIAN, false, null, 7.0, 1.0, 5.0, 3.0));
        assertEquals(3.0, run(GroupFormulaUtil.MEDIAN, true, null, -3.0, 1.0, 5.0));
        // 2 and 5 both occur twice; the test expects 5.
        assertEquals(5.0, run(GroupFormulaUtil.MODE, false, null, 2.0, 5.0, 2.0, 5.0, 1.0));
        // Mean 3 with each value 1 away, so the standard deviation is 1.
        assertEquals(1.0, run(GroupFormulaUtil.STANDDEVI, false, null, 2.0, 4.0));
        // UNIQUE gives the value when all are equal and 0 otherwise.
        assertEquals(2.0, run(GroupFormulaUtil.UNIQUE, false, null, 2.0, 2.0));
        assertEquals(0.0, run(GroupFormulaUtil.UNIQUE, false, null, 2.0, 3.0));
        // a dotted reference column is a Java expression per element: here the weight is the value
        assertEquals((2.0 * 2 + 4.0 * 4) / (2 + 4), (Double) run(GroupFormulaUtil.WEIGHTEDAVG, false, "val.doubleValue()", 2.0, 4.0), 1e-9);
    }

    @Test
    public void defaultGivesTheCommonTextOrAStar() throws Exception {
        // Equal values give their common text; any difference gives a star.
        assertEquals("1.0", run(GroupFormulaUtil.DEFAULT, false, null, 1.0, 1.0));
        assertEquals("*", run(GroupFormulaUtil.DEFAULT, false, null, 1.0, 2.0));
    }

    @Test
    public void pluralsAndTheUserSkeleton() {
        String udf = GroupFormulaUtil.generateGroupFormula("Activity", "activity", GroupFormulaUtil.UDF, false, null);
        assertTrue(udf, udf.startsWith("for (Activity activity : activities) {"));
        assertTrue(udf, udf.contains("//input code here"));
        String bss = GroupFormulaUtil.generateGroupFormula("BSS", "bss", GroupFormulaUtil.SUM, false, null);
        assertTrue(bss, bss.contains("for (BSS bss : bsses) {"));
        String ref = GroupFormulaUtil.generateGroupFormula("BSS", "bss", GroupFormulaUtil.WEIGHTEDAVG, false, "Qty");
        // A plain column name is looked up in _customCols instead of being used as an expression.
        assertTrue(ref, ref.contains("ICustomColumn refColumn = (ICustomColumn) _customCols.get(\"Qty\");"));
        // A weighted average without a reference column generates nothing at all.
        assertEquals("", GroupFormulaUtil.generateGroupFormula("BSS", "bss", GroupFormulaUtil.WEIGHTEDAVG, false, null));
    }
}
