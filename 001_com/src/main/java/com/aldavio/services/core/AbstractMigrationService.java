package com.aldavio.services.core;

/**
 * Subclass helper for migrations that rewrite a class name inside stored XML bytes.
 */
public abstract class AbstractMigrationService implements IMigrationService
{


    /**
     * Replaces srcStr with tarStr in the given clob.
     * @param srcByteArray Clob read from Database
     * @param srcStr Original String
     * @param tarStr Converted String to write to Database
     * @return Updated clob, or null if nothing was replaced
     */
    protected byte[] replaceDBData(byte[] srcByteArray, String srcStr, String tarStr)
    {
        if (srcByteArray != null)
        {
            // Decoding here and encoding below both use the platform default charset.
            String decodedString = new String(srcByteArray);
            // When tarStr contains srcStr, replacing again would nest it; that case falls through
            // to the next check, which skips data already holding tarStr.
            if (!tarStr.contains(srcStr) && decodedString.contains(srcStr)) {
                decodedString = decodedString.replace(srcStr, tarStr);
                return decodedString.getBytes();
            } else if (!decodedString.contains(tarStr) && decodedString.contains(srcStr)) {
                decodedString = decodedString.replace(srcStr, tarStr);
                return decodedString.getBytes();
            }
        }
        return null;
    }
}
