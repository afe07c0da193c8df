/*
 * zlib helpers built on java.util.zip. compress deflates a byte array in 16 KB chunks and logs its
 * level, time and ratio. The two decompress methods inflate either into a new byte array or into a
 * caller's ByteBuffer through ByteBufferOutputStream. Both decompress methods throw
 * DataFormatException when the input ends before the stream is complete.
 */
package com.gartano.android.utilities;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class UtilzCompressor
{
  private static DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");

  /**
   * <b>@param level is the deflater level; a negative value is replaced by 1, higher number means higher level of compression</b>
   * */
  public static byte[] compress(int level, byte[] msg) throws IOException
  {
    long timeChecked = System.currentTimeMillis();
    Deflater deflater = new Deflater();
    // A negative level becomes 1. Deflater.setLevel accepts -1 to 9 and throws
    // IllegalArgumentException for any other value, so levels above 9 fail here.
    if(level < 0) level = 1;
    deflater.setLevel(level);
    deflater.setInput(msg);

    // msg.length is only the starting capacity; the stream grows if the output is larger.
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(msg.length);

    // finish() is called before the loop so deflate keeps draining output until finished() reports
    // true.
    deflater.finish();
    byte[] buffer  = new byte[1024 * 16]; //16Kb
    while (!deflater.finished()) {
      int count = deflater.deflate(buffer);
      outputStream.write(buffer, 0, count);
    }
    outputStream.close();
    //
    byte outputS[] = outputStream.toByteArray();
    //
    float ratio = 100 * ((float) outputS.length / msg.length);
    // Ratio example: 102400 bytes compressed to 25600 logs "25.00". The Kb figures use integer
    // division, so anything under 1024 bytes shows as 0.
    Log.d("9420", "Compression"
            + " Level=[" + level + "]"
            + ", TimeUsed=[" + Utilz.toStirng_TimerReadable(timeChecked, System.currentTimeMillis()) + "]"
            + ", ratio=[" + decimalFormat.format(ratio) + "]%"
            + ", Original=" + msg.length / 1024 + " Kb"
            + ", Compressed=" + outputS.length / 1024 + " Kb"
    );

    return outputS;
  }


  public static byte[] decompress(byte[] msg_Compressed) throws IOException, DataFormatException {
    // Null input returns null, and an empty array is returned as the same instance.
    if(msg_Compressed == null) return null;
    if (msg_Compressed.length == 0) return msg_Compressed;

    Inflater inflater = new Inflater();
    inflater.setInput(msg_Compressed);

    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(msg_Compressed.length);
    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

    byte[] buffer = new byte[1024 * 16]; // 16Kb
    while (!inflater.finished()) {
      int count = inflater.inflate(buffer);
      // A zero count while the inflater wants more input or a dictionary means the data ended
      // early. Without this check the loop would never finish.
      if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
        throw new DataFormatException("Incomplete compressed data");
      }
      dataOutputStream.write(buffer, 0, count);
    }
    dataOutputStream.close();
    //
    byte[] output = byteArrayOutputStream.toByteArray();
    //
    return output;
  }

  /**
   * Returns -1 for null input and 0 for empty input after clearing the buffer. Otherwise it
   * returns the total bytes inflated, written from the buffer's current position onward.
   */
  public static int decompress(byte[] msg_Compressed, ByteBuffer output) throws IOException, DataFormatException
  {
    // The cast fixes the call to Buffer.clear(), which keeps the method resolvable on runtimes
    // older than Java 9 when the code is built against a newer JDK.
    if(msg_Compressed == null) return -1;
    if (msg_Compressed.length == 0) {
      ((Buffer) output).clear();
      return 0;
    }

    Inflater inflater = new Inflater();
    inflater.setInput(msg_Compressed);

    ByteBufferOutputStream output_bstream = new ByteBufferOutputStream(output);
    DataOutputStream outStream = new DataOutputStream(output_bstream);

    byte[] buffer = new byte[1024 * 16]; // 16Kb
    int size = 0;
    while (!inflater.finished()) {
      int count = inflater.inflate(buffer);
      if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
        throw new DataFormatException("Incomplete compressed data");
      }
      outStream.write(buffer, 0, count);
      size += count;
    }
    outStream.close();
    return size;
  }

  /**
   * Writes straight into a wrapped ByteBuffer and advances its position. The buffer never grows,
   * so the caller must size it for the data.
   */
  public static class ByteBufferOutputStream extends OutputStream {

    private ByteBuffer buffer;

    /**
     * Leaves the buffer null, so setByteBuffer must be called before any write.
     */
    public ByteBufferOutputStream() {
    }

    public ByteBufferOutputStream(int byteBufferSize) {
      // Allocates a heap buffer of exactly the given number of bytes.
      this(ByteBuffer.allocate(byteBufferSize));
    }

    public ByteBufferOutputStream(ByteBuffer buffer) {
      this.buffer = buffer;
    }

    public ByteBuffer getByteBuffer() {
      return buffer;
    }

    public void setByteBuffer(ByteBuffer buffer) {
      this.buffer = buffer;
    }

    /**
     * flush() is the inherited OutputStream method. If there is still no room, put throws
     * BufferOverflowException.
     */
    public void write(int b) throws IOException {
      if (!buffer.hasRemaining()) {
        flush();
      }
      buffer.put((byte) b);
    }

    public void write(byte[] array, int offset, int length) throws IOException {
      // The whole slice must fit. Otherwise put throws BufferOverflowException and writes none of
      // it.
      if (buffer.remaining() < length) {
        flush();
      }
      buffer.put(array, offset, length);
    }
  }
}
