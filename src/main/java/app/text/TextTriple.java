/*
 * Holds three mutable strings, key, value and suffix, which the constructor sets together.
 */
package app.text;

public final class TextTriple
{
    public String key;
    public String value;
    public String suffix;
    
    public TextTriple(final String key, final String value, final String suffix) {
        this.key = key;
        this.value = value;
        this.suffix = suffix;
    }
}
