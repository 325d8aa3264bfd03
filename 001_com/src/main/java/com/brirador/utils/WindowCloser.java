package com.brirador.utils;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Helper class that disposes the window when it is closing.
 */

class WindowCloser extends WindowAdapter
{
  private Window theWindow;

  public WindowCloser(Window windowToClose)
  {
    theWindow = windowToClose;
  }

  public void windowClosing(WindowEvent e) {
    theWindow.dispose();
  }

}
