package app.util;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import logging.Log2;

public final class ZlibCompressor
{
   /**
    * Field initializers run before this body, so compressionLevel is already 7 when the Deflater
    * is created.
    */
   public ZlibCompressor()
   {
      inflater = new Inflater();
      deflater = new Deflater(compressionLevel);
   }


   /**
    * Compresses the specified bytes.
    *
    * @param inputBuffer bytes to be compressed, can be longer than the bytes to compress
    * @param bytesToCompress byte count to compress starting with byte 0 of the buffer
    * @param compressedBytes single element array returned to the user with the compressed byte count
    *
    * @return a byte array containing the compressed bytes, or the original bytes when they are not compressed.
    */
   public final byte[] compress(byte[] inputBuffer, int bytesToCompress, int[] compressedBytes)
         throws IOException
   {
      byte[] outputBuffer;
      if (inputBuffer.length < bytesToCompress)
      {
         Log2.error(this, "compressBytes: internal error, byte count of: " + bytesToCompress + " exceeds byte array " +
               "length of: " + inputBuffer.length + ", unable to compress");
         IOException e = new IOException("Invalid compression request");
         Log2.logException(e);
         throw e;
      }
      // check if there is a need to compress the bytes
      if (bytesToCompress < 500 || compressionLevel == Deflater.NO_COMPRESSION)
      {
         // return immediately the original bytes
         compressedBytes[0] = 0;
         // Returns the caller's own array when its length is exact, so the result may be the same
         // object as the input.
         if (inputBuffer.length == bytesToCompress) {
            outputBuffer = inputBuffer;
         }
         else {
            outputBuffer = new byte[bytesToCompress];
            System.arraycopy(inputBuffer, 0, outputBuffer, 0, bytesToCompress);
         }
         return outputBuffer;
      }
      // compress the specified bytes
      deflater.reset();
      deflater.setInput(inputBuffer, 0, bytesToCompress);
      deflater.finish();
      // the output buffer has the size of the input; a result that fills it is treated as not compressed
      outputBuffer = new byte[bytesToCompress];
      // Output is capped at bytesToCompress. For example, 600 bytes that do not shrink fill all
      // 600, so equality means the data did not fit.
      compressedBytes[0] = deflater.deflate(outputBuffer);
      if (compressedBytes[0] == bytesToCompress)
      {
         compressedBytes[0] = 0;
         if (inputBuffer.length == bytesToCompress)
         {
            outputBuffer = inputBuffer;
         }
         else
         {
            outputBuffer = new byte[bytesToCompress];
            System.arraycopy(inputBuffer, 0, outputBuffer, 0, bytesToCompress);
         }
      }
      else if (compressedBytes[0] == 0)
      {
         // compressedBytes[0] is already 0 here, so callers treat this like uncompressed data.
         Log2.error(this, "compressBytes: deflate() returned 0 for compressed bytes, bytes in length: " + inputBuffer.length
               + ", byte in count: " + bytesToCompress + ", bytes out count: " + compressedBytes[0] + ", data will not be compressed");
         if (inputBuffer.length == bytesToCompress)
         {
            outputBuffer = inputBuffer;
         }
         else
         {
            outputBuffer = new byte[bytesToCompress];
            System.arraycopy(inputBuffer, 0, outputBuffer, 0, bytesToCompress);
         }
      }
      // On success the array is still bytesToCompress long; only the first compressedBytes[0]
      // bytes are compressed data.
      return outputBuffer;
   }


   /**
    * Decompresses the specified bytes.
    *
    * @param buffer bytes to be decompressed.
    * @param compressedCount compressed byte count
    * @param uncompressedCount actual byte count
    *
    * @return a newly created and uncompressed byte array.
    */
   public final byte[] decompress(byte[] buffer, int compressedCount, int uncompressedCount)
         throws IOException
   {
      byte[] outputBuffer;
      if (buffer.length < compressedCount)
      {
         Log2.error(this, "decompressBytes: internal error, byte count of: " + compressedCount + " exceeds byte array " +
               "length of: " + buffer.length + ", unable to decompress");
         IOException e = new IOException("Invalid decompression request");
         Log2.logException(e);
         throw e;
      }
      // compress reports a count only when the output shrank, so a valid compressed count is
      // always below the uncompressed count.
      if (compressedCount >= uncompressedCount)
      {
         Log2.error(this, "decompressBytes: internal error, byte count of: " + compressedCount + " is equal to or " +
               "exceeds the uncompressed byte count of: " + uncompressedCount + ", not allowed");
         IOException e = new IOException("Invalid decompression request");
         Log2.logException(e);
         throw e;
      }
      // check if there is a need to decompress the bytes
      if (compressionLevel == Deflater.NO_COMPRESSION)       // decompress only called when bytes are compressed
      {
         // return immediately the original bytes
         return buffer;               // this should NEVER happen
      }

      // decompress the specified bytes
      try
      {
         // Clears state left by the previous call on the shared Inflater.
         inflater.reset();
         inflater.setInput(buffer, 0, compressedCount);
         outputBuffer = new byte[uncompressedCount];
         // Short output, for example from truncated input, is an error rather than a shorter
         // result.
         int decompressedCount = inflater.inflate(outputBuffer, 0, uncompressedCount);
         if (decompressedCount != uncompressedCount)
         {
            Log2.error(this, "decompressBytes: internal error, uncompressed byte count of: " + uncompressedCount +
                  " does not match length of input date when decompressed: " + decompressedCount + ", " +
                  "should not happen");
            IOException e = new IOException("Invalid decompression request");
            Log2.logException(e);
            throw e;
         }
      }
      catch (DataFormatException x)
      {
         Log2.error(this, "decompressBytes: internal error, data to decompress caused a data format error, data is corrupt or incomplete");
         Log2.logException(x);
         // Only the text of the format error is kept in the IOException.
         throw new IOException(x.toString());
      }
      return outputBuffer;
   }

   // the level argument sets the compression level
   public ZlibCompressor(int level)
   {
      compressionLevel = level;
      deflater = new Deflater(level);
      inflater = new Inflater();
   }

   /**
    * Every call resets these shared objects, so one instance must not be used by several threads
    * at once.
    */
   private Inflater inflater;
   private Deflater deflater;
   private int compressionLevel = 7;
}
