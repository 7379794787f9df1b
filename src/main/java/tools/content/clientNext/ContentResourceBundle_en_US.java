package tools.content.clientNext;

/**
 * Empty subclass, so US English lookups inherit the English table unchanged.
 */
public class ContentResourceBundle_en_US extends ContentResourceBundle_en
{
}
