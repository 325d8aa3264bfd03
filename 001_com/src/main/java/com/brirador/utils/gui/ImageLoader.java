package com.brirador.utils.gui;

import com.brirador.utils.Log;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path. A path such as "images/icons/save.gif" is a resource name
 * relative to the class path root; a missing resource is logged and gives null, which Swing
 * components accept as "no icon".
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * @param path resource name of the image
     * @return the image as an icon, or null when the resource is absent
     */
    public static ImageIcon loadAsIcon(String path) {
        URL url = ImageLoader.class.getClassLoader().getResource(path);
        if (url == null) {
            Log.warning(ImageLoader.class.getName(), "loadAsIcon", "Image not found on the class path: " + path);
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * @param path resource name of the image
     * @return the image, or null when the resource is absent
     */
    public static Image loadAsImage(String path) {
        ImageIcon icon = loadAsIcon(path);
        return icon == null ? null : icon.getImage();
    }
}
