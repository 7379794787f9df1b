/*
 * United States English bundle that reuses the base table through AudioResourceBundle_en without
 * overriding anything.
 */
package tools.audio.clientNext;

public class AudioResourceBundle_en_US extends AudioResourceBundle_en
{}
