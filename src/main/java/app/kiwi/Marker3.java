package app.kiwi;

/**
 * Marker interface without members.
 */
public interface Marker3
{

}
