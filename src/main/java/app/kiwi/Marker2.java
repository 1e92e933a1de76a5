/*
 * Empty interface with no members; types implement it only to carry it.
 */
package app.kiwi;

public interface Marker2
{
}
