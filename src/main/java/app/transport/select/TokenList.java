package app.transport.select;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A list setting split into its items: mode 0 a server name list (items separated by commas or
 * blanks), mode 1 a list of transport entries (separated by semicolons or blanks, since an entry
 * itself is separated by colons).
 */
public final class TokenList
{
   private static final String[] SEPARATORS = { ", \t\r\n", "; \t\r\n" };

   private final String separators;

   private final ArrayList<String> items = new ArrayList<String>();

   public TokenList(int mode)
   {
      this.separators = SEPARATORS[mode];
   }

   public final void add(String list)
   {
      StringTokenizer tokens = new StringTokenizer(list, this.separators);
      while (tokens.hasMoreTokens())
      {
         this.items.add(tokens.nextToken());
      }
   }

   public final int size()
   {
      return this.items.size();
   }

   public final String get(int index)
   {
      return this.items.get(index);
   }
}
