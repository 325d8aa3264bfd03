/*
 * Polls the license singleton's expiration from a background thread every five minutes and reports
 * failure to a caller-supplied listener. startNewTimer builds the Runnable and starts its thread.
 * On each pass run sleeps first, then calls checkExpiration. When that throws LicenseException, it
 * hands the listener an ActionEvent carrying the exception message on the Swing event thread. The
 * loop has no exit, so a listener that does not stop the program is called again every five
 * minutes while the license stays expired.
 */
package com.aldavio.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Example usage:
 * LicenseValidationTimer.startNewTimer(new ActionListener() {
 *   public void actionPerformed(ActionEvent ae) {
 *      System.exit(1);
 *   }
 * });
 */
public final class LicenseValidationTimer implements Runnable {

    /**
     * 1000 ms × 60 × 5 = 300000 ms, five minutes between checks.
     */
    private static final int DELAY = 1000 * 60 * 5;

    private ActionListener actionListener;

    /**
     * Creates a continuously running thread that periodically validates the expiration of the
     * singleton license.
     */
    public static void startNewTimer(ActionListener al) {
        LicenseValidationTimer timer = new LicenseValidationTimer(al);
        Thread t = new Thread(timer);
        // Priority 3 is below Thread.NORM_PRIORITY (5).
        t.setPriority(3);
        t.start();
    }

    private LicenseValidationTimer(ActionListener al) {
        this.actionListener = al;
    }

    public void run() {
        while (true) {
            // Sleeping before the check means the first check runs five minutes after start, and
            // an interrupt only cuts that wait short.
            try { Thread.sleep(DELAY); } catch (InterruptedException e) {}
            try {
                LicenseManager.getInstance().checkExpiration();
            } catch (final LicenseException le) {
                // The listener runs on the Swing event dispatch thread.
                SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                ActionEvent ae = new ActionEvent(LicenseValidationTimer.this,
                                        0, le.getMessage());
                                actionListener.actionPerformed(ae);
                            }
                        });
            }
        } // while
    }
}
