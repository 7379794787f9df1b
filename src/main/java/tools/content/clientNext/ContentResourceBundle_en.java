package tools.content.clientNext;

/**
 * Empty subclass, so English locale lookups resolve to the base table.
 */
public class ContentResourceBundle_en extends ContentResourceBundle
{
}
