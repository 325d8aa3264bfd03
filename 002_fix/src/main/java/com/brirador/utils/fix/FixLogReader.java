/*
 * Reads one line of a FIX log by opening the file read-only, seeking to a byte offset and reading
 * up to the next line end. The string overload only checks for null and wraps the name in a File.
 */
package com.brirador.utils.fix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class supports data retrival from file containing fix messages
 */
 
public final class FixLogReader {
   
public static String getLineAt(String fileName, Long filePointer) throws IOException {
	if (fileName == null) throw new IOException("fileName is null");
        File f = new File(fileName);
        return getLineAt (f, filePointer);
	}
	
public static String getLineAt(File f, Long filePointer) throws IOException {
	
        RandomAccessFile reader = null;
        try {
		if (f == null) throw new IOException("file is null ");
        	reader = new RandomAccessFile(f, "r");
            	reader.seek(filePointer);
        	// At end of file readLine returns null, and an offset in the middle of a line returns
        	// only the rest of that line.
        	return reader.readLine();
	
        } finally {
            // The reader is closed in finally whether the seek and read succeed or throw.
            if(reader != null)
	       reader.close();
	}
        
	}
}
