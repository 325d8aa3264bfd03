/*
 * Holds shared static number and date formatters, plus an instance formatDate and a main that
 * shows DecimalFormat parsing.
 */
package com.brirador.utils;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formats
{

	public static DecimalFormat fdecimal=  new DecimalFormat("#,##0.0000");

    public static DecimalFormat fint= new DecimalFormat("###,###");

    public static DecimalFormat fdecimal2=  new DecimalFormat("####.####");

    public static SimpleDateFormat dateMill = new SimpleDateFormat("HH:mm:ss.S");
    public static SimpleDateFormat dateSmall = new SimpleDateFormat("mm:ss.S");
    public static SimpleDateFormat time12 = new SimpleDateFormat("hh:mm:ss a");
    public static SimpleDateFormat time24 = new SimpleDateFormat("H:mm:ss");
    public static SimpleDateFormat date = new SimpleDateFormat("MM/dd/yy");

    public Formats()
    {
    }

    public String formatDate(Date d)
    {
        // Built on each call; it gives 12-hour time followed by month/day/two-digit year with
        // literal slashes.
        SimpleDateFormat df = new SimpleDateFormat ("hh:mm:ss a MM'/'dd'/'yy");
        return(df.format(d));
    }

    public static void main(String all [])
    {
        ParsePosition pos = new ParsePosition(0);
        double d1 = fdecimal.parse("23.4", pos).doubleValue();
        // Resets the position so the second parse starts at index 0 rather than where the first
        // one stopped.
        pos.setIndex(0);
        double d2 = fdecimal.parse("123456", pos).doubleValue();

        System.out.println("D1=" + d1 + " d2="+ d2);
    }
}
