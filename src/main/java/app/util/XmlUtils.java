package app.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Simple class containing basic methods for reading and writing simple XML elements
 * on character streams.
 */
public abstract class XmlUtils
{
   /**
    * Consumes the stream up to and including <endTag> and returns the text before it. Any other
    * tags in that text are kept with their brackets.
    */
   private static String readContentUntilTag(Reader xmlStream, String endTag) throws IOException
   {
      String next;
      StringBuffer buffer = new StringBuffer();
      try
      {
         do {
            // The '<' and '>' delimiters are consumed by readUntilChar, so they are put back here
            // only for non-matching tags.
            buffer.append(readUntilChar(xmlStream, '<'));
            next = readUntilChar(xmlStream, '>');
            if (next == null || next.compareTo(endTag) != 0) {
               buffer.append('<');
               buffer.append(next);
               buffer.append('>');
            } else {
               break;
            }
         } while (true);
      }
      catch (EOFException x)
      {
         // If the stream ends, the text gathered so far is returned. EOFException is rethrown only
         // when nothing was gathered.
         if (buffer.length() == 0) {
            throw x;
         }
      }
      return buffer.toString();
   }


   private static String readUntilChar(Reader xmlStream, char stopChar) throws IOException
   {
      StringBuffer buffer = new StringBuffer();
      int c;
      // Only the low byte is compared, which is exact for '<' and '>', the only stop characters
      // passed in.
      int stop = stopChar & 0xFF;

      // The stop character is consumed but not added to the result.
      while ((c = xmlStream.read()) != -1)
      {
         if (c != stop)
         {
            buffer.append((char) c);
         }
         else
         {
            break;
         }
      }
      // An empty result before a stop character is returned normally. EOFException only means the
      // stream ended before any character was read.
      if (c == -1 && buffer.length() == 0) {
         throw new EOFException();
      }
      return buffer.toString();
   }


   /**
    * Reads the content between the specified start tag and its end tag.
    *
    * @return content the contents of the specified tag.
    */
   public static String readElement(Reader xmlStream, String startTag) throws IOException
   {
      // read to start tag
      readContentUntilTag (xmlStream, startTag);
      // read to end tag
      return readContentUntilTag (xmlStream, "/" + startTag);
   }


   /**
    * Writes the specified start tag to the output stream.
    *
    * @param startTag name of starting XML element.
    */
   public static void writeStartTag(Writer xmlStream, String startTag) throws IOException
   {
      xmlStream.write('<');
      xmlStream.write(startTag, 0, startTag.length ());
      xmlStream.write('>');
   }


   /**
    * Writes the given text followed by the tag <EM>{@code <startTag>}</EM>
    * and a line separator to the output.
    *
    * @param startTag name of starting XML element.
    * @param content text written before the tag.
    */
   public static void writeElement(Writer xmlStream, String startTag, String content) throws IOException
   {
      // Content is written raw and comes before the tag, not inside it.
      xmlStream.write(content);
      writeStartTag(xmlStream, startTag);
      xmlStream.write(LINE_SEPARATOR);
   }


   /**
    * Writes the given text followed by <EM>{@code <startTag>}</EM><EM>innerTagName</EM>
    * <EM>{@code </startTag>}</EM> and a line separator to the stream.
    *
    * @param startTagName name of the XML element.
    * @param innerTagName text written between the start and end tags.
    * @param content text written before the element.
    */
   public static void writeWrappedElement(Writer xmlStream, String startTagName, String innerTagName, String content)
         throws IOException
   {
      xmlStream.write(content);
      writeStartTag(xmlStream, startTagName);
      xmlStream.write(innerTagName);
      // The end tag is written as a start tag named "/" plus the name, so "x" gives </x>.
      writeStartTag(xmlStream, "/".concat(startTagName));
      xmlStream.write(LINE_SEPARATOR);
   }

   /**
    * Uses "\n" when the line.separator property is unset.
    */
   private static String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
}
