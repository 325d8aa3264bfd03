/*
 * Stores an MD5 checksum as a line of "checksum-" plus Base64, either appended to the file it
 * covers or written to a separate file. getCheckSumLength scans backwards for the last occurrence
 * of the prefix and returns how many bytes follow its first character, or -1. That count drives
 * the rest: calculateCheckSumForFile digests only the bytes before the prefix, readCheckSum reads
 * the line back, and deleteCheckSum truncates the file there. Because the digest stops at an
 * embedded line, adding, replacing or validating gives the same hash whether or not a checksum is
 * already present.
 */
package com.aldavio.utils.checksum;

import com.brirador.utils.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * adds/remove the checksum to a file
 * Appends "checksum-" and Base64 encoded string to denote the check sum in a file
 *
 */


public class CheckSumFileOperator {
	public static final String CHECKSUM_PREFIX = "checksum-";

	private static CheckSumFileOperator instance  = new CheckSumFileOperator(); 
	
	private CheckSumFileOperator() {
		//for singleton
	}

	/**
	 * @return CheckSumFileOperator
	 */
	public static  CheckSumFileOperator  getInstance() {
		return instance;
	}
	
	/**
	 * @param fileName
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] readCheckSumFromFile(String fileName) throws IOException {
		// Stays null when no prefix is found; otherwise the Base64 text after the prefix is
		// decoded into the stored digest bytes.
		byte[] returnValue = null;
		long checkSumLength = getCheckSumLength(fileName);
		if(checkSumLength != -1){
			String fileCheckSum = readCheckSum(fileName, checkSumLength);
			fileCheckSum = fileCheckSum.substring(CHECKSUM_PREFIX.length());
			returnValue = Base64.decode(fileCheckSum);
		}
		return returnValue;
	}
	
	/**
	 * @param fileName
	 * @param checkSumLength
	 * @return String
	 * @throws IOException
	 */
	private String readCheckSum(String fileName, long checkSumLength) throws IOException {
		RandomAccessFile fileHandler = null;
		StringBuilder sb = new StringBuilder();
	    try {
	        File file = new File(fileName);
	        fileHandler = new RandomAccessFile( file, "r" );
	        long fileLength = file.length() - 1;
	        long filePointer = fileLength;

	        //reads backwards, skipping the trailing line break
	        for( ; checkSumLength >= 0; checkSumLength-- ) {
	            fileHandler.seek(filePointer);
	            int readByte = fileHandler.readByte();

	            // A line feed is skipped only as the final byte and a carriage return only as the
	            // one before it, so LF or CRLF endings drop out and any other line break ends the
	            // read. Example: "checksum-AB==\n" gives length 13, so 14 bytes are read, the
	            // newline is skipped and 13 characters remain.
	            if( readByte == 0xA ) {
	                if(filePointer != fileLength ) {
	                    break;
	                }
	            } 
				else if( readByte == 0xD ) {
					if( filePointer != fileLength - 1 ){					
						break;
					} 
				} else {
	                sb.append( ( char ) readByte );
            	}
	            filePointer--;
	        }
	        // Characters were collected last-first, so reversing restores file order; each byte is
	        // cast straight to a char.
	        return (sb.reverse().toString());
	    } finally {
	    	try {
	    		if (fileHandler != null) { 
	    			fileHandler.close();
				}
			} catch (IOException e) {
				//Ignore silently
			}
	    }    
	}

	/**
	 * @param fileName
	 * @throws IOException
	 */
	public void deleteCheckSumFromFile(String fileName) throws IOException {
		long checkSumLength = getCheckSumLength(fileName);
		if(checkSumLength != -1){
			deleteCheckSum(fileName , checkSumLength); 
		}
	}

	/**
	 * @param fileName
	 * @throws Exception
	 */
	public void addCheckSumToFile(String fileName) throws Exception {
		// The digest is taken before the old line is removed, but both steps use the same length,
		// so the hash covers exactly the content that remains.
		long checkSumLength = getCheckSumLength(fileName);
		MessageDigest md = calculateCheckSumForFile(fileName, checkSumLength);
		if(checkSumLength != -1){
			deleteCheckSum(fileName , checkSumLength); 
		}
		PrintWriter pw = null;
		try {
			// Opened for appending after truncation, so the new line takes the old one's place;
			// println's platform line separator is LF or CRLF, both of which readCheckSum skips.
			pw = getWritterFile( fileName , true);
			pw.println(CHECKSUM_PREFIX + Base64.encode(md.digest()));
			pw.flush();
		} finally {
			if ( pw != null ){
				pw.close();
			}
		}
	}

