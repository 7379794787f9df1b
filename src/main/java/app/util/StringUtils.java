package app.util;

public abstract class StringUtils
{
   // constants
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");


   /**
    * The separator goes only between pieces: {"a","b","c"} with "," gives "a,b,c", and an empty
    * array gives "".
    */
   public static String join(String[] pieces, String separator)
   {
      StringBuffer buffer = new StringBuffer();
      boolean first = true;

      for (int i = 0; i < pieces.length; i++) {
         if (first) {
            first = false;
         } else {
            buffer.append(separator);
         }
         buffer.append(pieces[i]);
      }
      return buffer.toString();
   }

   /**
    * Replaces matches left to right without overlap: replacing "aa" with "b" in "aaa" gives "ba".
    */
   public static String replaceAll(String original, String oldPattern, String newPattern)
   {
      boolean done = false;
      int lastIndex = 0;
      int pos = -1;
      String nextSegment;

      StringBuffer buffer = new StringBuffer("");

      while (!done)
      {
         pos = original.indexOf(oldPattern, lastIndex);

         if (pos != -1)
         {
            nextSegment = original.substring(lastIndex, pos);
            buffer.append(nextSegment);
            buffer.append(newPattern);

            lastIndex = pos + oldPattern.length();

            // Stops when a match ends the string, so no empty trailing segment is appended.
            if (lastIndex >= original.length())
            {
               done = true;
            }
         }
         else
         {
            done = true;
            nextSegment = original.substring(lastIndex);
            buffer.append(nextSegment);
         }
      }
      return buffer.toString();
   }

   /**
    * Undoes the escaping of text written into a tagged element: "&lt;" and "&gt;" give back "<"
    * and ">", then "&amper;" (the writers' form of "&") gives back "&", last, so that a "&lt;"
    * in the original text stays as it was.
    */
   public static String unescapeXml(String text)
   {
      return replaceAll(replaceAll(replaceAll(text, "&lt;", "<"), "&gt;", ">"), "&amper;", "&");
   }
}
