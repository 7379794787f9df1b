/*
 * Empty English-locale bundle that inherits every key and string from AudioResourceBundle.
 */
package tools.audio.clientNext;

public class AudioResourceBundle_en extends AudioResourceBundle
{}