	/**
	 * @param file
	 * @param checkSumFile
	 * @throws Exception
	 */
	public void createCheckSumFile(String file, String checkSumFile) throws Exception {
		// The digest excludes any checksum line embedded in the data file; the checksum file is
		// overwritten, not appended to.
		MessageDigest md = getCheckSum(file);
		PrintWriter pw = null;
		try {
			File checkSumF = new File(checkSumFile);
			// A bare file name has no parent, so directories are created only when a path is
			// given.
			File parent = checkSumF.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			pw = getWritterFile(checkSumFile, false);
			pw.println(CHECKSUM_PREFIX +Base64.encode(md.digest()));
			pw.flush();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

	}
	
	/**
	 * @param fileName
	 * @param checkSumFile
	 * @return boolean
	 * @throws Exception
	 */
	public boolean validateCheckSum(String fileName, String checkSumFile) throws Exception{
		// Null when the checksum file holds no prefix, which makes the private overload throw
		// IllegalStateException.
		byte[] fileCheckSumArray = readCheckSumFromFile(checkSumFile);
		MessageDigest md = getCheckSum(fileName);
		return validateCheckSum(md, fileCheckSumArray);
	}
	
	/**
	 * @param fileName
	 * @return MessageDigest
	 * @throws Exception
	 */
	public MessageDigest getCheckSum(String fileName) throws Exception{
		// A length of -1, meaning no embedded checksum, makes calculateCheckSumForFile digest the
		// whole file.
		long checkSumLength = getCheckSumLength(fileName);
		return calculateCheckSumForFile(fileName, checkSumLength);
	}
	
	/**
	 * @param fileName
	 * @return boolean
	 * @throws Exception
	 */
	public boolean validateCheckSumInFile(String fileName) throws Exception {
		byte[] fileCheckSumArray = null;
		long checkSumLength = getCheckSumLength(fileName);
		MessageDigest md = null;
		// Without an embedded checksum both the array and the digest stay null; the private
		// overload throws on the null array before it would use the digest.
		if(checkSumLength != -1){
			String fileCheckSum = readCheckSum( fileName, checkSumLength);
			fileCheckSum = fileCheckSum.substring(CHECKSUM_PREFIX.length());
			fileCheckSumArray = Base64.decode(fileCheckSum );
			md = calculateCheckSumForFile(fileName, checkSumLength);
		}
		
		return validateCheckSum(md, fileCheckSumArray);
	}

	/**
	 * @param md
	 * @param fileCheckSumArray
	 * @return boolean
	 */
	private boolean validateCheckSum(MessageDigest md, byte[] fileCheckSumArray) {
		boolean returnValue = false;
		if (fileCheckSumArray == null) {
			throw (new IllegalStateException("No checkSum found in File "));
		}
		
		// digest() finishes the hash and resets md, so each digest object gives one comparison;
		// comparing Base64 strings matches comparing the raw bytes, since the encoding is
		// one-to-one.
		byte[] calculatedCheckSum = md.digest();
		String calculatedCheckSumString = Base64.encode(calculatedCheckSum );
		String fileCheckSumString = Base64.encode(fileCheckSumArray );
		if(calculatedCheckSumString.equals(fileCheckSumString )){
			returnValue = true;
		}
		return returnValue;
	}
	
	
	/**
	 * @param fileName
	 * @param checkSumLength
	 * @return MessageDigest
	 * @throws Exception
	 */
	private MessageDigest calculateCheckSumForFile( String fileName, long checkSumLength) throws Exception {
		DigestInputStream digestStream = null;
		try {
			MessageDigest md;
		    md = CheckSumFactory.getInstance().getCheckSumImp();
		    FileInputStream  fileInput = new FileInputStream(fileName);
		    digestStream = new DigestInputStream(fileInput, md);
			long fileLength = new File(fileName).length() - 1;
			// readPoint is the offset of the prefix's first character. Example: a 100-byte file
			// ending in the 14-byte "checksum-AB==\n" has length 13, so 99 - 13 = 86 bytes are
			// hashed; with -1 it is 100, the whole file.
			long readPoint = fileLength - checkSumLength;
			int lengthRead = 0;
			while(lengthRead < readPoint){
				// Bytes are read one at a time and discarded; DigestInputStream feeds each into md
				// as it passes.
				digestStream.read();
				lengthRead++;
			}
			// Returned unfinished; callers call digest() to get the hash.
			return md;
		} finally {
			if(digestStream != null){
				try {
					digestStream.close();
				} catch (Exception e) {
					//ignore silently
				}
			}
		}
	}

	/**
	 * @param absoluteFileName
	 * @param append
	 * @return PrintWriter
	 * @throws Exception
	 */
	private PrintWriter getWritterFile(String absoluteFileName, boolean append) throws Exception {
		return new PrintWriter(new FileWriter(new File(absoluteFileName), append));
	}

	/**
	 * @param fileName
	 * @param checkSumLength
	 * @throws IOException
	 */
	private void deleteCheckSum(String fileName, long checkSumLength) throws IOException {
		RandomAccessFile fileHandler = null;
	    try {
	        File file = new File(fileName);
	        fileHandler = new RandomAccessFile( file, "rw" );
	        long fileLength = file.length();
	        // Cuts the file at the prefix's first character; in the earlier example 100 - 1 - 13
	        // keeps 86 bytes.
	        fileHandler.setLength(fileLength - 1 - checkSumLength);
	    } finally {
	    	try {
	    		if (fileHandler != null) { 
	    			fileHandler.close();
				}
			} catch (IOException e) {
				//Ignore silently
			}
	    }
	}

	/**
	 * @param fileName
	 * @return long
	 * @throws IOException
	 */
	private long getCheckSumLength(String fileName) throws IOException {
        char[] checkSumCharArray = CHECKSUM_PREFIX.toCharArray();
        // Counts the prefix characters still to match, starting at all 9 and matching from the
        // prefix's last character backwards.
        int currentPos = checkSumCharArray.length;
		RandomAccessFile fileHandler = null;
	    long lengthfromLast = 0;
	    boolean checkSumFlag = false;
	    try {
	        File file = new File(fileName);
	        fileHandler = new RandomAccessFile( file, "r" );
	        long fileLength = file.length() - 1;
	        long filePointer = fileLength;

	        // An empty file starts filePointer at -1, so the loop never runs and -1 is returned.
	        for(;filePointer != -1; filePointer--){	
	            fileHandler.seek( filePointer );
	            int readByte = fileHandler.readByte();
	            
	            //reverse logic is used to identify that part of the file contains check sum
	            currentPos = getNewPosition(checkSumCharArray, readByte, currentPos);
	            // Zero means the whole prefix matched; lengthfromLast then holds the bytes after
	            // its first character, the count the read, digest and truncate steps expect.
	            if(currentPos == 0){
	            	checkSumFlag = true;
	            	break;
	            }
	            lengthfromLast++;
	        }
            if(! checkSumFlag){
            	lengthfromLast = -1;
            }
            return lengthfromLast;
        } finally {
	    	try {
	    		if (fileHandler != null) { 
	    			fileHandler.close();
				}
			} catch (IOException e) {
				//Ignore silently
			}
	    }    
	}

	/**
	 * @param checkSumCharArray
	 * @param readByte
	 * @param currentPos
	 * @return int
	 */
	private int getNewPosition(char[] checkSumCharArray, int readByte, int currentPos) {
		int returnValue;
		// A match steps one character toward the prefix start and a mismatch restarts from the
		// full length. Example: reading '-', 'm', 'u' from the end takes currentPos from 9 to 6.
		char indexchar = checkSumCharArray[currentPos-1];
		if (indexchar == readByte) {
			returnValue = currentPos - 1;
		} else {
			returnValue = checkSumCharArray.length;
		}
		return returnValue;
	}
}
