/*
 * Converts between int, long, float and double values and their big-endian byte arrays, with the
 * first byte most significant, and reverses the byte order of an int. The float and double methods
 * go through the IEEE bit patterns from Float and Double, so converting a value to bytes and back
 * gives the same bits.
 */
package com.brirador.utils;

public class BitUtility {
  private BitUtility() {
  }

  /**
   * Swaps the order of the bytes in an integer.
   * 
   * @param i
   *          original integer value
   * @return integer value with the bytes in the opposite order of the original.
   */
  public static int swapEndian(int i) {
    // Moves each byte to its mirrored position, e.g. 0x11223344 becomes 0x44332211. The top byte
    // uses >>> so its sign bit is not copied into the upper bits.
    int b0 = (i & 0x000000FF) << 24;
    int b1 = (i & 0x0000FF00) << 8;
    int b2 = (i & 0x00FF0000) >> 8;
    int b3 = (i & 0xFF000000) >>> 24;

    return (b0 | b1 | b2 | b3);
  }

  public static int toInt(byte[] bytes) {
    // Reads exactly the first four bytes. Extra bytes are ignored, and a shorter array throws
    // ArrayIndexOutOfBoundsException.
    return toInt(bytes[0], bytes[1], bytes[2], bytes[3]);
  }

  public static int toInt(byte b3, byte b2, byte b1, byte b0) {
    // Masking with 0xff stops sign extension: byte -1 becomes 255, so {0,0,0,-1} gives 255 rather
    // than -1.
    int i24 = (b3 & 0xff) << 24;
    int i16 = (b2 & 0xff) << 16;
    int i8  = (b1 & 0xff) <<  8;
    int i0  = (b0 & 0xff) <<  0;

    return i24 | i16 | i8 | i0;
  }

  public static long toLong(byte[] bytes) {
    return toLong(bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], bytes[6], bytes[7]);
  }

  public static long toLong(byte b7, byte b6, byte b5, byte b4, byte b3, byte b2, byte b1, byte b0) {
    // The mask is widened to long before shifting. An int shifted by 56 would only shift by 24,
    // because int shift counts use their low five bits.
    long l56 = (b7 & (long)0xff) << 56;
    long l48 = (b6 & (long)0xff) << 48;
    long l40 = (b5 & (long)0xff) << 40;
    long l32 = (b4 & (long)0xff) << 32;
    long l24 = (b3 & (long)0xff) << 24;
    long l16 = (b2 & (long)0xff) << 16;
    long l8 = (b1 & (long)0xff) << 8;
    long l0 = (b0 & (long)0xff) << 0;

    return l56 | l48 | l40 | l32 | l24 | l16 | l8 | l0;
  }
  
  public static float toFloat(byte[] bytes) {
    int i = toInt(bytes);
    return Float.intBitsToFloat(i);
  }
  
  public static double toDouble(byte[] bytes) {
    long l = toLong(bytes);
    return Double.longBitsToDouble(l);
  }

  public static byte[] toBytes(int i) {
    // The (byte) casts in the helpers keep the low eight bits, so 0x01020304 becomes {1,2,3,4},
    // the inverse of toInt.
    byte[] bytes = new byte[4];
    bytes[0] = intByte24(i);
    bytes[1] = intByte16(i);
    bytes[2] = intByte8(i);
    bytes[3] = intByte0(i);
    return bytes;
  }

  public static byte[] toBytes(long l) {
    byte[] bytes = new byte[8];
    bytes[0] = longByte56(l);
    bytes[1] = longByte48(l);
    bytes[2] = longByte40(l);
    bytes[3] = longByte32(l);
    bytes[4] = longByte24(l);
    bytes[5] = longByte16(l);
    bytes[6] = longByte8(l);
    bytes[7] = longByte0(l);
    return bytes;
  }
  
  public static byte[] toBytes(float f) {
    return toBytes(Float.floatToIntBits(f));
  }
  
  public static byte[] toBytes(double d) {
    return toBytes(Double.doubleToLongBits(d));
  }

  private static byte intByte0(int x){
    return (byte)(x >> 0);
  }

  private static byte intByte8(int x){
    return (byte)(x >> 8);
  }

  private static byte intByte16(int x){
    return (byte)(x >> 16);
  }

  private static byte intByte24(int x){
    return (byte)(x >> 24);
  }

  private static byte longByte0(long x){
    return (byte)(x >> 0);
  }

  private static byte longByte8(long x){
    return (byte)(x >> 8);
  }

  private static byte longByte16(long x){
    return (byte)(x >> 16);
  }

  private static byte longByte24(long x){
    return (byte)(x >> 24);
  }

  private static byte longByte32(long x){
    return (byte)(x >> 32);
  }

  private static byte longByte40(long x){
    return (byte)(x >> 40);
  }

  private static byte longByte48(long x){
    return (byte)(x >> 48);
  }

  private static byte longByte56(long x){
    return (byte)(x >> 56);
  }
}
