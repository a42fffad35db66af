/*
 * Any object that can return its content as a byte array.
 */
package th.co.fensalia.online.android.mdd.libs;

interface ByteSource {
    byte[] getBytes();

}
